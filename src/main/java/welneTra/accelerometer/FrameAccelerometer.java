/*
 * Window that hosts a single PanelAccelerometer filling a 400 by 400 pixel frame.
 */
package welneTra.accelerometer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

public class FrameAccelerometer extends JFrame {
	private PanelAccelerometer panelAccelerometer;

	public PanelAccelerometer getPanelAccelerometer() {
		return panelAccelerometer;
	}

	private BorderLayout borderLayout1 = new BorderLayout();

	public FrameAccelerometer(String title, String accelerometerName) {
		// The title set here is replaced by the fixed title that jbInit sets.
		super(accelerometerName);
		panelAccelerometer = new PanelAccelerometer(accelerometerName);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		this.setSize(new Dimension(400, 400));
		this.setTitle("Accelerometer");
		this.getContentPane().add(panelAccelerometer, BorderLayout.CENTER);
	}

}
