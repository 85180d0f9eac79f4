/*
 * Drives an advanced servo Phidget. Every servo on the board gets the same position limits and
 * fixed servo parameters. Values on the 0..255 scale are mapped linearly onto each channel's
 * position range.
 */
package bridaVia.server.servo.board;

import com.phidgets.AdvancedServoPhidget;

import bridaVia.phidget.PhidgetUtil;
import bridaVia.server.servo.Channel;

public class ServoBoardPhidget extends IServoCommunicator
{
  /**
   * The upper position limit, 233.
   */
  private static final int maxPos = 151+82;
  private static final int minPos = -22;// degrees
  private AdvancedServoPhidget phidget;

  public ServoBoardPhidget(int index, int phidgetsId) throws Exception
  {
    super(index);
    phidget = PhidgetUtil.openAdvancedServoPhidget(phidgetsId);
    int count = phidget.getMotorCount();
    // The constructor engages every servo with maximum acceleration and maximum velocity limit,
    // turns speed ramping off, and sets pulse bounds of 500 and 2500 with 360 as the third servo
    // parameter.
    for(int i=0; i<count; i++)
    {
      phidget.setAcceleration(i, phidget.getAccelerationMax(i));
      phidget.setVelocityLimit(i, phidget.getVelocityMax(i));
      phidget.setPositionMax(i, maxPos);
      phidget.setPositionMin(i, minPos);
      phidget.setSpeedRampingOn(i, false);
      phidget.setEngaged(i, true);
      phidget.setServoParameters(i, 500, 2500, 360, phidget.getVelocityMax(i));
    }
  }
  
  public void setValue(float value, Channel channel) throws Exception
  {
    double chMin = phidget.getPositionMin(channel.getChannelIndex());
    double chMax = phidget.getPositionMax(channel.getChannelIndex());
    double range = chMax - chMin;
    // Scales the value linearly from 0..255 onto the channel's range. With the limits set in the
    // constructor, -22 to 233, the range is 255, so a value of 100 becomes position 78.
    double requestedPerc = (value * range) / 255;
    double valueFinal = requestedPerc + chMin;
    phidget.setPosition(channel.getChannelIndex(), valueFinal);
  }

  public void closePort() throws Exception
  {
    phidget.close();
  }
}
