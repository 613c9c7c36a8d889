/*
 * Answers the read-only questions a migration asks of its PostgreSQL source: schema version,
 * encoding, partition tables with their base tables, sequence values and row counts. It also hands
 * out an extractor for the table data. Every query here runs on the one connection that the
 * constructor opens from the DBType and that destroy closes. Query failures are caught and
 * reported as null or -1. Every other overridden operation throws UnsupportedOperationException.
 */
package com.dorratra.apm.dbtools.migration.database;

import com.dorratra.apm.dbtools.migration.MigrationConstants;
import com.dorratra.apm.dbtools.migration.data.extract.AExtract;
import com.dorratra.apm.dbtools.migration.data.extract.ExtractorPostgres;
import com.dorratra.apm.dbtools.migration.data.load.ALoad;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The PostgreSQL database as the source of a migration: it is read only. The operations that
 * change a database are done on the target and are not supported here.
 */
public final class DatabaseOperationsPostgres extends ADatabaseOperations {
	private final MigrationLogger logger = MigrationLogger.getLogger(this.getClass());
	private Connection conn = null;
	/**
	 * These are read once, when the class loads, from the shared MigrationProperties instance;
	 * four of them are used as String.format templates.
	 */
	private static String SQL_SEQUENCE_GET_CURRVAL = MigrationProperties.getInstance().POSTGRES_SQL_SEQUENCE_GET_CURRVAL;
	private static String SQL_GET_ALL_PARTITION_TABLES_LIST = MigrationProperties.getInstance().POSTGRES_SQL_GET_ALL_PARTITION_TABLES_LIST;
	private static String SQL_GET_SCHEMA_VERSION = MigrationProperties.getInstance().POSTGRES_SQL_GET_SCHEMA_VERSION;
	private static String SQL_GET_DB_ENCODING = MigrationProperties.getInstance().POSTGRES_SQL_GET_DB_ENCODING;
	private static String SQL_GET_NO_OF_RECORDS = MigrationProperties.getInstance().SQL_GET_NO_OF_RECORDS;

	public DatabaseOperationsPostgres(DBType db) throws Exception {
		super(db);
		// This connection is held for the object's life and used by every query in this class;
		// destroy releases it.
		conn = db.getConnection();
	}

	/** The first column of the query's first row, or null when there is no row or it fails. */
	private String queryValue(String sql) {
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = executeQuery(st, sql);
			// Only the first row is read, and any further rows are ignored.
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			logger.error("Exception in running query: " + sql, e);
			return null;
		} finally {
			// The result set is closed before its statement, and each close has its own try, so a
			// failure in one still lets the other run.
			try {if (rs != null) rs.close();} catch (Exception ex) {}
			try {if (st != null) st.close();} catch (Exception ex) {}
		}
	}

	@Override
	public String getSchemaVersion() {
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = executeQuery(st, SQL_GET_SCHEMA_VERSION);
			// Unlike queryValue, this tells a missing row from a failed query: no row gives
			// VERSION_RECORD_MISSING, and an exception gives null.
			return rs.next() ? rs.getString(1) : MigrationConstants.VERSION_RECORD_MISSING;
		} catch (Exception e) {
			logger.error(SQL_GET_SCHEMA_VERSION, e);
			return null;
		} finally {
			try {if (rs != null) rs.close();} catch (Exception ex) {}
			try {if (st != null) st.close();} catch (Exception ex) {}
		}
	}

	@Override
	public String getDatabaseEncoding() {
		return queryValue(String.format(SQL_GET_DB_ENCODING, db.getDBDetails().getDatabaseName()));
	}

	/** The partition (child) tables, each with the base table it inherits from, in lower case. */
	@Override
	public TreeMap<String, String> getAllPartitionTableNames() {
		TreeMap<String, String> partitions = new TreeMap<String, String>();
		String sql = String.format(SQL_GET_ALL_PARTITION_TABLES_LIST, db.getDBDetails().getUser());
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = executeQuery(st, sql);
			while (rs.next()) {
				// Column one is the key and column two the value. A repeated key keeps the last
				// row's value, and the TreeMap keeps the keys sorted.
				partitions.put(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			logger.error("Exception in running query: " + sql, e);
			// A failure returns null rather than the rows read so far.
			return null;
		} finally {
			try {if (rs != null) rs.close();} catch (Exception ex) {}
			try {if (st != null) st.close();} catch (Exception ex) {}
		}
		return partitions;
	}

	/** @return the sequence's last value, or -1 when it does not exist */
	@Override
	public long getSequenceValue(String sequenceName) {
		String value = queryValue(String.format(SQL_SEQUENCE_GET_CURRVAL, sequenceName));
		// An absent value or a failed query gives -1. A non-numeric value makes Long.parseLong
		// throw NumberFormatException, which is not caught here. Example: "57" gives 57.
		return value == null ? -1 : Long.parseLong(value);
	}

	/** @return the number of records, or -1 when the table can't be counted */
	@Override
	public long getNoOfRecordsOfNonPartitionTable(String tableName) {
		String value = queryValue(String.format(SQL_GET_NO_OF_RECORDS, tableName));
		return value == null ? -1 : Long.parseLong(value);
	}

	/** A partition is a table of its own on PostgreSQL. */
	@Override
	public long getNoOfRecordsOfPartitionTable(String tableName) {
		return getNoOfRecordsOfNonPartitionTable(tableName);
	}

	@Override
	public AExtract getExtractor() {
		return new ExtractorPostgres(db);
	}

	@Override
	public boolean destroy() {
		try {
			if (conn != null) {
				conn.close();
				// Clearing the field makes a second destroy return true without closing again. If
				// close throws, the field stays set and false is returned.
				conn = null;
			}
			return true;
		} catch (Exception e) {
			logger.error("Exception", e);
			return false;
		}
	}

	/**
	 * Returns the exception instead of throwing it, so each unsupported method can write throw
	 * targetOnly() and still satisfy the compiler's need for a return or a throw.
	 */
	private UnsupportedOperationException targetOnly() {
		return new UnsupportedOperationException("PostgreSQL is only the source of a migration");
	}

	@Override
	public boolean deleteDatabaseData() {
		throw targetOnly();
	}

	@Override
	public boolean deleteNonPartitionTableData(String tableName) {
		throw targetOnly();
	}

	@Override
	public boolean deletePartitionTableData(String tableName) {
		throw targetOnly();
	}

	@Override
	public ArrayList getAllTableNames() {
		throw targetOnly();
	}

	@Override
	public ArrayList getAllSequenceNames() {
		throw targetOnly();
	}

	@Override
	public boolean setSequenceValue(String sequenceName, long value) {
		throw targetOnly();
	}

	@Override
	public boolean setSequenceValue(String sequenceName, long startValue, long incrementBy, long minValue) {
		throw targetOnly();
	}

	@Override
	public ArrayList getAllNonPartitionTableNames() {
		throw targetOnly();
	}

	@Override
	public ArrayList getTableNamesStartingWith(String value) {
		throw targetOnly();
	}

	@Override
	public boolean disableAllConstraints() {
		throw targetOnly();
	}

	@Override
	public boolean enableAllConstraints() {
		throw targetOnly();
	}

	@Override
	public boolean disableAllIndexes() {
		throw targetOnly();
	}

	@Override
	public boolean enableAllIndexes() {
		throw targetOnly();
	}

	@Override
	public boolean enableLoggingOnTables() {
		throw targetOnly();
	}

	@Override
	public boolean disableLoggingOnTables() {
		throw targetOnly();
	}

	@Override
	public ALoad getLoader() {
		throw targetOnly();
	}

	@Override
	public boolean createPartitionTable(TreeMap<String, String> partitionTable) {
		throw targetOnly();
	}

	@Override
	public ArrayList<String> getAllPartitionTableNamesList() {
		throw targetOnly();
	}
}
