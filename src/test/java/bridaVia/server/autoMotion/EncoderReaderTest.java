/*
 * Checks the automotion encoder readers against simulated Phidget encoders, each test on its own
 * serial so positions don't mix: resetting one reader's feedback, the poller's delivery to a slow
 * listener, and when a wheel listener hands a tick to its merger.
 */
package bridaVia.server.autoMotion;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.phidgets.EncoderPhidget;

import bridaVia.common.EncoderSerial;
import bridaVia.phidget.PhidgetUtil;
import bridaVia.phidget.advancedListeners.encoder.AdvancedEncoderPositionListener;
import bridaVia.phidget.advancedListeners.encoder.EncoderPositionListenerPoller;

public class EncoderReaderTest {

	@Test
	public void resetToSetsItsOwnEncoder() throws Exception {
		EncoderPhidget en=PhidgetUtil.openEncoder(2101);
		EncoderReader r=new EncoderReader(en, 1, false);
		en.deviceMoveEncoder(0, 7);
		en.deviceMoveEncoder(1, 50);
		// The reader on encoder index 1 reports −50 after a move of +50; the move of encoder 0
		// doesn't count.
		assertEquals(-50f, r.getFeedbackValue(), 0);
		r.resetTo(0);
		assertEquals(0f, r.getFeedbackValue(), 0);
		// The reset touches only encoder 1; encoder 0 keeps its 7.
		assertEquals(7, en.getPosition(0));
	}

	@Test
	public void pollerDeliversWhatArrivesWhileItsListenerIsBusy() throws Exception {
		EncoderPhidget en=PhidgetUtil.openEncoder(2102);
		EncoderPositionListenerPoller poller=new EncoderPositionListenerPoller(200, "Test Poller", new EncoderReader(en, 0, true));
		en.addEncoderPositionChangeListener(poller);
		List<Float> got=new Vector<Float>();
		poller.addUserListener(new AdvancedEncoderPositionListener() {
			protected void sensorDataReceived(Float[] data, int lostDataCount) throws Exception {
				got.addAll(List.of(data));
				// Each delivery keeps the listener busy for 500 ms, longer than the 200 ms between
				// the two moves.
				Thread.sleep(500);
			}
		});
		en.deviceMoveEncoder(0, 1);
		Thread.sleep(200);
		en.deviceMoveEncoder(0, 1);
		Thread.sleep(1000);
		// Both positions must arrive, in order, within the second after the last move.
		assertEquals(List.of(1f, 2f), got);
	}

	@Test
	public void wheelListenerSendsAfterEnoughSamplesWhateverTheirSum() throws Exception {
		List<EncoderTick> sent=new Vector<EncoderTick>();
		EncoderMerger merger=new EncoderMerger(200) {
			public void tick(EncoderTick tick) { sent.add(tick); }
		};
		WheelEncoderListener wheel=new WheelEncoderListener(new EncoderSerial("left", 2103, 0, "Left", 400, 0.2f, true, 5), merger);
		// a wheel rocking by one tick: the sum never reaches 5, the fifth sample sends it
		for (int i=0; i<7; i++) wheel.sensorDataReceivedWithAbsolutePosition(0, i%2);
		// Seven samples alternate 0 and 1; the fifth sends a tick, and the two after it are not
		// enough for a second one.
		assertEquals(1, sent.size());
	}
}
