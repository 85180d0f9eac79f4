/*
 * Battery life and power state, built by InfoClientListener on the server and read by InfoReceiver
 * on the client.
 */
package bridaVia.tcp.commonOut;

import java.io.Serializable;

public class BatteryStatusSerial implements Serializable
{
  private int life;
  private boolean isPowerOn;
  public BatteryStatusSerial(int life, boolean isPowerOn)
  {
    this.life = life;
    this.isPowerOn = isPowerOn;
  }
  public int getLife()
  {
    return life;
  }
  public boolean isIsPowerOn()
  {
    return isPowerOn;
  }
}
