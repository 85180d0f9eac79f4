package ValreLia.byteLib;

import java.util.Vector;

public class MyByte
{
	public static class ETooManyBytesException extends Exception
	{
		public ETooManyBytesException(int bytes)
		{
			super("" + bytes);
		}
	}
	
	/**
	 * occurrence is 1-based. Zero or negative, or fewer matches than occurrence, gives -1.
	 */
	public static int indexOfByOccurrence(byte[] source, int sourceLength, byte[] match, int occurrence, int fromSourceIndex)
	{
		int result = -1;
		
		int lastSourceIndex = fromSourceIndex;
		
		for (int i = 0; i < occurrence; i++)
		{
			int found = indexOf(source, sourceLength, match, lastSourceIndex);
			
			if (found < 0)
				break;
			
			if (i == occurrence -1)
			{
				result = found;
				break;
			}
			
			// Resume after the whole match so occurrences never overlap: "aa" is found twice in
			// "aaaa", not three times.
			lastSourceIndex = found + match.length;
		}
		
		return result;
	}

	/**
	 * This version allows to search the match in source for a number of bytes less
	 * than source.length, starting from fromSourceIndex
	 */
	public static int indexOf(byte[] source, int sourceLength, byte[] match, int fromSourceIndex)
	{
		boolean found = false;
		int result = -1;
		int currNext = 0;
		
		for (int i = fromSourceIndex; i <= sourceLength - match.length ; i++)
		{
			currNext = 0;
			for (int j = 0; j < match.length; j++)
			{
				if (source[i + currNext++] == match[j])
				{
					if (j == match.length-1)
					{
						found = true;
						break;
					}
				}
				else
					break;
			}
			
			if (found)
			{
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The same reference, including both null, is equal. Otherwise the lengths must agree, then
	 * every byte.
	 */
	public static boolean areEquals(byte[] b1, byte[] b2)
	{
		boolean result = false;
		
		if (b1 == b2)
			result = true;
		else
		{
			int l1 = b1 != null ? b1.length : 0;
			int l2 = b2 != null ? b2.length : 0; 
			if (l1 == l2)
			{
				result = true;
				for (int i = 0; i < l1; i++)
				{
					Byte B1 = new Byte(b1[i]);
					Byte B2 = new Byte(b2[i]);
					if (!(B1.equals(B2)))
					{
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Extract byte array from source between specified indexes
	 */
	public static byte[] extractBuff(byte[] source, int from, int to) throws MyByteException
	{
		// from equal to source.length is allowed and yields an empty array.
		if ((to < from) || (from > source.length))
			throw new MyByteException("Impossibile estrarre un array da un range negativo (source.length = " + source.length+ ", from = " + from + ", to = " + to + ")");
		
		// An end past the array is clamped, so a range running off the end returns only the bytes
		// present.
		if (to > source.length)
			to = source.length;
		
		byte[] result = new byte[to-from];
		for (int i = from; i < to; i++)
			result[i-from] = source[i];
		
		return result;
	}
	
	/**
	 * Returns false when either argument is null or begin is longer than buff.
	 */
	public static boolean beginWith(byte[] buff, byte[] begin) throws MyByteException
	{
		boolean result = false;
		if ((buff != null) && (begin != null))
		{
			if (begin.length <= buff.length) //exclude trivial cases: start(buff=[8 34 11], begin=[0 8 23 11])
			{
				byte[] beginBuff = extractBuff(buff, 0, begin.length);
				result = areEquals(beginBuff, begin);
			}
		}
		return result;
	}
	
	/**
	 * Compares the last end.length bytes of buff with end.
	 */
	public static boolean endWith(byte[] buff, byte[] end) throws MyByteException
	{
		boolean result = false;
		
		if (end.length <= buff.length) //exclude trivial cases: end(buff=[8 34 11], end=[0 8 23 11])
		{
			byte[] endBuff = extractBuff(buff, buff.length-end.length, buff.length);
			result = areEquals(endBuff, end);
		}
		
		return result;
	}
	
	/**
	 * Copies buff into a zero-filled array of maxSize. A maxSize smaller than buff.length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] getFilled(byte[] buff, int maxSize)
	{
		byte[] result = new byte[maxSize];
		
		for (int i = 0; i < buff.length; i++)
			result[i] = buff[i];
		
		return result;
	}
	
	public static int indexOf(byte[] buff, byte[] search) throws MyByteException
	{
		return indexOf(buff, buff.length, search, 0);
	}
	
	/**
	 * Appende i newBytes a coda
	 */
	public static byte[] appendToBuff(byte[] coda, byte[] newBytes)
	{
		int lengthCoda = coda == null ? 0 : coda.length;
		int newLength = lengthCoda + newBytes.length;

		byte[] result = new byte[newLength];
		
		// fills coda
		for (int i = 0; i < lengthCoda; i++)
			result[i] = coda[i];
		
		// appends newBytes
		for (int i = lengthCoda; i < lengthCoda + newBytes.length; i++)
			result[i] = newBytes[i - lengthCoda];
		
		return result;
	}
	
	// Converts a singol byte into a positive integer value, allowing the 'unsigned byte' by limiting 
	// its range from 0 to 255 (0-0xFF)
	private static int unsignedByteToInt(byte b)
	{
		return b & 0xFF;
	}
	
	/**
	 * Converts the byte values into an int value. Each byte is read as unsigned.
	 * @param  buf	up to 4-byte buffer to interpret as an unsigned int value
	 * @return		Java integer storing the unsigned int value
	 */
	public static int bytesToInt(byte[] buf) throws ETooManyBytesException
	{
		return bytesToInt(buf, buf.length);
	}
	
	/**
	 * Converts the byte values into an int value. Each byte is read as unsigned.
	 * @param buffLength useful with arrays which allocate bytes but do not provide length information
	 */
	public static int bytesToInt(byte[] buf, int buffLength) throws ETooManyBytesException
	{
		int maxBytes = 4;
		
		if (buffLength > maxBytes)
			throw new ETooManyBytesException(buffLength);
		
		if (buffLength < maxBytes)
		{
			// left-pad with zero bytes up to maxBytes
			Vector<Byte> v = new Vector<Byte>();
			for (int i = 0; i < maxBytes - buffLength; i++)
			{
				Byte b = 0;
				v.add(b);
			}
			
			for (int i = 0; i < buffLength; i++)
				v.add(buf[i]);
			
			byte[] t = new byte[maxBytes];
			for (int i = 0; i < maxBytes; i++)
				t[i] = v.elementAt(i);
			
			buf = t;
		}
		
		int result = 0;
		// Starting at 24 makes buf[0] the most significant byte.
		int m = 24;
		for (int i = 0; i < maxBytes; i++)
		{
			byte currVal = buf[i];
			// The mask stops sign extension. Without it, byte 0xFF would add -1 shifted instead of
			// 255 shifted.
			result += unsignedByteToInt(currVal) << m;
			m-=8;
		}
		
		return result;
	}
	
	/**
	 * Converts the byte values into an array of int values. Each byte is read as unsigned.
	 */
	public static int[] bytesToIntChunkedBy(byte[] buf, int chunkSize) throws ETooManyBytesException
	{
		int size = buf.length / chunkSize;
		
		if (buf.length % chunkSize > 0)
			size++;
		
		int[] result = new int[size];
		
		for (int i = 0; i < result.length; i++)
		{
			byte[] c = new byte[chunkSize];
			for (int j = 0; j < chunkSize; j++)
			{
				int index = (i*chunkSize) + j;
				byte b = (index >= buf.length) ? ((byte)0) : buf[index];
				c[j] = b;
			}
			
			result[i] = bytesToInt(c);
		}
		
		return result;
	}
}
