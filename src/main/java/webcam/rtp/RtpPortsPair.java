/*
 * Holds a host address with a data port and a control port for RTP, and checks whether both ports
 * can be opened as UDP ports on that host.
 */
package webcam.rtp;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import webcam.Util;

public class RtpPortsPair implements Serializable
{
	public int dataPort;
	public int ctrlPort;
	public String hostAddress;
	
	public RtpPortsPair(int dataPort,int ctrlPort,String hostAddress)
	{
		this.dataPort = dataPort;
		this.ctrlPort = ctrlPort;
		this.hostAddress = hostAddress;
	}
	/**
	 * Short-circuits, so the control port is checked only when the data port passes; the host name
	 * is resolved again for each check.
	 */
	public boolean areFree() throws UnknownHostException, SocketException, IOException
	{
		return Util.mayOpenUdpPort(InetAddress.getByName(hostAddress),dataPort) && Util.mayOpenUdpPort(InetAddress.getByName(hostAddress),ctrlPort);
	}

}
