/*
 * Serializable record of one channel's applied value and perc, fixed once constructed.
 * CompleteServoValue extends it with the range, reset and freq data that InfoReceiver reads.
 */
package bridaVia.tcp.commonOut;

import java.io.Serializable;

/**
 * The applied servo value that contains info which channel was modified.
 */
public class AppliedServoValueSerial implements Serializable
{
  private int internalChannel;
  private float value;
  private float perc; 
  public AppliedServoValueSerial(int internalChannel, float value, float perc)
  {
    super();
    this.internalChannel = internalChannel;
    this.value = value;
    this.perc = perc;
  }
  public int getInternalChannel()
  {
    return internalChannel;
  }
  public float getValue()
  {
    return value;
  }
  public float getPerc()
  {
    return perc;
  }
}
