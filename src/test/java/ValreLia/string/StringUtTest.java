/*
 * Tests StringUt's formatting of byte sizes and its loading of a file as text.
 */
package ValreLia.string;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.OpenFiles;

public class StringUtTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@Test
	public void sizesFromOneTerabyteUpAreInTerabytes() {
		// 2 × 1024⁴ bytes is exactly two terabytes, written with the unit Tb.
		assertEquals("2Tb", StringUt.getBytesAutoSized(2*Math.pow(1024, 4)));
	}

	@Test
	public void loadsWholeCharactersAcrossChunksAndClosesTheFile() throws Exception {
		// the two-byte character spans bytes 1023 and 1024, across the first 1024-byte chunk
		String text="a".repeat(1023)+"\u00e8 end";
		File f=tmp.newFile("text.txt");
		// Written with the platform charset; the character straddles the chunk edge only where
		// that charset encodes è in two bytes.
		Files.write(f.toPath(), text.getBytes());
		assertEquals(text, StringUt.loadStringFromFile(f.getPath()));
		OpenFiles.assertClosed(f);
	}
}
