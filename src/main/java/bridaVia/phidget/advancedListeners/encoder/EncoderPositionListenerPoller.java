/*
 * Receives encoder position events from the Phidget library and keeps those whose index matches
 * the reader's encoder. For each one it queues the reader's current feedback value, with a queue
 * bound chosen by the caller. Construction and every incoming event are logged at FINE level.
 */
package bridaVia.phidget.advancedListeners.encoder;

import com.phidgets.event.EncoderPositionChangeEvent;
import com.phidgets.event.EncoderPositionChangeListener;

import bridaVia.phidget.advancedListeners.GenericListener;
import bridaVia.server.autoMotion.EncoderReader;

import java.util.logging.Logger;

public class EncoderPositionListenerPoller extends GenericListener implements EncoderPositionChangeListener {
	private static Logger l = Logger.getLogger(EncoderPositionListenerPoller.class.getName());
	private EncoderReader encoderReader;

	public EncoderPositionListenerPoller(int queueMaxSize, String name, EncoderReader encoderReader) {
		super(queueMaxSize, name, encoderReader);
		this.encoderReader = encoderReader;
		l.fine("Logging encoder events for " + encoderReader);
	}

	@Override
	public void encoderPositionChanged(EncoderPositionChangeEvent e) {
		try {
			l.fine("Received encoder event from " + e);
			// Events with any other index are ignored, so each poller serves a single encoder.
			if (e.getIndex() == encoderReader.getEncoderIndex()) {
				Float encoderData = encoderReader.getFeedbackValue();
				add(encoderData);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addUserListener(AdvancedEncoderPositionChangeListener u) {
		super.addUserListener(u);
	}
}
