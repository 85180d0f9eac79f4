/*
 * Converts a ratiometric sensor reading into amperes using the formula for sensor version 1122 or
 * 1119. It shows the latest value and the highest seen on two panel labels, and exposes the latest
 * value to WattUpdater. Any other version throws on every cycle.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.util.logging.Logger;

import javax.swing.JLabel;

public class PhidgetAmpUpdater extends PhidgetUpdaterVersioned {
    private static Logger l=Logger.getLogger(PhidgetAmpUpdater.class.getName());    
    private JLabel labBattCarA=new JLabel();
    private JLabel labBattCarAMax=new JLabel();
    /**
     * Starts at -1, the value WattUpdater treats as no reading yet.
     */
    private float ampere=-1;
    /**
     * Starts below the lowest result either formula gives for a non-negative sensor value (about
     * -37.88 or -25), so the first reading becomes the maximum.
     */
    private float maxAmpere=-1000.0f;
    
    public PhidgetAmpUpdater(int iniIndex, String name, FrameStats f,HmServerInterface srv, int sleep,String boardName, int phidgetIndex, int phidgetSensorVersion) throws EInvalidPhidgetsIndexException {
        super(iniIndex, name, f,srv, sleep,boardName,phidgetIndex,true,phidgetSensorVersion);
        labBattCarA.setForeground(currentColor);
        labBattCarA.setText("??.?A");
        labBattCarAMax.setText("??.?A Max");
		panel.add(labBattCarA,null);
		panel.add(labBattCarAMax,null);
   }

    @Override
    public void runnaPhidgetVersioned(FrameStats f, int sensorValue,int phidgetSensorVersion) throws Exception {
    	if (phidgetSensorVersion==1122) {
			/*
			Current = (sensor value / 13.2) – 37.8787
			*/
			ampere=	((float)sensorValue)/13.2f - 37.8787f;
			// Example: a sensor value of 500 gives 500/13.2 - 37.8787, which is about 0.00 A.
			l.fine("Amperometer 1122 value is "+ampere);
    	}
    	else if (phidgetSensorVersion==1119) {
			/*
			Current = (sensor value / 20) – 25
			*/
			ampere=	((float)sensorValue)/20.0f - 25f;
			// Example: a sensor value of 700 gives 700/20 - 25 = 10.00 A.
			l.fine("Amperometer 1199 value is "+ampere);
    	}
    	else {
    		// Thrown before any label is touched, so both labels keep their previous text;
    		// PhidgetUpdater wraps this exception.
    		throw new EUnsupportedAmperometer(phidgetSensorVersion);
    	}
		if (ampere>maxAmpere) {
			maxAmpere=ampere;
			labBattCarAMax.setText(nf.format(maxAmpere)+"A Max");
		}
		labBattCarA.setText(nf.format(ampere)+"A");				
    }

	public float getAmpere() {
		return ampere;
	}	

    private class EUnsupportedAmperometer extends Exception {
		public EUnsupportedAmperometer(int id) {
			super("Unsupported amperometer "+id);
		}    	
    }
}
