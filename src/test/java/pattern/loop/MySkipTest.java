package pattern.loop;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MySkipTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	private String parts(String text, int parts, char endLine) throws Exception {
		File f=tmp.newFile();
		Files.writeString(f.toPath(), text);
		String result="";
		for (MySkip.FileToken t : MySkip.splitFile(f, parts, endLine))
			result+=t.getSeek()+"+"+t.getLen()+" ";
		return result;
	}

	@Test
	public void partsEndWhereLinesEnd() throws Exception {
		assertEquals("0+4 4+5 ", parts("aaa\rb\rcc\r", 3, '\r'));
		// fewer characters than parts, and a last line of one character
		assertEquals("0+2 ", parts("a\n", 3, '\n'));
		assertEquals("0+2 2+1 ", parts("a\nb", 2, '\n'));
		// the remainder of the division goes to the last part, never to a part beyond those asked
		assertEquals("0+3 3+3 6+4 ", parts("aa\naa\naa\na", 3, '\n'));
	}
}
