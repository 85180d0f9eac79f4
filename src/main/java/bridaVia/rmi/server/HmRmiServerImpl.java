/*
 * Serves remote RMI calls from control clients by dispatching each request to the hardware
 * collections handed in at construction. Servos are addressed by internal channel index, turrets
 * and shotgun units by configuration name, and accelerometer logic and relays by name, while
 * phidget boards are found by a linear name search. Settings reads go to the ini file whose path
 * is kept in the ini field, and setResetValue and setWeelsDistance also write their new values
 * back to that file. Most methods are synchronized on this object, so those remote calls run one
 * at a time; the PID accessors, speed setter, kill methods and serial forwarding are not. Clients
 * register here and get a reconnecting callback proxy each.
 */
package bridaVia.rmi.server;

import bridaVia.AccelerometerLogics;
import bridaVia.common.EncoderSerial;
import bridaVia.common.BridaViaCommonUtil;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.phidget.IPhidget;
import bridaVia.phidget.IPhidgets;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.Halter;
import bridaVia.server.autoMotion.BearingCalculator;
import bridaVia.server.ini.BridaViaIniServer;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.server.serialPortForwarding.SerialForwards;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Servos;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.shotgun.RifleTiming;
import bridaVia.server.shotgun.Shotgun;
import bridaVia.server.shotgun.Shotguns;
import bridaVia.server.turret.IniTurret;
import bridaVia.server.turret.Turret;
import bridaVia.server.turret.Turrets;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

import pattern.rmiProject.Clients;
import pattern.rmiProject.RmiEndpoint;

import dormeTro.javaProject.BatteryStatus;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerLogicAbs;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.accelerometer.IFrameAccelerometer;
import welneTra.relay.AbstractRelay;
import welneTra.relay.AbstractRelays;
import welneTra.relay.IniRelayPorts;

/**
 * Extends UnicastRemoteObject, so the object is exported for remote calls as soon as it is
 * constructed, and it also receives forwarded serial bytes through IntrfSerialReceiver.
 */
public class HmRmiServerImpl extends UnicastRemoteObject 
										implements HmServerInterface, IntrfSerialReceiver
{

	private static Logger l=Logger.getLogger(HmRmiServerImpl.class.getName());

	private Servos servos;
	private Turrets turrets;
	private AccelerometerLogics accelerometerLogics;
	private Halter halter;
	private IPhidgets iPhidgets; 
	private AbstractRelays relays;
	/**
	 * Holds each registered client endpoint together with the callback proxy built for it in
	 * registerClient.
	 */
	private Clients <HmClientInterface, HMRmiEndpoint> clients;
	/**
	 * Individual elements are locked while cloned in getEncodersSerial and have their counts
	 * zeroed in place by resetPosition.
	 */
	private EncoderSerial[] encodersSerial;
	/**
	 * May be null when no position calculator exists; hasPositionControl reports exactly that, and
	 * every method that uses position checks it first.
	 */
	private BearingCalculator position;
	/**
	 * Path of the ini file, passed to a BridaViaIniServer call on each request; nothing read from
	 * it is cached in this class.
	 */
	private String ini;
	private Shotguns shotguns;
	private SerialForwards serialForwards;

	//-------------------------------------------------------
	public HmRmiServerImpl(
			String ini, Clients cl,
			Servos servos,
			AccelerometerLogics accelerometerLogics,
			Halter halter,
			IPhidgets wrapReader,
			AbstractRelays relays,
			EncoderSerial[] encodersSerial,
			BearingCalculator position,
			Shotguns shotguns,
			Turrets turrets,
			SerialForwards serialForwards
					)  throws RemoteException
	{
		// Exports this object through UnicastRemoteObject; a failure to export surfaces as the
		// RemoteException this constructor declares.
		super();

		this.ini=ini;
		this.serialForwards=serialForwards;

		this.encodersSerial=encodersSerial;
		this.servos=servos;
		this.accelerometerLogics=accelerometerLogics;
		this.halter=halter;
		this.iPhidgets=wrapReader;
		this.relays=relays;
		
		this.turrets=turrets;
		
		this.clients=cl;
		this.position=position;
		
		this.shotguns=shotguns;
	}
	//-------------------------------------------------
	@Override
	synchronized
	public AppliedServoValueSerial getAppliedServoValueSerial(Integer internalChannel) throws Exception {
		return servos.getByInternalIndex(internalChannel).getAppliedServoValue();
	}

	//-------------------------------------------------------
	@Override
	public synchronized void setChannelRelativeValue(Integer internalChannel, Integer requestType) throws Exception {
		// requestType chooses the step: 0 increases, 1 decreases and 2 resets the servo, so
		// requestType 3 ends in the exception below and leaves the servo untouched.
		AbsServo servo=servos.getByInternalIndex(internalChannel);
		if (requestType.intValue()==0) {
			servo.increase();
		} else if (requestType.intValue()==1) {
			servo.decrease();
		} else if (requestType.intValue()==2) {
			servo.reset();
		} else throw new Exception("Unrecognized request type");
	}

	/**
	 * Unlike the absolute and relative setters, the PID accessors and the speed setter are not
	 * synchronized, so they can run while another remote call holds this object's lock.
	 */
	@Override	public float getPidMaxTicks(Integer internalChannel) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		return s.getPidMaxTicks();
	}



	@Override	public float getPidMinTicks(Integer internalChannel) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		return s.getPidMinTicks();
	}


	@Override
	public void setPidKp(Integer internalChannel, Float value) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		s.setPidKp(value);
	}

	@Override
	public void setPidKd(Integer internalChannel, Float value) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		s.setPidKd(value);
	}

	@Override	public float getPidKp(Integer internalChannel) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		return s.getPidKp();
	}

	@Override	public boolean isPidEncoded(Integer internalChannel) throws Exception {
		return servos.getByInternalIndex(internalChannel).isPidEncoded();
	}


	@Override	public float getPidKd(Integer internalChannel) throws Exception {
		AbsServo s=servos.getByInternalIndex(internalChannel);
		return s.getPidKd();
	}

	//-------------------------------------------------------
	@Override
	public void setResetValue(Integer channel, Integer value) throws Exception {
		// The channel parameter is the internal index, the same as in the other servo methods.
		int internalChannel=channel.intValue();
		int val=value.intValue();
		AbsServo servo=servos.getByInternalIndex(internalChannel);
		
		// The servo is changed before the ini file is written, so if writing fails the running
		// value has already changed while the file keeps the old one.
		servo.setResetValue(val);
		BridaViaIniServer.writeResetValue(new File(ini), internalChannel, val);
		
	}
	//-------------------------------------------------------
	@Override
	public void setChannelSpeedCtsMillisec(Integer internalChannel, Float countsPerMillisecond) throws Exception {
		l.fine("Requesting setChannelSpeedCtsMillisec for internal channel"+internalChannel+" to "+countsPerMillisecond+" cts/ms");
		AbsServo s=servos.getByInternalIndex(internalChannel);
		s.setPidSpeedCtsMillisec(countsPerMillisecond);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void setChannelAbsoluteValue(Integer internalChannel, Integer value, Integer valueMaxScale) throws Exception 
	{
		l.fine("Setting absolute value "+value+"/"+valueMaxScale+" for internal channel "+internalChannel);
		AbsServo servo=servos.getByInternalIndex(internalChannel);
		// value and valueMaxScale travel as a pair, for example 50 of 100; any scaling to servo
		// units happens inside the servo.
		servo.setChannelAbsoluteValue(value, valueMaxScale);
	}
	@Override
	public IniAccelerometer[] getIniAccelerometers() throws Exception {
		// Not synchronized; the accelerometer list is fetched from the ini file on each call.
		return BridaViaIniServer.iniGetAccelerometers(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public AccelerometerCoords getAccelerometerCoords(String name) throws Exception 
	{
		AccelerometerLogicAbs accelerometerLogic=accelerometerLogics.getByName(name);
		return accelerometerLogic.getLastCalcCoords();
	}
	//-------------------------------------------------------
	@Override
	synchronized public AccelerometerMaxRect getAccelerometerMaxRect(String name) throws Exception 
	{
		AccelerometerLogicAbs accelerometerLogic=accelerometerLogics.getByName(name);
		return accelerometerLogic.getLastMaxRect();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void accelerometerResetUserCenter(String name, Float x, Float y) throws Exception 
	{
		AccelerometerLogicAbs accelerometerLogic=accelerometerLogics.getByName(name);
		// Passes IFrameAccelerometer.callerRmi as the caller, so the logic receives the reset
		// marked as coming over RMI.
		accelerometerLogic.onUserCenterReset(x, y, IFrameAccelerometer.callerRmi);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void ping() throws Exception {halter.ping();}
	//-------------------------------------------------------
	@Override
	synchronized
	public Integer getSensorValue(String boardName, Integer index, Boolean ratiometric) throws Exception 
	{
		Integer result=null;
		IPhidget board=null;
		// Keeps the first board whose name matches exactly; if none matches, null is returned
		// rather than an exception, and the log line shows "Returning null for" that name.
		for (int i=0; i<iPhidgets.size(); i++) {
			if (iPhidgets.elementAt(i).getName().equals(boardName)) {
				board=iPhidgets.elementAt(i);
				break;
			}
		}
		if (board!=null) {
			result=board.getSensorValue(index,ratiometric);
		}
		l.fine("Returning "+result+" for "+boardName+"."+index+" ratiometric="+ratiometric);
		return result;
	}
	//-------------------------------------------------------
	@Override synchronized
	public void relaySet(Boolean value, String boardName, Integer port) throws Exception 
	{
		// An unknown board name makes the call a silent no-op.
		AbstractRelay relay=relays.getByName(boardName);
		if (relay!=null) {
			relay.set(value, port);
		}
	}
	//-------------------------------------------------------
	@Override synchronized
	public boolean relayGetStatus(String boardName, Integer ch) throws Exception 
	{
		// An unknown board reports false, the same answer as a relay that is off.
		boolean result=false;
		AbstractRelay relay=relays.getByName(boardName);
		if (relay!=null) {
			result=relay.valueOf(ch);
		}
		return result;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void registerClient(HMRmiEndpoint client) throws Exception 
	{
		// Builds a new reconnecting proxy aimed at the client's own RMI server; registering the
		// same endpoint twice builds a second proxy and passes it to put again.
		RmiToCltReconnecting rmiCltReconnecting=new RmiToCltReconnecting(client);
		clients.put(client, rmiCltReconnecting);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void unregisterClient(RmiEndpoint client) throws Exception 
	{
		// remove reports whether the endpoint was present; a miss is only logged, never thrown.
		boolean removed=clients.remove(client);
		if (removed)
			l.info("Removed client "+client);
		else l.info("Unable to remove client "+client);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public EncoderSerial[] getEncodersSerial() throws Exception {
		// Returns clones rather than the live encoders; each encoder's monitor is held while it is
		// cloned, so no other code synchronizing on that encoder can change it mid-copy.
		EncoderSerial[] result=new EncoderSerial[encodersSerial.length];
		for (int i=0; i<result.length; i++) {
			synchronized (encodersSerial[i]) {
				EncoderSerial a=(EncoderSerial)encodersSerial[i].clone();
				result[i]=a;
			}
		}
		return result;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public boolean hasPositionControl() throws Exception {
		// False when the server was built without a position calculator.
		return position!=null;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public Double getHeadingRadians() throws Exception 
	{
		// Stays null when there is no position calculator.
		Double result=null;
		if (position!=null)
			result=position.getCurrDegRadians();
		return result;
	}
	//-------------------------------------------------------
	@Override
	public Double getEncodedCmWheelsDistance() throws Exception 
	{
		// Not synchronized and does not lock position, unlike the methods that change it.
		Double result=null;
		if (position!=null)
			result=position.getEncodedCmWheelsDistance();
		return result;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void resetPosition() throws Exception 
	{
		// Encoder counts are zeroed before the calculator is reset, all while this object's lock
		// keeps other synchronized calls out.
		for (int i=0; i<encodersSerial.length; i++) {
			EncoderSerial en=encodersSerial[i];
			en.setAbsTotCounts(0L);
		}
		if (position!=null) {
			// Locking position as well keeps out any thread that holds the calculator's own
			// monitor during the reset.
			synchronized (position) {
				position.reset();
			}
		}
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void setWeelsDistance(Double v) throws Exception 
	{
		// Without a position calculator nothing is stored, not even in the ini file.
		if (position!=null) {
			synchronized (position) {
				position.setEncodedCmWheelsDistance(v);
			}
			// Written after the in-memory value, so the file changes only once the running
			// calculator has accepted the new distance.
			BridaViaIniServer.iniSetEncodedWheelsDistance(ini, v);
		}
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void alignServo(String turretConfigName) throws Exception {
		// An unknown turret name is ignored.
		Turret s=turrets.getByConfigName(turretConfigName);
		if (s!=null)
			s.align();
	}
	//-------------------------------------------------------
	@Override
	public boolean areDigitalInputsEnabled(String turretConfigName) throws Exception
	{
		// Reports false for an unknown turret name; not synchronized.
		boolean result=false;
		Turret s=turrets.getByConfigName(turretConfigName);
		if (s!=null)
			result=s.areDigitalInputsEnabled();
		return result;
	}

	//-------------------------------------------------------
	@Override
	synchronized
	public double getContRotatDeg360(String turretConfigName) throws Exception {
		Turret s=turrets.getByConfigName(turretConfigName);
		return s.getContRotationDeg360();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getContRotatAbsPosition(String turretConfigName) throws Exception {
		Turret s=turrets.getByConfigName(turretConfigName);
		return s.getContRotationAbsPosition();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public void contRotatPositionTo(Double deg360,String turretConfigName) throws Exception {
		l.fine("Requested "+deg360+"° for turret "+turretConfigName);
		Turret s=turrets.getByConfigName(turretConfigName);
		s.contRotatPositionToDeg360(deg360);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getTcpWebcamListenerPort() throws Exception {
		// This and the following getters up to getAmperometers pass the ini path to a
		// BridaViaIniServer reader on every call.
		return BridaViaIniServer.iniGetTcpWebcamListenerPort(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public ServoSettingsCommon[] getServoSettingsAll() throws Exception {
		ServoSettingsCommon[] result=BridaViaIniServer.getServoSettingsAll(ini);
		return result;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getPhidgetIndexLight() throws Exception {
		return BridaViaIniServer.iniGetPhidgetIndexLight(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getPhidgetIndexTemp() throws Exception {
		return BridaViaIniServer.iniGetPhidgetIndexTemp(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniRelayPorts getRelayPorts() throws Exception
	{
		IniRelayPorts result=BridaViaIniServer.iniGetRelayPorts(ini);
		return result;
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getWebcamFrameRate() throws Exception 
	{
		return BridaViaIniServer.iniGetWebcamFrameRate(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public int getHalterMillisecs() throws Exception 
	{
		return BridaViaIniServer.iniGetHalterMillisecs(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public BatteryStatusSerial getBatteryStatus() throws Exception 
	{
		// Battery data is gathered only on Windows; on other systems null is returned, so callers
		// must accept null.
		if (BridaViaCommonUtil.isWindows()) {
			return new BatteryStatusSerial(BatteryStatus.getBatteryLife(), BatteryStatus.isPowerOn());
		} else {
			return null;
		}
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniVoltmeter[] getIniVoltmeters() throws Exception 
	{
		return BridaViaIniServer.getVoltmeter(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniWattmeter[] getIniWattmeters() throws Exception 
	{
		return BridaViaIniServer.getWattmeters(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniAmperometer[] getAmperometers() throws Exception 
	{
		return BridaViaIniServer.getAmperometers(ini);
	}
	//-------------------------------------------------------
	@Override
	public void softKill() throws Exception 
	{
		// Runs in order: halt, wait until each servo has applied its value, close the servo port,
		// then exit; not synchronized, so it does not wait for this object's lock.
		halter.halt();
		for (AbsServo servo : servos) servo.waitApplied();
		servos.closePort();
		hardKill();
	}
	//-------------------------------------------------------
	@Override
	public void hardKill() throws Exception 
	{
		// Ends the whole JVM with status 0, so the call never returns normally to the remote
		// client.
		System.exit(0);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniShotgun[] getIniShotguns() throws Exception 
	{
		return BridaViaIniServer.iniGetShotguns(ini);
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public long shotgunOpenBolt(String shotgunConfigName) throws Exception
	{
		// Shotgun units are looked up by configuration name, and each of these calls returns
		// whatever the unit's method reports.
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.openBolt();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public long shotgunCloseBolt(String shotgunConfigName) throws Exception
	{
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.closeBolt();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public RifleStatus getShotgunStatus(String shotgunConfigName) throws Exception 
	{
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.getStatus();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public RifleTiming shotgunReload(String shotgunConfigName) throws Exception 
	{
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.reload();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public long shotgunFire(String shotgunConfigName) throws Exception 
	{
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.fire();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public RifleTiming shotgunReloadAndFire(String shotgunConfigName) throws Exception
	{
		Shotgun shotgun=shotguns.getByConfigName(shotgunConfigName);
		return shotgun.reloadAndFire();
	}
	//-------------------------------------------------------
	@Override
	synchronized
	public IniTurret[] getIniTurret() throws Exception 
	{
		return BridaViaIniServer.getTurrets(ini);
	}
	//-------------------------------------------------------
	@Override
	public void serialPortForwardReceived(String serialPortServerConfName, byte[] data) throws Exception 
	{
		// Bytes from a forwarded serial port are sent on to the forward with that configuration
		// name; not synchronized, so forwarding does not wait behind other remote calls.
		serialForwards.sendToConfigName(serialPortServerConfName, data);
	}
	//-------------------------------------------------------
}
