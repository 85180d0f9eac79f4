/*
 * Starts the server from turrets.ini with a RoboRealm server named, then checks the servo commands
 * it sends for turret 1 while the encoder and the two mark inputs are driven from the device side.
 * A daemon thread decodes servo frames off a pty pair into a shared queue, and next, moved and
 * await read that queue. The tests share the queue, the encoder count and the inputs, so each one
 * first sets its own starting count with turnTo and waits for a stop frame or clears the queue
 * before it checks anything.
 */
package bridaVia.server.turret;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.phidgets.EncoderPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;

import bridaVia.client.LaunchClient;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.PtyPair;
import testutil.Robot;

/**
 * The turret of conf/turrets.ini, with a RoboRealm server named: its servo is channel 0 of a Pololu
 * board on a pty pair (frames FF, 00, v; 127 = stop), its encoder (400 ticks a turn, counting the
 * other way) and alignment marks are on the Phidget stand-in.
 */
public class TurretTest {
	private static final String T="turret 1";
	private static final int MARK1=4, MARK2=5;
	private static PtyPair relay, servoPair;
	/**
	 * Servo values for channel 0, in the order they were decoded; next and moved take values from
	 * it, and tests call clear to drop frames left by an earlier step.
	 */
	private static BlockingQueue<Integer> servo=new LinkedBlockingQueue<Integer>();
	private static RmiToSrvReconnecting srv;
	private static InterfaceKitPhidget ik;
	private static EncoderPhidget enc;
	private static String ini;

	@BeforeClass
	public static void startServer() throws Exception {
		relay=new PtyPair("turrets-relay");
		servoPair=new PtyPair("turrets-servo");
		// Reads one byte at a time with a 1 s timeout and only reads two more after an FF byte; a
		// value is queued only when the second byte is 0, so frames for other channels and
		// incomplete frames are dropped.
		Thread t=new Thread(() -> {
			while (true) {
				byte[] b=servoPair.read(1, 1000);
				if (b.length==1 && (b[0]&255)==0xFF) {
					byte[] r=servoPair.read(2, 500);
					if (r.length==2 && r[0]==0) servo.add(r[1]&255);
				}
			}
		});
		// The reader never ends, so it must be a daemon or the JVM could not exit after the tests.
		t.setDaemon(true);
		t.start();
		ini=Robot.ini("turrets.ini", "roborealm server=", "roborealm server=127.0.0.1");
		srv=Robot.startServer(ini);
		ik=Phidget.opened(InterfaceKitPhidget.class, 46010);
		enc=Phidget.opened(EncoderPhidget.class, 46011);
	}

	@AfterClass
	public static void closePairs() throws Exception {
		relay.close();
		servoPair.close();
	}

	/**
	 * Polls every 20 ms and fails after 5 s; the callable may take from the queue itself, as next
	 * does, and then every value it reads is used up.
	 */
	private static void await(Callable<Boolean> c) throws Exception {
		long end=System.currentTimeMillis()+5000;
		while (!c.call()) {
			assertTrue("timed out", System.currentTimeMillis()<end);
			Thread.sleep(20);
		}
	}

	/**
	 * Fails if no frame arrives within 1 s, so a server that has stopped sending ends the wait
	 * with "no servo frame".
	 */
	private static int next() throws Exception {
		Integer v=servo.poll(1, TimeUnit.SECONDS);
		assertNotNull("no servo frame", v);
		return v;
	}

	/** The first servo value off stop. */
	private static int moved() throws Exception {
		// A one-element array, because the lambda cannot assign to a plain local; it keeps the
		// last value read, the first one that is not 127.
		int[] v=new int[1];
		await(() -> (v[0]=next())!=127);
		return v[0];
	}

	/** Device side: the encoder counts to raw (one event). */
	private static void turnTo(int raw) throws Exception {
		// Setting raw+1 and then moving by -1 lands on raw with a single change event; the server
		// counts the other way round, so raw -100 is read as (100+400)%400 = 100.
		enc.setPosition(0, raw+1);
		enc.deviceMoveEncoder(0, -1);
		await(() -> srv.getContRotatAbsPosition(T)==(-raw+400)%400);
	}

	/**
	 * The 200 ms pause lets the server see each input change before the next one, so the order of
	 * the marks is kept.
	 */
	private static void mark(int input, boolean on) throws Exception {
		ik.deviceSetInputState(input, on);
		Thread.sleep(200);
	}

	@Test
	public void goesToDegreesTheShorterWayAndStopsOnTarget() throws Exception {
		turnTo(0);
		srv.contRotatPositionTo(0.0, T);
		await(() -> next()==127);
		// From count 0, a 90 degree target moves the servo below 127.
		srv.contRotatPositionTo(90.0, T);
		assertTrue(moved()<127);
		// -100 raw is 100 of the 400 ticks, a quarter turn, which is 90 degrees.
		turnTo(-100);
		assertEquals(90, srv.getContRotatDeg360(T), 0.01);
		await(() -> next()==127);
		// From 90 to 330, going back is 120 degrees and going forward is 240, so the servo turns
		// the other way and sends a value above 127.
		srv.contRotatPositionTo(330.0, T);
		assertTrue(moved()>127);
	}

	@Test
	public void alignTurnsTheServoUntilAPassBetweenTheMarksCentresTheCount() throws Exception {
		assertTrue(srv.areDigitalInputsEnabled(T));
		turnTo(-150);
		srv.alignServo(T);
		await(() -> next()==0);
		// Frames may keep repeating 0, so the test waits and then empties the queue; a later poll
		// then sees only a newly sent frame.
		Thread.sleep(300);
		servo.clear();
		// A single mark going on and off is no pass between the marks, so no frame is sent and the
		// count stays at -150.
		mark(MARK1, true);
		mark(MARK1, false);
		assertNull(servo.poll(500, TimeUnit.MILLISECONDS));
		assertEquals(-150, enc.getPosition(0));
		// MARK1 on, MARK2 on, MARK1 off, MARK2 off is a pass between the marks: the count is set
		// to 0 and a new servo frame follows.
		mark(MARK1, true);
		mark(MARK2, true);
		mark(MARK1, false);
		mark(MARK2, false);
		assertEquals(0, enc.getPosition(0));
		assertNotNull(servo.poll(1, TimeUnit.SECONDS));
		// a new alignment, asked on the aligned angle, waits for the marks again
		turnTo(-2);
		srv.alignServo(T);
		// Moving to -1 before the pass means that the count read back as 0 can only come from this
		// new pass.
		turnTo(-1);
		mark(MARK1, true);
		mark(MARK2, true);
		mark(MARK1, false);
		mark(MARK2, false);
		assertEquals(0, enc.getPosition(0));
	}

	@Test
	public void aHandCommandOnTheChannelCancelsTheAlignment() throws Exception {
		turnTo(-150);
		srv.alignServo(T);
		// The hand command comes after alignServo, so the pass that follows must leave the count
		// at -150.
		srv.setChannelRelativeValue(1, 0);
		mark(MARK1, true);
		mark(MARK2, true);
		mark(MARK1, false);
		mark(MARK2, false);
		assertEquals(-150, enc.getPosition(0));
	}

	@Test
	public void runsRoborealmWhenAServerIsNamed() {
		// Looks for a live thread named Roborealm in this JVM.
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Roborealm")));
	}

	@Test
	public void theClientsContinuousRotationEncoderTurnsTheTurret() throws Exception {
		turnTo(0);
		srv.contRotatPositionTo(0.0, T);
		await(() -> next()==127);
		// The client is started from the same ini, after the turret has been stopped at 0.
		LaunchClient.main(Robot.args("client", ini));
		// a quarter of its 80 ticks a turn, counting down: 90 degrees
		Phidget.opened(EncoderPhidget.class, 46020).deviceMoveEncoder(0, -20);
		// The client's quarter turn asks for 90 degrees, and that turns the servo below 127, as in
		// the first test.
		assertTrue(moved()<127);
	}
}
