package pattern.loop;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * A class that produces rows
 *
 */
public abstract class Producer<T> extends StoppableThread {

	private static Logger logger = Logger.getLogger(Producer.class.getName());
	private BlockingQueue<QueueObject<T>> q;
	private long queuePutTime = 0;

	public Producer(final BlockingQueue<QueueObject<T>> q)
	{
		super(
		    "Generic producer");
		this.q = q;
	}

	/**
	 * Abstract method to be implemented that define what must be done in this thread. It is called
	 * for each cycle.
	 */
	protected abstract T getRow() throws Exception;

	@Override
	protected void doOneCycle() throws Exception
	{
		T row = getRow();

		QueueObject<T> o = new QueueObject<T>(row);
		long start = System.currentTimeMillis();
		boolean enqueueSuccessfull = false;
		while (!enqueueSuccessfull && !stopRequested)
		{
			enqueueSuccessfull = q.offer(o, 1000, TimeUnit.MILLISECONDS);
			if (!enqueueSuccessfull)
			{
				logger.fine("Waited for consumers");
			}
		}
		queuePutTime += System.currentTimeMillis() - start;
	}

	public long getSecsWaitForSomeStuff()
	{
		return queuePutTime / 1000;
	}
}
