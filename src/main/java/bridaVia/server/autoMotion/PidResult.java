/*
 * Carries a PID increment together with the updated last error, so the static step in Pid can
 * return both.
 */
package bridaVia.server.autoMotion;

public class PidResult {
	private float increment;
	private float lastError;
	public PidResult(float increment,float lastError) {
		this.increment=increment;
		this.lastError=lastError;
	}
	public float getIncrement() {
		return increment;
	}
	public float getLastError() {
		return lastError;
	}
}
