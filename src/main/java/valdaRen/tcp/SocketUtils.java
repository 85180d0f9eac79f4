package valdaRen.tcp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.logging.Logger;

public class SocketUtils {
	private static Logger l = Logger.getLogger(SocketUtils.class
			.getName());
	/**
	 * Closes the given socket and keeps trying to connect a new one until it succeeds or the thread
	 * is interrupted.
	 * @param s might be null!
	 * @param sa remote address to connect to
	 * @return the newly connected socket
	 * @throws IOException
	 */
	public static Socket socketReconnect(Socket s, SocketAddress sa)
			throws IOException {
		boolean hasException = true;
		while (hasException) {
			try {
				try {
					if (s != null) {
						s.close();
					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}
				s = new Socket();
				s.connect(sa, (int) 1e4);
				hasException = false;
			} catch (IOException ex) {
				l.fine("Exception connecting to server, retrying");
				try {
					Thread.sleep(2000);
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					throw new InterruptedIOException("Interrupted while reconnecting to " + sa);
				}
			}
		}
		return s;
	}

}
