/*
 * Holds a turret configuration name and two labels for its continuous rotation in degrees and its
 * absolute position. All three are set once in the constructor and read back through getters;
 * GlobalPollerThread reads only the name.
 */
package bridaVia.client.poller;

import javax.swing.JLabel;

public class DataContinuousRotation {
	private String turretConfigName; 
	private JLabel labContRotDegree;
	private JLabel labContRotAbsPos;

	public DataContinuousRotation(String turretConfigName, JLabel labContRotDegree, JLabel labContRotAbsPos) {
		super();
		this.turretConfigName = turretConfigName;
		this.labContRotAbsPos = labContRotAbsPos;
		this.labContRotDegree = labContRotDegree;
	}

	public String getConfigName() {
		return turretConfigName;
	}

	public JLabel getLabContRotDegree() {
		return labContRotDegree;
	}

	public JLabel getLabContRotAbsPos() {
		return labContRotAbsPos;
	}
}
