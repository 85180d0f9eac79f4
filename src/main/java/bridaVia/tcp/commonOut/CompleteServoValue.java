/*
 * Applied servo value plus its min, max, reset and freq, which InfoReceiver passes to FrameStats
 * for each channel.
 */
package bridaVia.tcp.commonOut;

import java.io.Serializable;

public class CompleteServoValue extends AppliedServoValueSerial implements Serializable
{
  private float min, max;
  private int reset, freq;
  public CompleteServoValue(int internalChannel, int value, int percValue, 
    float min, float max, int reset, int freq)
  {
    // The int value and percValue are widened to float for the superclass fields.
    super(internalChannel, value, percValue);
    this.min = min;
    this.max = max;
    this.reset = reset;
    this.freq = freq;
  }
  public float getMin()
  {
    return min;
  }
  public float getMax()
  {
    return max;
  }
  public int getReset()
  {
    return reset;
  }
  public int getFreq()
  {
    return freq;
  }
}
