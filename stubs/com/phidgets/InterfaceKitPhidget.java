// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.InterfaceKitPhidget,
// an in-memory InterfaceKit 8/8/8 (8 analog sensors 0-1000, 8 digital inputs, 8 digital outputs).
// Sensors start at 0, inputs and outputs off, ratiometric on, sensor change trigger 10.
// Device side: deviceSetSensorValue and deviceSetInputState (see Phidget.java).
package com.phidgets;

import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterfaceKitPhidget extends Phidget {
	private static final int COUNT = 8;

	private int[] sensorValues = new int[COUNT];
	private int[] reportedValues = new int[COUNT];
	private int[] triggers = { 10, 10, 10, 10, 10, 10, 10, 10 };
	private boolean[] inputs = new boolean[COUNT];
	private boolean[] outputs = new boolean[COUNT];
	private boolean ratiometric = true;
	private List<SensorChangeListener> sensorListeners = new CopyOnWriteArrayList<SensorChangeListener>();
	private List<InputChangeListener> inputListeners = new CopyOnWriteArrayList<InputChangeListener>();

	public InterfaceKitPhidget() {
		super("Phidget InterfaceKit 8/8/8");
	}

	public synchronized int getSensorValue(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return sensorValues[index];
	}

	/** Only stored: values read do not depend on it. */
	public synchronized void setRatiometric(boolean ratiometric) throws PhidgetException {
		checkAttached();
		this.ratiometric = ratiometric;
	}

	public synchronized boolean getRatiometric() throws PhidgetException {
		checkAttached();
		return ratiometric;
	}

	public synchronized boolean getInputState(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return inputs[index];
	}

	public synchronized void setOutputState(int index, boolean state) throws PhidgetException {
		checkIndex(index, COUNT);
		outputs[index] = state;
	}

	public synchronized boolean getOutputState(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return outputs[index];
	}

	public synchronized void setSensorChangeTrigger(int index, int trigger) throws PhidgetException {
		checkIndex(index, COUNT);
		triggers[index] = trigger;
	}

	public void addSensorChangeListener(SensorChangeListener l) {
		sensorListeners.add(l);
	}

	public void addInputChangeListener(InputChangeListener l) {
		inputListeners.add(l);
	}

	/** Device side: sensor index now reads value; fires if it moved by at least the trigger. */
	public void deviceSetSensorValue(int index, int value) {
		synchronized (this) {
			sensorValues[index] = value;
			int change = Math.abs(value - reportedValues[index]);
			if (change == 0 || change < triggers[index])
				return;
			reportedValues[index] = value;
		}
		SensorChangeEvent e = new SensorChangeEvent(this, index, value);
		for (SensorChangeListener l : sensorListeners)
			l.sensorChanged(e);
	}

	/** Device side: digital input index switches to state; fires if it changed. */
	public void deviceSetInputState(int index, boolean state) {
		synchronized (this) {
			if (inputs[index] == state)
				return;
			inputs[index] = state;
		}
		InputChangeEvent e = new InputChangeEvent(this, index, state);
		for (InputChangeListener l : inputListeners)
			l.inputChanged(e);
	}
}
