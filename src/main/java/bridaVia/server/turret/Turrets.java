/*
 * Vector-backed list of turrets that can be looked up by configuration name.
 */
package bridaVia.server.turret;

import java.util.Enumeration;
import java.util.Vector;

public class Turrets {
  private Vector<Turret> turrets = new Vector<>();

  public void add(Turret turret) {
    this.turrets.add(turret);
  }

  /**
   * Case-insensitive match, so "Front" finds "FRONT". The first match wins, and when nothing
   * matches the method throws instead of returning null.
   */
  public Turret getByConfigName(String configName) throws Exception {
    Turret result = null;
    Enumeration<Turret> enumeration = this.turrets.elements();
    while (enumeration.hasMoreElements()) {
      Turret turret = enumeration.nextElement();
      if (turret.getConfigName().equalsIgnoreCase(configName)) {
        result = turret;
        break;
      }
    }
    if (result == null) {
      throw new Exception("Turret config section not found " + configName);
    }
    return result;
  }

  public Enumeration<Turret> elements() {
    return this.turrets.elements();
  }
}
