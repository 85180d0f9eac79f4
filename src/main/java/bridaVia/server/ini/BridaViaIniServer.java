/*
 * Turns the server's ini file into typed configuration objects and writes a few tuned values back
 * into it. Most readers take the ini path as a String, or get it from the program arguments
 * through the inherited getIniFilename. They find sections by a name prefix followed by an integer
 * index, such as "channel 3", and read each key through IniEditor. Channel sections are the hub:
 * getServoSettingsReal and getServoSettingsVirt split them by IniChannel.isVirtual, and turrets
 * and shotguns refer back to channels by internal index. Relay and phidgets port references are
 * strings that getBoardPort splits into a board name and a channel, and the only shared state is
 * the static relay-board cache filled by the first iniGetRelayBoards call.
 */
package bridaVia.server.ini;

import ValreLia.EWrapException;

import bridaVia.common.ENoLongerNeededParamException;
import bridaVia.common.EncoderSerial;
import bridaVia.common.BridaViaCommonUtil;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.common.ServoSettingsReal;
import bridaVia.common.ServoSettingsVirtual;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.servo.board.EngineParams;
import bridaVia.server.turret.IniRoborealm;
import bridaVia.server.turret.IniTurret;

import inieditor.IniEditor;

import java.io.File;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import welneTra.relay.IniBoardPort;
import welneTra.relay.IniRelayPorts;
import welneTra.relay.unusedRelayCloser.RelayInactivity;

/**
 * Read/write the server ini file
 */
public class BridaViaIniServer extends BridaViaCommonUtil {

	/**
	 * Used only by getWattmeters, which logs each wattmeter it builds at FINE level.
	 */
	private static Logger l = Logger.getLogger(BridaViaIniServer.class.getName());

	/**
	 * @param boardId
	 *            the internal index of the board
	 */
	private static IniEngServoBoard buildEngServoBoard(String ini, int boardId)
			throws Exception {

		// Builds the board for section "servo-eng board <boardId>". Both iniGetEngServoBoards and
		// buildIniChannelFromInternalIndex come through here, so each channel gets a new
		// IniEngServoBoard read from the file rather than an element of the array
		// iniGetEngServoBoards returns.
		IniEngServoBoard result = null;

		String section = "servo-eng board " + boardId;

		String port = IniEditor.getString(ini, section, "ComPort", false);

		// The raw ComPort value goes through the inherited toNormalOrVirtualAsString before use,
		// as the relay and accelerometer ports and the server ip do too.
		port = toNormalOrVirtualAsString(ini, port);

		String type = IniEditor.getString(ini, section, "deviceType", false);

		result = new IniEngServoBoard(boardId, port, type);

		return result;

	}

	/**
	 * Returns one board per "servo-eng board " section, in the order IniEditor lists the sections,
	 * so an array position is not a board id.
	 */
	public static IniEngServoBoard[] iniGetEngServoBoards(String[] args)
			throws Exception {

		IniEngServoBoard[] result = null;

		String ini = getIniFilename(args);

		String[] sect = IniEditor.getSectionNamesBeginningWith(ini,
				"servo-eng board ");

		result = new IniEngServoBoard[sect.length];

		for (int i = 0; i < result.length; i++) {

			// The id is the text after the prefix, so "servo-eng board 3" gives 3, which
			// buildEngServoBoard turns back into the same section name; a non-numeric suffix makes
			// parseInt throw NumberFormatException.
			int index = Integer.parseInt(sect[i]
					.substring("servo-eng board ".length()));

			result[i] = buildEngServoBoard(ini, index);

		}

		return result;

	}

	/**
	 * Creates an IniChannel from the internal index
	 * */
	public static IniChannel buildIniChannelFromInternalIndex(String ini,
			int internalIndex) throws Exception {

		String chSection = "channel " + internalIndex;

		// -1 is the fallback here and only values above -1 trigger a board lookup, so a channel
		// without a usable board key keeps a null board.
		int boardIndex = IniEditor.getInt(ini, chSection, "board", false, -1,
				true);

		IniEngServoBoard board = null;

		if (boardIndex > -1) {

			board = buildEngServoBoard(ini, boardIndex);

		}

		// Unlike board and type, the channel number is read with the short overload, with no
		// fallback value.
		int channel = IniEditor.getInt(ini, chSection, "channel");

		// The type string goes to IniChannel unchanged, with "NORMAL" as fallback; both
		// servo-settings readers depend on the isVirtual answer IniChannel derives from it.
		String channelType = IniEditor.getString(ini, chSection, "type", false,
				"NORMAL", true);

		return new IniChannel(board, channel, internalIndex, channelType);

	}

	public static int iniGetWebcamFrameRate(String ini) throws Exception {
		return IniEditor.getInt(ini, "server", "webcamFrameRate");
	}

	/**
	 * Reads relayChannel from "channel N" with -1 as fallback.
	 */
	public static int iniGetServoRelayChannel(String ini, int internalIndex)
			throws Exception {
		return IniEditor.getInt(ini, "channel " + internalIndex,
				"relayChannel", false, -1, true);
	}

	/**
	 * Same lookup, resolving the ini path from the program arguments first.
	 */
	public static int iniGetServoRelayChannel(String[] args, int internalIndex)
			throws Exception {
		String ini = getIniFilename(args);
		return iniGetServoRelayChannel(ini, internalIndex);
	}

	/**
	 * Writes realReset into "channel N", the key getServoSettingsReal reads as the reset value, so
	 * a saved reset is seen on the next load of the servo settings.
	 */
	public static void writeResetValue(File ini, int internalChannel,
			int resetValue) throws Exception {

		IniEditor.writeIntValue(ini, "channel " + internalChannel, "realReset",
				resetValue);

	}

	/**
	 * Writes into the channel section that getPidParams reads pidKp from on the next load.
	 */
	public static void writePidKp(File ini, int internalChannel, float value)
			throws Exception {

		IniEditor.writeFloatValue(ini, "channel " + internalChannel, "pidKp",
				value);

	}

	public static void writePidKd(File ini, int internalChannel, float value)
			throws Exception {

		IniEditor.writeFloatValue(ini, "channel " + internalChannel, "pidKd",
				value);

	}

	/**
	 * Write the new center of the accelerometer (user)
	 */
	public static void writeAccelerometerUCenter(File ini, float ux, float uy)
			throws Exception {

		// Both user centers are written to the "server" section as two separate writes, X first.
		IniEditor.writeFloatValue(ini, "server", "accelerometerCenterUserX", ux);
		IniEditor.writeFloatValue(ini, "server", "accelerometerCenterUserY", uy);

	}

	/**
	 * Get an array of ini accelerometers
	 * */
	public static IniAccelerometer[] iniGetAccelerometers(String ini)
			throws Exception {

		// Each "accelerometer " section becomes one entry; name and port fall back to null and
		// both centers to -1.
		String[] sections = IniEditor.getSectionNamesBeginningWith(ini,
				"accelerometer ");

		IniAccelerometer[] result = new IniAccelerometer[sections.length];

		for (int i = 0; i < result.length; i++) {

			String section = sections[i];

			String name = IniEditor.getString(ini, section, "name", false,
					null, false);

			String comPort = IniEditor.getString(ini, section,
					"AccelerometerComPort", false, null, false);

			comPort = toNormalOrVirtualAsString(ini, comPort);

			float centerUserX = (float) IniEditor.getDouble(ini, section,
					"accelerometerCenterUserX", false, -1, false);

			float centerUserY = (float) IniEditor.getDouble(ini, section,
					"accelerometerCenterUserY", false, -1, false);

			// isPidSource and pidDestIdEngServo are read with the short overloads even for
			// sections that are not PID sources.
			boolean isPidSource = IniEditor.getBoolean(ini, section,
					"isPidSource");
			int pidDestIdEngServo = IniEditor.getInt(ini, section,
					"pidDestIdEngServo");

			PidParams pidParams = null;
			// PID parameters are parsed only for PID sources; every other accelerometer carries
			// null pidParams.
			if (isPidSource) {
				pidParams = getPidParams(ini, section);
			}

			result[i] = new IniAccelerometer(name, comPort, centerUserX,
					centerUserY, isPidSource, pidDestIdEngServo, pidParams);

		}

		return result;

	}

	/**
	 * @return the showSimulators setting, resolved as normal or virtual
	 */
	public static boolean iniShowSimulators(String[] args) throws Exception {

		String ini = getIniFilename(args);

		// The value is resolved before parsing; Boolean.parseBoolean returns false for anything
		// but a case-insensitive "true", null included.
		String s = IniEditor.getString(ini, "server", "showSimulators", false);

		s = toNormalOrVirtualAsString(ini, s);

		return Boolean.parseBoolean(s);

	}

	public static float iniGetEncodedWheelsDistance(String[] args)
			throws Exception {

		String ini = getIniFilename(args);

		// 0 is the fallback for the wheel distance; iniSetEncodedWheelsDistance writes the same
		// key back.
		return IniEditor.getFloat(ini, "server", "encodedWheelsDistance",
				false, 0, true);

	}

	public static void iniSetEncodedWheelsDistance(String ini, double val)
			throws Exception {

		// NumberFormat.getInstance follows the default locale and keeps at most three fraction
		// digits, so 0.12345 is written as "0.123", or "0,123" under a decimal-comma locale;
		// disabling grouping keeps large values free of thousands separators.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);

		IniEditor.writeValue(new File(ini), "server",
				"encodedWheelsDistance", nf.format(val));

	}

	/**
	 * Read the encoders from the sections starting with "encoder "
	 * */
	public static EncoderSerial[] iniGetEncoders(String ini) throws Exception {

		String[] sections = IniEditor.getSectionNamesBeginningWith(ini,
				"encoder ");

		EncoderSerial[] result = new EncoderSerial[sections.length];

		for (int i = 0; i < sections.length; i++) {

			int id = IniEditor.getInt(ini, sections[i], "id");

			boolean direction = IniEditor.getBoolean(ini, sections[i],
					"direction");

			// Ticks, meters, minimum ticks and index fall back to 0, while id, direction and name
			// are read with the short overloads.
			int ticksForFullRotation = IniEditor.getInt(ini, sections[i],
					"ticksForFullRotation", false, 0, true);

			float metersForFullRotation = IniEditor.getFloat(ini, sections[i],
					"metersForFullRotation", false, 0, true);

			String name = IniEditor.getString(ini, sections[i], "name", false);

			int minimumSignificativeTicks = IniEditor.getInt(ini, sections[i],
					"minimumSignificativeTicks", false, 0, true);

			int index = IniEditor.getInt(ini, sections[i],
					"index", false, 0, true);

			// The full section name is passed to the encoder along with its id and index.
			result[i] = new EncoderSerial(sections[i], id, index, name,
					ticksForFullRotation, metersForFullRotation, direction,
					minimumSignificativeTicks);

		}

		return result;

	}

	/**
	 * Once true, iniGetRelayBoards returns _iniRelayBoards without reading the file again,
	 * whatever ini path it is given.
	 */
	private static boolean _iniRelayBoardsResolved = false;
	private static IniBoardsRelay _iniRelayBoards;

	public static IniBoardsRelay iniGetRelayBoards(String ini) throws Exception {

		// Only the first call reads the "relay board " sections; later calls return the same
		// IniBoardsRelay instance.
		if (!_iniRelayBoardsResolved) {

			String[] sections = IniEditor.getSectionNamesBeginningWith(ini,
					"relay board ");

			_iniRelayBoards = new IniBoardsRelay();

			for (int i = 0; i < sections.length; i++) {

				String label = IniEditor.getString(ini, sections[i], "label",
						false, null, true);

				String comPort = IniEditor.getString(ini, sections[i],
						"comPort", false, null, true);

				int channelCount = IniEditor.getInt(ini, sections[i],
						"channels");

				comPort = toNormalOrVirtualAsString(ini, comPort);

				_iniRelayBoards.add(new IniBoardRelay(sections[i], label,
						comPort, channelCount));

			}

			// The flag is set only after every section was read, so if one throws, the next call
			// starts over with a fresh IniBoardsRelay.
			_iniRelayBoardsResolved = true;

		}

		return _iniRelayBoards;

	}

	public static int iniGetHalterMillisecs(String ini) throws Exception {

		// -1 is the fallback for halterMillisecs.
		return IniEditor.getInt(ini, "server",
				"halterMillisecs", false, -1, false);

	}

	public static int iniGetConsiderEngStoppedAfterMillis(String[] args)
			throws Exception {

		String ini = getIniFilename(args);

		return IniEditor.getInt(ini, "server",
				"considerEngStoppedAfterMillis", false, -1, false);

	}

	/**
	 * @return the path of the Linux serial port library
	 */
	public static String getLinuxSerialPortLibPath(String[] args)
			throws Exception {

		String ini = getIniFilename(args);

		String s = IniEditor.getString(ini, "server",
				"LinuxSerialPortLibPath", false);

		return s;

	}

	/**
	 * Each key of "relay inactivity closer" names a relay port, and its value holds two
	 * comma-separated fields; a null key list yields an empty array.
	 */
	public static RelayInactivity[] getRelayInactivity(String[] args,
			IniBoards iniRelayBoards) throws Exception {

		Vector<RelayInactivity> result = new Vector<RelayInactivity>();

		String ini = getIniFilename(args);

		String section = "relay inactivity closer";

		String[] pars = IniEditor.getParametersBySection(ini, section, false);

		if (pars != null)
			for (int i = 0; i < pars.length; i++) {

				// The key itself, e.g. "relay board 1 out 4", is resolved against the given
				// boards, and the label comes from the "relay ports" section under that same key.
				IniBoardPort port = getRelayBoardPort(ini, pars[i],
						iniRelayBoards);

				String s = IniEditor.getString(ini, section, pars[i], false);

				// A value "true, 60000" gives quietValue true and millisecsInactivity 60000; the
				// trims allow spaces around the comma, fields after the second are ignored, and
				// fewer than two fields make nextToken throw NoSuchElementException.
				StringTokenizer st = new StringTokenizer(s, ",");

				boolean quietValue = Boolean
						.parseBoolean(st.nextToken().trim());
				long millisecsInactivity = Long.parseLong(st.nextToken().trim());

				RelayInactivity r = new RelayInactivity(port,
						millisecsInactivity, quietValue);

				result.add(r);

			}

		return result.toArray(new RelayInactivity[0]);

	}

	/**
	 * The keys of "relay ports" are the port names themselves; their values are the labels that
	 * getBoardPort reads.
	 */
	private static String[] iniGetRelayPortConfNames(String ini)
			throws Exception {

		return IniEditor.getParametersBySection(ini, "relay ports",
				false);

	}

	private static IniBoardPort getRelayBoardPort(String ini,
			String currPortConfName, IniBoards iniBoards) throws Exception {

		// Relay port names start with the board section prefix, while every relay label lives in
		// the single "relay ports" section.
		String boardSectionBegin = "relay board ";
		String labelSectionBegin = "relay ports";

		return getBoardPort(ini, currPortConfName, iniBoards,
				boardSectionBegin, labelSectionBegin);

	}

	/**
	 * @return null if param is not set
	 * */
	private static IniBoardPort getPhidgetBoardPort(String ini, String section,
			String param, IniBoards iniBoards, String labelSectionBegin)
			throws Exception {

		// Unlike relay ports, the port name is the key's value, not the key; with a null value no
		// lookup happens and null is returned.
		IniBoardPort result = null;

		String str = IniEditor.getString(ini, section, param, false, null, true);
		if (str != null) {

			String boardSectionBegin = "phidgets board ";

			result = getBoardPort(ini, str, iniBoards, boardSectionBegin,
					labelSectionBegin);

		}

		return result;

	}

	/**
	 * @param param
	 *            i.e. "sidPowerRobot"
	 * @return the param DI, null if not set
	 */
	private static IniBoardPort getPhidgetBoardPortDigitalInput(String ini,
			String section, String param, IniBoards iniBoards) throws Exception {

		IniBoardPort result = getPhidgetBoardPort(ini, section, param,
				iniBoards, "phidgets ports digital input");

		return result;

	}

	/**
	 * @param param
	 *            i.e. "sidPowerRobot"
	 * @return the param AI, null if not set
	 */
	private static IniBoardPort getPhidgetBoardPortAnalogInput(String ini,
			String section, String param, IniBoards iniBoards) throws Exception {

		IniBoardPort result = getPhidgetBoardPort(ini, section, param,
				iniBoards, "phidgets ports analog input");

		return result;

	}

	/**
	 * Splits a port name of the form "<prefix><number> <type> <channel>". With prefix "relay board
	 * " and name "relay board 2 out 5", s is "2 out 5", the board is "relay board 2", "out" is
	 * skipped and the channel is 5.
	 */
	private static IniBoardPort getBoardPort(String ini,
			String currPortConfName, IniBoards iniBoards,
			String boardSectionBegin, String labelSectionBegin)
			throws Exception {
		String s = currPortConfName
				.substring(boardSectionBegin.length());

		// The default delimiters split on whitespace, so repeated spaces between fields are
		// accepted; fewer than three fields make nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(s);

		String strBoardNum = st.nextToken();

		int boardNum = Integer.parseInt(strBoardNum);

		// Rebuilding the name from the parsed number means "relay board 02 ..." still looks up
		// "relay board 2".
		String boardName = boardSectionBegin + boardNum;

		st.nextToken(); // skip the port type token

		int channel = Integer.parseInt(st.nextToken());

		// The label is looked up with the whole port name as the key inside the labels section.
		String currPortLabel = IniEditor.getString(ini, labelSectionBegin,
				currPortConfName, false);

		// getByName gets the rebuilt board name, and the port is built with whatever board it
		// returns.
		IniBoard iniBoard = iniBoards.getByName(boardName);

		return new IniBoardPort(iniBoard, channel, currPortLabel);
	}

	public static IniShotgun[] iniGetShotguns(String ini) throws Exception {

		String[] sections = IniEditor.getSectionNamesBeginningWith(ini,
				"shotgun ");

		IniShotgun[] result = new IniShotgun[sections.length];

		// Relay boards come from the shared cache and phidgets boards from the inherited
		// getIniBoardsPhidget, both once per call and shared by all shotguns.
		IniBoards iniRelayBoards = iniGetRelayBoards(ini);

		IniBoards iniPhidgetsBoards = getIniBoardsPhidget(ini);

		for (int i = 0; i < result.length; i++) {

			// The power and movement relay values are port names in the "relay board N type
			// channel" form and have no fallback; a missing one reaches getBoardPort as null and
			// substring throws NullPointerException.
			String strPowerRelayChannel = IniEditor.getString(ini,
					sections[i], "power relay channel", false);

			IniBoardPort powerRelayChannel = getRelayBoardPort(ini,
					strPowerRelayChannel, iniRelayBoards);

			// Sensor inputs go through getPhidgetBoardPort, so a missing sensor key leaves that
			// input null instead of failing.
			IniBoardPort backDigitalInput = getPhidgetBoardPortDigitalInput(
					ini, sections[i], "back digital sensor", iniPhidgetsBoards);

			IniBoardPort frontDigitalInput = getPhidgetBoardPortDigitalInput(
					ini, sections[i], "front digital sensor", iniPhidgetsBoards);

			IniBoardPort jamDigitalInput = getPhidgetBoardPortDigitalInput(ini,
					sections[i], "jam digital sensor", iniPhidgetsBoards);

			// The time limits are read as doubles and truncated, so 1500.9 becomes 1500; 0 is the
			// fallback.
			long boltOpenTimeLimit = (long) IniEditor.getDouble(ini,
					sections[i], "bolt open time limit", false, 0, false);

			long boltCloseTimeLimit = (long) IniEditor.getDouble(ini,
					sections[i], "bolt close time limit", false, 0,
					false);

			String strMovCh1 = IniEditor.getString(ini, sections[i],
					"movement relay channel 1", false);
			IniBoardPort movCh1 = getRelayBoardPort(ini, strMovCh1,
					iniRelayBoards);

			String strMovCh2 = IniEditor.getString(ini, sections[i],
					"movement relay channel 2", false);
			IniBoardPort movCh2 = getRelayBoardPort(ini, strMovCh2,
					iniRelayBoards);

			String strMovCh3 = IniEditor.getString(ini, sections[i],
					"movement relay channel 3", false);
			IniBoardPort movCh3 = getRelayBoardPort(ini, strMovCh3,
					iniRelayBoards);

			String strMovCh4 = IniEditor.getString(ini, sections[i],
					"movement relay channel 4", false);
			IniBoardPort movCh4 = getRelayBoardPort(ini, strMovCh4,
					iniRelayBoards);

			IniBoardPort triggerDigitalInput = getPhidgetBoardPortDigitalInput(
					ini, sections[i], "trigger digital sensor", iniPhidgetsBoards);

			// The trigger is a channel's internal index, expanded into a full IniChannel, board
			// included, by the same reader the servo settings use.
			int triggerChannel = IniEditor.getInt(ini, sections[i],
					"trigger servo channel");

			IniChannel trigger = buildIniChannelFromInternalIndex(ini,
					triggerChannel);

			String label = IniEditor.getString(ini, sections[i], "label", false);

			result[i] = new IniShotgun(sections[i], label,
					powerRelayChannel, backDigitalInput, frontDigitalInput,
					boltCloseTimeLimit, boltOpenTimeLimit, movCh1, movCh2,
					movCh3, movCh4, triggerDigitalInput, trigger, jamDigitalInput);
		}

		return result;

	}

	public static IniRelayPorts iniGetRelayPorts(String ini) throws Exception {

		// With a null list of port names the result stays empty and the relay boards are not
		// loaded.
		String[] portConfNames = iniGetRelayPortConfNames(ini);

		IniRelayPorts result = new IniRelayPorts();

		if (portConfNames != null) {

			IniBoards iniRelayBoards = iniGetRelayBoards(ini);

			for (int i = 0; i < portConfNames.length; i++) {

				String currPortConfName = portConfNames[i];

				// Each key of "relay ports" becomes one port, with that key's own value as its
				// label.
				IniBoardPort relayPort = getRelayBoardPort(ini,
						currPortConfName, iniRelayBoards);

				result.add(relayPort);

			}
		}

		return result;

	}

	/**
	 * The server is listening at this port, for incoming TCP connection with
	 * the webcam client
	 */
	public static int iniGetTcpWebcamListenerPort(String ini) throws Exception {

		return IniEditor
				.getInt(ini, "server", "tcpWebcamListenerPort");

	}

	public static String iniGetServerIp(String[] args) throws Exception {

		String ini = getIniFilename(args);

		String s = IniEditor.getString(ini, "server", "ip", false);

		return toNormalOrVirtualAsString(ini, s);

	}

	public static ServoSettingsCommon[] getServoSettingsAll(String ini)
			throws Exception {

		// Real settings come first, then virtual ones; every channel section is parsed by both
		// readers, and each reader keeps only the channels whose isVirtual matches it.
		ServoSettingsCommon[] a = getServoSettingsReal(ini);
		ServoSettingsCommon[] b = getServoSettingsVirt(ini);

		// Plain concatenation of the two arrays in that order.
		ServoSettingsCommon[] result = new ServoSettingsCommon[a.length
				+ b.length];

		int index = 0;

		for (int i = 0; i < a.length; i++) {
			result[index++] = a[i];
		}

		for (int i = 0; i < b.length; i++) {
			result[index++] = b[i];
		}

		return result;

	}

	private static String iniGetServoType(String ini, String sect)
			throws Exception {

		// Same key and "NORMAL" fallback that buildIniChannelFromInternalIndex reads from "channel
		// N", so for channel sections the two agree.
		return IniEditor.getString(ini, sect, "type", false, "NORMAL", true);

	}

	/**
	 * @return the rmi port of the server
	 */
	public static int iniGetRmiPortServer(String[] args) throws Exception {

		String ini = getIniFilename(args);

		return IniEditor.getInt(ini, "server", "rmiPort");

	}

	/**
	 * @return the TcpCarListenerPortIn setting of the server
	 */
	public static int iniGetTcpCarListenerPortIn(String[] args)
			throws Exception {

		String ini = getIniFilename(args);

		return IniEditor.getInt(ini, "server",
				"TcpCarListenerPortIn");

	}

	/**
	 * @return the TcpCarListenerPortOut setting of the server
	 */
	public static int iniGetTcpCarListenerPortOut(String[] args)
			throws Exception {

		String ini = getIniFilename(args);

		return IniEditor.getInt(ini, "server",
				"TcpCarListenerPortOut");

	}

	/**
	 * @return all the amperometers in the specified ini file
	 */
	public static IniAmperometer[] getAmperometers(String ini) throws Exception {

		String sectBegin = "Amperometer ";
		String[] beginningWith = IniEditor.getSectionNamesBeginningWith(ini,
				sectBegin);

		IniAmperometer[] result = new IniAmperometer[beginningWith.length];

		for (int i = 0; i < beginningWith.length; i++) {

			String sectName = beginningWith[i];

			// "Amperometer 4" gives iniIndex 4; the ampere channel and sensor version have no
			// fallback.
			int iniIndex = getSectionIndex(sectBegin, sectName);

			int ampCh = IniEditor.getInt(ini, sectName, "SIdAmpereRobot");

			String label = IniEditor.getString(ini, sectName, "label", false);

			String boardName = IniEditor.getString(ini, sectName,
					"boardName", false);

			int version = IniEditor.getInt(ini, sectName, "SensorVersion");

			result[i] = new IniAmperometer(iniIndex, label, version, ampCh,
					boardName);

		}

		return result;

	}

	/**
	 * @return all the wattmeters in the specified ini file
	 */
	public static IniWattmeter[] getWattmeters(String ini) throws Exception {

		String sectBegin = "wattmeter ";
		String[] beginningWith = IniEditor.getSectionNamesBeginningWith(ini,
				sectBegin);

		IniWattmeter[] result = new IniWattmeter[beginningWith.length];

		for (int i = 0; i < beginningWith.length; i++) {

			String sectName = beginningWith[i];

			int index = getSectionIndex(sectBegin, sectName);

			// The voltmeter and amperometer numbers are stored as read; nothing here checks them
			// against the sections getVoltmeter and getAmperometers find.
			int voltmeter = IniEditor.getInt(ini, sectName, "voltmeter");

			int amperometer = IniEditor.getInt(ini, sectName, "amperometer");

			String label = IniEditor.getString(ini, sectName,
					"label", false);

			result[i] = new IniWattmeter(index, label, voltmeter, amperometer);

			l.fine(result[i].toString());

		}

		return result;

	}

	/**
	 * @param sectName
	 *            the section name prefix, i.e. "voltmeter "
	 * @param currSection
	 *            the full section name, i.e. "voltmeter 2"
	 * @return the number that follows the prefix
	 */
	private static int getSectionIndex(String sectName, String currSection) {
		// Takes everything after the prefix, so "Amperometer 12" gives 12, while "voltmeter 2a" or
		// a second space after the prefix makes parseInt throw NumberFormatException.
		int index = Integer.parseInt(currSection.substring(sectName.length(),
				currSection.length()));
		return index;
	}

	/**
	 * @return all the voltmeter in the specified ini file
	 */
	public static IniVoltmeter[] getVoltmeter(String ini) throws Exception {

		String sectBegin = "voltmeter ";
		String[] beginningWith = IniEditor.getSectionNamesBeginningWith(ini,
				sectBegin);

		IniVoltmeter[] result = new IniVoltmeter[beginningWith.length];

		for (int i = 0; i < beginningWith.length; i++) {

			String sectName = beginningWith[i];

			int index = getSectionIndex(sectBegin, sectName);

			int voltCh = IniEditor.getInt(ini, sectName, "SIdVoltRobot");

			int version = IniEditor.getInt(ini, sectName,
					"voltageSensorVersion");

			String label = IniEditor.getString(ini, sectName, "label",
					false);

			String boardName = IniEditor.getString(ini, sectName,
					"boardName", false);

			result[i] = new IniVoltmeter(index, label, version,
					boardName, voltCh);

		}

		return result;

	}

	private static String getAlignPhidgetEncoder(String ini, String section)
			throws Exception {

		// null is the fallback, and the value then goes through toNormalOrVirtualAsString.
		String enc = IniEditor.getString(ini, section, "alignPhidgetEncoder",
				false, null, true);

		String alignPhidgetEncoder = toNormalOrVirtualAsString(ini, enc);

		return alignPhidgetEncoder;

	}

	/**
	 * Return the EngineParams described in the ini, @param section
	 */
	private static EngineParams getEngineParams(String ini, String section)
			throws Exception {

		// Both engine values fall back to 0; the duration is read as a double and truncated to a
		// long.
		long freeGearDuration = (long) IniEditor.getDouble(ini, section,
				"freeGearDuration", false, 0, true);

		float freeGearPercPower = (float) IniEditor.getDouble(ini, section,
				"freeGearPercPower", false, 0, true);

		EngineParams engineParams = new EngineParams(freeGearDuration,
				freeGearPercPower);
		return engineParams;
	}

	public static IniRoborealm getIniRoborealm(String ini, String section)
			throws Exception {

		// The address comes from the "roborealm server" key of the "server" section.
		String server = IniEditor.getString(ini, "server",
				"roborealm server", false);

		IniRoborealm result = new IniRoborealm(server);

		return result;

	}

	public static IniTurret[] getTurrets(String ini) throws Exception {

		IniBoards iniPhidgetsBoards = getIniBoardsPhidget(ini);

		String[] sect = IniEditor
				.getSectionNamesBeginningWith(ini, "turret ");

		Vector<IniTurret> t = new Vector<IniTurret>();

		for (int i = 0; i < sect.length; i++) {

			// Turret sections reject alignTicksForRotation; the exception carries the section name
			// and the key.
			if (IniEditor.hasParam(ini, sect[i], "alignTicksForRotation"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignTicksForRotation");

			String alignPhidgetEncoder = getAlignPhidgetEncoder(ini, sect[i]);

			int alignDegreesAfterCenter = IniEditor.getInt(ini, sect[i],
					"alignDegreesAfterCenter", false, 0, true);

			IniBoardPort alignDigitalInput1 = getPhidgetBoardPortDigitalInput(
					ini, sect[i], "alignDigitalInput1", iniPhidgetsBoards);

			IniBoardPort alignDigitalInput2 = getPhidgetBoardPortDigitalInput(
					ini, sect[i], "alignDigitalInput2", iniPhidgetsBoards);

			// The internal index of a channel section, matched below against every real and
			// virtual servo setting.
			int servoChannelIntIndex = IniEditor.getInt(ini, sect[i],
					"servoChannelIndex");

			PidParams pidParams = getPidParams(ini, sect[i]);

			/*
			 * Search for the servoChannel here
			 */
			ServoSettingsCommon[] servoSettingsCommon = getServoSettingsAll(ini);
			// All servo settings are read from the file again for each turret, and the first one
			// whose channel has this internal index is used.
			ServoSettingsCommon servo = null;
			for (int j = 0; j < servoSettingsCommon.length; j++) {
				ServoSettingsCommon curr = servoSettingsCommon[j];
				if (curr.getIniChannel().getInternalIndex() == servoChannelIntIndex) {
					servo = curr;
					break;
				}
			}

			// A turret whose index matches no built servo setting stops the whole load, so the
			// channel must exist and parse.
			if (servo == null)
				throw new Exception("Servo specified at " + sect[i] + "."
						+ "servoChannel" + " not found");

			String label = IniEditor
					.getString(ini, sect[i], "label", false);

			IniTurret iniTurret = new IniTurret(sect[i], label, servo,
					alignPhidgetEncoder, alignDegreesAfterCenter,
					alignDigitalInput1, alignDigitalInput2, pidParams);

			t.add(iniTurret);

		}

		return t.toArray(new IniTurret[0]);

	}

	/**
	 * Read the PidParams specified at section, parameter names start with the
	 * string "pid"
	 * */
	private static PidParams getPidParams(String ini, String section)
			throws Exception {

		// usePid is true exactly when the section has no pidMaxTicks key. It is passed as the last
		// argument of every read below except pidKi and pidKiq, which always pass true. pidKp and
		// pidKd, which the server writes back, therefore leave the other pid reads as they were.
		boolean usePid = !IniEditor.hasParam(ini, section, "pidMaxTicks");

		// Tick limits and reset fall back to -1, the other numbers to 0 and the reverse delay to
		// 500; pidDirection falls back to true and the remaining flags to false.
		float pidMaxTicks = IniEditor.getFloat(ini, section, "pidMaxTicks",
				false, -1, usePid);
		float pidMinTicks = IniEditor.getFloat(ini, section, "pidMinTicks",
				false, -1, usePid);
		float pidReset = IniEditor.getFloat(ini, section, "pidReset", false,
				-1, usePid);

		float ks = IniEditor.getFloat(ini, section, "pidKs", false, 0, usePid);

		boolean pidDirection = IniEditor.getBoolean(ini, section,
				"pidDirection", false, true, usePid);

		float kp = IniEditor.getFloat(ini, section, "pidKp", false, 0, usePid);

		float kd = IniEditor.getFloat(ini, section, "pidKd", false, 0, usePid);

		float ki = IniEditor.getFloat(ini, section, "pidKi", false, 0, true);

		float targetPowerSaver = IniEditor.getFloat(ini, section,
				"pidTargetPowerSaver", false, 0, usePid);

		int kiq = IniEditor.getInt(ini, section, "pidKiq", false, 0, true);

		boolean printTuningInfos = IniEditor.getBoolean(ini, section,
				"printTuningInfos", false, false, usePid);

		// Read as a double and truncated to whole milliseconds.
		long millisOnTargetForPowerSaver = (long) IniEditor.getDouble(
				ini, section, "pidMillisOnTargetForPowerSaver", false, 0,
				usePid);

		float trascurableError = IniEditor.getFloat(ini, section,
				"pidTrascurableError", false, 0, usePid);

		boolean waitForStopBeforeReverse = IniEditor.getBoolean(ini,
				section, "pidWaitForStopBeforeReverse", false, false, usePid);

		// aspetta 500 milisecondi prima di invertire il senso di marcia
		long waitForStopBeforeReverseDelay = (long) IniEditor.getDouble(
				ini, section, "pidWaitForStopBeforeReverseDelay", false, 500,
				usePid);

		// The constructor takes the values in a different order from the reads (ks first, kiq
		// before the tick limits), so a new parameter must go in by its PidParams position, not by
		// where it is read above.
		return new PidParams(ks, kp, kd, ki, kiq, pidMinTicks, pidMaxTicks,
				pidReset, trascurableError, millisOnTargetForPowerSaver,
				targetPowerSaver, pidDirection, waitForStopBeforeReverse,
				waitForStopBeforeReverseDelay, printTuningInfos);

	}

	public static ServoSettingsReal[] getServoSettingsReal(String ini)
			throws Exception {

		// Every "channel " section is visited, but only non-virtual channels produce settings;
		// virtual ones are built by getServoSettingsVirt.
		IniBoards iniPhidgetsBoards = getIniBoardsPhidget(ini);

		String[] sect = IniEditor
				.getSectionNamesBeginningWith(ini, "channel ");

		Vector<ServoSettingsReal> servoSettings = new Vector<ServoSettingsReal>();
		for (int i = 0; i < sect.length; i++) {

			// The align keys here are read from turret sections by getTurrets, and these checks
			// sit outside the try, so their exceptions reach the caller without the section
			// wrapper.
			if (IniEditor.hasParam(ini, sect[i], "alignDigitalInput1"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignDigitalInput1");

			if (IniEditor.hasParam(ini, sect[i], "alignDigitalInput2"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignDigitalInput2");

			if (IniEditor.hasParam(ini, sect[i], "alignTicksForRotation"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignTicksForRotation");

			if (IniEditor.hasParam(ini, sect[i], "alignPhidgetEncoder"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignPhidgetEncoder");

			if (IniEditor.hasParam(ini, sect[i], "alignDegreesAfterCenter"))
				throw new ENoLongerNeededParamException(sect[i],
						"alignDegreesAfterCenter");

			if (IniEditor.hasParam(ini, sect[i], "motorDirection"))
				throw new ENoLongerNeededParamException(sect[i],
						"motorDirection");

			try {

				// "channel 7" splits into "channel" and "7", giving internal index 7; a double
				// space leaves a[1] empty and parseInt throws.
				String a[] = sect[i].split(" ");

				IniChannel iniChannel = buildIniChannelFromInternalIndex(ini,
						Integer.parseInt(a[1]));

				// The channel, board included, is fully built before the real/virtual test, so
				// virtual channels skipped here still need a readable channel key.
				if (!iniChannel.isVirtual()) {

					int stepIncrease = iniGetServoStepIncrease(ini, sect[i]);

					Character upKey = iniGetServoUpKey(ini, sect[i]);

					Character downKey = iniGetServoDownKey(ini, sect[i]);

					Character resetKey = iniGetServoResetKey(ini, sect[i]);

					String label = iniGetServoLabel(ini, sect[i]);

					// realMin, realMax, realReset, frequency and resetSleepFrequency have no
					// fallback for real channels; virtual channels read min and max instead.
					int min = IniEditor.getInt(ini, sect[i], "realMin");

					int max = IniEditor.getInt(ini, sect[i], "realMax");

					int reset = IniEditor.getInt(ini, sect[i], "realReset");

					int freq = IniEditor.getInt(ini, sect[i], "frequency");
					int resetSleepFreq = IniEditor.getInt(ini, sect[i],
							"resetSleepFrequency");

					String group = iniGetServoGroup(ini, sect[i]);

					// These readers rebuild "channel N" from the internal index, which names the
					// same section as sect[i].
					int accelerometerDeg = iniGetAccelerometerDeg(ini,
							iniChannel.getInternalIndex());

					boolean accelerometerInverted = iniGetAccelerometerInverted(
							ini, iniChannel.getInternalIndex());

					boolean resetOnEmergency = iniGetChannelResetOnEmergency(
							ini, iniChannel.getInternalIndex());

					IniBoardPort sidAnalogicFeedback = getPhidgetBoardPortAnalogInput(
							ini, sect[i], "SidAnalogicFeedback",
							iniPhidgetsBoards);

					/*
					 * read the encoder that we are reading (the encoder has an
					 * index..)
					 */
					String pidEncoder = IniEditor.getString(ini, sect[i],
							"pidEncoder", false, null, true);

					// Every real channel gets PidParams; a section without pid keys gets one built
					// from the fallback values.
					PidParams pidParams = getPidParams(ini, sect[i]);

					EngineParams engineParams = getEngineParams(ini, sect[i]);

					ServoSettingsReal ss = new ServoSettingsReal(ini,
							iniChannel, min, max, upKey, downKey, resetKey,
							stepIncrease, label, reset, freq, group,
							resetSleepFreq, accelerometerDeg,
							accelerometerInverted, resetOnEmergency,
							sidAnalogicFeedback, pidEncoder, pidParams,
							engineParams);

					servoSettings.add(ss);
				}
			} catch (Exception ex) {
				// Any failure inside the try is rethrown with the section name, so the message
				// shows which channel section was bad.
				throw new EWrapException("Section " + sect[i], ex);
			}

		}
		return servoSettings.toArray(new ServoSettingsReal[0]);
	}

	private static int iniGetServoStepIncrease(String ini, String sect)
			throws Exception {

		return IniEditor.getInt(ini, sect, "stepIncrease");

	}

	private static boolean iniGetAccelerometerInverted(String ini, int channel)
			throws Exception {

		return IniEditor.getBoolean(ini, "channel " + channel,
				"accelerometerInverted", false, false, true);

	}

	private static boolean iniGetChannelResetOnEmergency(String ini, int channel)
			throws Exception {

		return IniEditor.getBoolean(ini, "channel " + channel,
				"resetOnEmergency", false, false, true);

	}

	/**
	 * The phidget index of the light sensor
	 */
	public static int iniGetPhidgetIndexLight(String ini) throws Exception {

		return IniEditor.getInt(ini, "server",
				"SIdLight", false, -1, true);

	}

	/**
	 * The phidget index of the temperature sensor
	 */
	public static int iniGetPhidgetIndexTemp(String ini) throws Exception {

		return IniEditor.getInt(ini, "server",
				"SIdTemperature", false, -1, true);

	}

	public static ServoSettingsVirtual[] getServoSettingsVirt(String ini)
			throws Exception {

		IniBoards iniBoardsPhidget = getIniBoardsPhidget(ini);

		String[] sect = IniEditor
				.getSectionNamesBeginningWith(ini, "channel ");

		Vector<ServoSettingsVirtual> servoSettings = new Vector<ServoSettingsVirtual>();
		for (int i = 0; i < sect.length; i++) {

			// Same split as the real reader, but without the obsolete-key checks or the try, so
			// errors here reach the caller without the section name.
			String a[] = sect[i].split(" ");

			int internalIndexCh = Integer.parseInt(a[1]);

			IniChannel channel = buildIniChannelFromInternalIndex(ini,
					internalIndexCh);

			if (channel.isVirtual()) {

				// channelA, channelB, min and max have no fallback for virtual channels, and no
				// PidParams are read for them.
				int chA = IniEditor.getInt(ini, sect[i], "channelA");

				int chB = IniEditor.getInt(ini, sect[i], "channelB");

				int stepIncrease = iniGetServoStepIncrease(ini, sect[i]);

				Character upKey = iniGetServoUpKey(ini, sect[i]);

				Character downKey = iniGetServoDownKey(ini, sect[i]);

				Character resetKey = iniGetServoResetKey(ini, sect[i]);

				String label = iniGetServoLabel(ini, sect[i]);

				String group = iniGetServoGroup(ini, sect[i]);

				int accelerometerDeg = iniGetAccelerometerDeg(ini,
						channel.getInternalIndex());

				boolean accelerometerInverted = iniGetAccelerometerInverted(
						ini, channel.getInternalIndex());

				boolean resetOnEmergency = iniGetChannelResetOnEmergency(ini,
						channel.getInternalIndex());

				String type = iniGetServoType(ini, sect[i]);

				int min = IniEditor.getInt(ini, sect[i], "min");
				int max = IniEditor.getInt(ini, sect[i], "max");

				IniBoardPort analogicFeedback = getPhidgetBoardPortAnalogInput(
						ini, sect[i], "SidAnalogicFeedback", iniBoardsPhidget);

				EngineParams engineParams = getEngineParams(ini, sect[i]);

				// The servo type is passed to virtual settings only; real settings get the channel
				// but not this separately read type.
				servoSettings.add(new ServoSettingsVirtual(ini, channel, min,
						max, upKey, downKey, resetKey, stepIncrease, label,
						null, null, group, accelerometerDeg,
						accelerometerInverted, resetOnEmergency, type,
						analogicFeedback, engineParams, chA, chB));
			}
		}

		return servoSettings.toArray(new ServoSettingsVirtual[0]);

	}

	/**
	 * Legge il tasto su, se presente
	 */
	private static Character iniGetServoUpKey(String ini, String sect)
			throws Exception {

		return iniGetServoKey(ini, sect, "clientUpKey");

	}

	private static Character iniGetServoDownKey(String ini, String sect)
			throws Exception {

		return iniGetServoKey(ini, sect, "clientDownKey");

	}

	private static Character iniGetServoResetKey(String ini, String sect)
			throws Exception {

		return iniGetServoKey(ini, sect, "clientResetKey");

	}

	private static String iniGetServoLabel(String ini, String sect)
			throws Exception {

		// An empty string is the fallback label.
		return IniEditor.getString(ini, sect, "label", false, "", true);

	}

	private static String iniGetServoGroup(String ini, String sect)
			throws Exception {

		// Channels without a group key fall into "Default".
		return IniEditor.getString(ini, sect, "group", false, "Default", true);

	}

	/**
	 * @return -1 se il parametro non e' presente
	 */
	private static int iniGetAccelerometerDeg(String ini, int channel)
			throws Exception {

		return IniEditor.getInt(ini, "channel " + channel,
				"accelerometerDeg", false, -1, true);

	}

	/**
	 * Legge il tasto se presente.
	 */
	private static Character iniGetServoKey(String ini, String sect, String name)
			throws Exception {
		// The key is optional: a null or blank value gives null, otherwise only the first
		// non-blank character counts, so " w " gives 'w' and "up" gives 'u'.
		Character result = null;

		String s = IniEditor.getString(ini, sect, name, false, null, true);
		if (s != null && s.trim().length() > 0) {
			result = s.trim().charAt(0);
		}

		return result;
	}

}
