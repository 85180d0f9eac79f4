package dormeTro.javaProject;

import static org.junit.Assert.*;
import static org.junit.Assume.*;

import java.io.File;

import org.junit.Test;

public class BatteryStatusTest {

	/**
	 * Where Linux reports no power supply at all (as here), the machine runs on external power and
	 * has no battery: the library says so instead of giving a figure.
	 */
	@Test
	public void withoutPowerSuppliesIsOnAndHasNoBattery() {
		String[] supplies=new File("/sys/class/power_supply").list();
		assumeTrue(supplies==null || supplies.length==0);
		assertTrue(BatteryStatus.isPowerOn());
		try {
			BatteryStatus.getBatteryLife();
			fail("a battery life without a battery");
		} catch (IllegalStateException ex) {
			assertEquals("No battery in /sys/class/power_supply", ex.getMessage());
		}
	}
}
