package valdaRen.udp.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.logging.Logger;

/**
 * Common definitions.
 * 
 * TODO supporto jumbogram tcp/ip
 * 
 * 
 */
public class UdpCommon
{
	private static Logger l = Logger.getLogger(UdpCommon.class.getName());

	private static Integer wrapperMaxSize = null;
	private static int packetMaxSize = 65508;

	/**
	 * Get maximum data size of every single udp packet, subtracting the packet wrapper which is added for defragmentation.
	 * 
	 * @return
	 * @throws IOException
	 */
	public static int getServerPacketMaxSize() throws IOException
	{
		int wrapperSize = getWrapperMaxSize();
		return packetMaxSize - wrapperSize;
	}

	public static int getClientPacketMaxSize()
	{
		return packetMaxSize;
	}

	private static int getWrapperMaxSize() throws IOException
	{
		if (wrapperMaxSize == null)
		{
			PacketWrapper pw = new PacketWrapper(new byte[1], 0, 0, 0, 0, 0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(pw);
			oos.flush();
			oos.close();

			wrapperMaxSize = new Integer(baos.toByteArray().length);
			l.info("Wrapper size is " + wrapperMaxSize);
		}
		return wrapperMaxSize;
	}
}
