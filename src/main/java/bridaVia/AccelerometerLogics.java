/*
 * Holds accelerometer logic objects in insertion order and finds one by name, returning the first
 * match, or null when none matches.
 */
package bridaVia;

import java.util.Vector;

import welneTra.accelerometer.AccelerometerLogicAbs;

public class AccelerometerLogics {
	private Vector<AccelerometerLogicAbs> logics = new Vector<AccelerometerLogicAbs>();

	public void add(AccelerometerLogicAbs logic) {
		this.logics.add(logic);
	}

	public AccelerometerLogicAbs getByName(String name) {
		AccelerometerLogicAbs a = null;
		for (AccelerometerLogicAbs l : this.logics) {
			if (l.getName().equals(name)) {
				a = l;
				break;
			}
		}
		return a;
	}
}
