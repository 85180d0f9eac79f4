package myOracle;

import ValreLia.EWrapException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.logging.Logger;

/**
 * The MyQuery objects wraps the Statement and ResultSet objects and related query
 * information.<br>
 * Inside this class, ASql we are only working with MyQueries, queries are
 * executed only through MyQuery objects, this way we can always retrieve
 * easily the informations related to the query, in case there's a failure
 */
public class MyQuery {

	/**
	 * The auxiliary class for containing info about a parameter
	 */
	private static class MyParam {
		/**
		 * Needed only so toString can render the value through objToString.
		 */
		private ASql sq; // The occurence of ASql instance
		private Object p; // Parameter
		private Integer t; // Parameter type

		public MyParam(ASql sq, Object p, Integer t) {
			this.p = p;
			this.t = t;
			this.sq = sq;
		}

		public MyParam(ASql sq, Object p) {
			this(sq, p, null);
		}

		public Object getParam() {
			return p;
		}

		public Integer getType() {
			return t;
		}

		@Override
		public String toString() {
			String result = null;
			try {
				// The type name, or "->null<-" for a parameter bound automatically (type null),
				// then the value.
				result = (t == null ? "->null<-" : paramTypeToString(t))
						+ ": " + sq.objToString(p);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		public static MyParam[] build(ASql sq, Object[] p, Integer[] t) {
			MyParam[] result = null;
			// Null or empty input gives null, not an empty array.
			if (p != null && p.length > 0) {
				result = new MyParam[p.length];

				for (int i = 0; i < p.length; i++)
					result[i] = new MyParam(sq, p[i], t != null ? t[i] : null);
			}

			return result;
		}

		public static MyParam[] build(ASql sq, Object[] p) {
			return build(sq, p, null);
		}
	};

	private static Logger l = Logger.getLogger(MyQuery.class.getName());

	/**
	 * The query type to be used for statements that are executed without
	 * reading a result set
	 */
	public static final int QTYPE_EXECUTION = 1;

	/**
	 * The query type to be used for the queryes that should be executed
	 * immediately and the execution result used in the application code
	 */
	public static final int QTYPE_QUERY = 2;

	public static final String psBindString = "STRING";
	public static final String psBindFloat = "FLOAT";
	public static final String psBindDate = "DATE";
	public static final String psBindDatetime = "DATETIME";
	public static final String psBindBlob = "BLOB";

	/**
	 * The query
	 */
	private String q;

	/**
	 * Query params
	 */
	private MyParam[] params;

	/**
	 * Whether the ResultSet should be created as updatable
	 * (CONCUR_UPDATABLE) instead of read only
	 */
	private boolean updateable;

	/**
	 * The type of the scroll. Read more about these contants on the JRE
	 * TYPE_SCROLL_INSENSITIVE is default
	 */
	private int scrollType;

	// Resources
	private Statement s;
	private ResultSet rs;

	/**
	 * The type of this query. (Query or execution)
	 */
	private int qType;

	/**
	 * For execution queries, states whether a PreparedStatement (instead of a
	 * plain Statement) should be created by createPs
	 */
	private boolean useDefaultOnCreation = false;

	/**
	 * The resultset scroll type (according to java.sql.ResultSet constants), to
	 * be used as a default if no other values are provided for this query
	 */
	private static int defaultScrollType;

	static {
		// Insensitive scrolling is the default for buildForSingleExecution, buildForQuery and the
		// (q, qtype) constructor.
		defaultScrollType = ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	/**
	 * Gives the appropriate MyQuery for a single execution statement, created
	 * as a PreparedStatement
	 */
	public static MyQuery buildForSingleExecution(String q)
			throws EAldoOracleException {
		return new MyQuery(q, QTYPE_EXECUTION, false, defaultScrollType, true);
	}

	/**
	 * Gives the appropriate MyQuery for a query that will be sent only for query
	 * execution
	 */
	public static MyQuery buildForQuery(String q) throws EAldoOracleException {
		return new MyQuery(q, QTYPE_QUERY, false, defaultScrollType, false);
	}

	/**
	 * Use one of the static constructors of this class
	 */
	private MyQuery(String q, int qType, boolean updateable, int scrollType,
			boolean useDefaultOnCreation) throws EAldoOracleException {
		this.q = q;
		// A query that is null or only whitespace is rejected at construction.
		if ((q == null) || (q.trim().length() == 0))
			throw new EAldoOracleException("Null or empty query not allowed");
		this.qType = qType;
		this.updateable = updateable;
		this.scrollType = scrollType;
		this.useDefaultOnCreation = useDefaultOnCreation;
	}

	/** Built of a query associated to the QTYPE_QUERY type */
	public MyQuery(String q, boolean updateable, int scrollType)
			throws EAldoOracleException {
		this(q, QTYPE_QUERY, updateable, scrollType, false);
	}

	/** Built of a query associated to the passed query type */
	public MyQuery(String q, int qtype) throws EAldoOracleException {
		this(q, qtype, false, defaultScrollType, false);
	}

	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}

	public boolean isUpdateable() {
		return updateable;
	}

	/**
	 * @param scrollType
	 *            The scroll type according to the java.sql.ResultSet
	 *            constants
	 */
	public void setScrollType(int scrollType) {
		this.scrollType = scrollType;
	}

	public int getScrollType() {
		return scrollType;
	}

	/**
	 * @return
	 * 		The ConcurrencyType to use as int according to the java.sql.ResultSet
	 *         constants
	 */
	public int getConcurrencyType() {
		int concurrencyType = updateable ? ResultSet.CONCUR_UPDATABLE
				: ResultSet.CONCUR_READ_ONLY;
		return concurrencyType;
	}

	private boolean isPreparedStatement() {
		return s instanceof PreparedStatement;
	}

	/**
	 * @return
	 * 		The prepared statement associated to this instance
	 * @throws EAldoOracleException
	 * 		If the statement was not created as PreparedStatement
	 */
	public PreparedStatement getPreparedStatement() throws EAldoOracleException {
		// True only when createPs built a PreparedStatement, that is for QUERY or for EXECUTION
		// created with useDefaultOnCreation.
		if (!isPreparedStatement())
			throw new EAldoOracleException(
					"Statement was not created as PreparedStatement");
		return ((PreparedStatement) s);
	}

	/**
	 * @param c
	 * 		The open connection
	 * @throws SQLException
	 */
	public void createPs(Connection c) throws SQLException {
		if (c == null)
			throw new NullPointerException("Connection can't be null");

		// Three outcomes. EXECUTION with useDefaultOnCreation gives a PreparedStatement with
		// driver default cursor settings. QUERY gives a PreparedStatement with this instance's
		// scroll and concurrency. Any other EXECUTION gives a plain Statement, which execute runs
		// by passing q.
		if ((qType == QTYPE_EXECUTION) && (useDefaultOnCreation))
			s = c.prepareStatement(q);
		else if (qType == QTYPE_QUERY) {
			int concurrencyType = getConcurrencyType();
			s = c.prepareStatement(q, scrollType, concurrencyType);
		} else if (qType == QTYPE_EXECUTION)
			s = c.createStatement();
	}

	/**
	 * Executes the statement
	 * 
	 * @param sql
	 *            The calling instance (usually an open sql connection)
	 * @param ignoreExceptions
	 *            The exceptions to ignore (usually not signaled), can be null
	 */
	public void execute(ASql sql, int[] ignoreExceptions) throws Exception {
		// createPs must have run first: s is dereferenced without a null check.
		try {
			if (isPreparedStatement()) {
				PreparedStatement ps = getPreparedStatement();

				// A failing PreparedStatement is rethrown as a wrapper whose message carries the
				// query and every bound parameter; an error to ignore goes on to the handler below.
				try {
					ps.execute();
				} catch (Exception ex) {
					if (ex instanceof SQLException && ignoreExceptions != null && java.util.Arrays.stream(ignoreExceptions).anyMatch(code -> code == ((SQLException) ex).getErrorCode()))
						throw ex;
					String spars = ValreLia.string.StringUt.objArrToString(
							params, "\r\n");
					throw new EWrapException(
							"Exception while executing PreparedStatement:\r\n"
									+ q + "\r\n-----Params-----\r\n" + spars
									+ "\r\n---End Params---", ex);
				}

			} else
				s.execute(q);

			// DEBUG information follows, s is already created by now...
			SQLWarning warns = s.getWarnings();
			if (warns != null) {
				System.out.println("***************");
				System.out.println("* SQL WARNING *");
				System.out.println("***************");
				while (warns != null) {
					System.out.println(warns.getErrorCode() + " "
							+ warns.getMessage());
					warns = warns.getNextWarning();
				}

				// Print debug info
				System.out.println("**** DEBUG ****");
				System.out.print("Requested concurrency type: ");
				int concurrencyType = getConcurrencyType();
				if (concurrencyType == ResultSet.CONCUR_UPDATABLE)
					System.out
							.println("CONCUR_UPDATABLE, object may be updated");
				else if (concurrencyType == ResultSet.CONCUR_READ_ONLY)
					System.out
							.println("CONCUR_READ_ONLY , object may not be updated");
				else
					System.out.println("Concurrency mode not recognized, "
							+ concurrencyType);

				System.out.print("Requested scroll type: ");
				if (scrollType == ResultSet.TYPE_FORWARD_ONLY)
					System.out
							.println("TYPE_FORWARD_ONLY, cursor may move only forward");
				else if (scrollType == ResultSet.TYPE_SCROLL_INSENSITIVE)
					System.out
							.println("TYPE_SCROLL_INSENSITIVE, is scrollable but generally not sensitive to changes made by others");
				else if (scrollType == ResultSet.TYPE_SCROLL_SENSITIVE)
					System.out
							.println("TYPE_SCROLL_SENSITIVE , is scrollable and generally sensitive to changes made by others");
				else
					System.out.println("Scroll type not recognized, "
							+ scrollType);
				System.out.println(q + "\r\nParams:\r\n"
						+ ValreLia.string.StringUt.objArrToString(params,","));
				System.out.println("***** Warning stack trace *****");
				s.getWarnings().printStackTrace();
			}
			// End DEBUG section
		} catch (SQLException ex) {
			// The statement is closed before deciding whether to ignore the error, so it is closed
			// in both cases.
			s.close();
			boolean ignore = false;
			// Codes are compared with the vendor error code from getErrorCode(). A matching error
			// is neither logged nor rethrown.
			if (ignoreExceptions != null) {
				for (int i = 0; i < ignoreExceptions.length; i++) {
					if (ex.getErrorCode() == ignoreExceptions[i]) {
						ignore = true;
						break;
					}
				}
			}
			if (!ignore)
				logEx(sql, this.q, this.params);
			
			//if it was not in the ignored exceptions list it's rethrown
			if (!ignore)
				throw ex;
		}
	}

	/**
	 * Prepares this MyQuery binding the passed params on the PreparedStatement associated to this MyQuery
	 * @param p
	 * @param paramTypes The types of the parameters according to java.sql.Types constants or null for
	 * automatic checking. Mixed approach allowed (manual for some, automatic for others)
	 * @throws Exception
	 */
	public void bindParams(ASql sql, Object[] p, Integer[] paramTypes)
			throws Exception {
		try {
			// Parameters are stored before binding so that execute can print them if the statement
			// later fails. With p null nothing is bound and params becomes null.
			this.params = MyParam.build(sql, p, paramTypes);
			if (p != null) {
				PreparedStatement s = getPreparedStatement();
				bindParams(sql, p, s, paramTypes);
			}
		} catch (Exception ex) {
			throw new EWrapException(
					"Exception while binding params for query:\r\n" + this.q,
					ex);
		}

	}

	/**
	 * Prepares this MyQuery binding the passed params on the PreparedStatement associated to this MyQuery automatically (no
	 * paramType checking)
	 * @param p
	 * @throws Exception
	 */
	public void bindParams(ASql sql, Object[] p) throws Exception {
		// An all-null type array means every parameter is bound automatically by its Java class.
		Integer[] paramTypes = new Integer[p != null ? p.length : 0];
		bindParams(sql, p, paramTypes);
	}

	/**
	 * Binds a parameter doing automatic checking of parameter type
	 * @param param
	 * @param s
	 * @param paramIndex
	 * @throws Exception
	 */
	private static void bindParamAutomatic(Object param, PreparedStatement s,
			int paramIndex) throws Exception {
		// Order matters here: Timestamp and java.sql.Date both extend java.util.Date, so they must
		// be tested before the java.util.Date branch, or they would lose their own setter. Null is
		// tested after the typed branches but before String, and any class not listed ends in the
		// exception.
		if (param instanceof Blob) {
			Blob b = (Blob) param;
			s.setBlob(paramIndex, b);

		} else if (param instanceof java.sql.Clob) {
			Clob cl = (Clob) param;
			s.setClob(paramIndex, cl);

		} else if (param instanceof Boolean) {
			Boolean b = (Boolean) param;
			s.setBoolean(paramIndex, b.booleanValue());

		} else if (param instanceof java.sql.Timestamp) {
			Timestamp t = (Timestamp) param;
			s.setTimestamp(paramIndex, t);

		} else if (param instanceof java.sql.Date) {
			Date ds = (Date) param;
			s.setDate(paramIndex, ds);

		} else if (param instanceof java.util.Date) {
			java.util.Date d = (java.util.Date) param;
			long l = d.getTime();
			s.setDate(paramIndex, new Date(l));

		} else if (param instanceof Double) {
			Double d = (Double) param;
			s.setDouble(paramIndex, d.doubleValue());

		} else if (param instanceof Long) {
			Long L = (Long) param;
			s.setLong(paramIndex, L.longValue());

		} else if (param instanceof Integer) {
			Integer I = (Integer) param;
			s.setInt(paramIndex, I.intValue());

		} else if (param == null) {
			try {
				// Types.NULL carries no column type; drivers that need one reject it, so the
				// failure is logged with advice and rethrown.
				s.setNull(paramIndex, Types.NULL);

			} catch (SQLException ex) {
				l
						.severe("As with this non Oracle driver you need to specify the data type even for null values, you should query the source data using the 'nvl()' statement to prevent null values or manually specify column types");
				throw ex;
			}
		} else if (param instanceof java.lang.String) {
			String stot = (String) param;
			s.setString(paramIndex, stot);

		} else if (param instanceof java.math.BigDecimal) {
			// It will be treated as double
			BigDecimal bd = (BigDecimal) param;
			double d = bd.doubleValue();
			s.setDouble(paramIndex, d);
		} else if (param instanceof java.io.InputStream) {
			InputStream is = (InputStream) param;
			// The length passed is whatever available() reports at bind time.
			s.setBinaryStream(paramIndex, is, is.available());

		} else if (param instanceof java.io.File) {
			File f = (File) param;
			InputStream is = new java.io.BufferedInputStream(
					new java.io.FileInputStream(f));
			s.setBinaryStream(paramIndex, is, is.available());

		} else
			throw new EAldoOracleException("Unable to bind value for class "
					+ param.getClass().getName() + ", value is " + param);
	}

	/**
	 * Binds the params to the passed PreparedStatement with automatic type
	 * checking
	 */
	public static void bindParams(ASql sql, Object[] p,
			java.sql.PreparedStatement s) throws Exception {
		bindParams(sql, p, s, null);
	}

	/**
	 * This is used both by MyQuery.bindParams(parameters) and by other
	 * external methods
	 * 
	 * @param sql
	 *            When some error occours it could be useful to have the
	 *            connection method to print out (as a string) the wrong
	 *            parameters
	 * @param p
	 * @param s
	 * @param paramTypes
	 *            Must match exactly, one to one, the positional p array. If
	 *            null, automatic checking.
	 *            To manually specify the parameter types use the static Types
	 *            class.
	 * @throws Exception
	 */
	public static void bindParams(ASql sql, Object[] p,
			java.sql.PreparedStatement s, Integer[] paramTypes)
			throws Exception {
		int paramIndex = 1;
		try {
			if (p != null) {
				// paramTypes, when given, must have exactly one entry per value, and a null entry
				// selects automatic binding for that position. For example, {null, Types.DATE}
				// binds the first value by class and the second through setDate.
				if (paramTypes == null)
					paramTypes = new Integer[p.length];
				else if (paramTypes.length != p.length)
					throw new Exception(
							"The number of param types specified is different than the number of params");

				// JDBC parameter indexes are 1-based, so array slot paramIndex - 1 holds the value
				// for placeholder paramIndex.
				for (paramIndex = 1; paramIndex <= p.length; paramIndex++) {
					// To automatically chose the type
					Integer paramType = paramTypes[paramIndex - 1];

					if (paramType == null)
						// Type is null, automatic checking
						bindParamAutomatic(p[paramIndex - 1], s, paramIndex);
					else {
						int t = paramType.intValue();

						// Type is not null, manual binding
						// A DATE type is bound through setDate, converting
						// java.util.Date values
						String paramName = paramTypeToString(t);
						try {
							// An explicit DATE accepts any java.util.Date or null; a java.sql.Date
							// is passed as is and anything else is converted by its millisecond
							// value. Every other explicit type goes to setObject.
							if (paramName.equals(psBindDate)) {
								java.util.Date d = (java.util.Date) p[paramIndex - 1];
								Date dd = null;
								if (d instanceof Date)
									dd = (Date) d;
								else if (d != null)
									dd = new Date(d.getTime());
								s.setDate(paramIndex, dd);

							} else
								s.setObject(paramIndex, p[paramIndex - 1], t);

						} catch (Exception ex) {
							throw new EWrapException(
									"Using setObject() to bind param type "
											+ paramName + " " + t, ex);
						}
					}
				}
			}

		} catch (Exception ex) {
			// Concatenate parameters as string
			String paramString = "";
			for (int i = 0; i < p.length; i++) {
				String strPar = "";
				try {
					strPar = sql.objToString(p[i]);
				} catch (Exception exc) {
					exc.printStackTrace();
					strPar = "[exception while determining]";
				}
				if (strPar == null)
					strPar = "null";
				paramString = paramString.concat(strPar);
				if (i < p.length - 1)
					paramString = paramString.concat(", ");
			}
			throw new EWrapException("Exception while binding param *"
					+ p[paramIndex - 1] + "* " + paramIndex + " of "
					+ p.length + "\r\n" + paramString
					+ " to prepared statement", ex);
		}
	}

	/**
	 * Logs the query and the parameters the query was uncorrectly executed
	 * with
	 * 
	 * @param q
	 *            The query
	 * @param bindValues
	 *            Query params
	 */
	public static void logEx(ASql sql, String q, Object[] bindValues)
			throws EAldoOracleException, SQLException {
		String s = getExForLog(sql, q, bindValues);
		l.severe(s);
	}

	/**
	 * Gives the string to be logged or printed upon a ASql exception
	 * 
	 * @param q
	 * @param bindValues
	 * @return
	 */
	public static String getExForLog(ASql sql, String q, Object[] bindValues)
			throws EAldoOracleException, SQLException {
		String result = "";
		String paramsToString = "";
		try {
			// When the parameters cannot be converted, a note is prefixed and the query is still
			// logged with an empty parameter list.
			paramsToString = sql.objArrToString(bindValues);
		} catch (IOException exc) {
			result = result
					.concat("Exception while converting params to string\r\n");
		}

		result = result.concat("Exception in query:\r\n" + q + "\r\nParams:\r\n"
				+ paramsToString);
		return result;
	}

	public ResultSet getResultSet() throws SQLException {
		return s.getResultSet();
	}

	public void closeAll() throws SQLException {
		ASql.closeResultSet(rs);
		if (s != null)
			s.close();
	}

	private void bindObjectToPs(ASql sql, Connection connection,
			int parameterIndex, String dataTypeName) throws SQLException,
			EAldoOracleException, IOException, ENotImplementedException {
		// parameterIndex is 1-based, matching the JDBC placeholder, while params is 0-based.
		Object value = params[parameterIndex - 1].getParam();
		String className = value != null ? value.getClass().getName() : "null";
		// The error is built up front but thrown only when the value's class does not fit the
		// requested name.
		EAldoOracleException errCastEx = new EAldoOracleException("A "
				+ className + " cannot be bound to a PreparedStatement as a "
				+ dataTypeName);

		PreparedStatement s = getPreparedStatement();
		// Names are matched case-insensitively. DATE and DATETIME both require a Timestamp. BLOB
		// requires a byte[], which is turned into a Blob through the passed connection.
		if (dataTypeName.equalsIgnoreCase(psBindString)) {
			if (!(value instanceof String))
				throw errCastEx;
			s.setString(parameterIndex, (String) value);

		} else if (dataTypeName.equalsIgnoreCase(psBindFloat)) {
			if (!(value instanceof Double))
				throw errCastEx;
			s.setDouble(parameterIndex, ((Double) value).doubleValue());

		} else if (dataTypeName.equalsIgnoreCase(psBindDatetime)
				|| dataTypeName.equalsIgnoreCase(psBindDate)) {
			if (!(value instanceof Timestamp))
				throw errCastEx;
			s.setTimestamp(parameterIndex, (Timestamp) value);

		} else if (dataTypeName.equalsIgnoreCase(psBindBlob)) {
			if (!(value instanceof byte[]))
				throw errCastEx;
			
			Blob b = sql.bLobBuild(connection, (byte[]) value);
			s.setBlob(parameterIndex, b);

		} else
			throw new EAldoOracleException("Data type " + dataTypeName
					+ " not implemented");
	}

	public void bindObjectsToPs(ASql sql, Connection connection, Object[] p,
			String[] dataTypeName) throws SQLException, EAldoOracleException,
			IOException, ENotImplementedException {
		this.params = MyParam.build(sql, p);
		// Values and type names must pair one to one by position.
		if (p.length != dataTypeName.length)
			throw new EAldoOracleException(
					"Values number different from data type names number");
		for (int i = 0; i < p.length; i++)
			bindObjectToPs(sql, connection, i + 1, dataTypeName[i]);
	}

	/**
	 * Returns the name of the java.sql.Types constant for the passed type, i.e. INTEGER, BIGINT, ...
	 * @param type
	 * The type expressed as integer according to the static constants of java.sql.Types.
	 * @return The constant name, or null if no constant has that value
	 */
	private static String paramTypeToString(int type) throws Exception {
		// Reads the constant name by reflection: the first static int field of java.sql.Types
		// whose value equals type wins. Types.DATE gives "DATE", which is what bindParams compares
		// against psBindDate. Returns null when no field matches.
		Class c = java.sql.Types.class;
		String result = null;

		Field[] af = c.getDeclaredFields();
		for (int i = 0; i < af.length; i++) {
			java.lang.reflect.Field f = af[i];
			int v = f.getInt(null);
			if (type == v) {
				result = f.getName();
				break;
			}
		}
		return result;
	}
}
