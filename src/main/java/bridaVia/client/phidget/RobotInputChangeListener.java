/*
 * Handles digital input changes on the interface kit. When an input goes low, each sensor channel
 * tied to a disabling switch on that input has its slider reset to the middle, and the shared
 * sensors-active output is turned off. When it goes high, that switch is marked started up and the
 * output is turned on. The output changes on every input change, even for inputs that are not
 * disabling switches. Exceptions are printed and not rethrown.
 */
package bridaVia.client.phidget;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public class RobotInputChangeListener extends AbsChangeListener implements InputChangeListener {
	
	private InterfaceKitPhidget phidget;
	private DisableSensorsSwitches disableSensorsSwitches;
	private int oIdAnalogicSensorsActive;
	private FrameStats frameStats;
	
	public RobotInputChangeListener(InterfaceKitPhidget phidget,PhidgetIdToChannels sliderChannels,HmServerInterface srv,DisableSensorsSwitches disableSensorsSwitches,int oIdAnalogicSensorsActive,FrameStats frameStats) {
		super(sliderChannels, srv);
		this.phidget=phidget;
		this.disableSensorsSwitches=disableSensorsSwitches;
		this.oIdAnalogicSensorsActive=oIdAnalogicSensorsActive;
		this.frameStats=frameStats;
	}

	public void inputChanged(InputChangeEvent event) {
		try {
			int currentInputId = event.getIndex();
			boolean state = event.getState();
			DisableSensorsSwitch disableSensorsSwitch = disableSensorsSwitches.getDisableSensorsSwitchByIIdDisableSwitch(currentInputId);
			
			if (!state){
				// request for stopping sensors
				// set the slider linked to sensor at 50% ( level zero)
				if (disableSensorsSwitch!=null){
					// These are the final channels of the sensors linked to this switch; 50 on a
					// 0-100 scale puts each slider at the middle.
					int channelsToDisable[]=disableSensorsSwitch.getPhidgetIdToChannels().getFinalChannels();
					for (int i=0;i<channelsToDisable.length;i++){
						frameStats.setSliderValue(channelsToDisable[i],50,100);
					}
				}
				// disable this channel independently from the presented configuration
				phidget.setOutputState(oIdAnalogicSensorsActive,false);
			}else{
				// request for start using sensors
				if (disableSensorsSwitch!=null){
					// RobotSensorChangeListener checks this flag before it lets this switch's
					// sensors move their sliders.
					disableSensorsSwitch.startUp();
				}
				phidget.setOutputState(oIdAnalogicSensorsActive,true);					
			}

			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
