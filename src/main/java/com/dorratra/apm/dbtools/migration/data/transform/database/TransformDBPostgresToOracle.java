/*
 * Transformer for moving data from PostgreSQL to Oracle. The constructor builds a table-name map
 * through the static initialize method and hands it to the base class. Only APM_AGENT gets a table
 * transformer, so lookups for every other table return null. TransformerFactory creates this class
 * for the Postgres source and Oracle target pair.
 */
package com.dorratra.apm.dbtools.migration.data.transform.database;

import com.dorratra.apm.dbtools.migration.data.transform.table.ATransformTable;
import com.dorratra.apm.dbtools.migration.data.transform.table.TransformTable_APM_AGENT;
import com.dorratra.apm.dbtools.migration.database.DBType;

import java.util.HashMap;

public final class TransformDBPostgresToOracle extends ATransformDBSrcToTgt {
	
	
	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------
	public TransformDBPostgresToOracle(DBType srcDBType, DBType tgtDBType) {
		// initialize is static because Java allows no instance method calls before the superclass
		// constructor has run.
		super(srcDBType, tgtDBType, TransformDBPostgresToOracle.initialize());
	}
	
	
	//--------------------------------------------------------------------------------
	// Initialize transform tables and column
	//--------------------------------------------------------------------------------
	private static HashMap<String, ATransformTable> initialize() {
		HashMap<String, ATransformTable> tables = new HashMap<String, ATransformTable>();
		ATransformTable table = null;
		// Add transform tables
		table = new TransformTable_APM_AGENT();
		
		// Each table is keyed by its own getTableName value, so a lookup with "APM_AGENT" finds
		// it.
		tables.put(table.getTableName(), table);

		return tables;
	}
}
