/*
 * Starts the client side of a robot control setup: it reads settings from the client ini file and
 * from the server over RMI, builds the FrameStats window, and wires TCP links, RMI callbacks,
 * Phidget encoders and sensors, and periodic updaters to it. main runs these steps in a fixed
 * order, and any exception it does not catch ends startup. The dataContinuousRotations vector,
 * panelAccelerometers and panelChannels are created once and shared between the window, the RMI
 * callback object and the poller threads. The three private helpers turn the server's meter
 * configuration into updaters; the watt updaters reference volt and ampere updaters by ini index,
 * so they are built last.
 */
package bridaVia.client;

import ValreLia.EWrapException;

import aldo.graphic.GraphicLib;
import aldo.graphic.ImageUtils14;

import com.phidgets.EncoderPhidget;
import com.phidgets.InterfaceKitPhidget;

import bridaVia.client.autoMotion.SpeedVisualizerTh;
import bridaVia.client.contRotatEncoding.ContRotatEncoderAlign;
import bridaVia.client.contRotatEncoding.ContRotatEncoderListener;
import bridaVia.client.phidget.DisableSensorsSwitches;
import bridaVia.client.phidget.PhidgetIdToChannel;
import bridaVia.client.phidget.PhidgetIdToChannels;
import bridaVia.client.phidget.RobotInputChangeListener;
import bridaVia.client.phidget.RobotSensorChangeListener;
import bridaVia.client.poller.DataContinuousRotation;
import bridaVia.client.poller.GlobalPollerThread;
import bridaVia.client.updaters.LaptopBatteryUpdater;
import bridaVia.client.updaters.PhidgetAmpUpdater;
import bridaVia.client.updaters.PhidgetVoltUpdater;
import bridaVia.client.updaters.RegisterClientToServer;
import bridaVia.client.updaters.WattUpdater;
import bridaVia.common.EncoderSerial;
import bridaVia.common.BridaViaCommonUtil;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetReal;
import bridaVia.phidget.advancedListeners.encoder.EncoderDegreeListener;
import bridaVia.phidget.advancedListeners.encoder.EncoderPositionListenerPoller;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.clientImpl.HmRmiClientImpl;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.autoMotion.EncoderReader;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.serialPortForwarding.SerialForwardUtils;
import bridaVia.server.serialPortForwarding.SerialForwards;
import bridaVia.server.turret.IniTurret;
import bridaVia.tcp.client.InfoReceiver;
import bridaVia.tcp.commands.Commands;

import java.awt.Image;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.logging.Logger;

import valdaRen.tcp.IReconnectingSocket;
import valdaRen.tcp.ReconnectingSocketWriter;

import pattern.rmiProject.RmiUtil;

import welneTra.accelerometer.IFrameAccelerometer;
import welneTra.accelerometer.PanelAccelerometer;
import welneTra.accelerometer.PanelAccelerometers;
import welneTra.relay.IniRelayPorts;

import speech.SpeechTh;

public class LaunchClient {
	private static Logger l=Logger.getLogger(LaunchClient.class.getName());
	/**
	 * Used twice: as the retention given to InfoReceiver and as the period given to
	 * RegisterClientToServer.
	 */
	private final static int tcpStatsRetention=5000;//milliseconds
	private final static int relayUpdaterSleep=60000;//milliseconds
	private final static int lightUpdaterSleep=60000;
	private final static int tempUpdaterSleep=60000;
	/**
	 * Given to SpeedVisualizerTh together with considerStoppedAfterMillisecs, and only when the
	 * server reports position control.
	 */
	private final static int encodersUpdaterSleep=500;
	private final static int considerStoppedAfterMillisecs=1000;
	/**
	 * Shared period for every ampere, volt and watt updater built by the helpers below.
	 */
	private final static int electricUpdatersSleep=5000;
	private final static int robotLaptopBatterySleep=20000;
	/**
	 * "Control Out", held for the client's life: once collected, its socket is closed.
	 */
	private static ReconnectingSocketWriter sender;
	/**
	 * Any exception thrown by the server queries, the encoder setup, image loading, RMI binding or
	 * the meter helpers propagates out of main and stops the client partway through startup.
	 */
	public static void main(String[] args) throws Exception {
		String ini=BridaViaIniClient.getIniFilename(args);
		SpeechTh.speech("Client is starting");
		System.out.println("***************");
		System.out.println("* C l i e n t *");
		System.out.println("***************");
		String serverIp=BridaViaIniClient.iniGetServerIp(args);
		// Shared across threads: the same Vector goes to FrameStats, HmRmiClientImpl and
		// GlobalPollerThread, and Vector's methods are synchronized.
		Vector<DataContinuousRotation> dataContinuousRotations=
			new Vector<DataContinuousRotation>();
		boolean speech=BridaViaIniClient.iniGetSpeech(args);
		SpeechTh.setEnabled(speech);
		FrameStats frameStats;
		PanelAccelerometers panelAccelerometers=new PanelAccelerometers();
		int tcpCarListenerPortIn=BridaViaIniClient.iniGetTcpCarListenerPortIn(args);
		sender=
			new ReconnectingSocketWriter(serverIp,tcpCarListenerPortIn,
			"Control Out");
		InfoReceiver tcpInfoReceiver = null;
			int port = BridaViaIniClient.iniGetTcpCarListenerPortOut(args);
			tcpInfoReceiver = new InfoReceiver(serverIp, port,
					tcpStatsRetention);
			RmiToSrvReconnecting srv;
			String RMIServer = BridaViaIniClient.iniGetServerIp(args);
			int rmiPort = BridaViaIniClient.iniGetRmiPortServer(args);
			l.info("Creating RMI container for server ->" + RMIServer + ":"
					+ rmiPort + "<-");
			// Every later srv call depends on this RMI link to the server, including the
			// configuration fetched right after it.
			srv = new RmiToSrvReconnecting(RMIServer, rmiPort);
			HMRmiEndpoint clientEndpoint = BridaViaIniClient
					.iniGetRmiClient(args);		
			ServoSettingsCommon[] servoSettingsAll = srv.getServoSettingsAll();
            IniTurret[] iniTurrets = srv.getIniTurret();
            
			ContRotatEncoderAlign[] contRotatEncoderAligns = BridaViaIniClient.
			iniGetContRotatEncoderAlign(args);
			// For each configured continuous rotation encoder, the code chains encoder position
			// events through a poller and a degree listener to ContRotatEncoderListener, which
			// passes degree changes to the server for the named turret.
			for(int i=0;i<contRotatEncoderAligns.length;i++){
				final int phidgetId=contRotatEncoderAligns[i].getPhidgetId();
				final String turretConfigName=
				contRotatEncoderAligns[i].getTurretConfigName();
				try{
					EncoderPhidget en=new EncoderPhidget();
					
					EncoderReader encoderReader=
					new EncoderReader(en,0,true);

					en.open(phidgetId);
					// In the Phidgets library, waitForAttachment throws if the device does not
					// attach within the 3000 ms timeout; that failure lands in the catch below and
					// stops the whole startup.
					en.waitForAttachment(3000);
					
					EncoderPositionListenerPoller pollerContRotat=new EncoderPositionListenerPoller(
			    	 200,"Continuous Rotation Encoder Poller",encoderReader);
			    	
					EncoderDegreeListener lis = 
        			new EncoderDegreeListener(80,0);
					//degree changes are forwarded to the server for this turret
					lis.addEncoderDegreeListenerI(
					new ContRotatEncoderListener(
					srv,turretConfigName));
				
					pollerContRotat.addUserListener(lis);
					// The poller is registered on the encoder only after its listener chain is
					// complete, so every event it forwards already reaches the server listener.
					en.addEncoderPositionChangeListener(pollerContRotat);
				} catch (Exception ex) {
					// The phidget id and turret name go into the message so a failed encoder can
					// be identified; the original exception is kept as the cause.
					throw new EWrapException("Opening Phidgets encoder "+
							phidgetId+" for turret "+turretConfigName,ex);
				}
			}
			
			// Starts empty and is handed to FrameStats; later lookups with getByInternalChannel
			// can return null for channels the panel does not show.
			PanelChannels panelChannels=new PanelChannels();
			

			/*
			 * light and temperature sensor indexes are read from the server
			 */
			int phidgetLightIndex=srv.getPhidgetIndexLight();
			int phidgetTempIndex=srv.getPhidgetIndexTemp();
			
			IniAccelerometer[] iniAccelerometers = srv.getIniAccelerometers();
			// One panel is created per accelerometer the server reports, in server order; their
			// reset callbacks are attached further down.
			for (int i = 0; i < iniAccelerometers.length; i++) {
				panelAccelerometers.add(new PanelAccelerometer(iniAccelerometers[i]
						.getName()));
			}
			IniRelayPorts relayPorts=srv.getRelayPorts();
			EncoderSerial[] encoders =srv.getEncodersSerial();
			int tcpWebcamClientPort=srv.getTcpWebcamListenerPort();
			IniShotgun[] iniShotguns=srv.getIniShotguns();
			String path = BridaViaIniClient.getImagesPath(ini);
			// All six bolt images use the same crop: x=10, y=90, width 468-2*10=448, height
			// 246-90-85=71.
			int cropX=10,cropY=90,cropW=468-(cropX*2),cropH=
				246-cropY-85;
			Image imgBoltOpen = ImageUtils14
			.loadImageFromFile(path + "Back.jpg");
			imgBoltOpen=ImageUtils14.cropImage(imgBoltOpen,cropX,cropY,
				cropW,cropH);
			
			Image imgBoltClosedTrgLoaded = ImageUtils14
					.loadImageFromFile(path + "Front TrgLoaded.jpg");
			imgBoltClosedTrgLoaded=
				ImageUtils14.cropImage(imgBoltClosedTrgLoaded
				,cropX,cropY,cropW,cropH);
			
			Image imgBoltClosedTrgUnloaded = ImageUtils14
					.loadImageFromFile(path + "Front TrgUnloaded.jpg");
			imgBoltClosedTrgUnloaded=
				ImageUtils14.cropImage(imgBoltClosedTrgUnloaded
				,cropX,cropY,cropW,cropH);
			
			Image imgBoltRunning = ImageUtils14
					.loadImageFromFile(path + "Bolt Running.jpg");
			imgBoltRunning=ImageUtils14.cropImage(imgBoltRunning,
				cropX,cropY,cropW,cropH);

			Image imgBoltMalfunction = ImageUtils14
					.loadImageFromFile(path + "Malfunction.jpg");
			imgBoltMalfunction=ImageUtils14.cropImage(imgBoltMalfunction,
				cropX,cropY,cropW,cropH);

			Image imgJam = ImageUtils14
					.loadImageFromFile(path + "Jam.jpg");
			imgJam=ImageUtils14.cropImage(imgJam,
				cropX,cropY,cropW,cropH);
			
			// FrameStats receives the server link, the shared collections, the updater periods and
			// the cropped images, so every value it depends on must be ready before this call.
			frameStats = new FrameStats(clientEndpoint, servoSettingsAll,
					iniTurrets, srv, dataContinuousRotations, serverIp,
					tcpWebcamClientPort, panelAccelerometers,relayPorts,
					relayUpdaterSleep,phidgetLightIndex,lightUpdaterSleep,
					phidgetTempIndex,tempUpdaterSleep,encoders,iniShotguns,
					imgBoltOpen,imgBoltClosedTrgLoaded,
					imgBoltClosedTrgUnloaded,
					imgBoltRunning,imgBoltMalfunction,
					imgJam,panelChannels);
        
			// The window's target frame rate comes from the server, not from the client ini.
			frameStats.setTargetFrameRate(srv.getWebcamFrameRate());
			l.info("Connecting to " + serverIp + ":"
					+ tcpCarListenerPortIn);
			
			
			GraphicLib.addOnCloseEvent(frameStats);
			frameStats.setVisible(true);
			frameStats.requestFocus();
			
			//frameStats and tcp working:assigning
			tcpInfoReceiver.setFrameStats(frameStats);
			        // The serial forwards are built from the client ini together with the server
			        // link and handed to the RMI callback object below.
			        SerialForwards serialForwards=
			        	SerialForwardUtils.initSerialForward(ini,srv);
			
				
					

			RmiUtil.startRegistry(clientEndpoint.getRmiPort(),
					clientEndpoint.getServerName());

			HmRmiClientImpl serverImpl = null;
			try {
				// Instantiate the remote object that services remote calls
				serverImpl = new HmRmiClientImpl(frameStats,dataContinuousRotations,panelAccelerometers,
						serialForwards);
			} catch (RemoteException e) {
				System.err.println("Unable to create server object");
				throw e;
			}
			// The object is bound under HmClientInterface.objName; RegisterClientToServer starts
			// only after this bind.
			RmiUtil.bind(clientEndpoint.getServerName(), clientEndpoint.getRmiPort(),serverImpl,
					HmClientInterface.objName);
			
			RegisterClientToServer r=new RegisterClientToServer(clientEndpoint,srv,
					tcpStatsRetention);
			r.start();//calls server periodically providing client settings
			// Polls through srv and feeds results via serverImpl into the shared
			// dataContinuousRotations vector.
			GlobalPollerThread globalPollerThread=
			 new GlobalPollerThread(srv,serverImpl,dataContinuousRotations);
			globalPollerThread.start();
			l.info("RMI Server ready");
			
			// The listener is registered before reconnect() is called, so connection changes that
			// reconnect() reports also update FrameStats' "Control Out" indicator; closing sets it
			// to disconnected.
			sender.addIReconnectingSocket(new IReconnectingSocket() {

				public void onReconnecting() {
					frameStats.setSocketControlOutConnected(false);
				}

				public void onReconnected() {
					frameStats.setSocketControlOutConnected(true);
				}

				public void onAfterClose() {
					frameStats.setSocketControlOutConnected(false);
				}
			});
			sender.reconnect();
			tcpInfoReceiver.connect();
			tcpInfoReceiver.start();
			sender.send(new Integer(Commands.complete_channels));// test
			
			// The name is copied into a final local so the anonymous callback can forward a user
			// center reset, with its x and y, to the server for that accelerometer.
			for (final PanelAccelerometer p : panelAccelerometers) {
				final String accelerometerName = p.getAccelerometerName();
				p.getPaint().addIFrameAccelerometer(new IFrameAccelerometer() {

					public void onUserCenterReset(float x, float y,String caller) throws Exception{
						srv.accelerometerResetUserCenter(accelerometerName, x, y);

					}
				});
			}
			

			
			// Integer division halves the server's value, for example 1000 gives 500 ms and 1001
			// also gives 500.
			int halterMillisecs = srv.getHalterMillisecs() / 2;
			
			HalterPing h=new HalterPing(srv,halterMillisecs);
			h.start();
			/*
			 * Phidget managing
			 */
			IPhidgets<PhidgetReal> phidgets=
				BridaViaCommonUtil.getPhidgetReals(ini);
			InterfaceKitPhidget phidget=null;
			// Only the first board's InterfaceKitPhidget is used; with no boards, all sensor and
			// input wiring below is skipped, but the updaters are still added.
			if(phidgets.size()>0){
				l.info("Phidget board succesfully attached");
				phidget=phidgets.elementAt(0).getInterfaceKitPhidgets();
			}
			else{
				l.info("No Phidgets board attached (see configuration file)");
			}
			PhidgetIdToChannels idChannels=
				BridaViaIniClient.iniGetSIdToChannel(args);
			if(phidget!=null){
				// Each configured id-to-channel mapping passes its free center percentage to the
				// matching panel channel; a mapping with no panel channel is ignored.
				for (PhidgetIdToChannel phidgetIdToChannel : idChannels) {
					int ch=phidgetIdToChannel.getFinalChannel();
					PanelChannel panelChannel=
						panelChannels.getByInternalChannel(ch);
					if(panelChannel!=null){//only channels shown in the panel
						panelChannel.
							setPercFreeCenter(phidgetIdToChannel.getPercFreeCenter());
					}
				}
				int oIdAnalogicSensorsActive=
					BridaViaIniClient.iniGetOIdAnalogicSensorsActive(args);
				// Both outputs are switched off before the listeners are attached, so they start
				// in a known state.
				phidget.setOutputState(oIdAnalogicSensorsActive, false);
				int OIdSystemErr=
					BridaViaIniClient.iniGetOIdSystemErr(args);
				phidget.setOutputState(OIdSystemErr, false);
				// From here on System.err is replaced by a SystemErrLogger built from the previous
				// stream, the board and the system error output.
				System.setErr(new SystemErrLogger(System.err,phidget,OIdSystemErr));
				
				DisableSensorsSwitches disableEngineChannel=
					BridaViaIniClient.iniGetDisablesEngineChannel(args);
				
				// Both listeners share idChannels, srv, the disable switches and FrameStats; the
				// input listener also gets the analog sensors active output index.
				phidget.addSensorChangeListener(
					new RobotSensorChangeListener(idChannels,srv,phidget,
					disableEngineChannel,frameStats));
				RobotInputChangeListener robotInputChangeListener=new RobotInputChangeListener(
								phidget,idChannels,srv,
								disableEngineChannel,
								oIdAnalogicSensorsActive,frameStats);
				phidget.addInputChangeListener(
						robotInputChangeListener 
				);
			}
			
			// The -1 index is passed as given; the label and srv identify the robot laptop battery
			// reading.
			frameStats.addGeneralUpdater(new LaptopBatteryUpdater(-1,
					"Robot Laptop Battery", frameStats, srv,robotLaptopBatterySleep));
			PhidgetAmpUpdater[] phidgetAmpUpdaters=
				getAmpUpdaters(frameStats,srv);
			for (int i = 0; i < phidgetAmpUpdaters.length; i++) {
				frameStats.addGeneralUpdater(phidgetAmpUpdaters[i]);
			}
			// Volt and ampere updaters must exist before getWattUpdater, which looks them up by
			// ini index.
			PhidgetVoltUpdater[] phidgetVoltUpdater=
				getVoltUpdaters(frameStats,srv);
			l.info(phidgetVoltUpdater.length+ " volt updaters");
			for (int i = 0; i < phidgetVoltUpdater.length; i++) {
				frameStats.addGeneralUpdater(phidgetVoltUpdater[i]);
			}
			WattUpdater[] wattUpdaters=
				getWattUpdater(frameStats,srv,phidgetVoltUpdater,phidgetAmpUpdaters);
			for (int i = 0; i < wattUpdaters.length; i++) {
				frameStats.addGeneralUpdater(wattUpdaters[i]);
			}
			if(srv.hasPositionControl()){
				SpeedVisualizerTh t=
					new SpeedVisualizerTh(srv,frameStats,
					encodersUpdaterSleep,
					considerStoppedAfterMillisecs);
				t.start();
			}
			
			l.info("***** Client administrator is active *****");
			SpeechTh.speech("Client initialization complete");
	}

	/**
	 * Builds one updater per ampere meter the server reports, in the same order; an empty server
	 * list gives an empty array.
	 */
	private static PhidgetAmpUpdater[] getAmpUpdaters(FrameStats frameStats,
			HmServerInterface srv) throws Exception {
		IniAmperometer[] iniAmperometers=srv.getAmperometers();
		PhidgetAmpUpdater[] result=new PhidgetAmpUpdater[iniAmperometers.length];
		for (int i = 0; i < iniAmperometers.length; i++) {
			int iniIndex=iniAmperometers[i].getIniIndex();
			int ampCh=iniAmperometers[i].getSIdAmpereRobot();
			String label=iniAmperometers[i].getLabel();
			String boardName=iniAmperometers[i].getBoardName();
			result[i]=new PhidgetAmpUpdater(iniIndex,label,frameStats,
					srv,electricUpdatersSleep,boardName,ampCh,iniAmperometers[i].getVoltageSensorVersion());
		}
		return result;
	}
	/**
	 * Builds one updater per voltmeter the server reports; its getIndex() value becomes the
	 * updater's ini index, which getWattUpdater matches against.
	 */
	private static PhidgetVoltUpdater[] getVoltUpdaters(FrameStats frameStats,
			HmServerInterface srv) throws Exception{
		IniVoltmeter[] voltmeters=srv.getIniVoltmeters();
		PhidgetVoltUpdater[] result=new PhidgetVoltUpdater[voltmeters.length];
		for (int i = 0; i < voltmeters.length; i++) {
			result[i]=
			new PhidgetVoltUpdater(voltmeters[i].getIndex(),
			voltmeters[i].getLabel(),frameStats,srv,electricUpdatersSleep,
			voltmeters[i].getBoardName(),voltmeters[i].getSIdVoltRobot(),
			voltmeters[i].getVoltageSensorVersion());
		}
		return result;
	}
	/**
	 * For each wattmeter, the code searches linearly for the volt and ampere updaters whose ini
	 * index equals the wattmeter's configured voltmeter and amperometer.
	 */
	private static WattUpdater[] getWattUpdater(FrameStats frameStats,
			HmServerInterface srv,PhidgetVoltUpdater[] phidgetVoltUpdaters,
			PhidgetAmpUpdater[] phidgetAmpUpdaters) throws Exception{
		IniWattmeter[] iniWattmeters=srv.getIniWattmeters();
		WattUpdater[] result=new WattUpdater[iniWattmeters.length];
		for (int i = 0; i < iniWattmeters.length; i++) {
			PhidgetVoltUpdater phidgetVoltUpdater=null;
			for(int j=0;j<phidgetVoltUpdaters.length;j++){
				PhidgetVoltUpdater curr=
					phidgetVoltUpdaters[j];
				// The first match wins, so with duplicate indexes later updaters are never chosen;
				// for example, voltmeter 2 matches the updater whose getIniIndex() is 2.
				if(curr.getIniIndex()==iniWattmeters[i].getVoltmeter()){
					phidgetVoltUpdater=curr;
					break;
				}
			}
			// A wattmeter that points to a voltmeter index no updater has aborts the whole build
			// with that index in the message.
			if(phidgetVoltUpdater==null){
				throw new Exception("No corresponding voltmeter found for ["+
						iniWattmeters[i].getVoltmeter()+"]");
			}	
			PhidgetAmpUpdater phidgetAmpUpdater=null;
			for(int j=0;j<phidgetAmpUpdaters.length;j++){
				PhidgetAmpUpdater curr=
					phidgetAmpUpdaters[j];
				if(curr.getIniIndex()==iniWattmeters[i].getAmperometer()){
					phidgetAmpUpdater=curr;
					break;
				}
			}
			// The same rule applies to amperometers: a missing index throws before any WattUpdater
			// is created for this entry.
			if(phidgetAmpUpdater==null){
				throw new Exception("No corresponding amperometer found for ["+
						iniWattmeters[i].getAmperometer()+"]");
			}
			int iniIndex=iniWattmeters[i].getIniIndex();
			String label=iniWattmeters[i].getLabel();
			// The watt updater holds the matched volt and ampere updaters, which are also added to
			// FrameStats separately.
			result[i]=
			new WattUpdater(iniIndex,label,frameStats,
			srv,electricUpdatersSleep,
			phidgetVoltUpdater,phidgetAmpUpdater);
		}
		return result;
	}
}
