/*
 * Receives raw x, y, z readings from an accelerometer source.
 */
package welneTra.accelerometer;

public interface IAccelerometerSerialReader {
	public abstract void onCoords(float x, float y, float z)throws Exception;
}
