/*
 * Names one port of a configured board under a label. The board is required: a null board throws
 * NullPointerException once the fields are set.
 */
package welneTra.relay;

import bridaVia.server.ini.IniBoard;

import java.io.Serializable;

public class IniBoardPort implements Serializable{
	private IniBoard iniBoard;
	private int port;
	private String label;
	
	
	public IniBoardPort(IniBoard iniBoard, int port, String label) {
		super();
		this.port = port;
		this.label = label;
		this.iniBoard = iniBoard;
		if (iniBoard == null) {
			throw new NullPointerException("IniRelayBoard can't be null");
		}
	}


	public int getPort() {
		return port;
	}


	public String getLabel() {
		return label;
	}


	public IniBoard getIniBoard() {
		return iniBoard;
	}

	
}
