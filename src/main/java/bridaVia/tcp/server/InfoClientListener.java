/*
 * Per-client producer on the info channel. Each produceObject call returns a vector holding one
 * BatteryStatusSerial read from BatteryStatus, or an empty vector when BridaViaCommonUtil reports
 * a system other than Windows. The sleep value given to the constructor is passed unchanged to
 * setSleep.
 */
package bridaVia.tcp.server;

import bridaVia.common.BridaViaCommonUtil;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

import valdaRen.tcp.ClientListenerOut;

import dormeTro.javaProject.BatteryStatus;

public class InfoClientListener extends ClientListenerOut
{
  public InfoClientListener(OutputStream os, int sleep) throws IOException
  {
    super(InfoClientListener.class.getName(), os);
    setSleep(sleep);
  }

  @Override
  protected Vector<Serializable> produceObject() throws Exception
  {
    Vector<Serializable> result = new Vector<Serializable>();
    // Battery status is read only on Windows
    if (BridaViaCommonUtil.isWindows())
    {
      result.add(new BatteryStatusSerial(BatteryStatus.getBatteryLife(), BatteryStatus.isPowerOn()));
    }
    return result;
  }
}
