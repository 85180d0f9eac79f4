/*
 * Serializable pair of an internal channel index and a value, fixed once constructed.
 */
package bridaVia.tcp.commonIn;

import java.io.Serializable;

public class ServoResetValueSerial implements Serializable
{
  private int internalChannel, val;
  public ServoResetValueSerial(int internalChannel, int val)
  {
    this.internalChannel = internalChannel;
    this.val = val;
  }
  public int getInternalChannel()
  {
    return internalChannel;
  }
  public int getVal()
  {
    return val;
  }
}
