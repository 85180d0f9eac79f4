/*
 * Runtime turret that runs a position PID over a continuous-rotation servo and aligns it to a
 * physical center marked by two digital inputs. Encoder degree updates arrive through
 * onDegreeChange, which stores the 0–360 reading and the absolute tick position; getFeedbackValue
 * hands that position to the PID. Alignment starts with align, which pauses the PID. Both marks
 * reading true and then both reading false resets the encoder to 0 and targets 0° plus
 * alignDegreesAfterCenter. Degree targets are converted to ticks and passed to the PID, which is
 * then resumed.
 */
package bridaVia.server.turret;

import bridaVia.phidget.PhidgetChannelDigital;
import bridaVia.phidget.advancedListeners.encoder.EncoderDegreeListenerI;
import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;
import bridaVia.server.autoMotion.EncoderReader;
import bridaVia.server.autoMotion.PidFeedbackFeeder;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Channel;
import bridaVia.server.servo.IAbsServo;
import bridaVia.server.servo.ServoValue;

import java.util.logging.Logger;

import roborealm.RR_API;

public class Turret implements PidFeedbackFeeder, IAbsServo, EncoderDegreeListenerI {
  private static Logger log = Logger.getLogger(Turret.class.getName());

  public String getConfigName() {
    return configName;
  }

  public boolean areDigitalInputsEnabled() {
    return digitalInputsEnabled;
  }

  private enum DigitalAlignment {
    NONE, BETWEEN_MARKS, EXITED_FROM_MARKS
  };

  /**
   * Last requested tick target; -1 means pause.
   */
  private int targetPositionRequested = 0;
  private DigitalAlignment alignFlag = DigitalAlignment.NONE;
  private EncoderReader encoder;
  private boolean alignRequestedByUser = false;
  private boolean alignPassedThroughCenter = false;
  /**
   * Stays -1 until the first degree update arrives.
   */
  private double contRotationDeg360 = -1;
  private AbsServo servo;
  /**
   * Tolerance in degrees: a difference must be strictly below 1 to count as close.
   */
  private static final int alignmentCloseRange = 1;
  private int position = 0;
  private int alignDegreesAfterCenter = 0;
  private int alignTicksForRotation = -1;

  private PidAbsoluteTurret pid;
  /**
   * Taken by align and by the center-crossing step, so the flag updates and the encoder reset
   * happen as one unit.
   */
  private Object lock = new Object();
  private TurretDigitalListener digitalInputListener1;
  private TurretDigitalListener digitalInputListener2;
  private HMAsynchronousClients hMAsynchronousClients;
  private String configName;
  private boolean digitalInputsEnabled;
  /**
   * Static, so the API given to the most recently built turret is shared by all turrets.
   */
  private static RR_API roborealmApi;
  private RoborealmTh roborealmTh;

  public Turret(String configName, AbsServo servo, PhidgetChannelDigital alignDigitalInput1,
      PhidgetChannelDigital alignDigitalInput2, int alignDegreesAfterCenter, int alignTicksForRotation,
      PidParams pidParams, HMAsynchronousClients hMAsynchronousClients, EncoderReader encoder, RR_API roborealmApi)
      throws Exception {
    this.configName = configName;
    this.encoder = encoder;
    this.hMAsynchronousClients = hMAsynchronousClients;
    this.servo = servo;
    this.alignDegreesAfterCenter = alignDegreesAfterCenter;
    this.alignTicksForRotation = alignTicksForRotation;
    Turret.roborealmApi = roborealmApi;
    this.digitalInputListener1 = new TurretDigitalListener(this);
    this.digitalInputListener2 = new TurretDigitalListener(this);

    // Listeners are attached only when both inputs exist; otherwise they receive no samples.
    this.digitalInputsEnabled = alignDigitalInput1 != null && alignDigitalInput2 != null;
    if (this.digitalInputsEnabled) {
      alignDigitalInput1.addDigitalListener(this.digitalInputListener1);
      alignDigitalInput2.addDigitalListener(this.digitalInputListener2);
    }
    // Max target doubles as the ticks per rotation for the wrap-around error; the PID starts here,
    // before any target is set.
    this.pid = new PidAbsoluteTurret(null, servo, pidParams, this, null, pidParams.getMaxTarget());
    this.pid.start();
    if (roborealmApi != null) {
      this.roborealmTh = new RoborealmTh(this, roborealmApi);
      this.roborealmTh.start();
    }
  }

  /**
   * Called by either listener on each sample. It reports both inputs to clients, then, only while
   * an alignment is requested, moves to BETWEEN_MARKS when both marks are true and to
   * EXITED_FROM_MARKS when both later read false.
   */
  public void evaluateDigitalAlgignmentsFlags() throws Exception {
    hMAsynchronousClients
        .servoAlignInputsChanged(configName, digitalInputListener1.isTrue(), digitalInputListener2.isTrue());

    log.fine("Align flag is " + alignFlag);
    if (alignRequestedByUser) {
      if (digitalInputListener1.isTrue() && digitalInputListener2.isTrue()) {
        this.alignFlag = DigitalAlignment.BETWEEN_MARKS;
        log.fine("Between 1 and 2");
      }
      else if (this.alignFlag == DigitalAlignment.BETWEEN_MARKS && digitalInputListener1.isFalse()
          && digitalInputListener2.isFalse()) {
        this.alignFlag = DigitalAlignment.EXITED_FROM_MARKS;
        // Leaving both marks defines the center: the encoder is zeroed, and the target of 0° plus
        // the offset resumes the PID.
        synchronized (lock) {
          this.alignPassedThroughCenter = true;
          encoder.resetTo(0);
          contRotatPositionToDeg360(0);
          this.alignRequestedByUser = false;
        }
        log.fine("Logically centered, sensor was passed through center and now both sensors are false");
      }
    }
  }

  public int getAlignDegreesAfterCenter() {
    return this.alignDegreesAfterCenter;
  }

  public double getContRotationDeg360() {
    return this.contRotationDeg360;
  }

  /**
   * Stores the latest 0–360 reading. While an alignment is still requested and has passed center,
   * a reading within 1° of alignDegreesAfterCenter clears both flags.
   */
  public void setContRotationDeg360(double contRotationDeg360) throws Exception {
    this.contRotationDeg360 = contRotationDeg360;
    if (alignPassedThroughCenter) {
      if (this.alignRequestedByUser) {
        if (contRotatIsCloseTo(this.alignDegreesAfterCenter)) {
          log.fine("Close to " + this.alignDegreesAfterCenter + "° after center, discarding align requested by user");
          this.alignRequestedByUser = false;
          this.alignPassedThroughCenter = false;
          System.out.println("Alignment completed");
        }
      }
    }
  }

  /**
   * Pauses the PID and sends servo value 0; centering then waits for the alignment inputs. A pass
   * through center from an earlier alignment does not count for this one.
   */
  public void align() throws Exception {
    synchronized (lock) {
      log.fine("Align requested by user");
      this.alignRequestedByUser = true;
      this.alignPassedThroughCenter = false;
      ServoValue value = new ServoValue(0, 0);
      pid.pausePlease();
      this.servo.setValue(value, false);
    }
  }

  /**
   * For an offset of 30, readings of 29.5 and 30.9 are close, while 31 is not.
   */
  private boolean contRotatIsCloseTo(double deg) {
    double currentDeg = getContRotationDeg360();
    return Math.abs(currentDeg - deg) < alignmentCloseRange;
  }

  public void contRotatPositionToDeg360(double deg360) throws Exception {
    log.fine("Requested position to " + deg360 + "°");
    // Worked example with 1000 ticks and an offset of 90: 300° gives 833 + 250 = 1083, which wraps
    // to 83. A sum exactly equal to one rotation stays unwrapped because the loop tests >.
    float targetTicks = (int) (this.alignTicksForRotation * deg360 / 360);
    // now adjusting with the align degrees after center
    int ticksToAlignAfterCenter = (int) ((double) this.alignTicksForRotation * this.alignDegreesAfterCenter / 360);
    targetTicks += ticksToAlignAfterCenter;
    while (targetTicks > this.alignTicksForRotation) {
      targetTicks -= this.alignTicksForRotation;
    }

    setTargetPositionRequested((int) targetTicks);

  }

  public void setPosition(int position) throws Exception {
    this.position = position;
  }

  public int getContRotationAbsPosition() {
    return this.position;
  }

  /**
   * A manual servo command cancels any alignment request and pauses the PID.
   */
  @Override
  public void onDirectHumanCommandOnServoChannel() throws Exception {
    log.fine("Direct human command on sevo channel, discarding alignment and stopping PID");
    log.fine("Align flag discarded");
    this.alignRequestedByUser = false;
    pid.pausePlease();
  }

  /**
   * -1 pauses the PID. Any other value sets the target and resumes while holding the pid monitor,
   * so the two steps stay together for other code that synchronizes on pid.
   */
  private void setTargetPositionRequested(int targetPositionRequested) throws Exception {
    this.targetPositionRequested = targetPositionRequested;
    log.fine("Requested position " + targetPositionRequested);
    if (targetPositionRequested == -1) {
      pid.pausePlease();
    }
    else {
      synchronized (pid) {
        pid.setTargetPosition(targetPositionRequested);
        pid.resumeFromPause();
      }
    }
  }

  public int getAlignTicksForRotation() {
    return this.alignTicksForRotation;
  }

  public Channel getChannel() {
    return servo.getChannel();
  }

  public AbsServo getAbsServo() {
    return this.servo;
  }

  /**
   * The PID gets the absolute position from the last degree update, not the 0–360 reading.
   */
  @Override
  public Float getFeedbackValue() throws Exception {
    return (float) this.position;
  }

  @Override
  public void onValueChanged(Channel channel, float value, float perc) throws Exception {
  }

  @Override
  public void onDegreeChange(float deg360, float absolutePosition) throws Exception {
    this.setContRotationDeg360(deg360);
    this.setPosition((int) absolutePosition);
    this.hMAsynchronousClients.deg360changed(this.configName, deg360, (int) absolutePosition);
  }

}
