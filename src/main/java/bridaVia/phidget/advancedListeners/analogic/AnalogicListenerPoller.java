/*
 * Receives sensor-change events from the Phidget library and keeps only those whose index matches
 * the reader's channel. For each one it queues the reader's current feedback value, not the value
 * carried by the event.
 */
package bridaVia.phidget.advancedListeners.analogic;

import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

import bridaVia.phidget.advancedListeners.GenericListener;
import bridaVia.server.autoMotion.AnalogChannelReader;

public class AnalogicListenerPoller extends GenericListener implements SensorChangeListener {
	private AnalogChannelReader analogReader;

	public AnalogicListenerPoller(AnalogChannelReader analogReader) {
		// At most 200 unread values are held before the oldest are dropped.
		super(200, "Digital Input Poller", analogReader);
		this.analogReader = analogReader;
	}

	@Override
	public void sensorChanged(SensorChangeEvent e) {
		try {
			if (e.getIndex() == analogReader.getIndex()) {
				Float d = analogReader.getFeedbackValue();
				add(d);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This is an overload, so it accepts only analog listeners; the inherited method with the
	 * wider type can still be called.
	 */
	public void addUserListener(AdvancedAnalogInChangeListener u) {
		super.addUserListener(u);
	}
}
