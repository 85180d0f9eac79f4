package pattern.loop;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

import myOracle.ASql;

/**
 * Collects the rows of a query in memory, each row a Vector of column values; with
 * includeColumnNames the first row holds the column names.
 */
public class RsLoopManagerVector extends RsLoopManager {

	private boolean includeColumnNames;
	private Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

	public RsLoopManagerVector(ASql sql, int consumersCount, boolean stopOnConsumerError, boolean includeColumnNames, Connection c, String q, Object[] params) {
		super(sql, consumersCount, stopOnConsumerError, c, q, params);
		this.includeColumnNames = includeColumnNames;
	}

	@Override
	protected void onColumnNamesAvailable(String[] cols) throws Exception {
		// Called by open(), before any consumer runs, so the names are the first row
		if (includeColumnNames) {
			rows.add(new Vector<Object>(Arrays.asList(cols)));
		}
	}

	@Override
	protected Consumer buildConsumer(BlockingQueue<QueueObject<Vector<Object>>> queue, boolean stopOnError) {
		return new ToVectorConsumer<Vector<Object>>(queue, stopOnError, rows) {

			@Override
			protected Vector<Object> convertProducedObject(Vector<Object> row) {
				return row;
			}

			@Override
			protected void onEnd() {
			}
		};
	}

	public Vector<Vector<Object>> getRows() {
		return rows;
	}
}
