/*
 * Runs ASql's query helpers through H2Sql on an in-memory H2 table of two rows, where row 2 holds
 * only nulls. The tests cover single values, missing rows and null values, whole columns, typed
 * binding with error codes to ignore, large and exact values, new ids, equal search queries, and
 * the closing of statements when a query fails.
 */
package myOracle;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import ValreLia.EWrapException;

public class ASqlTest {

	/**
	 * One H2Sql shared by all tests, together with the single connection c.
	 */
	private static ASql sql=new H2Sql();
	private static Connection c;

	@BeforeClass
	public static void db() throws Exception {
		// A fixed US locale keeps the number and date text that the asserts compare from changing
		// with the machine's locale.
		Locale.setDefault(Locale.US);
		// Without DB_CLOSE_DELAY the in-memory database lives only while a connection is open, so
		// c has to stay open for the whole class.
		c=DriverManager.getConnection("jdbc:h2:mem:asql");
		c.createStatement().execute("create table t(id int primary key, name varchar(20), v decimal(10,3), f double, d date, ts timestamp)");
		c.createStatement().execute("insert into t values (1, 'a', 1.5, 2.5, date '2020-01-02', timestamp '2020-01-02 03:04:05'), (2, 'b', null, null, null, null)");
	}

	@Test
	public void singleValues() throws Exception {
		Object[] one={1};
		assertEquals("a", sql.getString("select name from t where id=?", one, c));
		// The decimal(10,3) value 1.500 comes back as "1.5", with its trailing zeros dropped.
		assertEquals("1.5", sql.getString("select v from t where id=?", one, c));
		// A null parameter array binds nothing.
		assertEquals(2, sql.getInt("select count(*) from t", null, c));
		assertEquals(2L, sql.getLong("select max(id) from t", null, c));
		assertEquals(2.5, sql.getDouble("select f from t where id=?", one, c), 0);
		assertEquals(Date.valueOf("2020-01-02"), sql.getDate(c, "select d from t where id=?", one));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), sql.getTimestamp(c, "select ts from t where id=?", one));
	}

	@Test
	public void noRowOrNullValue() throws Exception {
		Object[] two={2};
		// A query that returns no row throws ENoRowsReturnedException rather than returning null.
		assertThrows(ENoRowsReturnedException.class, () -> sql.getString("select name from t where id=?", new Object[]{9}, c));
		assertNull(sql.getString("select v from t where id=?", two, c));
		// A null value asked for as a double throws the same exception that no row does.
		assertThrows(ENoRowsReturnedException.class, () -> sql.getDouble("select v from t where id=?", two, c));
		assertTrue(sql.queryHasValue(c, "select 1 from t where id=?", two));
		assertFalse(sql.queryHasValue(c, "select 1 from t where id=?", new Object[]{9}));
	}

	@Test
	public void columns() throws Exception {
		assertEquals(Arrays.asList("a", "b"), sql.getColumnAsObjectFromDb(c, "select name from t order by id", null));
		assertArrayEquals(new String[]{"1.5", null}, sql.getColumnAsStringArrFromDb(c, "select v from t order by id", null));
		// The last two arguments turn a null into -1, as the f column shows on the next line.
		assertArrayEquals(new double[]{1, 2}, sql.getColumnAsDoubleArrFromDb(c, "select id from t order by id", null, -1, true), 0);
		assertArrayEquals(new double[]{2.5, -1}, sql.getColumnAsDoubleArrFromDb(c, "select f from t order by id", null, -1, true), 0);
		assertEquals(Arrays.asList(2, "b"), sql.getFirstColumnsAsObjectFromDb(c, "select id, name from t where id>? order by id", new Object[]{1}));
		// No row gives null, not an empty list.
		assertNull(sql.getFirstColumnsAsObjectFromDb(c, "select id from t where id>?", new Object[]{9}));
		// H2 reports unquoted column names in upper case.
		assertEquals(Arrays.asList("ID", "NAME"), sql.getColumnNames(c, "select id, name from t", null));
		assertArrayEquals(new Integer[]{Types.INTEGER, Types.DATE}, sql.getColumnTypes(c, "select id, d from t", null));
	}

	@Test
	public void executeBindsTypedParamsAndIgnoresListedErrors() throws Exception {
		c.createStatement().execute("create table e(id int primary key, name varchar(20), d date)");
		java.util.Date day=new SimpleDateFormat("yyyy-MM-dd").parse("2021-03-04");
		String ins="insert into e values (?, ?, ?)";
		// The third value is a java.util.Date; the type array binds it as DATE, and execute
		// returns 1, the count of inserted rows.
		assertEquals(1, sql.execute(c, ins, new Object[]{3, "c", day}, null, false, new Integer[]{Types.INTEGER, Types.VARCHAR, Types.DATE}));
		assertEquals(Arrays.asList(3, "c", Date.valueOf("2021-03-04")), sql.getFirstColumnsAsObjectFromDb(c, "select * from e", null));

		Object[] again={3, "d", null};
		// Inserting key 3 again with no ignored codes throws EWrapException.
		assertThrows(EWrapException.class, () -> sql.execute(c, ins, again, null, false));
		// 23505 is H2's code for a duplicate key
		assertEquals(-1, sql.execute(c, ins, again, new int[]{23505}, false));
		assertEquals(1, sql.getInt("select count(*) from e", null, c));
	}

	@Test
	public void wholeValues() throws Exception {
		// 12345678901234567 has more digits than a double holds exactly (as a double it is
		// 12345678901234568), so the value must be read as text in full.
		assertEquals("12345678901234567", sql.getString("select cast(12345678901234567 as decimal(20))", null, c));
		byte[] data=new byte[300000];
		for (int i=0; i<data.length; i++)
			data[i]=(byte) (i%251+1);
		c.createStatement().execute("create table b(id int, b blob)");
		sql.execute(c, "insert into b values (1, ?)", new Object[]{sql.bLobBuild(c, data)}, null, false);
		assertArrayEquals(data, sql.bLobGetAsBytes(c, "select b from b", null));
	}

	@Test
	public void newIdOfAnEmptyTableIsOne() throws Exception {
		c.createStatement().execute("create table n(id int)");
		// The table has no rows, so there is no max and the new id is 1.
		assertEquals(1, sql.getNewIdFromTableMax(c, "PUBLIC", "N"), 0);
	}

	@Test
	public void searchesWithANullValueAreEqual() throws Exception {
		Object[] none={null};
		// Two searches built from the same arguments, one of them a null value, must be equal.
		assertEquals(sql.getQueryAndParamsForSearch("select * from t", new String[]{"id"}, new Object[0], new String[]{"name"}, none, null),
			sql.getQueryAndParamsForSearch("select * from t", new String[]{"id"}, new Object[0], new String[]{"name"}, none, null));
	}

	@Test
	public void failedQueriesCloseTheirStatement() throws Exception {
		List<Statement> made=new ArrayList<Statement>();
		// Every statement the connection creates, prepared ones included, is recorded so that its
		// closing can be checked afterwards.
		Connection noting=(Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Connection.class}, (p, m, a) -> {
			Object r=m.invoke(c, a);
			if (r instanceof Statement) made.add((Statement) r);
			return r;
		});
		// Two parameters for one placeholder make the bind fail after the statement has already
		// been made.
		Object[] tooMany={1, 2};
		assertThrows(EWrapException.class, () -> sql.getSingleObjectFromDb("select name from t where id=?", tooMany, noting));
		assertThrows(EWrapException.class, () -> sql.getColumnNames(noting, "select name from t where id=?", tooMany));
		assertThrows(EWrapException.class, () -> sql.queryHasValue(noting, "select name from t where id=?", tooMany));
		// Each of the three calls made exactly one statement, and each one must be closed despite
		// the failure.
		assertEquals(3, made.size());
		for (Statement s : made)
			assertTrue(s.isClosed());
	}
}
