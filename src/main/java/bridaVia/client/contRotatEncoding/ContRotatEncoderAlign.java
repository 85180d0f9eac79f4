/*
 * Holds a turret configuration name and a Phidget id as a fixed pair; only the two getters read
 * them.
 */
package bridaVia.client.contRotatEncoding;

public class ContRotatEncoderAlign {
	
	private String turretConfigName;
	private int phidgetId;
	public ContRotatEncoderAlign(String turretConfigName,int phidgetId) {
		this.turretConfigName = turretConfigName;
		this.phidgetId=phidgetId;
	}
	public String getTurretConfigName() {
		return turretConfigName;
	}
	public int getPhidgetId() {
		return phidgetId;
	}
}
