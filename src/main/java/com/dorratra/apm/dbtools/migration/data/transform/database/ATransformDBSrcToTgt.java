/*
 * Base for a source-to-target database transformer. It holds the two database types and a map from
 * table name to table transformer. A subclass builds that map and passes it to the constructor.
 * Callers then fetch a table's transformer by name.
 */
package com.dorratra.apm.dbtools.migration.data.transform.database;

import com.dorratra.apm.dbtools.migration.data.transform.table.ATransformTable;
import com.dorratra.apm.dbtools.migration.database.DBType;

import java.util.HashMap;

public abstract class ATransformDBSrcToTgt {
	
	private DBType srcDBType = null;
	private DBType tgtDBType = null;
	private HashMap<String, ATransformTable> tables = null;
	
	protected ATransformDBSrcToTgt(DBType srcDBType, DBType tgtDBType, HashMap<String, ATransformTable> tables) {
		this.srcDBType = srcDBType;
		this.tgtDBType = tgtDBType;
		// A null map becomes an empty one, so getTransformTable returns null instead of throwing.
		if (tables == null) {
			this.tables = new HashMap<String, ATransformTable>();
		}
		else {
			// The caller's map is stored by reference, not copied, so later changes to it show
			// through here.
			this.tables = tables;
		}
	}

	public DBType getSourceDBType() {
		return srcDBType;
	}

	public DBType getTargetDBType() {
		return tgtDBType;
	}
	
	/**
	 * Returns null for any table name that has no registered transformer.
	 */
	public ATransformTable getTransformTable(String tableName) {
		return tables.get(tableName);
	}
	
	protected void addTransformTable(String tableName, ATransformTable table) {
		tables.put(tableName, table);
	}
}
