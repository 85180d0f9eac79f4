/*
 * Receives input-change events from the Phidget library and keeps only those whose index matches
 * the reader's channel. For each one it queues the reader's current feedback value, not the state
 * carried by the event.
 */
package bridaVia.phidget.advancedListeners.digitalInput;

import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;

import bridaVia.phidget.advancedListeners.GenericListener;
import bridaVia.server.autoMotion.DigitalChannelReader;

public class DigitalInListenerPoller extends GenericListener implements InputChangeListener {
	private DigitalChannelReader digitalReader;

	public DigitalInListenerPoller(DigitalChannelReader digitalReader) {
		// At most 200 unread values are held before the oldest are dropped.
		super(200, "Digital Input Poller", digitalReader);
		this.digitalReader = digitalReader;
	}

	@Override
	public void inputChanged(InputChangeEvent e) {
		try {
			if (e.getIndex() == digitalReader.getIndex()) {
				Float d = digitalReader.getFeedbackValue();
				add(d);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This is an overload, so it accepts only digital listeners; the inherited method with the
	 * wider type can still be called.
	 */
	public void addUserListener(AdvancedDigitalInChangeListener u) {
		super.addUserListener(u);
	}
}
