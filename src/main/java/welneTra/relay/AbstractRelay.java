/*
 * Base class for a multi-channel relay board that records, for each channel, the last value
 * written and when it was last written or reaffirmed. Requests go through set, which writes to the
 * hardware through the subclass's _setValue only when the value changes or a write is forced, then
 * notifies the registered IRelay listeners. Repeating the current value only refreshes the
 * channel's timestamp. setValueIfUnused uses that timestamp to reset channels idle longer than a
 * limit, and the IAbortingChannel methods read and write channels through RelayValue objects.
 */
package welneTra.relay;

import bridaVia.server.servo.IAbortingChannel;
import bridaVia.server.servo.IAbortingChannelImpl;
import bridaVia.server.servo.IAbortingChannelValue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

public abstract class AbstractRelay implements IAbortingChannel {
	private String name;

	/**
	 * Holds the last value written to a channel and the time in milliseconds it was last written
	 * or reaffirmed; getMillisecsUnused gives the age of that time.
	 */
	private class RelayValueInternal {
		boolean value;
		long lastDate;

		public RelayValueInternal(boolean value, long lastDate) {
			super();
			this.value = value;
			this.lastDate = lastDate;
		}

		public boolean getValue() {
			return value;
		}

		public long getLastDate() {
			return lastDate;
		}

		public long getMillisecsUnused() {
			return System.currentTimeMillis() - lastDate;
		}

		public void updateMillisecsUnused() {
			lastDate = System.currentTimeMillis();
		}

	}

	private Vector<IRelay> intrfs = new Vector<IRelay>();
	
	/**
	 * Keyed by channel number; a missing entry means the channel was never set, and it reads as
	 * false.
	 */
	private Hashtable<Integer, RelayValueInternal> hashChannelValue = new Hashtable<Integer, RelayValueInternal>();
	/**
	 * Guards the read-compare-write steps in set and setValueIfUnused so that two callers cannot
	 * both decide to write the same channel.
	 */
	private Object lock = new Object();

	private int channelCount;

	public AbstractRelay(String name, int channelCount) {
		this.name = name;
		this.channelCount = channelCount;
	}

	protected abstract void _setValue(boolean value, int port) throws Exception;

	/**
	 * Writes false to every channel from 0 to channelCount-1 even when false is already recorded,
	 * so the hardware and the record agree afterwards.
	 */
	public void resetAllForce() throws Exception {
		for (int i = 0; i < channelCount; i++) {
			set(false, i, true);
		}
	}

	public void addIntrf(IRelay i) {
		intrfs.add(i);
	}

	/**
	 * Writes only when the recorded value differs from the requested one and the channel has been
	 * idle longer than millisecInactivity, or was never written. Otherwise nothing is written and
	 * the timestamp is left alone.
	 */
	public void setValueIfUnused(boolean value, int port, long millisecInactivity) throws Exception {
		synchronized (lock) {
			RelayValueInternal r = get(port);
			// A never-written channel counts as false, so asking for false there writes nothing,
			// while asking for true writes at once.
			boolean currentVal = (r == null) ? false : r.getValue();
			if (currentVal != value) {
				if (r == null || r.getMillisecsUnused() > millisecInactivity) {
					physicallySetValue(value, port);
				}
			}
		}
	}

	public boolean valueOf(int index) {
		boolean result;
		synchronized (lock) {
			RelayValueInternal value = get(index);
			result = (value == null) ? false : value.getValue();
		}
		return result;
	}

	public void set(boolean value, int port) throws Exception {
		set(value, port, false);
	}

	/**
	 * Wraps the request in a RelayValue and hands it to IAbortingChannelImpl together with the
	 * queue and the time limit.
	 */
	public long setAbortingIfOverTime(boolean value, int port, BlockingQueue q, long timeLimitMillisecs) throws Exception {
		RelayValue rv = new RelayValue(port, value);
		return IAbortingChannelImpl.setAbortingIfOverTime(this, rv, q,
				timeLimitMillisecs);
	}

	/**
	 * Writes on a change or when forced; an unchanged request only records or refreshes the
	 * timestamp, which restarts the idle time that setValueIfUnused measures.
	 */
	private void set(boolean value, int port, boolean force) throws Exception {
		synchronized (lock) {
			boolean currentVal = valueOf(port);
			if (currentVal != value || force) {
				physicallySetValue(value, port);

			} else {
				RelayValueInternal r = hashChannelValue.get(new Integer(port));
				if (r == null) {
					hashPutVal(port, value);
				} else {
					r.updateMillisecsUnused();
				}
			}

		}
	}

	private void hashPutVal(int port, boolean value) {
		hashChannelValue.put(new Integer(port), new RelayValueInternal(value, System.currentTimeMillis()));
	}

	/**
	 * _setValue runs before the record is updated, so a hardware failure leaves the old value
	 * recorded and skips the listeners.
	 */
	private void physicallySetValue(boolean value, int port) throws Exception {
		synchronized (hashChannelValue) {
			_setValue(value, port);
			hashPutVal(port, value);
		}

		// Listeners are called after the write, in the order they were added.
		for (Enumeration<IRelay> e = intrfs.elements(); e.hasMoreElements();) {
			e.nextElement().onPhysicallySetValue(value, port);
		}
	}

	public String getName() {
		return name;
	}

	private RelayValueInternal get(int index) {
		return hashChannelValue.get(new Integer(index));
	}
	

/**
 * Thrown when an IAbortingChannelValue that is not a RelayValue is passed in.
 */
@SuppressWarnings("serial")
class ENotRelayValueClassException extends Exception {
	
}

	@Override
	public void setAbortingValue(IAbortingChannelValue v) throws Exception {
		if (v instanceof RelayValue) {
			RelayValue rv = (RelayValue) v;
			set(rv.getValue(), rv.getCh(), false);
		} else {
			throw new ENotRelayValueClassException();
		}

	}

	/**
	 * Answers with a new RelayValue holding the channel's recorded value, not the value that was
	 * passed in.
	 */
	@Override
	public IAbortingChannelValue getAbortingValueFromValue(
			IAbortingChannelValue v) throws Exception {
		IAbortingChannelValue result = null;
		if (v instanceof RelayValue) {
			RelayValue rv = (RelayValue) v;
			int ch = rv.getCh();
			boolean value = valueOf(ch);

			result = new RelayValue(rv.getCh(), value);
		} else {
			throw new ENotRelayValueClassException();
		}
		return result;
	}


}
