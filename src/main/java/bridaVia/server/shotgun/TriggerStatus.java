/*
 * Trigger sensor reading in Shotgun.getStatus: LOADED when the trigger digital input is true,
 * UNLOADED otherwise.
 */
package bridaVia.server.shotgun;

public enum TriggerStatus {
	LOADED,
	UNLOADED
}
