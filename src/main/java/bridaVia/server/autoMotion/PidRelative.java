/*
 * Computes the error as target minus position. Before each increment it updates its own
 * AbsoluteToRelative with the absolute position and passes the resulting speed on as feedback.
 */
package bridaVia.server.autoMotion;

import bridaVia.pid.IPidDestination;
import bridaVia.rmi.clientIntrf.HmClientInterface;

import java.text.NumberFormat;

public class PidRelative extends Pid {
	private static NumberFormat nf=NumberFormat.getInstance();
	static {
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
	}
	private AbsoluteToRelative speedCalculator=new AbsoluteToRelative();
	
	public PidRelative(PidsCoordinator speedCoordinator,IPidDestination engine,PidParams pidParams,PidFeedbackFeeder feedback,HmClientInterface clients) throws Exception {
		super(pidParams,speedCoordinator,engine,feedback,clients);
	}
	
	@Override
	public float calculateError(float target,float position) {
		return target-position;
	}
	
	/**
	 * Pid.getIncrement only checks the feedback for null, and the boxed speed is never null, so an
	 * increment is always computed.
	 */
	@Override
	public Float getIncrement(float error, Float absPosition) throws Exception {
		speedCalculator.updateAbsolute(absPosition); //Updates absolute
		float feedback=speedCalculator.getSpeed(); //Elaborates speed
		return super.getIncrement(error,feedback);
	}

}
