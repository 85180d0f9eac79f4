/*
 * Keeps the analog reader that is also passed to the superclass, so callers get the analog type
 * without casting.
 */
package bridaVia.phidget;

import bridaVia.server.autoMotion.AnalogChannelReader;

/**
 * Analog channel of a phidget board
 */
public class PhidgetChannelAnalog extends PhidgetChannel {

	private AnalogChannelReader analogReader;

	public PhidgetChannelAnalog(AnalogChannelReader analogReader) {
		super(analogReader);
		this.analogReader = analogReader;
	}

	public AnalogChannelReader getAnalogReader() {
		return analogReader;
	}

}
