/*
 * Queued accelerometer max rectangle. A newer instance supersedes a waiting one for the same
 * accelerometer name.
 */
package bridaVia.rmi.server.asynchronous;

import welneTra.accelerometer.AccelerometerMaxRect;

public class MsgAccelerometerMaxRect extends MsgAbstract {

	private AccelerometerMaxRect accelerometerMaxRect;

	public MsgAccelerometerMaxRect(AccelerometerMaxRect accelerometerMaxRect) {
		this.accelerometerMaxRect = accelerometerMaxRect;
	}

	public String getAccelerometerName() {
		return accelerometerMaxRect.getAccelerometerName();
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// The class names must match, so a MsgAccelerometerCoords for the same accelerometer is
		// never replaced by this message.
		if (other.getClass().getName() == this.getClass().getName()) {
			MsgAccelerometerMaxRect old = (MsgAccelerometerMaxRect) other;
			result = old.getAccelerometerName().equals(getAccelerometerName());
		}
		return result;
	}

	public AccelerometerMaxRect getAccelerometerMaxRect() {
		return accelerometerMaxRect;
	}

}
