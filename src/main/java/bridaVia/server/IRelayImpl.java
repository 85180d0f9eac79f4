/*
 * Passes each relay value reported through the IRelay callback, together with its port, on to the
 * asynchronous clients object given at construction.
 */
package bridaVia.server;

import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;

import welneTra.relay.IRelay;

public class IRelayImpl implements IRelay
{
	private HMAsynchronousClients asynchronousClients;

	public IRelayImpl(HMAsynchronousClients asynchronousClients)
	{
		this.asynchronousClients = asynchronousClients;
	}

	@Override
	public void onPhysicallySetValue(boolean value, int port) throws Exception
	{
		asynchronousClients.onRelayValue(value, port);
	}

}
