/*
 * Listener that forwards each applied servo value, with its percentage, to the asynchronous
 * clients under the channel's internal index. Direct human commands are ignored.
 */
package bridaVia.server.servo;

import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

public class IAbsServoImplNetUpdater implements IAbsServo{
	private HMAsynchronousClients clients;

	public IAbsServoImplNetUpdater(HMAsynchronousClients clients) {
		super();
		this.clients = clients;
	}
	public void onValueChanged(Channel channel, float value, float perc) throws Exception {
		AppliedServoValueSerial v=new AppliedServoValueSerial(channel.getInternalIndex(), value, perc);
		clients.servoValueChanged(v);
	}
	/**
	 * Not part of the listener contract; it passes alignment completion straight to the clients.
	 */
	public void servoAlignmentCompleted(String turretConfigName, int alignmentDeg) throws Exception{
		clients.servoAlignmentCompleted(turretConfigName, alignmentDeg);
	}
	
	public void onDirectHumanCommandOnServoChannel() throws Exception {}
	
}
