package ValreLia.csv;

import java.io.Writer;

/**
 * opencsv's writer under the library's own name, with the quoting of a single field.
 */
public class CSVWriter extends au.com.bytecode.opencsv.CSVWriter {

	public CSVWriter(Writer w, char separator) {
		super(w, separator);
	}

	/**
	 * s between double quotes, each inner double quote doubled: a"b gives "a""b".
	 */
	public StringBuffer stringToCsvFormat(String s) {
		StringBuffer sb=new StringBuffer(s.length()+2);
		sb.append(DEFAULT_QUOTE_CHARACTER);
		sb.append(s.replace("\"", "\"\""));
		sb.append(DEFAULT_QUOTE_CHARACTER);
		return sb;
	}
}
