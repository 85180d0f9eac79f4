// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.MotorControlPhidget,
// an in-memory 2-motor DC motor board. setVelocity takes -100..100 (outside throws
// EPHIDGET_INVALIDARG) and is reached at once (getVelocity returns it). The acceleration maximum is
// a plausible constant; acceleration and braking are only stored.
package com.phidgets;

public class MotorControlPhidget extends Phidget {
	private static final int COUNT = 2;
	private static final double ACCELERATION_MAX = 6250.0;

	private double[] velocities = new double[COUNT];
	private double[] acceleration = new double[COUNT];
	private double[] braking = new double[COUNT];

	public MotorControlPhidget() {
		super("Phidget Motor Controller 2-motor");
	}

	public int getMotorCount() throws PhidgetException {
		checkAttached();
		return COUNT;
	}

	public synchronized void setAcceleration(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		acceleration[index] = value;
	}

	public double getAccelerationMax(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return ACCELERATION_MAX;
	}

	public synchronized void setBraking(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		braking[index] = value;
	}

	public synchronized void setVelocity(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		if (value < -100 || value > 100)
			throw new PhidgetException(PhidgetException.EPHIDGET_INVALIDARG, "Velocity " + value + " outside -100..100");
		velocities[index] = value;
	}

	public synchronized double getVelocity(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return velocities[index];
	}
}
