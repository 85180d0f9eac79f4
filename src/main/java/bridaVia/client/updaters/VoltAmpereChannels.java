/*
 * Value holder for an ampere channel, a voltage channel and a sleep interval, set once in the
 * constructor and read through getters.
 */
package bridaVia.client.updaters;

public class VoltAmpereChannels {
	private int ampCh;
	private int voltCh;
	private int sleep;
	
	
	public VoltAmpereChannels(int ampCh, int voltCh, int sleep) {
		super();
		this.ampCh = ampCh;
		this.voltCh = voltCh;
		this.sleep = sleep;
	}
	public int getAmpCh() {
		return ampCh;
	}
	public int getVoltCh() {
		return voltCh;
	}
	public int getSleep() {
		return sleep;
	}	
}
