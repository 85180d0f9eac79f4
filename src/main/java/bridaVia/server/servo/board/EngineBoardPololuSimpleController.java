/*
 * Drives a motor controller over a serial port at 9600 baud. The value is mapped to a signed power
 * around 100, split into a direction code and a magnitude, and sent as a packet whose length
 * depends on firstCommDone.
 */
package bridaVia.server.servo.board;

import communication.SCParams;

import bridaVia.server.autoMotion.Pid;
import bridaVia.server.servo.Channel;

import java.util.logging.Logger;

public class EngineBoardPololuSimpleController extends 
    SerialPortBasedBoard
{
  private static Logger logger = Logger.getLogger(EngineBoardPololuSimpleController.class.getName());

  public EngineBoardPololuSimpleController(int id, String servoComPort) throws Exception
  {
    // The 2000 passed to the base constructor is given to AbstractCommunicator.build as its repeat
    // timeout.
    super(id, servoComPort, 2000);
  }

  protected SCParams getScParams()
  {
    SCParams result = SCParams.getStd9600("Java Robot");
    return result;
  }

  /**
   * Chooses between the five-byte packet that starts with 0xaa and the four-byte packet without
   * it.
   */
  private boolean firstCommDone = false;
  protected int[] getBytes(float value, Channel channel)
  {
    value = Pid.map(value, 0.0, 255.0, 0.0, 200.0);
    // Subtracting 100 makes the mapped value signed, so 100 is the zero-power point.
    float newVal = value - 100;
    int board = channel.getChannelIndex();
    // Negative values select direction 6.
    int direction = newVal >= 0 ? 5 : 6;
    // The power is the absolute value truncated to an int. For example, a mapped -37.6 gives
    // direction 6 and power 37.
    int power = (int)Math.abs(newVal);
    logger.fine("Mapped value=" + value + ", power is " + power);
    int[] result;
    if(!firstCommDone)
    {
      result = new int[] { 0xaa, board, direction, 0, power };
    }
    else
    {
      result = new int[] { board, direction, 0, power };
    }
    firstCommDone = false;
    return result;
  }

}
