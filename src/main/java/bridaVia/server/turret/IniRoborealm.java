/*
 * Serializable holder for a single server setting, where a missing or blank value counts as unset.
 */
package bridaVia.server.turret;

import java.io.Serializable;

public class IniRoborealm implements Serializable {
  private static final long serialVersionUID = 1L;
  private String roborealmServer;

  public IniRoborealm(String roborealmServer) {
    super();
    this.roborealmServer = roborealmServer;
  }

  public String getRoborealmServer() {
    return roborealmServer;
  }

  /**
   * True for null, empty or whitespace-only text, so a value such as "  " is treated the same as
   * no setting.
   */
  public boolean isNull() {
    return roborealmServer == null || roborealmServer.trim().length() == 0;
  }
}
