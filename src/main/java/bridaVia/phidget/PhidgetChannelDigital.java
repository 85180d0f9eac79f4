package bridaVia.phidget;

import bridaVia.phidget.advancedListeners.digitalInput.AdvancedDigitalInListener;
import bridaVia.phidget.advancedListeners.digitalInput.DigitalInListenerPoller;
import bridaVia.server.autoMotion.DigitalChannelReader;

/**
 * Digital input channel of a phidget board
 */
public class PhidgetChannelDigital extends PhidgetChannel {

	private DigitalInListenerPoller poller;
	private DigitalChannelReader digitalReader;

	public PhidgetChannelDigital(DigitalChannelReader digitalReader) {
		super(digitalReader);
		this.digitalReader = digitalReader;
		// One poller per channel is registered on the reader. Every user listener goes through it,
		// so adding listeners never adds reader listeners.
		poller = new DigitalInListenerPoller(digitalReader);
		digitalReader.addInputChangeListener(poller);
	}

	/**
	 * You add a listener which recalls you when a digital input is active/inactive. Several different
	 * listeners are possible for the same channel.
	 *
	 * @param lis AdvancedDigitalInListener
	 */
	public void addDigitalListener(AdvancedDigitalInListener lis) {
		poller.addUserListener(lis);
	}

	public boolean getDigitalInput() throws Exception {
		// Reads the current state directly and does not pass through the poller.
		return digitalReader.getDigitalInput();
	}

}
