package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

/**
 * Specializzazione del Phidget per gestire le versioni - quindi i vari tipi di collegamento
 */
public abstract class PhidgetUpdaterVersioned extends PhidgetUpdater  {

	private int phidgetSensorVersion;
	
	public PhidgetUpdaterVersioned(int iniIndex, String name, FrameStats f, HmServerInterface srv, int sleep, String boardName, int phidgetIndex, boolean ratiometric, int phidgetSensorVersion) throws EInvalidPhidgetsIndexException {
		super(iniIndex, name, f,srv, sleep,boardName,phidgetIndex,ratiometric);
		// The version is fixed here. An unsupported version is not rejected until the first
		// reading reaches the subclass.
		this.phidgetSensorVersion=phidgetSensorVersion;
	}
	
	/**
	 * Riceve il sensor value letto e la versione del sensore, che indica la formula di calcolo.
	 */
	protected abstract void runnaPhidgetVersioned(FrameStats f, int sensorValue, int version) throws Exception ;

	@Override
	public void runnaPhidget(FrameStats f, int sensorValue) throws Exception {
		// Every reading is converted with the version given at construction.
		this.runnaPhidgetVersioned(f, sensorValue, this.phidgetSensorVersion);
	}
}
