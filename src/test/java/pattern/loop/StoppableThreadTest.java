/*
 * Checks that a StoppableThread paused before it starts still ends when it is asked to stop.
 */
package pattern.loop;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoppableThreadTest {

	@Test(timeout=10000)
	public void aPausedThreadStops() throws Exception {
		StoppableThread t=new StoppableThread("paused") {
			protected boolean next() { return true; }
			protected void doOneCycle() {}
		};
		t.setSleep(10);
		t.pausePlease();
		t.start();
		// WAITING shows that the thread has reached its pause before stop is asked for.
		while (t.getState()!=Thread.State.WAITING)
			Thread.sleep(10);
		t.stopThisShit();
		t.join(3000);
		assertFalse(t.isAlive());
	}
}
