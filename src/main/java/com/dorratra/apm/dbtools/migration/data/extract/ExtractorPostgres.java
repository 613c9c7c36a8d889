package com.dorratra.apm.dbtools.migration.data.extract;

import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.sql.ResultSet;

/**
 * This class connects to the Postgresql database using the Connection object and obtain ResulSet from a
 * SQL statement for a given table name.   
 */
public final class ExtractorPostgres extends AExtract {
	
	public ExtractorPostgres(DBType db) {
		super(db);
		prepareConnection();
	}
	
	/**
	 * Returns false on any failure, leaving conn unset; the constructor ignores this result.
	 */
	protected boolean prepareConnection() {
		try {
			conn = dbType.getConnection();
			// auto-commit off so the driver can fetch rows through a cursor
			conn.setAutoCommit(false);
		} catch (Exception e) {
			logger.error("Exception", e);
			return false;
		} 
		return true;
	}
	
	public ResultSet getResultSet() {		
		String sql = "";
		try {
			sql = String.format(SQL_SELECT, tableName);
			stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// A forward-only, read-only statement with a fetch size keeps only one fetch of rows
			// in memory at a time, given that auto-commit is off.
			stmt.setFetchSize(MigrationProperties.getInstance().FETCH_SIZE);
			logger.debug("Max memory: " + Runtime.getRuntime().maxMemory());
			logger.debug("Free memory: " + Runtime.getRuntime().freeMemory());
			logger.debug("Total memory: " + Runtime.getRuntime().totalMemory());
			logger.debug("Fetch size for sql: " + sql + " set to " + stmt.getFetchSize());
			rs = stmt.executeQuery(sql);
		} catch  (Exception e) {
			logger.error("Error in executing query: " + sql, e);
		}
		return rs;
	}
	
}
