/*
 * Reads one board input ratiometrically and sends the frame the matching temperature in Celsius.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public class PhidgetTempUpdater extends PhidgetUpdater {
	public PhidgetTempUpdater(FrameStats f,HmServerInterface srv, int sleep, String boardName, int phidgetIndex) throws EInvalidPhidgetsIndexException {
		super(-1,"Temperature Updater", f,srv, sleep,boardName,phidgetIndex,true);
	}

	@Override
	public void runnaPhidget(FrameStats f, int sensorValue) throws Exception {
		/*
		Sensor to Temperature conversion formula:
		Temperature (in ° C) = (sensor value * 0.2222) – 61.111
		*/
		float celsius=(sensorValue*(float)0.2222)-(float)61.111;
		// Example: a sensor value of 400 gives 400*0.2222 - 61.111, which is about 27.77 °C.
		f.setTemp(celsius);
	}
}
