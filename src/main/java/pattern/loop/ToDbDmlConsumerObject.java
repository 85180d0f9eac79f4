package pattern.loop;

import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

import myOracle.ASql;

/**
 * Runs the DML statement q once for every row of a result set, the column values of the row
 * being its params in column order.
 */
public class ToDbDmlConsumerObject extends ToDbDmlConsumer<Vector<Object>> {

	public ToDbDmlConsumerObject(BlockingQueue<QueueObject<Vector<Object>>> queue, boolean stopOnError, Connection c, ASql sq, String q, Integer[] paramTypes, int commitFreq) {
		super(queue, stopOnError, c, commitFreq, sq, paramTypes, q);
	}

	@Override
	protected Vector<Object> convertProducedObject(Vector<Object> row) {
		return row;
	}

	@Override
	protected ParamsAndOkToGo getParams(Vector<Object> row) {
		return new ParamsAndOkToGo(row.toArray(), true);
	}

	@Override
	protected void onUpdateCount(Vector<Object> row, int updateCount) {
	}
}
