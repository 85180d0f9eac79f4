/*
 * Marker type that limits which user listeners the analog poller accepts.
 */
package bridaVia.phidget.advancedListeners.analogic;

import bridaVia.phidget.advancedListeners.AdvancedUserListener;

public interface AdvancedAnalogInChangeListener extends AdvancedUserListener {
}
