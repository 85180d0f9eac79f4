/*
 * Builds and maintains the client's Swing status window. The constructor stores the configuration
 * and the server handle and adds one channel panel per servo setting. jbInit then lays out the
 * tabs, and the constructor starts updater threads that push light, temperature and relay readings
 * back through the public setters. User actions (kill buttons, relay checkboxes, reset position,
 * wheel distance, typed keys) become calls on the server interface. Incoming values reach the
 * right panel through setters that look it up by channel number, internal id or config name. The
 * webcam button opens a separate frame with its own receiver, and closing the main window
 * unregisters the client and exits the JVM.
 */
package bridaVia.client;

import bridaVia.client.autoMotion.ISpeedVisualizer;
import bridaVia.client.poller.DataContinuousRotation;
import bridaVia.client.updaters.GeneralUpdater;
import bridaVia.client.updaters.PhidgetLightUpdater;
import bridaVia.client.updaters.PhidgetTempUpdater;
import bridaVia.client.updaters.PhidgetUpdater;
import bridaVia.client.updaters.RelayStatusUpdater;
import bridaVia.common.EncoderSerial;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.ini.IniBoard;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.turret.IniTurret;
import bridaVia.tcp.client.IWebcamFrameEvents;
import bridaVia.tcp.client.WebcamReceiveFrame;
import bridaVia.tcp.client.WebcamReceiver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import pattern.rmiProject.RmiEndpoint;

import welneTra.accelerometer.PanelAccelerometer;
import welneTra.accelerometer.PanelAccelerometers;
import welneTra.relay.IniBoardPort;
import welneTra.relay.IniRelayPorts;

/**
 * Passed as "this" to the Phidget and relay updaters, the webcam receiver and the webcam frame,
 * which call back into the public setters below.
 */
public class FrameStats extends JFrame implements IWebcamFrameEvents, ISpeedVisualizer {
  private static Logger l = Logger.getLogger(FrameStats.class.getName());
  /**
   * Shared by every instance; the constructor fixes it to exactly two fraction digits for
   * onEncoder, so 3.14159 prints as "3.14" with the locale's decimal separator.
   */
  private static NumberFormat nf = NumberFormat.getInstance();
  private RmiEndpoint clientEndpoint;

  private JPanel panRelay = new JPanel();
  private IniRelayPorts relayPorts;
  /**
   * Maps each relay port number to its checkbox; filled in jbInit and read by setRelayValue, so a
   * later port with the same number replaces the earlier checkbox.
   */
  private Hashtable<Integer, JCheckBox> relayList = new Hashtable<Integer, JCheckBox>();

	// I table panelli delle elevazioni/Azimuth di ogni canale
	private PanelChannels panelChannel;

	private JPanel panEmergency = new JPanel();
	private JButton btnSoftKill = new JButton("Soft Kill");
	private JButton btnHardKill = new JButton("Hard Kill");
	private JPanel panWebcam = new JPanel();
	private JPanel panTop = new JPanel(new FlowLayout());
	private JPanel panBattLaptop = new JPanel();
	private JLabel labBatteryPercent = new JLabel();
	private JLabel labBatteryPlugged = new JLabel();
	private JPanel panLight = new JPanel();
	private JPanel panTemp = new JPanel();
	private JLabel labLight = new JLabel();
	private JLabel labTemp = new JLabel();
	private JLabel statusBar = new JLabel();
	private JLabel alarmBar = new JLabel("No alarm");
	private JTabbedPane tabs = new JTabbedPane();
	private JPanel panelSockets = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JLabel labSockWebcam = new JLabel();
	/**
	 * Captured from a label's default foreground at field initialisation, so setConnected can
	 * restore it after turning a label red.
	 */
	private Color originalTextColor = labSockWebcam.getForeground();
	private JPanel jPanel3 = new JPanel();
	private JLabel labSockControlIn = new JLabel();
	private JLabel labSockControlOut = new JLabel();
  /**
   * Prefixes chosen by setConnected according to the direction flag; the webcam and control-in
   * labels use this one.
   */
  private static String inSock = "In: ";
  private static String outSock = "Out: ";
	private JButton btnStartWebcam = new JButton();
	private String webcamServerIp;
	/**
	 * Volatile because the WebcamStatsUpdater thread reads it as its loop condition while the
	 * button handler and the webcam window's close handler write it.
	 */
	private volatile WebcamReceiver webcamReceiver;
	private int tcpWebcamClientPort;
	private JPanel panelFrameRate = new JPanel();
	private JLabel labTargetFrameRate = new JLabel();
	private JLabel labFrameRate = new JLabel();
  private HmServerInterface srv;
	private PanelAccelerometers panelAccelerometers;
  private JPanel panelAutoMotion = new JPanel(new FlowLayout());
  private JLabel labHeading = new JLabel("Heading: xxx\u00B0");
  private JButton btnResetPosition = new JButton("Reset position");
  private EncoderSerial[] encoders;
  private JPanel panWeelsDistance = new JPanel();
  private JEditorPane edWeelDistance = new JEditorPane();
  private JLabel labWeelDistance = new JLabel("xxx.xx");
  private JButton btnSetWeelDistance = new JButton();
  private IniShotgun[] shotguns;
  /**
   * Keyed by shotgun config name; filled in jbInit and read by shotgunStatus.
   */
  private Hashtable<String, PanelShotgun> panelsShotgun = new Hashtable<String, PanelShotgun>();

  // Panel motors per ogni torretta
  private IniTurret[] iniTurrets;
  private Vector<DataContinuousRotation> dataContinuousRotations;
  /**
   * Keyed by turret config name; filled in jbInit and read by servoAlignInputsChanged.
   */
  private Hashtable<String, PanelTurret> panelsTurret = new Hashtable<String, PanelTurret>();

  private Image imgBoltOpen;
  private Image imgBoltClosedTrgLoaded;
  private Image imgBoltClosedTrgUnloaded;
  private Image imgBoltRunning;
  private Image imgBoltMalfunction;
  private Image imgJam;


  /**
   * Parses the trimmed editor text, so " 0.45 " sends 0.45; text that is not a number throws
   * NumberFormatException, which is caught and printed, and the server is not called.
   */
  private void btnSetWeelDistance_actionPerformed(ActionEvent e) {
    try {
      srv.setWeelsDistance(Double.parseDouble(edWeelDistance.getText().trim()));
    } catch (Exception ex) { ex.printStackTrace(); }
  }


  /** visualizzazione dei dati relativi ad un encoder */
  private class EncoderVisual {
    /**
     * Matched against the id that onEncoder receives, which decides which labels an encoder
     * reading updates.
     */
    private String internalId;
    private JLabel totCounts;
    private JLabel totMeters;
    private JLabel ctsSec;
    private JLabel metersSec;
    private JLabel kiloMetersHour;
    private JLabel rotations;
    /**
     * Parameter order (counts, rotations, meters, then the three rates) differs from the field
     * order; jbInit passes its labels in this order.
     */
    public EncoderVisual(String internalId, JLabel totCounts, JLabel rotations, JLabel totMeters, JLabel ctsSec, JLabel metersSec, JLabel kiloMetersHour) {
      this.internalId = internalId;
      this.rotations = rotations;
      this.totCounts = totCounts;
      this.ctsSec = ctsSec;
      this.metersSec = metersSec;
      this.kiloMetersHour = kiloMetersHour;
      this.totMeters = totMeters;
    }
    public String getInternalId() { return internalId; }
    public JLabel getTotCounts() { return totCounts; }
    public JLabel getCtsSec() { return ctsSec; }
    public JLabel getMetersSec() { return metersSec; }
    public JLabel getKiloMetersHour() { return kiloMetersHour; }
    public JLabel getTotMeters() { return totMeters; }
    public JLabel getRotations() { return rotations; }
  }
  /**
   * One entry per configured encoder, at the same index, built in jbInit before any onEncoder call
   * can find it.
   */
  private EncoderVisual[] encodersVisual;

	public FrameStats(RmiEndpoint clientEndpoint, ServoSettingsCommon[] servoSettings,
                    IniTurret[] iniTurrets, HmServerInterface srv, Vector<DataContinuousRotation> dataContinuousRotations,
                    String webcamServerIp, int tcpWebcamClientPort,
                    PanelAccelerometers panelAccelerometers, IniRelayPorts relayPorts, int relayUpdaterSleep,
                    int phidgetIndexLight, int lightUpdaterSleep,
                    int phidgetIndexTemp, int tempUpdaterSleep, 
                    EncoderSerial[] encoders,
                    IniShotgun[] shotguns,
                    Image imgBoltOpen, Image imgBoltClosedTrgLoaded, Image imgBoltClosedTrgUnloaded, Image imgBoltRunning,
                    Image imgBoltMalfunction, Image imgJam, PanelChannels panelChannel)
                 throws PhidgetUpdater.EInvalidPhidgetsIndexException {
    // Sets the shared static formatter, so constructing another frame resets it for all instances.
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
		this.panelChannel = panelChannel;
    this.imgBoltClosedTrgLoaded = imgBoltClosedTrgLoaded;
    this.iniTurrets = iniTurrets;
    this.imgBoltClosedTrgUnloaded = imgBoltClosedTrgUnloaded;
    this.imgJam = imgJam;
    this.imgBoltOpen = imgBoltOpen;
    this.imgBoltMalfunction = imgBoltMalfunction;
    this.imgBoltRunning = imgBoltRunning;
    this.dataContinuousRotations = dataContinuousRotations;
    this.shotguns = shotguns;
    this.encoders = encoders;
		this.clientEndpoint = clientEndpoint;
    this.relayPorts = relayPorts;
    this.srv = srv;
		this.tcpWebcamClientPort = tcpWebcamClientPort;
    this.webcamServerIp = webcamServerIp;
		this.panelAccelerometers = panelAccelerometers;
		// The channel panels must exist before jbInit, which groups them into tabs by servo group
		// and counts them.
		for (int i = 0; i < servoSettings.length; i++) {
			panelChannel.add(new PanelChannel(servoSettings[i], srv));
		}
		try {
			// An exception here is printed and construction continues with the updaters and the
			// close handler.
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// must be added after jbInit
		// A negative index starts no updater, so the light label keeps its "????" placeholder.
		if (phidgetIndexLight >= 0) {
			PhidgetLightUpdater t = new PhidgetLightUpdater(this, srv, lightUpdaterSleep, "phidgets board 0", phidgetIndexLight);
			t.start();
		}
		if (phidgetIndexTemp >= 0) {
			PhidgetTempUpdater t = new PhidgetTempUpdater(this, srv, tempUpdaterSleep, "phidgets board 0", phidgetIndexTemp);
			t.start();
		}
		// Started regardless of configuration, unlike the two Phidget updaters above; it reports
		// relay states through setRelayValue.
		RelayStatusUpdater r = new RelayStatusUpdater(this, srv, relayUpdaterSleep, relayPorts);
		r.start();
		// On close, unregisters this client first; if that call fails the error is printed, and
		// dispose and System.exit(0) still run, so the JVM ends either way.
		class WindowCloser extends WindowAdapter{
		  private RmiEndpoint clientEndpoint;
		  private HmServerInterface srv;
		  public WindowCloser(RmiEndpoint clientEndpoint, HmServerInterface srv){ this.clientEndpoint = clientEndpoint; this.srv = srv; }
			public void windowClosing(WindowEvent e){
        try {
          srv.unregisterClient(clientEndpoint);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        dispose(); System.exit(0);
      }
		}
		this.addWindowListener(new WindowCloser(clientEndpoint, srv));
	}

	/**
	 * Appends the updater's panel to the end of the Base tab, after everything jbInit placed
	 * there, and only then starts its thread.
	 */
	public void addGeneralUpdater(GeneralUpdater t) {
		panTop.add(t.getPanel(), null);
		t.start();
	}

	/** per loggare messaggi di status sulla riga inferiore dello schermo */
	private void log(String s) {
		// Only the latest message stays visible in the status bar, while the logger keeps each one
		// at FINE level.
		l.fine(s); statusBar.setText(s);
	}

	/**
	 * Component initialization.
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Tabs, buttons and checkboxes are made non-focusable so keyboard focus stays on the frame
		// and this_keyPressed keeps receiving typed characters for the servo channels.
		this.tabs.setFocusable(false);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(alarmBar,  BorderLayout.NORTH);
		this.getContentPane().add(tabs, BorderLayout.CENTER);
		this.getContentPane().add(statusBar, BorderLayout.SOUTH);
		this.setSize(new Dimension(539, 517));
		this.setTitle("Status Monitor");
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) { this_keyPressed(e); }
    });
		// Every resize writes the event's text to the status bar through log.
		this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) { this_componentResized(e); }
    });

		panWebcam.setBorder(BorderFactory.createTitledBorder("Webcam"));

		this.panBattLaptop.setBorder(BorderFactory.createTitledBorder("Laptop Power"));

		
		panLight.setBorder(BorderFactory.createTitledBorder("Light"));
		panLight.setMinimumSize(new Dimension(50, 48));
		panLight.setPreferredSize(new Dimension(50, 48));
		
		panTemp.setBorder(BorderFactory.createTitledBorder("Temp"));
		panTemp.setMinimumSize(new Dimension(70, 48));
		panTemp.setPreferredSize(new Dimension(70, 48));
		
		labBatteryPlugged.setText("Plugged ????");

		// "????" stays until a Phidget updater writes a reading, and the colour comes from
		// PhidgetUpdater so both labels match that updater's colour.
		labLight.setText("????");
		labLight.setForeground(PhidgetUpdater.currentColor);
		
		labTemp.setText("????");
		labTemp.setForeground(PhidgetUpdater.currentColor);

		labBatteryPercent.setText("???%");
		
		panelSockets.setBorder(BorderFactory.createTitledBorder("Socket"));

		jPanel4.setBorder(BorderFactory.createTitledBorder("Webcam"));
		labSockWebcam.setText(inSock + "Disconnected");

		jPanel3.setBorder(BorderFactory.createTitledBorder("Control"));
		labSockControlIn.setText(inSock + "Disconnected");
		labSockControlOut.setText(outSock + "Disconnected");

    // The Start button opens a new webcam window and receiver through
    // btnStartWebcam_actionPerformed, which refuses while a live receiver is still current.
    btnStartWebcam.setText("Start");
		btnStartWebcam.setToolTipText("Open display, Connect and receive image");
		btnStartWebcam.setFocusable(false);

    btnResetPosition.setFocusable(false);
    btnResetPosition.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { btnResetPosition_actionPerformed(e); }
    });

    panWeelsDistance.setBorder(BorderFactory.createTitledBorder("Weels distance"));

    btnSetWeelDistance.setText("Set");
    btnSetWeelDistance.setFocusable(false);
    btnSetWeelDistance.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { btnSetWeelDistance_actionPerformed(e); }
    });

		btnStartWebcam.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { btnStartWebcam_actionPerformed(e); }
		});
		
		panelFrameRate.add(labTargetFrameRate, null);
		panelFrameRate.add(labFrameRate, null);

		panWebcam.add(panelFrameRate, null);
		panWebcam.add(btnStartWebcam, null);
		

		panTop.add(panEmergency);
		panTop.add(panWebcam);

    panWeelsDistance.add(labWeelDistance, null);
    panWeelsDistance.add(edWeelDistance, null);
    panWeelsDistance.add(btnSetWeelDistance, null);

		panBattLaptop.add(labBatteryPlugged, null);
		panLight.add(labLight, null);
		panTemp.add(labTemp, null);
		panBattLaptop.add(labBatteryPercent, null);
		panTop.add(panBattLaptop, BorderLayout.CENTER);
		panTop.add(panLight, null);
		panTop.add(panTemp, null);
		
		jPanel4.add(labSockWebcam, null);
		panelSockets.add(jPanel4, null);

		jPanel3.add(labSockControlIn, null);
		jPanel3.add(labSockControlOut, null);
		panelSockets.add(jPanel3, null);
		panTop.add(panelSockets);

		panTop.add(panRelay, null);
		
		// The emergency panel is the first one placed on the Base tab; its two buttons call the
		// server directly.
		TitledBorder b = BorderFactory.createTitledBorder("Emergency");
		b.setTitleColor(Color.red);
		panEmergency.setBorder(b);
		panEmergency.add(btnSoftKill);
		// A failed soft kill is only printed to stderr; the window shows nothing about it.
		btnSoftKill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					srv.softKill();
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		panEmergency.add(btnHardKill);
		btnHardKill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					srv.hardKill();
				} catch (Exception ex) {
					ex.printStackTrace();
				} 
			}
		});

		// Resulting tab order: Base, Auto Motion, one per accelerometer, one per servo group, one
		// per shotgun, then one per turret.
		tabs.addTab("Base", panTop);
		tabs.addTab("Auto Motion", panelAutoMotion);
    panelAutoMotion.add(btnResetPosition);
    panelAutoMotion.add(labHeading);
    panelAutoMotion.add(panWeelsDistance, null);
    // Each encoder gets a titled panel of six labels that all start at "0" until onEncoder fills
    // them.
    encodersVisual = new EncoderVisual[encoders.length];
    for (int i=0; i < encoders.length; i++) {
      JPanel p = new JPanel(new FlowLayout());
      p.setBorder(BorderFactory.createTitledBorder(encoders[i].getLabel()));
      JLabel totCounts = new JLabel("0");
      totCounts.setBorder(BorderFactory.createTitledBorder("Tot Counts"));
      totCounts.setPreferredSize(new Dimension(80, 35));
      p.add(totCounts);
      JLabel rotations = new JLabel("0");
      rotations.setBorder(BorderFactory.createTitledBorder("Rotations"));
      rotations.setPreferredSize(new Dimension(80, 35));
      p.add(rotations);
      JLabel totMeters = new JLabel("0");
      totMeters.setBorder(BorderFactory.createTitledBorder("Tot Meters"));
      totMeters.setPreferredSize(new Dimension(80, 35));
      p.add(totMeters);
      JLabel ctsSec = new JLabel("0");
      ctsSec.setBorder(BorderFactory.createTitledBorder("cts/ms"));
      ctsSec.setPreferredSize(new Dimension(50, 35));
      p.add(ctsSec);
      JLabel metersSec = new JLabel("0");
      metersSec.setBorder(BorderFactory.createTitledBorder("m/s"));
      metersSec.setPreferredSize(new Dimension(50, 35));
      p.add(metersSec);
      JLabel kms = new JLabel("0");
      kms.setBorder(BorderFactory.createTitledBorder("km/h"));
      kms.setPreferredSize(new Dimension(50, 35));
      p.add(kms);
      panelAutoMotion.add(p);
      // Stores the labels under the encoder's internal id so onEncoder can find them by the id it
      // receives.
      encodersVisual[i] = new EncoderVisual(encoders[i].getInternalId(), totCounts, rotations, totMeters, ctsSec, metersSec, kms);
    }
		for (PanelAccelerometer p : panelAccelerometers) {
			tabs.addTab(p.getAccelerometerName(), p);
		}
		
		
		// Puts all three socket labels into the red "Disconnected" state; the setText calls above
		// set only the text.
		setSocketWebcamConnected(false);
		setSocketControlInConnected(false);
		setSocketControlOutConnected(false);
		

		// Replacing the model keeps the Start listener, because action listeners are registered on
		// the button, which re-attaches its own handler to the new model.
		this.btnStartWebcam.setModel(new DefaultButtonModel());
		panelFrameRate.setBorder(BorderFactory.createTitledBorder("Frame Rate"));
		labTargetFrameRate.setText("Target 10/s");
		labFrameRate.setText("Actual 00,00/secs");
		
		
		
		panRelay.setBorder(BorderFactory.createTitledBorder("Relay"));
		
		// finestra che riceve gli eventi della tastiera
		this.setFocusable(true);

		// For each group, collects the channel panels whose servo group matches it ignoring case;
		// GridLayout with two rows widens as needed, so ten panels give 2 rows of 5.
		String[] groups = this.panelChannel.getGroups();
		for (int i=0; i < groups.length; i++) {
			JPanel panelChannels = new JPanel(new GridLayout(2, 4));
			panelChannels.setBorder(BorderFactory.createTitledBorder("Servo Values"));
			for (int j=0; j < this.panelChannel.size(); j++) {
				PanelChannel p = this.panelChannel.elementAt(j);
				if (p.getServoSettings().getGroup().equalsIgnoreCase(groups[i])) {
					panelChannels.add(p, null);
				}
			}
			tabs.addTab(groups[i], panelChannels);
		}
		
		
		
		// One checkbox per relay port; its text is also its action command, which the listener
		// uses to find the port again.
		for (int i=0; i < this.relayPorts.size(); i++) {
			IniBoardPort r = this.relayPorts.elementAt(i);
			String label = r.getLabel();
			JCheckBox cb = new JCheckBox(label);
			cb.setFocusable(false);
			cb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String label = null;
					boolean selected = false;
					try {
						label = e.getActionCommand();
						JCheckBox cb = (JCheckBox)e.getSource();
						selected = cb.isSelected();
						// The port is looked up again from the label rather than captured from the
						// loop, then the new selected state is sent with the board's config name
						// and the port number.
						IniBoardPort r = relayPorts.getByLabel(label);
						IniBoard board = r.getIniBoard();
						String boardName = board.getConfigName();
						int port = r.getPort();
						l.fine("Relay action " + label);
						srv.relaySet(selected, boardName, port);
					}
					catch(Exception ex) {
						// On failure the checkbox keeps its new state; only the severe log and
						// stack trace record the problem.
						l.severe("Exception while setting relay channel '" + label + "'" + " to "+ selected);
						ex.printStackTrace();
					}
				}
			});
			// The port number is the key setRelayValue uses and is shown in the tooltip.
			int ch = r.getPort();
			this.relayList.put(new Integer(ch), cb);
			cb.setToolTipText("Relay port " + ch);
			panRelay.add(cb);
		}

    for (int i=0; i < shotguns.length; i++) {
			String label = shotguns[i].getLabel();
      String shotgunName = shotguns[i].getConfigName();
      // Each shotgun panel receives all six bolt and jam images and is keyed by config name, while
      // its tab shows the label.
      PanelShotgun p = new PanelShotgun(shotgunName, srv, 
                                        imgBoltOpen, imgBoltClosedTrgLoaded, imgBoltClosedTrgUnloaded,
                                        imgBoltRunning, imgBoltMalfunction, imgJam);
      panelsShotgun.put(shotgunName, p);
      tabs.addTab(label, p);
    }

    for (int i=0; i < iniTurrets.length; i++) {
      String label = iniTurrets[i].getLabel();
      String name = iniTurrets[i].getConfigName();
      // Every turret panel shares the same dataContinuousRotations vector.
      PanelTurret p = new PanelTurret(iniTurrets[i].getConfigName(), srv, dataContinuousRotations);
      panelsTurret.put(name, p);
      tabs.addTab(label, p);
    }
	}

  /**
   * The name must be a configured shotgun's config name; an unknown name yields null and the call
   * throws NullPointerException.
   */
  public void shotgunStatus(String shotgunName, RifleStatus status) throws Exception {
    PanelShotgun p = panelsShotgun.get(shotgunName);
    p.shotgunStatus(status);
  }


	/**
	 * For example, 10 gives "Target 10/s", the same text jbInit starts with.
	 */
	public void setTargetFrameRate(int value) {
		labTargetFrameRate.setText("Target "+ value + "/s");
	}


	/**
	 * Each channel panel receives the typed character and decides how to react; an exception from
	 * one panel skips the remaining ones.
	 */
	private void this_keyPressed(KeyEvent e) {
		try {
			char c = e.getKeyChar();
			// broadcast to all channels
			for (int i=0; i < this.panelChannel.size(); i++) {
				PanelChannel p = this.panelChannel.elementAt(i);
				p.firedChar(c);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Updates only the first panel with this internal channel and restores its colour; a channel
	 * with no panel is silently ignored.
	 */
	public void setChannelValue(int ch, float value, float perc) {
		for (int i=0; i < this.panelChannel.size(); i++) {
			if (this.panelChannel.elementAt(i).getInternalChannel() == ch) {
				this.panelChannel.elementAt(i).setChannelValue(value, perc);
				this.panelChannel.elementAt(i).resetColor();
				break;
			}
		}
	}
	
	/**
	 * Same lookup as setChannelValue: only the first matching channel is updated, and an unknown
	 * channel does nothing.
	 */
	public void setResetMinMaxValue(int ch, int reset, int min, int max, int freq) {
		for (int i=0; i < this.panelChannel.size(); i++) {
			if (this.panelChannel.elementAt(i).getInternalChannel() == ch) {
				this.panelChannel.elementAt(i).setResetMinMax(reset, min, max, freq);
				break;
			}
		}
	}

	/**
	 * Same first-match lookup; the slider receives the value together with its full-scale maximum.
	 */
	public void setSliderValue(int ch, int value, int maxScale) {
    for (int i=0; i < this.panelChannel.size(); i++) {
		  if (this.panelChannel.elementAt(i).getInternalChannel() == ch) {
		    this.panelChannel.elementAt(i).setSliderValue(value, maxScale);
        break;
		  }
		}
	}

	/**
	 * An unknown turret config name yields null and the call throws NullPointerException before
	 * either input is set.
	 */
	public void servoAlignInputsChanged(String turretConfigName, Boolean i1, Boolean i2) throws Exception {
		PanelTurret panelTurret = this.panelsTurret.get(turretConfigName);
		panelTurret.setAlignInput1(i1); 
		panelTurret.setAlignInput2(i2);
	}

	
	/**
	 * For example, (true, 87) shows "Plugged ON" and "87%".
	 */
	public void setBatteryLaptopStatus(boolean isPowerOn, int percent) {
		this.labBatteryPlugged.setText("Plugged " + (isPowerOn ? "ON" : "OFF"));
		this.labBatteryPlugged.invalidate();		

		this.labBatteryPercent.setText(percent + "%");
		this.labBatteryPercent.invalidate();		

	}

	private void this_componentResized(ComponentEvent e) {
		log("" + e);
	}


	/**
	 * Key presses in the webcam window follow the same route as key presses on this frame, so
	 * servos can be driven while the webcam window has focus.
	 */
	public void onWebcamFramekeyPressed(KeyEvent e) {
		this_keyPressed(e);
	}

	/**
	 * For example, (false, labSockControlOut, true) shows "Out: Disconnected" in red, and (true,
	 * ...) shows "Out: Connected" in the original colour; the whole frame is then repainted at
	 * once.
	 */
	private void setConnected(boolean v, JLabel lab, boolean outDirection) {
	  String direction = outDirection ? outSock : inSock;
		if (v) {
			lab.setText(direction + "Connected");
			lab.setForeground(originalTextColor);
		}
		else {
			lab.setText(direction + "Disconnected");
			lab.setForeground(Color.red);
		}
    paint(getGraphics());
	}

	/**
	 * Webcam and control-in use the "In: " prefix; only control-out uses "Out: ".
	 */
	public void setSocketWebcamConnected(boolean v) { setConnected(v, labSockWebcam, false); }
	public void setSocketControlInConnected(boolean v) { setConnected(v, labSockControlIn, false); }
	public void setSocketControlOutConnected(boolean v) { setConnected(v, labSockControlOut, true); }

  private void btnResetPosition_actionPerformed(ActionEvent e) {
    try { srv.resetPosition(); } catch (Exception ex) { ex.printStackTrace(); }
  }

  /**
   * A new connection is allowed when there is no receiver, when its thread has ended, or when a
   * stop was requested; an alive receiver with no stop request only logs a message.
   */
  private void btnStartWebcam_actionPerformed(ActionEvent e) {
		boolean alive = (this.webcamReceiver == null ? false : this.webcamReceiver.isAlive());
		boolean stopRequested = (this.webcamReceiver == null ? false : this.webcamReceiver.isStopRequested());
		boolean mayStart = (this.webcamReceiver == null ? true : ( !alive || stopRequested));
		if (!mayStart) { 
			log("Webcam connection already established"); return; 
		}
		WebcamReceiveFrame webcamReceiveFrame = new WebcamReceiveFrame();
		// The receiver gets the new frame's image target, so received frames are drawn in that
		// window, and gets this frame for callbacks.
		final WebcamReceiver receiver = new WebcamReceiver(
									webcamServerIp,
									tcpWebcamClientPort, 5000, webcamReceiveFrame.getPImage(), this);
		webcamReceiveFrame.setIWebcamFrameEvents(this);
		webcamReceiveFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					// Each window closes its own receiver. Clearing the field, while it still holds
					// that receiver, also ends its WebcamStatsUpdater loop and lets the Start button
					// open a new receiver.
					receiver.close();
					if (webcamReceiver == receiver) webcamReceiver = null;
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		webcamReceiveFrame.setVisible(true);
		webcamReceiveFrame.pack();

		// Assigned before the stats thread starts, so its loop condition holds on the first check
		// and the older updater's loop ends.
		webcamReceiver = receiver;
		webcamReceiver.start();
		
		class WebcamStatsUpdater extends Thread{
			/**
			 * Each updater keeps its own formatter instead of the shared static one, set to two
			 * decimals, so 9.876 frames per second shows "Actual 9.88/s".
			 */
			private NumberFormat nf = NumberFormat.getInstance();
			public WebcamStatsUpdater() {
				this.setDaemon(true);
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);
			}
			public void run() {
				try {
					// The loop ends once webcamReceiver no longer holds this updater's receiver:
					// its window closed, or Start opened a newer one. The thread is a daemon, so it
					// never keeps the JVM alive.
					while (webcamReceiver == receiver) {
						labFrameRate.setText("Actual " + nf.format(receiver.getStats().getPerSec()) + "/s");
						Thread.sleep(1000);
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		WebcamStatsUpdater t = new WebcamStatsUpdater();
		t.start();

		

  }

	/**
	 * setSelected does not fire the checkbox's ActionListener, so a reported relay state updates
	 * the box without sending relaySet back; an unknown port throws.
	 */
	public void setRelayValue(int ch, boolean value) throws Exception {
		JCheckBox cb = this.relayList.get(new Integer(ch));
		if (cb == null) {
			throw new Exception("Relay channel " + ch + " not found");
		}
		if (value == cb.isSelected()) {
			// value is already set properly
		}
		else {
			cb.setSelected(value);
		}
	}

	/**
	 * Shows the raw integer reading, replacing the "????" placeholder.
	 */
	public void setLight(int v) {
		this.labLight.setText("" + v);
	}

	/**
	 * Shows four decimals, so 21.5 becomes "21.5000° C" with the locale's separator.
	 */
	public void setTemp(float v) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		nf.setMinimumFractionDigits(4);
		this.labTemp.setText(nf.format(v) + "° C");
	}

  /**
   * Updates every EncoderVisual whose id matches; totals use string concatenation, so 1234.0 shows
   * "1234.0", while the rates and rotations use the two-decimal static formatter.
   */
  public void onEncoder(String id, double totCounts, float rotations, double totMeters,
                        float countsPerMSec, float metersPerSec, float kmPerHour) {
    for (int i=0; i < encodersVisual.length; i++) {
      EncoderVisual ev = encodersVisual[i];
      if (ev.getInternalId().equals(id)) {
        ev.getTotCounts().setText("" + totCounts);
        ev.getRotations().setText(nf.format(rotations));
        ev.getTotMeters().setText("" + totMeters);
        ev.getCtsSec().setText(nf.format(countsPerMSec));
        ev.getMetersSec().setText(nf.format(metersPerSec));
        ev.getKiloMetersHour().setText(nf.format(kmPerHour));
      }
    }
  }


  /**
   * Forces exactly three integer digits and two decimals: heading 7.5 shows "007.50", 1234.5 keeps
   * only the low digits "234.50", and a wheel distance of 0.45 shows "000.45".
   */
  public void onSingle(float heading, double weelsDistance) {
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    nf.setMinimumIntegerDigits(3);
    nf.setMaximumIntegerDigits(3);
    labHeading.setText("Heading: " + nf.format(heading) + "\u00B0");
    labWeelDistance.setText(nf.format(weelsDistance));
  }

}
