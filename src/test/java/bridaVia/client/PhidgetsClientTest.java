/*
 * Runs the phidgets server and client in this JVM and drives their simulated boards. The robot's
 * InterfaceKit and encoders feed the server, the operator's InterfaceKit feeds the client, and the
 * servo board's output is read back as three-byte frames from a pty pair. start must run before
 * any test, since each test uses the shared boards, the server handle or the client's windows.
 * Results are checked on the pty, on the boards' output states, through RMI calls on the server,
 * or by searching the Swing labels of the client's open frames.
 */
package bridaVia.client;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.phidgets.EncoderPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;

import bridaVia.common.CommonLauncher;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.PtyPair;
import testutil.Robot;

/**
 * conf/phidgets-server.ini and conf/phidgets-client.ini, the server and the client in this JVM:
 * the robot's InterfaceKit 1001 and encoders 2001, the operator's InterfaceKit 3001, the servo
 * channel 0 on a pty pair.
 */
public class PhidgetsClientTest {
	/**
	 * The servo board's side of the pair; the FF 00 v frames for channel 0 arrive here.
	 */
	private static PtyPair servo;
	private static RmiToSrvReconnecting srv;
	private static String serverIni;
	private static InterfaceKitPhidget robot, desk;

	@BeforeClass
	public static void start() throws Exception {
		servo=new PtyPair("phservo");
		serverIni=Robot.ini("phidgets-server.ini");
		srv=Robot.startServer(serverIni);
		robot=Phidget.opened(InterfaceKitPhidget.class, 1001);
		// Sensor 6 of the robot board is set before the client starts, so the readouts test can
		// expect 420 on screen without setting it again.
		robot.deviceSetSensorValue(6, 420);
		CommonLauncher.main(Robot.args("client", Robot.ini("phidgets-client.ini")));
		desk=Phidget.opened(InterfaceKitPhidget.class, 3001);
	}

	@AfterClass
	public static void stop() throws Exception {
		servo.close();
	}

	/** True when the servo board gets the frame FF 00 v within 10 s. */
	private static boolean servoReaches(int v) {
		long end=System.currentTimeMillis()+10000;
		while (System.currentTimeMillis()<end) {
			// Reads one frame at a time with a 500 ms timeout, so the deadline is checked at least
			// that often; a short read after a timeout is skipped.
			byte[] f=servo.read(3, 500);
			if (f.length==3 && (f[2]&0xFF)==v) return true;
		}
		return false;
	}

	/**
	 * Depth-first search through c's components for the first JLabel whose text starts with start;
	 * returns that label's whole text, or null when none matches.
	 */
	private static String label(Container c, String start) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && ((JLabel) k).getText().startsWith(start)) return ((JLabel) k).getText();
			String r=k instanceof Container ? label((Container) k, start) : null;
			if (r!=null) return r;
		}
		return null;
	}

	/** Waits up to ms for a label of the client's window reading text. */
	private static boolean shown(String text, long ms) throws Exception {
		long end=System.currentTimeMillis()+ms;
		do {
			for (Frame f : Frame.getFrames())
				if (text.equals(label(f, text))) return true;
			Thread.sleep(200);
		} while (System.currentTimeMillis()<end);
		return false;
	}

	@Test
	public void sensorMovesItsChannelWhileItsSwitchIsOn() throws Exception {
		servo.drain();
		desk.deviceSetSensorValue(0, 790);
		// With switch 0 off, a sensor change must produce no frame within a second.
		assertEquals("switch never on", 0, servo.read(3, 1000).length);
		desk.deviceSetInputState(0, true);
		// The switch input is mirrored on output 0 of the same board.
		assertTrue(desk.getOutputState(0));
		desk.deviceSetSensorValue(0, 800);
		// The expected frames are sensor 800 to 0xBE, 550 to 0x7F and 200 to 0x40.
		assertTrue(servoReaches(0xBE));
		desk.deviceSetSensorValue(0, 550);
		assertTrue("free centre", servoReaches(0x7F));
		desk.deviceSetSensorValue(0, 200);
		assertTrue(servoReaches(0x40));
		desk.deviceSetInputState(0, false);
		assertFalse(desk.getOutputState(0));
		// Switching off brings the channel back to 0x7F even though the sensor still reads 200.
		assertTrue("parked", servoReaches(0x7F));
	}

	@Test
	public void errorLineAndStackTracePulseTheErrorOutput() throws Exception {
		System.err.println("PhidgetsClientTest: an error line");
		Thread.sleep(500);
		// Output 1 must be on within 500 ms of the line reaching System.err; the loop then allows
		// up to 30 × 200 ms = 6 s for it to go off before the stack trace is tried.
		assertTrue(desk.getOutputState(1));
		for (int i=0; i<30 && desk.getOutputState(1); i++) Thread.sleep(200);
		assertFalse(desk.getOutputState(1));
		new Exception("PhidgetsClientTest: a stack trace").printStackTrace();
		Thread.sleep(500);
		assertTrue(desk.getOutputState(1));
	}

	@Test
	public void readoutsShowTheRobotBoardsSensors() throws Exception {
		// An unknown board name gives null rather than an exception.
		assertNull(srv.getSensorValue("phidgets board 9", 0, false));
		robot.deviceSetSensorValue(0, 700);
		assertEquals(Integer.valueOf(700), srv.getSensorValue("phidgets board 0", 0, false));
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// Formatted with the default locale and two decimals, so the expected text follows the
		// locale's decimal separator; the readout gets up to 7 s to refresh.
		assertTrue(shown(nf.format(14.68)+"V", 7000));
		assertTrue(shown("420", 1000));
	}

	@Test
	public void encodersTurnTheHeadingUntilPositionReset() throws Exception {
		EncoderPhidget en=Phidget.opened(EncoderPhidget.class, 2001);
		assertTrue(en.getEnabled(0) && en.getEnabled(1));
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(3);
		// The zero heading as the label shows it, with three integer digits and two decimals, for
		// example "Heading: 000.00°" in a locale with a dot separator.
		String zero="Heading: "+nf.format(0)+"\u00B0";
		for (int i=0; i<5; i++) {
			// Five rounds of +20 on encoder 0 and −5 on encoder 1, 300 ms apart, turn the heading
			// away from zero.
			en.deviceMoveEncoder(0, 20);
			en.deviceMoveEncoder(1, -5);
			Thread.sleep(300);
		}
		assertNotEquals(0.0, srv.getHeadingRadians(), 0.001);
		// The label must stay away from zero for the whole 1.5 s, so a false here means shown
		// polled until its deadline.
		assertFalse(shown(zero, 1500));
		srv.resetPosition();
		assertTrue(shown(zero, 2000));
		assertEquals(0.0, srv.getEncodersSerial()[0].getAbsTotCounts(), 0);
		srv.setWeelsDistance(40.0);
		assertEquals(40.0, srv.getEncodedCmWheelsDistance(), 0);
		// The new wheel distance is expected to be written into the server's ini file on disk as
		// well.
		assertTrue(new String(Files.readAllBytes(Paths.get(serverIni))).contains("encodedWheelsDistance=40"));
	}
}
