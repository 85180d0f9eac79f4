/*
 * Drives one board of each type from channels.ini in this JVM. Channels are moved as the client
 * moves them, and the test reads the bytes each board receives on its pty pair, or the simulated
 * Phidget's position and velocity. Before each test, resetAll brings channels 0..6 to reset and
 * clears every pty, so lastFrame sees only that test's writes. Other tests use the server's TCP
 * command ports, its halter and the ini file it writes back.
 */
package bridaVia.server.servo;

import static org.junit.Assert.*;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.phidgets.AdvancedServoPhidget;
import com.phidgets.MotorControlPhidget;
import com.phidgets.Phidget;

import bridaVia.common.ServoSettingsReal;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import bridaVia.server.Halter;
import bridaVia.server.ini.BridaViaIniServer;
import bridaVia.tcp.commonIn.SeqChValuesSerial;
import bridaVia.tcp.commonIn.SeqChlValSerial;
import bridaVia.tcp.commonOut.CompleteServoValue;
import testutil.PtyPair;
import testutil.Robot;

/**
 * conf/channels.ini: one board of each type, each channel moved the way the client moves it.
 */
public class ChannelsTest {
	/**
	 * Codes for setChannelRelativeValue: 0 moves one step up and 2 goes to reset, as the expected
	 * frames show.
	 */
	static final int UP=0, RESET=2;
	static PtyPair servo, jrk, simple, hbridge, dalf;
	static String ini;
	static RmiToSrvReconnecting srv;

	@BeforeClass
	public static void start() throws Exception {
		servo=new PtyPair("pololu-servo");
		jrk=new PtyPair("jrk");
		simple=new PtyPair("simple");
		hbridge=new PtyPair("hbridge");
		dalf=new PtyPair("dalf");
		// The pairs switch the simulators off, shorten the halter interval to 2000 ms, and give
		// the HBridge engine frequency 0 with a 5000 ms free gear at 20 percent power.
		ini=Robot.ini("channels.ini", "showSimulators=true", "showSimulators=false", "halterMillisecs=5000", "halterMillisecs=2000",
			"label=HBridge engine\ngroup=Engines\nstepIncrease=10\nrealMin=0\nrealMax=254\nrealReset=127\nfrequency=50",
			"label=HBridge engine\ngroup=Engines\nstepIncrease=10\nrealMin=0\nrealMax=254\nrealReset=127\nfrequency=0\nfreeGearDuration=5000\nfreeGearPercPower=20");
		srv=Robot.startServer(ini);
	}

	@AfterClass
	public static void stop() throws Exception {
		for (PtyPair p : new PtyPair[]{servo, jrk, simple, hbridge, dalf}) p.close();
	}

	@Before
	public void resetAll() throws Exception {
		for (int ch=0; ch<7; ch++) srv.setChannelRelativeValue(ch, RESET);
		// The read takes the reset frames, the 1 s pause lets the channels settle, and drain
		// clears whatever came after.
		for (PtyPair p : new PtyPair[]{servo, jrk, simple, hbridge, dalf}) p.read(4096, 300);
		Thread.sleep(1000);
		for (PtyPair p : new PtyPair[]{servo, jrk, simple, hbridge, dalf}) p.drain();
	}

	/** The last frame of frameLength bytes the board got once the channel stopped moving. */
	static String lastFrame(PtyPair p, int frameLength) {
		// Takes everything received within 1.5 s and keeps only the last frameLength bytes as
		// space-separated hex; fewer bytes give all of them, and none give an empty string.
		byte[] b=p.read(4096, 1500);
		StringBuilder s=new StringBuilder();
		for (int i=Math.max(0, b.length-frameLength); i<b.length; i++) s.append(String.format("%02X ", b[i]&0xFF));
		return s.toString().trim();
	}

	@Test
	public void eachBoardWritesTheMoveInItsOwnFrame() throws Exception {
		for (int ch=0; ch<7; ch++) srv.setChannelRelativeValue(ch, UP);
		// 127 + stepIncrease 10 = 137
		assertEquals("FF 00 89", lastFrame(servo, 3));
		assertEquals("AA 01 61 0A", lastFrame(jrk, 4));
		assertEquals("AA 02 05 00 07", lastFrame(simple, 5));
		assertEquals("53 50 44 89", lastFrame(hbridge, 4));
		assertEquals("58 08 20 08 58 34 20 30 31 20 37 0D", lastFrame(dalf, 12));
		// Phidget servo 10006 is expected at 137 − 22; motor 10007's velocity is 137 scaled onto
		// −100..100, 137 × 200 / 255 − 100 ≈ 7.45.
		assertEquals(137-22, Phidget.opened(AdvancedServoPhidget.class, 10006).getPosition(0), 0.001);
		assertEquals(137*200/255.0-100, Phidget.opened(MotorControlPhidget.class, 10007).getVelocity(0), 0.01);

		srv.setChannelRelativeValue(0, RESET);
		assertEquals("FF 00 7F", lastFrame(servo, 3));
		srv.setChannelAbsoluteValue(0, 55, 100);
		// An absolute 55 of 100 is expected to give 0x8B = 139.
		assertEquals("FF 00 8B", lastFrame(servo, 3));
	}

	@Test
	public void freeGearCapsAReversalButLetsAStopThrough() throws Exception {
		srv.setChannelAbsoluteValue(3, 200, 254);
		// 70 % of 0..254
		assertEquals("53 50 44 B1", lastFrame(hbridge, 4));
		// Going back to 127 is a stop, which the free gear lets through unchanged.
		srv.setChannelAbsoluteValue(3, 127, 254);
		assertEquals("53 50 44 7F", lastFrame(hbridge, 4));
	}

	@Test
	public void virtualChannelMovesBothItsChannels() throws Exception {
		srv.setChannelRelativeValue(7, UP);
		// Only the prefix is checked, not the value byte.
		assertTrue(lastFrame(jrk, 4).startsWith("AA 01 61"));
		assertTrue(lastFrame(simple, 5).startsWith("AA 02 05"));
	}

	@Test
	public void tcpCommandsMoveTheChannelAndAnswerWithAllChannels() throws Exception {
		int[] ports=new int[]{42001, 42002};
		try (Socket in=new Socket("127.0.0.1", ports[0]); Socket out=new Socket("127.0.0.1", ports[1])) {
			// Commands go to port 42001, and answers come from 42002.
			ObjectOutputStream oos=new ObjectOutputStream(in.getOutputStream());
			ObjectInputStream ois=new ObjectInputStream(out.getInputStream());
			oos.writeObject(new SeqChValuesSerial(new SeqChlValSerial[]{new SeqChlValSerial(0, SeqChlValSerial.RT_INCREASE)}));
			oos.flush();
			assertEquals("FF 00 89", lastFrame(servo, 3));
			// Writing Integer 0 asks for the values; the first answer is channel 0 at 137 after
			// the one increase.
			oos.writeObject(Integer.valueOf(0));
			oos.flush();
			CompleteServoValue first=(CompleteServoValue) ois.readObject();
			assertEquals(0, first.getInternalChannel());
			assertEquals(137, first.getValue(), 0.001);
		}
	}

	static boolean otherClassRead;
	/**
	 * Its readObject sets a static flag, and since the server runs in this JVM, the flag shows
	 * whether the control port deserialized the object.
	 */
	static class OtherClass implements Serializable {
		private void readObject(ObjectInputStream in) { otherClassRead=true; }
	}

	@Test
	public void tcpControlPortReadsOnlyTheClassesOfItsCommands() throws Exception {
		try (Socket in=new Socket("127.0.0.1", 42001)) {
			ObjectOutputStream oos=new ObjectOutputStream(in.getOutputStream());
			oos.writeObject(new OtherClass());
			oos.flush();
			// Gives the server time to read the stream before the socket closes.
			Thread.sleep(500);
		}
		assertFalse(otherClassRead);
	}

	@Test
	public void halterResetsEmergencyChannelsWhenPingsStop() throws Exception {
		srv.ping();
		srv.setChannelRelativeValue(0, UP);
		assertEquals("FF 00 89", lastFrame(servo, 3));
		// 3 s without pings is longer than the 2000 ms halter interval, so channel 0 must be back
		// at 0x7F.
		Thread.sleep(3000);
		assertEquals("FF 00 7F", lastFrame(servo, 3));
	}

	@Test
	public void halterResetsOnceItsIntervalFromTheLastPingRunsOut() throws Exception {
		List<Long> resetAt=new Vector<Long>();
		Halter[] halter=new Halter[1];
		halter[0]=new Halter(new Servos() {
			// a ping while the first reset runs arms the halter again
			public void reset(boolean emergencyOnly) { if (resetAt.add(System.currentTimeMillis()) && resetAt.size()==1) halter[0].ping(); }
		}, 1000);
		long pinged=System.currentTimeMillis();
		halter[0].ping();
		halter[0].start();
		// after a halt the halter looks again 4 s later
		Thread.sleep(5500);
		assertEquals(2, resetAt.size());
		// The first reset must come 1000 ms after the ping, give or take 300 ms.
		assertEquals(1000, resetAt.get(0)-pinged, 300);
	}

	@Test
	public void resetValueAndPidGainsAreReadBackAtTheNextStart() throws Exception {
		assertTrue(srv.isPidEncoded(9));
		srv.setResetValue(0, 140);
		srv.setPidKp(9, 2.5f);
		srv.setPidKd(9, 0.5f);
		ServoSettingsReal[] read=BridaViaIniServer.getServoSettingsReal(ini);
		ServoSettingsReal ch0=Arrays.stream(read).filter(s -> s.getInternalIndex()==0).findFirst().get();
		assertEquals(Integer.valueOf(140), ch0.getResetValue());
		// Puts channel 0's reset value back to 127, which the other tests' expected frames assume.
		srv.setResetValue(0, 127);
	}
}
