package valdaRen.udp.client;

import ValreLia.stats.Stats;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.logging.Logger;

import valdaRen.udp.common.PacketWrapper;
import valdaRen.udp.common.UdpCommon;

import pattern.loop.StoppableThread;

import webcam.udp.client.EBufferTooSmallException;
import webcam.udp.client.EReceiveException;

public abstract class UdpClient extends StoppableThread
{
	private static Logger l = Logger.getLogger(UdpClient.class.getName());

	/**
	 * Classes a serialized payload may hold: java.lang and java.util values, primitive arrays, and
	 * the project's wire classes. Any other class is refused before it is instantiated.
	 */
	private static final ObjectInputFilter payloadFilter = ObjectInputFilter.Config
			.createFilter("java.lang.*;java.util.*;valdaRen.udp.common.*;bridaVia.tcp.commonIn.*;bridaVia.tcp.commonOut.*;!*");

	private DatagramSocket s;

	// those are used to track received packets
	private int receivingId = -1;
	private int nextStartOffset = -1;
	private int lastIdCompleted = -1;

	// buffer that reconstruct packet pieces
	private byte[] completeData;

	private Stats statsSuccessfullReceivedPacks;
	private Stats statsLostPacks;
	private int maxPacketLength = UdpCommon.getClientPacketMaxSize();
	private byte[] b = new byte[maxPacketLength];
	private DatagramPacket dp = new DatagramPacket(b, b.length);
	private boolean enableSerializationDecoder;

	/**
	 * 
	 * @param port
	 * @param enableSerializationDecoder
	 * @throws SocketException
	 */
	public UdpClient(int port, boolean enableSerializationDecoder) throws SocketException
	{
		super("Udp Client");
		this.enableSerializationDecoder = enableSerializationDecoder;
		setStopOnError(false); // go on, keep listening. We want to see how many packets we lose :D
		s = new DatagramSocket(port);
	}

	protected abstract void onDataCompletelyReceived(byte[] data) throws Exception;

	/**
	 * Only if enableSerializationDecoder is set to true in the constructor
	 * 
	 * @param object
	 * @throws Exception 
	 */
	protected abstract void onSerializedObjectReceived(Serializable object) throws Exception;

	public void initStatistics(long retentionMillisecs)
	{
		statsSuccessfullReceivedPacks = new Stats(retentionMillisecs);
		statsLostPacks = new Stats(retentionMillisecs);
	}

	@Override
	protected boolean next() throws Exception
	{
		return true; // forever :D
	}

	@Override
	protected void doOneCycle() throws Exception
	{
		try
		{
			s.receive(dp);
			
				
			int recLen = dp.getLength();
			if(recLen == maxPacketLength)
			{
				// we've likely a lost packet here, we have a max-sized one, we have to enlarge
				// the buffer to reconstruct data waiting for another packet of this size
				int oldBuff = maxPacketLength;
				maxPacketLength = maxPacketLength + (maxPacketLength / 10);
				b = new byte[maxPacketLength];
				dp = new DatagramPacket(b, b.length);
				l.info("Automatically increasing packet buffer to " + maxPacketLength + ", actual data is "
						+ "lost. You should assign a packet buffer size based on the server " + "packet size plus 2k of packet wrapper overhead.");
				throw new EBufferTooSmallException(oldBuff);
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(b, 0, recLen);
			ObjectInputStream ois = new ObjectInputStream(bais)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					String name = desc.getName();
					if (!PacketWrapper.class.getName().equals(name) && !byte[].class.getName().equals(name))
					{
						throw new InvalidClassException(name, "Unexpected class in packet wrapper stream");
					}
					return super.resolveClass(desc);
				}
			};
			PacketWrapper wrapper = (PacketWrapper) ois.readObject();

			int currPart = wrapper.getPartNumber();
			int currId = wrapper.getId();
			int currOffset = wrapper.getStartOffsetInTotal();
			byte[] chunk = wrapper.getB();

			if (currPart == 0)
			{
				if (lastIdCompleted != (currId - 1))
				{
					// first packet and last one is not the previous one, so I can be sure that we lost a packet :D
					l.fine((currId - lastIdCompleted) + " packets lost");
				}
				else
				{
					l.fine("Last package correctly received, now receiving next");
				}
				receivingId = currId;
				completeData = new byte[wrapper.getTotByteLength()];
				nextStartOffset = 0;
			}
			else if (currPart > 0)
			{
				if ((currOffset != nextStartOffset) || (currId != receivingId))
				{
					throw new EReceiveException("The previous part of this packet was lost, discarding remaining");
				}
			}

			System.arraycopy(chunk, 0, completeData, currOffset, chunk.length);
			nextStartOffset += chunk.length;

			if (wrapper.isLast())
			{
				if (lastIdCompleted != -1 && lastIdCompleted != (currId - 1))
				{
					int lostPackets = (currId - 1) - lastIdCompleted;
					if (statsLostPacks != null) statsLostPacks.add(lostPackets);
				}

				// we've received all the packet, reconstruct it and call the presentation method
				lastIdCompleted = currId;
				if (statsSuccessfullReceivedPacks != null) statsSuccessfullReceivedPacks.add();
				onDataCompletelyReceived(completeData);

				if (enableSerializationDecoder)
				{
					ByteArrayInputStream b = new ByteArrayInputStream(completeData);
					ObjectInputStream os = new ObjectInputStream(b);
					os.setObjectInputFilter(payloadFilter);
					Serializable oo = (Serializable) os.readObject();
					onSerializedObjectReceived(oo);
				}
			}
		}
		catch (EReceiveException ex)
		{
			l.fine(ex.getMessage());
		}
	}

	public Stats getStatsSuccessfullReceivedPacks()
	{
		return statsSuccessfullReceivedPacks;
	}

	public Stats getStatsLostPacks()
	{
		return statsLostPacks;
	}
}
