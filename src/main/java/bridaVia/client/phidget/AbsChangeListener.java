/*
 * Base for the Phidget change listeners, giving subclasses the sensor-to-channel mapping and the
 * server interface as protected fields.
 */
package bridaVia.client.phidget;

import bridaVia.rmi.serverIntrf.HmServerInterface;

public abstract class AbsChangeListener {
	protected PhidgetIdToChannels sliderChannels;
	protected HmServerInterface srv;
	
	public AbsChangeListener(PhidgetIdToChannels sliderChannels,HmServerInterface srv) {
		this.sliderChannels=sliderChannels;
		this.srv=srv;
	}
}
