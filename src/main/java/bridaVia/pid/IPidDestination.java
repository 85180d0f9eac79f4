/*
 * Actuator side of a PID loop: reports its range, current value, reset value and whether it is at
 * its upper bound, and accepts absolute values from the PID or relative increases.
 */
package bridaVia.pid;

public interface IPidDestination {
	public abstract boolean isAtMax() throws Exception;

	public abstract void increase(float f) throws Exception;

	public abstract float getMin() throws Exception;

	public abstract float getMax() throws Exception;

	public abstract float getValue() throws Exception;

	public abstract void setValueFromPid(float value) throws Exception;

	public abstract float getResetValue() throws Exception;
}
