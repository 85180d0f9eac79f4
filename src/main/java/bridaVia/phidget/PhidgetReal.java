/*
 * Backs an IPhidget with an opened InterfaceKitPhidget, forwarding each call to it.
 */
package bridaVia.phidget;

import ValreLia.EWrapException;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.SensorChangeListener;

/**
 * A phidget which actually exists
 */
public class PhidgetReal extends IPhidget {

	private InterfaceKitPhidget ik;

	public PhidgetReal(String name, InterfaceKitPhidget ik) {
		super(name);
		this.ik = ik;
	}

	@Override
	public int getSerialId() throws Exception {
		return ik.getSerialNumber();
	}

	@Override
	protected void setRatiometric(boolean value) throws Exception {
		ik.setRatiometric(value);
	}

	@Override
	protected int _getSensorValue(Integer index) throws Exception {
		int result = 0;
		try {
			result = ik.getSensorValue(index.intValue());
			return result;
		} catch (Exception ex) {
			throw new EWrapException("Reading sensor " + index, ex);
		}
	}

	@Override
	public boolean getDigitalInput(Integer index) throws Exception {
		return ik.getInputState(index.intValue());
	}

	@Override
	public void addInputChangeListener(InputChangeListener l) {
		ik.addInputChangeListener(l);
	}

	public InterfaceKitPhidget getInterfaceKitPhidgets() {
		return ik;
	}

	@Override
	public void addSensorChangeListener(SensorChangeListener l) {
		ik.addSensorChangeListener(l);
	}

}
