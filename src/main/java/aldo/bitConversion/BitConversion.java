package aldo.bitConversion;

import java.util.StringTokenizer;

/**
 * Conversions between bytes and their hexadecimal text.
 */
public class BitConversion {

	/**
	 * The first len bytes as two hex digits each, separated by a space, e.g. "55 C1 02 02".
	 */
	public static String bytesToHexString(byte[] data, int len) {
		StringBuffer sb=new StringBuffer();
		for (int i=0; i<len; i++){
			if (i>0) sb.append(' ');
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Hex tokens separated by sep, e.g. parseSeq("55 c1 02 02", " ") gives 0x55, 0xC1, 0x02, 0x02.
	 */
	public static byte[] parseSeq(String seq, String sep) {
		StringTokenizer st=new StringTokenizer(seq, sep);
		byte[] result=new byte[st.countTokens()];
		for (int i=0; i<result.length; i++){
			result[i]=(byte)Integer.parseInt(st.nextToken().trim(), 16);
		}
		return result;
	}
}
