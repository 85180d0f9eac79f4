package pattern.loop;

/**
 * Special class to put objects in the queue
 */
public class QueueObject<TSource> {

	/**
	 * The object
	 */
	private TSource o;
	/**
	 * Flag to mark that this is the last element
	 */
	private boolean isLast = false;

	public QueueObject(final TSource o)
	{
		this.o = o;
	}

	public TSource getO()
	{
		return o;
	}

	public void setLast()
	{
		isLast = true;
	}

	public boolean isLast()
	{
		return isLast;
	}
}
