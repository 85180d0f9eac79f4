package bridaVia.server;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * The server's simulated InterfaceKit, the board named "virtual": one slider per analog input
 * 0..7, range 0..1000, read by getSensorValue.
 */
public class PhidgetFrameSimul extends JFrame {
	private JSlider[] sensors=new JSlider[8];

	public PhidgetFrameSimul() {
		super("Phidget Simulator");
		getContentPane().setLayout(new GridLayout(sensors.length, 2));
		for (int i=0; i<sensors.length; i++) {
			sensors[i]=new JSlider(0, 1000, 0);
			getContentPane().add(new JLabel("Analog input "+i));
			getContentPane().add(sensors[i]);
		}
		setSize(400, 300);
	}

	public int getSensorValue(Integer index) {
		return sensors[index.intValue()].getValue();
	}
}
