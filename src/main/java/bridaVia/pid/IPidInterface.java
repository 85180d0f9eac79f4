/*
 * Single callback that receives a new target value for display.
 */
package bridaVia.pid;

public interface IPidInterface {
	public void onTargetChanged(float value);
}
