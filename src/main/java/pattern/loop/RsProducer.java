package pattern.loop;

import java.sql.ResultSet;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

/**
 * Reads a JDBC ResultSet as a producer. Each successful next() positions the cursor, and getRow
 * then copies that row's first columnCount values into a new Vector.
 */
public class RsProducer extends Producer<Vector<Object>> {

    private ResultSet rs;
    private int columnCount;
    private boolean firstFetched=false;
    
    public RsProducer(BlockingQueue<QueueObject<Vector<Object>>> q,int columnCount,ResultSet rs ) {
        super(q);
        this.columnCount=columnCount;
        this.rs=rs;
    }
    
    @Override
    protected boolean next() throws Exception {
        boolean isValid=rs.next();
        boolean result;
        // Both branches return the value of rs.next(); firstFetched only records that some row was
        // fetched.
        if(!firstFetched && !isValid){
            result=false;
        }else{
            
            firstFetched=true;
            result=isValid;
        }
        
        
        return result;
    }

    @Override
    protected Vector<Object> getRow() throws Exception {
        Vector<Object> row=new Vector<Object>();
        // JDBC columns are 1-based, so i runs from 1 to columnCount; this must follow a next()
        // that returned true.
        for (int i = 1; i <= columnCount; i++) {
            Object o = rs.getObject(i);
            row.add(o);
        }
        return row;
    }
    
}
