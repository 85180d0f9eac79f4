/*
 * Copies a source query's rows into a destination table. The base manager runs the query and
 * reports its column names, and onColumnNamesAvailable turns them into a parameterized insert.
 * Each consumer built afterwards inserts rows through its own destination connection and ASql. The
 * insert text is passed to each consumer when it is built, so onColumnNamesAvailable must run
 * before buildConsumer.
 */
package pattern.loop;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

import myOracle.ASql;

public class RsLoopManagerTablePipe extends RsLoopManager {
    
    
    private static java.util.logging.Logger l = java.util.logging.Logger.getLogger(RsLoopManagerTablePipe.class.getName()); 

    /**
     * cDest and sqDest are paired by index, one pair per consumer built, so both need at least
     * consumersCount entries or buildConsumer throws ArrayIndexOutOfBoundsException.
     */
    private Connection[] cDest;
    private ASql[] sqDest;
    private int nextConnectionToUse = 0;
    
    private String ownerDest;
    private String ownerTable;
    private String insertStatement;
    private Integer[] destColumnTypes;
    private int commitFreq;

    public RsLoopManagerTablePipe(ASql sqlSource, int consumersCount, boolean stopOnConsumerError, Connection cSource, String q, Object[] params,  Connection[] cDest,ASql[] sqDest, String ownerDest, String ownerTable, Integer[] destColumnTypes, int commitFreq) throws SQLException {
        super(sqlSource,consumersCount, stopOnConsumerError, cSource, q, params);
        this.cDest=cDest;
        this.sqDest=sqDest;
        this.destColumnTypes=destColumnTypes;
        this.ownerDest=ownerDest;
        this.ownerTable=ownerTable;
        this.commitFreq=commitFreq;
    }

    @Override
    public void onColumnNamesAvailable(String[] cols) throws Exception {
        // Owner X, table T and columns A, B give "insert into X.T (A,B) values (?,?)"; names are
        // joined unquoted, and an empty array gives "insert into X.T () values ()".
        insertStatement="insert into " + ownerDest + "." + ownerTable + " (";
        for (int i = 0; i < cols.length; i++) {
            insertStatement +=  cols[i];
            if(i<cols.length-1){
                insertStatement+=",";
            }
            
        }
        insertStatement +=")" + " values (";
        for (int i = 0; i < cols.length; i++) {
            insertStatement += "?";
            if(i<cols.length-1){
                insertStatement +=",";
            }

        }
        insertStatement +=")";
        
        l.fine("insert statement built:\r\n" + insertStatement);    
    }
    
    @Override
    public Consumer buildConsumer(BlockingQueue<QueueObject<Vector<Object>>> queue, boolean stopOnError) {
        l.fine("Building consumer");
        // each consumer gets the next destination connection
        Consumer result=new ToDbDmlConsumerObject(queue, stopOnError,cDest[nextConnectionToUse], sqDest[nextConnectionToUse], insertStatement,destColumnTypes,commitFreq);
        // Moves on to the next index, so the n-th consumer built gets pair n; the counter is never
        // reset or wrapped.
        nextConnectionToUse++;
        return result;
    }

    
    
    
}
