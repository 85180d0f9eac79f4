// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.DetachEvent.
// The stand-in boards never detach, so nothing creates it; it exists for DetachListener.
package com.phidgets.event;

import com.phidgets.Phidget;

public class DetachEvent {
	private Phidget source;

	public DetachEvent(Phidget source) {
		this.source = source;
	}

	public Phidget getSource() {
		return source;
	}

	public String toString() {
		return source + " detached";
	}
}
