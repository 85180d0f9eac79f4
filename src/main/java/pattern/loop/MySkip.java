package pattern.loop;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Reader over a section of a file, used to split a file into line aligned parts
 *
 */
public class MySkip extends Reader {

	private static Logger logger = Logger.getLogger(MySkip.class.getName());
	private long len;
	private long readden;
	private RandomAccessFile r;

	public MySkip(final long seek, final long len, final RandomAccessFile r) throws IOException
	{
		this.len = len;
		this.r = r;

		seek(seek);
	}

	/**
	 * Set position of read to seek
	 * @param seek
	 * @return The character at seek - 1
	 * @throws IOException
	 */
	protected Character seek(final long seek) throws IOException
	{
		Character result = null;

		// Read the character just before seek so the caller can tell whether seek starts a line
		if (seek > 0)
		{
			r.seek(seek - 1);
			byte[] b = new byte[1];
			r.read(b);
			String s = new String(b);
			result = s.charAt(0);
		}
		return result;
	}

	public long getMaxRemainingChars()
	{
		return (len - readden);
	}

	/**
	 * Read at most len bytes
	 * @return The number of characters they decode to
	 */
	protected long readDecoded(final char[] cbuf, final int off, final int len) throws IOException
	{
		byte[] b = new byte[cbuf.length];

		int result = r.read(b, off, len);
		if (result > -1)
		{
			String s = new String(b, off, result);
			s.getChars(0, s.length(), cbuf, off);
			result = s.length();
		}

		return result;
	}

	public int skipUntil(final char c) throws IOException
	{
		int result = 0;
		boolean found = false;
		char[] buff = new char[1];
		while (!found)
		{
			long count = read(buff, 0, 1);
			if (count == -1)
			{
				break;
			}
			result += count;
			if (buff[0] == c)
			{
				found = true;
			}
		}
		logger.fine("Effectively readden from reader " + result + " chars");
		return result;
	}

	@Override
	public int read(final char[] cbuf, final int off, final int len) throws IOException
	{
		long maxRemainingBytes = getMaxRemainingChars();
		long maxRead = (len > maxRemainingBytes ? maxRemainingBytes : len);
		int result = -1;
		if (maxRead != 0)
		{
			long before = r.getFilePointer();
			try
			{
				result = (int) readDecoded(cbuf, off, (int) maxRead);
			}
			catch (RuntimeException ex)
			{
				System.err.println("Array len=" + cbuf.length + ", off=" + off + ", len=" + (int) maxRead);
				throw ex;
			}
			readden += r.getFilePointer() - before;
		}
		return result;
	}

	@Override
	public void close() throws IOException
	{
		r.close();
	}

	public static class FileToken {

		private long seek;
		private long len;

		public FileToken(final long seek, final long len)
		{
			this.seek = seek;
			this.len = len;
		}

		public long getSeek()
		{
			return seek;
		}

		public long getLen()
		{
			return len;
		}
	}

	public static FileToken[] splitFile(final File f, final int parts, final char endLineChar) throws IOException
	{
		Vector<FileToken> result = new Vector<FileToken>();
		long fLen = f.length();
		long len = Math.max(1, fLen / parts);

		long seek = 0;
		while (seek < fLen)
		{
			// The last part takes the rest, so the remainder of the division makes no part of its own
			long csvLen = (result.size() == parts - 1) ? fLen - seek : len;
			MySkip mr = new MySkip(seek, fLen, new RandomAccessFile(f, "r"));
			Character c = mr.seek(seek + csvLen);

			if (c.charValue() != endLineChar)
			{
				int skippedExtra = mr.skipUntil(endLineChar);
				csvLen += skippedExtra;
			}
			mr.close();
			result.add(new FileToken(seek, csvLen));
			seek += csvLen;
		}

		return result.toArray(new FileToken[0]);
	}
}
