/*
 * Describes one engine or servo controller board by index, port and deviceType. The deviceType is
 * meant to be one of the BOARD_ constants gathered in ALL_BOARDS, and all fields are set only in
 * the constructor.
 */
package bridaVia.server.ini;

import java.io.Serializable;

public class IniEngServoBoard implements Serializable
{
//=================================================================
// constants to be used in #deviceType
//=================================================================
	
	public static final String BOARD_MY_ARDUINO_HBRIDGE = "my Arduino HBridge";
	public static final String BOARD_PHIDGET_SERVO = "phidget";
	public static final String BOARD_PHIDGET_MOTOR = "Phidgets1065";
	public static final String BOARD_POLOLU_SERVO = "pololu servo";
	public static final String BOARD_POLOLU_ENGINE_JRK = "pololu engine jrk";
	public static final String BOARD_POLOLU_ENGINE_SIMPLE_CONTROLLER = "pololu engine simple controller";
	public static final String BOARD_DALF = "dalf";

	/**
	 * Holds all seven board type names in a different order from their declarations, with
	 * BOARD_PHIDGET_MOTOR last.
	 */
	private static final String[] ALL_BOARDS = { BOARD_MY_ARDUINO_HBRIDGE,BOARD_PHIDGET_SERVO, BOARD_POLOLU_SERVO,BOARD_POLOLU_ENGINE_JRK, BOARD_POLOLU_ENGINE_SIMPLE_CONTROLLER, BOARD_DALF, BOARD_PHIDGET_MOTOR };

	private int index;
	private String port;
	private String deviceType;
		
	public IniEngServoBoard(int index, String port, String deviceType)
	{
		super();
		this.index = index;
		this.port = port;
		this.deviceType = deviceType;
	}
	
	public String getPort()
	{
		return port;
	}
	
	public String getDeviceType() {
		// Trims before returning, so a configured " phidget " compares equal to
		// BOARD_PHIDGET_SERVO; a null deviceType throws NullPointerException here.
		return deviceType.trim();
	}
	
	public int getIndex() {
		return index;
	}

	public static String[] getALL_BOARDS()
	{
		// Returns the shared array itself, not a copy, so writing into it changes the list for
		// every later caller.
		return ALL_BOARDS;
	}
}
