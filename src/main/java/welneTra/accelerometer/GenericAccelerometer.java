/*
 * Base type for accelerometer sources, plus a factory that picks one from a device string. Sources
 * push readings to the IAccelerometerSerialReader listeners held in intrfs, which callers add
 * after build returns.
 */
package welneTra.accelerometer;

import ValreLia.string.StringUt;

import com.phidgets.AccelerometerPhidget;

import communication.SCParams;
import communication.SerialCommunicator;

import java.util.Vector;

import javax.comm.SerialPort;

public class GenericAccelerometer{
	
	protected Vector<IAccelerometerSerialReader> intrfs=new Vector<>();
	private boolean virtual;
	
	public GenericAccelerometer(boolean virtual) {
		super();
		this.virtual = virtual;
	}

	public void addIAccelerometerLogic(IAccelerometerSerialReader i) {
		intrfs.add(i);
	}
	
	public static GenericAccelerometer build(String comOrPhidgetId,int phidgetAccelSleep)throws Exception{
		GenericAccelerometer result=null;
		// An all-digit id selects a Phidget device opened by that number; any other string is used
		// as a serial port name.
		if(StringUt.isNumericOnly(comOrPhidgetId)){
			AccelerometerPhidget a = new AccelerometerPhidget();
			a.open(Integer.parseInt(comOrPhidgetId));
			// Blocks until the device attaches; the reader then runs on its own thread, with
			// phidgetAccelSleep passed to it.
			a.waitForAttachment();
			PhidgetAccelerometer accellPhidgetReader=new PhidgetAccelerometer(false, a, phidgetAccelSleep);
			Thread t=new Thread(accellPhidgetReader);
			t.start();
			result=accellPhidgetReader;
		}else{
			SerialCommunicator sc=new SerialCommunicator(comOrPhidgetId);
			boolean isVirtual = sc.isVirtual();
			SparkFunAccelerometer sla=new SparkFunAccelerometer(isVirtual);
			result=sla;
			sc.addListener(sla);
			sc.enableOnLineReadEvent();
			// Opens the port at 9600 baud, 8 data bits, 1 stop bit and no parity, after the
			// listener and line events are set up.
			sc.open(new SCParams(9600,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE,0,"Accelerometer",false));
		}
		return result;
	}

	public boolean isVirtual() {
		return virtual;
	}

}
