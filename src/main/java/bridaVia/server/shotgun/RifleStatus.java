/*
 * Serializable snapshot of the bolt, trigger and jam readings built by Shotgun.getStatus, with one
 * boolean query per enum value so callers never compare enums themselves.
 */
package bridaVia.server.shotgun;

import java.io.Serializable;

public class RifleStatus implements Serializable {

	private BoltStatus boltStatus;

	private TriggerStatus triggerStatus;

	private JamStatus jamStatus;

	private RifleStatus() {
	}

	public RifleStatus(BoltStatus boltStatus, TriggerStatus triggerStatus,
			JamStatus jamStatus) {
		this.boltStatus = boltStatus;
		this.triggerStatus = triggerStatus;
		this.jamStatus = jamStatus;
	}

	/**
	 * Uses the private constructor, so all three fields stay null and every query below answers
	 * false.
	 */
	public static RifleStatus builtEmptyRmiObject(){
		return new RifleStatus();
	}

	public boolean isJammed() {
		return jamStatus == JamStatus.JAMMED;
	}

	public boolean isBoltClosed() {
		return boltStatus == BoltStatus.ST_BOLT_CLOSED;
	}

	public boolean isBoltOpened() {
		return boltStatus == BoltStatus.ST_BOLT_OPENED;
	}

	public boolean isBoltRunning() {
		return boltStatus == BoltStatus.ST_BOLT_RUNNING;
	}

	public boolean isTriggerUnloaded() {
		return triggerStatus == TriggerStatus.UNLOADED;
	}

	public boolean isTriggerLoaded() {
		return triggerStatus == TriggerStatus.LOADED;
	}

}
