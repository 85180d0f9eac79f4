/*
 * Describes a virtual servo made of two other servos, identified by their A and B internal
 * indexes, and builds it as a coupled servo. _buildServo fetches both halves from the given servo
 * collection and builds the channel from the ini channel. It then picks the inverted or the
 * straight couple from the configured type string. Any other type is rejected with an exception at
 * build time, not at construction.
 */
package bridaVia.common;

import bridaVia.phidget.IPhidgets;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.OpenedEncoders;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.ini.IniChannel;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Channel;
import bridaVia.server.servo.ServoCommunicators;
import bridaVia.server.servo.ServoCouple;
import bridaVia.server.servo.ServoVirtualInverted;
import bridaVia.server.servo.ServoVirtualStraight;
import bridaVia.server.servo.Servos;
import bridaVia.server.servo.board.EngineParams;

import welneTra.relay.AbstractRelay;
import welneTra.relay.IniBoardPort;

/**
 * Servo built as a couple of two other servos (channels A and B)
 */
public class ServoSettingsVirtual extends ServoSettingsCommon {

	/**
	 * Internal indexes of the two coupled servos, used both to look them up at build time and in
	 * the additional label.
	 */
	private int internalIndexACh, internalIndexBCh;

	public ServoSettingsVirtual(String ini, IniChannel channel, int min, int max,
			Character upKey, Character downKey, Character resetKey, int stepIncrease, String label,
			Integer resetValue, Integer freq, String group, int accelerometerDeg,
			boolean accelerometerInverted, boolean resetOnEmergency, String type,
			IniBoardPort analogicFeedback, EngineParams engineParams, int internalIndexACh,
			int internalIndexBCh) {
		super(ini, channel, min, max, upKey, downKey, resetKey, stepIncrease, label, resetValue,
				freq, group, accelerometerDeg, accelerometerInverted, resetOnEmergency, type,
				analogicFeedback, engineParams);
		this.internalIndexACh = internalIndexACh;
		this.internalIndexBCh = internalIndexBCh;
	}

	/**
	 * The couple wraps the servo objects taken from servos under the A and B indexes, so it
	 * depends on what that collection holds when this runs.
	 */
	@Override
	protected AbsServo _buildServo(Servos servos, ServoCommunicators servoBoards, String iniFile,
			AbstractRelay relay, OpenedEncoders openedEncoders, PidsCoordinator speedCoordinator,
			IPhidgets iPhidgets, HmClientInterface clients) throws Exception {
		int aCh = getInternalIndexAChannel();
		AbsServo servoA = servos.getByInternalIndex(aCh);
		int bCh = getInternalIndexBChannel();
		AbsServo servoB = servos.getByInternalIndex(bCh);
		Channel ch = null;

		IniChannel iniChannel = getIniChannel();
		ch = Channel.buildFromIniChannel(iniChannel, servoBoards);

		int step = getStepIncrease();
		int accelerometerDeg = getAccelerometerDeg();
		boolean accelerometerInverted = isAccelerometerInverted();
		boolean resetOnEmergency = isResetOnEmergency();
		String type = getType();

		ServoCouple sv = null;
		// Type matching ignores case, so the same couple is chosen whatever the letter case; any
		// other string reaches the exception below.
		if (type.equalsIgnoreCase(SERVO_TYPE_VIRTUAL_INVERTED)) {
			sv = new ServoVirtualInverted(getIni(), ch, step, accelerometerDeg, accelerometerInverted,
					resetOnEmergency, getEngineParams(), servoA, servoB);
		} else if (type.equalsIgnoreCase(SERVO_TYPE_VIRTUAL_STRAIGHT)) {
			sv = new ServoVirtualStraight(getIni(), ch, step, accelerometerDeg, accelerometerInverted,
					resetOnEmergency, getEngineParams(), servoA, servoB);
		} else {
			throw new Exception("Unrecognized servo type " + type);
		}
		return sv;
	}

	public int getInternalIndexAChannel() {
		return internalIndexACh;
	}

	public int getInternalIndexBChannel() {
		return internalIndexBCh;
	}

	@Override
	public String getAdditionalLabel() {
		// For A index 2 and B index 5 this gives Virtual[2,5].
		return "Virtual[" + internalIndexACh + "," + internalIndexBCh + "]";
	}

}
