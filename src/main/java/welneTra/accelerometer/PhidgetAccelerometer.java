package welneTra.accelerometer;

import com.phidgets.AccelerometerPhidget;

public class PhidgetAccelerometer extends GenericAccelerometer implements Runnable {

	private AccelerometerPhidget phidget;
	private int sleep;
	
	public PhidgetAccelerometer(boolean isVirtual, AccelerometerPhidget phidget, int sleep) {
		super(isVirtual);
		this.phidget = phidget;
		this.sleep = sleep;
	}

	/**
	 * Reads axes 0, 1 and 2 in a loop, hands each sample to every listener, then sleeps for sleep
	 * ms, also after a failed reading. An interrupt ends the loop.
	 */
	public void run() {
		while (true) {
			try {
				float x = (float) phidget.getAcceleration(0);
				float y = (float) phidget.getAcceleration(1);
				float z = (float) phidget.getAcceleration(2);
				for(int i = 0; i < intrfs.size(); i++) {
					intrfs.elementAt(i).onCoords(x, y, z);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				Thread.sleep(this.sleep);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
	
}
