package ValreLia.csv;

import java.io.Reader;

/**
 * opencsv's reader under the library's own name.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader r, char separator) {
		super(r, separator);
	}

	public CSVReader(Reader r, char separator, char quote) {
		super(r, separator, quote);
	}
}
