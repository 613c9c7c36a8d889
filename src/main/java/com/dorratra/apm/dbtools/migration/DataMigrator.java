/*
 * Entry point: gets the shared migration properties and returns early if none are available. It
 * runs a new MigrationController on the raw arguments only when the property values pass
 * validation, and otherwise logs an error.
 */
package com.dorratra.apm.dbtools.migration;

import com.dorratra.apm.dbtools.migration.processor.MigrationController;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

public final class DataMigrator 
{
	private static MigrationLogger logger = MigrationLogger.getLogger(DataMigrator.class);
	
	public static void main(String args[]) 
	{
		MigrationProperties mp = null;
		
		mp = MigrationProperties.getInstance();
		
		if (mp == null) 
		{
			return;
		}
		
		if (mp.checkValidValues()) 
		{
			MigrationController mc = new MigrationController();
			
			mc.migrate(args);
		}
		else
		{
			logger.error("The property values are not correct. Exiting...");
		}
	}
}
