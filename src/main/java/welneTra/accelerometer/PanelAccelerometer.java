/*
 * Panel with the painted accelerometer view in the center and a Set Center toggle above it. While
 * the toggle is selected, each mouse click on the painted view sends the click's pixel position to
 * the painter's resetCenter.
 */
package welneTra.accelerometer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PanelAccelerometer extends JPanel {
	private BorderLayout borderLayout1 = new BorderLayout();
	private PanelAccelerometerPaint p = new PanelAccelerometerPaint();
	private JPanel extPanel = new JPanel();
	private JToggleButton btnSetCenter = new JToggleButton();
	private String accelerometerName;
	
	public PanelAccelerometer(String accelerometerName) {
		super();
		this.accelerometerName=accelerometerName;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(p, BorderLayout.CENTER);
		extPanel.add(btnSetCenter, null);
		this.add(extPanel, BorderLayout.NORTH);
		btnSetCenter.setText("Set Center");
		// Not focusable, so pressing it does not take keyboard focus away from other components.
		btnSetCenter.setFocusable(false);
		p.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				panelAccelerometer_mouseClicked(e);
			}
		});
	}

	public PanelAccelerometerPaint getPaint() {
		return this.p;
	}

	private void panelAccelerometer_mouseClicked(MouseEvent e) {
		try{
			// Clicks made while the toggle is off are ignored. The toggle stays selected after a
			// click, so each further click resets the center again.
			if (btnSetCenter.isSelected()) {
				p.resetCenter(e.getX(), e.getY());
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setAccelerometerName(String accelerometerName) {
		this.accelerometerName = accelerometerName;
	}

	public String getAccelerometerName() {
		return accelerometerName;
	}
}
