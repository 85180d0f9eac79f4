package bridaVia.server.serialPortForwarding;

import communication.ISerialListener;

/**
 * Adapts SerialCommunicator callbacks to IntrfSerialReceiver by tagging each received byte chunk
 * with the port's config name. Line events do nothing.
 */
public class SerialListener implements ISerialListener
{
	private IntrfSerialReceiver clients;
	private String confPortName;
	
	
	public SerialListener(IntrfSerialReceiver clients,String confPortName)
	{
		super();
		this.clients=clients;
		this.confPortName=confPortName;
	}
	
	@Override
	public void onBytesReceived(byte[] data, int length) throws Exception
	{
		// Any exception from the receiver propagates back to the caller of onBytesReceived.
		clients.serialPortForwardReceived(confPortName,data);		
	}

	@Override
	public void onLineReceived(String line) throws Exception
	{
				
	}
}
