package myOracle;

/**
 * A query already known when built, with its params and key.
 */
public class QueryAndParamsSingle extends QueryAndParamsSingleGeneric {

	private String query;

	public QueryAndParamsSingle(ASql sql, String query, Object[] params, Object key) {
		super(sql, params, key);
		this.query = query;
	}

	public String getQuery() {
		return query;
	}
}
