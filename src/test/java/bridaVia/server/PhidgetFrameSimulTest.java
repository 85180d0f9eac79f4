/*
 * Starts the server from phidgets-simul.ini in this JVM, moves one slider of its PhidgetFrameSimul
 * window, and checks over RMI that the virtual board reports the slider's value while an untouched
 * sensor stays at 0.
 */
package bridaVia.server;

import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.Robot;

public class PhidgetFrameSimulTest {

	@Test
	public void simulatorSliderIsWhatTheVirtualBoardAnswers() throws Exception {
		RmiToSrvReconnecting srv=Robot.startServer(Robot.ini("phidgets-simul.ini"));
		PhidgetFrameSimul f=null;
		for (Frame k : Frame.getFrames())
			if (k instanceof PhidgetFrameSimul) f=(PhidgetFrameSimul) k;
		assertNotNull(f);
		int n=0;
		for (java.awt.Component c : f.getContentPane().getComponents())
			if (c instanceof JSlider && n++==3) {
				JSlider s=(JSlider) c;
				SwingUtilities.invokeAndWait(() -> s.setValue(420));
			}
		assertEquals(Integer.valueOf(420), srv.getSensorValue("virtual", 3, true));
		assertEquals(Integer.valueOf(0), srv.getSensorValue("virtual", 2, false));
	}
}
