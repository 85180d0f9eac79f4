/*
 * Digital-input listener that keeps the latest state of one alignment mark and asks its turret to
 * re-evaluate alignment on every sample batch.
 */
package bridaVia.server.turret;

import bridaVia.phidget.advancedListeners.digitalInput.AdvancedDigitalInListener;

public class TurretDigitalListener extends AdvancedDigitalInListener {

  private boolean value = false;
  private Turret turret;

  public TurretDigitalListener(Turret turret) {
    this.turret = turret;
  }

  @Override
  public void sensorDataReceived(Float[] data, int lostDataCount) {
    try {
      // Only the newest sample in a batch counts, and any value above 0 is true.
      this.value = data[data.length - 1] > 0;
      this.turret.evaluateDigitalAlgignmentsFlags();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean isTrue() {
    return this.value;
  }

  public boolean isFalse() {
    return !this.value;
  }

}
