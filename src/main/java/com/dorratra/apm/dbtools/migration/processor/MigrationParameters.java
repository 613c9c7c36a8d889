/*
 * Holds the options for one migration run: the source and target database types, whether errors
 * are ignored, and whether the run resumes an earlier one.
 */
package com.dorratra.apm.dbtools.migration.processor;

import com.dorratra.apm.dbtools.migration.database.DBType;

public class MigrationParameters {

	private DBType srcDBType = null;

	private DBType tgtDBType = null;

	private boolean ignoreError = false;

	/**
	 * The constructor doesn't set this, so it stays false until setResume is called.
	 */
	private boolean resume = false;

	public MigrationParameters(DBType srcDBType, DBType tgtDBType, boolean ignoreError) {
		this.srcDBType = srcDBType;
		this.tgtDBType = tgtDBType;
		this.ignoreError = ignoreError;
	}

	public DBType getSrcDBType() {
		return srcDBType;
	}

	public void setSrcDBDetails(DBType srcDBType) {
		this.srcDBType = srcDBType;
	}

	public DBType getTgtDBType() {
		return tgtDBType;
	}

	public void setTgtDBType(DBType tgtDBType) {
		this.tgtDBType = tgtDBType;
	}

	public boolean isIgnoreError() {
		return ignoreError;
	}

	public void setIgnoreError(boolean ignoreError) {
		this.ignoreError = ignoreError;
	}

	public boolean isResume() {
		return resume;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

}
