/*
 * Each cycle goes through the configured relay ports in order. For each one it asks the server for
 * the relay's on/off state, using the port's board configuration name and port number, and sets
 * that state on the frame by port number.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import welneTra.relay.IniBoardPort;
import welneTra.relay.IniRelayPorts;

public class RelayStatusUpdater extends GeneralUpdater {
	private IniRelayPorts relayPorts;
	
	public RelayStatusUpdater(FrameStats f, HmServerInterface srv, int relayUpdaterSleep, IniRelayPorts relayPorts) {
		super(-1,"Relay Updater", f, srv, relayUpdaterSleep);
		this.relayPorts=relayPorts;
	}

	@Override
	public void runna(FrameStats f,HmServerInterface srv) throws Exception {
		for (int i=0;i<relayPorts.size();i++) {
			IniBoardPort rp=relayPorts.elementAt(i);
			String boardName=rp.getIniBoard().getConfigName();
			int relayPort=rp.getPort();
			boolean value=srv.relayGetStatus(boardName,relayPort);
			f.setRelayValue(relayPort,value);
		}
	}
}
