/*
 * Table and column names used as map keys by the migration transform classes.
 */
package com.dorratra.apm.dbtools.migration.data.transform;

public interface ITransformConstants {
	
	public static final String TABLE_APM_AGENT = "APM_AGENT"; 
	
	public static final String COLUMN_NONE                     = "";
	
	public static final String COLUMN_APM_AGENT__AGENTID       = "AGENTID";

}
