/*
 * Pushes objects to one client over an ObjectOutputStream: each cycle writes a batch from
 * produceObject element by element, and a SocketException stops this listener. ServerAbstractOut
 * broadcasts call the same send methods, so writes lock the stream.
 */
package valdaRen.tcp;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.util.Vector;
import java.util.logging.Logger;

import pattern.loop.StoppableThread;

public abstract class ClientListenerOut 
extends StoppableThread
{
	private static Logger l = Logger.getLogger(ClientListenerOut.class
			.getName());
	private ObjectOutputStream oo;
	
	/** 
	 * Costruisce il client listener
	 * @throws IOException likely to be thrown in case of network error
	 * */
	public ClientListenerOut(String name,OutputStream os) 
	throws IOException {
		super(name);
		// Creating the stream writes the serialization header to os at once, so this can throw if
		// the connection is already broken.
		oo=new ObjectOutputStream(os);
	}

	protected abstract Vector<Serializable> produceObject() throws Exception ;
	
	protected void doOneCycle() throws Exception {
		try {
			Vector<Serializable> o = produceObject();
			send(o);
		} catch(SocketException  ex) {
			l.fine("Socket client error.\r\n"+ex.getMessage()+"\r\nStopping this client listener");
			stopThisShit();
		}
	}
	
	public void send(Serializable o) 
	throws IOException {
		synchronized (oo) {
			oo.writeObject(o);
            oo.flush();
            // reset clears the stream's back-reference table, so a later write of a changed object
            // sends its current state and not a reference to the earlier copy.
            oo.reset();			
		}
	}
	
	public void send(Vector<Serializable> o) 
	throws IOException {
		for (int i = 0; i < o.size(); i++) {
			send(o.elementAt(i));
		}
	}
	
	public boolean next(){
		return true;
	}

}
