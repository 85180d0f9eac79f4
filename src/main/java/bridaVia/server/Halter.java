package bridaVia.server;

import bridaVia.server.servo.Servos;

import java.util.logging.Logger;

public class Halter extends Thread
{
	private static Logger logger = Logger.getLogger(Halter.class.getName());

	private Servos servos;
	/**
	 * -1 means no ping since start or since the last halt, and the check stays idle until the next
	 * ping.
	 */
	private volatile long lastPing = -1;
	private long millisecsDeltaCheck;

	public Halter(Servos servos, long millisecsDeltaCheck)
	{
		this.servos = servos;
		this.millisecsDeltaCheck=millisecsDeltaCheck;
		// Daemon, so this endless loop never keeps the JVM alive.
		setDaemon(true);
	}

	public void ping()
	{
		lastPing = System.currentTimeMillis();
	}

	public void halt() throws Exception
	{
		servos.reset(true);
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				int sleep = 4000;

				if (lastPing != -1)
				{
					long d = System.currentTimeMillis() - lastPing;

					if (d > millisecsDeltaCheck)
					{
						logger.info("Last ping from any client elapsed.\r\nAll client administrators have been disconnected. Resetting servos");
						// Disarm here so that one silence resets the servos once, not on every
						// pass; before the halt, so a ping that comes while it runs arms it again.
						lastPing = -1;
						halt();
					}
					else
						// Wakes just after the interval from the last ping has run out.
						sleep = (int) (millisecsDeltaCheck - d) + 1;
				}

				Thread.sleep(sleep);

			}
			catch (Exception ex)
			{
				logger.severe("All client administrators have been disconnected from administration IN channel and a fatal exception happens while resetting all servos ");
				ex.printStackTrace();
				System.exit(1);
			}
		}
	}
}
