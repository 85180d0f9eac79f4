/*
 * Unpacks a batch into a Float array and the lost count. Unlike the analog and digital variants,
 * subclass exceptions propagate, so the notifier prints them and moves on to the next listener.
 */
package bridaVia.phidget.advancedListeners.encoder;

import bridaVia.phidget.advancedListeners.PhidgetData;

public abstract class AdvancedEncoderPositionListener implements AdvancedEncoderPositionChangeListener {

	protected abstract void sensorDataReceived(Float[] data, int lostDataCount) throws Exception;

	@Override
	public void sensorDataReceived(PhidgetData phidgetData) throws Exception {
		Float[] data = phidgetData.getData(new Float[] {});
		sensorDataReceived(data, phidgetData.getLostDataCount());
	}
}
