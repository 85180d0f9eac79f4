/*
 * Presents two physical servos as one virtual servo. A single value is clamped to 0..254, turned
 * into a percentage, and passed through the subclass hooks getAPercentForPercent and
 * getBPercentForPercent, so each servo gets its own percentage. Reset, painting, the PID setters
 * and the speed setting are forwarded to both servos. Timing and the PID getters merge the two
 * servos' values with min or max.
 */
package bridaVia.server.servo;

import bridaVia.server.servo.board.EngineParams;

import java.awt.Graphics;
import java.util.logging.Logger;

public abstract class ServoCouple extends AbsServo
{
  private static Logger logger = Logger.getLogger(ServoCouple.class.getName());

  private AbsServo servoA;
  private AbsServo servoB;

  /**
   * Subclass hook that turns the couple's percentage (0..100) into the percentage applied to
   * servoA.
   */
  protected abstract float getAPercentForPercent(float perc);
  
  /**
   * Subclass hook that turns the couple's percentage (0..100) into the percentage applied to
   * servoB.
   */
  protected abstract float getBPercentForPercent(float perc);
  
  public ServoCouple(String ini, Channel channel, int step,
      int accelerometerDeg, boolean accelerometerInverted,
      boolean resetOnEmergency, EngineParams engineParams, 
      AbsServo servoA, AbsServo servoB)
  {
    super(ini, channel, step, accelerometerDeg, accelerometerInverted,
        resetOnEmergency, engineParams);
    this.servoA = servoA;
    this.servoB = servoB;
  }

  @Override
  protected void _setValue(float value) throws Exception
  {
    // Clamping keeps the later percentage inside 0..100 even when the caller passes a value
    // outside getMin..getMax.
    if (value < 0)
    {
      value = 0;
    }
    if (value > 254)
    {
      value = 254;
    }
    // 0..254 mapped onto 0..100%
    float percent = value * 50.f / 127.f;
    // For example, value 127 gives 50% and value 254 gives 100%.
    logger.fine("Setting value as " + percent + "% to channels " +
        servoA.getChannel() + " and " + servoB.getChannel());
    servoA.setValueAsPercentual(getAPercentForPercent(percent));
    servoB.setValueAsPercentual(getBPercentForPercent(percent));
  }

  @Override
  public int getSleepFreq()
  {
    // The larger of the two sleep frequencies is used.
    return Math.max(servoA.getSleepFreq(), servoB.getSleepFreq());
  }

  @Override
  public int getResetSleepFreq()
  {
    // The reset sleep frequency uses the smaller of the two values, unlike getSleepFreq, which
    // uses the larger.
    return Math.min(servoA.getResetSleepFreq(), servoB.getResetSleepFreq());
  }

  @Override
  public float getMin()
  {
    // Matches the lower clamp bound in _setValue.
    return 0;
  }

  @Override
  public void reset(int resetSleepFreq) throws Exception
  {
    servoA.reset(resetSleepFreq);
    servoB.reset(resetSleepFreq);
  }

  @Override
  public float getMax()
  {
    // Matches the upper clamp bound in _setValue, which makes 254 equal 100%.
    return 254;
  }

  @Override
  public float getResetValue()
  {
    // The reset value is fixed at 127, the middle of 0..254, which is 50%.
    logger.fine("Nothing to do at the moment");
    return 127f;
  }

  @Override
  public void setResetValue(int resetValue)
  {
    logger.fine("Nothing to do at the moment");
  }

  @Override
  public void paint(Graphics g)
  {
    servoA.paint(g);
    servoB.paint(g);
  }

  @Override
  public boolean isPidEncoded() throws Exception
  {
    // Mixing an encoded servo with a non-encoded one is rejected with an exception that names both
    // internal channel indexes.
    if (servoA.isPidEncoded() != servoB.isPidEncoded())
    {
      throw new Exception("Both channels (" +
          servoA.getChannel().getInternalIndex() +
          ", " +
          servoB.getChannel().getInternalIndex() +
          ") must be encoded or not ");
    }
    return servoA.isPidEncoded() && servoB.isPidEncoded();
  }

  @Override
  public float getPidMaxTicks()
  {
    float aTicks = servoA.getPidMaxTicks();
    float bTicks = servoB.getPidMaxTicks();
    // Returns the smaller of the two servos' maximum tick counts.
    return aTicks < bTicks ? aTicks : bTicks;
  }

  @Override
  public float getPidMinTicks()
  {
    float aTicks = servoA.getPidMinTicks();
    float bTicks = servoB.getPidMinTicks();
    // Returns the larger of the two minimum tick counts, so together with getPidMaxTicks the
    // result is the range both servos share.
    return aTicks < bTicks ? bTicks : aTicks;
  }

  @Override
  public void setPidSpeedCtsMillisec(float speedCtsMillisec) throws Exception
  {
    servoA.setPidSpeedCtsMillisec(speedCtsMillisec);
    servoB.setPidSpeedCtsMillisec(speedCtsMillisec);
  }

  @Override
  public float getPidKp() throws Exception
  {
    float aKp = servoA.getPidKp();
    float bKp = servoB.getPidKp();
    // Returns the smaller of the two proportional gains.
    return aKp < bKp ? aKp : bKp;
  }

  @Override
  public float getPidKd() throws Exception
  {
    float aKd = servoA.getPidKd();
    float bKd = servoB.getPidKd();
    // Returns the smaller of the two derivative gains.
    return aKd < bKd ? aKd : bKd;
  }

  @Override
  public void setPidKp(float kp) throws Exception
  {
    servoA.setPidKp(kp);
    servoB.setPidKp(kp);
  }

  @Override
  public void setPidKd(float kd) throws Exception
  {
    servoA.setPidKd(kd);
    servoB.setPidKd(kd);
  }

}
