/*
 * Runs PhidgetAccelerometer in its own thread on an opened stub board with a listener that always
 * throws, and interrupts it after 450 ms. It expects the thread to end within 1 s and at most six
 * readings to reach the listener.
 */
package welneTra.accelerometer;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.phidgets.AccelerometerPhidget;

public class PhidgetAccelerometerTest {

	@Test
	public void sleepsAfterAFailedReadingAndEndsOnInterrupt() throws Exception {
		AccelerometerPhidget phidget=new AccelerometerPhidget();
		phidget.open(93021);
		PhidgetAccelerometer a=new PhidgetAccelerometer(false, phidget, 100);
		AtomicInteger readings=new AtomicInteger();
		a.addIAccelerometerLogic((x, y, z) -> {
			readings.incrementAndGet();
			throw new Exception("listener failed");
		});
		Thread t=new Thread(a);
		t.start();
		Thread.sleep(450);
		t.interrupt();
		t.join(1000);
		assertFalse(t.isAlive());
		assertTrue(readings.get()+" readings", readings.get()<=6);
	}
}
