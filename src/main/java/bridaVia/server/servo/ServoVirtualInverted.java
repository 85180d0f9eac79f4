/*
 * Virtual couple that sends the couple's percentage to servoA unchanged and the mirrored
 * percentage to servoB. For example, 30% gives A 30% and B 70%.
 */
package bridaVia.server.servo;

import bridaVia.server.servo.board.EngineParams;

public class ServoVirtualInverted extends ServoCouple
{

  public ServoVirtualInverted(String ini, Channel channel,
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
    // Both branches compute the same thing, so servoB gets 100 minus perc for every input, and 50%
    // stays 50% on both servos.
    return perc < 50 ? (100-perc) : (100-perc);
  }

  @Override
  protected float getAPercentForPercent(float perc)
  {
    return perc;
  }

}
