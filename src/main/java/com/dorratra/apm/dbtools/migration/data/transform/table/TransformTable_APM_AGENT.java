/*
 * Table transformer for APM_AGENT, whose constructor gives the base class the table name and a
 * column map. The static initialize method creates the AGENTID column transformer and keys it by
 * that column's own name. Every other column of the table has no entry, so lookups for it return
 * null. TransformDBPostgresToOracle registers an instance of this class.
 */
package com.dorratra.apm.dbtools.migration.data.transform.table;

import com.dorratra.apm.dbtools.migration.data.transform.ITransformConstants;
import com.dorratra.apm.dbtools.migration.data.transform.column.ATransformColumn;
import com.dorratra.apm.dbtools.migration.data.transform.column.TransformColumn_APM_AGENT__AGENTID;

import java.util.HashMap;

public final class TransformTable_APM_AGENT extends ATransformTable implements ITransformConstants {

	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------
	public TransformTable_APM_AGENT() {
		// The column map must exist before the superclass constructor runs, which is why a static
		// builder supplies it.
		super(TABLE_APM_AGENT, TransformTable_APM_AGENT.initialize());
	}


	//--------------------------------------------------------------------------------
	// Initialize transform columns
	//--------------------------------------------------------------------------------
	private static HashMap<String, ATransformColumn> initialize() {

		HashMap<String, ATransformColumn> columns = new HashMap<String, ATransformColumn>();
		ATransformColumn col = null;
		col = new TransformColumn_APM_AGENT__AGENTID();
		// The key comes from getColumnName, so it always matches the name the transformer was
		// built with.
		columns.put(col.getColumnName(), col);
		
		return columns;
	}

}
