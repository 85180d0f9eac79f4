/*
 * One request to increase, decrease or reset a single channel, validated when constructed.
 */
package bridaVia.tcp.commonIn;

import java.io.Serializable;

public class SeqChlValSerial implements Serializable
{
  public static final int RT_INCREASE = 0;
  public static final int RT_DECREASE = 1;
  public static final int RT_RESET = 2;
  private int requestType, channel;
  public SeqChlValSerial(int channel, int requestType) throws Exception
  {
    this.channel = channel;
    this.requestType = requestType;
    // Any type other than 0, 1 or 2 throws, e.g. 3 gives "Invalid channel request 3".
    // Deserialization does not run this constructor, so received objects are not checked here.
    switch (requestType)
    {
      case RT_INCREASE:
      case RT_DECREASE:
      case RT_RESET:
        break;
        default:
          throw new Exception("Invalid channel request " + requestType);
    }
  }
  public int getRequestType()
  {
    return requestType;
  }
  public int getChannel()
  {
    return channel;
  }
}
