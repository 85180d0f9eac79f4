/*
 * Exposes the machine's power state and battery percentage through a native library. The library
 * is loaded once in the static initializer, before any native method can run, and main prints both
 * readings.
 */
package dormeTro.javaProject;

import java.util.logging.Logger;

public class BatteryStatus {
	
	private static Logger l=Logger.getLogger(BatteryStatus.class.getName());
	
	static{
		String lib = "DormeTroDll";
		System.loadLibrary(lib);
		l.fine("Library "+lib+" loaded");
	}
	
	private native static int IsPowerOn();
	public static boolean isPowerOn(){
		// Any positive native result counts as power on; zero or negative means off.
		return IsPowerOn()>0;
	}

	private native static int GetBatteryLife();

	/**
	 * 
	 * @return battery life percentage as reported by the native library
	 */
	public static int getBatteryLife(){
		return GetBatteryLife();
	}

	public static void main(String[] args) {
		System.out.println("Power "+(isPowerOn()?"on":"off"));
		System.out.println("Battery life "+GetBatteryLife()+"%");
	}
}
