/*
 * Queued deg360 and absCntPos update for a turret. Through MsgTurret's rule it replaces only a
 * waiting MsgDeg360Changed for the same turret.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgDeg360Changed extends MsgTurret {
	private float deg360;
	private int absCntPos;

	public MsgDeg360Changed(String turretConfigName, float deg360, int absCntPos) {
		super(turretConfigName);
		this.deg360 = deg360;
		this.absCntPos = absCntPos;
	}

	public float getDeg360() {
		return deg360;
	}

	public int getAbsCntPos() {
		return absCntPos;
	}

	@Override
	public String toString() {
		return super.toString() + " deg360=" + getDeg360() + " absPos=" + getAbsCntPos();
	}
}
