/*
 * Swing window for testing an EngineServo and a Pid by hand. Three sliders drive them: manual
 * power as a percentage to the engine, counter force to the engine's counter power, and target
 * position to Pid.setTargetPosition. Five labels and a progress bar show the values that come back
 * through the listener callbacks, each formatted with three fraction digits. The frame does not
 * register itself, so the owner must add it to the engine with addInterface and pass the Pid with
 * setPid.
 */
package bridaVia.pid;

import bridaVia.server.autoMotion.Pid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class FramePid extends JFrame implements IPidInterface, IServoEngineListener {
	/**
	 * Shared by all instances, and every constructor call resets it to exactly three fraction
	 * digits in the default locale, so 127 shows as 127.000.
	 */
	private static final NumberFormat nf = NumberFormat.getInstance();
	private JPanel jPanel1;
	private JProgressBar progressBarPosition;
	private JSlider sliderEngPower;
	private VerticalFlowLayout verticalFlowLayout1;
	private EngineServo engineServo;
	private JPanel jPanel2;
	private JLabel labPower;
	private JLabel labPosition;
	private JLabel labSpeed;
	private JSlider sliderCounterForce;
	private JLabel labCounterPower;
	private JTabbedPane jTabbedPane1;
	private Pid pid;
	private JSlider sliderPosition;
	private JLabel labPidTarget;

	/**
	 * Every component is created before jbInit lays them out. A layout failure is printed rather
	 * than thrown, which can leave the frame partly built.
	 */
	public FramePid(EngineServo engineServo) {
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
		this.jPanel1 = new JPanel(new BorderLayout());
		this.progressBarPosition = new JProgressBar();
		this.sliderEngPower = new JSlider();
		this.verticalFlowLayout1 = new VerticalFlowLayout();
		this.jPanel2 = new JPanel();
		this.labPower = new JLabel();
		this.labPosition = new JLabel();
		this.labSpeed = new JLabel();
		this.sliderCounterForce = new JSlider();
		this.labCounterPower = new JLabel();
		this.jTabbedPane1 = new JTabbedPane();
		this.sliderPosition = new JSlider();
		this.labPidTarget = new JLabel();
		this.engineServo = engineServo;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(800, 600));
		jPanel1.setLayout(verticalFlowLayout1);
		progressBarPosition.setBorder(BorderFactory.createTitledBorder("Engine / Servo position"));
		sliderEngPower.setBorder(BorderFactory.createTitledBorder("Engine power - Manual"));
		// A default JSlider spans 0–100 and starts at 50, so its value is used directly as the
		// engine percentage. The listener fires on every change, including during a drag.
		sliderEngPower.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					int value = sliderEngPower.getValue();
					engineServo.setValueAsPercentual(value);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		labPower.setBorder(BorderFactory.createTitledBorder("Power"));
		labPower.setPreferredSize(new java.awt.Dimension(65, 38));
		labPosition.setBorder(BorderFactory.createTitledBorder("Position"));
		labPosition.setPreferredSize(new java.awt.Dimension(60, 38));
		labSpeed.setBorder(BorderFactory.createTitledBorder("Speed"));
		labSpeed.setPreferredSize(new java.awt.Dimension(65, 38));
		sliderCounterForce.setBorder(BorderFactory.createTitledBorder("Counter force"));
		// At the default position of 50, the counter power maps to about 0, which matches the
		// label's starting text.
		sliderCounterForce.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				engineServo.setCounterPowerAsPercentual(sliderCounterForce.getValue());
			}
		});
		labCounterPower.setBorder(BorderFactory.createTitledBorder("Counter Force"));
		labCounterPower.setText("0");
		labCounterPower.setPreferredSize(new java.awt.Dimension(90, 38));
		sliderPosition.setBorder(BorderFactory.createTitledBorder("PID Target Position"));
		// pid stays null until setPid is called; a move before then throws inside this handler and
		// the error is only printed.
		sliderPosition.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				try {
					float f = sliderPosition.getValue();
					pid.setTargetPosition(f);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		labPidTarget.setBorder(BorderFactory.createTitledBorder("PID Target"));
		labPidTarget.setPreferredSize(new java.awt.Dimension(70, 38));
		jPanel1.add(progressBarPosition);
		jPanel1.add(sliderEngPower);
		jPanel2.add(labPower, null);
		jPanel2.add(labPosition, null);
		jPanel2.add(labSpeed, null);
		jPanel2.add(labCounterPower, null);
		jPanel2.add(labPidTarget, null);
		jPanel1.add(jPanel2, null);
		jPanel1.add(sliderCounterForce, null);
		jPanel1.add(sliderPosition, null);
		// All controls sit on a single tab, with jPanel1 stacking them in the order they were
		// added.
		jTabbedPane1.addTab("PID Test", jPanel1);
		this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
	}

	public JLabel getLabPower() {
		return labPower;
	}

	public JLabel getLabPosition() {
		return labPosition;
	}

	public JLabel getLabSpeed() {
		return labSpeed;
	}

	public JLabel getLabCounterPower() {
		return labCounterPower;
	}

	/**
	 * Setting the slider fires its change listener, so the value also reaches the engine as a
	 * percentage. The fraction is truncated, so 62.9 becomes 62.
	 */
	public void setPowerAsPercentual50(float value) {
		this.sliderEngPower.setValue((int) value);
	} // of setPowerAsPercentual50

	public void setPid(Pid pid) {
		this.pid = pid;
	}

	/**
	 * This and the next three methods are the IServoEngineListener callbacks that the engine calls
	 * after each update.
	 */
	@Override
	public void onPowerChanged(float value) {
		this.labPower.setText(nf.format(value));
	}

	@Override
	public void onPositionChanged(float value) {
		this.labPosition.setText(nf.format(value));
		// JProgressBar defaults to 0–100, the same range as the engine's clamped position. The
		// cast drops the fraction, so 42.9 shows as 42.
		this.progressBarPosition.setValue((int) value);
	}

	@Override
	public void onSpeedChanged(float value) {
		this.labSpeed.setText(nf.format(value));
	}

	@Override
	public void onCounterPowerChanged(float value) {
		this.labCounterPower.setText(nf.format(value));
	}

	/**
	 * Comes through IPidInterface, unlike the four engine callbacks above.
	 */
	@Override
	public void onTargetChanged(float value) {
		this.labPidTarget.setText(nf.format(value));
	} // of onTargetChanged
}
