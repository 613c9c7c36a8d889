package com.dorratra.apm.dbtools.migration.data;

import com.dorratra.apm.dbtools.migration.data.extract.AExtract;
import com.dorratra.apm.dbtools.migration.data.load.ALoad;
import com.dorratra.apm.dbtools.migration.data.transform.database.ATransformDBSrcToTgt;
import com.dorratra.apm.dbtools.migration.data.transform.table.ATransformTable;
import com.dorratra.apm.dbtools.migration.tracker.TrackerWriter;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class controls the running of respective ETLs {@link ETL} by serially running them (tables) one by one.
 * 
 */
public final class ETLsController implements Runnable {
	private MigrationLogger logger = MigrationLogger.getLogger(ETLsController.class);
	private ArrayList<String> tableNames = null;
	private AExtract extractor = null;
	private ALoad loader = null;
	private ATransformDBSrcToTgt dbTransformer = null;
	private TrackerWriter tracker = null;
	private boolean complete = false;
	
	/**
	 * Allocates a new ETLsController object. 
	 * @param tableNames contains list of tables to be migrated from source database to target database.
	 * @param extractor contains the SQL select parameters and prepare the ResultSet for the list of tables. 
	 * @param loader contains the SQL insert parameters and a reference to Connection object to transfer the records produced 
	 * by Extractor object. The records are read from Extractor.ResultSet and transferred to target database.  
	 * @param dbTransformer will be used by this ETL to transform the source database structure to destination database structure.
	 */
	ETLsController(ArrayList<String> tableNames, AExtract extractor, ALoad loader, ATransformDBSrcToTgt dbTransformer) {
		this.tableNames = tableNames;
		this.extractor = extractor;
		this.loader = loader;
		this.dbTransformer = dbTransformer;
		this.tracker = TrackerWriter.getInstance();
	}
	
	/**
	 * Migrates the tables one after another in the current thread. 
	 */
	public void run() {
		try {
			runMe();
		} catch (OutOfMemoryError err) {
			logger.info("Max memory: " + Runtime.getRuntime().maxMemory());
			logger.info("Free memory: " + Runtime.getRuntime().freeMemory());
			logger.info("Total memory: " + Runtime.getRuntime().totalMemory());
			logger.error("Out of memory in migration data. Appropriately lower the values in migration.properties file", err);
			System.exit(1);
		}
	}
	
	private void runMe() {
		try {
			// Tables run strictly in list order on this one extractor/loader pair; the first
			// failure stops the loop, so later tables are never started or tracked.
			for (int i = 0; i < tableNames.size(); i++) {
				String tableName = tableNames.get(i);
				logger.debug(Thread.currentThread().getName() + " thread migrating table: " + tableName);
				ATransformTable transformer = null;
				if (null != dbTransformer) {
					transformer = dbTransformer.getTransformTable(tableName);
				}	
				ETL etl = null;
				// Both ends must point at the current table before the ETL is built, because the
				// extractor builds its query and the loader its insert from this name.
				extractor.setTableName(tableName);
				loader.setTableName(tableName);
				if (transformer == null) {
					// With no per-table transformer the convertor gets null, so the ETL still runs
					// for tables that need no structural change.
					Convertor convertor = new Convertor(null);
					etl = new ETL(tableName, extractor, loader, convertor);
				} else {
					Convertor convertor = new Convertor(transformer);
					etl = new ETL(tableName, extractor, loader, convertor);
				}
				tracker.startTable(tableName);
				// complete keeps the result of the last table tried, so after the loop it is true
				// only when every table succeeded or the list was empty; an exception clears it.
				complete = etl.migrate();
				// Done ETL
				if (!complete) {
					tracker.failTable(tableName);
					return;
				} else {
					tracker.doneTable(tableName);
					// Statements and result sets are closed only after a table succeeds; the
					// connections stay open for the next table.
					extractor.reInitialize();
					loader.reInitialize();
				}
			} 
		} catch (IOException ioe) {
			logger.error(Thread.currentThread().getName() + ": Exception", ioe);
			complete = false;
		} catch (SQLException se) {
			logger.error(Thread.currentThread().getName() + ": Exception", se);
			complete = false;
		}
	}
	
	AExtract getExtractor() {
		return extractor;
	}
	
	ALoad getLoader() {
		return loader;
	}
	
	boolean getComplete() {
		return complete;
	}
	
}
