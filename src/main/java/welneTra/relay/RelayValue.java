/*
 * Immutable channel number and on/off value, passed through the aborting-channel interface.
 */
package welneTra.relay;

import bridaVia.server.servo.IAbortingChannelValue;

public class RelayValue implements IAbortingChannelValue {
	private boolean value;
	private int ch;
	public RelayValue(int ch, boolean value) {
		super();
		this.ch = ch;
		this.value = value;
	}
	
	
	public boolean getValue() {
		return value;
	}
	public int getCh() {
		return ch;
	}
	
}
