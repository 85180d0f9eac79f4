/*
 * Reads objects from a ReconnectingSocketReader one per cycle and hands each one to the subclass's
 * onObjectRead.
 */
package valdaRen.tcp;

import ValreLia.stats.Stats;

import java.io.IOException;
import java.io.Serializable;

import pattern.loop.StoppableThread;

public abstract class ReconnectingSocketReceiverTh
extends StoppableThread {

	private ReconnectingSocketReader s;

	public ReconnectingSocketReceiverTh(String name,String host, int port,int statsRetentionMillis) {
		super(name);
		s = new ReconnectingSocketReader(host, port, name,statsRetentionMillis);
	}

	/**
	 * Optional eager connect; otherwise the first receive opens the connection.
	 */
	public void connect() throws IOException {
		s.reconnect();
	}
	
	public Stats getStats() {
		return s.getStats();
	}
	
	public void addIReconnectingSocket(IReconnectingSocket o) {
		s.addIReconnectingSocket(o);
	}
	
	protected abstract void onObjectRead(Object o) throws Exception;

	public void doOneCycle() throws Exception {		
		Serializable o = s.receive();
		onObjectRead(o);
	}
	
	public boolean next() {
		return true;
	}

	public void close() throws IOException {
		// close sets the reader's close flag, so a socket error in a pending receive stops
		// retrying instead of reconnecting.
		stopThisShit();
		s.close();
		s.closeInput();
	}

}
