/*
 * A daemon thread pings the server forever and sleeps the given interval after every attempt.
 * Failed pings are only printed and don't stop the loop, and the thread doesn't keep the JVM
 * alive.
 */
package bridaVia.client;

import bridaVia.rmi.serverIntrf.HmServerInterface;

public class HalterPing extends Thread {
	private HmServerInterface s;
	private long millisecsDeltaCheck;
	
	public HalterPing(HmServerInterface s, long millisecsDeltaCheck) {
		this.s = s;
		this.millisecsDeltaCheck = millisecsDeltaCheck;
		setDaemon(true);
	}
	
	public void run() {
		while (true) {
			try {
				s.ping();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				try {
					Thread.sleep(millisecsDeltaCheck);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
