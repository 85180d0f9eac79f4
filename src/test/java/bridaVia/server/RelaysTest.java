/*
 * Checks the relay boards of relays.ini. Each board's pty pair receives three-byte frames FF, port
 * + 1, 1 or 0. start keeps the first twelve bytes each board got after the server started, and the
 * tests compare later frames with frame. The client's check boxes are found by their text in the
 * open frames, and the server is driven and queried over RMI.
 */
package bridaVia.server;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bridaVia.common.CommonLauncher;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.PtyPair;
import testutil.Robot;

/**
 * conf/relays.ini: two KMtronic boards and a pololu servo on pty pairs, the server and the client
 * in this JVM. The servo channel's power relay is port 2 of board 1; board 2's "Pump" (port 2) is
 * switched off after 3000 ms without use.
 */
public class RelaysTest {
	private static PtyPair relay1, relay2, servo;
	private static RmiToSrvReconnecting srv;
	/**
	 * The first 12 bytes each board got within 3 s of the server starting, read before the client
	 * is launched.
	 */
	private static byte[] start1, start2;

	@BeforeClass
	public static void start() throws Exception {
		relay1=new PtyPair("relay1");
		relay2=new PtyPair("relay2");
		servo=new PtyPair("relayservo");
		String ini=Robot.ini("relays.ini");
		srv=Robot.startServer(ini);
		start1=relay1.read(12, 3000);
		start2=relay2.read(12, 3000);
		CommonLauncher.main(Robot.args("client", ini));
	}

	@AfterClass
	public static void stop() throws Exception {
		relay1.close();
		relay2.close();
		servo.close();
	}

	/**
	 * port is the byte on the wire, one more than the server's port index; server port 3 gives
	 * frame(4, ...).
	 */
	private static byte[] frame(int port, int on) {
		return new byte[] {(byte) 0xFF, (byte) port, (byte) on};
	}

	private static JCheckBox checkBox(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JCheckBox && text.equals(((JCheckBox) k).getText())) return (JCheckBox) k;
			if (k instanceof Container) {
				JCheckBox r=checkBox((Container) k, text);
				if (r!=null) return r;
			}
		}
		return null;
	}

	@Test
	public void startSwitchesEveryPortOfEachBoardOff() {
		byte[] off=new byte[12];
		// Four frames FF n 00, for n = 1..4, at offsets 0, 3, 6 and 9.
		for (int n=1; n<=4; n++) System.arraycopy(frame(n, 0), 0, off, n*3-3, 3);
		assertArrayEquals(off, start1);
		assertArrayEquals(off, start2);
	}

	@Test
	public void checkBoxSwitchesItsOwnBoardAndFollowsTheServer() throws Exception {
		JCheckBox fan=null;
		for (Frame f : Frame.getFrames()) if (fan==null) fan=checkBox(f, "Fan");
		relay1.drain();
		relay2.drain();
		// doClick runs on the event thread, as a real click would.
		SwingUtilities.invokeAndWait(fan::doClick);
		assertArrayEquals(frame(4, 1), relay2.read(3, 2000));
		assertTrue(srv.relayGetStatus("relay board 2", 3));
		assertFalse(srv.relayGetStatus("relay board 1", 3));
		// switched off elsewhere: the server's onRelayValue callback unticks the box
		srv.relaySet(false, "relay board 2", 3);
		assertArrayEquals(frame(4, 0), relay2.read(3, 2000));
		// The callback reaches the client asynchronously, so the box gets up to 100 × 100 ms = 10
		// s to clear.
		for (int i=0; i<100 && fan.isSelected(); i++) Thread.sleep(100);
		assertFalse(fan.isSelected());
		assertEquals(0, relay1.read(3, 300).length);
	}

	@Test
	public void inactivityRuleSwitchesOffItsOwnBoardOnly() throws Exception {
		// Moving channel 0 switches board 1's port 2 on; the pause lets that frame arrive so the
		// drain discards it.
		srv.setChannelRelativeValue(0, 0);
		Thread.sleep(1000);
		relay1.drain();
		srv.relaySet(true, "relay board 2", 2);
		assertArrayEquals(frame(3, 1), relay2.read(3, 2000));
		// The off frame must arrive within 5 s, after the 3000 ms without use.
		assertArrayEquals(frame(3, 0), relay2.read(3, 5000));
		// board 1's port 2 (the servo's relay) is not board 2's "Pump"
		assertEquals(0, relay1.read(3, 1000).length);
		assertTrue(srv.relayGetStatus("relay board 1", 2));
	}

	@Test
	public void channelSwitchesItsRelayOnForItsBoardWrite() throws Exception {
		// Port 2 is switched off first, so the channel's move must switch it on again and produce
		// a frame to check.
		srv.relaySet(false, "relay board 1", 2);
		relay1.drain();
		servo.drain();
		srv.setChannelRelativeValue(0, 1);
		assertArrayEquals(frame(3, 1), relay1.read(3, 2000));
		byte[] s=servo.read(3, 2000);
		assertEquals(3, s.length);
		assertEquals((byte) 0xFF, s[0]);
		assertEquals(0, s[1]);
	}
}
