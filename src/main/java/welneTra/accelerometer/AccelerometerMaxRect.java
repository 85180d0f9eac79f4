/*
 * Serializable record of the smallest box enclosing all x and y readings seen so far by one
 * accelerometer logic, plus the length of its diagonal.
 */
package welneTra.accelerometer;

import java.io.Serializable;

public class AccelerometerMaxRect implements Serializable {
	
	private float minX;  
	private float maxX;
	private float minY;
	private float maxY;
	/**
	 * sqrt(width² + height²) of the box, computed by the caller: width 3 and height 4 give 5.
	 */
	private float maxDistFromCorners;
	private String accelerometerName;	
	
	public AccelerometerMaxRect(String accelerometerName,float minX, float maxX, float minY, float maxY, float maxDistFromCorners) {
		super();
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxDistFromCorners = maxDistFromCorners;
		this.accelerometerName=accelerometerName;
	}
	
	public float getMinX() {
		return minX;
	}
	
	public float getMaxX() {
		return maxX;
	}
	
	public float getMinY() {
		return minY;
	}
	
	public float getMaxY() {
		return maxY;
	}
	
	public float getMaxDistFromCorners() {
		return maxDistFromCorners;
	}

	public String getAccelerometerName() {
		return accelerometerName;
	}

	
}
