/*
 * Recognises the two UTF-16 byte order marks at the start of a byte array or file, and converts
 * big-endian byte arrays to int. main lists the available charsets and writes a UTF-16 file of
 * defined non-letter, non-digit characters, breaking it into lines of 90.
 */
package ValreLia.string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.SortedMap;

public class MyUnicode {

	// ###################################################################
	public static boolean isUnicodeHeader(int a, int b) {
		// FF FE marks little-endian UTF-16 and FE FF marks big-endian UTF-16; either order counts.
		return (((a == 0xff) && (b == 0xfe)) || ((a == 0xfe) && (b == 0xff)));
	}

	// ###################################################################
	public static boolean isUnicode(byte b[]) {
		// The array must hold at least two bytes.
		return isUnicodeHeader(unsignedByteToInt(b[0]), unsignedByteToInt(b[1]));
	}

	// ###################################################################
	public static boolean isUnicode(File f) throws IOException {
		FileInputStream i = new FileInputStream(f);
		int a, b;
		try {
			// read returns -1 at end of file, so a file shorter than two bytes yields false.
			a = i.read();
			b = i.read();
		} finally {
			i.close();
		}
		return isUnicodeHeader(a, b);
	}

	// ###################################################################
	public static int unsignedByteToInt(byte b) {
		// Masks away sign extension, so (byte)-1 becomes 255.
		return b & 0xFF;
	}

	// ###################################################################
	public static int bytesToInt(byte[] buf) {
		int result = 0;
		int pos = 0;
		// Bytes are combined big-endian: {0x01, 0x02} gives (1<<8) + 2 = 258. Only up to four
		// bytes fit in an int.
		int seek = (buf.length * 8) - 8;

		for (int i = 0; i < buf.length; i++) {
			result += (unsignedByteToInt(buf[pos++]) << seek);
			seek -= 8;
		}
		return result;
	}

	// ###################################################################
	public static void main(String args[]) throws Exception {

		SortedMap<String, Charset> m = Charset.availableCharsets();
		Collection<Charset> c = m.values();
		Charset a[] = c.toArray(new Charset[0]);
		for (int i = 0; i < a.length; i++) {
			System.out.println(a[i]);
		}

		FileOutputStream fout = new FileOutputStream("c:/temp/c.txt");

		// The FF FE mark declares the rest of the file as little-endian UTF-16.
		fout.write(0xff); // header
		fout.write(0xfe); // header

		int b, c2;
		int newLine = 0;

		for (b = 0; b <= 255; b++) {
			for (c2 = 0; c2 <= 255; c2++) {
				byte bytes[] = { (byte) b, (byte) c2 };
				int intValue = bytesToInt(bytes);

				if (Character.isDefined(intValue) && (!Character.isLetterOrDigit(intValue))
						&& (!Character.isUpperCase(intValue)) && (!Character.isLowerCase(intValue)))
				{
					fout.write(b);
					fout.write(c2);
					newLine++;
				}

				// After 90 kept characters, a CR and an LF are written, each as a two-byte
				// little-endian code unit, and the counter restarts.
				if (newLine == 90) {
					fout.write(13);
					fout.write(0);
					fout.write(10);
					fout.write(0);
					newLine = 0;
				}

			}
		}
		fout.close();
	}
}
