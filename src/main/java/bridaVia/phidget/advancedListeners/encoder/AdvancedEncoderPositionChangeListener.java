/*
 * Marker type that limits which user listeners the encoder poller accepts.
 */
package bridaVia.phidget.advancedListeners.encoder;

import bridaVia.phidget.advancedListeners.AdvancedUserListener;

public interface AdvancedEncoderPositionChangeListener extends AdvancedUserListener {

}
