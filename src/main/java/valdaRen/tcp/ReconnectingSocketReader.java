/*
 * Reads serialized objects over a reconnecting connection; each receive blocks for one object and
 * reconnects and retries after socket errors.
 */
package valdaRen.tcp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.Socket;

public class ReconnectingSocketReader extends ReconnectingSocket {
	private ObjectInputStream ois;
	
	public ReconnectingSocketReader(String host,int port,String name) {	
		super(host,port,name);
	}
	
	public ReconnectingSocketReader(String host,int port,String name,int statsRetentionMillis) {	
		super(host,port,name,statsRetentionMillis);
	}
	
	protected void reconnectedTakeYourStream(Socket s) 
	throws IOException {
		// Constructing the stream blocks until the peer's serialization header arrives.
		ois = new ObjectInputStream(s.getInputStream());
	}
	
	protected boolean hasNullStream() {
		return ois == null;
	}
	
	protected Serializable doIO(Serializable o) throws Exception {
		return (Serializable) ois.readObject();
	}
	
	public Serializable receive() throws Exception {
		// The null argument means a received null object is not counted in stats.
		return super.useStream(null);
	}
	
	public void closeInput() throws IOException
	{
		ois.close();
	}

}
