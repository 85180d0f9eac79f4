/*
 * Holds an engine's free-gear settings: a duration and a percentage of power. The values are fixed
 * at construction and the class is Serializable.
 */
package bridaVia.server.servo.board;

import java.io.Serializable;

public class EngineParams implements Serializable {
  
  private long freeGearDuration = 0;
  private float freeGearPercPower = 0;

  public EngineParams(long freeGearDuration, float freeGearPercPower)
  {
    this.freeGearDuration = freeGearDuration;
    this.freeGearPercPower = freeGearPercPower;
  }

  public long getFreeGearDuration()
  {
    return freeGearDuration;
  }

  public float getFreeGearPercPower()
  {
    return freeGearPercPower;
  }

}
