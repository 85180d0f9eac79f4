/*
 * Receives the computed angle and the wrapped encoder count it came from.
 */
package bridaVia.phidget.advancedListeners.encoder;

public interface EncoderDegreeListenerI {
	public void onDegreeChange(float degrees, float position) throws Exception;
}
