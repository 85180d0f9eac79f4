package webcam;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Processor;

/**
 * Brings a processor to a state (Processor.Configured, Controller.Realized, Prefetched or
 * Started) and waits until it gets there.
 */
public class StateListener implements ControllerListener {
	private boolean failed=false;

	public synchronized void controllerUpdate(ControllerEvent ce) {
		if (ce instanceof ControllerClosedEvent || ce instanceof ControllerErrorEvent) {
			failed=true;
		}
		notifyAll();
	}

	/**
	 * True once p has reached state, false when it closed or failed on the way.
	 */
	public synchronized boolean waitForState(Processor p, Integer state) {
		p.addControllerListener(this);
		failed=false;
		if (state.intValue()==Processor.Configured) {
			p.configure();
		} else if (state.intValue()==Processor.Realized) {
			p.realize();
		} else if (state.intValue()==Processor.Prefetched) {
			p.prefetch();
		} else if (state.intValue()==Processor.Started) {
			p.start();
		}
		try {
			while (p.getState()<state.intValue() && !failed) {
				wait();
			}
		} catch (InterruptedException e) {
			return false;
		} finally {
			p.removeControllerListener(this);
		}
		return !failed;
	}
}
