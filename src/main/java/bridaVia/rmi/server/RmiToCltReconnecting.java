/*
 * Stands in for a registered client when the server calls back: each HmClientInterface method
 * passes its arguments, in parameter order, to the inherited exec, and exec with no arguments
 * serves ping. The connection target comes from the registering endpoint's server name and RMI
 * port, so callbacks go to the RMI server that the client itself runs.
 */
package bridaVia.rmi.server;

import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import pattern.rmiProject.RmiEndpoint;
import pattern.rmiProject.RmiReconnecting;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;

public class RmiToCltReconnecting extends RmiReconnecting
									implements HmClientInterface {


	//======================================================================
	public RmiToCltReconnecting(RmiEndpoint client) {
		// Passes this class name, the client's server name and RMI port, the name ClientInterface
		// and the value 1 to RmiReconnecting unchanged.
		super(
				RmiToCltReconnecting.class.getName(), 
				client.getServerName(),
				client.getRmiPort(),
				"ClientInterface",
				1);
	}

	//======================================================================
	@Override
	public void ping() throws Exception {
		exec();
	}
	//======================================================================
	@Override	public void onRelayValue(Boolean value, Integer port) throws Exception {
		exec(value, port);
	}
	//======================================================================
	@Override	public void servoValueChanged(AppliedServoValueSerial v) throws Exception {
		exec(v);
	}
	//======================================================================
	@Override
	public void servoAlignmentCompleted(String turretConfigName, Integer alignmentDeg) throws Exception 
	{
		exec(turretConfigName, alignmentDeg);
	}
	//======================================================================
	@Override
	public void deg360changed(String turretConfigName, Float deg360, Integer absCntPos) throws Exception 
	{
		// Both the float angle and the integer absolute count position are sent together, so one
		// callback carries both readings.
		exec(turretConfigName, deg360, absCntPos);
	}
	//======================================================================
	@Override
	public void servoAlignInputsChanged(String turretConfigName, Boolean i1,
			Boolean i2) throws Exception 
	{
		exec(turretConfigName,i1,i2);
	}
	//======================================================================
	@Override
	public void shotgunStatus(String shotgunName, RifleStatus status) throws Exception {
		exec(shotgunName,status);
	}
	//======================================================================
	public void pidChanged(Integer channel, Float calculatedP, Float calculatedD,
			Float calculatedI, Integer kIQ, Float targetPosition,
			Float processValue, Float enginePowerPerc100) throws Exception 
	{
		// Carries no @Override, like serialPortForwardReceived below, but forwards all eight
		// values to exec in the same way as the interface callbacks.
		exec(channel,calculatedP,calculatedD,calculatedI,kIQ,targetPosition,processValue,enginePowerPerc100);
	}
	//======================================================================
	@Override
	public void onAccelerometerCoords(AccelerometerCoords a) throws Exception {
		exec(a);
	}
	//======================================================================
	@Override
	public void onAccelerometerMaxRect(AccelerometerMaxRect a)
			throws Exception {
		exec(a);
	}
	//======================================================================
	public void serialPortForwardReceived(String serialPortServerConfName,
			byte[] data) throws Exception 
	{
		// The byte array goes to exec as one argument next to the configuration name.
		exec(serialPortServerConfName, data);
	}
	//======================================================================
}
