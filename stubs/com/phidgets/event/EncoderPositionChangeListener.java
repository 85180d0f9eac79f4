// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.EncoderPositionChangeListener.
package com.phidgets.event;

public interface EncoderPositionChangeListener {
	public void encoderPositionChanged(EncoderPositionChangeEvent e);
}
