/*
 * Links one digital input index to the sensor channels it disables, and keeps a started-up flag.
 */
package bridaVia.client.phidget;

public class DisableSensorsSwitch {
	private int iIdDisableSwitch;
	private PhidgetIdToChannels phidgetIdToChannels;
	private boolean startedUp=false;
	public DisableSensorsSwitch(int iIdDisableSwitch,PhidgetIdToChannels phidgetIdToChannels) {
		this.iIdDisableSwitch=iIdDisableSwitch;
		this.phidgetIdToChannels=phidgetIdToChannels;
	}
	
	public int getIIdDisableSwitch() {
		return iIdDisableSwitch;
	}
	public PhidgetIdToChannels getPhidgetIdToChannels() {
		return phidgetIdToChannels;
	}
	/**
	 * The flag only goes from false to true; no method clears it, so a switch stays marked once
	 * its input has gone high.
	 */
	public void startUp() {
		startedUp = true;		
	}
	public boolean isStartedUp() {
		return startedUp;
	}
	
	
}
