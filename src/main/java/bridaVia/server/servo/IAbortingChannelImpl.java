package bridaVia.server.servo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class IAbortingChannelImpl {
	/**
	 * Setta un valore al canale e ripristina quello precedente se entro il tempo limite
	 * non arriva alcun segnale sulla coda
	 * 
	 * @param ch
	 * @param v
	 * @param q
	 * @param timeLimitMillisecs
	 * @return
	 * @throws Exception
	 */
	public static long setAbortingIfOverTime(IAbortingChannel ch, 
			IAbortingChannelValue v, 
			BlockingQueue q, 
			long timeLimitMillisecs)
	throws Exception {
		// Stale signals are cleared first so they cannot count as a confirmation.
		synchronized (q) {
			q.clear();
		}
		long time=System.currentTimeMillis();

		long result=-1;

		// Captured before setting, so the restore returns to the pre-call state.
		IAbortingChannelValue originalValue=ch.getAbortingValueFromValue(v);

		ch.setAbortingValue(v);

		// With no signal within the limit the original value is restored and -1 is returned;
		// otherwise the result is the elapsed ms.
		Object o=q.poll(timeLimitMillisecs, TimeUnit.MILLISECONDS);
		if (o==null){
			ch.setAbortingValue(originalValue);
		} else{
			result=System.currentTimeMillis()-time;
		}
		return result;
	}
}
