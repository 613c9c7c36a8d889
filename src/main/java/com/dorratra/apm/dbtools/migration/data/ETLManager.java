/*
 * Runs the data migration for all tables. It first clears target data of tables the tracker
 * reports as incomplete or failed, and stops before migrating if any of those deletes fails. It
 * then migrates each target table the tracker does not list as completed. Tables are dealt
 * round-robin into at most CONCURRENT_TABLE_MIGRATION batches, each run on its own thread by an
 * ETLsController. After all threads are joined, each controller's extractor and loader is
 * destroyed, and the result is true only if every controller reports complete.
 */
package com.dorratra.apm.dbtools.migration.data;

import com.dorratra.apm.dbtools.migration.data.transform.TransformerFactory;
import com.dorratra.apm.dbtools.migration.data.transform.database.ATransformDBSrcToTgt;
import com.dorratra.apm.dbtools.migration.database.ADatabaseOperations;
import com.dorratra.apm.dbtools.migration.database.PartitionTables;
import com.dorratra.apm.dbtools.migration.tracker.TrackerReader;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.util.ArrayList;

public final class ETLManager 
{
	private static MigrationLogger logger = MigrationLogger.getLogger(ETLManager.class);

	public static boolean migrateData(ADatabaseOperations source, ADatabaseOperations target) 
	{
		boolean success = false;
		
		success = deleteRecordsOfTablesMigrationIncomplete(target);
		
		if (success) 
		{
			success = startMigrations(source, target);
		}

		return success;
	}
	
	/**
	 * Get all the table names that are already not migrated 
	 * @return array list containing table names which are not migrated
	 */
	private static ArrayList<String> getTableNamesToMigrate(ADatabaseOperations target) 
	{
		// Fetch all the table names
		ArrayList<String> allTableNames = target.getAllTableNames();
		
		// removeAll matches by equals, so names must match the tracker's entries exactly,
		// including case.
		ArrayList<String> tablesAlreadyMigrated = TrackerReader.getTablesMigrationCompleted();
		
		allTableNames.removeAll(tablesAlreadyMigrated);
		
		return allTableNames;
	}
	
	/**
	 * Delete all the records from list of tables which did not migrate completely or failed
	 * 
	 * if table is partitioned then it deletes the mapped partition
	 * 
	 * @return true if the records of all such tables were deleted
	 */
	private static boolean deleteRecordsOfTablesMigrationIncomplete(ADatabaseOperations target) 
	{
		boolean success = true;
		
		ArrayList<String> tableNames = TrackerReader.getTablesMigrationIncomplete();
		
		tableNames.addAll(TrackerReader.getTablesMigrationFailed());
		
		String tableName;
		
		for (int i = 0;i < tableNames.size();i++) 
		{
			tableName = tableNames.get(i);
	
			// Tables that PartitionTables knows as partitioned go through the partition delete;
			// all others go through the plain table delete.
			if (isPartitionTable(tableName))
			{
				success = target.deletePartitionTableData(tableName);
			}
			else 
			{
				success = target.deleteNonPartitionTableData(tableName);
			}
			
			// The first failed delete stops the loop, so later tables are left untouched and no
			// migration starts; an empty list leaves success true.
			if (!success) 
			{
				logger.error("Fail to delete all records of table: " + tableName + ". This is done to resume fresh data migration for the table. Correct the problem and resume the migration");
				break;
			}
		}
		
		return success;
	}
	
	private static boolean startMigrations(ADatabaseOperations source, ADatabaseOperations target) 
	{
		boolean success = false;
		
		ArrayList<String> tablesToMigrate = getTableNamesToMigrate(target);
				
		Integer noOfTables = tablesToMigrate.size();
		
		// With no tables left to migrate, all data has been migrated and success is true.
		if (noOfTables > 0) 
		{
			logger.info("Number of tables to migrate data: " + noOfTables);
			
			// dbTransformer may be null; it is passed on unchanged to every ETLsController.
			ATransformDBSrcToTgt dbTransformer = TransformerFactory.getTransformer(source.getDBType(), target.getDBType());

			if (dbTransformer == null)
			{
				logger.debug("No transformer for source db: " + source.getDBType().getDBDetails().getDatabaseName() + 
						" and target db:" + target.getDBType().getDBDetails().getDatabaseName() + " found");
			}

			logger.debug("Number of parallel table migration: " + MigrationProperties.getInstance().CONCURRENT_TABLE_MIGRATION);
		
			success = spawner(tablesToMigrate, source, target, dbTransformer);
		
			if (success)
			{
				logger.debug("All tables data migrated.");
			}
			else
			{	
				logger.error("Fail to migrate all tables data.");
			}
		}
		else
		{
			logger.debug("All tables data migrated.");
			success = true;
		}
		
		return success;
	}
	
	private static boolean  spawner(ArrayList<String> tableNames, ADatabaseOperations source, ADatabaseOperations target, ATransformDBSrcToTgt dbTransformer) 
	{
		boolean success = true;
		
		ArrayList<ArrayList<String>> tablesInBatches = convertTablesIntoBatches(tableNames);

		ArrayList<ETLsController> etlsControllers = new ArrayList<ETLsController>(); 
		ArrayList<Thread> etlsControllerThreads = new ArrayList<Thread>(); 
		
		ETLsController etlsController;
		Thread t;
		
		for (int i = 0;i < tablesInBatches.size();i++) 
		{
			// getExtractor and getLoader are called once per batch, and each object they return is
			// destroyed after all joins.
			etlsController = new ETLsController(tablesInBatches.get(i), source.getExtractor(), target.getLoader(), dbTransformer);
			etlsControllers.add(etlsController);
			
			t = new Thread(etlsController,"Thread-ETLsController_" + i);
			etlsControllerThreads.add(t);
			
			t.start();
		}
	
		for (int i = 0;i < etlsControllerThreads.size();i++) 
		{
			try
			{
				etlsControllerThreads.get(i).join();
			} 
			catch (InterruptedException e)
			{
				// An interrupted join is only logged; the controller's own complete flag still
				// decides the result.
				logger.error("Exception in " + etlsControllerThreads.get(i).getName() + " thread", e);
			}
		}

		for (int i = 0;i < etlsControllers.size();i++) 
		{
			etlsControllers.get(i).getExtractor().destroy();
			etlsControllers.get(i).getLoader().destroy();

			// Because && short-circuits, getComplete is not called once success is false, but
			// destroy still runs for every controller.
			success = success && etlsControllers.get(i).getComplete();
		}
		
		return success;
	}

	/**
	 * Convert the table names into batches. The number of batches depends on property CONCURRENT_TABLE_MIGRATION.
	 */
	private static ArrayList<ArrayList<String>> convertTablesIntoBatches(ArrayList<String> tableNames) 
	{
		// For example, 5 tables with a limit of 3 give [t0, t3], [t1, t4], [t2], and 2 tables with
		// a limit of 3 give two batches. The limit must be at least 1: 0 causes division by zero
		// in i % max when any table exists, and a negative value makes the ArrayList constructor
		// throw.
		int maxConcurrentMigrations = MigrationProperties.getInstance().CONCURRENT_TABLE_MIGRATION;

		ArrayList<ArrayList<String>> tableBatches = new ArrayList<>(maxConcurrentMigrations);
		
		// initialize
		for (int i = 0;i < maxConcurrentMigrations;i++) 
		{
			tableBatches.add(new ArrayList<String>());
		}
		
		int noOfTablesToMigrate = tableNames.size();
		
		for (int i = 0;i < noOfTablesToMigrate;i++) 
		{
			// distribute tables round-robin over the batches
			tableBatches.get(i%maxConcurrentMigrations).add(tableNames.get(i));
		}
		
		// drop empty batches
		ArrayList<ArrayList<String>> temp = new ArrayList<>();
		
		// Empty batches are dropped so spawner starts no thread for a controller with no tables.
		for (int i = 0;i < tableBatches.size();i++) 
		{
			if (tableBatches.get(i).size() > 0)
			{
				temp.add(tableBatches.get(i));
			}
		}
		
		tableBatches = temp;
		
		return tableBatches;
	}
	
	private static boolean isPartitionTable(String tableName) 
	{
		if (PartitionTables.isPartitionTableKnown(tableName))
		{
			return true;
		}

		return false;
	}
}
