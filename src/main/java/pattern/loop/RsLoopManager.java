/*
 * Runs one parameterized query and feeds its rows, as Vector<Object>, through LoopManager's
 * producer/consumer loop. LoopManager.loop calls open first, which executes the query and passes
 * the column names to the subclass; buildProducers then wraps the result set in a single
 * RsProducer, and close shuts it afterwards.
 */
package pattern.loop;

import ValreLia.EWrapException;
import ValreLia.string.StringUt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import myOracle.ASql;
import myOracle.MyQuery;

public abstract class RsLoopManager extends LoopManager<Vector<Object>> {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(RsLoopManager.class.getName());
	private Connection c;
	private String q;
	private Object[] params;
	private ResultSet rs;
	protected ASql sql;
	private int columnCount;

	public RsLoopManager(final ASql sql, final int consumersCount, final boolean stopOnConsumerError, final Connection c, final String q, final Object[] params)
	{
		super(consumersCount, stopOnConsumerError);
		this.c = c;
		this.q = q;
		this.sql = sql;
		this.params = params;
	}

	/**
	 * Here you can get column names
	 */
	protected abstract void onColumnNamesAvailable(String[] cols) throws Exception;

	@Override
	protected void close() throws Exception
	{
		// Reached only after open has succeeded, from the finally block in LoopManager.loop.
		ASql.closeResultSet(rs);
	}

	@Override
	public void loop() throws Exception
	{
		try
		{
			super.loop();
		}
		catch (Exception ex)
		{
			// Failures from open arrive already wrapped with driver details and get wrapped a
			// second time here.
			throw new EWrapException("Query:\r\n" + q + "\r\nParams:\r\n" + StringUt.objArrToString(params), ex);
		}
	}

	@Override
	protected void open() throws Exception
	{
		logger.fine("Executing open");
		PreparedStatement st = null;
		try
		{
			st = c.prepareStatement(q, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			MyQuery.bindParams(sql, params, st);
			rs = st.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			columnCount = rsmd.getColumnCount();
			String[] cols = new String[columnCount];
			// JDBC column indexes are 1-based, hence the shift into the 0-based array.
			for (int i = 1; i <= columnCount; i++)
			{
				cols[i - 1] = rsmd.getColumnName(i);
			}
			onColumnNamesAvailable(cols);
		}
		catch (Exception ex)
		{
			// The statement is closed only on failure; on success it stays open, because closing
			// it would also close rs.
			if (st != null) st.close();
			Exception e = new EWrapException("Driver " + c.getMetaData().getDriverVersion() + "\r\nThe DBMS is "
			        + c.getMetaData().getDatabaseProductVersion() + "\r\nQuery:\r\n" + q + "\r\n\r\nParams:\r\n"
			        + StringUt.objArrToString(params), ex);

			throw e;
		}
	}

	/**
	 * Builds a single producer reading the result set
	 */
	@Override
	protected Producer[] buildProducers(final BlockingQueue<QueueObject<Vector<Object>>> queue)
	{
		// rs and columnCount are already set, because loop calls open before buildProducers.
		return new Producer[]{new RsProducer(queue, columnCount, rs)};
	}

	public BlockingQueue createQueue()
	{
		return new LinkedBlockingQueue();
	}
}
