/*
 * Constants shared by the migration: the status file name, yyyyMMdd and yyyyMMdd_HH date patterns,
 * and a missing-version marker value.
 */
package com.dorratra.apm.dbtools.migration;

import java.text.SimpleDateFormat;

public interface MigrationConstants 
{
	String FILENAME_MIGRATIONSTATUS = "migrationstatus.txt";

	SimpleDateFormat DAYTABLEFORMAT = new SimpleDateFormat("yyyyMMdd"); 

	SimpleDateFormat HOURLYTABLEFORMAT = new SimpleDateFormat("yyyyMMdd_HH"); 

	String VERSION_RECORD_MISSING = "VERSION_RECORD_MISSING";
}
