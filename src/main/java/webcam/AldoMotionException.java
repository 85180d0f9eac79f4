/*
 * Checked exception carrying a message, thrown when a processor state wait fails.
 */
package webcam;

@SuppressWarnings("serial")
public class AldoMotionException extends Exception {

	
	public AldoMotionException(String msg) {
		super(msg);
	}
}
