/*
 * Builds hardware channel objects from configuration port entries. Each method takes the board's
 * config name from the IniBoardPort, looks that board up by name in the given collection, and
 * wraps it with the port number in a reader or channel. The two input builders return null for a
 * null port and throw NullPointerException naming the board when no Phidget matches.
 */
package bridaVia.server.shotgun;

import bridaVia.phidget.IPhidget;
import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetChannelAnalog;
import bridaVia.phidget.PhidgetChannelDigital;
import bridaVia.server.autoMotion.AnalogChannelReader;
import bridaVia.server.autoMotion.DigitalChannelReader;
import bridaVia.server.ini.IniBoard;

import welneTra.relay.AbstractRelay;
import welneTra.relay.AbstractRelays;
import welneTra.relay.IniBoardPort;
import welneTra.relay.RelayChannel;

public class ShotgunUtils {
	public static PhidgetChannelDigital getPhidgetDigitalInput(
			IniBoardPort input, IPhidgets iPhidgets) {
		PhidgetChannelDigital result = null;
		if (input != null) {
			IniBoard iniInputBoard = input.getIniBoard();
			String boardName = iniInputBoard.getConfigName();
			IPhidget phidget = iPhidgets.getByName(boardName);
			if (phidget == null) {
				throw new NullPointerException("Board not found " + boardName);
			}
			int inputPort = input.getPort();
			DigitalChannelReader digitalReader = new DigitalChannelReader(
					phidget, inputPort);
			result = new PhidgetChannelDigital(digitalReader);
		}
		return result;
	}

	/**
	 * Same lookup and failure rule as the digital builder; the ratiometric flag passes unchanged
	 * to AnalogChannelReader.
	 */
	public static PhidgetChannelAnalog getPhidgetAnalogInput(
			IniBoardPort input, IPhidgets iPhidgets, boolean ratiometric) {
		PhidgetChannelAnalog result = null;
		if (input != null) {
			IniBoard iniInputBoard = input.getIniBoard();
			String boardName = iniInputBoard.getConfigName();
			IPhidget phidget = iPhidgets.getByName(boardName);
			if (phidget == null) {
				throw new NullPointerException("Board not found " + boardName);
			}
			int inputPort = input.getPort();
			AnalogChannelReader analogReader = new AnalogChannelReader(
					phidget, inputPort, ratiometric);
			result = new PhidgetChannelAnalog(analogReader);
		}
		return result;
	}

	/**
	 * Unlike the input builders, the port must not be null, and the board returned by getByName is
	 * passed to RelayChannel without a check.
	 */
	public static RelayChannel getRelayChannel(IniBoardPort iniRelayPort,
			AbstractRelays relays) {
		IniBoard iniRelayBoard = iniRelayPort.getIniBoard();
		String relayBoardName = iniRelayBoard.getConfigName();
		AbstractRelay relayBoard = relays.getByName(relayBoardName);
		int ch = iniRelayPort.getPort();
		RelayChannel relayChannel = new RelayChannel(relayBoard, ch);
		return relayChannel;
	}
}
