/*
 * Checked exception that Shotgun.closeBolt throws when, after its jam checks, the front sensor
 * already reports the bolt closed.
 */
package bridaVia.server.shotgun;

public class EBoltAlreadyClosedException extends Exception {

}
