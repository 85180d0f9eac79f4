package bridaVia.server.autoMotion;

import static org.junit.Assert.*;

import org.junit.Test;

import com.phidgets.EncoderPhidget;

import bridaVia.phidget.PhidgetUtil;

public class EncoderReaderTest {

	@Test
	public void resetToSetsItsOwnEncoder() throws Exception {
		EncoderPhidget en=PhidgetUtil.openEncoder(2101);
		EncoderReader r=new EncoderReader(en, 1, false);
		en.deviceMoveEncoder(0, 7);
		en.deviceMoveEncoder(1, 50);
		assertEquals(-50f, r.getFeedbackValue(), 0);
		r.resetTo(0);
		assertEquals(0f, r.getFeedbackValue(), 0);
		assertEquals(7, en.getPosition(0));
	}
}
