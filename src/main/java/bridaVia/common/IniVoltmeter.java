/*
 * Serializable holder for a voltmeter's configuration values; after construction only the board
 * name can be changed.
 */
package bridaVia.common;

import java.io.Serializable;

public class IniVoltmeter implements Serializable {
	private int index;
	private String label;
	private int voltageSensorVersion;
	private int sIdVoltRobot;
	private String boardName;
	/**
	 * The board name comes before the id here, the reverse of IniAmperometer's constructor.
	 */
	public IniVoltmeter(int index, String label, int voltageSensorVersion, String boardName, int sIdVoltRobot) {
		this.label = label;
		this.boardName = boardName;
		this.voltageSensorVersion = voltageSensorVersion;
		this.sIdVoltRobot = sIdVoltRobot;
		this.index = index;
	}


	public String getLabel() {
		return label;
	}


	public int getVoltageSensorVersion() {
		return voltageSensorVersion;
	}

	public int getSIdVoltRobot() {
		return sIdVoltRobot;
	}

	public int getIndex() {
		return index;
	}


	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}


	public String getBoardName() {
		return boardName;
	}

}
