/*
 * Serializable snapshot of one accelerometer reading, as built by AccelerometerLogicAbs.onCoords.
 * It holds the raw x, y, z, the same point relative to a user-set center, its angle and opposite
 * angle in degrees, and its distance from that center. Only the name can change after
 * construction.
 */
package welneTra.accelerometer;

import java.io.Serializable;

public class AccelerometerCoords implements Serializable {
	
	private String accelerometerName;
	private float x;
	private float y;
	private float z;
	private float ux;//user x
	private float uy;//user y
	/**
	 * uDeg is measured clockwise from the negative y axis around the user center; uDegReverse is
	 * uDeg plus 180, reduced by 360 while above 360.
	 */
	private float uDeg;
	private float uDegReverse;
	private float centerUX;//user center
	private float centerUY;//user center
	/**
	 * Euclidean length of (ux, uy), so zero when the reading sits exactly on the user center.
	 */
	private float distToUserCenter;
	
	public AccelerometerCoords(String accelerometerName, float x, float y, float z, float ux, float uy, float uDeg,float uDegReverse, float centerUX, float centerUY, float distToUserCenter) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
		this.ux = ux;
		this.uy = uy;
		this.uDeg = uDeg;
		this.uDegReverse=uDegReverse;
		this.centerUX = centerUX;
		this.centerUY = centerUY;
		this.distToUserCenter = distToUserCenter;
		this.accelerometerName=accelerometerName;
	}
	
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public float getZ() {
		return z;
	}
	public float getUx() {
		return ux;
	}
	public float getUy() {
		return uy;
	}
	public float getUDeg() {
		return uDeg;
	}
	public float getUDegReverse() {
		return uDegReverse;
	}
	public float getCenterUX() {
		return centerUX;
	}
	public float getCenterUY() {
		return centerUY;
	}
	public float getDistToUserCenter() {
		return distToUserCenter;
	}
	public void setAccelerometerName(String accelerometerName) {
		this.accelerometerName = accelerometerName;
	}

	public String getAccelerometerName() {
		return accelerometerName;
	}

}
