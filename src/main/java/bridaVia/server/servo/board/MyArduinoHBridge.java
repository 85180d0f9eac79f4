/*
 * Drives an Arduino H-bridge over a serial port at 9600 baud. Each value is sent as the bytes 'S',
 * 'P', 'D' followed by the value truncated to an int.
 */
package bridaVia.server.servo.board;

import communication.SCParams;

import bridaVia.server.servo.Channel;

import java.util.logging.Logger;

public class MyArduinoHBridge  extends SerialPortBasedBoard
{
  private static Logger logger = Logger.getLogger(EngineBoardPololuSimpleController.class.getName());

  public MyArduinoHBridge(int id, String servoComPort) throws Exception
  {
    // The 2000 passed here is the repeat timeout given to AbstractCommunicator.build.
    super(id, servoComPort, 2000);
  }

  protected SCParams getScParams()
  {
    SCParams result = SCParams.getStd9600("Java Robot");
    return result;
  }

  protected int[] getBytes(float value, Channel channel)
  {
    // The channel is not used, so every channel on this board receives the same command.
    int[] result = new int[]{ 'S', 'P', 'D', (int)value };
    return result;
  }

}
