package testutil;

import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.IOException;

/** Whether this process still holds a file open, read from its descriptors in /proc/self/fd. */
public class OpenFiles {

	/** No descriptor points at f; the count of descriptors is no measure, other threads open their own. */
	public static void assertClosed(File f) throws IOException {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(f.getCanonicalFile(), fd.getCanonicalFile());
		}
	}
}
