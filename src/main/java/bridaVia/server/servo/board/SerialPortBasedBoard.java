/*
 * Base for boards reached over a serial port. The constructor opens the port with the parameters
 * the subclass supplies. setValue asks the subclass for the packet bytes, logs them as hex and
 * sends them. closePort closes the same communicator.
 */
package bridaVia.server.servo.board;

import communication.AbstractCommunicator;
import communication.SCParams;

import bridaVia.server.servo.Channel;

import java.util.logging.Logger;

public abstract class SerialPortBasedBoard extends IServoCommunicator
{
  protected AbstractCommunicator comm;
  private static Logger logger = Logger.getLogger(SerialPortBasedBoard.class.getName());
  public SerialPortBasedBoard(int index, 
      String servoComPort, int repeatTimeoutMillisec) throws Exception
  {
    super(index);
    // The repeat timeout from the subclass is passed through to the communicator builder.
    comm =    
        AbstractCommunicator.build(servoComPort, repeatTimeoutMillisec);
    // getScParams is called from this constructor before subclass field initializers run, so
    // overrides must not depend on subclass instance fields.
    comm.open(getScParams());
  }

  protected abstract SCParams getScParams();

  protected abstract int[] getBytes(float value, Channel channel) throws Exception;

  public void setValue(float value, Channel channel) throws Exception
  {
    String s = "";
    int[] bytes = getBytes(value, channel);
    for(int i=0; i<bytes.length; i++)
    {
      // The packet is logged as uppercase hex with no padding, separated by spaces. For example,
      // {0xaa, 3, 0x60, 5} logs as "AA 3 60 5".
      s = s.concat(Integer.toHexString(bytes[i]).toUpperCase());
      if(i < bytes.length - 1)
      {
        s = s.concat(" ");
      }
    }
    logger.fine(s);
    comm.sendBytes(bytes);
  }

  public void closePort() throws Exception
  {
    comm.close();
  }
}
