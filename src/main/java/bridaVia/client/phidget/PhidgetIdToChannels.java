/*
 * A list of sensor-to-channel mappings searched by Phidget id. Every lookup scans in list order
 * and takes the first match, so a later entry with a duplicate id is never returned.
 */
package bridaVia.client.phidget;

import java.util.Iterator;
import java.util.Vector;

public class PhidgetIdToChannels extends Vector<PhidgetIdToChannel> {
	public class EPhidgetIdNotFoundException extends Exception{

		public EPhidgetIdNotFoundException(String string) {
			super(string);
		}
		
	}
	/**
	 * Returns one final channel per entry, in list order, keeping duplicates; an empty list gives
	 * an empty array.
	 */
	public int[] getFinalChannels(){
		Vector<Integer> v=new Vector<Integer>();
		Iterator<PhidgetIdToChannel> it = iterator();
		for (int i=0;i<size();i++){
			PhidgetIdToChannel curr = it.next();
			v.add(new Integer(curr.getFinalChannel()));
		}
		int[] result=new int[v.size()];
		Iterator<Integer> it1 = v.iterator();
		for (int i=0;i<v.size();i++){
			result[i]=it1.next();
		}
		return result;
		
	}
	
	public boolean hasSensorIndex_SId(int SId){
		return getBySensorIndex_SId(SId)!=null;
	}
	
	public PhidgetIdToChannel getBySensorIndex_SId(int sensorIndex_SId){
		PhidgetIdToChannel result=null;
		Iterator<PhidgetIdToChannel> it = iterator();
		for (int i=0;i<this.size();i++){
			PhidgetIdToChannel channel = it.next();
			if (channel.getPhidgetId()==sensorIndex_SId){
				result =channel;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Builds a subset in the order of the requested ids; for example, {3,1} yields the entry for 3
	 * and then the entry for 1. The first id without an entry aborts the whole call with
	 * EPhidgetIdNotFoundException.
	 */
	public PhidgetIdToChannels getBySIds(int[] chSensors) throws EPhidgetIdNotFoundException{
		PhidgetIdToChannels result=new PhidgetIdToChannels();
		for (int i=0;i<chSensors.length;i++){
			PhidgetIdToChannel curr = getBySensorIndex_SId(chSensors[i]);
			if (curr==null){
				throw new EPhidgetIdNotFoundException("Unable to find Phidget Id "+chSensors[i]);
			}
			result.add( curr);
		}
		return result;
		
	}
	
	
}
