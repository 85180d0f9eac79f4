/*
 * PID variant whose error is the shorter way around a circular range of ticksForFullRotation
 * ticks, so a target across the wrap point is reached without a near-full turn.
 */
package bridaVia.server.turret;

import bridaVia.pid.IPidDestination;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.autoMotion.Pid;
import bridaVia.server.autoMotion.PidFeedbackFeeder;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.autoMotion.PidsCoordinator;

import java.text.NumberFormat;

public class PidAbsoluteTurret extends Pid {
  private static NumberFormat nf = NumberFormat.getNumberInstance();
  static {
    nf.setMinimumIntegerDigits(4);
    nf.setMaximumFractionDigits(0);
  }
  private float ticksForFullRotation;

  public PidAbsoluteTurret(PidsCoordinator speedCoordinator, IPidDestination engine, PidParams pidParams,
      PidFeedbackFeeder feedback, HmClientInterface clients, float ticksForFullRotation) throws Exception {
    super(pidParams, speedCoordinator, engine, feedback, clients);
    this.ticksForFullRotation = ticksForFullRotation;
  }

  @Override
  protected float calculateError(float target, float position) {
    // Forward distance wrapped into 0..full, e.g. full 1000, target 900, position 100 gives 800;
    // clockwise is then -800, anticlockwise 200, and the error is 200.
    float newTarget = target - position;
    if (newTarget < 0) {
      newTarget += ticksForFullRotation;
    }
    float distanceClockWise = (newTarget) * -1;
    float distanceAntiClockWise = ticksForFullRotation - newTarget;
    float error;
    if (Math.abs(distanceAntiClockWise) < Math.abs(distanceClockWise)) {
      error = distanceAntiClockWise;
    } else {
      error = distanceClockWise;
    }

    return error;
  }
}
