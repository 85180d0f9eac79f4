/*
 * Names the three bolt positions Shotgun.getStatus derives from its back and front sensors, with
 * ST_BOLT_RUNNING when neither sensor reads true.
 */
package bridaVia.server.shotgun;

public enum BoltStatus {
	ST_BOLT_OPENED,
	ST_BOLT_RUNNING,
	ST_BOLT_CLOSED
}
