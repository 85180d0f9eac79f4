/*
 * Checked exception that Shotgun.openBolt throws when the back sensor already reports the bolt
 * open.
 */
package bridaVia.server.shotgun;

public class EBoltAlreadyOpenedException extends Exception {

}
