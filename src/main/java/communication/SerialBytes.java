package communication;

/**
 * A message waiting in SerialCommunicatorWriter's queue: a copy of the slice it was given, so that
 * the caller may reuse its array and the message may be resent later.
 */
public class SerialBytes {
	private byte[] bytes;

	public SerialBytes(byte[] bytes, int offset, int length) {
		this.bytes=new byte[length];
		System.arraycopy(bytes, offset, this.bytes, 0, length);
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getLength() {
		return bytes.length;
	}
}
