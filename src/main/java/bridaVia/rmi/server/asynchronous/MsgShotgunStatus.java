/*
 * Queued status for a named shotgun. A newer status replaces a waiting one for the same name, and
 * through Objects.equals null names match each other.
 */
package bridaVia.rmi.server.asynchronous;

import bridaVia.server.shotgun.RifleStatus;

import java.util.Objects;

public class MsgShotgunStatus extends MsgAbstract {

	private String shotgunName;
	private RifleStatus status;

	public MsgShotgunStatus(String shotgunName, RifleStatus status) {
		this.shotgunName = shotgunName;
		this.status = status;
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		if (other.getClass().getName() == this.getClass().getName()) {
			MsgShotgunStatus old = (MsgShotgunStatus) other;
			result = Objects.equals(old.getShotgunName(), this.getShotgunName());
		}
		return result;
	}

	public String getShotgunName() {
		return shotgunName;
	}

	public RifleStatus getStatus() {
		return status;
	}
}
