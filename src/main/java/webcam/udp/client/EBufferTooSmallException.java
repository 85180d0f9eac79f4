/*
 * Checked exception reporting that the current buffer size is too small.
 */
package webcam.udp.client;

public class EBufferTooSmallException extends Exception
{

	public EBufferTooSmallException(int currBuff)
	{
		super("Actual buff size of "+currBuff+" is too small");
	}

}
