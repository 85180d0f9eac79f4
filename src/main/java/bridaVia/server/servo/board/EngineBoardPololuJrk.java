/*
 * Drives a motor controller over a serial port at 9600 baud. Each command is a four-byte packet:
 * 0xaa, the channel index, a direction byte and the distance of the value from 127.
 */
package bridaVia.server.servo.board;

import communication.SCParams;

import bridaVia.server.servo.Channel;

public class EngineBoardPololuJrk  extends SerialPortBasedBoard
{

  public EngineBoardPololuJrk(int id, String servoComPort) throws Exception
  {
    super(id, servoComPort, 0);
  }

  protected SCParams getScParams()
  {
    return SCParams.getStd9600("Java Robot");
  }

  protected int[] getBytes(float value, Channel channel)
  {
    // The distance from 127 becomes the speed. For example, 200 gives 73 with direction 0x61, and
    // 50 gives 77 with direction 0x60.
    float newVal = Math.abs(value - 127);
    int board = channel.getChannelIndex();
    // Values from 0 up to just under 128 select 0x60; 128 and above, and any negative value,
    // select 0x61.
    int direction = (value >= 0 && value < 128) ? 0x60 : 0x61;
    return new int[]{0xaa, board, direction, (int)newVal};
  }
}
