/*
 * Daemon thread that, on each pass, goes through the shared list of turrets in order. For each one
 * it asks the server for the rotation in degrees and the absolute position, then forwards both to
 * the client interface under that turret's configuration name.
 */
package bridaVia.client.poller;

import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.text.NumberFormat;
import java.util.Vector;

public class GlobalPollerThread extends Thread {
	private static NumberFormat nf3_1 = NumberFormat.getInstance();
	private HmServerInterface srv;
	private Vector<DataContinuousRotation> dataContinuousRotations;
	private HmClientInterface hmClientInterface;
	
	static {
		nf3_1.setMinimumFractionDigits(1);
		nf3_1.setMaximumFractionDigits(1);
		nf3_1.setMinimumIntegerDigits(3);
	}
	
	public GlobalPollerThread(HmServerInterface srv, HmClientInterface hmClientInterface, Vector<DataContinuousRotation> dataContinuousRotations) {
		super();
		this.dataContinuousRotations=dataContinuousRotations;
		super.setDaemon(true);
		this.hmClientInterface=hmClientInterface;
		this.srv=srv;		
	}

	@Override
	public void run() {
		while (true) {
			try {
				for (int i=0;i<dataContinuousRotations.size();i++) {
					DataContinuousRotation v=dataContinuousRotations.elementAt(i);
					double deg360=srv.getContRotatDeg360(v.getConfigName());
					int absCntPos=srv.getContRotatAbsPosition(v.getConfigName());
					// The double angle is narrowed to float here, since deg360changed takes a
					// float.
					hmClientInterface.deg360changed(v.getConfigName(),(float)deg360,absCntPos);					
				}
				Thread.sleep(30000L);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
