/*
 * Turns byte chunks into lines: received bytes are written into a pipe, and a daemon
 * SerialLineReaderThread reads lines from its other end and passes each one to every listener in
 * the shared vector.
 */
package communication;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Vector;

public class LineReaderListener implements ISerialListener {
	private PipedOutputStream pipeOut=new PipedOutputStream();
	
	public LineReaderListener(Vector<ISerialListener> listeners) throws IOException{
		PipedInputStream pipeIn=new PipedInputStream(pipeOut);
		SerialLineReaderThread t=new SerialLineReaderThread(pipeIn,listeners);
		t.setDaemon(true);
		t.start();
	}

	public void onBytesReceived(byte[] b, int l) throws Exception {
		pipeOut.write(b,0,l);
		pipeOut.flush();
	}

	public void onLineReceived(String s) throws Exception {
		
	}	

}
