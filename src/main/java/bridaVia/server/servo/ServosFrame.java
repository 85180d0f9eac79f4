package bridaVia.server.servo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The server's channel simulator: draws every channel through its own paint on a dark background.
 * LaunchCar repaints it on each channel change.
 */
public class ServosFrame extends JFrame {
	private Servos servos;

	public ServosFrame(Servos servos) {
		super("Servos");
		this.servos=servos;
		JPanel p=new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				for (AbsServo s : ServosFrame.this.servos) {
					s.paint(g);
				}
			}
		};
		p.setBackground(Color.darkGray);
		getContentPane().add(p);
		setSize(520, 320);
	}
}
