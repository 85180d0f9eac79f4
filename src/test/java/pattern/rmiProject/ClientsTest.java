/*
 * Builds the array of all clients 100000 times while another thread keeps adding and removing an
 * eleventh client; the test passes when no call throws and the work ends in time.
 */
package pattern.rmiProject;

import java.rmi.Remote;

import org.junit.Test;

public class ClientsTest {

	@Test(timeout=20000)
	public void clientsComeAndGoWhileTheArrayIsBuilt() throws Exception {
		Clients<Remote, RmiEndpoint> clients=new Clients<Remote, RmiEndpoint>();
		Remote r=new Remote() {};
		for (int i=0; i<10; i++)
			clients.put(new RmiEndpoint("client", i), r);
		RmiEndpoint going=new RmiEndpoint("client", 10);
		// Runs until it is interrupted, so the finally block must interrupt and then join it.
		Thread churn=new Thread(() -> {
			while (!Thread.interrupted()) {
				clients.put(going, r);
				clients.remove(going);
			}
		});
		churn.start();
		try {
			for (int i=0; i<100000; i++)
				clients.getAllClientsAsArray();
		} finally {
			churn.interrupt();
			churn.join();
		}
	}
}
