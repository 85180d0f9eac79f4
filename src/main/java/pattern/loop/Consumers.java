/*
 * Holds a loop's consumers and sums their row counts and data-wait seconds for the periodic
 * progress log that LoopManager writes.
 */
package pattern.loop;

import java.util.Enumeration;
import java.util.Vector;

public class Consumers {

	private Vector<Consumer> v = new Vector<Consumer>();

	public void add(Consumer c)
	{
		v.add(c);
	}

	public int size()
	{
		return v.size();
	}

	public Enumeration<Consumer> elements()
	{
		return v.elements();
	}

	public long getTotDone()
	{
		long result = 0;
		Enumeration<Consumer> e = v.elements();
		while (e.hasMoreElements())
		{
			result += e.nextElement().getCounter();
		}
		return result;
	}

	/**
	 * Each consumer's wait is truncated to whole seconds before summing, so 1900 ms and 1900 ms
	 * give 2, not 3.
	 */
	public long getSecsWaitForData()
	{
		long result = 0;
		Enumeration<Consumer> e = v.elements();
		while (e.hasMoreElements())
		{
			result += e.nextElement().getSecsWaitForData();
		}
		return result;
	}
}
