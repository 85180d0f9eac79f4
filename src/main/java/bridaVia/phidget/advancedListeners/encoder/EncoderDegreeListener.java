/*
 * Converts only the newest encoder count in each batch into an angle and passes it, with the
 * wrapped count, to every registered callback in order. An empty batch throws inside the try and
 * is only printed.
 */
package bridaVia.phidget.advancedListeners.encoder;

import java.util.Vector;

public class EncoderDegreeListener extends AdvancedEncoderPositionListener {
	private int encMax;
	private int alignDegreesAfterCenter;
	private Vector<EncoderDegreeListenerI> intrfs = new Vector<EncoderDegreeListenerI>();

	public EncoderDegreeListener(int encMax, int alignDegreesAfterCenter) {
		super();
		this.encMax = encMax;
		this.alignDegreesAfterCenter = alignDegreesAfterCenter;
	}

	public void addEncoderDegreeListenerI(EncoderDegreeListenerI intrf) {
		intrfs.add(intrf);
	}

	@Override
	public void sensorDataReceived(Float[] data, int lostDataCount) {
		try {
			float currentVal = data[data.length - 1];// get last position (could
																// be more
																// than one that
																// are accepted
																// in a single
																// event)
			currentVal *= -1f;
			// The negated count is moved by whole turns and then shifted into 0..encMax. With
			// encMax 1000 and raw 2300: -2300, then -1300, then -300, then 700.
			while (currentVal > encMax) {
				currentVal -= encMax;
			}
			while (currentVal < -encMax) {
				currentVal += encMax;
			}
			if (currentVal < 0) {
				currentVal += encMax;
			}
			// With encMax 1000 and alignDegreesAfterCenter 90, count 700 gives 252 degrees; adding
			// 270 gives 522, which folds to 162. A result of exactly 360 is not folded.
			float deg360 = (currentVal * 360f) / encMax;
			deg360 += (360 - alignDegreesAfterCenter);
			while (deg360 > 360) {
				deg360 -= 360;
			}
			for (int i = 0; i < intrfs.size(); i++) {
				EncoderDegreeListenerI val = intrfs.elementAt(i);
				val.onDegreeChange(deg360, currentVal);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
