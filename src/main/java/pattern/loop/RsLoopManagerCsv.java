package pattern.loop;

import ValreLia.csv.CsvUtil;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

import myOracle.ASql;
import myOracle.IObjConverter;

/**
 * Writes the rows of a query to os in CSV format, optionally preceded by a row of column names.
 * The stream is not closed.
 */
public class RsLoopManagerCsv extends RsLoopManager {

	private boolean includeColumnNames;
	private OutputStream os;

	public RsLoopManagerCsv(ASql sql, int consumersCount, boolean stopOnConsumerError, boolean includeColumnNames, Connection c, String q, Object[] params, OutputStream os) {
		super(sql, consumersCount, stopOnConsumerError, c, q, params);
		this.includeColumnNames = includeColumnNames;
		this.os = os;
	}

	@Override
	protected void onColumnNamesAvailable(String[] cols) throws Exception {
		// Called by open(), before any consumer runs, so the names come first
		if (includeColumnNames) {
			CsvUtil.writeFieldsToCsvOut(cols, os);
		}
	}

	@Override
	protected Consumer buildConsumer(BlockingQueue<QueueObject<Vector<Object>>> queue, boolean stopOnError) {
		return new ToGenericCsvConsumer<Vector<Object>>(queue, stopOnError, sql, os) {

			@Override
			protected String[] convertProducedObject(Vector<Object> row, IObjConverter sql) throws Exception {
				String[] result = new String[row.size()];
				for (int i = 0; i < result.length; i++) {
					// A SQL NULL becomes an empty field
					String s = sql.objToString(row.elementAt(i));
					result[i] = s == null ? "" : s;
				}
				return result;
			}
		};
	}
}
