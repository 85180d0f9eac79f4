package bridaVia.server.autoMotion;

import java.util.List;
import java.util.Vector;

//Allows engines to move to compensate another engine suffering when target cannot be reached
public class PidsCoordinator {
	private List<Pid> v=new Vector();
	public void add(Pid s) {
		synchronized (v) {
			v.add(s);	
		}
	}

	/**
	 * Every other registered Pid gets the percentage. The sufferer itself, matched by pidIndex, is
	 * skipped.
	 */
	public void suffering(int pidIndex,float percent) {
		for(Pid s:v) { //Compensates
			if(s.getPidIndex()!=pidIndex) {
				s.setPercSufferingCompensation(percent);
			}
		}
	}

	public void noMoreSuffering(int pidIndex) {
		// Zero stops compensation, because Pid only applies percentages above zero.
		suffering(pidIndex,0);
	}
}
