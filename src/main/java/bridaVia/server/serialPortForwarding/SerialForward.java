/*
 * Opens one serial port and forwards traffic both ways. send writes to the port, and a
 * SerialListener passes incoming bytes to the receiver under confPortName.
 */
package bridaVia.server.serialPortForwarding;

import communication.SCParams;
import communication.SerialCommunicator;

public class SerialForward
{
	protected SerialCommunicator comm;
	private String confPortName;
	
	public SerialForward(IntrfSerialReceiver clients,String comPort,SCParams scParams,String confPortName) throws Exception
	{
		super();
		this.confPortName=confPortName;
		comm=new SerialCommunicator(comPort, 0);
		// If open throws, the constructor fails before any listener is added.
		comm.open(scParams);
		comm.addListener(new SerialListener(clients,confPortName));
	}	
	
	public void send(byte[] data)throws Exception
	{
		comm.send(data);
	}

	public boolean is(String confPortName)
	{
		// Case-insensitive, so "COM_A" and "com_a" both match.
		return this.confPortName.equalsIgnoreCase(confPortName);
	}
}
