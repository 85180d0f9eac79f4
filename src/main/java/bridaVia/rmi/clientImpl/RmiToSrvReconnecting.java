package bridaVia.rmi.clientImpl;

import bridaVia.common.EncoderSerial;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.shotgun.RifleTiming;
import bridaVia.server.turret.IniTurret;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

import pattern.rmiProject.RmiEndpoint;
import pattern.rmiProject.RmiReconnecting;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.relay.IniRelayPorts;

/**
 * Implementing both interfaces lets one instance serve callers of either, and every call from both
 * ends up in the same inherited get and exec.
 */
public class RmiToSrvReconnecting extends RmiReconnecting implements HmServerInterface, IntrfSerialReceiver{

	@SuppressWarnings("unchecked")
	public RmiToSrvReconnecting(String rmIServer, int rmiPort) {
		// Gives the base class this class's name, the server host and port, and the objName
		// constant declared by HmServerInterface, so client and server use one shared name string.
		super(RmiToSrvReconnecting.class.getName(), rmIServer, rmiPort, HmServerInterface.objName,0);
	}

	@Override
	public AppliedServoValueSerial getAppliedServoValueSerial(Integer internalChannel) throws Exception {
		// The null local only carries the static type AppliedServoValueSerial into get. Every
		// value-returning method below repeats this pattern with a placeholder of its own return
		// type: null, zero, false, an empty array or a freshly built object.
		AppliedServoValueSerial r=null;
		return super.get(r,internalChannel);
	}

	@Override
	public void setChannelRelativeValue(Integer internalChannel, Integer relativeCode) throws Exception{
		// Arguments go to exec exactly as received, with no range check or null check on this
		// side.
		super.exec(internalChannel, relativeCode);
	}

	@Override
	public AccelerometerCoords getAccelerometerCoords(String accelerometerName) throws Exception {
		AccelerometerCoords r = null;
		return super.get(r, accelerometerName);
	}

	@Override
	public AccelerometerMaxRect getAccelerometerMaxRect(String accelerometerName) throws Exception{
		AccelerometerMaxRect r = null;
		return super.get(r, accelerometerName);
	}

	@Override
	public void accelerometerResetUserCenter(String accelerometerName, Float xCoord, Float yCoord) throws Exception {
		super.exec(accelerometerName, xCoord, yCoord);
	}

	@Override
	public IniAccelerometer[] getIniAccelerometers() throws Exception {
		IniAccelerometer[] r = null;
		return super.get(r);
	}

	@Override
	public void ping() throws Exception{
		super.exec();
	}

	@Override
	public Integer getSensorValue(String boardName, Integer probePortServer, Boolean ratiometricEnabled) throws Exception {
		Integer r = new Integer(0);
		return super.get(r,boardName, probePortServer, ratiometricEnabled);
	}


	@Override
	public boolean relayGetStatus(String relayPortServerConfName, Integer port) throws Exception {
		// The primitive placeholder is boxed when passed to get, and the result is unboxed into
		// boolean on return. A null result from get would therefore throw NullPointerException
		// here. The int, long, float and double getters below behave the same way.
		boolean s = false;
		return super.get(s, relayPortServerConfName, port);
	}

	@Override
	public Double getHeadingRadians() throws Exception {
		Double r = new Double(0.0);
		return super.get(r, new Object[0]);
	}

	@Override
	public Double getEncodedCmWheelsDistance() throws Exception {
		Double r = new Double(0.0);
		return super.get(r, new Object[0]);
	}

	@Override
	public void relaySet(Boolean status, String relayPortServerConfName, Integer port) throws Exception {
		super.exec(status, relayPortServerConfName, port);
	}

	public void relaySetAll(Boolean status) throws Exception {
		// Only the status is sent, so this call carries no relay configuration name or port.
		super.exec(status);
	}

	@Override
	public void registerClient(HMRmiEndpoint client) throws Exception {
		// Sends the HMRmiEndpoint object itself, unlike unregisterClient, which sends a newly
		// built endpoint.
		super.exec(client);
	}

	@Override
	public void unregisterClient(RmiEndpoint client) throws Exception {
		// Rebuilds a plain RmiEndpoint from just the server name and port, so the server receives
		// only those two values even if client is a subclass. A null client throws
		// NullPointerException before any remote call is made.
		super.exec(new RmiEndpoint(client.getServerName(), client.getRmiPort()));
	}

	@Override
	public void setChannelAbsoluteValue(Integer internalChannel, Integer ctsPerSecond, Integer powerMaxPercent) throws Exception {
		super.exec(internalChannel, ctsPerSecond, powerMaxPercent);
	}

	@Override
	public EncoderSerial[] getEncodersSerial() throws Exception {
		// The empty array is built inline here; getEncoders makes the same kind of get call with a
		// local placeholder.
		return super.get(new EncoderSerial[0]);
	}

	@Override
	public void resetPosition() throws Exception {
		super.exec(new Object[0]);
	}

	@Override
	public void setWeelsDistance(Double weelsDistance) throws Exception {
		super.exec(weelsDistance);
	}

	@Override
	public void alignServo(String turretConfigName) throws Exception {
		super.exec(turretConfigName);
	}

	@Override
	public double getContRotatDeg360(String turretConfigName) throws Exception{
		double r=0;
		return super.get(r, turretConfigName);
	}

	@Override
	public boolean areDigitalInputsEnabled(String turretConfigName) throws Exception{
		boolean r=false;
		return super.get(r, turretConfigName);
	}

	@Override
	public int getContRotatAbsPosition(String turretConfigName) throws Exception{
		int r=0;
		return super.get(r, turretConfigName);
	}

	@Override
	public void contRotatPositionTo(Double deg360, String turretConfigName)throws Exception {
		super.exec(deg360, turretConfigName);
	}

	@Override
	public int getTcpWebcamListenerPort() throws Exception{
		int r=0;
		return super.get(r);
	}

	@Override
	public ServoSettingsCommon[] getServoSettingsAll() throws Exception{
		ServoSettingsCommon[] r=new ServoSettingsCommon[0];
		return super.get(r);
	}

	@Override
	public int getPhidgetIndexLight() throws Exception{
		int r=0;
		return super.get(r);
	}

	@Override
	public int getPhidgetIndexTemp() throws Exception{
		int r=0;
		return super.get(r);
	}

	@Override
	public IniRelayPorts getRelayPorts() throws Exception{
		// A new IniRelayPorts is built on every call purely as the placeholder passed to get.
		IniRelayPorts r=new IniRelayPorts();
		return super.get(r);
	}

	@Override
	public int getWebcamFrameRate() throws Exception{
		int r=0;
		return super.get(r);
	}

	@Override
	public int getHalterMillisecs() throws Exception {
		int r=0;
		return super.get(r);
	}

	public EncoderSerial[] getEncoders() throws Exception{
		EncoderSerial[] r = new EncoderSerial[0];
		return super.get(r);
	}

	@Override
	public BatteryStatusSerial getBatteryStatus() throws Exception {
		// The placeholder is a fully constructed BatteryStatusSerial rather than null.
		BatteryStatusSerial r = new BatteryStatusSerial(-1, false);
		return super.get(r);
	}

	@Override
	public IniVoltmeter[] getIniVoltmeters() throws Exception {
		IniVoltmeter[] r = new IniVoltmeter[0];
		return super.get(r);
	}

	@Override
	public IniWattmeter[] getIniWattmeters() throws Exception {
		IniWattmeter[] r = new IniWattmeter[0];
		return super.get(r);
	}

	@Override
	public IniAmperometer[] getAmperometers() throws Exception {
		IniAmperometer[] r = new IniAmperometer[0];
		return super.get(r);
	}

	@Override
	public void setChannelSpeedCtsMillisec(Integer internalChannel, Float ctsMillisecond) throws Exception{
		super.exec(internalChannel, ctsMillisecond);

	}

	@Override
	public void setResetValue(Integer internalChannel, Integer value) throws Exception {
		super.exec(internalChannel, value);
	}

	@Override
	public float getPidKp(Integer internalChannel) throws Exception {
		float r=0;
		return super.get(r, internalChannel);
	}

	@Override
	public float getPidKd(Integer internalChannel) throws Exception {
		float r=0;
		return super.get(r, internalChannel);
	}

	@Override
	public void setPidKp(Integer internalChannel, Float value) throws Exception {
		// setPidKp and setPidKd make identical exec calls with the same argument types. Which
		// server method runs therefore cannot come from the arguments given here.
		super.exec(internalChannel, value);
	}

	@Override
	public void setPidKd(Integer internalChannel, Float value) throws Exception {
		super.exec(internalChannel, value);
	}

	@Override
	public boolean isPidEncoded(Integer internalChannel) throws Exception {
		boolean b=false;
		return super.get(b, internalChannel);
	}

	@Override
	public float getPidMaxTicks(Integer internalChannel) throws Exception {
		float r=0;
		return super.get(r, internalChannel);
	}

	@Override
	public float getPidMinTicks(Integer internalChannel) throws Exception {
		float r=0;
		return super.get(r, internalChannel);
	}

	@Override
	public void softKill() throws Exception {
		// softKill and hardKill both call exec with no arguments, so the arguments do not tell
		// them apart either.
		super.exec();
	}

	@Override
	public void hardKill() throws Exception {
		super.exec();
	}

	@Override
	public boolean hasPositionControl() throws Exception {
		boolean r=false;
		return super.get(r);
	}

	@Override
	public IniShotgun[] getIniShotguns() throws Exception {
		IniShotgun[] r = new IniShotgun[0];
		return super.get(r);
	}

	/**
	 * Only the shotgun methods, getIniTurret and serialPortForwardReceived are synchronized. They
	 * run one at a time on this instance, but they can still overlap with any of the
	 * unsynchronized calls.
	 */
	@Override
	public synchronized long shotgunOpenBolt(String shotgunConfigName) throws Exception {
		long r=0;
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized long shotgunCloseBolt(String shotgunConfigName) throws Exception {
		long r=0;
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized RifleStatus getShotgunStatus(String shotgunConfigName) throws Exception {
		// The placeholder comes from the RifleStatus factory method rather than a constructor or
		// null.
		RifleStatus r = RifleStatus.builtEmptyRmiObject();
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized RifleTiming shotgunReload(String shotgunConfigName) throws Exception {
		RifleTiming r = new RifleTiming();
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized long shotgunFire(String shotgunConfigName) throws Exception {
		long r=0;
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized RifleTiming shotgunReloadAndFire(String shotgunConfigName) throws Exception {
		RifleTiming r = new RifleTiming();
		return super.get(r, shotgunConfigName);
	}

	@Override
	public synchronized  IniTurret[] getIniTurret() throws Exception {
		IniTurret[] r = new IniTurret[0];
		return  super.get(r);
	}

	@Override
	public synchronized void serialPortForwardReceived( String serialPortServerConfName, byte[] data) throws Exception {
		// The configuration name and raw bytes go to exec unchanged, under the same lock as the
		// shotgun calls. A forward never overlaps one of those calls on this instance.
		super.exec(serialPortServerConfName, data);
	}
}
