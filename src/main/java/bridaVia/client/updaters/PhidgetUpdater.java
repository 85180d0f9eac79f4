/*
 * Base for updaters that each read one analog input of a named board. The board name, input index
 * and ratiometric flag are fixed at construction and passed to the server on every cycle. A null
 * reading skips the cycle; otherwise the value goes to runnaPhidget. Any exception is rethrown
 * wrapped, with the index in its message.
 */
package bridaVia.client.updaters;

import ValreLia.EWrapException;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

public abstract class PhidgetUpdater extends GeneralUpdater {
	private int phidgetIndex;
	private String boardName;
	private boolean ratiometric;
	
	public static class EInvalidPhidgetsIndexException extends Exception {
		public EInvalidPhidgetsIndexException(int index) {
			super("Index "+index+" is invalid");
		}		
	}

	public PhidgetUpdater(int iniIndex, String name, FrameStats f, HmServerInterface srv, int sleep, String boardName, int phidgetIndex, boolean ratiometric) throws EInvalidPhidgetsIndexException {
		super(iniIndex, name, f,srv, sleep);
		this.phidgetIndex=phidgetIndex;
		this.boardName=boardName;
		this.ratiometric=ratiometric;
		// Zero is accepted; only negative indexes are rejected, after the base updater has already
		// been built.
		if (phidgetIndex<0)
			throw new EInvalidPhidgetsIndexException(phidgetIndex);
	}

	public abstract void runnaPhidget(FrameStats f, int sensorValue) throws Exception ;

	@Override
	public void runna(FrameStats f,HmServerInterface srv) throws Exception {
		try {
			Integer sensorValue=srv.getSensorValue(this.boardName,this.phidgetIndex,this.ratiometric);    			
			if (sensorValue!=null)
				this.runnaPhidget(f, sensorValue);
		}
		catch (Exception ex) {
			throw new EWrapException("Exception updating sensor index "+this.phidgetIndex,ex);
		}
	}
}
