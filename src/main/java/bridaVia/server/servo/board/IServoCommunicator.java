/*
 * Base class for every board driver. Each driver has an index and must implement setValue for a
 * channel and closePort. The static factory reads a board's device type from the configuration and
 * builds the matching driver.
 */
package bridaVia.server.servo.board;

import ValreLia.string.StringList;

import bridaVia.server.ini.IniEngServoBoard;
import bridaVia.server.servo.Channel;

public abstract class IServoCommunicator
{
  /**
   * This index is what ServoCommunicators.getByIndex matches against.
   */
  private int index;
  public abstract void setValue(float value, Channel channel) throws Exception;

  public IServoCommunicator(int index)
  {
    this.index = index;
  }
  
  public int getIndex()
  {
    return index;
  }

  public abstract void closePort() throws Exception;

  /**
   * The device type is trimmed and compared case-insensitively against seven names. The two
   * Phidget types parse the port as an integer id, so a non-numeric port makes Integer.parseInt
   * throw. The other types pass the port string through unchanged.
   */
  public static IServoCommunicator buildServoCommunicator(
      IniEngServoBoard board) throws Exception
  {
    IServoCommunicator result = null;
    if(board.getDeviceType().trim().equalsIgnoreCase("phidget"))
    {
      result = 
          new ServoBoardPhidget(board.getIndex(), 
              Integer.parseInt(board.getPort()));
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase("Phidgets1065"))
    {
      result = 
          new PhidgetsMotorDriver1065(
              board.getIndex(), Integer.parseInt(board.getPort()));
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase("my Arduino HBridge"))
    {
      result = new MyArduinoHBridge(board.getIndex(), board.getPort());
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase("pololu servo"))
    {
      result = new ServoBoardPololu(board.getIndex(), board.getPort());
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase("pololu engine jrk"))
    {
      result = 
          new EngineBoardPololuJrk(board.getIndex(), board.getPort());
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase("dalf"))
    {
      result = 
          new EngineBoardDalf(board.getIndex(), board.getPort());
    }
    else if(board.getDeviceType().trim().equalsIgnoreCase(
        "pololu engine simple controller"))
    {
      result = 
          new EngineBoardPololuSimpleController(
              board.getIndex(), board.getPort());
    }
    else
    {
      // An unknown type ends with an exception listing every supported board name from the
      // configuration class, instead of returning null.
      throw new Exception("Board not recognized \"" + board.getDeviceType() +
          "\"\r\n" +
          "The board must be one of:\r\n" +
          new StringList(IniEngServoBoard.getALL_BOARDS()));
    }
    return result;
  }
}
