/*
 * Consumer base that runs one DML statement per row through ASql on a connection this consumer
 * owns. Subclasses turn a row into parameters with a go flag, and receive the update count.
 * Commits are requested every so many rows, and onEnd commits the rest.
 */
package pattern.loop;

import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

import myOracle.ASql;

public abstract class ToDbDmlConsumer<TSource> extends Consumer<TSource, Vector<Object>> {

    private Connection c;
    /**
     * Rows executed since commit was last passed as true.
     */
    private int uncommitCount = 0;
    private int commitFreq;
    private ASql sq;
    private Integer[] paramTypes;
    private String q;

    protected class ParamsAndOkToGo {

        private Object[] params;
        private boolean go;

        public ParamsAndOkToGo(Object[] params, boolean go) {
            this.params = params;
            this.go = go;
        }

        public Object[] getParams() {
            return params;
        }

        public boolean isGo() {
            return go;
        }
    }

    public ToDbDmlConsumer(BlockingQueue<QueueObject<TSource>> queue, boolean stopOnError, Connection c, int commitFreq, ASql sq, Integer[] paramTypes, String q) {
        super(queue, stopOnError);
        this.c = c;
        this.commitFreq = commitFreq;
        this.sq = sq;
        this.paramTypes = paramTypes;
        this.q = q;
    }

    @Override
    public void onEnd() throws Exception {
        // Commits whatever is still uncommitted, then closes the connection, which this consumer
        // owns, even when the commit fails.
        try {
            c.commit();
        } finally {
            c.close();
        }
    }

    protected abstract ParamsAndOkToGo getParams(Vector<Object> row) throws Exception;

    protected abstract void onUpdateCount(Vector<Object> row, int updateCount) throws Exception;

    @Override
    protected void onRow(Vector<Object> row) throws Exception {
        ParamsAndOkToGo paramsAndOkToGo = getParams(row);
        // Rows with go false are not executed and do not count toward the commit interval.
        if (paramsAndOkToGo.isGo()) {
            Object[] pars = paramsAndOkToGo.getParams();
            boolean commit = false;
            // With commitFreq 3, rows 1 to 3 raise the count to 3 and pass commit false; row 4
            // sees 3 >= 3, passes true and resets to 0. So commit goes every commitFreq + 1 rows,
            // and never when commitFreq <= 0.
            if (uncommitCount >= commitFreq && commitFreq > 0) {
                commit = true;
                uncommitCount = 0;

            } else {
                uncommitCount++;
            }

            //parametri per insert

            int updateCount = sq.execute(c, q, pars, null, commit, paramTypes);
            // Receives whatever sq.execute returns for this row.
            onUpdateCount(row, updateCount);
        }

    }
}
