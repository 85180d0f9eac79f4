/*
 * Measures an event rate over a sliding time window. Each add queues one timestamp per event.
 * clean drops timestamps older than the retention period, and it runs at most once per period.
 * getPerSec derives events per second from the span between the oldest and newest remaining
 * timestamps, and caches the result until the queue changes.
 */
package ValreLia.stats;

import java.util.LinkedList;

public class Stats {
	
	/**
	 * Holds one event's timestamp in milliseconds.
	 */
	private class StatsData {
		private long time;

		public StatsData(long time) {
			this.time = time;
		}

		public long getTime() {
			return time;
		}
	}

	/**
	 * Time of the last real cleanup, used to run the removal loop at most once per retention
	 * period.
	 */
	private long lastClean = 0;
	/**
	 * Timestamps are appended in arrival order, so the oldest is always at the head.
	 */
	@SuppressWarnings("rawtypes")
	private LinkedList q = new LinkedList();
	private long retentionMillisecs;
	/**
	 * Cached rate; null means it must be recomputed on the next getPerSec call.
	 */
	private Double cachePercSecs;

	// ###################################################################
	public Stats(long retentionMillisecs) {
		this.retentionMillisecs = retentionMillisecs;
	}

	// ###################################################################
	public void add() {
		add(1);
	}

	// ###################################################################
	@SuppressWarnings("unchecked")
	public void add(int values) {
		long currentTime = System.currentTimeMillis();
		StatsData statsData = new StatsData(currentTime);
		// The same StatsData instance is queued values times, so add(3) counts as three events at
		// one instant, and add(0) adds none.
		for (int i = 0; i < values; i++) {
			q.add(statsData);
		}
		invalidateCache();
		clean();
	}

	// ###################################################################
	public void clean() {
		long currentTime = System.currentTimeMillis();
		// Because of this throttle, entries can stay in the queue for almost twice the retention
		// period before they are removed.
		if ((currentTime - lastClean) > retentionMillisecs) {
			boolean found = true;
			// run only if found something and the list is not empty
			synchronized (q) {
				while (found) {
					StatsData s = (StatsData) q.peek();
					if (s == null) {
						break;
					}
					long elementAge = (currentTime - s.getTime());
					// Removal stops at the first entry young enough to keep, which is valid only
					// because the queue is ordered by time.
					found = elementAge > retentionMillisecs;
					if (found) {
						q.poll();
						invalidateCache();
					}
				}
			}
			lastClean = currentTime;
		}
	}

	// ###################################################################
	private void invalidateCache() {
		cachePercSecs = null;
	}

	// ###################################################################
	public double getPerSec() {
		clean();
		if (cachePercSecs == null) {
			double value = 0;
			StatsData oldest = null;
			if (q.size() > 0) {
				oldest = (StatsData) q.getFirst();
			}
			StatsData mostRecent = null;
			if (q.size() > 1) {
				mostRecent = (StatsData) q.getLast();
			}
			// At least two events are needed. The rate is the number of intervals over the span:
			// for example, 11 events spread over 2000 ms give 1000*10/2000 = 5.0 per second.
			if ((oldest != null) & (mostRecent != null)) {
				long qTime = (mostRecent.getTime() - oldest.getTime());
				// Events all within one millisecond span no time, so no rate.
				if (qTime > 0)
					value = 1000.0 * (q.size() - 1) / qTime;
			}

			cachePercSecs = new Double(value);
		}
		return cachePercSecs.doubleValue();
	}

}
