package myOracle;

import java.io.IOException;
import java.sql.SQLException;

/** Used when a ResultSet returns 0 (zero) lines
    */
public class ENoRowsReturnedException extends Exception
{

    /** Builds Exception Message including SQL parameters */
    public ENoRowsReturnedException(ASql sql, String msg, Object[] params) throws EAldoOracleException, SQLException, IOException
    {
	// Params are rendered through objArrToString, so an unconvertible parameter makes this
	// constructor throw instead.
	super(msg + "\r\n***PARAMS***\r\n" + sql.objArrToString(params));
    }
    
    public ENoRowsReturnedException()
    {
    }
}
