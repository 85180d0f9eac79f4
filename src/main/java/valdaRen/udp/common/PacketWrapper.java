/*
 * Holds one chunk of a larger byte payload, with the payload id, part index, total length and byte
 * offset that a receiver needs to rebuild it. Each wrapper is serialized as a unit, so every chunk
 * carries this metadata.
 */
package valdaRen.udp.common;

import java.io.Serializable;

/**
 * If you manage to have more than 2^31 -1 packets in one single stream you're a really... ehm... well.
 *
 */
public class PacketWrapper implements Serializable
{
	private byte[] b;
	private int id;
	private int partNumber;
	private int partsTot;
	private int totByteLength;
	private int startOffsetInTotal;
	
	public PacketWrapper(byte[] b, int id, int partNumber, int partsTot, int totByteLength, int startOffsetInTotal)
	{
		this.b = b;
		this.id = id;
		this.partNumber = partNumber;
		this.partsTot = partsTot;
		this.totByteLength = totByteLength;
		this.startOffsetInTotal = startOffsetInTotal;
	}

	public byte[] getB()
	{
		return b;
	}
	
	public int getPartNumber()
	{
		return partNumber;
	}

	public int getPartsTot()
	{
		return partsTot;
	}

	public int getId()
	{
		return id;
	}

	public int getTotByteLength()
	{
		return totByteLength;
	}
	public int getStartOffsetInTotal()
	{
		return startOffsetInTotal;
	}

	public boolean isLast()
	{
		// Decided by byte position alone, not by partNumber or partsTot: for example, offset 60000
		// plus a 5000-byte chunk equals a 65000-byte total.
		return startOffsetInTotal + b.length == totByteLength;
	}
}
