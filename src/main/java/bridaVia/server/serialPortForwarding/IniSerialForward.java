/*
 * Names one serial port to forward: the config section it came from, the port name and the
 * SCParams used to open it. SerialForwardUtils turns each of these into a SerialForward keyed by
 * confSection.
 */
package bridaVia.server.serialPortForwarding;

import communication.SCParams;

import java.io.Serializable;

public class IniSerialForward implements Serializable
{
	private String port, confSection;
	private SCParams scParams;

	public IniSerialForward(String confSection,String port, SCParams scParams)
	{
		super();
		this.port = port;
		this.confSection = confSection;
		this.scParams=scParams;
	}

	public String getPort()
	{
		return port;
	}

	public String getConfSection()
	{
		return confSection;
	}

	public SCParams getSCParams()
	{
		return scParams;
	}
	
	
}
