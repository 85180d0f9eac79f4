// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.EncoderPhidget,
// an in-memory 4-input high speed encoder board ("Phidget High Speed Encoder 4-input", so
// LaunchCar calls setEnabled). Positions start at 0; the enabled flag is only stored, a disabled
// encoder still counts. Device side: deviceMoveEncoder (see Phidget.java).
package com.phidgets;

import com.phidgets.event.EncoderPositionChangeEvent;
import com.phidgets.event.EncoderPositionChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EncoderPhidget extends Phidget {
	private static final int COUNT = 4;

	private int[] positions = new int[COUNT];
	private boolean[] enabled = new boolean[COUNT];
	private List<EncoderPositionChangeListener> listeners = new CopyOnWriteArrayList<EncoderPositionChangeListener>();

	public EncoderPhidget() {
		super("Phidget High Speed Encoder 4-input");
	}

	public int getEncoderCount() throws PhidgetException {
		checkAttached();
		return COUNT;
	}

	public synchronized int getPosition(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return positions[index];
	}

	/** Sets the count without firing an event. */
	public synchronized void setPosition(int index, int position) throws PhidgetException {
		checkIndex(index, COUNT);
		positions[index] = position;
	}

	public synchronized void setEnabled(int index, boolean state) throws PhidgetException {
		checkIndex(index, COUNT);
		enabled[index] = state;
	}

	public synchronized boolean getEnabled(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return enabled[index];
	}

	public void addEncoderPositionChangeListener(EncoderPositionChangeListener l) {
		listeners.add(l);
	}

	/** Device side: encoder index turns by ticks (signed); fires if ticks != 0. */
	public void deviceMoveEncoder(int index, int ticks) {
		synchronized (this) {
			positions[index] += ticks;
		}
		if (ticks == 0)
			return;
		EncoderPositionChangeEvent e = new EncoderPositionChangeEvent(this, index, ticks);
		for (EncoderPositionChangeListener l : listeners)
			l.encoderPositionChanged(e);
	}
}
