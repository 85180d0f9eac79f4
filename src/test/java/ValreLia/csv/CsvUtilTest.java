/*
 * Tests CsvUtil. Rows written by writeFieldsToCsvOut must read back whole and in order through the
 * readers from splitCSVReader, and letters of more than one byte must survive the round trip.
 */
package ValreLia.csv;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvUtilTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@Test
	public void writesRowsThatSplitBackIntoWholeRows() throws Exception {
		File f=tmp.newFile("rows.csv");
		List<List<String>> rows=new ArrayList<List<String>>();
		try (OutputStream os=new FileOutputStream(f)) {
			for (int i=0; i<10; i++) {
				// rows of growing length, so the parts' edges fall inside rows
				String[] row={"r"+i, "x;\""+"y".repeat(i)};
				CsvUtil.writeFieldsToCsvOut(row, os);
				rows.add(Arrays.asList(row));
			}
		}
		// Every field is quoted and fields are separated by ';'. An inner quote is doubled, and
		// each row ends with a line feed.
		assertTrue(Files.readString(f.toPath()).startsWith("\"r0\";\"x;\"\"\"\n\"r1\";\"x;\"\"y\"\n"));

		CSVReader[] parts=CsvUtil.splitCSVReader(f, ';', 3);
		List<List<String>> back=new ArrayList<List<String>>();
		for (CSVReader part : parts) {
			int before=back.size();
			String[] row;
			while ((row=part.readNext())!=null)
				back.add(Arrays.asList(row));
			// Each of the three parts must yield at least one row.
			assertTrue(back.size()>before);
		}
		// Reading the parts in order must give exactly the rows written, with none lost, cut or
		// repeated.
		assertEquals(rows, back);
	}

	@Test
	public void readsLettersOfMoreThanOneByteWhole() throws Exception {
		File f=tmp.newFile("letters.csv");
		String[] row={"città", "però"};
		try (OutputStream os=new FileOutputStream(f)) {
			CsvUtil.writeFieldsToCsvOut(row, os);
		}
		// as the platform's charset writes them
		String[] written={new String(row[0].getBytes()), new String(row[1].getBytes())};
		// Split into a single part, the file must read back as exactly one row.
		CSVReader part=CsvUtil.splitCSVReader(f, ';', 1)[0];
		assertArrayEquals(written, part.readNext());
		assertNull(part.readNext());
	}
}
