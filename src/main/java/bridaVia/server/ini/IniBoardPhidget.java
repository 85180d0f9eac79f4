/*
 * Adds to IniBoard a single integer, sensorChangeTrigger, which is set once in the constructor and
 * only read afterwards.
 */
package bridaVia.server.ini;

public class IniBoardPhidget extends IniBoard
{
	private int sensorChangeTrigger;

	public IniBoardPhidget(String configName,String label,String comPort,int sensorChangeTrigger)
	{
		super(configName,label,comPort);
		this.sensorChangeTrigger=sensorChangeTrigger;
	}

	public int getSensorChangeTrigger()
	{
		return sensorChangeTrigger;
	}	
}
