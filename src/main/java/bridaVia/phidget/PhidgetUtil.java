/*
 * Opens Phidget devices by serial number. Each open creates the device object and registers a
 * detach listener that logs at severe level. It then opens the device and waits up to 3000
 * milliseconds for attachment before returning it. getIPhidget also parses the serial from text
 * and wraps the resulting interface kit under a board name.
 */
package bridaVia.phidget;

import com.phidgets.AdvancedServoPhidget;
import com.phidgets.EncoderPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.MotorControlPhidget;
import com.phidgets.Phidget;
import com.phidgets.PhidgetException;
import com.phidgets.event.DetachEvent;
import com.phidgets.event.DetachListener;

import java.util.logging.Logger;

public class PhidgetUtil {

	private static Logger l = Logger.getLogger(PhidgetUtil.class.getName());

	/**
	 * Opens the interface kit with the given serial and sets the change trigger
	 * of its first 8 sensors.
	 *
	 * @param id serial number of the board
	 */
	public static InterfaceKitPhidget getPhidgetBoard(int id, int sensorChangeTrigger)
			throws PhidgetException {
		InterfaceKitPhidget ik = new InterfaceKitPhidget();
		// The listener is added before open, so a detach at any point afterwards is logged.
		addDetachListener(ik);
		int wait = 3000;
		l.fine("Opening (and waiting) Phidget board " + id + " waiting up to " + wait + " millis.");
		ik.open(id);
		ik.waitForAttachment(wait);

		// Only sensors 0 through 7 receive the change trigger.
		for (int i = 0; i < 8; i++) {
			ik.setSensorChangeTrigger(i, sensorChangeTrigger);
		}

		return ik;
	}

	public static IPhidget getIPhidget(String phidgetBoard, String boardName, int sensorChangeTtrigger)
			throws PhidgetException {
		IPhidget result = null;

		// A null or blank serial returns null without opening anything; a non-numeric one such as
		// "abc" throws NumberFormatException from parseInt.
		if (phidgetBoard != null && phidgetBoard.trim().length() > 0) {
			int intPhidgetBoard = Integer.parseInt(phidgetBoard);
			InterfaceKitPhidget ik = getPhidgetBoard(intPhidgetBoard, sensorChangeTtrigger);
			result = new PhidgetReal(boardName, ik);
		}

		return result;
	}

	private static void addDetachListener(Phidget phidget) {
		phidget.addDetachListener(new DetachListener() {

			public void detached(DetachEvent e) {
				l.severe(e.toString());
			}

		});
	}

	public static EncoderPhidget openEncoder(int id) throws PhidgetException {
		EncoderPhidget en = new EncoderPhidget();
		addDetachListener(en);
		l.fine("Opening encoder " + id);
		en.open(id);
		en.waitForAttachment(3000);
		// Logs the serial number and encoder count read back from the attached device.
		l.fine("Successfully opened encoder " + en.getSerialNumber() + " with "
				+ en.getEncoderCount() + " embedded encoders ");
		return en;
	}

	public static AdvancedServoPhidget openAdvancedServoPhidget(int id) throws PhidgetException {
		AdvancedServoPhidget servo = new AdvancedServoPhidget();
		addDetachListener(servo);
		servo.open(id);
		servo.waitForAttachment(3000);
		return servo;
	}

	public static MotorControlPhidget openMotorDriverPhidget(int id) throws PhidgetException {
		MotorControlPhidget motor = new MotorControlPhidget();
		addDetachListener(motor);
		motor.open(id);
		motor.waitForAttachment(3000);
		return motor;
	}

}
