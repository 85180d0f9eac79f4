/*
 * Receives the power, counter-power, speed and position updates that EngineServo sends from its
 * callers and its run thread.
 */
package bridaVia.pid;

public interface IServoEngineListener {
	public void onPowerChanged(float value);

	public void onPositionChanged(float position);

	public void onSpeedChanged(float speed);

	public void onCounterPowerChanged(float counterPower);
}
