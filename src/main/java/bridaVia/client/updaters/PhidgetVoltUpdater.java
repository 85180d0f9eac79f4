/*
 * Converts a non-ratiometric sensor reading into volts using the formula for sensor version 1117
 * or 1135. It tracks the lowest and highest values seen and shows the current, minimum and maximum
 * values on three labels. It exposes the latest value to WattUpdater. The minimum label turns red
 * once the lowest value is at or below alarmVolt.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.JLabel;

public class PhidgetVoltUpdater extends PhidgetUpdaterVersioned {
    private static Logger l=Logger.getLogger(PhidgetVoltUpdater.class.getName());
	/**
	 * Defaults to 0.0; it is compared with minVolt, so a minimum of -0.5 V turns the minimum label
	 * red.
	 */
	private float alarmVolt;
	/**
	 * Starts at -1, the value WattUpdater treats as no reading yet.
	 */
	private float volt=-1; 
	/**
	 * minVolt starts high and maxVolt low, so the first reading replaces both and updates both
	 * labels.
	 */
	private float minVolt=1000.0f;
	private float maxVolt=-1000.0f;
	protected JLabel labCurrent=new JLabel();
	protected JLabel labMin=new JLabel();
	protected JLabel labMax=new JLabel();
	
    public PhidgetVoltUpdater(int iniIndex, String name, FrameStats f,HmServerInterface srv, int sleep, String boardName, int phidgetIndex, int phidgetSensorVersion) throws EInvalidPhidgetsIndexException {
        super(iniIndex, name, f,srv, sleep,boardName,phidgetIndex,false,phidgetSensorVersion);
        labCurrent.setText("??.?V");
        labCurrent.setForeground(currentColor);
        labMax.setText("??.?V Max");
        labMin.setText("??.?V Min");
		panel.add(labCurrent,null);
		panel.add(labMin,null);
		panel.add(labMax,null);        
    }

	@Override
	public void runnaPhidgetVersioned(FrameStats f, int sensorValue, int phidgetSensorVersion) throws Exception {
    	l.fine("Voltmeter version "+phidgetSensorVersion);
    	// Example: a sensor value of 700 gives 700*0.06 - 30 = 12.00 V.
    	if (phidgetSensorVersion==1117) {
    		/*
			Voltage = (SensorValue * 0.06) - 30
			*/
    		volt=((float)sensorValue)*0.06f-30f;
    	}
    	else if (phidgetSensorVersion==1135) {    	
			/*
			Vdifference = ( (SensorValue / 200) - 2.5 ) / 0.0681
			*/
			volt= ((((float)sensorValue)/(float)200.0) - (float)2.5) / (float)0.0681;
    		// Example: a sensor value of 600 gives (600/200 - 2.5) / 0.0681, which is about 7.34
    		// V.
    		l.fine("Voltage for voltmeter 1135 is "+volt+" using formula\r\n"+
    				"Vdifference = ( (SensorValue / 200) - 2.5 ) / 0.0681");
    	}
		else {
    		// Thrown before the minimum and maximum are compared, so the tracked values and all
    		// labels stay as they were.
    		throw new EUnsupportedVoltageSensorException(phidgetSensorVersion);
		}

		if (volt<minVolt) {
			minVolt=volt;
			labMin.setText(nf.format(minVolt)+"V Min");
		}
		if (volt>maxVolt) {
			maxVolt=volt;
			labMax.setText(nf.format(maxVolt)+"V Max");
		}
		
		// The alarm uses the lowest value ever seen, not the current one, so the label stays red
		// after the voltage recovers.
		boolean minBelowAlarmThreshold=(minVolt<=alarmVolt);
		labCurrent.setText(nf.format(volt)+"V");
		Color c;
		if (minBelowAlarmThreshold)
			c=Color.red;
		else
			c=Color.black;
		// Only the minimum label changes colour; the current label keeps currentColor.
		labMin.setForeground(c);
	}

	public float getVolt() {
		return volt;
	}
	
    class EUnsupportedVoltageSensorException extends Exception {
		public EUnsupportedVoltageSensorException(int version) {
			super("Version "+version+" not supported for voltage sensor");
		}
    }
}
