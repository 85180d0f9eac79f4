// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.AdvancedServoPhidget,
// an in-memory 8-motor advanced servo board. Position limits start at -22..233; setPosition outside
// them throws EPHIDGET_INVALIDARG and otherwise reaches the target at once (getPosition returns it;
// before any setPosition it throws EPHIDGET_UNKNOWNVAL). Velocity and acceleration maxima are
// plausible constants, not measured ones; setServoParameters only replaces the velocity maximum.
// Acceleration, velocity limit, ramping and engaged are only stored.
package com.phidgets;

public class AdvancedServoPhidget extends Phidget {
	private static final int COUNT = 8;
	private static final double ACCELERATION_MAX = 320000.0;

	private double[] positions = { Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private double[] positionMin = { -22, -22, -22, -22, -22, -22, -22, -22 };
	private double[] positionMax = { 233, 233, 233, 233, 233, 233, 233, 233 };
	private double[] velocityMax = { 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600 };
	private double[] velocityLimit = new double[COUNT];
	private double[] acceleration = new double[COUNT];
	private boolean[] speedRamping = { true, true, true, true, true, true, true, true };
	private boolean[] engaged = new boolean[COUNT];

	public AdvancedServoPhidget() {
		super("Phidget Advanced Servo Controller 8-motor");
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

	public synchronized void setVelocityLimit(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		velocityLimit[index] = value;
	}

	public synchronized double getVelocityMax(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return velocityMax[index];
	}

	public synchronized void setPositionMax(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		positionMax[index] = value;
	}

	public synchronized double getPositionMax(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return positionMax[index];
	}

	public synchronized void setPositionMin(int index, double value) throws PhidgetException {
		checkIndex(index, COUNT);
		positionMin[index] = value;
	}

	public synchronized double getPositionMin(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return positionMin[index];
	}

	public synchronized void setSpeedRampingOn(int index, boolean state) throws PhidgetException {
		checkIndex(index, COUNT);
		speedRamping[index] = state;
	}

	public synchronized void setEngaged(int index, boolean state) throws PhidgetException {
		checkIndex(index, COUNT);
		engaged[index] = state;
	}

	public synchronized boolean getEngaged(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		return engaged[index];
	}

	/**
	 * minUs, maxUs and degrees are ignored in this stub, so positionMin and positionMax keep their
	 * values. In the Phidget21 library these parameters set the servo's position scale and range.
	 */
	public synchronized void setServoParameters(int index, double minUs, double maxUs, double degrees, double velocityMax) throws PhidgetException {
		checkIndex(index, COUNT);
		this.velocityMax[index] = velocityMax;
	}

	public synchronized void setPosition(int index, double position) throws PhidgetException {
		checkIndex(index, COUNT);
		if (position < positionMin[index] || position > positionMax[index])
			throw new PhidgetException(PhidgetException.EPHIDGET_INVALIDARG, "Position " + position + " outside " + positionMin[index] + ".." + positionMax[index]);
		positions[index] = position;
	}

	public synchronized double getPosition(int index) throws PhidgetException {
		checkIndex(index, COUNT);
		if (Double.isNaN(positions[index]))
			throw new PhidgetException(PhidgetException.EPHIDGET_UNKNOWNVAL, "Position of motor " + index + " not set yet");
		return positions[index];
	}
}
