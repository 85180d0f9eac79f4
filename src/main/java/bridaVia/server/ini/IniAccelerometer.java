/*
 * Holds one accelerometer's configuration: its name, serial port, user centre point on X and Y,
 * PID source flag, target engine/servo id and PID settings. Everything is fixed in the constructor
 * except the name, which setName can replace. Since it is Serializable, writing it out whole also
 * requires PidParams to be serializable whenever pidParams is not null.
 */
package bridaVia.server.ini;

import bridaVia.server.autoMotion.PidParams;

import java.io.Serializable;

public class IniAccelerometer implements Serializable
{
	private float centerUserX, centerUserY;
	private String comPort,name;
	private PidParams pidParams;
	private boolean pidSource;
	private int pidDestIdEngServo;

	public IniAccelerometer(String name, String comPort, float centerUserX,float centerUserY, boolean pidSource,
			int pidDestIdEngServo, PidParams pidParams)
	{
		this.pidParams=pidParams;
		this.comPort = comPort;
		this.centerUserX = centerUserX;
		this.name=name;
		this.centerUserY = centerUserY;
		this.pidSource = pidSource;
		this.pidDestIdEngServo = pidDestIdEngServo;
	}

	public String getComPort()
	{
		return comPort;
	}

	public float getCenterUserX()
	{
		return centerUserX;
	}

	public float getCenterUserY()
	{
		return centerUserY;
	}

	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return name;
	}

	public boolean isPidSource()
	{
		return pidSource;
	}

	public int getPidDestIdEngServo()
	{
		return pidDestIdEngServo;
	}

	public PidParams getPidParams()
	{
		return pidParams;
	}
}
