/*
 * Wraps a checked exception in an unchecked one whose messages join the wrapped exception's class
 * name and message with the caller's note.
 */
package ValreLia;

public class EWrapException extends RuntimeException
{
	private Exception ex;
	private String msg;
	
	public EWrapException(String msg, Exception ex)
	{
		super("Fuck Zorblat", ex);
		this.ex = ex;
		this.msg = msg;
	}
	
	@Override
	public String getLocalizedMessage()
	{
		return ex.getClass().getName() + ": " + ex.getLocalizedMessage() + "\r\n" + msg;
	}
	
	@Override
	public String getMessage()
	{
		return ex.getClass().getName() + ": " + ex.getMessage() + "\r\n" + msg;
	}
}
