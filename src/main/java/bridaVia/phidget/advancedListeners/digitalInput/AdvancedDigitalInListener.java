/*
 * Unpacks a PhidgetData batch into a Float array and the lost count for subclasses; an empty batch
 * gives a zero-length array.
 */
package bridaVia.phidget.advancedListeners.digitalInput;

import bridaVia.phidget.advancedListeners.PhidgetData;

public abstract class AdvancedDigitalInListener implements AdvancedDigitalInChangeListener {

	protected abstract void sensorDataReceived(Float[] data, int lostDataCount);

	@Override
	public void sensorDataReceived(PhidgetData phidgetData) {
		Float[] data = phidgetData.getData(new Float[] {});
		sensorDataReceived(data, phidgetData.getLostDataCount());
	}
}
