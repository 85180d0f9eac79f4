package bridaVia.client.phidget;

import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * 
 * This class shoud be useful to associate a disabling analogic switch on i/o to a collection of Phidget sensors on i/o.
 * It means that u add to this collection of disabling switches (presently they should be toggle switches and not signal based) a value that associate a disabling switch to a list of sensors.
 */
public class DisableSensorsSwitches extends Vector<DisableSensorsSwitch>{

	
	/**
	 * Extract from this collection the actual disabling switch item from the list of associated sensor index.
	 * @param SId sensor index i need to know the disabling switch associated to it.
	 * @return the disabling switch associated to the specified sensor index, or null
	 */
	public DisableSensorsSwitch getDisableSensorsSwitchBySId(int SId){
		// The search is linear and returns the first switch whose sensor list contains SId. A
		// sensor listed under two switches is governed by the earlier one.
		DisableSensorsSwitch result=null;
		Iterator<DisableSensorsSwitch> it = iterator();
		for (int i=0;i<size();i++){
			DisableSensorsSwitch entry = it.next();
			if (entry.getPhidgetIdToChannels().hasSensorIndex_SId(SId)){
				result=entry;
				break;
			}
		}
		return result;
	}

	/**
	 * Extract from this collection the actual disabling switch item from the disabling switch index, if exists
	 * @param iIdDisableSwitch input index of the disabling switch
	 * @return the disabling switch with the specified input index, or null
	 */
	public DisableSensorsSwitch getDisableSensorsSwitchByIIdDisableSwitch(int iIdDisableSwitch){
		// Returns the first switch with this input index. Later entries with a duplicate index are
		// never found.
		DisableSensorsSwitch result=null;
		Iterator<DisableSensorsSwitch> it = iterator();
		for (int i=0;i<size();i++){
			DisableSensorsSwitch entry = it.next();
			if (entry.getIIdDisableSwitch()==iIdDisableSwitch){
				result=entry;
				break;
			}
		}
		return result;
	}

}
