package bridaVia.phidget.advancedListeners;

import java.util.Vector;

/**
 * Daemon thread. Whenever the listener's queue holds values it drains them and hands the batch
 * to every registered listener in order; one listener's failure does not keep it from the others.
 */
class GenericUserNotifier extends Thread {
	private Object lock;
	private Vector<AdvancedUserListener> users = new Vector<AdvancedUserListener>();
	private GenericListener lis;

	public GenericUserNotifier(String name, Object lock, GenericListener lis) {
		super("User notifier " + name);
		this.setDaemon(true);
		this.lock = lock;
		this.lis = lis;
	}

	public void addListener(AdvancedUserListener u) {
		synchronized (users) {
			users.add(u);
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				synchronized (lock) {
					while (lis.isEmpty()) {
						lock.wait();
					}
				}
				PhidgetData phidgetData = lis.getDataAndClearSource();
				for (int i = 0; i < users.size(); i++) {
					try {
						users.elementAt(i).sensorDataReceived(phidgetData);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
