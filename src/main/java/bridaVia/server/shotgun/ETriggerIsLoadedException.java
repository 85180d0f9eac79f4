/*
 * Thrown by Shotgun.openBolt and Shotgun.reload when the trigger sensor reads loaded;
 * Shotgun.reloadAndFire catches it and fires anyway.
 */
package bridaVia.server.shotgun;

public class ETriggerIsLoadedException extends Exception {

}
