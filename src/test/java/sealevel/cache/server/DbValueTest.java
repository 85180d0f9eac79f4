/*
 * Checks that a DbValue tells "no row selected" apart from "null selected" for MyCast.objToDoubl,
 * with the values read through H2Sql from an in-memory H2 database.
 */
package sealevel.cache.server;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import myOracle.ASql;
import myOracle.ENoRowsReturnedException;
import myOracle.H2Sql;
import myOracle.MyCast;

public class DbValueTest {

	@Test
	public void holdsAQueryValueForMyCast() throws Exception {
		ASql sql=new H2Sql();
		Connection c=DriverManager.getConnection("jdbc:h2:mem:dbvalue");
		DbValue v=new DbValue();
		// A DbValue with no value set counts as no row, so converting it throws even though a
		// default is given.
		assertTrue(v.isNoRowsSelected());
		assertThrows(ENoRowsReturnedException.class, () -> MyCast.objToDoubl(v, -1, true));

		v.setValue(sql.getSingleObjectFromDb("select cast(null as decimal)", null, c));
		assertTrue(v.isNull());
		assertFalse(v.isNoRowsSelected());
		// A null value from a real row takes the default, -1.
		assertEquals(-1, MyCast.objToDoubl(v, -1, true), 0);

		v.setValue(sql.getSingleObjectFromDb("select 2.5", null, c));
		assertEquals(2.5, MyCast.objToDoubl(v), 0);
	}
}
