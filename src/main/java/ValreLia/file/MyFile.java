package ValreLia.file;

import java.io.File;

/**
 * Small helpers about files and the file system
 */
public class MyFile {

	/**
	 * The current working directory of the JVM (property user.dir)
	 */
	public static String getUserDir() {
		return System.getProperty("user.dir");
	}

	/**
	 * The separator between the parts of a path on this system ("/" or "\")
	 */
	public static String getFileSeparator() {
		return File.separator;
	}

	/**
	 * The name of the file, without its directories and without its extension:
	 * "/tmp/out.zip" gives "out". A name with no dot is given whole.
	 */
	public static String namGetLeftSideOfFileName(String fileName) {
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? name : name.substring(0, dot);
	}
}
