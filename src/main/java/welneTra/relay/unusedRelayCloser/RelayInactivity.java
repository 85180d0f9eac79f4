/*
 * One reset rule: the board port to watch, how many milliseconds it may stay idle, and the value
 * it is set back to afterwards.
 */
package welneTra.relay.unusedRelayCloser;

import welneTra.relay.IniBoardPort;

public class RelayInactivity {
	private IniBoardPort port;
	private long millisecsInactivity;
	private boolean quietValue;

	public RelayInactivity(IniBoardPort port, long millisecsInactivity, boolean quietValue) {
		super();
		this.port = port;
		this.millisecsInactivity = millisecsInactivity;
		this.quietValue = quietValue;
	}

	public IniBoardPort getPort() {
		return port;
	}

	public long getMillisecsInactivity() {
		return millisecsInactivity;
	}

	public boolean getQuietValue() {
		return quietValue;
	}

}
