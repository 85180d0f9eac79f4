/*
 * Feeds text lines to SparkFunAccelerometer.onLineReceived and records each x, y, z it hands the
 * listener. It checks fixed-column parsing and which bad lines are dropped quietly and which
 * throw.
 */
package welneTra.accelerometer;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SparkFunAccelerometerTest {
	private List<float[]> read=new ArrayList<>();

	private SparkFunAccelerometer reader() {
		SparkFunAccelerometer s=new SparkFunAccelerometer(false);
		s.addIAccelerometerLogic((x, y, z) -> read.add(new float[]{x, y, z}));
		return s;
	}

	@Test
	public void readsTheFieldsAtColumns3_12_21() throws Exception {
		SparkFunAccelerometer s=reader();
		// From columns 3, 12 and 21 this line holds " 0.500", "-0.250" and "0", each followed by
		// spaces or the line end.
		s.onLineReceived(" X= 0.500 Y=-0.250 z=0     \r\n");
		// The y field reads 2 even though 5 follows after a space, so the field's value ends at
		// the space.
		s.onLineReceived(" X=-1.5   Y=2 5    z=-0.98\r\n");
		assertArrayEquals(new float[]{0.5f, -0.25f, 0f}, read.get(0), 0);
		assertArrayEquals(new float[]{-1.5f, 2f, -0.98f}, read.get(1), 0);
	}

	@Test
	public void dropsOnlyTheFirstNonBlankLineThatFailsAndSkipsBlankOnes() throws Exception {
		SparkFunAccelerometer s=reader();
		s.onLineReceived("  \r\n");
		// The first non-blank line, cut short, is dropped without an exception, and the blank line
		// before it is simply skipped.
		s.onLineReceived("250 z=0     \r\n");
		s.onLineReceived(" X= 0.100 Y= 0.200 z=0.300 \r\n");
		assertEquals(1, read.size());
		try {
			// After that first drop, a line too short for column 21 throws instead. A later
			// non-numeric field throws NumberFormatException, and neither line reaches the
			// listener.
			s.onLineReceived(" X= 0.100 Y=\r\n");
			fail();
		} catch (StringIndexOutOfBoundsException expected) {
		}
		try {
			s.onLineReceived(" X= abcde Y= 0.200 z=0.300 \r\n");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertEquals(1, read.size());
	}
}
