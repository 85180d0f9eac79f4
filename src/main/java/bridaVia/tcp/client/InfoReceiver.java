/*
 * Client side of the info channel: reads objects from a reconnecting socket and copies battery and
 * servo-range data into a FrameStats. The same object also handles connect, reconnect and close
 * events, and uses them to set the control socket's connected flag in FrameStats. FrameStats is
 * attached later through setFrameStats. Until then every callback skips its update, so events that
 * arrive earlier are dropped.
 */
package bridaVia.tcp.client;

import bridaVia.client.FrameStats;
import bridaVia.tcp.commonOut.BatteryStatusSerial;
import bridaVia.tcp.commonOut.CompleteServoValue;

import java.net.SocketException;
import java.util.logging.Logger;

import valdaRen.tcp.IReconnectingSocket;
import valdaRen.tcp.ReconnectingSocketReceiverTh;

/**
 * Receives info objects and registers itself as its own reconnection listener.
 */
public class InfoReceiver extends ReconnectingSocketReceiverTh implements IReconnectingSocket
{
  private static Logger l = Logger.getLogger(InfoReceiver.class.getName());
  /**
   * Null until setFrameStats is called, so each method checks it before use.
   */
  private FrameStats frameStats;
  
  public InfoReceiver(String remoteHost, int port, int statsRetentionMillis) throws SocketException
  {
    super(InfoReceiver.class.getName(), remoteHost, port, statsRetentionMillis);
    addIReconnectingSocket(this);
  }
  /**
   * After first connect or after reconnect on broken case.
   */  
  public void onReconnected()
  {
    if (frameStats!= null)
    {
      frameStats.setSocketControlInConnected(true);
    }
  }
  /**
   * Before reconnecting.
   */  
  public void onReconnecting()
  {
    if (frameStats!= null)
    {
      frameStats.setSocketControlInConnected(false);
    }
  }
  /**
   * After close
   */  
  public void onAfterClose()
  {
    if (frameStats!= null)
    {
      frameStats.setSocketControlInConnected(false);
    }
  }
  /**
   * Dispatches on runtime type, and objects of any other type are ignored. Min and max are
   * truncated by the int cast, e.g. 12.9 becomes 12.
   */
  protected void onObjectRead(Object o) throws Exception
  {
    if (o instanceof BatteryStatusSerial)
    {
      BatteryStatusSerial b = (BatteryStatusSerial)o;
      l.fine(b.isIsPowerOn() + " " + b.getLife());
      if (frameStats!= null)
      {
        frameStats.setBatteryLaptopStatus(b.isIsPowerOn(), b.getLife());
      }
    }
    else if (o instanceof CompleteServoValue)
    {
      CompleteServoValue b = (CompleteServoValue)o;
      int internalChannel = b.getInternalChannel();
      if (frameStats!= null)
      {
        frameStats.setResetMinMaxValue(internalChannel, b.getReset(), (int)b.getMin(), (int)b.getMax(), b.getFreq());
      }
    }
    
  }
  public void setFrameStats(FrameStats frameStats)
  {
    this.frameStats = frameStats;
  }
}
