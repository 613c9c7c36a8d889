/*
 * Holds the migration step names, three status words and the status file's name as shared string
 * constants; MigrationStep takes its step names from here.
 */
package com.dorratra.apm.dbtools.migration.tracker;

public interface MigrationTrackerConstants {
	
	/**
	 * Interned so MigrationStep can match names read from the file with ==.
	 */
	String VERIFY_SCHEMA_VERSION = "VERIFY_SCHEMA_VERSION".intern();
	String DELETE_INIT_DATA_ON_TARGET_DB = "DELETE_INIT_DATA_ON_TARGET_DB".intern();
	String GET_PARTITION_TABLE_NAMES = "GET_PARTITION_TABLE_NAMES".intern();
	String CREATE_PARTITION_TABLES = "CREATE_PARTITION_TABLES".intern();
	String DISABLE_ALL_CONSTRAINTS = "DISABLE_ALL_CONSTRAINTS".intern();
	String DISABLE_ALL_INDEXES = "DISABLE_ALL_INDEXES".intern();
	String SET_NOLOGGING_TABLE = "SET_NOLOGGING_TABLE".intern();
	String MIGRATE_DATA = "MIGRATE_DATA".intern();
	String RESET_LOGGING_TABLE = "RESET_LOGGING_TABLE".intern();
	String SET_SEQUENCES = "SET_SEQUENCES".intern();
	String ENABLE_ALL_CONSTRAINTS = "ENABLE_ALL_CONSTRAINTS".intern();
	String ENABLE_ALL_INDEXES = "ENABLE_ALL_INDEXES".intern();
	String VERIFY_MIGRATION = "VERIFY_MIGRATION".intern();
	String MIGRATION_COMPLETE = "MIGRATION_COMPLETE".intern();
	
	String START = "START".intern();
	/**
	 * Step lines are matched against ITracker.DONE, not COMPLETED.
	 */
	String COMPLETED = "COMPLETED".intern();
	String FAIL = "FAIL".intern();
	
	String FILENAME_MIGRATION_STATUS = "migrationstatus.txt";

}
