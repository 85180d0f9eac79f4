/*
 * Queued alignmentDeg for a turret, replacing a waiting result for the same turret.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgServoAlignmentCompleted extends MsgTurret {
	private int alignmentDeg;

	public MsgServoAlignmentCompleted(String turretConfigName, int alignmentDeg) {
		super(turretConfigName);
		this.alignmentDeg = alignmentDeg;
	}

	public int getAlignmentDeg() {
		return alignmentDeg;
	}
}
