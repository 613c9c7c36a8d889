package com.dorratra.apm.dbtools.migration.data.transform.column;

/**
 * Base for per-column value transforms; the default transform passes the value through unchanged.
 */
public abstract class ATransformColumn {

	private String columnName = null;
	
	protected ATransformColumn(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Override this method to change the values
	 * 
	 * @param value
	 * 
	 * @return transformed value
	 */
	public Object transform(Object value) {
		return value;
	}

}
