// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.AccelerometerPhidget,
// an in-memory 3-axis accelerometer. Every axis reads 0.0 g until the device side
// deviceSetAcceleration sets it (see Phidget.java); no events.
package com.phidgets;

public class AccelerometerPhidget extends Phidget {
	private static final int COUNT = 3;

	private double[] accelerations = new double[COUNT];

	public AccelerometerPhidget() {
		super("Phidget 3-axis Accelerometer");
	}

	public synchronized double getAcceleration(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return accelerations[index];
	}

	/** Device side: axis now reads g. */
	public synchronized void deviceSetAcceleration(int index, double g) {
		accelerations[index] = g;
	}
}
