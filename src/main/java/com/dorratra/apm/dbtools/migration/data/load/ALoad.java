/*
 * Base class for loaders that write Record values into one target table at a time through a
 * batched PreparedStatement. A subclass opens conn in prepareConnection and builds pstmt from the
 * source ResultSetMetaData in prepareStatement. Rows are then fed to loadRecord, which adds them
 * to the batch and may call commitBatch. Between tables reInitialize closes rs and pstmt but keeps
 * the connection open, and destroy closes the connection at the end.
 */
package com.dorratra.apm.dbtools.migration.data.load;

import com.dorratra.apm.dbtools.migration.data.Record;
import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.database.PartitionTables;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ALoad {
	protected MigrationLogger logger = MigrationLogger.getLogger(ALoad.class);
	protected DBType dbType = null;
	protected String tableName = null;
	protected int noOfColumns = -1;
	protected String insertSql = null;
	protected PreparedStatement pstmt = null;
	protected ResultSet rs = null;
	protected Connection conn = null;
	/**
	 * Running count of rows added to the batch. reInitialize does not reset it, so it keeps
	 * counting across every table this loader handles.
	 */
	protected long noOfRecordsAdded = 0;
	// <ColumnIndex, ColumnName>
	protected Map<Integer, String> timeStampTypeOfColumn = new LinkedHashMap<Integer, String>();
	
	protected ALoad(DBType dbType) {
		this.dbType = dbType;
	}
	
	protected void setDBType(DBType dbType) {
		this.dbType = dbType;
	}
	
	protected abstract boolean prepareConnection();
	
	public abstract boolean loadRecord(Record record) throws SQLException, Exception;

	/**
	 * Closes the per-table JDBC objects and ignores any close errors. conn stays open so the next
	 * table can reuse it.
	 */
	public void reInitialize() {
		if(rs != null) {
			try {
				rs.close();
			} catch (Exception e1) {
				// ignore
			}
		}
		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (Exception e1) {
				// ignore
			}
		}
	}

    public void destroy() {
        if (conn != null) {
            try {
                conn.close();
                conn = null;
            } catch (Exception e1) {
                // ignore
            }
        }
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    protected boolean isPartitionTable() {
    	if(PartitionTables.isPartitionTableKnown(tableName)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * For a table known to PartitionTables, builds a name made of its base table and partition.
     * For example, tableName "t_p1" with base "t" gives "t partition (t_p1)". Other tables keep
     * their plain name.
     */
    protected String prepareTableNameForInsert() {
		String name = tableName;
		String baseTablename = PartitionTables.getBasePartitionTableName(tableName);
		if (baseTablename != null) {
			name = baseTablename + " partition (" + tableName + ")";
		}
		return name;
    }
    
    public abstract void prepareStatement(ResultSetMetaData rsmd) throws SQLException;
    
	/**
	 * Runs the pending batch and commits before it checks the update counts. Rows that succeeded
	 * therefore stay committed even when an entry reports EXECUTE_FAILED, and in that case this
	 * method returns false.
	 */
	public boolean commitBatch() throws SQLException, Exception {
		boolean success = true;
		try {
			int[] results = pstmt.executeBatch();
			conn.commit();
			success = true;
			if (results != null) {
				for (int j = 0; j < results.length; j++) {
					if (results[j] == Statement.EXECUTE_FAILED) {
						logger.error("Atleast 1 insert failed: " + pstmt.toString() + ". To verify the problem check the last record in this table in the target database."
									+ " The problem may be in the values of the remaining records in the same table in source database.");
						success = false;
						break;
					}
				}
			}
			if (success) {
				logger.debug(tableName + ": Total number of records transferred till now: " + noOfRecordsAdded );
			}
		} catch (BatchUpdateException be) {
			logger.error("Exception in executeBatch() preparedstatement for table: " + tableName + ". To verify the problem check the last record "
					+ "in this table in the target database. The problem may be in the values of the remaining records in the same table in source database.", be);
			// A BatchUpdateException rolls back the uncommitted work and empties the batch before
			// it is rethrown, so the statement holds no stale rows.
			try {conn.rollback(); } catch (Exception e) { logger.error("e", e);}
			try {pstmt.clearBatch(); } catch (Exception e) { logger.error("e", e);}
			throw be;
		}
		return success;
	}

}
