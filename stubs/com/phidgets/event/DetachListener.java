// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.event.DetachListener.
package com.phidgets.event;

public interface DetachListener {
	public void detached(DetachEvent e);
}
