package inieditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the ini files, file name first; the file is read again at every call.
 * Sections are matched exactly. Keys are matched ignoring case when caseSensitive is false;
 * a missing key (or section) gives the default when useDefault is true, otherwise an exception
 * naming file, section and key. The getters without a default are mandatory. Values are
 * trimmed.
 * <p>
 * The content is held in com.nikhaldimann.inieditor.IniEditor, which also saves it. The lines
 * are parsed here, since the library's own parser also splits a line at blanks and ':', while
 * keys here contain blanks ("images path=images/"): the key is what precedes the first '=',
 * the value what follows it. Lines starting with '#' or ';' are comments.
 */
public class IniEditor {

	/**
	 * A loaded file: the lines before the first section, kept as they are, and the sections
	 */
	private static class IniFile {
		List<String> head = new ArrayList<String>();
		com.nikhaldimann.inieditor.IniEditor ini = new com.nikhaldimann.inieditor.IniEditor(true);

		/**
		 * @return the key as written in section, null if the section or the key is absent
		 */
		String findKey(String section, String key, boolean caseSensitive) {
			if (!ini.hasSection(section))
				return null;
			for (String name : ini.optionNames(section)) {
				if (caseSensitive ? name.equals(key) : name.equalsIgnoreCase(key))
					return name;
			}
			return null;
		}
	}

	private static synchronized IniFile load(File file) throws IOException {
		IniFile result = new IniFile();
		result.ini.setOptionFormatString("%s%s%s");
		BufferedReader r = new BufferedReader(new FileReader(file));
		try {
			String section = null;
			String line;
			int lineNo = 0;
			while ((line = r.readLine()) != null) {
				lineNo++;
				String t = line.trim();
				try {
					if (t.startsWith("[") && t.endsWith("]")) {
						section = t.substring(1, t.length() - 1).trim();
						result.ini.addSection(section);
					} else if (section == null) {
						result.head.add(line);
					} else if (t.length() == 0) {
						result.ini.addBlankLine(section);
					} else if (t.startsWith("#") || t.startsWith(";")) {
						result.ini.addComment(section, t.substring(1).trim());
					} else {
						int i = t.indexOf('=');
						if (i < 0)
							result.ini.set(section, t, "");
						else
							result.ini.set(section, t.substring(0, i).trim(), t.substring(i + 1).trim());
					}
				} catch (IllegalArgumentException ex) {
					throw new IOException("Ini file " + file + ", line " + lineNo + ": " + ex.getMessage(), ex);
				}
			}
		} finally {
			r.close();
		}
		return result;
	}

	public static boolean hasSection(String ini, String section) throws IOException {
		return load(new File(ini)).ini.hasSection(section);
	}

	/**
	 * @return true if section has key (any case); false also when the section is absent
	 */
	public static boolean hasParam(String ini, String section, String key) throws IOException {
		return load(new File(ini)).findKey(section, key, false) != null;
	}

	/**
	 * @return the names of the sections beginning with prefix, in file order; never null
	 */
	public static String[] getSectionNamesBeginningWith(String ini, String prefix) throws IOException {
		List<String> result = new ArrayList<String>();
		for (String name : load(new File(ini)).ini.sectionNames()) {
			if (name.startsWith(prefix))
				result.add(name);
		}
		return result.toArray(new String[0]);
	}

	/**
	 * @return the keys of section as written, in file order; null if the section is absent
	 */
	public static String[] getParametersBySection(String ini, String section, boolean caseSensitive)
			throws IOException {
		return getParametersBySectionBeginningWith(ini, section, caseSensitive, "");
	}

	/**
	 * @return the keys of section beginning with prefix (ignoring case unless caseSensitive), as
	 *         written; null if the section is absent
	 */
	public static String[] getParametersBySectionBeginningWith(String ini, String section,
			boolean caseSensitive, String prefix) throws IOException {
		IniFile f = load(new File(ini));
		if (!f.ini.hasSection(section))
			return null;
		List<String> result = new ArrayList<String>();
		for (String name : f.ini.optionNames(section)) {
			if (name.regionMatches(!caseSensitive, 0, prefix, 0, prefix.length()))
				result.add(name);
		}
		return result.toArray(new String[0]);
	}

	public static String getString(String ini, String section, String key, boolean caseSensitive)
			throws Exception {
		return getString(ini, section, key, caseSensitive, null, false);
	}

	/**
	 * @return the trimmed value ("" for "key="); defaultValue if absent and useDefault, else an
	 *         exception
	 */
	public static String getString(String ini, String section, String key, boolean caseSensitive,
			String defaultValue, boolean useDefault) throws Exception {
		IniFile f = load(new File(ini));
		String name = f.findKey(section, key, caseSensitive);
		if (name != null)
			return f.ini.get(section, name).trim();
		if (useDefault)
			return defaultValue;
		if (!f.ini.hasSection(section))
			throw new Exception("Ini file " + ini + ": section [" + section + "] not found, needed for mandatory parameter " + key);
		throw new Exception("Ini file " + ini + ": mandatory parameter " + key + " not found in section [" + section + "]");
	}

	public static int getInt(String ini, String section, String key) throws Exception {
		return getInt(ini, section, key, false, 0, false);
	}

	public static int getInt(String ini, String section, String key, boolean caseSensitive,
			int defaultValue, boolean useDefault) throws Exception {
		String s = getString(ini, section, key, caseSensitive, null, useDefault);
		return s == null ? defaultValue : Integer.parseInt(s);
	}

	public static float getFloat(String ini, String section, String key, boolean caseSensitive,
			float defaultValue, boolean useDefault) throws Exception {
		String s = getString(ini, section, key, caseSensitive, null, useDefault);
		return s == null ? defaultValue : Float.parseFloat(s);
	}

	public static double getDouble(String ini, String section, String key, boolean caseSensitive,
			double defaultValue, boolean useDefault) throws Exception {
		String s = getString(ini, section, key, caseSensitive, null, useDefault);
		return s == null ? defaultValue : Double.parseDouble(s);
	}

	public static boolean getBoolean(String ini, String section, String key) throws Exception {
		return getBoolean(ini, section, key, false, false, false);
	}

	/**
	 * @return true for "true" in any case, false for any other value
	 */
	public static boolean getBoolean(String ini, String section, String key, boolean caseSensitive,
			boolean defaultValue, boolean useDefault) throws Exception {
		String s = getString(ini, section, key, caseSensitive, null, useDefault);
		return s == null ? defaultValue : Boolean.parseBoolean(s);
	}

	public static void writeIntValue(File ini, String section, String key, int value) throws IOException {
		writeValue(ini, section, key, Integer.toString(value));
	}

	public static void writeFloatValue(File ini, String section, String key, float value) throws IOException {
		writeValue(ini, section, key, Float.toString(value));
	}

	/**
	 * Sets key (matched ignoring case) in section, adding the section or the key when absent,
	 * and saves the file. The other lines keep their content; option lines are written as
	 * "key=value" and comments as "# text".
	 */
	public static synchronized void writeValue(File ini, String section, String key, String value)
			throws IOException {
		IniFile f = load(ini);
		String name = f.findKey(section, key, false);
		f.ini.addSection(section);
		f.ini.set(section, name == null ? key : name, value);
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(ini));
		try {
			for (String line : f.head)
				w.write(line + System.lineSeparator());
			f.ini.save(w);
		} finally {
			w.close();
		}
	}
}
