/*
 * Jam sensor reading in Shotgun.getStatus: JAMMED when the jam digital input is true, CLEAR
 * otherwise.
 */
package bridaVia.server.shotgun;

public enum JamStatus {
	JAMMED,
	CLEAR
}
