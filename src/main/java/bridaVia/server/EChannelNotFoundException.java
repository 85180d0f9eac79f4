/*
 * Checked exception whose message carries the internal channel index that matched no channel.
 */
package bridaVia.server;

public class EChannelNotFoundException extends Exception
{
	public EChannelNotFoundException(int iIndex)
	{
		super("Channel not found. Internal index " + iIndex);
	}
}
