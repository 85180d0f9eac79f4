/*
 * Pairs a requested servo value with the sleep frequency to use when applying it. The value can be
 * changed after construction; the sleep frequency cannot.
 */
package bridaVia.server.servo;

public class ServoValue implements IAbortingChannelValue
{
  /**
   * Package-private, so classes in this package can read the field directly as well as through the
   * getter.
   */
  float value;
  int sleepFreq;

  public ServoValue(float value, int sleepFreq)
  {
    this.value = value;
    this.sleepFreq = sleepFreq;
  }

  public float getValue()
  {
    return value;
  }

  public int getSleepFreq()
  {
    return sleepFreq;
  }

  public void setValue(float value)
  {
    this.value = value;
  }
}
