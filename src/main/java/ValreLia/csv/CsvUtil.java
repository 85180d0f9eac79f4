/*
 * Writes a string array as one semicolon-separated line to an output stream, reads a semicolon CSV
 * file to its end through CSVReader, and cuts a file into byte ranges with MySkip so that each
 * range gets its own CSVReader.
 */
package ValreLia.csv;

import ValreLia.string.StringUt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import pattern.loop.MySkip;

public class CsvUtil {

	// ###################################################################
	public static int writeFieldsToCsvOut(String[] v, OutputStream os) throws IOException {
		return writeFieldsToCsvOut(v, os, -1);
	}

	public static int writeFieldsToCsvOut(String[] v, OutputStream os, int startBufferSize) throws IOException {
		StringBuffer sb = null;
		// A start size of -1 selects StringBuffer's default capacity; any other value is passed on
		// as the initial capacity.
		if (startBufferSize == -1) {
			sb = new StringBuffer();
		} else {
			sb = new StringBuffer(startBufferSize);
		}
		for (int i = 0; i < v.length; i++) {
			sb.append(StringUt.stringToCsvExcel(v[i]));
			if (i < v.length - 1) {
				sb.append(";");
			}
		}
		sb.append("\n");
		String s = new String(sb);
		// The return value is the character count of the line, which can differ from the number of
		// bytes written once getBytes encodes it.
		byte buff[] = s.getBytes();

		// Locking the stream keeps one line's bytes together when several threads write to the
		// same stream this way.
		synchronized (os) {
			os.write(buff);
		}
		return sb.length();
	}

	// ###################################################################
	public void csvLooper(String fname) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(fname));
		try {
			CSVReader r = new CSVReader(br, ';');
			String[] fields = null;
			do {
				fields = r.readNext();
				if (fields == null) {
					break;
				}
			} while (fields != null);
		} finally {
			br.close();
		}
	}

	// ###################################################################
	public static CSVReader[] splitCSVReader(File f, char separator, int processes) throws IOException, FileNotFoundException {
		char endLine = '\n';
		// Each token describes a seek offset and length, and each reader opens its own
		// RandomAccessFile, so the readers do not share a file position.
		MySkip.FileToken tokens[] = MySkip.splitFile(f, processes, endLine);
		// The array is sized by processes, so if splitFile returns fewer tokens the trailing
		// entries stay null.
		CSVReader result[] = new CSVReader[processes];

		for (int i = 0; i < tokens.length; i++) {
			long len = tokens[i].getLen();
			long seek = tokens[i].getSeek();
			MySkip r = new MySkip(seek, len, new RandomAccessFile(f, "r"));
			result[i] = new CSVReader(r, separator, '"');
		}

		return result;
	}

}
