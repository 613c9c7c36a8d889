/*
 * Base for database-specific operations during a migration. It holds the DBType it works on and
 * shared date formats that turn dates into day or hour table names and back. It also has thin JDBC
 * helpers that log the SQL at debug level before running it. Most of those helpers log the failing
 * SQL with the exception and rethrow it. The NoErrorLog variants skip the error log and leave
 * reporting to the caller. Subclasses supply the abstract operations: clearing data, listing
 * tables and sequences, toggling constraints, indexes and logging, counting records, creating
 * partition tables, and returning extract and load helpers.
 */
package com.dorratra.apm.dbtools.migration.database;

import com.dorratra.apm.dbtools.migration.MigrationConstants;
import com.dorratra.apm.dbtools.migration.data.extract.AExtract;
import com.dorratra.apm.dbtools.migration.data.load.ALoad;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public abstract class ADatabaseOperations {
	
	/**
	 * One static logger serves every subclass, so its messages all appear under
	 * ADatabaseOperations.
	 */
	private static MigrationLogger logger = MigrationLogger.getLogger(ADatabaseOperations.class);
	
	protected DBType db = null;
	
	/**
	 * Both formats are static and public, so every instance shares them, and reassigning either
	 * one changes name handling everywhere.
	 */
	public static SimpleDateFormat dayTableFormat = MigrationConstants.DAYTABLEFORMAT;
	public static SimpleDateFormat hourlyTableFormat = MigrationConstants.HOURLYTABLEFORMAT;

	
	protected ADatabaseOperations(DBType db) {
		this.db = db;
	}
	
	public DBType getDBType() {
		return db;
	}
	
	public String getDayTableName(Date date){
		return dayTableFormat.format(date);
	}
	
	public Date getDayTableDate(String tableName) throws ParseException{
		// Only the last 8 characters are parsed. A name shorter than 8 throws
		// StringIndexOutOfBoundsException, and a suffix that does not fit the format throws
		// ParseException.
		return dayTableFormat.parse(tableName.substring(tableName.length()-8));
	}
	
	public Date getHourTableDate(String tableName) throws ParseException{
		// Same as the day case but with the last 11 characters, so a name shorter than 11 throws
		// StringIndexOutOfBoundsException.
		return hourlyTableFormat.parse(tableName.substring(tableName.length()-11));
	}
	
	/**
	 * This method is static, unlike getDayTableName, so it can be called without an instance.
	 */
	public static String getHourTableName(Date date){
		return hourlyTableFormat.format(date);
	}
	
	/**
	 * Logging the SQL, then rethrowing the same exception, puts the failing statement in the log
	 * while the caller still gets the error.
	 */
	public ResultSet executeQuery(Statement stmt, String sql) throws SQLException {
		try {
			logger.debug("SQL: " + sql);
			return stmt.executeQuery(sql);
		}
		catch(SQLException ex) {
			logger.error(sql, ex);
			throw ex;
		}
	}
	
	/**
	 * Same as executeQuery but does not log failures; callers handle and report errors themselves.
	 */
	public ResultSet executeQueryNoErrorLog(Statement stmt, String sql) throws SQLException {
			// With no try block, an SQLException goes straight to the caller after only the debug
			// line.
			logger.debug("SQL: " + sql);
			return stmt.executeQuery(sql);
	}
	
	public boolean execute(Statement stmt, String sql) throws SQLException {
		try {
			logger.debug("SQL: " + sql);
			return stmt.execute(sql);
		}
		catch(SQLException ex) {
			logger.error(sql, ex);
			throw ex;
		}
	}
	
	/**
	 * Same as execute but with no error log, so the caller must report failures.
	 */
	public boolean executeNoErrorLog(Statement stmt, String sql) throws SQLException {
		
			logger.debug("SQL: " + sql);
			return stmt.execute(sql);
	}
	
	/**
	 * The table name is used only in log text. The debug line counts the entries in the returned
	 * status array, one per batched statement.
	 */
	public int[] executeBatch(Statement stmt, String tablename) throws SQLException {
		try {
			int[] status = stmt.executeBatch();
			logger.debug("SQL: Batch insert in " + tablename + " for " + status.length + " records");
			return status;
		}
		catch(SQLException ex) {
			logger.error("Failed batch insert in " + tablename, ex);
			throw ex;
		}
	}
	
	/**
	 * Returns the count from Statement.executeUpdate; failures are logged with the SQL and
	 * rethrown.
	 */
	public int executeUpdate(Statement stmt, String sql) throws SQLException {
		try {
			logger.debug("SQL: " + sql);
			return stmt.executeUpdate(sql);
		}
		catch(SQLException ex) {
			logger.error(sql, ex);
			throw ex;
		}
	}

	// Delete all database data and let schema be as is
	public abstract boolean deleteDatabaseData();
	
	public abstract boolean deleteNonPartitionTableData(String tableName);
	
	public abstract boolean deletePartitionTableData(String tableName);
	
	public abstract ArrayList getAllTableNames();
	
	public abstract ArrayList getAllSequenceNames();
	
	public abstract long getSequenceValue(String sequenceName);
	
	public abstract boolean setSequenceValue(String sequenceName, long value);
	
	/**
	 * This overload may throw IOException, unlike the two-argument form.
	 */
	public abstract boolean setSequenceValue(String sequenceName, long startValue, long incrementBy, long minValue) throws IOException;
	
	/**
	 * TreeMap keeps keys in sorted order, so iterating the result visits table names sorted.
	 */
	public abstract TreeMap<String,String> getAllPartitionTableNames();
	
	public abstract ArrayList getAllNonPartitionTableNames();
	
	public abstract ArrayList getTableNamesStartingWith(String value);
	
	public abstract boolean disableAllConstraints();
	
	public abstract boolean enableAllConstraints();
	
	public abstract boolean disableAllIndexes();
	
	public abstract boolean enableAllIndexes();
	
	public abstract boolean destroy();
	
	public abstract String getSchemaVersion();
	
	public abstract boolean enableLoggingOnTables();
	
	public abstract boolean disableLoggingOnTables();

	public abstract AExtract getExtractor();

	public abstract ALoad getLoader();
	
	public abstract String getDatabaseEncoding();
	
	public abstract long getNoOfRecordsOfNonPartitionTable(String tableName);
	
	public abstract long getNoOfRecordsOfPartitionTable(String tableName);
	
	/**
	 * Takes the same TreeMap<String, String> type that getAllPartitionTableNames returns.
	 */
	public abstract boolean createPartitionTable(TreeMap<String, String> partitionTable);
	
	public abstract ArrayList<String> getAllPartitionTableNamesList();
}
