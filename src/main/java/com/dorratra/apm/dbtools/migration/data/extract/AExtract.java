package com.dorratra.apm.dbtools.migration.data.extract;

import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Reads the records of one table after another from the source database; the extract side's twin
 * of {@link com.dorratra.apm.dbtools.migration.data.load.ALoad}.
 */
public abstract class AExtract {
	/**
	 * Subclasses share this logger, so their messages are logged under AExtract.
	 */
	protected MigrationLogger logger = MigrationLogger.getLogger(AExtract.class);
	protected DBType dbType = null;
	protected String tableName = null;
	protected Connection conn = null;
	protected Statement stmt = null;
	protected ResultSet rs = null;
	/**
	 * Read from the properties once per instance.
	 */
	protected final String SQL_SELECT = MigrationProperties.getInstance().SQL_SELECT;

	protected AExtract(DBType dbType) {
		this.dbType = dbType;
	}

	/**
	 * Implementations open conn; reInitialize and destroy only close what is set.
	 */
	protected abstract boolean prepareConnection();

	/** @return the records of the current table, or null when the query failed */
	public abstract ResultSet getResultSet();

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/** Closes the result set and statement of the last table, so the next table can be read. */
	public void reInitialize() {
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception e) {
				// ignore
			}
			rs = null;
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (Exception e) {
				// ignore
			}
			stmt = null;
		}
	}

	/**
	 * The result set and statement are closed before the connection. conn is cleared only when
	 * close succeeds.
	 */
	public void destroy() {
		reInitialize();
		if (conn != null) {
			try {
				conn.close();
				conn = null;
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
