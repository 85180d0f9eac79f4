/*
 * Relay board driven through a serial communicator that is opened in the constructor.
 */
package welneTra.relay;

import communication.AbstractCommunicator;
import communication.SCParams;

public class RelayKMtronic extends AbstractRelay {

	private AbstractCommunicator sc;

	public RelayKMtronic(String name, String comPort, int channelCount) throws Exception {
		super(name, channelCount);
		sc = AbstractCommunicator.build(comPort, 0);
		synchronized (sc) {
			sc.open(SCParams.getStd9600("JRelay"));
		}
		
	}


	@Override
	protected void _setValue(boolean value, int port) throws Exception {
		synchronized (sc) {

			// Sends 0xFF, the 1-based channel, then 1 or 0; setting channel 0 on sends 0xFF, 1, 1.
			sc.sendBytes(new int[] { 0xFF, port + 1, value ? 1 : 0 });

		}
	}

}
