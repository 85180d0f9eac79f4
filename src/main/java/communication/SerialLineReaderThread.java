/*
 * Reads text lines from a stream, such as the pipe LineReaderListener fills, and on each cycle
 * hands one line to every listener in the shared vector.
 */
package communication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import pattern.loop.StoppableThread;

public class SerialLineReaderThread extends StoppableThread{
	
	private BufferedReader buff;
	
	private Vector<ISerialListener> listeners;
	
	public SerialLineReaderThread(InputStream in, Vector<ISerialListener> listeners){
		super("Serial line reader");
		this.listeners=listeners;
		InputStreamReader is=new InputStreamReader(in);
		buff=new BufferedReader(is);
		setStopOnError(false);
	}

	@Override
	protected boolean next() {
		return true;
	}

	@Override
	protected void doOneCycle() throws Exception {
		// Blocks until a line ends; at end of stream readLine gives null, and that null is passed
		// to the listeners.
		String s=buff.readLine();
		for (int i=0;i<listeners.size();i++){
			listeners.elementAt(i).onLineReceived(s);
		}
	}
}
