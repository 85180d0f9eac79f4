/*
 * Configuration for one shotgun unit: a power channel, four movement channels, back, front,
 * trigger and jam digital inputs, a trigger IniChannel, and bolt close and open time limits. The
 * constructor stores everything as given and rejects only a null front input. After construction,
 * only configName and triggerDigitalInput can be replaced, through their setters.
 */
package bridaVia.server.ini;

import java.io.Serializable;

import welneTra.relay.IniBoardPort;

public class IniShotgun  implements Serializable
{
	/**
	 * Each of these is an IniBoardPort reference, and every one except frontDigitalInput may be
	 * null.
	 */
	private IniBoardPort powerCh,movCh1,movCh2,movCh3,movCh4,backDigitalInput,frontDigitalInput,triggerDigitalInput,jamDigitalInput;
	private String label;
	/**
	 * Taken without range checks, so zero or negative limits pass through unchanged to their
	 * getters.
	 */
	private long boltCloseTimeLimit, boltOpenTimeLimit;
	private String configName;
	/**
	 * Kept separately from triggerDigitalInput: this one is a channel on an engine/servo board,
	 * while the other is an IniBoardPort.
	 */
	private IniChannel trigger;


	public IniShotgun(String configName,String label,IniBoardPort powerCh,IniBoardPort backDigitalInput,IniBoardPort frontDigitalInput,long boltCloseTimeLimit,long boltOpenTimeLimit,IniBoardPort movCh1,IniBoardPort movCh2,IniBoardPort movCh3,IniBoardPort movCh4,IniBoardPort triggerDigitalInput,IniChannel trigger,IniBoardPort jamDigitalInput)
	{
		super();
		this.trigger=trigger;
		this.jamDigitalInput=jamDigitalInput;
		this.boltCloseTimeLimit=boltCloseTimeLimit;
		this.boltOpenTimeLimit=boltOpenTimeLimit;
		this.triggerDigitalInput=triggerDigitalInput;
		this.label=label;
		this.powerCh=powerCh;
		this.movCh1=movCh1;
		this.movCh2=movCh2;
		this.movCh3=movCh3;
		this.movCh4=movCh4;
		this.configName=configName;
		// The check runs after most fields have been assigned, but a failure throws
		// NullPointerException with this message, so no object is ever returned.
		if(frontDigitalInput==null)
			throw new NullPointerException("Front Digital Input can't be null");
		this.frontDigitalInput=frontDigitalInput;
		this.backDigitalInput=backDigitalInput;		
	}	
	
	public String getLabel()
	{
		return label;
	}
	
	public IniBoardPort getPowerCh() 
	{
		return powerCh;
	}
	
	public void setConfigName(String configName)
	{
		this.configName=configName;
	}
	
	public String getConfigName()
	{
		return configName;
	}
	
	public IniBoardPort getBackDigitalInput()
	{
		return backDigitalInput;
	}
	
	public IniBoardPort getFrontDigitalInput()
	{
		return frontDigitalInput;
	}

	public long getBoltCloseTimeLimit()
	{
		return boltCloseTimeLimit;
	}

	public long getBoltOpenTimeLimit()
	{
		return boltOpenTimeLimit;
	}

	public IniBoardPort getMovCh1()
	{
		return movCh1;
	}

	public IniBoardPort getMovCh2()
	{
		return movCh2;
	}

	public IniBoardPort getMovCh3()
	{
		return movCh3;
	}

	public IniBoardPort getMovCh4()
	{
		return movCh4;
	}

	public void setTriggerDigitalInput(IniBoardPort triggerDigitalInput)
	{
		this.triggerDigitalInput=triggerDigitalInput;
	}

	public IniBoardPort getTriggerDigitalInput()
	{
		return triggerDigitalInput;
	}
	
	public IniChannel getTrigger()
	{
		return trigger;
	}

	public IniBoardPort getJamDigitalInput()
	{
		return jamDigitalInput;
	}
}
