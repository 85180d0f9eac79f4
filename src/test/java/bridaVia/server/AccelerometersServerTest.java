/*
 * Starts one server from accelerometers.ini and feeds each of its accelerometer sources: text
 * lines written to pty pairs, a simulated Phidget accelerometer, and a mouse press on
 * SimulatorFrame that reaches the server through a socat-linked pty pair at /dev/CNCA0 and
 * /dev/CNCB0. Readings come back over RMI. coords polls until the wanted X arrives, because each
 * source is read asynchronously. The PID test reads the servo frames that one source's line
 * produces.
 */
package bridaVia.server;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.phidgets.AccelerometerPhidget;
import com.phidgets.Phidget;

import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.PtyPair;
import testutil.Robot;
import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerLib;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.accelerometer.SimulatorFrame;

/**
 * The server from conf/accelerometers.ini: a SparkFun, a Phidget, a CNCA0/CNCB0 pair driven by
 * SimulatorFrame and a PID source moving channel 0 on a Pololu servo board.
 */
public class AccelerometersServerTest {
	private static PtyPair sparkFun, pidSource, servoBoard;
	private static Process cncPair;
	private static RmiToSrvReconnecting srv;

	@BeforeClass
	public static void start() throws Exception {
		sparkFun=new PtyPair("accel");
		pidSource=new PtyPair("accelpid");
		servoBoard=new PtyPair("accelservo");
		// Stale links are removed first, so the wait loop below only sees the links of this socat
		// run.
		new File("/dev/CNCA0").delete();
		new File("/dev/CNCB0").delete();
		cncPair=new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/CNCA0", "pty,raw,echo=0,link=/dev/CNCB0").start();
		while (!new File("/dev/CNCA0").exists() || !new File("/dev/CNCB0").exists()) Thread.sleep(20);
		// also on the System.exit of a refused second server
		Runtime.getRuntime().addShutdownHook(new Thread(cncPair::destroy));
		srv=Robot.startServer(Robot.ini("accelerometers.ini"));
	}

	/**
	 * Polls every 50 ms for up to 5 s until the named coords exist and their X is within 0.001 of
	 * x; on timeout it returns what was last read, so callers still assert the values, and only
	 * null fails here.
	 */
	private static AccelerometerCoords coords(String name, float x) throws Exception {
		long end=System.currentTimeMillis()+5000;
		AccelerometerCoords c=srv.getAccelerometerCoords(name);
		while ((c==null || Math.abs(c.getX()-x)>0.001) && System.currentTimeMillis()<end) {
			Thread.sleep(50);
			c=srv.getAccelerometerCoords(name);
		}
		assertNotNull(name, c);
		return c;
	}

	@Test
	public void sparkFunLinesGiveCoordsRectAndUserCentre() throws Exception {
		// SparkFun lines are space padded and end in CR LF.
		sparkFun.write(" X= 0.300 Y=-0.400 z=0.98  \r\n".getBytes());
		AccelerometerCoords c=coords("SparkFun", 0.3f);
		assertEquals(0.3f, c.getX(), 0);
		assertEquals(-0.4f, c.getY(), 0);
		assertEquals(0.98f, c.getZ(), 0);
		sparkFun.write(" X=-0.200 Y= 0.250 z=1.00  \r\n".getBytes());
		coords("SparkFun", -0.2f);
		AccelerometerMaxRect r=srv.getAccelerometerMaxRect("SparkFun");
		// After the two lines the rectangle spans X −0.2..0.3 and Y −0.4..0.25; 0.8201 is its
		// diagonal, sqrt(0.5² + 0.65²).
		assertArrayEquals(new float[]{-0.2f, 0.3f, -0.4f, 0.25f, 0.8201f},
			new float[]{r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY(), r.getMaxDistFromCorners()}, 0.0001f);

		srv.accelerometerResetUserCenter("SparkFun", 0.1f, 0.2f);
		sparkFun.write(" X= 0.400 Y= 0.200 z=1.00  \r\n".getBytes());
		c=coords("SparkFun", 0.4f);
		assertEquals(0.1f, c.getCenterUX(), 0);
		// With the user centre at (0.1, 0.2), the point (0.4, 0.2) lies at ux 0.3, uy 0, straight
		// along +X, which the test expects as 90 degrees.
		assertEquals(0.3f, c.getUx(), 0.0001);
		assertEquals(0f, c.getUy(), 0.0001);
		assertEquals(90f, c.getUDeg(), 0);
	}

	@Test
	public void phidgetSerialIsPolled() throws Exception {
		// The values are set on the device side of the simulated board, and the server is expected
		// to pick them up by polling.
		AccelerometerPhidget p=Phidget.opened(AccelerometerPhidget.class, 93768);
		p.deviceSetAcceleration(0, -0.5);
		p.deviceSetAcceleration(1, 0.25);
		p.deviceSetAcceleration(2, 1);
		AccelerometerCoords c=coords("Phidget", -0.5f);
		assertEquals(0.25f, c.getY(), 0);
		assertEquals(1f, c.getZ(), 0);
	}

	@Test
	public void simulatorFrameClickReachesTheCncA0Accelerometer() throws Exception {
		SimulatorFrame sf=null;
		for (Frame f : Frame.getFrames()) if (f instanceof SimulatorFrame) sf=(SimulatorFrame) f;
		assertNotNull(sf);
		final Component pp=((BorderLayout) sf.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// The press lands at three quarters of the width and an eighth of the height of the centre
		// panel; the expected coords come from the same screenToCoord conversion on each axis.
		final int x=pp.getWidth()*3/4, y=pp.getHeight()/8;
		// Dispatched on the event thread and waited for, so the press is handled before polling
		// begins.
		SwingUtilities.invokeAndWait(() -> pp.dispatchEvent(new MouseEvent(pp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
		AccelerometerCoords c=coords("Simulated", AccelerometerLib.screenToCoord(x, pp.getWidth()));
		assertEquals(AccelerometerLib.screenToCoord(x, pp.getWidth()), c.getX(), 0.001);
		assertEquals(AccelerometerLib.screenToCoord(y, pp.getHeight()), c.getY(), 0.001);
	}

	@Test
	public void pidSourceMovesItsChannelsBoard() throws Exception {
		servoBoard.drain();
		// x 0.5 against pidReset 0: kP 20 * kS 1 * error -0.5 = -10 a cycle from 127
		pidSource.write(" X= 0.500 Y= 0.000 z=0     \r\n".getBytes());
		// Six bytes are two frames, the first two PID cycles on channel 0: 127 − 10 = 117, then
		// 107.
		byte[] b=servoBoard.read(6, 5000);
		assertArrayEquals(new byte[]{(byte) 0xFF, 0, 117, (byte) 0xFF, 0, 107}, b);
	}
}
