/*
 * Turns analog sensor readings into slider updates after two filters. A sensor with no disabling
 * switch always passes the first filter. A sensor with a switch passes only after that switch has
 * been started up and while its input reads true. The reading must then differ from the last value
 * sent for that sensor by at least the channel's minimum change. Readings for sensors with no
 * channel mapping are dropped, and exceptions are printed.
 */
package bridaVia.client.phidget;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public class RobotSensorChangeListener extends AbsChangeListener implements SensorChangeListener{
	private InterfaceKitPhidget phidget;
	private DisableSensorsSwitches disableSensorsSwitches;
	
	// used for sending only if they have changed 
	private SensorValues lastValuesSent=new SensorValues();
	private FrameStats frameStats;
	
	private static boolean channelsWithPhidgetResetIdStartedUp=false;

	public RobotSensorChangeListener(PhidgetIdToChannels sliderChannels,HmServerInterface srv,InterfaceKitPhidget phidget,DisableSensorsSwitches disableSensorsSwitches,FrameStats frameStats) {
		super(sliderChannels, srv);
		this.phidget= phidget;		
		this.disableSensorsSwitches=disableSensorsSwitches;
		this.frameStats=frameStats;
		
		
		
	}
	
	public void sensorChanged(SensorChangeEvent event) {
		try {					
			
			int sensorIndex_SId = event.getIndex();
			int sensorValue = event.getValue();
			boolean isStartedUpByUser=false;
			DisableSensorsSwitch disableSensorsSwitch = disableSensorsSwitches.getDisableSensorsSwitchBySId(sensorIndex_SId);
			isStartedUpByUser=disableSensorsSwitch==null ||
					(disableSensorsSwitch!=null && disableSensorsSwitch.isStartedUp() && phidget.getInputState(disableSensorsSwitch.getIIdDisableSwitch()));
			
			
			PhidgetIdToChannel sc = sliderChannels.getBySensorIndex_SId(sensorIndex_SId);
			
			if (sc != null) {
				
				
				// The comparison is with the last value sent, not the last value seen, so small
				// steps add up until they cross the threshold. For example, with minimumChange 5
				// and nothing sent yet (-1), a reading of 3 differs by 4 and is dropped. A later
				// reading of 6 differs by 7 and is sent.
				int lastValue=lastValuesSent.getValueBySensorIndex(sensorIndex_SId);
				int actualChange=Math.abs(sensorValue-lastValue);
				boolean hasReachedMinimumChange=actualChange>=sc.getMinimumChange();
				
				if (isStartedUpByUser && hasReachedMinimumChange && sc!=null) {
					int ch = sc.getFinalChannel();
					// updating slider on display and client memory
					frameStats.setSliderValue(ch,sensorValue,999);
					
					
					// This is stored only when the slider was actually updated, so a reading that
					// was filtered out never becomes the new base for comparison.
					lastValuesSent.put(new SensorValue(sensorIndex_SId, sensorValue));					
				}				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static boolean isChannelsWithPhidgetResetIdStartedUp() {
		return channelsWithPhidgetResetIdStartedUp;
	}

	
	

}
