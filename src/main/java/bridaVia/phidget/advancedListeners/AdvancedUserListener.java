/*
 * Callback that receives each drained batch of sensor values together with the count of values
 * dropped before it.
 */
package bridaVia.phidget.advancedListeners;

public interface AdvancedUserListener {
	public void sensorDataReceived(PhidgetData data) throws Exception;
}
