/*
 * Checked exception that Shotgun.reload throws when the bolt status matches none of its branches;
 * the boolean constructor puts the flag into the message as Back=true or Back=false.
 */
package bridaVia.server.shotgun;

public class EInvalidShotgunStatus extends Exception {

	public EInvalidShotgunStatus() {
		super();
	}

	public EInvalidShotgunStatus(boolean back) {
		super("Back="+back);
	}

}
