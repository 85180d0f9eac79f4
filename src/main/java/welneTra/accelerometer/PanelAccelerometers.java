/*
 * A list of PanelAccelerometer with lookup by name.
 */
package welneTra.accelerometer;

import java.util.Vector;

public class PanelAccelerometers extends Vector<PanelAccelerometer> {

	/**
	 * Returns the first panel whose getAccelerometerName equals the argument, or null if none
	 * matches.
	 */
	public PanelAccelerometer getByAccelerometerName(String accelerometerName) {
		PanelAccelerometer result = null;
		for(PanelAccelerometer p: this) {
			if(p.getAccelerometerName().equals(accelerometerName)) {
				result = p;
				break;
			}
		}
		return result;
	}
}
