package bridaVia.client.phidget;

import java.util.Hashtable;

public class SensorValues {
	private Hashtable<Integer,Integer>h=new Hashtable<Integer,Integer>();
	public void put(SensorValue sensorValue) {
		synchronized (h) {
			h.put(sensorValue.getSensorIndex(),sensorValue.getValue());
		}
	}
	/**
	 * 
	 * @param sensorIndex sensor index to look up
	 * @return the last value stored for the sensor index; if not found -1
	 */
	public int getValueBySensorIndex(int sensorIndex) {
		Integer value = h.get(new Integer(sensorIndex));
		if (value!=null){
			return value;
		}else{
			// -1 marks a missing index, and callers use it as a real previous value when computing
			// the change.
			return -1;
		}
	}
}
