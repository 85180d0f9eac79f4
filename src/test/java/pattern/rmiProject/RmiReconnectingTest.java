/*
 * Checks that an exception thrown inside a remote method reaches the caller of an RmiReconnecting
 * subclass, wrapped two levels deep.
 */
package pattern.rmiProject;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

public class RmiReconnectingTest {

	public interface Checker extends Remote {
		void check(String s) throws RemoteException;
	}

	static class CheckerProxy extends RmiReconnecting {
		CheckerProxy(int port) {
			// Looks up "checker" on localhost at the given port; the meaning of the trailing 1 is
			// not shown here.
			super(CheckerProxy.class.getName(), "localhost", port, "checker", 1);
		}

		void check(String s) throws Exception {
			exec(s);
		}
	}

	@Test(timeout=20000)
	public void anExceptionOfTheRemoteMethodReachesTheCaller() throws Exception {
		int port;
		// Binding to port 0 and closing the socket gets a free port for the registry.
		try (ServerSocket s=new ServerSocket(0)) {
			port=s.getLocalPort();
		}
		Checker refuses=s -> { throw new IllegalArgumentException(s); };
		// The registry and the exported object run in this JVM, so the call below is a real RMI
		// round trip.
		LocateRegistry.createRegistry(port).rebind("checker", UnicastRemoteObject.exportObject(refuses, 0));
		Exception ex=assertThrows(Exception.class, () -> new CheckerProxy(port).check("no"));
		// The IllegalArgumentException is the cause of the cause of the exception that was caught.
		assertTrue(ex.getCause().getCause() instanceof IllegalArgumentException);
	}
}
