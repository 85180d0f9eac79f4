/*
 * Sends the raw, non-ratiometric reading of one board input straight to the frame as the light
 * level. It applies no conversion, has ini index -1 and adds nothing to its panel.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public class PhidgetLightUpdater extends PhidgetUpdater{
    public PhidgetLightUpdater(FrameStats f, HmServerInterface srv, int sleep, String boardName, int phidgetIndex) throws EInvalidPhidgetsIndexException {
        super(-1,"Light Updater", f,srv, sleep,boardName,phidgetIndex,false/*ratiometric*/);
	}

	@Override
	public void runnaPhidget(FrameStats f, int sensorValue) throws Exception {
		f.setLight(sensorValue);
	}
}
