/*
 * Holds the settings of a servo driven directly by a hardware channel and turns them into a Servo
 * object. The constructor stores the pid encoder name and parameters. When an encoder name is
 * given, it also copies the pid target range into the tick limits. _buildServo later resolves that
 * name against the opened encoders, wraps the encoder reader for speed, and looks up the relay
 * channel and the analog feedback input. It then passes all of this, with the inherited settings,
 * to the Servo constructor.
 */
package bridaVia.common;

import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetChannelAnalog;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.OpenedEncoder;
import bridaVia.server.OpenedEncoders;
import bridaVia.server.autoMotion.EncoderReader;
import bridaVia.server.autoMotion.EncoderReaderSpeed;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.ini.BridaViaIniServer;
import bridaVia.server.ini.IniChannel;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Channel;
import bridaVia.server.servo.Servo;
import bridaVia.server.servo.ServoCommunicators;
import bridaVia.server.servo.Servos;
import bridaVia.server.servo.board.EngineParams;
import bridaVia.server.shotgun.ShotgunUtils;

import java.util.logging.Logger;

import welneTra.relay.AbstractRelay;
import welneTra.relay.IniBoardPort;

/**
 * Servo physically present on this machine
 */
public class ServoSettingsReal extends ServoSettingsCommon {

	private static Logger l = Logger.getLogger(ServoSettingsReal.class.getName());

	// ///////////////////////////////////////////////////////
	// Channel parameters
	// ////////////////////////////////////////////////////////

	private float pidMaxTicks = -1;
	/**
	 * Both tick limits stay at -1 unless a pid encoder name is given; isPidEncoded tests only the
	 * maximum, so -1 marks a servo without pid control.
	 */
	private float pidMinTicks = -1;

	// if not null, an encoder attached to the motor
	// used for pid control controlled by this channel
	private String pidEncoder;

	// parameters for the pid control
	private PidParams pidParams;

	/**
	 * Passed straight to the Servo built in _buildServo, not handed to the common superclass.
	 */
	private int resetSleepFreq;

	/**
	 * @param pidEncoder name of the opened encoder used for pid control, may be null or empty
	 */
	public ServoSettingsReal(String ini, IniChannel channel, int min, int max, Character upKey,
			Character downKey, Character resetKey, int stepIncrease, String label,
			Integer resetValue, Integer freq, String group, int resetSleepFreq,
			int accelerometerDeg, boolean accelerometerInverted, boolean resetOnEmergency,
			IniBoardPort analogicFeedback, String pidEncoder, PidParams pidParams,
			EngineParams engineParams) {
		// A real servo always registers with the normal type, whereas the virtual settings pass
		// their own type string.
		super(ini, channel, min, max, upKey, downKey, resetKey, stepIncrease, label, resetValue,
				freq, group, accelerometerDeg, accelerometerInverted, resetOnEmergency, SERVO_TYPE_NORMAL,
				analogicFeedback, engineParams);

		this.pidParams = pidParams;
		this.pidEncoder = pidEncoder;
		this.resetSleepFreq = resetSleepFreq;
		// A servo with a pid encoder takes its tick range from its pid parameters.
		if (pidEncoder != null && pidEncoder.trim().length() > 0) {
			// pidParams must be non-null whenever the encoder name is non-blank, because its min
			// and max targets are read here; a whitespace-only name counts as no encoder.
			this.pidMaxTicks = pidParams.getMaxTarget();
			this.pidMinTicks = pidParams.getMinTarget();
		}
	}

	/**
	 * Gathers the inherited settings, resolves the feedback input, relay channel and pid encoder,
	 * then builds one Servo; any failed lookup propagates as an exception and no servo is
	 * returned.
	 */
	@Override
	protected AbsServo _buildServo(Servos servos, ServoCommunicators servoBoards, String iniFile,
			AbstractRelay relay, OpenedEncoders openedEncoders, PidsCoordinator speedCoordinator,
			IPhidgets iPhidgets, HmClientInterface clients) throws Exception {
		IniChannel ch = getIniChannel();
		int step = getStepIncrease();
		int resetValue = getResetValue();
		int min = getMin();
		int max = getMax();
		int freq = getFreq();
		int resetSleepFreq = getResetSleepFreq();
		int accelerometerDeg = getAccelerometerDeg();
		boolean accelerometerInverted = isAccelerometerInverted();
		boolean resetOnEmergency = isResetOnEmergency();
		IniBoardPort feedbackPort = getAnalogicFeedback();
		PhidgetChannelAnalog analogicFeedback = ShotgunUtils.getPhidgetAnalogInput(
				feedbackPort, iPhidgets, true);

		// The relay channel is not stored in these settings; it is read from the ini file by the
		// channel's internal index.
		int relayChannel = BridaViaIniServer.iniGetServoRelayChannel(iniFile, ch.getInternalIndex());

		Channel channel = Channel.buildFromIniChannel(ch, servoBoards);

		EncoderReaderSpeed encoderReaderSpeed = null;
		// Same blank test as the constructor, so the encoder lookup happens exactly when the tick
		// limits were set from the pid parameters.
		if (pidEncoder != null && pidEncoder.trim().length() > 0) {
			OpenedEncoder openedEncoder = openedEncoders.getByName(pidEncoder);
			// An encoder name missing from the opened encoders stops the build with a message
			// naming the encoder and the channel, instead of building a servo without feedback.
			if (openedEncoder == null) {
				class EncoderNotFound extends Exception {
					public EncoderNotFound(String pidEncoder, Channel channel) {
						super("Unable to find encoder \"" + pidEncoder
								+ "\" among opened encoder for channel " + channel);
					}
				}
				throw new EncoderNotFound(pidEncoder, channel);
			}
			EncoderReader encoderReader = openedEncoder.getEncoderReader();
			// Without an encoder name, encoderReaderSpeed stays null and the Servo receives null
			// for it.
			encoderReaderSpeed = new EncoderReaderSpeed(encoderReader);
		}
		l.fine("Looked for " + pidEncoder + ", returned encoder "
				+ (encoderReaderSpeed != null ? encoderReaderSpeed : "null"));

		Servo servo = new Servo(getIni(), channel, step, accelerometerDeg, accelerometerInverted,
				resetOnEmergency, getEngineParams(), pidParams, resetValue, min, max, freq,
				resetSleepFreq, relayChannel, relay, encoderReaderSpeed, analogicFeedback,
				speedCoordinator, clients);
		return servo;
	}

	@Override
	public String getAdditionalLabel() {
		return "";
	}

	public int getResetSleepFreq() {
		return resetSleepFreq;
	}

	/**
	 * True only when the max tick limit is above zero: -1 for a servo with no encoder name, and
	 * false as well for one whose pid max target is 0 or less.
	 */
	public boolean isPidEncoded() {
		return pidMaxTicks > 0;
	}

	public float getPidMaxTicks() {
		return pidMaxTicks;
	}

	public float getPidMinTicks() {
		return pidMinTicks;
	}

	public String getPidEncoder() {
		return pidEncoder;
	}


}
