/*
 * Queued i1 and i2 states for a turret, replacing a waiting pair for the same turret.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgServoAlignInputs extends MsgTurret {
	private boolean i1;
	private boolean i2;

	public MsgServoAlignInputs(String turretConfigName, boolean i1, boolean i2) {
		super(turretConfigName);
		this.i1 = i1;
		this.i2 = i2;
	}

	public boolean isI1() {
		return i1;
	}

	public boolean isI2() {
		return i2;
	}

}
