// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.SensorChangeEvent.
// Fired by InterfaceKitPhidget.deviceSetSensorValue.
package com.phidgets.event;

import com.phidgets.Phidget;

public class SensorChangeEvent {
	private Phidget source;
	private int index;
	private int value;

	public SensorChangeEvent(Phidget source, int index, int value) {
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
		return source + " sensor " + index + " changed to " + value;
	}
}
