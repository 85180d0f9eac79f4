// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.Phidget and
// its boards are plain in-memory objects, no JNI and no USB.
//
// - open(serial) attaches at once and waitForAttachment() / waitForAttachment(ms) return at once.
//   Calls on a board that is not open (or closed) throw PhidgetException EPHIDGET_NOTATTACHED, an
//   index past the board's count throws EPHIDGET_OUTOFBOUNDS.
// - Boards never detach: addDetachListener accepts the listener and never calls it.
// - Finding the board the program opened: Phidget.opened(InterfaceKitPhidget.class, serial)
//   returns the last opened, not yet closed board of that class and serial (null if none).
// - Device side, for runs and tests (one public setter per kind of input; listeners are called
//   synchronously in the caller's thread):
//     InterfaceKitPhidget.deviceSetSensorValue(index, value)  sensor 0-7, value 0-1000;
//         fires SensorChangeEvent when the value differs from the last one reported by at least
//         the sensor change trigger (default 10; 0 = on every change).
//     InterfaceKitPhidget.deviceSetInputState(index, state)   input 0-7; fires InputChangeEvent
//         when the state changes.
//     EncoderPhidget.deviceMoveEncoder(index, ticks)          encoder 0-3; adds ticks to the
//         position and fires EncoderPositionChangeEvent (getValue() = ticks) if ticks != 0.
//     AccelerometerPhidget.deviceSetAcceleration(axis, g)     axis 0-2; no event.
// - Reading what the program drove: InterfaceKitPhidget.getOutputState/getRatiometric,
//   EncoderPhidget.getEnabled, AdvancedServoPhidget.getPosition/getEngaged,
//   MotorControlPhidget.getVelocity.
package com.phidgets;

import com.phidgets.event.DetachListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Phidget {
	private static final List<Phidget> opened = new ArrayList<Phidget>();

	private String deviceName;
	private int serial;
	private volatile boolean attached;

	Phidget(String deviceName) {
		this.deviceName = deviceName;
	}

	/** CommonLauncher requires "Version 2.1.8" in this text. */
	public static String getLibraryVersion() {
		return "Phidget21 - Version 2.1.8 - in-memory stand-in, no device";
	}

	/** Last opened, not yet closed board of the given class and serial, or null. */
	public static <T extends Phidget> T opened(Class<T> type, int serial) {
		synchronized (opened) {
			for (int i = opened.size() - 1; i >= 0; i--) {
				Phidget p = opened.get(i);
				if (type.isInstance(p) && p.serial == serial)
					return type.cast(p);
			}
		}
		return null;
	}

	public void open(int serial) throws PhidgetException {
		synchronized (opened) {
			this.serial = serial;
			attached = true;
			opened.remove(this);
			opened.add(this);
		}
	}

	public void waitForAttachment() throws PhidgetException {
	}

	public void waitForAttachment(long timeout) throws PhidgetException {
	}

	public int getSerialNumber() throws PhidgetException {
		checkAttached();
		return serial;
	}

	public String getDeviceName() throws PhidgetException {
		checkAttached();
		return deviceName;
	}

	public void close() throws PhidgetException {
		synchronized (opened) {
			attached = false;
			opened.remove(this);
		}
	}

	public void addDetachListener(DetachListener l) {
		// never called: the stand-in does not detach
	}

	void checkAttached() throws PhidgetException {
		if (!attached)
			throw new PhidgetException(PhidgetException.EPHIDGET_NOTATTACHED, "Phidget not physically attached");
	}

	void checkIndex(int index, int count) throws PhidgetException {
		checkAttached();
		if (index < 0 || index >= count)
			throw new PhidgetException(PhidgetException.EPHIDGET_OUTOFBOUNDS, "Index " + index + " out of bounds 0.." + (count - 1));
	}

	public String toString() {
		return deviceName + " (serial " + serial + (attached ? ")" : ", not attached)");
	}
}
