/*
 * Turns each absolute encoder position into a delta from the previous one, passes every delta to
 * its EncoderSerial and batches the deltas into EncoderTicks for the EncoderMerger. A batch closes
 * on the size of the summed deltas or on the count of samples, both measured against
 * getMinimumSignificativeTicks.
 */
package bridaVia.server.autoMotion;

import bridaVia.common.EncoderSerial;

import java.text.NumberFormat;
import java.util.logging.Logger;

public class WheelEncoderListener extends RelativeEncoderListener {
	private static NumberFormat nf=NumberFormat.getInstance();
	private static Logger logger=Logger.getLogger(WheelEncoderListener.class.getName());
	private EncoderSerial encoderSerial;
	private EncoderMerger encoderMerger;
	/**
	 * Sum of deltas since the last send; it is reset together with the two fields below after each
	 * send.
	 */
	private int currMinTicksForMerger;
	private int currReceivedDataCountForMerger;
	private long currRelativeTimeForMerger;
	private AbsoluteToRelative absoluteToRelative;
	
	public WheelEncoderListener(EncoderSerial encoderSerial,EncoderMerger encoderMerger) {
		// nf is shared by all instances and set up again by each constructor.
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		nf.setGroupingUsed(false);
		currMinTicksForMerger=0;
		currReceivedDataCountForMerger=0;
		absoluteToRelative=new AbsoluteToRelative();
		this.encoderSerial=encoderSerial;
		this.encoderMerger=encoderMerger;
	}

	@Override
	protected void sensorDataReceivedWithAbsolutePosition(int lostDataCount, int absolutePosition) throws Exception {
		// Lost samples are only logged, and processing goes on.
		if(lostDataCount>0) logger.warning(lostDataCount+" encoder data lost");
		absoluteToRelative.updateAbsolute(absolutePosition);
		// The cast drops any fraction of the relative value.
		int relativePosition=(int)absoluteToRelative.getRelativeValue();
		long relativeTime=absoluteToRelative.getRelativeTime();
		// Exceptions from the serial or the merger are printed and not rethrown. If sending fails,
		// the sums are not reset and the next sample adds to them.
		try {
			logger.fine("Encoder "+encoderSerial.getLabel()+" "+relativePosition+" "+relativeTime);
			encoderSerial.tick(relativePosition,relativeTime);
			currMinTicksForMerger+=relativePosition;
			currRelativeTimeForMerger+=relativeTime;
			currReceivedDataCountForMerger++;
			// With a minimum of 5, the deltas 2, 2, 1 send one tick of 5 on the third, with the time
			// of the three samples; so do five samples whatever their sum. The sums reset after each
			// send.
			if(Math.abs(currMinTicksForMerger)>=encoderSerial.getMinimumSignificativeTicks()||currReceivedDataCountForMerger>=encoderSerial.getMinimumSignificativeTicks()) {
				// Direction and cm per tick are read at send time, so each tick uses the serial's
				// current settings.
				double cmPerTick=encoderSerial.getCmPerTick();
				EncoderTick tick=new EncoderTick(currMinTicksForMerger,currRelativeTimeForMerger,encoderSerial.getDirectionAsBool(),cmPerTick);
				encoderMerger.tick(tick);
				currReceivedDataCountForMerger=0;
				currMinTicksForMerger=0;
				currRelativeTimeForMerger=0;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

}
