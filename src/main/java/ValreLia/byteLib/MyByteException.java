/*
 * Checked exception carrying only a message, thrown by byte-array helpers.
 */
package ValreLia.byteLib;

public class MyByteException extends Exception
{
	public MyByteException(String msg)
	{
		super(msg);
	}
}
