package com.dorratra.apm.dbtools.migration.database;

import java.util.ArrayList;

/**
 * Central definition of all the tables that are partitioned.
 */
public class PartitionTables
{

	/**
	 * Base names are lowercase and the lookups lowercase the input before matching, so table names
	 * are compared case-insensitively.
	 */
	public static enum PartitionTablesList
	{
		kDEFECT_PARTITIONS("ts_defects", false),
		kDEFECT_META_VALUES_PARTITION("ts_defect_meta_values",false ),
		kTRAN_COMP_DETAILS("ts_tran_comp_details", false),

		/**
		 * Stats entries end in an underscore because the interval suffix is appended directly:
		 * "ts_st_ts_all_" gives "ts_st_ts_all_int", "_dly", "_wly" and "_mly".
		 */
		kSTATS_TRANSET_ALL_PARTITIONS("ts_st_ts_all_", true),
		kSTATS_TRANSET_USER_PARTITIONS("ts_st_ts_us_", true),	
		kSTATS_TRANSET_USERGROUP_PARTITIONS("ts_st_ts_usgrp_", true),
		kSTATS_TRANSETGROUP_ALL_PARTITIONS("ts_st_tsgrp_all_", true),
		kSTATS_TRANSETGROUP_USER_PARTITIONS("ts_st_tsgrp_us_", true),	
		kSTATS_TRANSETGROUP_USERGROUP_PARTITIONS("ts_st_tsgrp_usgrp_", true),
		kSTATS_TRANUNIT_ALL_PARTITIONS("ts_st_tu_all_", true),
		kSTATS_TRANUNIT_USER_PARTITIONS("ts_st_tu_us_", true),	
		kSTATS_TRANUNIT_USERGROUP_PARTITIONS("ts_st_tu_usgrp_", true),

		kUSER_SESSIONS_MAP( "ts_us_sessions_map",false);

		private String tableName;
		private boolean isStats = false;
		private String intervalTableName;
		private String dailyTableName;
		private String weeklyTableName;
		private String monthlyTableName;
		
		/**
		 * Class constructor. 
		 * 
		 * @param table		Base table name used in the DB
		 * @param isStats	True if a stats table with interval, daily, weekly and monthly tables
		 */
		PartitionTablesList( String table, boolean isStats )
		{
			// For entries that are not stats tables, the four period table names stay null.
			this.isStats = isStats;
			this.tableName = table;
			if( isStats )
			{
				intervalTableName = new StringBuilder( table ).append( "int" ).toString();
				dailyTableName = new StringBuilder( table ).append( "dly" ).toString();
				weeklyTableName = new StringBuilder( table ).append( "wly" ).toString();
				monthlyTableName = new StringBuilder( table ).append( "mly" ).toString();						
			}
		}

		public String getTableName()
		{
			return( tableName );
		}

		public boolean isStatsTable()
		{
			return( isStats );
		}
		
		public String getIntervalTableName()
		{
			return( intervalTableName );
		}

		public String getDailyTableName()
		{
			return( dailyTableName );
		}

		public String getWeeklyTableName()
		{
			return( weeklyTableName );
		}

		public String getMonthlyTableName()
		{
			return( monthlyTableName );
		}

	}
	
	/**
	 * Used to determine if the table name given starts with a base table name that is partitioned.
	 *
	 *@param tableName The name of the table to determine if it is a partitioned table.
	 * 
	 * @return Boolean value to indicate the table is a partitioned table.
	 */
	public static boolean isBasePartitionTable( String tableName )
	{
		for( PartitionTablesList partitionTable : PartitionTablesList.values() )
		{
			// Only a prefix match is required, so any name beginning with a listed base name
			// counts, including names with no partition suffix.
			if( tableName.toLowerCase().startsWith( partitionTable.getTableName() ) )
			{
				return( true );
			}
		}
		return( false );
	}

	
	/**
	 * Used to determine if the table name given is a partitioned table 
	 * and of a format that is known
	 *
	 *@param tableName The name of the table to determine if it is valid.
	 * 
	 * @return Boolean value to indicate the table name is known.
	 */
	public static boolean isPartitionTableKnown( String tableName )
	{
		String ptableName = tableName.toLowerCase();
		for( PartitionTablesList partitionTable : PartitionTablesList.values() )
		{
			if( partitionTable.isStatsTable() && ptableName.startsWith( partitionTable.getTableName() ) )
			{
				// The "_2" after the period name is the first character of the partition suffix,
				// so "ts_st_tu_all_dly_2021..." matches.
				if( ptableName.startsWith( new StringBuilder( partitionTable.getIntervalTableName() ).append( "_2" ).toString() ) )
				{
					return( true );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getDailyTableName() ).append( "_2" ).toString() ) )
				{
					return( true );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getWeeklyTableName() ).append( "_2" ).toString() ) )
				{
					return( true );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getMonthlyTableName() ).append( "_2" ).toString() ) )
				{
					return( true );
				}
			}
			else
			{
				// Table names without "_2" right after the base name, such as "ts_defects" itself,
				// are not counted as known.
				if( ptableName.startsWith( new StringBuilder( partitionTable.getTableName() ).append( "_2" ).toString() ) )
				{
					return( true );
				}
			}
		}
		return( false );
	}

	/**
	 * Used to convert a partition table name to the base table name it belongs to.
	 *
	 *@param tableName The name of the table to convert to base table name.
	 * 
	 * @return The base table form of the partition table name, or null if not a known partition table.
	 */
	public static String getBasePartitionTableName( String tableName )
	{
		// Entries are checked in declaration order and the first match wins; the returned base
		// name is lowercase whatever the input case.
		String ptableName = tableName.toLowerCase();
		for( PartitionTablesList partitionTable : PartitionTablesList.values() )
		{
			if( partitionTable.isStatsTable() && ptableName.startsWith( partitionTable.getTableName() ) )
			{
				if( ptableName.startsWith( new StringBuilder( partitionTable.getIntervalTableName() ).append( "_2" ).toString() ) )
				{
					return( partitionTable.getIntervalTableName() );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getDailyTableName() ).append( "_2" ).toString() ) )
				{
					return( partitionTable.getDailyTableName() );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getWeeklyTableName() ).append( "_2" ).toString() ) )
				{
					return( partitionTable.getWeeklyTableName() );
				}
				if( ptableName.startsWith( new StringBuilder( partitionTable.getMonthlyTableName() ).append( "_2" ).toString() ) )
				{
					return( partitionTable.getMonthlyTableName() );
				}
			}
			else
			{
				if( ptableName.startsWith( new StringBuilder( partitionTable.getTableName() ).append( "_2" ).toString() ) )
				{
					return( partitionTable.getTableName() );
				}
			}
		}
		
		// Null is returned when no pattern matches, so callers must check the result.
		return( null );
	}

	/**
	 * Used to return a list of all the partitions table names.
	 *
	 * @return A list of partition table names.
	 */
	public static ArrayList<String> getPartitionTableList()
	{
		
		ArrayList<String> tableList = new ArrayList<String>();
		for( PartitionTablesList partitionTable : PartitionTablesList.values() )
		{
			if( partitionTable.isStatsTable() )
			{
				// Names are uppercased for the returned list, unlike the lowercase forms used for
				// matching; stats entries add four names, one for each period, and others add one.
				tableList.add( (partitionTable.getIntervalTableName()).toUpperCase() );
				tableList.add( (partitionTable.getDailyTableName()).toUpperCase() );
				tableList.add( (partitionTable.getWeeklyTableName()).toUpperCase() );
				tableList.add( (partitionTable.getMonthlyTableName()).toUpperCase() );
			}
			else
			{
				tableList.add( (partitionTable.getTableName()).toUpperCase() );
			}
		}
		return( tableList );
	}

}
