/*
 * Callbacks for each computed reading and each enlarged bounding box.
 */
package welneTra.accelerometer;

public interface IAccelerometerLogic {
	void onCoords(AccelerometerCoords coords);
	void onMaxRectCovered(AccelerometerMaxRect calcMaxRect);
}
