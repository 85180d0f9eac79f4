/*
 * Consumer base that writes each produced item as one CSV record to a caller-owned stream. A
 * subclass converts the item into a String[] using the IObjConverter. Each field then goes through
 * objToString, and CsvUtil writes the record.
 */
package pattern.loop;

import ValreLia.csv.CsvUtil;

import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;

import myOracle.IObjConverter;

public abstract class ToGenericCsvConsumer<TSource> extends Consumer<TSource, String[]> {

    private IObjConverter sql;
    /**
     * Holds the value returned by the previous write and passes it back as the size argument; 1024
     * is used before the first row.
     */
    private int lastRowSize = -1;
    private OutputStream os;

    public ToGenericCsvConsumer(BlockingQueue<QueueObject<TSource>> queue, boolean stopOnError, IObjConverter sql, OutputStream os) {
        super(queue, stopOnError);
        this.sql = sql;
        this.os = os;
    }

    protected abstract String[] convertProducedObject(TSource s,IObjConverter sql) throws Exception;

    @Override
    public void onEnd() throws Exception {
        //the stream is not closed here
    }

    @Override
    protected String[] convertProducedObject(TSource s) throws Exception {
        return convertProducedObject(s,sql);
    }

    @Override
    protected void onRow(String[] row) throws Exception {
        String[] cvsFields = new String[row.length];
        for (int i = 0; i < cvsFields.length; i++) {
            // Fields are already Strings but still pass through objToString, so the converter's
            // string handling applies to every field.
            cvsFields[i] = sql.objToString(row[i]);
        }
        lastRowSize = CsvUtil.writeFieldsToCsvOut(cvsFields,os,lastRowSize == -1 ? 1024 : lastRowSize);
    }
}
