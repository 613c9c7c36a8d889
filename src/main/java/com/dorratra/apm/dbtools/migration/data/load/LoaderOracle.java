/*
 * Writes records into an Oracle table through batched inserts whose SQL text comes from
 * MigrationProperties. Constructing it opens the connection, sets the session time zone to the JVM
 * default and runs the session statements that skip unusable indexes and enable parallel work. It
 * then turns auto-commit off. For each table, prepareStatement must run before loadRecord, because
 * it sets the column count, the timestamp columns and pstmt from the source metadata. destroy runs
 * the disable-parallel session statement and then closes the connection.
 */
package com.dorratra.apm.dbtools.migration.data.load;

import com.dorratra.apm.dbtools.migration.data.Record;
import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.sql.BatchUpdateException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class connects to the Oracle database using the Connection object for a given table name
 * with SQL statement Insert.   
 */
public final class LoaderOracle extends ALoad {
	/**
	 * Rows per commit, read from MigrationProperties in the constructor after the connection has
	 * been prepared.
	 */
	private Integer BATCH_SIZE = 0;
	private static String SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS = null;
	private static String SQL_SET_SESSION_ENABLE_PARALLEL = null;
	private static String SQL_SET_SESSION_DISABLE_PARALLEL = null;
	private static String SQL_INSERT_PARALLEL = null;
	private static String SQL_INSERT_PLAIN = null;

	static {
		// The SQL texts are read once, when the class loads, and all instances share them.
		SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS = MigrationProperties.getInstance().ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS;
		SQL_SET_SESSION_ENABLE_PARALLEL = MigrationProperties.getInstance().ORACLE_SQL_SET_SESSION_ENABLE_PARALLEL;
		SQL_SET_SESSION_DISABLE_PARALLEL = MigrationProperties.getInstance().ORACLE_SQL_SET_SESSION_DISABLE_PARALLEL;
		SQL_INSERT_PARALLEL = MigrationProperties.getInstance().ORACLE_SQL_INSERT_PARALLEL;
		SQL_INSERT_PLAIN = MigrationProperties.getInstance().ORACLE_SQL_INSERT_PLAIN;
	}

	public LoaderOracle(DBType db) {
		super(db);
		prepareConnection();
		BATCH_SIZE = MigrationProperties.getInstance().BATCH_SIZE;
	}

	protected boolean prepareConnection() {
		Statement stmt = null;
		String sql = null;
		try {
			conn = dbType.getConnection();
			// The session time zone is set before the session statements run. A failure there is
			// only logged and does not stop this method.
			setDatabaseSessionTimeZone();
			stmt = conn.createStatement();
			sql = SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS;
			logger.debug("SQL -"+ sql);
			stmt.executeUpdate(sql);
			sql = SQL_SET_SESSION_ENABLE_PARALLEL;
			logger.debug("SQL -"+ sql);
			stmt.executeUpdate(sql);
			// Commits the session statements, then turns auto-commit off so that later inserts
			// become permanent only through commitBatch.
			conn.commit();
			conn.setAutoCommit(false);
		} catch (Exception e) {
			logger.error("Thread: " + Thread.currentThread().getName() + ": Exception in running - " + sql, e);
			return false;
		} finally {
			if (stmt != null) {
				try {stmt.close();} catch (Exception e) {}
			}
		}
		return true;
	}
	
	public void prepareStatement(ResultSetMetaData rsmd) throws SQLException {
		// Clears the timestamp columns left from the previous table, because the map is keyed by
		// column position.
		timeStampTypeOfColumn.clear();
		noOfColumns = rsmd.getColumnCount();
		int curIndex = 1;
		// The first column is handled before the loop so the list starts without a separator. For
		// columns A, B, C the loop then builds "A, B, C".
		String curColumnName = new String(rsmd.getColumnName(curIndex));
		String columns = curColumnName;
		
		int columnType = rsmd.getColumnType(curIndex);
		if (Types.TIMESTAMP == columnType) {
			timeStampTypeOfColumn.put(curIndex, curColumnName);
		}
		
		for (curIndex++; curIndex <= noOfColumns; curIndex++) {
			curColumnName = rsmd.getColumnName(curIndex);
			columnType = rsmd.getColumnType(curIndex);
			columns += ", " + curColumnName;
			if (Types.TIMESTAMP == columnType) {
				timeStampTypeOfColumn.put(curIndex, curColumnName);
			}
		}
		
		logger.debug("timestamp type columns found in table \"" + tableName + "\" : format : <column-no> = <column-name> : " + timeStampTypeOfColumn);
		
		// One placeholder per column, so three columns give "?,?,?".
		String values = new String("?");
		for (int i = 1; i < noOfColumns; i++) {
			values += "," + "?";
		}
		try {
			// Partition tables use the plain insert with the partition-qualified name. Other
			// tables use the parallel insert, whose format string receives the table name twice
			// before the columns and placeholders.
			if (isPartitionTable()) {
				insertSql = String.format(SQL_INSERT_PLAIN, prepareTableNameForInsert(), columns, values);
			} else {
				insertSql = String.format(SQL_INSERT_PARALLEL, tableName, tableName, columns, values);
			}
			logger.debug("SQL for PreparedStatment: " + insertSql);
			pstmt = conn.prepareStatement(insertSql);
		} catch (SQLException se) {
			logger.error("Error in preparing statment for: " + insertSql, se);
			throw se;
		}
	}

	/**
	 * Binds each record value by position, where array index i maps to parameter j = i + 1, then
	 * adds the row to the batch. The record must hold at least noOfColumns values. Errors are
	 * logged together with the record and then rethrown.
	 */
	public boolean loadRecord(Record record) throws SQLException, Exception {
		boolean success = true;
		try {
			String name = "";
			// Uses the JVM default zone, the same zone setDatabaseSessionTimeZone gives the
			// session, when binding timestamps.
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getDefault());			
			Object[] values = record.getValues();
			boolean isTraceEnabled = logger.isTraceEnabled(); 
			if (isTraceEnabled) {
				logger.trace("Table: " + tableName + ": record value: " + record.toString());
			}
			for (int i = 0, j = 1; i < noOfColumns; i++, j++) {
				Object val1 = values[i];
				// For a column the metadata reported as TIMESTAMP, a java.sql.Timestamp value is
				// bound with the calendar. Any other class is logged and bound with setObject.
				// Null values skip this branch and are bound through plain setObject.
				if (val1 != null && timeStampTypeOfColumn.containsKey(j)) {
					name = val1.getClass().getName();
					if (name.contains("java.sql.Timestamp")==false) {
						logger.debug("column : " + j + " : NOT TIMESTAMP TYPE : " + name +" : column name : " + timeStampTypeOfColumn.get(j) + " : value : " + values[i].toString());
					}
					if (name.contains("java.sql.Timestamp")) {
						pstmt.setTimestamp(j, (Timestamp) val1, cal);
					} else {
						pstmt.setObject(j, val1);
					}
				} else if (val1 != null && val1 instanceof String) {
					// Oracle stores an empty string as NULL, so an empty value is sent as a single
					// space instead.
					if(((String) val1).length() == 0) {
						if (isTraceEnabled) {
							logger.trace("Column No : \"" + j + "\" : of STRING TYPE of table \"" + tableName + "\" :  value's was an EMPTY STRING it has been re-set to \" \" String.");
						}
						val1 = " ";
					}
					pstmt.setObject(j, val1);
				} else {
					pstmt.setObject(j, val1);
				}
			}
			pstmt.addBatch();
			noOfRecordsAdded++;
			// With BATCH_SIZE 1000 a commit runs after records 1000, 2000 and so on; the remaining
			// rows wait for a later commitBatch call. A BATCH_SIZE of 0 throws ArithmeticException
			// here. A batch with a failed insert makes this return false.
			if (noOfRecordsAdded % BATCH_SIZE == 0) {
				success = commitBatch();
			}
		} catch (BatchUpdateException be) {
			logger.error("Exception in inserting values in preparedstatement for table: " + tableName + ". Values: " + record.toString()
					+ ". To verify the problem check the last record in this table in the target database. The problem may be in the values of the remaining records "
					+ "in the same table in source database.", be);
			throw be;
		} catch (SQLException se) {
			logger.error("Exception in inserting values in preparedstatement for table: " + tableName + ". Values: " + record.toString()
					+ ". To verify the problem check the last record in this table in the target database. The problem may be in the values of the remaining records "
					+ "in the same table in source database.", se);
			// Logs the chained exception, if there is one, before rethrowing.
			SQLException se2 =  se.getNextException();
			if(se2 != null) {
				logger.error("Detail exception: " + se2);
			}
			throw se;
		} catch (Exception e) {
			logger.error("Exception in inserting values in preparedstatement for table: " + tableName + ". Values: " + record.toString(), e);
			throw e;
		}
		return success;
	}

	/**
	 * Turns parallel mode off for the session and commits. If that fails, it rolls back and
	 * retries once, silently ignoring a second failure. The connection is closed through
	 * super.destroy in every case.
	 */
	public void destroy() {
		Statement stmt = null;
		String sql = null;
		try {
			stmt = conn.createStatement();
			sql = SQL_SET_SESSION_DISABLE_PARALLEL;
			logger.debug("SQL -"+ sql);
			stmt.executeUpdate(sql);
			conn.commit();
		} catch (Exception e) {
			logger.error("Thread: " + Thread.currentThread().getName() + ": Exception in running - " + sql, e);
			try {
				conn.rollback();
				stmt = conn.createStatement();
				sql = SQL_SET_SESSION_DISABLE_PARALLEL;
				logger.debug("SQL -"+ sql);
				stmt.executeUpdate(sql);
				conn.commit();
			} catch (Exception e1) {
			}
		} finally {
			// The connection is closed even when createStatement itself failed.
			if (stmt != null) {
				try {stmt.close();} catch (Exception e) {}
			}
			super.destroy();
		}
	}
	
	/**
	 * Sets the session TIME_ZONE to the JVM default zone ID. For example, the ID UTC gives ALTER
	 * SESSION SET TIME_ZONE='UTC'. Any error is only logged.
	 */
	public void setDatabaseSessionTimeZone() {
		Statement st = null;
		String sql = null;
		try {
			TimeZone timeZone = TimeZone.getDefault();
			String id = timeZone.getID();
			sql = "ALTER SESSION SET TIME_ZONE='%s'";
			sql = String.format(sql, id);
			st = conn.createStatement();
			logger.debug("SQL: " + sql);
			st.execute(sql);
		} catch (Exception e) {
			logger.error("Exception", e);
		} finally {
			try { if(st != null) st.close(); } catch (Exception e) { }
		}
	}
}
