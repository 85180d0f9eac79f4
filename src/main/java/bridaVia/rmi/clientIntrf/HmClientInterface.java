/*
 * Remote callback contract that a client exposes over RMI so the server can push events to it,
 * such as relay values, servo changes and alignment, rotation angles, shotgun status and
 * accelerometer readings, plus a ping.
 */
package bridaVia.rmi.clientIntrf;

import bridaVia.server.shotgun.RifleStatus;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import java.rmi.Remote;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;

public interface HmClientInterface extends Remote{
	public static final String objName="ClientInterface";
	/**
	 * Declaring Exception satisfies RMI's rule that remote methods declare RemoteException, since
	 * RemoteException is a subclass of Exception.
	 */
	void ping() throws Exception;
	void onRelayValue(Boolean status, Integer port) throws Exception;
	void servoValueChanged(AppliedServoValueSerial asv) throws Exception;
	void servoAlignmentCompleted(String turretConfigName, Integer turretServoId) throws Exception;
	void deg360changed(String turretConfigName, Float deg360, Integer param) throws Exception;
	void servoAlignInputsChanged(String turretConfigName, Boolean sx, Boolean dx)throws Exception;
	void shotgunStatus(String shotgunConfigName, RifleStatus status) throws Exception;
	void onAccelerometerCoords(AccelerometerCoords coords)throws Exception;
	void onAccelerometerMaxRect(AccelerometerMaxRect rect)throws Exception;
}
