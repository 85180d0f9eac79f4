/*
 * Base for queued notifications, carrying a superseded flag and the rule that decides which queued
 * messages a new one replaces.
 */
package bridaVia.rmi.server.asynchronous;

public abstract class MsgAbstract {

	private boolean deleted = false;

	public abstract boolean makeObsolete(MsgAbstract other);

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isDeleted() {
		return deleted;
	}

}
