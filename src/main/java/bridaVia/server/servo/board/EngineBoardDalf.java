/*
 * Drives a motor board over a serial port at 19200 baud. Each value becomes a text command: the
 * channel, a direction digit and a hex magnitude, framed by fixed leading bytes and a trailing
 * carriage return.
 */
package bridaVia.server.servo.board;

import communication.SCParams;

import bridaVia.server.autoMotion.Pid;
import bridaVia.server.servo.Channel;

import java.util.Vector;
import java.util.logging.Logger;

public class EngineBoardDalf extends SerialPortBasedBoard
{
  /**
   * Set after the one-time '1' byte has gone out, so that byte is sent only before the first
   * command.
   */
  private boolean switchDone = false;
  private static Logger logger = Logger.getLogger(EngineBoardDalf.class.getName());
  public EngineBoardDalf(int id, String servoComPort) throws Exception
  {
    super(id, servoComPort, 0);
  }

  protected SCParams getScParams()
  {
    return SCParams.getStd19200("Java Robot");
  }

  protected int[] getBytes(float value, Channel channel) throws Exception
  {
    if(!switchDone)
    {
      comm.send(new byte[]{ '1' });
      switchDone = true;
    }
    // Values from 0 up to just under 128 give direction 0; 128 and above, and any negative value,
    // give direction 1.
    int direction = (value >= 0 && value < 128) ? 0 : 1; 
    // The value is centred on 127 before mapping, and the magnitude keeps only the absolute value,
    // truncated to an int.
    int val = (int)Math.abs(Pid.map(value - 127, 0.0, 127.0, 0.0, 100.0));
    int channelIndex = channel.getChannelIndex();
    // The magnitude is written in lowercase hex with no padding.
    String result = "X" + (channelIndex) + " 0" + (direction) + " " + Integer.toHexString(val);
    logger.fine("Map from " + value + " to " + val + " direction " + direction);
    Vector<Byte> list = new Vector<Byte>();
    
    // Fixed lead-in bytes: 'X', backspace, space, backspace, sent before the command text.
    list.add(new Byte((byte)'X')); list.add(new Byte((byte)'\b')); list.add(new Byte((byte)' ')); list.add(new Byte((byte)'\b'));
    // The command text is converted with the platform default charset.
    byte[] raw = result.getBytes();
    for(int i=0; i<raw.length; i++)
    {
      list.add(new Byte(raw[i]));
    }
    list.add(new Byte((byte)'\r'));
    
    int[] out = new int[list.size()];
    for(int i=0; i<out.length; i++)
    {
      out[i] = list.elementAt(i).intValue();
    }
    return out;
  }

}
