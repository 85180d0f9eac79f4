/*
 * Runs ResultSetLooper over an H2 in-memory table: rows into lists with an optional header, plain
 * and zipped CSV, and copying rows into another table through several connections, committing
 * every two rows. The last test checks that a bad query, a missing target table and a row that
 * fails while rows are fetched all throw to the caller.
 */
package myOracle;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultSetLooperTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the database alive across connections, which the tests need because
	 * they open more connections to the same database.
	 */
	private static final String URL="jdbc:h2:mem:looper;DB_CLOSE_DELAY=-1";
	private static ASql sql=new H2Sql();
	private static Connection c;

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@BeforeClass
	public static void db() throws Exception {
		Locale.setDefault(Locale.US);
		c=DriverManager.getConnection(URL);
		c.createStatement().execute("create table src(id int, name varchar(20), v decimal(10,3), d date)");
		// The rows hold a semicolon, a double quote, nulls and a three-place decimal, so that the
		// CSV quoting and the number text get checked.
		c.createStatement().execute("insert into src values (1, 'a;b', 1.5, date '2020-01-02'), (2, 'q\"uote', null, null), (3, null, 2.25, null)");
	}

	@Test
	public void toVectorsWithColumnNames() throws Exception {
		// With true, the first list holds the column names; only ids 2 and 3 match the id>=2
		// filter.
		assertEquals(Arrays.asList(Arrays.asList("ID", "NAME"), Arrays.asList(2, "q\"uote"), Arrays.asList(3, null)),
			ResultSetLooper.getColumnsAsObjectFromDb(sql, c, "select id, name from src where id>=? order by id", new Object[]{2}, true));
	}

	@Test
	public void toCsvPlainAndZipped() throws Exception {
		File f=new File(tmp.getRoot(), "out.csv");
		ResultSetLooper.resultSetToCsv(sql, c, "select id, name, v, d from src order by id", null, true, f.getPath(), 1);
		// Each field is quoted and separated by a semicolon, an inner quote is doubled, a null
		// becomes "", and 1.500 is written as 1.5.
		assertEquals("\"ID\";\"NAME\";\"V\";\"D\"\n\"1\";\"a;b\";\"1.5\";\"2020-01-02\"\n\"2\";\"q\"\"uote\";\"\";\"\"\n\"3\";\"\";\"2.25\";\"\"\n",
			Files.readString(f.toPath()));

		File z=new File(tmp.getRoot(), "rows.zip");
		// Writes no header; the single entry in the archive is named rows.csv after the zip file.
		ResultSetLooper.resultSetToZippedCsv(sql, c, "select id from src order by id", null, false, z.getPath(), 1);
		try (ZipFile zf=new ZipFile(z)) {
			assertEquals("\"1\"\n\"2\"\n\"3\"\n", new String(zf.getInputStream(zf.getEntry("rows.csv")).readAllBytes()));
		}
	}

	@Test(timeout=30000)
	public void pipeCommitsEveryRowIncludingTheLast() throws Exception {
		c.createStatement().execute("create table dst(id int, name varchar(20), v decimal(10,3), d date)");
		Connection[] dest={DriverManager.getConnection(URL), DriverManager.getConnection(URL)};
		// Without autocommit, only the looper's commits store rows, so the comparison below also
		// proves that the last commit was made.
		for (Connection d : dest)
			d.setAutoCommit(false);
		// commit every 2 rows: with 3 rows over 2 consumers only the final commits store them; the
		// nulls need the column types
		ResultSetLooper.resultSetToExternalTable(sql, c, "select * from src", null, dest, new ASql[]{sql, sql}, "PUBLIC", "DST",
			new Integer[]{Types.INTEGER, Types.VARCHAR, Types.DECIMAL, Types.DATE}, 2);
		// read through another session, which sees committed rows only
		assertEquals(ResultSetLooper.getColumnsAsObjectFromDb(sql, c, "select * from src order by id", null),
			ResultSetLooper.getColumnsAsObjectFromDb(sql, c, "select * from dst order by id", null));
		// The looper closes the destination connections it was given.
		assertTrue(dest[0].isClosed() && dest[1].isClosed());
	}

	@Test(timeout=30000)
	public void failuresReachTheCaller() throws Exception {
		// A column that does not exist fails before any row is read.
		assertThrows(Exception.class, () -> ResultSetLooper.getColumnsAsObjectFromDb(sql, c, "select nope from src", null));
		// more rows than the loop's queue holds, into a table that is not there
		assertThrows(Exception.class, () -> ResultSetLooper.resultSetToExternalTable(sql, c, "select x from system_range(1, 1500)", null,
			new Connection[]{DriverManager.getConnection(URL)}, new ASql[]{sql}, "PUBLIC", "NOSUCH", null, 10));
		// a row that fails while the rows are fetched
		Connection lazy=DriverManager.getConnection(URL);
		// Lazy execution makes H2 compute rows as they are fetched, so the division by zero at
		// x=1400 happens in the middle of the loop.
		lazy.createStatement().execute("set lazy_query_execution true");
		assertThrows(Exception.class, () -> ResultSetLooper.getColumnsAsObjectFromDb(sql, lazy, "select 1/(x-1400) from system_range(1, 1500)", null));
	}
}
