/*
 * Ordered list of Shotgun instances that can be reached by insertion index or by config name, or
 * listed by label.
 */
package bridaVia.server.shotgun;

import java.util.Vector;

public class Shotguns {
	private Vector<Shotgun> shotguns = new Vector<Shotgun>();

	public void add(Shotgun shotgun){
		shotguns.add(shotgun);
	}

	public Shotgun elementAt(int index) {
		return shotguns.elementAt(index);
	}

	/**
	 * Labels come back in insertion order, so index i matches elementAt(i).
	 */
	public String[] getLabels(){
		String[] result = new String[shotguns.size()];
		for (int i=0;i<shotguns.size();i++){
			result[i] = shotguns.elementAt(i).getLabel();
		}
		return result;
	}

	/**
	 * Linear scan returning the first shotgun whose config name equals the argument, or null when
	 * none does.
	 */
	public Shotgun getByConfigName(String configName) {
		Shotgun result = null;
		for (int i=0;i<shotguns.size();i++){
			Shotgun shotgun = shotguns.elementAt(i);
			if (shotgun.getConfigName().equals(configName)) {
				result = shotgun;
				break;
			}
		}
		return result;
	}

}
