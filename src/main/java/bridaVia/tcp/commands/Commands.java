package bridaVia.tcp.commands;

/**
 * A list of commands that the listeners can implement. 
 */
public class Commands
{
  /**
   * Complete channels info needed to restore the situation 
   * (the reset, min, max and freq).  
   */
  public static final int complete_channels = 0;

  /**
   * Channel values as set by the accelerometer.
   */
  public static final int accelerometerChannelValues = 1;
}
