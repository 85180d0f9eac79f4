// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.SensorChangeListener.
package com.phidgets.event;

public interface SensorChangeListener {
	public void sensorChanged(SensorChangeEvent e);
}
