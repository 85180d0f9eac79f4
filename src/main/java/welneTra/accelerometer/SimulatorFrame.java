/*
 * Lets the user fake accelerometer output by pressing or dragging the mouse on a black panel. Each
 * point is turned into accelerometer coordinates, written into a text line with X, Y and a zero z,
 * and sent through the AbstractCommunicator. With the toggle off, each mouse event sends the line
 * once; with it on, a daemon Th thread resends the latest line in a loop. The mouse handlers and
 * the thread share sendString, and lastXClick/lastYClick keep the marker the panel draws.
 */
package welneTra.accelerometer;

import communication.AbstractCommunicator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.NumberFormat;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import pattern.loop.StoppableThread;

public class SimulatorFrame extends JFrame {
	/**
	 * Sender loop: next always returns true, so it runs until stopped; each cycle sends sendString
	 * and waits 300 ms, and does nothing while no point has been picked.
	 */
	private class Th extends StoppableThread {

		public Th() {
			super("Accelerometer Serial Send Simulator");
			setDaemon(true);
		}

		@Override
		public boolean next() {
			return true;
		}

		@Override
		public void doOneCycle() throws Exception {
			if(sendString != null) {
				sc.send(sendString.getBytes());
				Thread.sleep(300);
			}
		}
		
	}
	
	private Th th;
	private static Logger l = Logger.getLogger(SimulatorFrame.class.getName());
	private AbstractCommunicator sc;
	/**
	 * Last line built by onPoint; null until the first press or drag.
	 */
	private String sendString = null;
	private int lastXClick = 0;
	private int lastYClick = 0;
	private JPanel jPanel1 = new JPanel();
	private JToggleButton btnContinuousSend = new JToggleButton();

	private void btnContinuousSend_actionPerformed(ActionEvent e) {
		if(this.th != null) {
			// The old sender is stopped on every toggle; a new one starts only when the button is
			// now selected.
			this.th.stopThisShit();
		}
		this.th = null;
		if(this.btnContinuousSend.isSelected()) {
			this.th = new Th();
			this.th.start();
		}
	}

	private class JPanelPaint extends JPanel {
		
		public JPanelPaint() {
			this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					JPanelPaint.this.this_mousePressed(e);
				}
			});
			this.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {
					JPanelPaint.this.this_mouseDragged(e);
				}
			});
		}
		
		
		@Override
		public void paint(Graphics g) {
			int w = getWidth();
			int h = getHeight();
			g.setColor(Color.black);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.green);
			AccelerometerLib.drawPoint(g, lastXClick, lastYClick);
			
			AccelerometerLib.drawCross(g, w, h);
		}
		
		private void onPoint(int x, int y) throws Exception {
			lastXClick = x;
			lastYClick = y;
			int w = getWidth();
			int h = getHeight();
			float accX = AccelerometerLib.screenToCoord(x, w);
			float accY = AccelerometerLib.screenToCoord(y, h);
			
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
			nf.setGroupingUsed(false);
			
			// E.g. accX 0.25 and accY -0.1 give " X= 0.250 Y=-0.100 z=0     \r\n"; non-negative
			// values get a space in place of the minus sign.
			sendString = " X=" + (accX >= 0 ? " " : "") + nf.format(accX) + " Y=" + (accY >= 0 ? " " : "") + nf.format(accY) + " z=0     \r\n";
			// Locales with a decimal comma would give 0,250; the replacement forces dots.
			sendString = sendString.replaceAll(",", ".");
			// In continuous mode the Th thread does the sending, so only the stored line changes
			// here.
			if(!btnContinuousSend.isSelected()) {
				sc.send(sendString.getBytes());
			}
			l.fine(accX + " " + accY + " " + sendString);
			repaint();
		}
		
		private void this_mouseDragged(MouseEvent e) {
			try {
				onPoint(e.getX(), e.getY());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private void this_mousePressed(MouseEvent e) {
			try {
				onPoint(e.getX(), e.getY());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private JPanel pp = new JPanelPaint();
	
	public SimulatorFrame(AbstractCommunicator sc) {
		super("Manual Accelerometer Simulator");
		this.sc = sc;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(400, 400));
		this.btnContinuousSend.setText("Continuous Send");
		this.btnContinuousSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnContinuousSend_actionPerformed(e);
			}
		});
		getContentPane().add(pp, BorderLayout.CENTER);
		jPanel1.add(btnContinuousSend, null);
		getContentPane().add(jPanel1, BorderLayout.NORTH);
	}
}
