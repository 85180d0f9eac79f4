/*
 * Holds one database query result, telling a query that returned no rows apart from one that
 * returned a null value.
 */
package sealevel.cache.server;

import myOracle.ENoRowsReturnedException;

public class DbValue {
	private boolean noRowsSelected = true;
	private Object value;

	public void setValue(Object value) {
		noRowsSelected = false;
		this.value = value;
	}

	/**
	 * Throws ENoRowsReturnedException until setValue has been called, even if it was called with
	 * null.
	 */
	public Object getValue() throws Exception {
		Object result = null;
		if (!noRowsSelected) {
			result = value;
		} else {
			throw new ENoRowsReturnedException();
		}
		return result;
	}
	
	public boolean isNull(){
		return this.value==null;
	}

	public boolean isNoRowsSelected() {
		return noRowsSelected;
	}
}
