/*
 * Queued accelerometer coordinates. A newer instance supersedes a waiting one for the same
 * accelerometer name.
 */
package bridaVia.rmi.server.asynchronous;

import welneTra.accelerometer.AccelerometerCoords;

public class MsgAccelerometerCoords extends MsgAbstract {

	private AccelerometerCoords accelerometerCoords;

	public MsgAccelerometerCoords(AccelerometerCoords accelerometerCoords) {
		this.accelerometerCoords = accelerometerCoords;
	}

	public String getAccelerometerName() {
		return accelerometerCoords.getAccelerometerName();
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// The class names must match, so a MsgAccelerometerMaxRect for the same accelerometer is
		// never replaced by a coordinates message.
		if (other.getClass().getName() == this.getClass().getName()) {
			MsgAccelerometerCoords old = (MsgAccelerometerCoords) other;
			result = old.getAccelerometerName().equals(getAccelerometerName());
		}
		return result;
	}

	public AccelerometerCoords getAccelerometerCoords() {
		return accelerometerCoords;
	}

}
