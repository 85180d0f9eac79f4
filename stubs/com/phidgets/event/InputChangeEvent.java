// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.InputChangeEvent.
// Fired by InterfaceKitPhidget.deviceSetInputState.
package com.phidgets.event;

import com.phidgets.Phidget;

public class InputChangeEvent {
	private Phidget source;
	private int index;
	private boolean state;

	public InputChangeEvent(Phidget source, int index, boolean state) {
		this.source = source;
		this.index = index;
		this.state = state;
	}

	public Phidget getSource() {
		return source;
	}

	public int getIndex() {
		return index;
	}

	public boolean getState() {
		return state;
	}

	public String toString() {
		return source + " input " + index + " changed to " + state;
	}
}
