/*
 * Lists the thirteen migration steps in run order, each with a name from MigrationTrackerConstants
 * and a number from 1 to 13. The two getMigrationStep lookups map a name or a number back to a
 * step and return null for anything else. This lets a reader check that both parts of a status
 * line name the same step. It also lets the reader move on to the following step by adding one to
 * the number.
 */
package com.dorratra.apm.dbtools.migration.tracker;

public enum MigrationStep implements MigrationTrackerConstants {

	VERIFYSCHEMAVERSION(VERIFY_SCHEMA_VERSION, 1),
	CREATEPARTITIONTABLES(CREATE_PARTITION_TABLES, 2),
	DISABLEALLCONSTRAINTS(DISABLE_ALL_CONSTRAINTS, 3),
	DISABLEALLINDEXES(DISABLE_ALL_INDEXES, 4),
	DELETEINITDATAONTARGETDB(DELETE_INIT_DATA_ON_TARGET_DB, 5),
	DISABLELOGGING(SET_NOLOGGING_TABLE, 6),
	MIGRATEDATA(MIGRATE_DATA, 7),
	ENABLELOGGING(RESET_LOGGING_TABLE, 8),
	SETSEQUENCES(SET_SEQUENCES, 9),
	ENABLEALLINDEXES(ENABLE_ALL_INDEXES, 10),
	ENABLEALLCONSTRAINTS(ENABLE_ALL_CONSTRAINTS, 11),
	VERIFYMIGRATION(VERIFY_MIGRATION, 12),
	MIGRATIONCOMPLETE(MIGRATION_COMPLETE, 13);
	
	private String stepName = null;
	
	private Integer stepNo = null;
	
	/**
	 * Numbers must stay consecutive and agree with the number lookup, because the next step is
	 * found as number plus one.
	 */
	MigrationStep(String stepName, Integer stepNo) {
		this.stepName = stepName;
		this.stepNo = stepNo;
		}
	
	public String getStepName() {
		return stepName;
		}
	
	public Integer getStepNo() {
		return stepNo;
		}
	
	public static MigrationStep getMigrationStep(String stepName) {
		
		// Interning lets == match the interned constants. A null name throws here, and
		// GET_PARTITION_TABLE_NAMES has no step, so it returns null.
		stepName = stepName.intern();
		if (stepName == VERIFY_SCHEMA_VERSION) {
			return VERIFYSCHEMAVERSION; 
			}
		else if (stepName == CREATE_PARTITION_TABLES) {
			return CREATEPARTITIONTABLES;
			}
		else if (stepName == DISABLE_ALL_CONSTRAINTS) {
			return DISABLEALLCONSTRAINTS;
			}
		else if (stepName == DISABLE_ALL_INDEXES) {
			return DISABLEALLINDEXES;
			}
		else if (stepName == DELETE_INIT_DATA_ON_TARGET_DB) {
			return DELETEINITDATAONTARGETDB;
			}
		else if (stepName == SET_NOLOGGING_TABLE) {
			return DISABLELOGGING;
			}
		else if (stepName == MIGRATE_DATA) {
			return MIGRATEDATA;
			}
		else if (stepName == RESET_LOGGING_TABLE) {
			return ENABLELOGGING;
			}
		else if (stepName == SET_SEQUENCES) {
			return SETSEQUENCES;
			}
		else if (stepName == ENABLE_ALL_CONSTRAINTS) {
			return ENABLEALLCONSTRAINTS;
			}
		else if (stepName == ENABLE_ALL_INDEXES) {
			return ENABLEALLINDEXES;
			}
		else if (stepName == VERIFY_MIGRATION) {
			return VERIFYMIGRATION;
			}
		else if (stepName == MIGRATION_COMPLETE) {
			return MIGRATIONCOMPLETE;
			}
		
		return null;
		
	}
	
	public static MigrationStep getMigrationStep(Integer stepNo) {
		
		// Comparing with int literals unboxes stepNo, so null throws. 14, which is 13 + 1 after
		// the last step, returns null.
		if (stepNo == 1) {
			return VERIFYSCHEMAVERSION; 
			}
		else if (stepNo == 2) {
			return CREATEPARTITIONTABLES;
			}
		else if (stepNo == 3) {
			return DISABLEALLCONSTRAINTS;
			}
		else if (stepNo == 4) {
			return DISABLEALLINDEXES;
			}
		else if (stepNo == 5) {
			return DELETEINITDATAONTARGETDB;
			}
		else if (stepNo == 6) {
			return DISABLELOGGING;
			}
		else if (stepNo == 7) {
			return MIGRATEDATA;
			}
		else if (stepNo == 8) {
			return ENABLELOGGING;
			}
		else if (stepNo == 9) {
			return SETSEQUENCES;
			}
		else if (stepNo == 10) {
			return ENABLEALLINDEXES;
			}
		else if (stepNo == 11) {
			return ENABLEALLCONSTRAINTS;
			}
		else if (stepNo == 12) {
			return VERIFYMIGRATION;
			}
		else if (stepNo == 13) {
			return MIGRATIONCOMPLETE;
			}
		
		return null;
		
	}
	

	@Override
	public String toString() {
		return stepName;
		}
	
}
