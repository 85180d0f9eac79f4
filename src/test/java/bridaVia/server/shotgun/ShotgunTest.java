/*
 * Drives the shotgun of turrets.ini through its RMI calls and plays the device by hand. End stops,
 * trigger and jam are inputs of a simulated InterfaceKit, and daemon threads collect the relay and
 * trigger-servo frames into queues. Each test first calls device to set the inputs, switch the
 * relays off and empty both queues, then checks the frames in order with expect. Calls that wait
 * for an end stop or the trigger run on the pool, so the test can change inputs meanwhile;
 * refusals are checked through the plain stub.
 */
package bridaVia.server.shotgun;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;

import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import pattern.rmiProject.RmiUtil;
import testutil.PtyPair;
import testutil.Robot;

/**
 * The shotgun of conf/turrets.ini: relays on a pty pair (KMtronic frames FF, port+1, 01|00), the
 * trigger servo on a pty pair (Pololu frames FF, ch, v), end stops, trigger and jam sensors on the
 * Phidget stand-in.
 */
public class ShotgunTest {
	private static final String S="shotgun 1";
	/**
	 * Input indices on the InterfaceKit.
	 */
	private static final int FRONT=0, BACK=1, TRIGGER=2, JAM=3;
	private static PtyPair relay, servo;
	private static BlockingQueue<int[]> relays, trigger;
	private static RmiToSrvReconnecting srv;
	private static HmServerInterface stub;
	private static InterfaceKitPhidget ik;
	/**
	 * Runs blocking shotgun calls while the test thread flips the inputs they wait for.
	 */
	private static ExecutorService pool=Executors.newCachedThreadPool();

	@BeforeClass
	public static void startServer() throws Exception {
		relay=new PtyPair("turrets-relay");
		servo=new PtyPair("turrets-servo");
		// relays keeps frames for every port; trigger keeps only servo channel 1.
		relays=frames(relay, -1);
		trigger=frames(servo, 1);
		srv=Robot.startServer(Robot.ini("turrets.ini"));
		// the client's join retries a call the server refuses; a plain stub hands the refusal back
		stub=(HmServerInterface) RmiUtil.lookupServerInterface("127.0.0.1", 46099, "ServerInterface");
		ik=Phidget.opened(InterfaceKitPhidget.class, 46010);
	}

	@AfterClass
	public static void closePairs() throws Exception {
		relay.close();
		servo.close();
	}

	/** Frames FF a b the program writes on the pair, as {a, b}; only channel a when a >= 0. */
	private static BlockingQueue<int[]> frames(PtyPair p, int channel) {
		BlockingQueue<int[]> q=new LinkedBlockingQueue<int[]>();
		Thread t=new Thread(() -> {
			while (true) {
				// Reads one byte at a time until FF, so framing is found again after a stray byte;
				// the next two bytes make the frame.
				byte[] b=p.read(1, 1000);
				if (b.length==1 && (b[0]&255)==0xFF) {
					byte[] r=p.read(2, 500);
					// r[0] is a signed byte compared with channel as it is, which is enough for
					// channel 1.
					if (r.length==2 && (channel<0 || r[0]==channel)) q.add(new int[] {r[0]&255, r[1]&255});
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return q;
	}

	private static void expect(BlockingQueue<int[]> q, int a, int b) throws Exception {
		// Waits up to 3 s; if no frame arrives, the failure message names the expected values.
		int[] f=q.poll(3, TimeUnit.SECONDS);
		assertNotNull("no frame, expected "+a+" "+b, f);
		assertArrayEquals(new int[] {a, b}, f);
	}

	/** Device side: end stops, trigger and jam as given; relays all off, no frame pending. */
	private static void device(boolean front, boolean back, boolean loaded, boolean jammed) throws Exception {
		ik.deviceSetInputState(FRONT, front);
		ik.deviceSetInputState(BACK, back);
		ik.deviceSetInputState(TRIGGER, loaded);
		ik.deviceSetInputState(JAM, jammed);
		// Ports 0..4 of relay board 1 give frames with port bytes 1..5.
		for (int p=0; p<5; p++) srv.relaySet(false, "relay board 1", p);
		// Lets the frames of these relaySet calls reach the queue before it is cleared.
		Thread.sleep(300);
		relays.clear();
		trigger.clear();
	}

	@Test
	public void openAndCloseDriveTheRelaysUntilTheEndStops() throws Exception {
		device(true, false, false, false);
		Future<Long> open=pool.submit(() -> srv.shotgunOpenBolt(S));
		// Opening switches port bytes 2..5 on, then 1 on; 1 goes off once the back end stop is
		// reached.
		for (int p=2; p<=5; p++) expect(relays, p, 1);
		expect(relays, 1, 1);
		ik.deviceSetInputState(FRONT, false);
		ik.deviceSetInputState(BACK, true);
		// The call must return within 2 s of the end stops flipping, with a non-negative result.
		assertTrue(open.get(2, TimeUnit.SECONDS)>=0);
		expect(relays, 1, 0);
		assertTrue(srv.getShotgunStatus(S).isBoltOpened());

		Future<Long> close=pool.submit(() -> srv.shotgunCloseBolt(S));
		// Closing switches port bytes 2..5 off, then 1 on.
		for (int p=2; p<=5; p++) expect(relays, p, 0);
		expect(relays, 1, 1);
		ik.deviceSetInputState(BACK, false);
		ik.deviceSetInputState(FRONT, true);
		assertTrue(close.get(2, TimeUnit.SECONDS)>=0);
		expect(relays, 1, 0);
		assertTrue(srv.getShotgunStatus(S).isBoltClosed());
	}

	@Test
	public void fireAndReloadFollowTheTriggerAndTheBolt() throws Exception {
		device(true, false, true, false);
		Future<RifleTiming> reloadFire=pool.submit(() -> srv.shotgunReloadAndFire(S));
		// With the trigger loaded, servo channel 1 goes to 254 and returns to 0 once the trigger
		// input clears.
		expect(trigger, 1, 254);
		ik.deviceSetInputState(TRIGGER, false);
		RifleTiming t=reloadFire.get(2, TimeUnit.SECONDS);
		expect(trigger, 1, 0);
		// From a closed bolt and a loaded trigger, the reload is expected to be reported as not
		// handled.
		assertFalse(t.isReloadHandled());
		assertTrue(t.getFire()>=0 && t.getReloadFire()>=t.getFire());
		// Fire and reload from this state switch no relay.
		assertTrue(relays.isEmpty());

		device(false, true, false, false);
		Future<RifleTiming> reload=pool.submit(() -> srv.shotgunReload(S));
		expect(relays, 1, 1);
		ik.deviceSetInputState(BACK, false);
		ik.deviceSetInputState(FRONT, true);
		t=reload.get(2, TimeUnit.SECONDS);
		// The bolt starts open, so the open step is expected as not handled, with the reload timed
		// no earlier than the close.
		assertFalse(t.isOpenHandled());
		assertTrue(t.getClose()>=0 && t.getReload()>=t.getClose());
	}

	@Test
	public void aBoltMissingItsTimeLimitGetsItsPowerCut() throws Exception {
		device(true, false, false, false);
		long start=System.currentTimeMillis();
		assertEquals(-1, srv.shotgunOpenBolt(S));
		// With the front end stop held, the open fails with −1 after at least 1500 ms, and port
		// byte 1 is switched off after it was switched on.
		assertTrue(System.currentTimeMillis()-start>=1500);
		for (int p=2; p<=5; p++) expect(relays, p, 1);
		expect(relays, 1, 1);
		expect(relays, 1, 0);
	}

	@Test
	public void aJamHoldsTheCloseAndFailsItAfterTwoSeconds() throws Exception {
		device(false, true, false, true);
		Future<Long> close=pool.submit(() -> stub.shotgunCloseBolt(S));
		// While jammed, no relay frame may appear within 1 s.
		assertNull(relays.poll(1, TimeUnit.SECONDS));
		ik.deviceSetInputState(JAM, false);
		expect(relays, 1, 1);
		ik.deviceSetInputState(BACK, false);
		ik.deviceSetInputState(FRONT, true);
		assertTrue(close.get(2, TimeUnit.SECONDS)>=0);

		device(false, true, false, true);
		// With the jam held throughout, the call is refused with message JAM, which the plain stub
		// hands back.
		Exception e=assertThrows(Exception.class, () -> stub.shotgunCloseBolt(S));
		assertEquals("JAM", e.getMessage());
		assertTrue(relays.isEmpty());
	}

	@Test
	public void movesTheStateForbidsAreRefused() throws Exception {
		device(false, true, false, false);
		assertThrows(EBoltAlreadyOpenedException.class, () -> stub.shotgunOpenBolt(S));
		device(true, false, false, false);
		assertThrows(EBoltAlreadyClosedException.class, () -> stub.shotgunCloseBolt(S));
		device(true, false, true, false);
		assertThrows(ETriggerIsLoadedException.class, () -> stub.shotgunOpenBolt(S));
		assertThrows(ETriggerIsLoadedException.class, () -> stub.shotgunReload(S));
		// Refused moves must switch no relay.
		assertTrue(relays.isEmpty());
	}
}
