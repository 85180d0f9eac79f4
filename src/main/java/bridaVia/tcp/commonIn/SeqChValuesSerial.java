/*
 * Batch of channel requests sent as one object; TcpCarReceiver applies its entries in array order.
 */
package bridaVia.tcp.commonIn;

import java.io.Serializable;

public class SeqChValuesSerial implements Serializable
{
  private SeqChlValSerial[] values;
  public SeqChValuesSerial(SeqChlValSerial[] values)
  {
    this.values = values;
  }
  public SeqChlValSerial[] getValues()
  {
    return values;
  }
}
