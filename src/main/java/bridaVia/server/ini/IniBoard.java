/*
 * Base record for a configured board, identified by configName, which IniBoards.getByName matches
 * exactly. The label is a display name that setLabel can change, while configName and comPort stay
 * fixed.
 */
package bridaVia.server.ini;

import java.io.Serializable;

public class IniBoard implements Serializable
{
	private String /*short name*/configName,/*cool name*/label;
	private String comPort;

	public IniBoard(String configName,String label, String comPort)
	{
		this.configName = configName;
		this.comPort = comPort;
		this.label = label;
	}
	
	public String getConfigName()
	{
		return configName;
	}

	public String getComPort()
	{
		return comPort;
	}
	
	public void setLabel(String label)
	{
		this.label=label;
	}
	
	public String getLabel()
	{
		return label;
	}
}
