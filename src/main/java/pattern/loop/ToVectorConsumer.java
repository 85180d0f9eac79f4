/*
 * Consumer base that appends each converted row to a Vector supplied by the caller and shared by
 * all consumers; subclasses provide the conversion.
 */
package pattern.loop;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;

public abstract class ToVectorConsumer<TSource> extends Consumer<TSource, Vector<Object>> {

    private Vector<Vector<Object>> rows;

    public ToVectorConsumer(BlockingQueue<QueueObject<TSource>> queue, boolean stopOnError, Vector<Vector<Object>> rows) {
        super(queue, stopOnError);
        this.rows = rows;
    }

    @Override
    protected void onRow(Vector<Object> row) throws Exception {
        //enqueue (can be adapted otherwise enqueing..)
        synchronized (rows) {
            // Vector methods lock the vector itself, so this block uses the same monitor that
            // other code can hold while reading rows.
            rows.add(row);
        }
    }
}
