package myOracle;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The ASql a caller hands in for an H2 database: H2's values need no text form of their own.
 */
public class H2Sql extends ASql {

	public void bLobClose(Blob lob) throws SQLException {
		lob.free();
	}

	protected String sonObjToString(Object o, int maximumFractionDigits) {
		return null;
	}

	public Blob bLobBuild(Connection c, byte[] data) throws SQLException {
		Blob b=c.createBlob();
		b.setBytes(1, data);
		return b;
	}
}
