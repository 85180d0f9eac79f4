package myOracle;

import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class QueryAndParamsSingleGeneric {
	private String query;
	private boolean queryResolved = false;
	
	public Object key;
	public Object[] params;

	/**
	 * A instance of ASql
	 */
	private IObjConverter sql;
	
	public QueryAndParamsSingleGeneric(IObjConverter sql, Object[] params, Object key) {
		this.sql = sql;
		// A null array becomes empty so that equals can compare lengths.
		if (params == null)
			params = new Object[0];
		this.params = params;
		this.key = key;
	}
	
	public abstract String getQuery();
		
	/**
	 * getQuery runs once; its result, null included, is cached for later calls.
	 */
	public String _getQuery() {
		if (!queryResolved) {
			this.query = getQuery();
			queryResolved = true;
		}
		return query;
	}
	
	public int hashCode() {
		// Only the query is hashed, so instances with the same query and different params share a
		// hash, which stays consistent with equals.
		return Objects.hashCode(_getQuery());
	}
	
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof QueryAndParamsSingleGeneric) {
			QueryAndParamsSingleGeneric qps = (QueryAndParamsSingleGeneric) obj;
			boolean queryEq = Objects.equals(qps._getQuery(), this._getQuery());
			boolean parLenEq = qps.params.length == params.length;
			result = queryEq && parLenEq;
			if (result) {
				for (int i=0; i<params.length; i++)
					if (!Objects.equals(params[i], qps.params[i])) {
						result=false;
						break;
					}
			}
		}
		return result;
		
	}
	
	public String toString() {
		String result = this._getQuery().concat("\r\n");
		try {
			result = result.concat(sql.objArrToString(params));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Checks if the provided field is referenced in the q of this instance 
	 * @param fieldName
	 * @return
	 */
	public boolean hasField(String fieldName) {
		// A case-insensitive substring test: "ID" also matches a query containing "USER_ID".
		return this._getQuery().toUpperCase().indexOf(fieldName.toUpperCase()) >= 0; 
	}
	
	/**
	 * Extracts the fields from this query: every whitespace separated token
	 * except "=" and "?"
	 */
	public String[] extractFields() {
		Vector v = new Vector();
		// Splits on whitespace only. "A = ? AND B = ?" gives {"A", "AND", "B"}, but "A=?" stays a
		// single token.
		StringTokenizer st = new StringTokenizer(this._getQuery());
		while(st.hasMoreTokens()) {
			String curr = st.nextToken();
			if (!(curr.equals("=") || curr.equals("?")))
				v.add(curr);
		}
		
		String[] result = new String[v.size()];
		for (int i=0; i<v.size(); i++) {
			result[i] = v.elementAt(i).toString();
		}
		return result;
	}
	
	/**
	 * Gives the params as a string, separated by the passed separator
	 * @param separator
	 * @return
	 */
	public String getParamsAsString(String separator) throws Exception {
		return sql.objArrToString(params, separator);
	}
}
