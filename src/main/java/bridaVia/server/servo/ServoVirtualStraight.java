/*
 * Virtual couple that sends the same percentage to both servos, so they move in step. For example,
 * value 254 maps to 100% on each servo.
 */
package bridaVia.server.servo;

import bridaVia.server.servo.board.EngineParams;

public class ServoVirtualStraight extends ServoCouple
{

  public ServoVirtualStraight(String ini, Channel channel,
      int step, int accelerometerDeg, boolean accelerometerInverted,
      boolean resetOnEmergency, EngineParams engineParams,
      AbsServo servoA, AbsServo servoB)
  {
    super(ini, channel, step, accelerometerDeg, accelerometerInverted,
        resetOnEmergency, engineParams, servoA, servoB);
  }

  @Override
  protected float getBPercentForPercent(float perc)
  {
    return perc;
  }

  @Override
  protected float getAPercentForPercent(float perc)
  {
    return perc;
  }

}
