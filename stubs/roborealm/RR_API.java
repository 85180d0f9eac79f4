// Stand-in for RoboRealm's Java API (RoboRealm is a vision host program, not rebuilt here):
// connect(host) only records the host, and the vision program never sees an object, so
// NV_OBJECTS_TOTAL is "0" and every other variable is absent (null).
package roborealm;

public class RR_API {
	private String host;

	public boolean connect(String host) {
		this.host=host;
		return true;
	}

	public String getVariable(String name) {
		return "NV_OBJECTS_TOTAL".equals(name) ? "0" : null;
	}
}
