package pattern.loop;

import java.util.concurrent.BlockingQueue;

public abstract class Consumer<TSource, TDest> extends StoppableThread {

	private BlockingQueue<QueueObject<TSource>> queue;
	private long counter = 0;

	/**
	 * Time that the consumer is waiting for data to become available
	 * from queue
	 */
	private long waitForData = 0;

	/**
	 * Row taken from the queue by next and consumed by doOneCycle
	 */
	private TSource row;

	public Consumer(final BlockingQueue<QueueObject<TSource>> queue, final boolean stopOnError)
	{
		super("Generic consumer");
		setStopOnError(stopOnError);
		this.queue = queue;
	}

	/**
	 * Here you process a converted row
	 */
	protected abstract void onRow(TDest dest) throws Exception ;

	protected abstract TDest convertProducedObject(TSource producedObj) throws Exception;

	protected abstract void onEnd() throws Exception;

	public long getCounter()
	{
		return counter;
	}

	@Override
	protected boolean next() throws Exception
	{
		long start=System.currentTimeMillis();
		QueueObject<TSource> o = queue.take();
		waitForData+=System.currentTimeMillis()-start;
		row = o.getO();
		if (o.isLast()) onEnd();
		return !o.isLast();
	}

	@Override
	protected void doOneCycle() throws Exception
	{
		if (row != null)
		{
			onRow(convertProducedObject(row));
			counter++;
		}
	}

	public long getSecsWaitForData()
	{
		return waitForData/1000;
	}
}
