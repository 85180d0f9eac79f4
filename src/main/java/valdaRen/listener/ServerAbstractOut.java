/*
 * Broadcasts serialized objects to every connected ClientListenerOut. A client whose send throws
 * IOException is removed after the broadcast, so one broken connection does not stop delivery to
 * the others.
 */
package valdaRen.listener;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import valdaRen.tcp.ClientListenerOut;

public abstract class ServerAbstractOut
extends ServerAbstract<ClientListenerOut> {
	public ServerAbstractOut(int port,String serverName) 
	throws IOException {
		super(port, serverName);
	}
	
	public void sendVector(Vector<Serializable> o)
	throws IOException {
		Vector<ListenerAndInfos<ClientListenerOut>> removeList= new Vector<ListenerAndInfos<ClientListenerOut>>();							
		Enumeration<ListenerAndInfos<ClientListenerOut>> e = clientListeners.elements();
		while(e.hasMoreElements()) {
			ListenerAndInfos<ClientListenerOut> c = e.nextElement();
			try {
				c.getListenerType().send(o);
			} catch (IOException ex) {
				removeList.add(c);
			}
		}	
		// Removal is deferred so clientListeners is not changed while its enumeration is still
		// running.
		Enumeration<ListenerAndInfos<ClientListenerOut>> e1 = removeList.elements();
		while(e1.hasMoreElements()) {
			ListenerAndInfos<ClientListenerOut> c = e1.nextElement();
			removeClient(c);
		}
	}
	
	public void sendSingle(Serializable o) 
	throws IOException {
		// Wraps one object so it goes through the same per-client failure handling.
		Vector<Serializable> v = new Vector<Serializable>();
		v.add(o);
		sendVector(v);
	}
}
