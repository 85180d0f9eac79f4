package bridaVia.rmi.serverIntrf;

import bridaVia.common.EncoderSerial;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.shotgun.RifleTiming;
import bridaVia.server.turret.IniTurret;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

import java.rmi.Remote;

import pattern.rmiProject.RmiEndpoint;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.relay.IniRelayPorts;

/**
 * Remote interface: every call travels over RMI, so each method declares Exception to cover
 * RemoteException, and each parameter and return type must be Serializable or Remote.
 */
public interface HmServerInterface extends Remote
{

	/**
	 * Changing this value affects server and clients alike, since both take it from this
	 * interface.
	 */
	public static final String objName = "ServerInterface";

	/**
	 * Gets the applied Servo value (setted by the user). Returns -1 in case servos has never been set by the user
	 * 
	 * @param iIndex
	 *            Channel index
	 * @throws Exception
	 */

	public AppliedServoValueSerial getAppliedServoValueSerial(Integer iIndex) throws Exception;

	/**
	 * Change channel value relative to current
	 * 
	 * @param index
	 *            Channel index
	 * @param increment
	 *            Value increment
	 * @throws Exception
	 */

	public void setChannelRelativeValue(Integer index, Integer increment) throws Exception;

	/**
	 * Reset all channel positions to their initial position/stop level.
	 * 
	 * @param bSetAcutalPosition
	 *            If false, the actual position of the servos is not changed
	 * @throws Exception
	 */

	public void setResetValue(Integer bSetAcutalPosition, Integer speed) throws Exception;

	/**
	 * Change channel value
	 * 
	 * @param index
	 *            Channel index
	 * @param value
	 *            New value
	 * @param speed
	 *            speed range [-100 100]; if PidEncoded is setted setSpeed takes 0.01 deg/sec multiples. Otherwise a uSeconds/sec value.
	 * @throws Exception
	 */

	public void setChannelAbsoluteValue(Integer index, Integer value, Integer speed) throws Exception;

	/**
	 * Set speed. Set 0 to stop.
	 * 
	 * @param x
	 *            Channel index
	 * @param ctsMilliSec
	 *            Speed in units per milliseconds (1/100 deg if PID enabled)
	 * 
	 * 
	 */
	public void setChannelSpeedCtsMillisec(Integer x, Float ctsMilliSec) throws Exception;

	/**
	 * @param x
	 *            Channel index
	 * @return Current proportional gain.
	 * 
	 */
	public float getPidKp(Integer x) throws Exception;

	/**
	 * @param x
	 *            Channel index
	 * @return Current differential gain.
	 * 
	 */

	public float getPidKd(Integer x) throws Exception;

	/**
	 * 
	 * @param x
	 *            Channel index
	 * @param fGain
	 *            Proportional gain (normally < 1.0)
	 * 
	 */
	public void setPidKp(Integer x, Float fGain) throws Exception;

	/**
	 * 
	 * @param x
	 *            Index
	 * @param fGain
	 *            Differential gain
	 * 
	 */
	public void setPidKd(Integer x, Float fGain) throws Exception;

	/**
	 * 
	 * @param index
	 *            Channel index
	 * @return true if PID is not enabled, since you still need to provide a system to bring the servo to its min ticks position before the new value is set
	 * 
	 * 
	 */
	public boolean isPidEncoded(Integer index) throws Exception;

	/**
	 * Float tick limits for a channel, indexed the same way as the PID getters above.
	 */
	public float getPidMaxTicks(Integer index) throws Exception;

	public float getPidMinTicks(Integer index) throws Exception;

	/**
	 * The calls from here on select a device by a Phidget serial string rather than by a channel
	 * index.
	 */
	public boolean areDigitalInputsEnabled(String phidgetSerial) throws Exception;

	public void alignServo(String phidgetSerial) throws Exception;

	public void contRotatPositionTo(Double val, String phidgetSerial) throws Exception;

	public double getContRotatDeg360(String phidgetSerial) throws Exception;

	public int getContRotatAbsPosition(String phidgetSerial) throws Exception;

	public AccelerometerCoords getAccelerometerCoords(String serialPhidget) throws Exception;

	public AccelerometerMaxRect getAccelerometerMaxRect(String serialPhidget) throws Exception;

	/**
	 * Boxed parameters such as these Floats can arrive as null from a client.
	 */
	public void accelerometerResetUserCenter(String serialPhidget, Float fX, Float fY) throws Exception;

	/**
	 * Arrays returned over RMI reach the client as serialized copies, so changing them there does
	 * not alter the server.
	 */
	public IniAccelerometer[] getIniAccelerometers() throws Exception;

	/**
	 * Allows the client to avoid disconnections during idle situations
	 * 
	 * @throws Exception
	 */
	public void ping() throws Exception;

	public Integer getSensorValue(String serialPhidget, Integer index, Boolean biPhidget) throws Exception;

	public void relaySet(Boolean boActive, String serialPhidget, Integer outputIndex) throws Exception;

	public boolean relayGetStatus(String serialPhidget, Integer outputIndex) throws Exception;

	/**
	 * The endpoint crosses RMI as an argument, so it must itself be Remote or Serializable.
	 */
	public void registerClient(HMRmiEndpoint iEndPoint) throws Exception;

	public EncoderSerial[] getEncodersSerial() throws Exception;

	public boolean hasPositionControl() throws Exception;

	/**
	 * @return If is not optical encoding enabled it MUST returns NULL
	 */
	public Double getHeadingRadians() throws Exception;

	public Double getEncodedCmWheelsDistance() throws Exception;

	public void resetPosition() throws Exception;

	/**
	 * @param cm
	 *            a NULL value disable calculations.
	 */
	public void setWeelsDistance(Double cm) throws Exception;

	/**
	 * Accepts the wider RmiEndpoint type, while registerClient takes HMRmiEndpoint.
	 */
	public void unregisterClient(RmiEndpoint iEndPoint) throws Exception;

	public int getTcpWebcamListenerPort() throws Exception;

	public ServoSettingsCommon[] getServoSettingsAll() throws Exception;

	public int getPhidgetIndexLight() throws Exception;

	public int getPhidgetIndexTemp() throws Exception;

	public IniRelayPorts getRelayPorts() throws Exception;

	public int getWebcamFrameRate() throws Exception;

	public int getHalterMillisecs() throws Exception;

	public BatteryStatusSerial getBatteryStatus() throws Exception;

	public IniVoltmeter[] getIniVoltmeters() throws Exception;

	public IniWattmeter[] getIniWattmeters() throws Exception;

	public IniAmperometer[] getAmperometers() throws Exception;

	public void softKill() throws Exception;

	public void hardKill() throws Exception;

	public IniTurret[] getIniTurret() throws Exception;

	public IniShotgun[] getIniShotguns() throws Exception;

	/**
	 * Each shotgun call selects its unit by a single String argument.
	 */
	public long shotgunOpenBolt(String significantName) throws Exception;

	public long shotgunCloseBolt(String significantName) throws Exception;

	public RifleTiming shotgunReload(String signifcantName) throws Exception;

	public RifleTiming shotgunReloadAndFire(String signifcantName) throws Exception;

	public RifleStatus getShotgunStatus(String HBProductSerialNumber) throws Exception;

	public long shotgunFire(String HBProductSerialNumber) throws Exception;

}
