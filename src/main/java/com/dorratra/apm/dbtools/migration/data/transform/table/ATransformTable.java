/*
 * Base for a per-table transformer: a table name plus a map from column name to column
 * transformer. Subclasses fill the map in their constructor. Callers ask for a column's
 * transformer by name.
 */
package com.dorratra.apm.dbtools.migration.data.transform.table;

import com.dorratra.apm.dbtools.migration.data.transform.column.ATransformColumn;

import java.util.HashMap;

public abstract class ATransformTable {

	private String tableName = null;
	private HashMap<String, ATransformColumn> columns = null;
	
	protected ATransformTable(String tableName, HashMap<String, ATransformColumn> columns) {
		this.tableName = tableName;
		// A null map becomes an empty one, so getColumnTransformer returns null instead of
		// throwing.
		if (columns == null) {
			this.columns = new HashMap<String, ATransformColumn>();
		}
		else {
			this.columns = columns;
		}
	}

	public String getTableName() {
		return tableName;
	}
	
	/**
	 * Null means no transformer is registered for that column.
	 */
	public ATransformColumn getColumnTransformer(String columnName) {
		return columns.get(columnName);
	}
	
	protected void addColumnTransformer(String columnName, ATransformColumn transformer) {
		columns.put(columnName, transformer);
	}

}
