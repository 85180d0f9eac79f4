/*
 * Computes power as the product of the latest values held by a voltage updater and an ampere
 * updater, and shows it with the highest value seen. It makes no server call of its own and only
 * reads those two updaters' fields. Each value it uses is as fresh as the last cycle of its source
 * thread.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import javax.swing.JLabel;

public class WattUpdater extends GeneralUpdater {
	private PhidgetVoltUpdater phidgetVoltUpdater;
	private PhidgetAmpUpdater phidgetAmpUpdater;
	private JLabel labBattCarW=new JLabel();
    private JLabel labBattCarWMax=new JLabel();
    /**
     * The most negative float, so the first computed power becomes the maximum even when it is
     * negative.
     */
    private float maxW=-Float.MAX_VALUE;
    
    public WattUpdater(int iniIndex, String name, FrameStats f,HmServerInterface srv, int sleep, PhidgetVoltUpdater phidgetVoltUpdater, PhidgetAmpUpdater phidgetAmpUpdater) {
		super(iniIndex, name,f,srv,sleep);
		this.phidgetVoltUpdater=phidgetVoltUpdater;
		this.phidgetAmpUpdater=phidgetAmpUpdater;
        labBattCarW.setForeground(PhidgetUpdater.currentColor);
        labBattCarW.setText("???.?W");
        labBattCarWMax.setText("???.?W Max");
        panel.add(labBattCarW,null);
		panel.add(labBattCarWMax,null);        
    }

	@Override
	protected void runna(FrameStats f,HmServerInterface srv) throws Exception {
		float volt=phidgetVoltUpdater.getVolt();
		float amp=phidgetAmpUpdater.getAmpere();
		// Nothing is shown until both the voltage and the current have their first reading.
		if (volt==-1 || amp==-1) return;
		// Example: 12.00 V and 2.50 A give 30.00 W, shown as "30.00W".
		float w=volt*amp;
		if (w>maxW) {
			maxW=w;
			labBattCarWMax.setText(nf.format(maxW)+"W Max");
		}
		labBattCarW.setText(nf.format(w)+"W");
	}
}
