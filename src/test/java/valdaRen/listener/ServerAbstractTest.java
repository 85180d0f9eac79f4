/*
 * Checks that ServerAbstract.removeClient, given a Listener it never added, returns without
 * throwing. The server has port 0, a factory that makes inert listeners and a connect hook that
 * does nothing.
 */
package valdaRen.listener;

import java.net.Socket;

import org.junit.Test;

import pattern.loop.StoppableThread;

public class ServerAbstractTest {

	private static class Listener extends StoppableThread {
		Listener() {
			super("listener");
		}
		protected boolean next() {
			return false;
		}
		protected void doOneCycle() {
		}
	}

	@Test
	public void removingAListenerAlreadyDroppedDoesNothing() throws Exception {
		ServerAbstract<Listener> server=new ServerAbstract<Listener>(0, "test") {
			protected Listener getListenerAbstract(Socket to, String clientName) {
				return new Listener();
			}
			protected void socketConnected(Socket s) {
			}
		};
		server.removeClient(new Listener());
	}
}
