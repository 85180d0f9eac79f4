// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.InputChangeListener.
package com.phidgets.event;

public interface InputChangeListener {
	public void inputChanged(InputChangeEvent e);
}
