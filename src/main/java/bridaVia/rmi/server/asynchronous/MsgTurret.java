/*
 * Base for turret-keyed messages. A newer message replaces a waiting one only when both have the
 * same class name and the same turret configuration name.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgTurret extends MsgAbstract {
	private String turretConfigName;

	public MsgTurret(String turretConfigName) {
		this.turretConfigName = turretConfigName;
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// Because class names are compared, a MsgDeg360Changed never supersedes a
		// MsgServoAlignInputs for the same turret.
		if (other.getClass().getName() == this.getClass().getName()) {
			MsgTurret old = (MsgTurret) other;
			result = old.getConfigName().equals(this.getConfigName());
		}
		return result;
	}

	public String getConfigName() {
		return turretConfigName;
	}

	@Override
	public String toString() {
		return super.toString() + " Turret=" + getConfigName();
	}

}
