/*
 * Serializable record of how long each step of a reload or reload-and-fire took, in milliseconds
 * as Shotgun measures them. Each value starts at a sentinel, and the matching is...Handled query
 * tells a step that ran apart from one that was skipped. A -1 that Shotgun stores for a step still
 * counts as handled.
 */
package bridaVia.server.shotgun;

import java.io.Serializable;

public class RifleTiming implements Serializable {

	/**
	 * Sentinel for a step that was not performed; it differs from the -1 that Shotgun passes on
	 * from setAbortingIfOverTime.
	 */
	private static final long RT_NOT_HANDLED = -2;

	private long open = RT_NOT_HANDLED;

	private long close = RT_NOT_HANDLED;

	private long reload = RT_NOT_HANDLED;

	private long fire = RT_NOT_HANDLED;

	private long reloadFire = RT_NOT_HANDLED;

	public void setOpen(long open) {
		this.open = open;
	}

	public long getOpen() {
		return open;
	}

	public boolean isOpenHandled() {
		return open!=RT_NOT_HANDLED;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public long getClose() {
		return close;
	}

	public boolean isCloseHandled() {
		return close!=RT_NOT_HANDLED;
	}


	public void setReload(long reload) {
		this.reload = reload;
	}

	public long getReload() {
		return reload;
	}

	public boolean isReloadHandled() {
		return reload!=RT_NOT_HANDLED;
	}


	public void setFire(long fire) {
		this.fire = fire;
	}

	public long getFire() {
		return fire;
	}

	public boolean isFireHandled() {
		return fire!=RT_NOT_HANDLED;
	}


	public void setReloadFire(long reloadFire) {
		this.reloadFire = reloadFire;
	}

	public long getReloadFire() {
		return reloadFire;
	}

	public boolean isReloadFireHandled() {
		return reloadFire!=RT_NOT_HANDLED;
	}


}
