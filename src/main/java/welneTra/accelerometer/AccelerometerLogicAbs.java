/*
 * Turns raw x, y, z readings into derived values and passes them on. Each onCoords call first
 * widens a running bounding box of every x and y seen, publishing a new AccelerometerMaxRect when
 * it grows. It then computes the point's offset from the user center, its distance and its angle.
 * It publishes that as an AccelerometerCoords to the optional remote client and to every
 * registered listener. onUserCenterReset moves the center used by later readings, then calls the
 * subclass hook. The last raw x also serves as PID feedback.
 */
package welneTra.accelerometer;

import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.autoMotion.PidFeedbackFeeder;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

public abstract class AccelerometerLogicAbs implements IAccelerometerSerialReader, IFrameAccelerometer, PidFeedbackFeeder {
	private static Logger l=Logger.getLogger(AccelerometerLogicAbs.class.getName());
	protected static float fixedError = 0.045f;

	private HmClientInterface clients;

	private float centerUX = 0f;
	private float centerUY = 0f;
	/**
	 * Stays -1 until the first reading computes an angle.
	 */
	protected float deg = -1;
	protected float reverseDeg = -1;
	protected float distToUserCenter = 0;
	/**
	 * Null until the first reading, so that reading sets all four bounds and always publishes a
	 * rectangle.
	 */
	private Float minX = null;
	private Float maxX = null;
	private Float minY = null;
	private Float maxY = null;

	private AccelerometerCoords lastCalcCoords;
	private AccelerometerMaxRect lastMaxRect;

	public AccelerometerCoords getLastCalcCoords() {
		return lastCalcCoords;
	}

	public AccelerometerMaxRect getLastMaxRect() {
		return lastMaxRect;
	}

	private String name;

	public AccelerometerLogicAbs(String name, HmClientInterface clients) {
		super();
		this.name = name;
		this.clients = clients;
	}

	private Vector<IAccelerometerLogic> intrf = new Vector<>();

	public void addISerialListenerAccelerometer(IAccelerometerLogic i) {
		intrf.add(i);
	}

	public void onCoords(float x, float y, float z) throws Exception {
		float ux = x - centerUX;
		float uy = y - centerUY;
		boolean found = false;
		if (minX == null || x < minX) {
			minX = x;
			found = true;
		}
		if (maxX == null || x > maxX) {
			maxX = x;
			found = true;
		}
		if (minY == null || y < minY) {
			minY = y;
			found = true;
		}
		if (maxY == null || y > maxY) {
			maxY = y;
			found = true;
		}
		if (found) {
			float xd = Math.abs(maxX - minX);
			float yd = Math.abs(maxY - minY);
			// Diagonal of the box: width 3 and height 4 give 5.
			float maxDistFromCorners = (float) Math.sqrt(Math.pow(xd, 2) + Math.pow(yd, 2));
			lastMaxRect = new AccelerometerMaxRect(name, minX, maxX, minY, maxY, maxDistFromCorners);
			if (clients != null) {
				clients.onAccelerometerMaxRect(lastMaxRect);
			}
			Enumeration<IAccelerometerLogic> e = intrf.elements();
			while (e.hasMoreElements()) {
				e.nextElement().onMaxRectCovered(lastMaxRect);
			}
		}

		distToUserCenter = (float) Math.sqrt(Math.pow(Math.abs(ux), 2) + Math.pow(Math.abs(uy), 2));
		float absUX = Math.abs(ux);
		float absUY = Math.abs(uy);

		// angle measured clockwise from the negative y axis around the user center
		if (ux == 0 && uy <= 0) {
			deg = 0;

		} else if (ux > 0 && uy < 0) {
			double sin = absUY / distToUserCenter;
			double rad = Math.asin(sin);
			deg = (float) (90 - Math.toDegrees(rad));

		} else if (ux > 0 && uy == 0) {
			deg = 90;

		} else if (ux > 0 && uy > 0) {
			double sin = absUY / distToUserCenter;
			double rad = Math.asin(sin);
			deg = (float) (90 + Math.toDegrees(rad));

		} else if (ux == 0 && uy > 0) {
			deg = 180;

		} else if (ux < 0 && uy > 0) {
			double sin = absUX / distToUserCenter;
			double rad = Math.asin(sin);
			deg = (float) (180 + Math.toDegrees(rad));

		} else if (ux < 0 && uy == 0) {
			deg = 270;

		} else if (ux < 0 && uy < 0) {
			double sin = absUX / distToUserCenter;
			double rad = Math.asin(sin);
			deg = (float) (360 - Math.toDegrees(rad));
		}
		if(deg<0||deg>360){
			l.info(deg+"° u["+ux+", "+uy+"]");
		}
		// Opposite direction: 315 becomes 495, then 135 after the loop.
		reverseDeg = deg + 180;
		while (reverseDeg > 360) {
			reverseDeg -= 360;
		}
		lastCalcCoords = new AccelerometerCoords(name, x, y, z, ux, uy, deg, reverseDeg, centerUX, centerUY, distToUserCenter);
		if (clients != null) {
			clients.onAccelerometerCoords(lastCalcCoords);
		}
		Enumeration<IAccelerometerLogic> e = intrf.elements();
		while (e.hasMoreElements()) {
			e.nextElement().onCoords(lastCalcCoords);
		}
	}

	protected abstract void _onUserCenterReset(float x, float y, String caller) throws Exception;

	public void onUserCenterReset(float x, float y, String caller) throws Exception {
		this.centerUX = x;
		this.centerUY = y;
		_onUserCenterReset(x, y, caller);
	}
	public String getName() {
		return name;
	}

	@Override
	public Float getFeedbackValue() {
		Float result=null;
		AccelerometerCoords c = getLastCalcCoords();
		
		if(c!=null){
			// Feeds the raw x, not the center-relative ux; null before the first reading.
			result=getLastCalcCoords().getX();
		}else{
			result=null;
		}
		return result;
	}
}
