/*
 * Binds one relay to one channel number, so callers can set that channel or run a time-limited set
 * on it without passing the channel each time.
 */
package welneTra.relay;

import java.util.concurrent.BlockingQueue;

public class RelayChannel {
	private AbstractRelay relay;
	private int channel;

	public RelayChannel(AbstractRelay relay, int channel) {
		super();
		this.relay = relay;
		this.channel = channel;
	}

	
	public void set(boolean value) throws Exception {
		relay.set(value, channel);		
	}


	public AbstractRelay getRelay() {
		return relay;
	}


	public long setAbortingIfOverTime(boolean value, BlockingQueue q,
			long timeLimitMillisecs) throws Exception {
		return relay.setAbortingIfOverTime(value, channel, q, timeLimitMillisecs);
	}

}
