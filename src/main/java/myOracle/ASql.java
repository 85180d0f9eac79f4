package myOracle;

import ValreLia.EWrapException;
import ValreLia.string.StringUt;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Base for database-specific helpers. Subclasses supply blob building and closing, and a first
 * attempt at converting values to text (sonObjToString).
 */
public abstract class ASql implements IObjConverter
{
    abstract public void bLobClose(Blob lob) throws SQLException;

    /** Database specific conversion to String; returns null if the object is not handled. */
    abstract protected String sonObjToString(Object o, int maximumFractionDigits) throws EAldoOracleException, SQLException, IOException;

    abstract public Blob bLobBuild(Connection c, byte[] data) throws SQLException, IOException, ENotImplementedException;
    
    private static Logger log = Logger.getLogger(ASql.class.getName());
    
    /** Returns the columns types for the specified query. */
    public Integer[] getColumnTypes(Connection c, String q, Object[] params) throws Exception
    {
	Integer[] result = null;
	
	// closeResultSet below also closes this statement. The outer finally covers failures while
	// binding or executing, before a ResultSet exists.
	PreparedStatement st = c.prepareStatement(q,
						  ResultSet.TYPE_FORWARD_ONLY,
						  ResultSet.CONCUR_READ_ONLY
						  );
   
	try
	{
	    MyQuery.bindParams(this, params, st);

	    ResultSet rs = st.executeQuery();
	    try
	    {
		ResultSetMetaData rsmd = rs.getMetaData();


		// Array length equals the column count, so a query with no columns gives an empty array.
		result = new Integer[rsmd.getColumnCount()];

		// Result array is zero based, metadata columns are one based
		for(int i = 0; i<result.length; i++)
		{
		    int t = rsmd.getColumnType(i+1);
		    result[i] = new Integer(t);

		}
	    }
	    finally
	    {
		ASql.closeResultSet(rs);
	    }
	}
	finally

	{
	    st.close();
	}
	
	
	return result;
    }
    
    public static Double objTodouble(Object o, double defualtForNull, boolean useDefault) throws Exception
    {
	return MyCast.objToDoubl(o, defualtForNull, useDefault);
	
    }

    /** It also checks whether the given string is only spaces. If it is, returns null. */
    public static Double objToDouble(Object o, double defualtForNull, boolean useDefault) throws Exception
    {
	// An empty or space-only value gives null here even when useDefault is true, where objTodouble
	// would return defualtForNull for "".
	if((o == null) || (o.toString().trim().length() == 0))
	{
	    return null;
	}
	else
	    return objTodouble(o, defualtForNull, useDefault);
    }
    /** Equivalent to calling ASql.objToDouble(o, 0, false). */
    public static Double objToDouble(Object o) throws Exception
    {
	return objToDouble(o, 0, false);
    }

    /** Converts to Double, but throws exception, differently from objToDouble, */
    public static Double objTodouble(Object o) throws Exception
    {
	// Null or "" still gives null, because useDefault is false; other unsupported types throw.
	return MyCast.objToDoubl(o, 0, false);
    }

    /** If passed object is String, uses Timestamp.valueOf to build the object. */
    public static Timestamp objToTimestamp(Object o) throws EAldoOracleException
    {
	if(o == null) return null;
	else
	{
	    // Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...], otherwise it throws
	    // IllegalArgumentException, not EAldoOracleException.
	    if(o instanceof String)
		return Timestamp.valueOf(o.toString());
	    else if(o instanceof Timestamp)
		return (Timestamp)o;
	    else
	    {
		throw new EAldoOracleException("Conversion from " + o.getClass().getName() + " not implemented");
	    }
	}
    }

    /** Uses the sonObjToString method, and if returning null, tries to convert either as string or InputStream. */
    public String objToString(Object o, int maximumFractionDigits) throws EAldoOracleException, SQLException, IOException
    {
	
	
	String result = null;
	if(o!=null)
	{
	    // The subclass gets the first try; null means it did not handle this type.
	    result = sonObjToString(o, maximumFractionDigits);
	    if(result == null)
	    {
		if(o instanceof java.io.InputStream)
		{
		    // An InputStream is rendered by its toString, not by its content.
		    result = o.toString();
		}
		else {
		    // The default locale decides the decimal separator. With 2 digits, 1234.567 gives
		    // "1234.57" (US locale) and no grouping separators.
		    NumberFormat nf = NumberFormat.getInstance();
		    nf.setGroupingUsed(false);
		    nf.setMaximumFractionDigits(maximumFractionDigits);
		    result = MyCast.objToString(o, nf);
		}
	    }
	}
	return result;
    }

    public String objToString(Object o) throws EAldoOracleException, SQLException, IOException
    {
		return objToString(o, 2);
    }

    /** Returns objects with CRLF between values */
    public String objArrToString(Object o[]) throws EAldoOracleException, SQLException, IOException
    {
	return objArrToString(o, "\r\n");
    }
    
    public String objArrToString(Object o[], String separator) throws EAldoOracleException, SQLException, IOException
    {
	// A null array gives "". The separator goes only between elements, so {a, b} gives "a" +
	// separator + "b".
	String result = "";
	if(o!= null)
	{
	
	    for(int i = 0; i< o.length; i++)
	    {
		String s = objToString(o[i]);
		result = result.concat(s);
		if(i < (o.length - 1) )
		{
		    result = result.concat(separator);
		}
	    }
	}
	
	return result;
    }
    
    public static String getVersion()
    {
	return "1.1";
    }

    /** Throws exception if null or an unsupported type is passed. */
    public static double[] objToDoubleArr(Object o) throws Exception
    {
	double[] result = null;
	
	if(o == null)
	    throw new EAldoOracleException("Unable to convert null object to double");
	
	// Vector elements go through MyCast, so strings and BigDecimal are accepted as well as Double.
	if(o instanceof Double[])
	{
	    Double[] d = (Double[])o;
	    result = new double[d.length];
	    
	    for(int i = 0; i < d.length; i++)
	    {
		result[i] = d[i].doubleValue();
	    }
	}
	else if(o instanceof Vector)
	{
	    Vector v = (Vector)o;
	    result = new double[v.size()];
	    for(int i = 0; i<result.length; i++)
	    {
		result[i] = objTodouble(v.elementAt(i), -1, false).doubleValue();
	    }
	    
	}
	else
	{
	    throw new EAldoOracleException("Unable to convert " + o.getClass() + " to double[]");
	}
	
	return result;
	
    }
    
    public static byte[] objToByteArr(Object o) throws EAldoOracleException
    {
	byte[] result = null;

	if(o == null)
	    throw new EAldoOracleException("Unable to convert null object to double");

	// Only boxed Byte[] is accepted; a primitive byte[] falls to the exception.
	if(o instanceof Byte[])
	{
	    Byte[] d = (Byte[])o;
	    result = new byte[d.length];

	    for(int i = 0; i < d.length; i++)
	    {
		result[i] = d[i].byteValue();
	    }
	}
	else
	{
	    throw new EAldoOracleException("Unable to convert " + o.getClass() + " to byte[]");
	}

	return result;
    }

    /** Creates the list of fields separated by comma. */
    public static String getMergeFieldsForSelect(String[] fields)
    {
	String result = "";
	// For example, {"a", "b"} gives "a, b"; an empty array gives "".
	for(int i = 0; i<fields.length; i++)
	{
	    if(result.equals(""))
	    {}
	    else result = result. concat(", ");
	    
	    result = result.concat(fields[i]);
	}
	
	return result;
    }

    /** Creates the Query and param for a search. */
    public QueryAndParamsSingle getQueryAndParamsForSearch(String originalQuery, String[] finalSelectFields,
							   Object[] paramsOriginalQuery,
							   String[] mwhereFields,
							   Object[] paramWhere,
							   Object key
							   ) throws SQLException, EAldoOracleException
    {
	// Builds the fields
	String selectFields = getMergeFieldsForSelect(finalSelectFields);
	// Build the query
	String querySearch = "select " + selectFields + " from (" + originalQuery +") where ";
	// The original query becomes an inline view, for example "select a, b from (Q) where x = ? and
	// y = ?".
	for(int i = 0; i< mwhereFields.length; i++)
	{
	    querySearch = querySearch.concat(mwhereFields[i] + " = ?");

	    if(i < mwhereFields.length-1)
	    {
		querySearch = querySearch.concat(" and ");
	    }
	}

	// Build the params
	Object[] params = new Object[paramsOriginalQuery.length + paramWhere.length];

	int parCount = 0;
	for(int i = 0; i< paramsOriginalQuery.length; i++)
	{
	    params[parCount] = paramsOriginalQuery[i];
	    parCount ++;
	}

	for(int i = 0; i< paramWhere.length; i++)
	{
	    params[parCount] = paramWhere[i];
	    parCount ++;
	}

	// Builds QueryAndParams obj
	return new QueryAndParamsSingle(this, querySearch, params, key);
    }
    
    public Object getSingleObjectFromDb(String q, Object[] params, Connection c) throws Exception
    {
	Object result = null;
	MyQuery mq = MyQuery.buildForQuery(q);
	mq.createPs(c);

	try
	{
	    mq.bindParams(this, params);
	    mq.execute(this, null);

	    ResultSet rs = mq.getResultSet();
	    
	    // The return value of next() is not used; getRow() is 0 when there is no current row,
	    // which is how an empty result is detected. Only the first column of the first row is
	    // returned.
	    rs.next();

	    if(rs.getRow() <= 0)
	    {
		throw new ENoRowsReturnedException(this, "No rows returned from query:\r\n" + q, params);
	    }
	    else {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		// A result with no columns returns null.
		if(columnCount > 0) {
		    result = rs.getObject(1);
		}
	    }
	}
	finally
	{
	    mq.closeAll();
	}
	
	return result;

    }

    public String getString(String q, Object[] params, Connection c) throws Exception
    {
	Object o = getSingleObjectFromDb(q, params, c);

	String result = objToString(o);

	return result;
    }

    public double getDouble(String q, Object[] params, Connection c)
	throws Exception
    {
	Object o = getSingleObjectFromDb(q, params, c);
 	// No rows already throws above, so null here means the first column was SQL NULL; it is
 	// reported the same way.
 	if(o == null) throw new ENoRowsReturnedException(this, q, params);
	// empty string gets -1
	double result = -1;
	if(o != null)
	{

	    // An empty string gives -1. Types other than String and Number throw
	    // ClassCastException below.
	    if((o instanceof String) && (o.toString().equals("")))
	    {
		; // do nothing, remain in  -1
	    }
	    else
	    {

		if(o instanceof String)
		{
		    String s = (String)o;
		    result = Double.parseDouble(s);
		}
		else 
		{
		    result = ((Number)o).doubleValue();
		}
	    }
	}
	return result;
    }

    public long getLong(String q, Object[] params, Connection c)
	throws Exception
    {
	Object o = getSingleObjectFromDb(q, params, c);
 	if(o == null) throw new ENoRowsReturnedException(this, q, params);
	
	// empty string gets -1
	long result = -1;
	if(o != null)
	{
	    
	    if((o instanceof String) && (o.toString().equals("")))
	    {
		; // do nothing, remain in -1
	    }
	    else
	    {

		if(o instanceof String)
		{
		    String s = (String)o;
		    // Long.parseLong rejects "1.5", while BigDecimal.longValue drops the fraction.
		    result = Long.parseLong(s);
		}
		else 
		{
		    result = ((Number)o).longValue();
		}
	    }
	}
	return result;
    }
    
    public int getInt(String q, Object[] params, Connection c)
	throws Exception
    {
	double d = getDouble(q, params, c);

	// The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2. Values beyond the int range
	// clamp to Integer.MIN_VALUE or MAX_VALUE.
	int result = (int)d;
 	
	return result;
    }

    /** Returns java.sql.Date object from a query returning a date */
    public Date getDate(Connection connection, String q, Object[] params) throws Exception
    {
	Date result = null;
	
	Object o = getSingleObjectFromDb(q, params, connection);
	
	// A Timestamp is converted, anything else is cast to Date
	if(o instanceof Timestamp)
	{
	    result = new Date(  ((Timestamp)o).getTime() );
	}
	else
	{
	    result = (Date)o;
	}
	
	return result;
    }

    /** Returns java.sql.TimeStamp object from a query returning a date */
     public Timestamp getTimestamp(Connection connection, String q, Object[] params) throws Exception
     {
	Object result = getSingleObjectFromDb(q, params, connection);
 	return (Timestamp)result;
     }
   
    /** Closes the statement of the ResultSet, then the ResultSet itself. */
    public static void closeResultSet(ResultSet rs) throws SQLException
    {
	if(rs != null)
	{
	    // The statement is closed first. Closing a JDBC statement also closes its ResultSet, so an
	    // error from rs.close() is only logged at fine level.
	    Statement st = rs.getStatement();
	    st.close();
	    
	    try
	    {
		rs.close();
	    }
	    catch(SQLException ex)
	    {
		log.fine(ex.getMessage());
	    }
	}
    }
  
    public int execute(Connection c, String q, Object[] params,
		       int[] ignoreExceptions, boolean commit, Integer[] paramTypes
		       )
	throws Exception
    {
	MyQuery mq = MyQuery.buildForSingleExecution(q);
	mq.createPs(c);
	int result;
	try
	{
	    mq.bindParams(this, params, paramTypes);
	    // Stays -1 until the update count replaces it.
	    result = -1;
	}
	catch(Exception ex)
	{
	    mq.closeAll();
	    // A binding failure is rethrown with the parameter values and the query text, to help
	    // diagnosis.
	    String spars = StringUt.objArrToString(params);
	    throw new EWrapException("Exception while binding params:\r\n"
				     + spars
				     + "\r\nFor query:\r\n" + q , ex
				     );
	}

	try
	{
	    mq.execute(this, ignoreExceptions);

	    Statement ps = mq.getPreparedStatement();
	    // getUpdateCount returns -1 when the statement produced a ResultSet rather than a count. An
	    // ignored error has closed the statement, and result stays -1.
	    if(!ps.isClosed()) result = ps.getUpdateCount();
	}
	finally
	{
	    mq.closeAll();

	}
	// Commits only if execute returned normally, and after the statement is closed.
	if(commit) c.commit();

	return result;
    }
    
   public int execute(Connection c, String q, Object[] params,
		      int[] ignoreExceptions, boolean commit)
	throws Exception
    {
	return execute(c, q, params, ignoreExceptions, commit, null);
    }
    
     public Blob bLobGet(Connection connection, String q, Object[] params) throws Exception
     {
	 Object result = getSingleObjectFromDb(q, params, connection);
	 return (Blob)result;
     }

    /** Searches for the query and build a byte[] object. */
    public byte[] bLobGetAsBytes(Connection connection, String q, Object[] params) throws Exception
    {
	Object o = getSingleObjectFromDb(q, params, connection);
	Blob b = (Blob)o;
	byte[] result = null;
	try
	{
	    result = bLobToBytes(b);
	}
	finally
	{
	    // The blob is released through the subclass even when reading fails.
	    bLobClose(b);
	}
	return result;
    }
    
    /** Reads the Clob using a char buffer of bufferSize */
    public static String cLobToString(Clob lob, int bufferSize) throws SQLException, IOException
    {
	// bufferSize must be positive. With zero, read returns 0 each time and never reaches -1; a
	// negative size throws.
	String result = "";
	
	Reader inStream = lob.getCharacterStream();
	try
	{
	    char[] buffer = new char[bufferSize];
	    int length = -1;
	    while((length = inStream.read(buffer)) != -1)
	    {
		// Build a string with the reader
		String st = new String(buffer, 0, length);
		result = result.concat(st);
	    }
	}
	finally
	{
	    inStream.close();
	}
	return result;
    }

    
     public static byte[] bLobToBytes(Blob b) throws SQLException, IOException
     {
	// The buffer is sized to the whole blob length.
	byte data[] = new byte[(int)b.length()];
	InputStream blobStream = b.getBinaryStream();
	blobStream.readNBytes(data, 0, data.length);
	blobStream.close();
	return data;
     }

   /** Deletes the row in the given ResultSet after positioning the ResultSet and
       checking that the cursor is not before first before deleting.
   */
    public static void deleteRow(ResultSet rs, int absoluteRowPosition, boolean enforceIdCheck,
				 double enforceId, String enforceColumnName)
    throws SQLException, EAldoOracleException
    {
	// A position of zero or less does nothing. The ResultSet must be scrollable and updatable.
	if(absoluteRowPosition > 0) {
	    rs.absolute(absoluteRowPosition);

	    if(rs.isBeforeFirst())
	    {}
	    else {
		if(enforceIdCheck) 
		{
		    // The id is compared as an exact double.
		    double mid = rs.getDouble(enforceColumnName);

		    if(mid != enforceId)
			throw new EAldoOracleException("The requested row to be deleted does not satisfy the ID check");
		}
		rs.deleteRow();
	    }


	}
    }

    /** Scans the ResultSet from the first row checking the "id" column for the value. If the value is found
        returns the row number, otherwise returns -1. */
    public static int scanResultSetForValue(ResultSet rs, double valueToMatch) 
    throws SQLException, EAldoOracleException
    {
	int result = -1;
	// 0 means no current row; the finally block uses this to return to before-first.
	int oldAbsolutePos = rs.getRow();
	try
	    {
    rs.first();
	// An empty ResultSet makes first() leave no row, so the scan is skipped and -1 is returned.
	if(rs.isFirst())
	    {
		while(!rs.isAfterLast()) {
			
		    double currentId = rs.getDouble("id");
		    if( currentId == valueToMatch)
			{
    
			    result = rs.getRow();
			    // The finally block still runs, so the cursor is restored even on a match.
			    return result;
			}
			
		    rs.next();
		}
	    }
	}
    	finally
	    {
    	    // Return back to original position
		    if(oldAbsolutePos <= 0)
			{
    rs.beforeFirst();
    }
		    else
			{
    rs.absolute(oldAbsolutePos);
    }
	    }
	return result;
    }
    
    public Vector getColumnsAsObjectFromDb(Connection c, String q, Object[] params) throws Exception
    {
	return ResultSetLooper.getColumnsAsObjectFromDb(this, c, q, params);
    }

    /** Returns the first row of the query, or null if there are no rows. */
    public Vector getFirstColumnsAsObjectFromDb(Connection c, String q, Object[] params) throws Exception
    {
	Vector rows = ResultSetLooper.getColumnsAsObjectFromDb(this, c, q, params);
	Vector result = null;
	// A null or empty row list gives null.
	if(rows != null && rows.size() > 0)
	{
	    result = (Vector)rows.elementAt(0);
	}
	return result;
    }
    
  
    public void executeBug10g(Connection c, String q)
	throws Exception
    {
	
	MyQuery mq = new MyQuery(q, MyQuery.QTYPE_EXECUTION);
	mq.createPs(c);
	mq.execute(this, null);
	mq.closeAll();
    }

    /** Returns the first column of each row, using getColumnsAsObjectFromDb */
    public Vector getColumnAsObjectFromDb(Connection connection, String q, Object[] params) throws Exception
    {
	Vector rows = getColumnsAsObjectFromDb(connection, q, params);
	Vector result = new Vector();
	
	for(Enumeration e = rows.elements(); e.hasMoreElements(); )
	{
	    Vector currRow = (Vector)e.nextElement();
	    
	    result.add(currRow.elementAt(0));
	}
	return result;
    }

    public double[] getColumnAsDoubleArrFromDb(Connection connection, String q, Object[] params, double defaultForNull, boolean useDefault) throws Exception
    {
	Vector rows = getColumnAsObjectFromDb(connection, q, params);
	double[] result = new double[rows.size()];
	int i = 0;
	for(Enumeration e = rows.elements(); e.hasMoreElements(); )
	{
	    Object o = e.nextElement();

	    // With useDefault false, a null or empty value converts to null, and this unboxing throws
	    // NullPointerException.
	    result[i++] = objTodouble(o, defaultForNull, useDefault).doubleValue();
	}
	return result;
    }

   
    public String[] getColumnAsStringArrFromDb(Connection connection, String q, Object[] params) throws Exception
    {
	Vector rows = getColumnAsObjectFromDb(connection, q, params);
	String[] result = new String[rows.size()];
	int i = 0;
	for(Enumeration e = rows.elements(); e.hasMoreElements(); )
	{
	    Object o = e.nextElement();
	    result[i++] = objToString(o);
	}
	return result;
    }

    /** Using metadata returns the column names from the ResultSetMetaData.
     * The caller is responsible for binding all the columns.
     *  */
    public Vector getColumnNames(Connection c, String q, Object[] bindValues) throws Exception
    {
	Vector result = new Vector();
	MyQuery mq = MyQuery.buildForQuery(q);
	mq.createPs(c);
	
	try
	{
	    mq.bindParams(this, bindValues);
	    mq.execute(this, null);
	    ResultSet rs = mq.getResultSet();
	    ResultSetMetaData rsmd = rs.getMetaData();
	    // Metadata columns are 1-based.
	    for(int i = 1; i<=rsmd.getColumnCount(); i++)
	    {
		result.add(rsmd.getColumnName(i));
	    }
	}
	finally
	{
	    mq.closeAll();
	}
	return result;	    
    }


    
    /** Simply creates the MyQuery object and binds params. */
    public void checkParamBinding(Connection c, String q, Object [] params, Integer[] paramTypes) throws Exception
    {
	MyQuery mq = MyQuery.buildForQuery(q);
	try
	{
	    mq.createPs(c);
	  
	    mq.bindParams(this, params, paramTypes);
	}
	finally
	{
	    mq.closeAll();
	}
    }

    /** Automatically builds a params array and a types array. */
    public void checkParamCount(Connection c, String q, int paramCount) throws Exception
    {
	// Every placeholder gets an empty VARCHAR, so only the parameter count is exercised. The query
	// is never executed.
	Object[] pars = new Object[paramCount];
	Integer[] paramTypes = new Integer[paramCount];
	
	for(int i = 0; i<paramCount; i++)
	    {
		pars[i] = "";
		paramTypes[i] = new Integer(java.sql.Types.VARCHAR);
	    }

	checkParamBinding(c, q, pars, paramTypes);
    }
    
    /** true if query return min 1 row. */
    public boolean queryHasValue(Connection c, String q, Object[] params) throws Exception
    {
	boolean result = false;
	MyQuery mq = MyQuery.buildForQuery(q);
	mq.createPs(c);
	try {
	    mq.bindParams(this, params);
	    mq.execute(this, null);
	    ResultSet rs = mq.getResultSet();
	    // True as soon as a first row exists; further rows are not read.
	    result = rs.next();
	}
	finally {
	    mq.closeAll();
	}
	return result;
    }

    /** Moves to the last row to count rows, then restores the cursor position. */
    public static int getRowCountUsingResultSet(ResultSet rs) throws SQLException {
	// 0 means no current row (before first or after last); both cases are restored to
	// before-first. An empty ResultSet returns 0. The ResultSet must be scrollable.
	int currentRow = rs.getRow();

	rs.last();

	int rowNum = rs.getRow();

        if( currentRow == 0 ) {
            rs.beforeFirst();
	}
        else {
            rs.absolute( currentRow );
	}

	return rowNum;
    }

    /** Only cast BigDecimal to Double */
    public static Object convertSqlTypeToStandard(Object o)
    {
	Object result = o;
	if(o instanceof BigDecimal) 
	{
	    // Large or very precise BigDecimal values may lose precision as double.
	    result = new Double(((BigDecimal)o).doubleValue());
	}
	
	return result;
    }

    public static Vector convertColumnsToStandard(Vector v)
    {
	
	
	for(Enumeration eRows = v.elements(); eRows.hasMoreElements(); )
	{
	    Vector row = (Vector)eRows.nextElement();
	    int i = 0;
	    for(Enumeration eRow = row.elements(); eRow.hasMoreElements(); )
	    {
		Object o = eRow.nextElement();
		Object objCasted = ASql.convertSqlTypeToStandard(o);
		// Rows are changed in place; the returned Vector is the same one passed in.
		row.setElementAt(objCasted, i);
		i++;
	    }
	}
	return v;
    }

    /** Reads the major version from v$instance. */
    public int getDbMajorVersion(Connection c) throws Exception
    {

	// For example, version "10.2.0.4.0" yields "10".
	final String q = "select substr(version, 1, instr(version, '.')-1) from v$instance";
	
	return getInt(q, null, c);
    }

    /** Removes the domain from the host name, unless an Oracle TNS fragment is passed. */
    public static String removeDomainFromTnsHost(String name)
    {
	String result = name;
	// removes if not oracle TNS passed
	if(name.indexOf("=") == -1)
	  {
	    int dotIndex = name.indexOf(".");
	    if(dotIndex != -1)
	      result = name.substring(0, dotIndex );
	  }
	return result;
    }

    public double getNewIdFromTableMax(Connection c, String owner, String realTableName) throws Exception
    {
	// owner and table name are joined into the SQL text, not bound. On an empty table max(id)+1 is
	// NULL, so getDouble throws ENoRowsReturnedException and the first id is 1.
	double newId;
	try
	{
	    newId = getDouble("select max(id)+1 from " + owner + "." + realTableName, null, c);
	}
	catch(ENoRowsReturnedException ex)
	{
	    newId = 1;
	}
	return newId;
	
    }
}
