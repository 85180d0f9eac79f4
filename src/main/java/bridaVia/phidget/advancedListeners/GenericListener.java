/*
 * Buffers sensor values that subclasses push through add into a bounded queue, while a notifier
 * thread started in the constructor drains the queue and hands each batch to the registered
 * listeners. The two locks are shared with that thread: lockData guards the queue and the drop
 * counter, and lockTh is the monitor the notifier waits on and add signals.
 */
package bridaVia.phidget.advancedListeners;

import bridaVia.server.autoMotion.PidFeedbackFeeder;

import java.util.LinkedList;

public abstract class GenericListener {
	private LinkedList<Float> q = new LinkedList<Float>();
	private int queueMaxSize;
	private int lostDataCount = 0;
	private Object lockData = new Object();
	private GenericUserNotifier userNotifier;
	private Object lockTh = new Object();
	private PidFeedbackFeeder reader;

	public GenericListener(int queueMaxSize, String name, PidFeedbackFeeder reader) {
		this.queueMaxSize = queueMaxSize;
		this.reader = reader;
		this.userNotifier = new GenericUserNotifier(name, lockTh, this);
		userNotifier.start();
	}

	public void addUserListener(AdvancedUserListener u) {
		userNotifier.addListener(u);
	}

	protected void add(Float value) {
		synchronized (lockData) {
			q.add(value);
			// Overflow drops the oldest values and counts them; with a bound of 200, a 201st value
			// evicts the first and lostDataCount becomes 1.
			while (q.size() > queueMaxSize) {
				q.remove(0);
				lostDataCount++;
			}
		}
		// Called outside lockData. A notifier that is busy finds the values when it next looks at
		// the queue, so no wake-up is needed then.
		synchronized (lockTh) {
			lockTh.notify();
		}
	}

	boolean isEmpty() {
		synchronized (lockData) {
			return q.isEmpty();
		}
	}

	public synchronized PhidgetData getDataAndClearSource() {
		synchronized (lockData) {
			// Listeners get a copy, so the clear below does not empty the batch they are given.
			LinkedList<Float> v = ((LinkedList<Float>) q.clone());
			PhidgetData result = new PhidgetData(v, lostDataCount);
			lostDataCount = 0;
			q.clear();
			return result;
		}
	}
}
