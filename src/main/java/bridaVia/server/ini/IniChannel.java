/*
 * Ties a physical channel number on an IniEngServoBoard to an internal index and a channel type
 * string, none of which change after construction. The static isVirtual lets callers test a type
 * string before any channel is built.
 */
package bridaVia.server.ini;

import java.io.Serializable;

public class IniChannel implements Serializable
{
	private IniEngServoBoard board;
	private int ch;
	private int internalIndex;
	private String channelType;
	
	public String toString()
	{
		// Uses the board's own toString, so a null board throws NullPointerException here.
		return "board="+"["+board.toString()+"]"+", internal idx="+internalIndex+", phys. channel="+ch;
	}
	
	public IniChannel(IniEngServoBoard board, int ch, int internalIndex,String channelType)
	{
		super();
		this.board = board;
		this.ch = ch;
		this.internalIndex=internalIndex;
		this.channelType=channelType;
	}

	public IniEngServoBoard getBoard()
	{
		return board;
	}

	public int getCh()
	{
		return ch;
	}

	public int getInternalIndex()
	{
		return internalIndex;
	}
	
	public String getChannelType()
	{
		return channelType;
	}
	
	public static  boolean isVirtual(String channelType)
	{
		// Matches case-insensitively against exactly two names, so "virtual_inverted" gives true
		// and "STRAIGHT" gives false; a null type throws NullPointerException.
		return channelType.equalsIgnoreCase("VIRTUAL_STRAIGHT")||channelType.equalsIgnoreCase("VIRTUAL_INVERTED");
	}
	
	public boolean  isVirtual()
	{
		return isVirtual(channelType);
	}
}
