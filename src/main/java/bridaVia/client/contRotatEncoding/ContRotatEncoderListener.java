/*
 * Forwards each degree change reported by an encoder to the server as the new position of one
 * turret configuration.
 */
package bridaVia.client.contRotatEncoding;

import bridaVia.phidget.advancedListeners.encoder.EncoderDegreeListenerI;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public class ContRotatEncoderListener implements EncoderDegreeListenerI {

	private HmServerInterface srv;
	private String turretConfigName;
	public ContRotatEncoderListener(HmServerInterface srv,String turretConfigName) {
		this.srv=srv;
		this.turretConfigName=turretConfigName;
	}
	
	@Override
	public void onDegreeChange(float value,float position) throws Exception {
		// Only the value argument is sent, boxed as a Double; position is not used, and a failing
		// remote call propagates to the caller.
		srv.contRotatPositionTo(new Double(value),turretConfigName);
	}

}
