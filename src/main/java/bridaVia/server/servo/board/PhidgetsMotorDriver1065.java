/*
 * Drives the motors of a Phidgets 1065 controller. Values on the 0..255 scale become velocities
 * from -100 to 100, and a narrow band around 127 means stop.
 */
package bridaVia.server.servo.board;

import com.phidgets.MotorControlPhidget;

import bridaVia.phidget.PhidgetUtil;
import bridaVia.server.autoMotion.Pid;
import bridaVia.server.servo.Channel;

import java.util.logging.Logger;

public  class PhidgetsMotorDriver1065 extends IServoCommunicator
{
  private MotorControlPhidget phidget;
  private static Logger logger = Logger.getLogger(PhidgetsMotorDriver1065.class.getName()); 

  public PhidgetsMotorDriver1065(int boardIndex, int phidgetsId) throws Exception
  {
    super(boardIndex);
    // Every motor is configured once at startup with maximum acceleration and braking at 100.
    phidget = PhidgetUtil.openMotorDriverPhidget(phidgetsId);
    int count = phidget.getMotorCount();
    for(int i=0; i<count; i++)
    {
      phidget.setAcceleration(i, phidget.getAccelerationMax(i));
      phidget.setBraking(i, 100.0);
    }
  }

  public void setValue(float value, Channel channel) throws Exception
  {
    double valueFinal;
    // Values strictly between 126 and 128 give velocity 0, so a value near the middle, such as
    // 127.3, stops the motor.
    if((value > 126) && (value < 128))
    {
      valueFinal = 0;
    }
    else
    {
      // Every other value goes through Pid.map from 0..255 onto -100..100.
      valueFinal = 
          Pid.map(value, 0.0, 255.0, -100.0, 100.0);
    }
    logger.fine(value + " converted to " + valueFinal);
    phidget.setVelocity(channel.getChannelIndex(), valueFinal);
  }

  public void closePort() throws Exception
  {
    phidget.close();
  }
}
