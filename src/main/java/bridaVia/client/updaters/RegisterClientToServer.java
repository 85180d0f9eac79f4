/*
 * Daemon StoppableThread that calls registerClient on the server with this client's endpoint once
 * per cycle, at the given sleep interval. stopOnError is off, and next always returns true.
 */
package bridaVia.client.updaters;

import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import pattern.loop.StoppableThread;

public class RegisterClientToServer extends StoppableThread {
	private HmServerInterface srv;
	private HMRmiEndpoint clientEndpoint;
	
	public RegisterClientToServer(HMRmiEndpoint clientEndpoint, HmServerInterface srv, int sleep) {
		super(RegisterClientToServer.class.getName());
		this.srv=srv;
		this.clientEndpoint=clientEndpoint;
		super.setDaemon(true);
		super.setStopOnError(false);
		super.setSleep(sleep);
	}

	@Override
	public boolean next() {
		return true;
	}

	@Override
	public void doOneCycle() throws Exception {
		srv.registerClient(clientEndpoint);
	}
}
