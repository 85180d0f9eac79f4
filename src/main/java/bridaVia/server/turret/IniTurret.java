/*
 * Serializable turret configuration whose buildTurret assembles a live Turret from hardware that
 * is already open. It resolves the two alignment digital inputs, finds the servo by the internal
 * index of its configured channel, and fetches the encoder by its id. Encoder position changes
 * then flow through a poller into a degree listener, which calls back the new Turret. The PID max
 * target serves as the tick count for one full rotation, both for the degree listener and for the
 * Turret.
 */
package bridaVia.server.turret;

import com.phidgets.EncoderPhidget;

import bridaVia.common.ServoSettingsCommon;
import bridaVia.phidget.IPhidget;
import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetChannelDigital;
import bridaVia.phidget.advancedListeners.encoder.EncoderDegreeListener;
import bridaVia.phidget.advancedListeners.encoder.EncoderPositionListenerPoller;
import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;
import bridaVia.server.OpenedEncoder;
import bridaVia.server.OpenedEncoders;
import bridaVia.server.autoMotion.EncoderReader;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Servos;
import bridaVia.server.shotgun.ShotgunUtils;

import java.io.Serializable;

import roborealm.RR_API;

import welneTra.relay.IniBoardPort;

public class IniTurret implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Degrees past the alignment center where the turret should settle; passed to both the degree
   * listener and the Turret.
   */
  private int alignDegreesAfterCenter = 0;
  private String encoderId;
  private IniBoardPort alignDigInput1;
  private IniBoardPort alignDigInput2;
  private ServoSettingsCommon servo;
  private PidParams pidParams;
  private String label;
  private String configName;

  public IniTurret(String configName, String label, ServoSettingsCommon servo, String encoderId,
      int alignDegreesAfterCenter, IniBoardPort alignDigInput1, IniBoardPort alignDigInput2, PidParams pidParams) {
    super();
    this.label = label;
    this.configName = configName;
    this.encoderId = encoderId;
    this.alignDegreesAfterCenter = alignDegreesAfterCenter;
    this.alignDigInput1 = alignDigInput1;
    this.alignDigInput2 = alignDigInput2;
    this.servo = servo;
    this.pidParams = pidParams;
  }

  public Turret buildTurret(Servos servos, IPhidgets<IPhidget> iPhidgets, HMAsynchronousClients hMAsynchronousClients,
      OpenedEncoders openedEncoders, RR_API rr) throws Exception {
    // Only an empty servos list is rejected at this point.
    if (servos.size() == 0) {
      throw new Exception("Can't built a turret with an empty servos list");
    }
    IniBoardPort alignInput1Port = getAlignDigInput1();
    // Each input is resolved separately; the Turret enables digital alignment only when both are
    // non-null.
    PhidgetChannelDigital alignDigitalInput1 = ShotgunUtils.getPhidgetDigitalInput(alignInput1Port, iPhidgets);

    IniBoardPort alignInput2Port = getAlignDigInput2();
    PhidgetChannelDigital alignDigitalInput2 = ShotgunUtils.getPhidgetDigitalInput(alignInput2Port, iPhidgets);

    int internalIndex = servo.getIniChannel().getInternalIndex();
    AbsServo absServo = servos.getByInternalIndex(internalIndex);

    // Encoders are matched by the configured id, and an unknown id fails the whole build.
    OpenedEncoder openedEncoder = openedEncoders.getByName(this.encoderId);
    if (openedEncoder == null) {
      throw new Exception("Encoder " + this.encoderId + " not listed in configuration file");
    }
    EncoderReader encoderReader = openedEncoder.getEncoderReader();
    // to know when we are at the crossing point between 360° and 0°
    EncoderDegreeListener degreeListener =
        new EncoderDegreeListener((int) this.pidParams.getMaxTarget(), this.alignDegreesAfterCenter);
    // polls the encoder position and forwards it to the degree listener
    EncoderPositionListenerPoller poller =
        new EncoderPositionListenerPoller(200, "Continuous rotation poller", encoderReader);
    // The chain is encoder, then poller, then degree listener, then turret; the poller is built
    // with the argument 200.
    poller.addUserListener(degreeListener);
    EncoderPhidget encoder = encoderReader.getEncoder();

    // on change of position fire poller
    encoder.addEncoderPositionChangeListener(poller);
    Turret result =
        new Turret(this.configName, absServo, alignDigitalInput1, alignDigitalInput2, this.alignDegreesAfterCenter,
            (int) this.pidParams.getMaxTarget(), this.pidParams, hMAsynchronousClients, encoderReader, rr);
    // The Turret exists only after its constructor runs, so it is attached to the degree listener
    // here; from then on onDegreeChange feeds its angle and position.
    degreeListener.addEncoderDegreeListenerI(result);
    // listen for direct commands on the servo channel
    absServo.addIAbsServo(result);
    return result;
  }

  public int getAlignDegreesAfterCenter() {
    return alignDegreesAfterCenter;
  }

  /**
   * Ticks per full rotation, taken from the PID max target and truncated, so 4096.7 gives 4096.
   */
  public int getAlignTicksForRotation() {
    return (int) this.pidParams.getMaxTarget();
  }

  public IniBoardPort getAlignDigInput1() {
    return alignDigInput1;
  }

  public IniBoardPort getAlignDigInput2() {
    return alignDigInput2;
  }

  public ServoSettingsCommon getServo() {
    return servo;
  }

  public String getLabel() {
    return label;
  }

  public String getConfigName() {
    return configName;
  }

}
