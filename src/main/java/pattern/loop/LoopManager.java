package pattern.loop;

import ValreLia.EWrapException;
import ValreLia.string.StringUt;

import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Abstract class to manage N consumers and M producers. The developer must inherit from this class
 * and override at least the open(), buildConsumer(), buildProducers() and close() methods.
 */
public abstract class LoopManager<TSource> {
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(LoopManager.class.getName());
	private static final int loggerSleep = 5000;
	private static final int queueMaxSize = 1000;
	/**
	 * If true the first error in a consumer will halt the whole execution
	 */
	protected boolean stopOnConsumerError;
	/**
	 * Number of consumers to be executed
	 */
	private int consumersCount;

	private class Logger extends Thread {

		private BlockingQueue q;
		private Producer[] producers;
		private Consumers consumers;
		private int sleep;
		private boolean stop = false;

		public Logger(final int sleep, final BlockingQueue q, final Producer[] producers, final Consumers consumers)
		{
			this.sleep = sleep;
			this.q = q;
			this.producers = producers;
			this.consumers = consumers;
			setDaemon(true);
		}

		@Override
		public void run()
		{
			try
			{
				Runtime r = Runtime.getRuntime();
				long lastTime = System.currentTimeMillis();
				long lastTotDone = 0;
				while (!stop)
				{
					String maxMem = StringUt.getBytesAutoSized(r.maxMemory(), 0);
					String usedMem = StringUt.getBytesAutoSized(r.totalMemory(), 0);

					long currTime = System.currentTimeMillis();
					long totDone = consumers.getTotDone();

					long deltaTime = (currTime - lastTime);
					long deltaDone = (totDone - lastTotDone);
					String txSec = null;
					if (deltaTime != 0)
					{
						txSec = "" + deltaDone * 1000 / deltaTime;
					}
					long totProdRowCount = 0;
					long totProdSecsWait = 0;
					for (int i = 0; i < producers.length; i++)
					{
						totProdRowCount += producers[i].getRowCount();
						totProdSecsWait += producers[i].getSecsWaitForSomeStuff();
					}

					logger.fine((txSec == null ? "" : txSec + " tx/s, ") + totProdRowCount + " enq, "
					        + totDone + " deq, " + q.size() + " pend, " + consumers.size()
					        + " cons, " + consumers.getSecsWaitForData() + " wait for prod, " + totProdSecsWait + " wait for cons"
					        + ", " + maxMem + " max mem, "
					        + usedMem + " used mem");

					lastTime = currTime;
					lastTotDone = totDone;
					sleep(sleep);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public void stopThisShit()
		{
			stop = true;
		}
	}
	/**
	 * List of consumers
	 */
	private Consumers consumers = new Consumers();
	private BlockingQueue<QueueObject<TSource>> queue = new LinkedBlockingQueue<QueueObject<TSource>>(queueMaxSize);
	private Producer[] producers;
	private ThreadException threadException;

	public LoopManager(final int consumersCount, final boolean stopOnConsumerError)
	{
		this.consumersCount = consumersCount;
		this.stopOnConsumerError = stopOnConsumerError;
	}

	/**
	 * Here you open resources (connection, etc...). It is called once only before any producer or
	 * consumer are instanciated. The resources are closed invoking close()
	 */
	protected abstract void open() throws Exception;

	protected abstract void close() throws Exception;

	/**
	 * Here build your consumers. The number of consumers is set by this class basically and it is
	 * the one specified in the constructor of this class.
	 */
	protected abstract Consumer buildConsumer(BlockingQueue<QueueObject<TSource>> queue, boolean stopOnError) throws Exception;

	protected abstract Producer[] buildProducers(BlockingQueue<QueueObject<TSource>> queue);

	public void loop() throws Exception
	{
		logger.fine("Calling open");
		open();
		try
		{
			BlockingQueue producerFinish = new LinkedBlockingQueue();
			producers = buildProducers(queue);
			for (int i = 0; i < producers.length; i++)
			{
				producers[i].setStopOnError(true);
				producers[i].setMasterFinishNotify(producerFinish);
				producers[i].setName("Producer 0");
				producers[i].setLoopManager(this);
			}

			for (int i = 0; i < producers.length; i++)
			{
				Thread tProducer = new Thread(producers[i]);
				tProducer.start();
			}
			BlockingQueue consumerFinish = new LinkedBlockingQueue(consumersCount);
			for (int i = 0; i < consumersCount; i++)
			{
				Consumer c = buildConsumer(queue, stopOnConsumerError);
				c.setMasterFinishNotify(consumerFinish);
				c.setName("Consumer " + i);
				c.setLoopManager(this);
				consumers.add(c);
			}

			Enumeration<Consumer> e = consumers.elements();
			while (e.hasMoreElements())
			{
				Thread t = new Thread(e.nextElement());
				t.start();
			}
			Logger logger = null;
			if (LoopManager.logger.getLevel() != null && LoopManager.logger.getLevel().intValue() < Level.INFO.intValue())
			{
				logger = new Logger(loggerSleep, queue, producers, consumers);
				logger.start();
			}
			for (int i = 0; i < producers.length; i++)
			{
				// Wait until every producer has finished
				producerFinish.take();
			}

			for (int i = 0; i < consumers.size(); i++)
			{
				QueueObject<TSource> o = new QueueObject<TSource>(null);
				o.setLast();
				boolean enqueueSuccessfull = false;
				while (!enqueueSuccessfull)
				{
					enqueueSuccessfull = queue.offer(o, 100, TimeUnit.MILLISECONDS);
					//Check problem if consumers have been stopped but producers haven't already notified to stop
					if (!enqueueSuccessfull && consumerFinish.size() == consumers.size())
					{
						//Consumers have been stopped. All the consumers have been stopped. No real need to put
						//stop objects into the queue
						LoopManager.logger.info("No need to put 'producer end' objects to notify that the producer is terminated "
						        + "because all the consumers have been automatically terminated");
						i = consumers.size();
						break;
					}
				}
			}
			// Wait until every consumer has finished
			for (int i = 0; i < consumers.size(); i++)
			{
				consumerFinish.take();
			}

			if (logger != null)
			{
				logger.stopThisShit();
			}

			if (threadException != null)
			{
				throw new EWrapException("Exception thrown by " + threadException.getThrower(), threadException.getEx());
			}
		}
		finally
		{
			close();
		}
	}

	/**
	 * Stops all consumers and producers and records the exception that caused the stop
	 */
	public void stop(final Exception causingException, final Object thrower)
	{
		Enumeration<Consumer> e = consumers.elements();
		while (e.hasMoreElements())
		{
			e.nextElement().stopThisShit();
		}

		for (int i = 0; i < producers.length; i++)
		{
			producers[i].stopThisShit();
		}

		threadException = new ThreadException(causingException, thrower);
	}
}
