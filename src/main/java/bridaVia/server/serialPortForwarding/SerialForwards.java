/*
 * Keeps the opened SerialForward objects and routes outgoing data to one of them by its config
 * name.
 */
package bridaVia.server.serialPortForwarding;

import java.util.Vector;

public class SerialForwards
{
	private Vector<SerialForward> v;
	
	public SerialForwards()
	{
		v=new Vector<SerialForward>();
	}
	
	public void add(SerialForward s)
	{
		v.add(s);
	}
	
	/**
	 * The first case-insensitive match wins; if no entry matches, the result is null.
	 */
	public SerialForward getByConfName(String confName)
	{
		SerialForward result=null;
		for(int i=0;i<v.size();i++)
		{
			SerialForward curr=v.elementAt(i);
			if(curr.is(confName))
			{
				result=curr;
				break;
			}
		}
		return result;
	}
	
	public void sendToConfigName(String configName,byte[] data) throws Exception
	{
		SerialForward serialForward=getByConfName(configName);
		// For an unknown name the lookup yields null, so this call throws NullPointerException.
		serialForward.send(data);
	}
}
