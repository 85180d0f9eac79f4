/*
 * Marker type that limits which user listeners the digital input poller accepts.
 */
package bridaVia.phidget.advancedListeners.digitalInput;

import bridaVia.phidget.advancedListeners.AdvancedUserListener;

public interface AdvancedDigitalInChangeListener extends AdvancedUserListener {
}
