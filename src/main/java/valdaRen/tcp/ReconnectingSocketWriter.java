/*
 * Writes serialized objects over a reconnecting connection; a send that hits a socket error
 * reconnects and writes the object again.
 */
package valdaRen.tcp;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;

public class ReconnectingSocketWriter extends ReconnectingSocket {
	private ObjectOutputStream oos;

	public ReconnectingSocketWriter(String host, int port, String name) {
		super(host, port, name);
	}

	protected void reconnectedTakeYourStream(Socket s) throws IOException {
		oos = new ObjectOutputStream(s.getOutputStream());
	}

	protected boolean hasNullStream() {
		return oos == null;
	}

	protected Serializable doIO(Serializable o) throws IOException {
		oos.writeObject(o);
		oos.flush();
		// reset makes each write send the object's current state, not a back-reference; returning
		// null signals that nothing was read.
		oos.reset();
		return null;
	}

	public void send(Serializable o) throws Exception {
		super.useStream(o);
	}

}
