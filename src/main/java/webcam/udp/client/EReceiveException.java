/*
 * Checked exception for receive failures, carrying only a message.
 */
package webcam.udp.client;

public class EReceiveException extends Exception
{

	public EReceiveException(String msg)
	{
		super(msg);
	}

}
