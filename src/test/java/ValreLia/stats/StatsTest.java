/*
 * Tests the events-per-second rate that Stats reports.
 */
package ValreLia.stats;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatsTest {

	@Test
	public void rateOfSteadyEventsHoldsReadingAfterReading() throws Exception {
		Stats s=new Stats(10000);
		s.add();
		double rate=0;
		for (int i=0; i<20; i++) {
			Thread.sleep(20);
			s.add();
			rate=s.getPerSec();
		}
		// 21 events at least 20 ms apart: at most 50 a second
		assertTrue("rate " + rate, rate>30 && rate<=50.5);
		// Reading the rate again with no new events gives the same value.
		assertEquals(rate, s.getPerSec(), 0);
	}

	@Test
	public void eventsOfOneMillisecondGiveNoRate() {
		Stats s=new Stats(10000);
		s.add(3);
		// Three events added at once span no time, so the rate stays 0.
		assertEquals(0, s.getPerSec(), 0);
	}
}
