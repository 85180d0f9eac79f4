/*
 * Concrete logic whose center-reset hook does nothing beyond the base class storing the new
 * center.
 */
package welneTra.accelerometer;

import bridaVia.rmi.clientIntrf.HmClientInterface;

public class AccelerometerLogic extends AccelerometerLogicAbs {

	public AccelerometerLogic(String name, HmClientInterface clients) {
		super(name, clients);
	}

	@Override
	protected void _onUserCenterReset(float x, float y, String caller) throws Exception {
	}

}
