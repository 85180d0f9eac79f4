package myOracle;

import ValreLia.file.MyFile;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pattern.loop.RsLoopManagerCsv;
import pattern.loop.RsLoopManagerTablePipe;
import pattern.loop.RsLoopManagerVector;

/**
 * Utilities that loop over the result set of a query and export its rows
 */
public class ResultSetLooper {

	/**
	 * Put a zipped CSV resultset to a zipped CSV file
	 * 
	 * @param zipFileName
	 *            (*.zip format, create zip file if not exist) The entry in
	 *            the zipped file is named after the zip file name, with a
	 *            .csv extension
	 * @throws Exception
	 */
	public static void resultSetToZippedCsv(ASql sql, Connection c, String q,
			Object[] params, boolean includeColumnNames, String zipFileName,
			int consumersCount) throws Exception {
		// FileOutputStream replaces an existing file of that name.
		FileOutputStream fosZip = new FileOutputStream(zipFileName);
		ZipOutputStream zout = new ZipOutputStream(fosZip);
		zout.setLevel(Deflater.BEST_COMPRESSION);

		// The entry is the left side of the zip file name plus ".csv".
		String entryName = MyFile.namGetLeftSideOfFileName(zipFileName) + ".csv";

		ZipEntry entry = new ZipEntry(entryName);
		zout.putNextEntry(entry);
		OutputStream os = zout;
		try {
			resultSetToCsv(sql, c, q, params, includeColumnNames, os, consumersCount);
		} finally {
			// Closing the zip stream also finishes the archive and closes the file stream beneath
			// it, even when the export fails.
			os.close();
		}
	}

	/**
	 * Export a result set to the csv file format
	 * 
	 * @param fileName
	 *            (typically *.csv format)
	 * @throws Exception
	 */
	public static void resultSetToCsv(ASql sql, Connection c, String q,
			Object[] params, boolean includeColumnNames, String fileName,
			int consumersCount) throws Exception {
		// The stream opened here is closed in the finally block whether the export succeeds or
		// fails.
		FileOutputStream os = new FileOutputStream(fileName);
		try {
			resultSetToCsv(sql, c, q, params, includeColumnNames, os, consumersCount);
		} finally {
			os.close();
		}
	}

	/**
	 * Copies the result of a query on the source connection to a table on the
	 * destination connections
	 * 
	 * @param sqlSource
	 *            A ASql instance for the Connection cSource
	 * @param cSource
	 *            The source open Connection
	 * @param q
	 *            The SELECT query
	 * @param params
	 *            The SELECT params in case of PrepareStatement
	 * @param cDest
	 *            An Connection array, one different Connection for every
	 *            consumer
	 * @param sqDest
	 *            An ASql array, one for every Connection in the cDest array
	 * @param ownerDest
	 *            The owner (username) of the destination table
	 * @param ownerTable
	 *            The destination table
	 * @param destColumnTypes
	 *            Optional column types of the destination table
	 * @param commitFreq
	 *            The number of rows imported by each consumer before a commit
	 * @throws Exception
	 */
	public static void resultSetToExternalTable(ASql sqlSource,
			Connection cSource, String q, Object[] params, Connection[] cDest,
			ASql[] sqDest, String ownerDest, String ownerTable,
			Integer[] destColumnTypes, int commitFreq) throws Exception {
		// One consumer is started per destination connection, so cDest and sqDest must have the
		// same length and match by position.
		RsLoopManagerTablePipe l = new RsLoopManagerTablePipe(sqlSource,
				cDest.length, true, cSource, q, params, cDest, sqDest,
				ownerDest, ownerTable, destColumnTypes, commitFreq);
		l.loop();
	}

	/**
	 * Export a result set in csv format to the passed stream
	 */
	public static void resultSetToCsv(ASql sql, Connection c, String q,
			Object[] params, boolean includeColumnNames, OutputStream os, 
			int consumersCount) throws Exception {
		RsLoopManagerCsv l = new RsLoopManagerCsv(sql, consumersCount, true,
				includeColumnNames, c, q, params, os);
		l.loop();
	}

	/**
	 * Mapping of a ResultSetToObject. Usually used to retrieve column values
	 * from a database
	 * 
	 * @param includeColumnNames
	 *            The returned vector will include the column names also
	 * @return The rows of the result set, each as a vector of column values
	 */
	public static Vector<Vector<Object>> getColumnsAsObjectFromDb(ASql sql, Connection c,
			String q, Object[] pars, boolean includeColumnNames)
			throws Exception {
		// A single consumer collects every row in memory and returns them.
		RsLoopManagerVector l = new RsLoopManagerVector(sql, 1, true,
				includeColumnNames, c, q, pars);
		l.loop();
		return l.getRows();
	}

	/**
	 * See getColumnsAsObjectFromDb(ASql sql, Connection c, String q, Object[]
	 * pars, boolean includeColumnNames). Here we
	 * assume that includeColumnNames==false
	 */
	public static Vector<Vector<Object>> getColumnsAsObjectFromDb(ASql sql, Connection c,
			String q, Object[] pars) throws Exception {
		return getColumnsAsObjectFromDb(sql, c, q, pars, false);
	}
}
