/*
 * Shows one servo board channel as a Swing panel and forwards the user's input for that channel to
 * the server interface. The constructor creates the components and three PanelGear buttons bound
 * to the channel, then jbInit lays them out and wires the listeners; an exception in jbInit is
 * printed and leaves a partly built panel. Moving the slider turns its position into a signed
 * percentage with a central dead zone. That value is sent either as a speed in ticks per
 * millisecond or as an absolute value out of 200, depending on whether the server reports the
 * channel as PID encoded. Position updates arrive through setChannelValue, which also stores the
 * value the reset button later sends back, while the PID flag and the tick limits are fetched from
 * the server on first use and then cached.
 */
package bridaVia.client;

import ValreLia.string.StringUt;

import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.ini.IniEngServoBoard;
import bridaVia.tcp.commonIn.SeqChlValSerial;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A client representation of a board channel in a swing user interface.<br>
 * It is usually instantiated in a @link {@link PanelChannels}
 */
public class PanelChannel extends JPanel{
  private static Logger logger=Logger.getLogger(PanelChannel.class.getName());
  private void cbShutdownMotor_actionPerformed(ActionEvent e) {
    boolean stop=cbShutdownMotor.isSelected();
    System.out.println("Int. Channel "+internalChannel+" stop="+stop);
  }
  public void setPercFreeCenter(int percFreeCenter) {
    this.percFreeCenter=percFreeCenter;
  }
  /**
   * Static, so one formatter is shared by every panel; each constructor sets it again to two
   * fraction digits, and it formats the requested speed shown in the slider title.
   */
  private static NumberFormat nf=NumberFormat.getInstance();
  private LayoutManager borderLayout1;
  private PanelGear panelUp;
  private PanelGear panelDown;
  private PanelGear panelReset;
  private JPanel panelKeybCtrl;
  private JPanel panelMinMax;
  private ServoSettingsCommon servoSettings;
  private JLabel edReset;
  private JPanel panelSubmitReset;
  private JPanel panelFreq;
  private JPanel panelPid;
  private JTextField labelPidP;
  private JTextField labelPidD;
  private JButton btnUpdatePid;
  private JButton btnUpdateReset;
  private JPanel panelProgress;
  private JProgressBar progPerc;
  private JSlider slider;
  private JCheckBox cbShutdownMotor;
  private TitledBorder borderProgPerc;
  private TitledBorder borderSliderPerc;
  /**
   * Last position received through setChannelValue, written under the panel's lock and read by the
   * reset button.
   */
  private float value;
  private JLabel labMin;
  private JLabel labMax;
  private JLabel labFreqDefault;
  private HmServerInterface srv;
  int internalChannel;
  /**
   * Each cached server value is paired with a loaded flag, so a value of false or zero is not
   * mistaken for "not fetched yet".
   */
  private boolean pidEncoded;
  private boolean pidEncodedLoaded;
  private float maxTicks;
  private boolean maxTicksLoaded;
  private float minTicks;
  private boolean minTicksLoaded;

  /**
   * Percentage of free area at center of slider
   */
  private int percFreeCenter;
  public PanelChannel(ServoSettingsCommon servoSettings,HmServerInterface srv) {
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    pidEncodedLoaded=false;
    maxTicksLoaded=false;
    minTicksLoaded=false;
    // Zero means the slider has no dead zone around its center.
    percFreeCenter=0;
    borderLayout1=new BorderLayout();
    panelKeybCtrl=new JPanel();
    panelMinMax=new JPanel();
    edReset=new JLabel();
    panelSubmitReset=new JPanel();
    panelFreq=new JPanel();
    panelPid=new JPanel();
    labelPidP=new JTextField("P=xxx");
    labelPidD=new JTextField("D=xxx");
    btnUpdatePid=new JButton("Set");
    btnUpdateReset=new JButton("Set to current");
    panelProgress=new JPanel(new GridLayout(2,1));
    progPerc=new JProgressBar(0,100);
    slider=new JSlider(0,100);
    cbShutdownMotor=new JCheckBox("Shutdown");
    borderProgPerc=BorderFactory.createTitledBorder("Actual Position %");
    borderSliderPerc=BorderFactory.createTitledBorder("No trottle requested");
    labMin=new JLabel();
    labMax=new JLabel();
    labFreqDefault=new JLabel();
    this.servoSettings=servoSettings;
    this.srv=srv;
    // Read once here for the gear buttons and log messages, while getInternalChannel and the
    // listeners read it again from the settings.
    this.internalChannel=servoSettings.getIniChannel().getInternalIndex();
    // request types: 0=up, 1=down, 2=reset
    panelDown=new PanelGear(internalChannel,SeqChlValSerial.RT_DECREASE,srv);
    panelUp=new PanelGear(internalChannel,SeqChlValSerial.RT_INCREASE,srv);
    panelReset=new PanelGear(internalChannel,SeqChlValSerial.RT_RESET,srv);
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the server only until one call succeeds; if the call throws, the flag stays false and the
   * next caller asks again.
   */
  private boolean isPidEncoded() throws Exception {
    if (!this.pidEncodedLoaded) {
      this.pidEncoded=srv.isPidEncoded(internalChannel);
      pidEncodedLoaded=true;
    }
    return pidEncoded;
  }

  private float getMaxTicks() throws Exception {
    if (!this.maxTicksLoaded) {
      this.maxTicks=srv.getPidMaxTicks(internalChannel);
      maxTicksLoaded=true;
    }
    return maxTicks;
  }

  private float getMinTicks() throws Exception {
    if (!this.minTicksLoaded) {
      this.minTicks=srv.getPidMinTicks(internalChannel);
      minTicksLoaded=true;
    }
    return minTicks;
  }

  /**
   * A negative accelerometer angle means the channel is not managed by the accelerometer, and zero
   * counts as managed.
   */
  public boolean isAccelerometerManaged() {
    return servoSettings.getAccelerometerDeg()>=0;
  }

  private void jbInit() throws Exception {
    int internalChannel=servoSettings.getIniChannel().getInternalIndex();
    IniEngServoBoard board=servoSettings.getIniChannel().getBoard();
    // A channel without a board gets a null id, which drops the "Board n " prefix from the title.
    Integer boardId=board==null ? null:board.getIndex();
    this.setLayout(borderLayout1);
    panelSubmitReset.setBorder(BorderFactory.createTitledBorder("Reset"));
    TitledBorder tb=BorderFactory.createTitledBorder("");
    this.setBorder(tb);
    if ( servoSettings!=null) {
      String virtualText=servoSettings.getAdditionalLabel();
      String s=boardId==null ? "":"Board "+boardId+" ";
      // For board 2 and channel 3 the title is "Board 2 Ch 3 " followed by the additional label
      // and the label, with no separator between those two.
      tb.setTitle(s+"Ch "+internalChannel+" "+virtualText+servoSettings.getLabel());
      panelUp.setKey(servoSettings.getUpKey(),"Up");
      panelDown.setKey(servoSettings.getDownKey(),"Down");
      panelReset.setKey(servoSettings.getResetKey(),"Reset");
    }
    edReset.setText("???");
    edReset.setFont(new java.awt.Font("Courier New",0,11));
    panelSubmitReset.add(edReset,null);
    panelSubmitReset.add(btnUpdateReset,null);
    panelFreq.setBorder(BorderFactory.createTitledBorder("Freq"));
    // With no configured reset value there is nothing to overwrite, so the button is hidden.
    if ( servoSettings.getResetValue()==null) btnUpdateReset.setVisible(false);
    btnUpdateReset.setToolTipText("Update the reset value to the current value");
    panelUp.setToolTipText("Increase the current channel value by the step defined in parameters file");
    panelDown.setToolTipText("Decrease the current channel value by the step defined in parameters file");
    panelReset.setToolTipText("Reset the current channel value");
    btnUpdateReset.setFocusable(false);
    btnUpdateReset.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnUpdateReset_actionPerformed(e);
      }

    });

    panelKeybCtrl.setBorder(BorderFactory.createTitledBorder("Keyb Ctrl"));
    progPerc.setBorder(borderProgPerc);
    slider.setBorder(borderSliderPerc);
    labMin.setText("???");
    labMin.setFont(new java.awt.Font("Courier New",0,11));
    labMax.setText("???");
    labMax.setFont(new java.awt.Font("Courier New",0,11));
    labFreqDefault.setText("???");
    labFreqDefault.setFont(new java.awt.Font("Courier New",0,11));
    JPanel pCenter=new JPanel();
    panelKeybCtrl.add(panelUp,null);
    panelKeybCtrl.add(panelDown,null);
    panelKeybCtrl.add(panelReset,null);
    panelKeybCtrl.setToolTipText("Control keys. Up, Down and Reset");
    panelMinMax.setBorder(BorderFactory.createTitledBorder("Min Max"));
    pCenter.add(cbShutdownMotor);
    pCenter.add(panelKeybCtrl);
    pCenter.add(panelSubmitReset,null);
    pCenter.add(panelFreq);
    panelMinMax.add(labMin,null);
    panelMinMax.add(labMax,null);
    panelFreq.add(labFreqDefault,null);
    pCenter.add(panelMinMax);
    panelProgress.add(progPerc);
    panelProgress.add(slider);
    this.add(panelProgress,BorderLayout.NORTH);
    this.add(pCenter,BorderLayout.CENTER);
    labFreqDefault.setBorder(BorderFactory.createTitledBorder("Def"));
    labFreqDefault.setToolTipText("The default frequency");
    slider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        try {
          String title="";
          int channel=servoSettings.getIniChannel().getInternalIndex();
          // getSliderPerc gives -100..100, so adding 100 moves the range to 0..200 with the center
          // at 100.
          double percSlider=getSliderPerc()+100;
          int maxSlider=200;
          PanelChannel.logger.fine("percFreeCenter="+percFreeCenter+", percSlider="+percSlider);
          if ( isPidEncoded()) {
            // maps the slider range 0..maxSlider onto the min..max ticks range
            float totTicks=getMaxTicks()-getMinTicks();
            // With min 2, max 10 and percSlider 150, the speed is 150*8/200+2 = 8.0 cts/ms, so the
            // slider's left end asks for min and its right end for max.
            float requestingCtsPerMs=(float)percSlider*totTicks/maxSlider+getMinTicks();
            title="Requested speed "+nf.format(requestingCtsPerMs)+" cts/ms";
            srv.setChannelSpeedCtsMillisec(channel,requestingCtsPerMs);
          } else {
            // Sends 0..200 on a scale of 200, and the title stays empty, which clears the border
            // text.
            srv.setChannelAbsoluteValue(channel,(int)percSlider,maxSlider);
          }
          borderSliderPerc.setTitle(title);
        } catch(Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    cbShutdownMotor.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cbShutdownMotor_actionPerformed(e);
      }

    });
    // If this server call throws, the exception leaves jbInit, the constructor prints it and the
    // panel has no PID section.
    if ( isPidEncoded()) {
      panelPid.setBorder(BorderFactory.createTitledBorder("PID"));
      pCenter.add(panelPid);
      panelPid.add(labelPidP);
      labelPidP.setText(""+srv.getPidKp(internalChannel));
      labelPidP.setBorder(BorderFactory.createTitledBorder("Kp"));
      panelPid.add(labelPidD);
      labelPidD.setText(""+srv.getPidKd(internalChannel));
      labelPidD.setBorder(BorderFactory.createTitledBorder("Kd"));
      panelPid.add(this.btnUpdatePid);
      btnUpdatePid.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            // Kp is sent before Kd is parsed, so invalid Kd text leaves the new Kp applied and Kd
            // unchanged, while invalid Kp text sends nothing.
            float Kp=Float.parseFloat(labelPidP.getText());
            srv.setPidKp(servoSettings.getIniChannel().getInternalIndex(),Kp);
            float Kd=Float.parseFloat(labelPidD.getText());
            srv.setPidKd(servoSettings.getIniChannel().getInternalIndex(),Kd);
          } catch(Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      // Replaces the generic title for PID channels until the first slider move sets a speed
      // title.
      borderSliderPerc.setTitle("No speed requested yet");
    }
  }

  /**
   * Returns the slider actual value expressed as percentage, with zero as center value 
   */
  private int getSliderPerc() {
    // With maximum 100 and percFreeCenter 10, the dead zone is 40..60 and 40 slider units remain
    // on each side, so value 80 gives 100*(30-10)/40 = 50 and value 20 gives -50.
    int valueNullPerc=this.percFreeCenter*slider.getMaximum()/100;
    int nullMin=(slider.getMaximum()/2)-valueNullPerc;
    int nullMax=(slider.getMaximum()/2)+valueNullPerc;
    int evaluableSlideLen=(slider.getMaximum()/2)-valueNullPerc;
    int vDistFromCenter=Math.abs(slider.getValue()-slider.getMaximum()/2)-valueNullPerc;
    // The bounds are strict, so the edges of the zone fall through and yield 0 from a distance of
    // zero. With percFreeCenter 0 the zone is empty, but the center still yields 0 the same way.
    if ( slider.getValue()<nullMax&&slider.getValue()>nullMin) {
      return 0;
    }
    int result=100*vDistFromCenter/evaluableSlideLen;
    // Values above the center are positive and values below it are negative.
    result*=slider.getValue()>(slider.getMaximum()/2) ? 1:-1;
    return result;
  }

  public void setSliderValue(int value,int maxScale) {

    // Rescales a value given out of maxScale to the slider's 0..100 with integer division, e.g.
    // 512 of 1024 gives 50. A changed slider value fires the change listener, which sends the
    // position back to the server.
    int sliderValue=value*slider.getMaximum()/maxScale;
    slider.setValue(sliderValue);
  }

  /**
   * Each gear compares the character with its own key: a match sends its request, and a non-match
   * restores its color.
   */
  public void firedChar(char c) {
    panelUp.firedChar(c);
    panelDown.firedChar(c);
    panelReset.firedChar(c);
  }

  public void resetColor() {
    panelUp.resetColor();
    panelDown.resetColor();
    panelReset.resetColor();
  }

  /**
   * Locks on the panel so that value and the position display change together; the progress bar
   * gets the percentage truncated, e.g. 49.9 becomes 49.
   */
  public void setChannelValue(float v,float perc) {
    synchronized(this) {
      this.value=v;
      borderProgPerc.setTitle("Position "+StringUt.format(v,false,3)+StringUt.format(perc,false,3)+"%");
      progPerc.setValue((int)perc);
      invalidate();
      repaint();
    }
  }

  public Character getUpKey() {
    return servoSettings.getUpKey();
  }

  public Character getDownKey() {
    return servoSettings.getDownKey();
  }

  public Character getResetKey() {
    return servoSettings.getResetKey();
  }

  public String toString() {
    return servoSettings.toString();
  }

  public int getInternalChannel() {
    return servoSettings.getIniChannel().getInternalIndex();
  }

  /**
   * Only the reset value is shown as a raw integer, while min, max and frequency go through
   * StringUt.format.
   */
  public void setResetMinMax(int reset,int min,int max,int freq) {
    this.edReset.setText(reset+"");
    labMin.setText(StringUt.format(min,false,3));
    labMax.setText(StringUt.format(max,false,3));
    labFreqDefault.setText(StringUt.format(freq,false,3));
  }

  private void btnUpdateReset_actionPerformed(ActionEvent e) {
    // Rounds the last received position, e.g. 123.6 becomes 124, shows it in the label and then
    // sends that number to the server as the channel's new reset value.
    this.edReset.setText(""+Math.round(this.value));
    try {
      srv.setResetValue(getInternalChannel(),Integer.parseInt(this.edReset.getText()));
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public ServoSettingsCommon getServoSettings() {
    return servoSettings;
  }
}
