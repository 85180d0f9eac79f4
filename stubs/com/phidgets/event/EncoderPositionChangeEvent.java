// Stand-in for the Phidget21 Java library 2.1.8 (device not present):
// com.phidgets.event.EncoderPositionChangeEvent. Fired by EncoderPhidget.deviceMoveEncoder;
// getValue() is the change in position (ticks), not the position.
package com.phidgets.event;

import com.phidgets.Phidget;

public class EncoderPositionChangeEvent {
	private Phidget source;
	private int index;
	private int value;

	public EncoderPositionChangeEvent(Phidget source, int index, int value) {
		this.source = source;
		this.index = index;
		this.value = value;
	}

	public Phidget getSource() {
		return source;
	}

	public int getIndex() {
		return index;
	}

	public int getValue() {
		return value;
	}

	public String toString() {
		return source + " encoder " + index + " moved by " + value;
	}
}
