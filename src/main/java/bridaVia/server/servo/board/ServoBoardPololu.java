/*
 * Drives a servo board over a serial port at 9600 baud. Each command is a three-byte packet: 0xFF,
 * the channel index, and the value truncated to an int.
 */
package bridaVia.server.servo.board;

import communication.SCParams;

import bridaVia.server.servo.Channel;

public class ServoBoardPololu extends SerialPortBasedBoard
{

  public ServoBoardPololu(int id, String servoComPort) throws Exception
  {
    super(id, servoComPort, 0);
  }

  protected SCParams getScParams()
  {
    return SCParams.getStd9600("Java Robot");
  }

  protected int[] getBytes(float value, Channel channel)
  {
    // Fractional values are truncated, so 127.9 is sent as 127.
    return new int[]{0xFF, channel.getChannelIndex(), (int)value};
  }

}
