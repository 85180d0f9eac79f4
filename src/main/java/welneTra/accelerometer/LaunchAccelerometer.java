/*
 * Starts a standalone viewer. It parses the required -device argument, shows the window and builds
 * the device source. It then wires source to logic, and logic and the panel's painter to each
 * other.
 */
package welneTra.accelerometer;

import ValreLia.cmdArgs.ArgsUtil;
import ValreLia.cmdArgs.CmdArgParam;

import aldo.graphic.GraphicLib;

public class LaunchAccelerometer {

	private static final int phidgetAccelSleep=250;
	
	public static void main(String[] args)throws Exception {	
		String[] values = ArgsUtil.getValues(args,
				new CmdArgParam[]{new CmdArgParam("-device", null, true,new String[]{"COM7 #Sparkfun","93768 #Phidget"}, null)});

		FrameAccelerometer f = new FrameAccelerometer("Accelerometer","pippo");
		GraphicLib.addOnCloseEvent(f);
		f.setVisible(true);

		String device=values[0];
		GenericAccelerometer la=GenericAccelerometer.build(device,phidgetAccelSleep);
		
		
		// No remote client is given, so results reach only the painter, which in turn can reset
		// this logic's center.
		AccelerometerLogicAbs accelerometerLogic=new AccelerometerLogic("pippo", null);
		accelerometerLogic.addISerialListenerAccelerometer(f.getPanelAccelerometer().getPaint());
		f.getPanelAccelerometer().getPaint().addIFrameAccelerometer(accelerometerLogic);
		la.addIAccelerometerLogic(accelerometerLogic);
	}
}
