/*
 * Serializable holder for an amperometer's configuration values, all set by the constructor;
 * afterwards only the label can be changed.
 */
package bridaVia.common;

import java.io.Serializable;

public class IniAmperometer implements Serializable {
	private int iniIndex;
	private String label;
	private int sIdAmpereRobot;
	private String boardName;
	private int voltageSensorVersion;
	
	/**
	 * Note the argument order: the id comes before the board name, the reverse of IniVoltmeter's
	 * constructor.
	 */
	public IniAmperometer(int iniIndex, String label, int voltageSensorVersion, int sIdAmpereRobot, String boardName) {
		this.iniIndex=iniIndex;
		this.boardName=boardName;
		this.label = label;
		this.sIdAmpereRobot = sIdAmpereRobot;
		this.voltageSensorVersion = voltageSensorVersion;
	}



	public int getIniIndex() {
		return iniIndex;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getSIdAmpereRobot() {
		return sIdAmpereRobot;
	}

	public String getBoardName() {
		return boardName;
	}

	public int getVoltageSensorVersion() {
		return voltageSensorVersion;
	}

}
