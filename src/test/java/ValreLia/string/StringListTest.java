/*
 * Tests StringList's loading of lines from a file and its grouping of lines by blank lines.
 */
package ValreLia.string;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.OpenFiles;

public class StringListTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@Test
	public void loadsTheLinesAndClosesTheFile() throws Exception {
		File f=tmp.newFile("lines.txt");
		Files.write(f.toPath(), "one\ntwo\n".getBytes());
		assertEquals(Arrays.asList("one", "two"), new StringList(f));
		// The file the constructor read must be closed once its lines are loaded.
		OpenFiles.assertClosed(f);
	}

	@Test
	public void groupsByBlankLinesKeepingTheLastLine() {
		StringList sl=new StringList(new String[]{"a", "b", "", "c"});
		Vector<?> groups=sl.toVectorOfStringListTokenizedByNewLine();
		// A blank line starts a new group and stays as that group's first line. The last group is
		// kept even though no blank line ends it.
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("", "c")), groups);
	}
}
