package bridaVia.client.phidget;

/**
 * Pair of a sensor index and its raw value, with no setters.
 */
public class SensorValue{
	private int sensorIndex;
	private int value;
	public SensorValue(int sensorIndex2, int value2) {
		this.sensorIndex=sensorIndex2;
		this.value=value2;
	}
	public int getSensorIndex() {
		return sensorIndex;
	}
	public int getValue() {
		return value;
	}
}
