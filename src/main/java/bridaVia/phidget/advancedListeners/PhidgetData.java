/*
 * Holds one drained batch of sensor values, oldest first, plus the count of values dropped before
 * it.
 */
package bridaVia.phidget.advancedListeners;

import java.util.LinkedList;

public class PhidgetData {
	private LinkedList<Float> sensorDataQueue;
	private int lostDataCount;

	public PhidgetData(LinkedList<Float> sensorDataQueue, int lostDataCount) {
		this.sensorDataQueue = sensorDataQueue;
		this.lostDataCount = lostDataCount;
	}

	/**
	 * An empty array argument lets toArray allocate one of the right size.
	 */
	public Float[] getData(Float[] dummyBuild) {
		return sensorDataQueue.toArray(dummyBuild);
	}

	public int getLostDataCount() {
		return lostDataCount;
	}
}
