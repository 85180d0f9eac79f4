/*
 * Starts the robot server. It refuses to run twice, reads the ini file and command-line arguments,
 * and opens the encoder, relay, Phidget and servo boards. It then builds servo channels,
 * accelerometers, turrets and shotguns and exposes them over TCP and RMI. The order of
 * construction matters: relays and Phidgets exist before servos are built from them, and servos
 * exist before accelerometer PIDs, turrets and shotgun triggers look them up by internal index.
 * asynchronousClients is the shared channel that relays, servos, accelerometers and shotguns use
 * to notify connected clients, and every built collection is handed to the RMI server object last.
 */
package bridaVia.server;

import ValreLia.EWrapException;

import aldo.graphic.GraphicLib;
import aldo.sysinfo.CheckThisProgramRunning;

import obroNo.ArmLibLoader;

import com.phidgets.EncoderPhidget;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.SensorChangeListener;

import communication.AbstractCommunicator;
import communication.SCParams;
import communication.SerialCommunicator;

import bridaVia.AccelerometerLogics;
import bridaVia.common.EncoderSerial;
import bridaVia.common.BridaViaCommonUtil;
import bridaVia.common.ServoSettingsReal;
import bridaVia.common.ServoSettingsVirtual;
import bridaVia.phidget.IPhidget;
import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetChannelDigital;
import bridaVia.phidget.PhidgetReal;
import bridaVia.phidget.PhidgetUtil;
import bridaVia.phidget.advancedListeners.encoder.EncoderPositionListenerPoller;
import bridaVia.rmi.server.HmRmiServerImpl;
import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;
import bridaVia.rmi.server.asynchronous.HMSynchronousClients;
import bridaVia.server.autoMotion.BearingCalculator;
import bridaVia.server.autoMotion.EncoderMerger;
import bridaVia.server.autoMotion.EncoderReader;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.autoMotion.WheelEncoderListener;
import bridaVia.server.ini.BridaViaIniServer;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniBoardRelay;
import bridaVia.server.ini.IniBoardsRelay;
import bridaVia.server.ini.IniEngServoBoard;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.serialPortForwarding.SerialForwardUtils;
import bridaVia.server.serialPortForwarding.SerialForwards;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Channel;
import bridaVia.server.servo.IAbsServo;
import bridaVia.server.servo.ServoCommunicators;
import bridaVia.server.servo.Servos;
import bridaVia.server.servo.ServosFrame;
import bridaVia.server.servo.board.IServoCommunicator;
import bridaVia.server.shotgun.Shotgun;
import bridaVia.server.shotgun.ShotgunUtils;
import bridaVia.server.shotgun.Shotguns;
import bridaVia.server.turret.IniRoborealm;
import bridaVia.server.turret.IniTurret;
import bridaVia.server.turret.Turret;
import bridaVia.server.turret.Turrets;
import bridaVia.tcp.server.ServerInfoOut;
import bridaVia.tcp.server.ServerWebcamOut;
import bridaVia.tcp.server.TcpCarReceiverServer;

import java.awt.Point;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.media.Player;
import javax.swing.JFrame;

import valdaRen.listener.IServerAbstract;
import valdaRen.listener.ServerAbstract;
import valdaRen.listener.ServerAbstractOut;

import pattern.rmiProject.RmiUtil;

import roborealm.RR_API;

import welneTra.accelerometer.AccelerometerLogic;
import welneTra.accelerometer.AccelerometerLogicAbs;
import welneTra.accelerometer.FrameAccelerometer;
import welneTra.accelerometer.GenericAccelerometer;
import welneTra.accelerometer.IFrameAccelerometer;
import welneTra.accelerometer.SimulatorFrame;
import welneTra.relay.AbstractRelay;
import welneTra.relay.AbstractRelays;
import welneTra.relay.IniBoardPort;
import welneTra.relay.RelayChannel;
import welneTra.relay.RelayKMtronic;
import welneTra.relay.unusedRelayCloser.CloseUnusedRelayThread;
import welneTra.relay.unusedRelayCloser.RelayInactivity;

import webcam.Util;

public class LaunchCar {
	private static Logger l = Logger.getLogger(LaunchCar.class.getName());

	/**
	 * Standard 9600 serial parameters, used only to open the other end of a virtual accelerometer
	 * port; the static block turns off opening the corresponding port automatically.
	 */
	private static SCParams scParamsAccelerometer = SCParams.getStd9600("Java Robot");
	static {
		scParamsAccelerometer.setOpenCorrespondingIfComOcom(false);
	}
	/**
	 * Priority handed to the webcam output server.
	 */
	private static int webcamPriority = 1;
	
	/**
	 * 1 * 60 * 1000 = 60000 ms, the interval passed to the TCP info output server.
	 */
	private static final int sleepInfo = 1 * 60 * 1000;
	/**
	 * Interval in milliseconds passed to the TCP receiver server for its connection check.
	 */
	private static final int connectionCheckerAdminInChannelSleep = 3500;
	/**
	 * Read interval in milliseconds for every accelerometer built below.
	 */
	private static final int phidgetAccelSleep = 250;
	/**
	 * Polling interval in milliseconds for each relay board's unused-relay closer thread.
	 */
	private static final int unusedRelayCloserSleep = 500;
	/**
	 * Fixed local port handed to CheckThisProgramRunning as the single-instance guard.
	 */
	private static final int programRunningPort = 65432;
	
	/**
	 * Any configuration or hardware failure propagates out of main and stops startup; most loops
	 * wrap the cause with context first.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("*************");
		System.out.println("* R o b o t *");
		System.out.println("*************");

		//avoid running the program twice!
		CheckThisProgramRunning.check(programRunningPort);
		
		// This name goes to the RMI server implementation, while the same call is made again below
		// to fill ini, which the ini loaders use.
		String iniFileName = BridaViaCommonUtil.getIniFilename(args);

		//Ini related (load ini params at start and apply them to objects)
		ArmLibLoader.libName = BridaViaIniServer.getLinuxSerialPortLibPath(args);
		File iniFile = BridaViaCommonUtil.getIniFile(args);
		String ini = BridaViaCommonUtil.getIniFilename(args);

		//needs to know how much time has to elapse between last received encoder before considering engines stopped!
		int considerEngStoppedAfterMillis = BridaViaIniServer.iniGetConsiderEngStoppedAfterMillis(args);
		//reading encoder boards, creating serial and phidget objects
		EncoderSerial[] encodersSerial = BridaViaIniServer.iniGetEncoders(ini);
		// Readers keyed by the encoder's internal id; later read by servo builders, turrets and
		// the odometry loop.
		OpenedEncoders openedEncoders = new OpenedEncoders();
		l.fine("Opening encoders");
		//since a board can host more than one phidget (index param)
		//we keep a reference to opened boards
		Hashtable<Integer, EncoderPhidget> openedPhidgetsEncoders = new Hashtable<Integer, EncoderPhidget>();
		// Each physical board is opened only once per phidget id and shared between its indices;
		// for example, entries (id 5, index 0) and (id 5, index 1) cause one openEncoder call and
		// two readers.
		for(int i = 0; i < encodersSerial.length; i ++) {

			Integer phidgetsId = encodersSerial[i].getPhidgetId();
			try {					
				if (!openedPhidgetsEncoders.containsKey(phidgetsId)) {
					EncoderPhidget encoderPhidget = PhidgetUtil.openEncoder(phidgetsId);
					openedPhidgetsEncoders.put(phidgetsId, encoderPhidget);
				}
				EncoderPhidget encoderPhidget = openedPhidgetsEncoders.get(phidgetsId);
				boolean direction = encodersSerial[i].getDirectionAsBool();
				int index = encodersSerial[i].getIndex();
				//the high speed encoder board is not enabled explicitly
				if (!encoderPhidget.getDeviceName().equals("Phidget High Speed Encoder 1-encoder")) {
					encoderPhidget.setEnabled(index, true);
				}
				
				EncoderReader encoderReader = new EncoderReader(encoderPhidget, index, direction);						
				OpenedEncoder openedEncoder = new OpenedEncoder(encodersSerial[i].getInternalId(), encoderReader);
				openedEncoders.add(openedEncoder);
			} catch (Exception ex) {
				// Any failure aborts startup, with the board id and index in the message.
				throw new EWrapException("Encoder " + phidgetsId + " index " + encodersSerial[i].getIndex(), ex);
			}
		}
		
		// Controls whether the Swing simulator and monitor frames below are created.
		boolean showSimulators = BridaViaIniServer.iniShowSimulators(args);					

		
		//core code
		{
			//needed to broadcast messages to all connected clients
			HMSynchronousClients synchronousClients;
			HMAsynchronousClients asynchronousClients;

			//this is a webcam port, with a webcam image server
			//while tcpCarListenerPortOut is for sending info (i.e. engine/relay status)
			int tcpWebcamListenerPort = BridaViaIniServer.iniGetTcpWebcamListenerPort(ini);
			int tcpCarListenerPortIn = BridaViaIniServer.iniGetTcpCarListenerPortIn(args);

			l.fine("Starting TCPout server");
			
			ServerAbstractOut serverOut = null;

			int port = BridaViaIniServer.iniGetTcpCarListenerPortOut(args);
			// Started before the receiver server, which is given this output server.
			serverOut = new ServerInfoOut(port, sleepInfo);
			serverOut.start();
			
			Servos servos = new Servos();

			synchronousClients = new HMSynchronousClients();
			// The asynchronous dispatcher wraps the synchronous client list and is started before
			// relays, servos and accelerometers are given it.
			asynchronousClients = new HMAsynchronousClients(synchronousClients);
			asynchronousClients.start();

			AbstractRelays relays = new AbstractRelays();
			String boardName;
			String comPort;
			int channelCount;
			l.fine("Relay");
			IniBoardsRelay iniBoards = BridaViaIniServer.iniGetRelayBoards(ini);
			IniBoardRelay iniBoard;
			for(int i = 0; i < iniBoards.size(); i ++) {
				iniBoard = iniBoards.elementAt(i);
				boardName = iniBoard.getConfigName();
				comPort = iniBoard.getComPort();
				channelCount = iniBoard.getChannelCount();

				AbstractRelay relay = new RelayKMtronic(boardName, comPort, channelCount);
				// All channels are forced to a known state before the board is registered and
				// used.
				relay.resetAllForce();
				relays.add(relay);
				// Each board gets its own listener that forwards relay changes to the asynchronous
				// clients.
				IRelayImpl iRelayImpl = new IRelayImpl(asynchronousClients);
				relays.elementAt(i).addIntrf(iRelayImpl);

				// Inactivity rules are computed from the arguments and the whole board list, and
				// each board's closer thread checks them every unusedRelayCloserSleep ms.
				RelayInactivity[] relayInactivity = BridaViaIniServer.getRelayInactivity(args, iniBoards);								  
				CloseUnusedRelayThread unusedRelayCloser = new CloseUnusedRelayThread(relays.elementAt(i), relayInactivity, unusedRelayCloserSleep);
				unusedRelayCloser.start();
			}
			l.fine("Creating Phidgets boards");
			IPhidgets<IPhidget> iPhidgets = new IPhidgets<IPhidget>();
			// Only real boards from the ini are added here; a simulated board may be appended
			// later when this stays empty.
			IPhidgets<PhidgetReal> phidgetReals = BridaViaCommonUtil.getPhidgetReals(ini);
			PhidgetReal phidgetReal;
			for(int i = 0; i < phidgetReals.size(); i ++) {
				phidgetReal = phidgetReals.elementAt(i);
				iPhidgets.add(phidgetReal);
			}
			
			// Only the first relay board, or null when none is configured, is passed to the servo
			// builders.
			AbstractRelay relay = relays.size() > 0 ? relays.elementAt(0) : null;

			ServoCommunicators servoBoards = new ServoCommunicators();

			l.fine("Building Servo Boards");
			IniEngServoBoard[] boards;
			IniEngServoBoard board;

			boards = BridaViaIniServer.iniGetEngServoBoards(args);

			IServoCommunicator servoBoard;
			for(int i = 0; i < boards.length; i ++) {
				board = boards[i];
				servoBoard = IServoCommunicator.buildServoCommunicator(board);
				servoBoards.add(servoBoard);
			}
			
			// One coordinator is shared by every servo channel built below.
			PidsCoordinator speedCoordinator = new PidsCoordinator(); 

			ServoSettingsReal[] servoSettingsReal;
			ServoSettingsVirtual[] servoSettingsVirtual = null;

			l.fine("Loading real servo channels configuration");
			servoSettingsReal = BridaViaIniServer.getServoSettingsReal(ini);

			l.fine("Creating real engine/servo channels");
			// Real channels are built before virtual ones, and each builder receives the servos
			// built so far; a failure here is wrapped and aborts startup.
			for(int i = 0; i < servoSettingsReal.length; i ++) {
				try {
					AbsServo servo = servoSettingsReal[i].buildServo(servos, servoBoards, ini, relay, asynchronousClients, openedEncoders, speedCoordinator, iPhidgets);
					servos.add(servo);
				} catch (Exception ex) {
					throw new EWrapException("Creating real servo channels", ex);
				}
			}


			l.fine("Loading virtual channels configuration");
			servoSettingsVirtual = BridaViaIniServer.getServoSettingsVirt(ini);
			l.fine("Creating virtual servo channels");
			for(int i = 0; i < servoSettingsVirtual.length; i ++) {
				AbsServo sv = servoSettingsVirtual[i].buildServo(servos, servoBoards, ini, relay, asynchronousClients, openedEncoders, speedCoordinator, iPhidgets);
				servos.add(sv);
			}				

			l.fine("Starting TCPin listener on port " + tcpCarListenerPortIn);

			ServerAbstract serverIn;
			// Created only after all channels exist, because it is given the servos collection and
			// the output server.
			serverIn = new TcpCarReceiverServer(tcpCarListenerPortIn, servos, serverOut, connectionCheckerAdminInChannelSleep, iniFile);

			serverIn.start();

			l.fine("Resetting servo channels");
			// Channels are reset after the receiver has started.
			servos.reset(false);

			// Anchor of the last placed frame; each setLocation call returns the new anchor, so
			// later frames are placed relative to earlier ones.
			Point lastFrameRightDown = null;


			AccelerometerLogics accelerometerLogics = new AccelerometerLogics();
			IniAccelerometer[] iniAccelerometers = BridaViaIniServer.iniGetAccelerometers(ini);			
			for(int i = 0; i < iniAccelerometers.length; i++) {
				IniAccelerometer iniAccelerometer = iniAccelerometers[i];
				
				AccelerometerLogicAbs accelerometerLogic;
				String name = iniAccelerometer.getName();
				String accelerometerComPort = iniAccelerometer.getComPort();
				int intervalBetweenMiliseconds = phidgetAccelSleep;
				GenericAccelerometer sla = GenericAccelerometer.build(accelerometerComPort, intervalBetweenMiliseconds);
						
				accelerometerLogic = new AccelerometerLogic(name, asynchronousClients);
				accelerometerLogics.add(accelerometerLogic);

				float centerUX = iniAccelerometer.getCenterUserX();
				float centerUY = iniAccelerometer.getCenterUserY();
				// The centre from the ini is applied with the init caller id before the sensor is
				// connected to this logic.
				accelerometerLogic.onUserCenterReset(centerUX, centerUY, IFrameAccelerometer.callerInit);
										
				sla.addIAccelerometerLogic(accelerometerLogic);
				// The monitor frame and the logic are wired both ways: the frame paints the
				// logic's readings and reports user actions back to it.
				if (showSimulators) {
					FrameAccelerometer f = new FrameAccelerometer("Server Accelerometer", "Server Accelerometer");
					GraphicLib.addOnCloseEvent(f);		
					f.setVisible(true);
					lastFrameRightDown = GraphicLib.setLocation(f, lastFrameRightDown);
					accelerometerLogic.addISerialListenerAccelerometer(f.getPanelAccelerometer().getPaint());
					f.getPanelAccelerometer().getPaint().addIFrameAccelerometer(accelerometerLogic);
				}

				// A virtual port gets its opposite end opened with scParamsAccelerometer and shown
				// in a SimulatorFrame, whatever showSimulators says.
				if (AbstractCommunicator.isVirtual(accelerometerComPort)) {
					String otherCom;
					otherCom = SerialCommunicator.getComOcomOtherSide(accelerometerComPort);
					SerialCommunicator sc = new SerialCommunicator(otherCom);
					sc.open(scParamsAccelerometer);

					SimulatorFrame sf = new SimulatorFrame(sc);
					sf.setVisible(true);
					GraphicLib.addOnCloseEvent(sf);
					lastFrameRightDown = GraphicLib.setLocation(sf, lastFrameRightDown);
				}							
				
				// The configured destination index must name an existing servo, because the lookup
				// result is used directly.
				if (iniAccelerometer.isPidSource()) {
					
					int pidDestIdEngServo = iniAccelerometer.getPidDestIdEngServo();
					
					AbsServo servo = servos.getByInternalIndex(pidDestIdEngServo);					
					servo.addAccelerometerPid(accelerometerLogic, iniAccelerometer.getPidParams());
				}
				
			}
			
			
			//SERVER SIDE SIMULATORS
			if (showSimulators) {
				//scrive i valori dei  valori dei canali potenziometro
				JFrame f;
				// The frame is repainted on every servo value change through the local listener
				// below.
				f = new ServosFrame(servos);

				class IAbsServoTmp implements IAbsServo{
					private JFrame f;

					public IAbsServoTmp(JFrame f) {
						this.f = f;
					}

					@Override
					public void onValueChanged(Channel channel, float value, float perc) {
						// The repaint is done while holding the frame's monitor.
						synchronized (f) {
							f.repaint();																
						}						
					}

					/**
					 * Alignment completion is only logged here.
					 */
					public void servoAlignmentCompleted(Channel channel, int alignmentDeg) throws Exception {
						l.info("Not implemented " + channel + alignmentDeg);
					}
					@Override
					public void onDirectHumanCommandOnServoChannel() throws Exception {
					}

				}
				
				//aggiunge Frame in modo da poterlo aggiornare...
				servos.addIAbsServo(new IAbsServoTmp(f));
				
				GraphicLib.addOnCloseEvent(f);
				f.setVisible(true);
				lastFrameRightDown = GraphicLib.setLocation(f, lastFrameRightDown);							
			}

			
			Player p;
			// Null parameters mean no webcam was requested, so no player or webcam server is
			// created.
			Util.PlayerParams pp = Util.getPlayerParamsFromArgs(args);
			if (pp != null) {
				p = Util.buildPlayer(pp);			


				l.fine("Starting TCP Webcam listener on port " + tcpWebcamListenerPort);
				ServerAbstract tcpWebcamServer = new ServerWebcamOut(tcpWebcamListenerPort, p, webcamPriority, BridaViaIniServer.iniGetWebcamFrameRate(ini));
				tcpWebcamServer.start();
				
				//Webcam start/stop when connection open/close
				class PlayerStarter implements IServerAbstract {
					private Player p;
					public PlayerStarter(Player p) {
						this.p = p;
					}
					@Override
					public void onClientsNoMoreEmpty() {
						l.info("Starting webcam");
						p.start();
					}
					@Override
					public void onAllClientsDisconnected() {
						l.info("Shutting down webcam");
						p.stop();
					}					
				}
				tcpWebcamServer.addIServerAbstract(new PlayerStarter(p));				
			}
						
			Halter halter = null;
			
			int halterCheckMillisecs  = BridaViaIniServer.iniGetHalterMillisecs(ini);
			// Watches the servos every halterCheckMillisecs ms from the ini.
			halter = new Halter(servos, halterCheckMillisecs);
			halter.start();				

			// With no real board, a simulated one is added only when simulators are shown;
			// otherwise iPhidgets stays empty for the turret and shotgun lookups.
			boolean phidgetSimul = iPhidgets.size() == 0;			
			if (phidgetSimul) {
				l.info("No Phidgets board attached (see configuration file)");
				if (showSimulators) {
					PhidgetFrameSimul f = new PhidgetFrameSimul();
					f.setVisible(true);
					GraphicLib.addOnCloseEvent(f);
					lastFrameRightDown = GraphicLib.setLocation(f, lastFrameRightDown);					
					// Only analog sensor values come from the frame; digital inputs read false,
					// the serial id is 0 and listener registration is ignored.
					class IPhidgetForPhidgetFrameSimul extends IPhidget {
						private PhidgetFrameSimul f;
						public IPhidgetForPhidgetFrameSimul(PhidgetFrameSimul f) {
							super("virtual");
							this.f = f;
						}
						@Override
						protected void setRatiometric(boolean value) throws Exception {
							//NOOP
						}	
						@Override
						public int getSerialId() throws Exception {
							//NOOP
							return 0;
						}
						@Override
						public boolean getDigitalInput(Integer index) throws Exception {
							//NOOP
							return false;
						}
						@Override
						public void addInputChangeListener(
								InputChangeListener l) {
							//NOOP
						}
						@Override
						public void addSensorChangeListener(
								SensorChangeListener l) {
							//NOOP
						}	
						@Override
						protected int _getSensorValue(Integer index) throws Exception {
							return f.getSensorValue(index);
						}
					}					
					//Phidgetframe takes the place of the Phidget board
					iPhidgets.add(new IPhidgetForPhidgetFrameSimul(f));
				}
			}			
						
			// Engines are treated as stopped after this many milliseconds without an encoder
			// update.
			EncoderMerger encoderMerger = new EncoderMerger(considerEngStoppedAfterMillis);						

			float encodedWheelsDistance = BridaViaIniServer.iniGetEncodedWheelsDistance(args);
			// A distance of zero or less only logs a warning; the bearing calculator is still
			// built with that value.
			if (encodedWheelsDistance <= 0) {
				l.info("No weels distance defined. Odometric bearing will NOT be a reliable value");															
			}
			
			BearingCalculator bearingCalculator = new BearingCalculator(encodedWheelsDistance);
			encoderMerger.setListener(bearingCalculator);
			
			EncoderPositionListenerPoller poller;
			WheelEncoderListener wheelEncoderListener; 
			// Each reader is found by internal id, which the opening loop registered for every
			// entry, and its position changes flow through a poller into a WheelEncoderListener,
			// then into the merger and finally the bearing calculator.
			for(int i = 0; i < encodersSerial.length; i ++) {
				String name = encodersSerial[i].getInternalId();
				EncoderReader encoderReader = openedEncoders.getByName(name).getEncoderReader();

				l.fine("Adding an odometric encoder listener to encoder reader " + encoderReader);
				poller = new EncoderPositionListenerPoller(200, "Odometric Weel Encoder Poller", encoderReader);
				encoderReader.getEncoder().addEncoderPositionChangeListener(poller);
				//the wheel encoder listener feeds the encoder merger, which drives the bearing calculation
				wheelEncoderListener = new WheelEncoderListener(encodersSerial[i], encoderMerger);
				poller.addUserListener(wheelEncoderListener);
			}
			
			RR_API roborealmApi = null;			
			IniRoborealm iniRoborealm;
			iniRoborealm = BridaViaIniServer.getIniRoborealm(ini, null);
			// When the RoboRealm section is absent, turrets receive a null API.
			if (!iniRoborealm.isNull()) {
				roborealmApi = new RR_API();
				
				roborealmApi.connect(iniRoborealm.getRoborealmServer());
			}			
			
			Turrets turrets = new Turrets();
			
			IniTurret[] iniTurrets;
			iniTurrets = BridaViaIniServer.getTurrets(ini);
			IniTurret iniTurret;
			Turret turret;			
			for(int i = 0; i < iniTurrets.length; i++) {
				iniTurret = iniTurrets[i];
				// Turrets are built last among the motion parts because they need servos,
				// Phidgets, encoders and the RoboRealm API.
				turret = iniTurret.buildTurret(servos, iPhidgets, asynchronousClients, openedEncoders, roborealmApi);
				turrets.add(turret);
			}
			
			Shotguns shotguns = new Shotguns();

			IniShotgun[] iniShotguns;
			iniShotguns = BridaViaIniServer.iniGetShotguns(ini);
			IniShotgun curr;
			IniBoardPort iniRelayPort;
			RelayChannel relayChannel;
			PhidgetChannelDigital backDigitalInput;
			PhidgetChannelDigital frontDigitalInput;
			PhidgetChannelDigital triggerDigitalInput;
			PhidgetChannelDigital jamDigitalInput;
			
			long boltCloseTimeLimit;
			long boltOpenTimeLimit;
			IniBoardPort iniMovCh1;
			RelayChannel movCh1;
			IniBoardPort iniMovCh2;
			RelayChannel movCh2;
			IniBoardPort iniMovCh3;
			RelayChannel movCh3;
			IniBoardPort iniMovCh4;
			RelayChannel movCh4;
			AbsServo trigger;
			// For each shotgun, relay channels are resolved from the relay boards, digital inputs
			// from iPhidgets (possibly the simulated board) and the trigger servo by internal
			// index.
			for(int i = 0; i < iniShotguns.length; i++) {
				curr = iniShotguns[i];
				
				iniRelayPort = curr.getPowerCh();
				relayChannel = ShotgunUtils.getRelayChannel(iniRelayPort, relays);

				backDigitalInput = ShotgunUtils.getPhidgetDigitalInput(curr.getBackDigitalInput(), iPhidgets);
				frontDigitalInput = ShotgunUtils.getPhidgetDigitalInput(curr.getFrontDigitalInput(), iPhidgets);
				
				triggerDigitalInput = ShotgunUtils.getPhidgetDigitalInput(curr.getTriggerDigitalInput(), iPhidgets);
				jamDigitalInput = ShotgunUtils.getPhidgetDigitalInput(curr.getJamDigitalInput(), iPhidgets);
				
				boltCloseTimeLimit = curr.getBoltCloseTimeLimit();
				boltOpenTimeLimit = curr.getBoltOpenTimeLimit();
				
				iniMovCh1 = curr.getMovCh1();
				movCh1 = ShotgunUtils.getRelayChannel(iniMovCh1, relays);
				iniMovCh2 = curr.getMovCh2();
				movCh2 = ShotgunUtils.getRelayChannel(iniMovCh2, relays);
				iniMovCh3 = curr.getMovCh3();
				movCh3 = ShotgunUtils.getRelayChannel(iniMovCh3, relays);
				iniMovCh4 = curr.getMovCh4();
				movCh4 = ShotgunUtils.getRelayChannel(iniMovCh4, relays);
				
				trigger = servos.getByInternalIndex(curr.getTrigger().getInternalIndex());
				
				shotguns.add(new Shotgun (
						curr.getConfigName(), 
						curr.getLabel(), 
						relayChannel, 
						backDigitalInput,
						frontDigitalInput,
						boltCloseTimeLimit,
						boltOpenTimeLimit,
						movCh1,
						movCh2,
						movCh3,
						movCh4,
						asynchronousClients,
						triggerDigitalInput,
						trigger,
						jamDigitalInput
						));
			}
			
			//lista dei canali seriali da inoltrare!!
			SerialForwards serialForwards = SerialForwardUtils.initSerialForward(ini, synchronousClients);
			
			//Starting RMI server registry
			l.fine("Starting the RMI server registry");

			int rmiPort = BridaViaIniServer.iniGetRmiPortServer(args);
			String serverName = BridaViaIniServer.iniGetServerIp(args);
			// The registry must be running before the server object is bound below.
			RmiUtil.startRegistry(rmiPort, serverName);

			// Create and bind the Connection
			l.fine("Creating and binding the server interface");
			HmRmiServerImpl serverImpl = null;
			try {
				serverImpl = new HmRmiServerImpl(iniFileName, synchronousClients, servos, accelerometerLogics, halter, iPhidgets, relays, encodersSerial, bearingCalculator, shotguns, turrets, serialForwards);
			} catch (RemoteException e) {
				System.err.println("Unable to create server object");
				throw e;
			}

			// Clients look the server up under the name ServerInterface on this host and port.
			RmiUtil.bind(serverName, rmiPort, serverImpl, "ServerInterface"); 

			l.info("***** Robot is active *****");
		}
	}					
			
}
