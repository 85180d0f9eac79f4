/*
 * Each cycle fetches the laptop battery status from the server. When one is returned, its power-on
 * flag and life value go to the frame; a null result leaves the frame unchanged.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

public class LaptopBatteryUpdater extends GeneralUpdater {
	public LaptopBatteryUpdater(int iniIndex, String name, FrameStats f,HmServerInterface srv, int sleep) {
		super(iniIndex, name, f,srv, sleep);
	}

	@Override
	protected void runna(FrameStats f,HmServerInterface srv) throws Exception {
		BatteryStatusSerial b=srv.getBatteryStatus();
		if (b!=null) {
			f.setBatteryLaptopStatus(b.isIsPowerOn(),b.getLife());
		}
	}
}
