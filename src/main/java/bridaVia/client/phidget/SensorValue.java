/*
 * A fixed pair of a sensor index and a reading, used when SensorValues records the last value
 * sent.
 */
package bridaVia.client.phidget;

public class SensorValue{
	private int sensorIndex;
	private int value;
	public SensorValue(int sensorIndex, int value) {
		this.sensorIndex=sensorIndex;
		this.value=value;
	}
	public int getSensorIndex() {
		return sensorIndex;
	}
	public int getValue() {
		return value;
	}
}
