/*
 * Extends IniBoard with a relay channel count that, unlike the inherited configName and port, can
 * be changed after construction through setChannelCount.
 */
package bridaVia.server.ini;

public class IniBoardRelay extends IniBoard
{
	private int channelCount;

	public IniBoardRelay(String configName,String label,String comPort,int channelCount)
	{
		super(configName,label,comPort);
		this.channelCount=channelCount;
	}
	
	public void setChannelCount(int channelCount)
	{
		this.channelCount=channelCount;
	}
	
	public int getChannelCount()
	{
		return channelCount;
	}
}
