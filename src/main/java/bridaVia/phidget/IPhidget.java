/*
 * Abstract base for an interface kit board known by a name, with subclasses supplying sensor,
 * digital input, listener and serial access. Identity comes only from the name: equals, hashCode
 * and toString all use it, so two instances with the same name are equal even across subclasses.
 */
package bridaVia.phidget;

import com.phidgets.event.InputChangeListener;
import com.phidgets.event.SensorChangeListener;

public abstract class IPhidget {

	public IPhidget(String name) {
		this.name = name;
	}

	/**
	 * @param index
	 * @return Sensor value
	 */
	protected abstract int _getSensorValue(Integer index) throws Exception;

	protected abstract void setRatiometric(boolean ratiometric) throws Exception;

	public abstract boolean getDigitalInput(Integer index) throws Exception;

	public abstract void addInputChangeListener(InputChangeListener l);

	public abstract void addSensorChangeListener(SensorChangeListener l);

	public abstract int getSerialId() throws Exception;

	/**
	 * One lock per instance keeps the ratiometric switch and the following read together, so
	 * another thread cannot change the mode between them.
	 */
	private Object sensorLock = new Object();

	/**
	 * Sets the ratiometric mode and reads the sensor as one atomic step.
	 *
	 * @param index
	 * @param ratiometric
	 * @return Sensor value
	 * @throws Exception
	 */
	public int getSensorValue(Integer index, boolean ratiometric) throws Exception {
		// -1 is never returned; if either call throws, the exception leaves the method instead.
		int result = -1;
		synchronized (sensorLock) {
			setRatiometric(ratiometric);
			result = _getSensorValue(index);
		}
		return result;
	}

	private String name;

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof IPhidget) {
			IPhidget o = (IPhidget) obj;
			result = o.getName().equals(name);
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
