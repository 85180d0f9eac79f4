/*
 * Keeps a client connection to one host and port alive. Subclasses supply a stream on each new
 * socket and one read or write, and useStream runs that operation, reconnecting and retrying after
 * socket errors. Registered IReconnectingSocket callbacks hear when a reconnect starts, when it
 * finishes and when the socket closes. Operations that carry data are counted in a Stats object.
 */
package valdaRen.tcp;

import ValreLia.stats.Stats;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

public abstract class ReconnectingSocket {
	private static Logger l = Logger.getLogger(ReconnectingSocket.class
			.getName());
	private SocketAddress remoteSocketAddress;
	private Socket s=null;
	private String name;
	private boolean closeRequested = false;
	private Stats stats;
	
	public ReconnectingSocket(String host,int port,String name,int statsRetentionMillis) {	
		remoteSocketAddress = new InetSocketAddress(host, port);
		this.name=name;
		stats = new Stats(statsRetentionMillis);
	}
	
	public ReconnectingSocket(String host,int port,String name) {	
		this(host,port,name,10000);	
	}
	
	protected abstract void reconnectedTakeYourStream(Socket s) 
	throws IOException;
	
	protected abstract boolean hasNullStream();
	protected abstract Serializable doIO(Serializable o) throws Exception;
	
	
	private Vector<IReconnectingSocket> intrf = new Vector<IReconnectingSocket>();
    public void addIReconnectingSocket(IReconnectingSocket o) {
    	intrf.add(o);
    }
	
	public void reconnect() throws IOException {
		Enumeration<IReconnectingSocket> e = intrf.elements();
		while(e.hasMoreElements()) {
			e.nextElement().onReconnecting();
		}
		// Blocks until a connection succeeds; any old socket is closed first, then the subclass
		// builds its stream on the new socket.
		s = SocketUtils.socketReconnect(s, remoteSocketAddress);
		reconnectedTakeYourStream(s);
		Enumeration<IReconnectingSocket> e1 = intrf.elements();
		while(e1.hasMoreElements()) {
			e1.nextElement().onReconnected();
		}
	}
	
	/** Runs one I/O operation, reconnecting on socket errors until it succeeds or close is requested. */
	protected synchronized Serializable useStream(Serializable o) 
	throws Exception {
		Serializable result = null;
		boolean hasException = true;
		while(hasException) {
			try {
				// The first use connects lazily, since no stream exists until reconnect has run.
				if (hasNullStream()) {
					reconnect();
				}	
				result = doIO(o);
				// Counted only when something was read or written, so a null read or a null send
				// adds no entry.
				if (result != null || o!= null) {
					stats.add();
				} 
				hasException = false;
			} catch (SocketException ex) {
				l.info("Exception sending object to client, reconnecting "+name);
				// After close has been requested, a socket error ends the loop and the method
				// returns null instead of reconnecting.
				if (!closeRequested) {
					reconnect();
				} else {
					break;
				}
			} 
		}
		return result;
	}
	
	public void close() throws IOException {
			closeRequested = true;
			s.close();
			for (int i = 0; i < intrf.size(); i++) {
				intrf.elementAt(i).onAfterClose();
			}
	}
	
	public Stats getStats() {
		return stats;
	}

}
