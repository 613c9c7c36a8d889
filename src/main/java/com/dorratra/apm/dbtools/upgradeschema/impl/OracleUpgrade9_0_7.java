/*
 * Moves Oracle statistics data from old tables into new range-partitioned tables, then adds
 * foreign keys, restarts the id sequences and writes a new version into ts_domains. doUpgrade runs
 * every step through one Statement made from the injected connection. For each old/new pair it
 * reads the smallest and largest start time of the old table and swaps the old rows into a
 * MAXVALUE partition of the new table by partition exchange. It then splits that partition into
 * one partition per hour, day, week or month between the two bounds and drops what is left. The DB
 * type and connection must be set before doUpgrade runs, and each helper catches and logs its own
 * SQLException so later tables and steps still run.
 */
package com.dorratra.apm.dbtools.upgradeschema.impl;

import com.dorratra.apm.dbtools.upgradeschema.JavaUpgrade;
import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.cli.CommandLine;

/**
 * 
 * JavaUpgrade Implementation for Oracle.
 *
 */
public class OracleUpgrade9_0_7 implements JavaUpgrade {

	private static final DBToolsLogger logger = DBToolsLogger
			.getLogger(OracleUpgrade9_0_7.class);

	/**
	 * Set by setConnection and read by doUpgrade, which builds the shared Statement from it; this
	 * class never closes it, while the Statements it makes are closed here.
	 */
	private Connection connection;
	private CommandLine line;
	/**
	 * doUpgrade compares this with DBType.ORACLE, so it must be set before doUpgrade or the
	 * upgrade returns without doing anything.
	 */
	private DBType dbType;
	private DBDetails dbDetails;
	/**
	 * Only stored and returned by its getter and setter; no method here reads it.
	 */
	private String dbScriptDir;

	/**
	 * {@inheritDoc}
	 */
	public void setCommandLine(CommandLine line) {
		this.line = line;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDBDetails(DBDetails dbDetails) {
		this.dbDetails = dbDetails;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * {@inheritDoc}
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * {@inheritDoc}
	 */
	public DBType getDBType() {
		return dbType;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDbScriptDir() {
		return dbScriptDir;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDBType(DBType dbType) {
		this.dbType = dbType;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDbScriptDir(String dbScriptDir) {
		this.dbScriptDir = dbScriptDir;
	}

	/**
	 * {@inheritDoc}
	 */

	public void doUpgrade() {

		// Any other database type, or a null type when setDBType was never called, leaves the
		// schema untouched.
		if (getDBType() != DBType.ORACLE) {
			return;
		}

		// Maps each old table name to the new partitioned table that takes its rows. The new
		// tables must already exist and be range-partitioned, because ADD, EXCHANGE and SPLIT
		// PARTITION statements are run against them.
		HashMap<String, String> tableMap = new HashMap<String, String>();
		// Reassigned for every table pair, so a null from one table never carries over to the
		// next.
		String minTsIntervalStartTime = null;
		String maxTsIntervalStartTime = null;
        Connection conn = getConnection();
		tableMap.put("ts_stats_ts_all_daily", "ts_st_ts_all_dly");
		tableMap.put("ts_stats_ts_all_interval", "ts_st_ts_all_int");
		tableMap.put("ts_stats_ts_all_monthly", "ts_st_ts_all_mly");
		tableMap.put("ts_stats_ts_all_weekly", "ts_st_ts_all_wly");
		tableMap.put("ts_stats_ts_usgrp_daily", "ts_st_ts_usgrp_dly");
		tableMap.put("ts_stats_ts_usgrp_interval", "ts_st_ts_usgrp_int");
		tableMap.put("ts_stats_ts_usgrp_monthly", "ts_st_ts_usgrp_mly");
		tableMap.put("ts_stats_ts_usgrp_weekly", "ts_st_ts_usgrp_wly");
		tableMap.put("ts_stats_ts_us_daily", "ts_st_ts_us_dly");
		tableMap.put("ts_stats_ts_us_interval", "ts_st_ts_us_int");
		tableMap.put("ts_stats_ts_us_monthly", "ts_st_ts_us_mly");
		tableMap.put("ts_stats_ts_us_weekly", "ts_st_ts_us_wly");
		tableMap.put("ts_stats_tsgrp_all_daily", "ts_st_tsgrp_all_dly");
		tableMap.put("ts_stats_tsgrp_all_interval", "ts_st_tsgrp_all_int");
		tableMap.put("ts_stats_tsgrp_all_monthly", "ts_st_tsgrp_all_mly");
		tableMap.put("ts_stats_tsgrp_all_weekly", "ts_st_tsgrp_all_wly");
		tableMap.put("ts_stats_tsgrp_usgrp_daily", "ts_st_tsgrp_usgrp_dly");
		tableMap.put("ts_stats_tsgrp_usgrp_interval", "ts_st_tsgrp_usgrp_int");
		tableMap.put("ts_stats_tsgrp_usgrp_monthly", "ts_st_tsgrp_usgrp_mly");
		tableMap.put("ts_stats_tsgrp_usgrp_weekly", "ts_st_tsgrp_usgrp_wly");
		tableMap.put("ts_stats_tsgrp_us_daily", "ts_st_tsgrp_us_dly");
		tableMap.put("ts_stats_tsgrp_us_interval", "ts_st_tsgrp_us_int");
		tableMap.put("ts_stats_tsgrp_us_monthly", "ts_st_tsgrp_us_mly");
		tableMap.put("ts_stats_tsgrp_us_weekly", "ts_st_tsgrp_us_wly");
		tableMap.put("ts_stats_tu_all_daily", "ts_st_tu_all_dly");
		tableMap.put("ts_stats_tu_all_interval", "ts_st_tu_all_int");
		tableMap.put("ts_stats_tu_all_monthly", "ts_st_tu_all_mly");
		tableMap.put("ts_stats_tu_all_weekly", "ts_st_tu_all_wly");
		tableMap.put("ts_stats_tu_usgrp_daily", "ts_st_tu_usgrp_dly");
		tableMap.put("ts_stats_tu_usgrp_interval", "ts_st_tu_usgrp_int");
		tableMap.put("ts_stats_tu_usgrp_monthly", "ts_st_tu_usgrp_mly");
		tableMap.put("ts_stats_tu_usgrp_weekly", "ts_st_tu_usgrp_wly");
		tableMap.put("ts_stats_tu_us_daily", "ts_st_tu_us_dly");
		tableMap.put("ts_stats_tu_us_interval", "ts_st_tu_us_int");
		tableMap.put("ts_stats_tu_us_monthly", "ts_st_tu_us_mly");
		tableMap.put("ts_stats_tu_us_weekly", "ts_st_tu_us_wly");
		// The sessions map is the only pair whose bounds come from ts_creation_time and whose
		// partitions are split by the hour; the rest use TS_INTERVAL_START_TIME.
		tableMap.put("ts_user_sessions_map", "ts_us_sessions_map");

		try {

			// One Statement serves every table in the loop and the version update. If
			// createStatement throws, nothing at all is migrated and only the catch below runs.
			Statement stmt = conn.createStatement();

			// HashMap iteration order is unspecified, so tables are not migrated in the order they
			// were put.
			for (Map.Entry<String, String> tableName : tableMap.entrySet()) {

				minTsIntervalStartTime = calMinTsIntervalStartTime(stmt,
						tableName.getKey());
				maxTsIntervalStartTime = calMaxTsIntervalStartTime(stmt,
						tableName.getKey());

				// A null bound means the old table is empty (MIN and MAX over no rows give NULL)
				// or the query failed; in both cases the old table is dropped without moving any
				// data.
				if (minTsIntervalStartTime == null
						|| maxTsIntervalStartTime == null) {
					dropOldTable(stmt, tableName.getKey());
				} else {

					// These steps must run in this order: the MAXVALUE dummy partition must exist
					// before the exchange, and the splits carve dated partitions out of it.
					// The old table is dropped only when its rows went into the dummy partition.
					addDummyTempPartition(stmt, tableName.getValue());
					boolean exchanged = exchangePartition(stmt, tableName.getKey(),
							tableName.getValue());
					// Splits run whether or not the exchange succeeded. After a failed exchange
					// the dummy partition is empty, but the dated partitions are still created
					// from the bounds read above.
					splitPartitions(stmt, minTsIntervalStartTime,
							maxTsIntervalStartTime, tableName.getValue());
					if (exchanged) {
						dropOldTable(stmt, tableName.getKey());
					}

				}
			}

			// Runs after every table has been migrated, so the new foreign keys are added to
			// tables that already hold the moved rows.
			alterConstraint(conn);
			// Runs after the migration, so each sequence restarts above the largest id that was
			// moved into its table.
			updateOracleSequences(conn);
			// The version is written last, after the table, constraint and sequence steps, whether
			// or not those steps logged failures.
			updateDatabaseVersion(stmt);
			stmt.close();

		} catch (SQLException e) {
			// The helpers catch their own SQLExceptions, so this catch is reached only when
			// createStatement or the final close throws.
			logger.error("Failed to create a connection or statement object.",
					e);

		}

	}

	/**
	 * Adds a catch-all partition to the new table that the exchange and the splits then work on. A
	 * failure is only logged, and doUpgrade goes on to the exchange anyway.
	 */
	private void addDummyTempPartition(Statement stmt, String newTableName) {

		// For ts_st_tu_us_dly this builds "Alter table ts_st_tu_us_dly add partition
		// ts_st_tu_us_dly_DUMMY values less than (MAXVALUE)".
		String dummyPartition = "Alter table " + newTableName
				+ " add partition " + newTableName
				+ "_DUMMY values less than (MAXVALUE)";

		try {
			logger.info("Creating dummy partition for " + newTableName
					+ " table.");
			stmt.executeQuery(dummyPartition);
			logger.info("Dummy partition created.");
		} catch (SQLException e) {
			logger.error("Unable to create dummy partition for " + newTableName
					+ " table.", e);
		}

	}

	/**
	 * Has no WHERE clause, so every row of ts_domains gets the new version.
	 */
	private void updateDatabaseVersion(Statement stmt) {

		String updateDatabaseVersionSqlQuery = "update ts_domains set ts_db_versions='9.1.0.0'";

		try {
			stmt.executeQuery(updateDatabaseVersionSqlQuery);
		} catch (SQLException e) {
			logger.error("Unable to update database version.", e);

		}

	}

	/**
	 * Called by doUpgrade for tables with no bounds, and after a successful exchange. A failed
	 * drop is only logged, so the old table stays.
	 */
	public void dropOldTable(Statement stmt, String oldTableName) {

		try {

			String dropSqlQuery = "DROP TABLE " + oldTableName;
			stmt.executeQuery(dropSqlQuery);
			logger.info("Dropped " + oldTableName + " table.");

		} catch (SQLException e) {
			logger.error("Unable to drop " + oldTableName + " table.", e);
		}

	}

	/**
	 * Builds one dated partition per unit from the min bound to the max bound inclusive by
	 * splitting the DUMMY partition again and again. Each split puts rows below the new bound into
	 * the dated partition and leaves the rest in DUMMY, and DUMMY is dropped at the end. The unit
	 * is hours for ts_us_sessions_map, days for names ending "_int" or "_dly", weeks for "_wly",
	 * and months for every other name.
	 */
	private void splitPartitions(Statement stmt, String minTsIntervalStartTime,
			String maxTsIntervalStartTime, String newTableName) {

		// The two date formats give the yyyy-MM-dd part of the TIMESTAMP literal and the yyyyMMdd
		// suffix of partition names; the two time formats give the hourly literal and the _HH name
		// suffix.
		String dateFormat = "yyyy-MM-dd";
		String dateFormatYYYYMMDD = "yyyyMMdd";
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat(dateFormat);
		SimpleDateFormat sdfDateFormatYYYYMMDD = new SimpleDateFormat(
				dateFormatYYYYMMDD);
		String timeFormat = "yyyy-MM-dd HH";
		String timeFormatHH = "HH";
		SimpleDateFormat sdfTimeFormat = new SimpleDateFormat(timeFormat);
		SimpleDateFormat sdfTimeFormatHH = new SimpleDateFormat(timeFormatHH);

		Date minDateTsIntervalStartTimeValue = null;
		Date maxDateTsIntervalStartTimeValue = null;
		// Both calendars start at the current time in the default zone. If parsing fails they keep
		// that time and diff stays 0, so one split is still tried, from now.
		Calendar minCalendarTsIntervalStartTimeValue = Calendar.getInstance();
		Calendar maxCalendarTsIntervalStartTimeValue = Calendar.getInstance();
		long diff = 0;

		// Chooses the unit by the new table's name, while the bound queries chose their column by
		// the old table's name.
		if (newTableName.equalsIgnoreCase("ts_us_sessions_map")) {
			try {
				// DateFormat.parse(String) reads only from the start of the text, so any minutes,
				// seconds or fraction after "yyyy-MM-dd HH" in the driver's string are ignored.
				minDateTsIntervalStartTimeValue = sdfTimeFormat
						.parse(minTsIntervalStartTime);
				maxDateTsIntervalStartTimeValue = sdfTimeFormat
						.parse(maxTsIntervalStartTime);
				minCalendarTsIntervalStartTimeValue
						.setTime(minDateTsIntervalStartTimeValue);
				maxCalendarTsIntervalStartTimeValue
						.setTime(maxDateTsIntervalStartTimeValue);
				// For "2015-03-01 10" to "2015-03-01 13" this gives 3, so four hourly partitions
				// are made.
				diff = differenceBetweenHours(
						minCalendarTsIntervalStartTimeValue,
						maxCalendarTsIntervalStartTimeValue);
			} catch (ParseException e) {
				logger.error("Unable to Parse.", e);
			}
		} else {

			try {
				// Only the leading yyyy-MM-dd of the bound string is used, so any time part is
				// dropped and each bound becomes local midnight.
				minDateTsIntervalStartTimeValue = sdfDateFormat
						.parse(minTsIntervalStartTime);
				maxDateTsIntervalStartTimeValue = sdfDateFormat
						.parse(maxTsIntervalStartTime);
				minCalendarTsIntervalStartTimeValue
						.setTime(minDateTsIntervalStartTimeValue);
				maxCalendarTsIntervalStartTimeValue
						.setTime(maxDateTsIntervalStartTimeValue);
				// Names ending "_int" are split by the day, just like "_dly" tables.
				if (newTableName.toLowerCase().endsWith("_int")
						|| newTableName.toLowerCase().endsWith("_dly")) {
					diff = differenceBetweenDates(
							minCalendarTsIntervalStartTimeValue,
							maxCalendarTsIntervalStartTimeValue);
				} else if (newTableName.toLowerCase().endsWith("_wly")) {
					diff = differenceBetweenWeeks(
							minCalendarTsIntervalStartTimeValue,
							maxCalendarTsIntervalStartTimeValue);
				} else {
					// This branch also takes "_mly" names and any name that does not match the
					// suffixes above.
					diff = differenceBetweenMonths(
							minCalendarTsIntervalStartTimeValue,
							maxCalendarTsIntervalStartTimeValue);
				}

			} catch (ParseException e) {
				logger.error("Unable to Parse.", e);
			}

		}

		// Each bound carries the zone's offset in force at that bound, standard or daylight time;
		// see zoneOffset.
		TimeZone tz = TimeZone.getDefault();

		// diff counts the gaps between the bounds, so diff + 1 units cover both ends. For example,
		// 2015-03-01 to 2015-03-03 gives diff 2 and three daily partitions.
		logger.info((diff + 1) + " stats partitions will be created for "
				+ newTableName + " table.");

		// Each pass moves the min calendar forward by one unit, so the bound of one split is the
		// start of the next partition. Daily from 2015-03-01: pass 0 makes _20150301 below
		// 2015-03-02, pass 1 makes _20150302 below 2015-03-03, and pass 2 makes _20150303 below
		// 2015-03-04.
		for (long i = 0; i < (diff + 1); i++) {

			// Holds the partition's start, taken before the min calendar is moved, and is used
			// only to name the partition.
			Calendar currentMinTsIntervalStartTimeCalendarValue = Calendar
					.getInstance();
			currentMinTsIntervalStartTimeCalendarValue
					.setTime(minCalendarTsIntervalStartTimeValue.getTime());
			String timeStampValue = null;
			String splitPartitionQuery = null;
			if (newTableName.equalsIgnoreCase("ts_us_sessions_map")) {

				// After this step the calendar holds the exclusive upper bound. From "2015-03-01
				// 10" it becomes 11:00, which gives "TIMESTAMP'2015-03-01 11:00:00 -5:00'" in New
				// York's winter.
				minCalendarTsIntervalStartTimeValue.add(Calendar.HOUR_OF_DAY,
						1);

				// zoneOffset's %+02d counts the sign in its width, so hour 5 prints as "+5" and
				// hour -4 as "-4", never zero-padded.
				timeStampValue = String.format("TIMESTAMP'%s:00:00 %s'",

				sdfTimeFormat.format(minCalendarTsIntervalStartTimeValue
						.getTime()), zoneOffset(tz, minCalendarTsIntervalStartTimeValue));

				// Gives "Alter table ts_us_sessions_map split partition ts_us_sessions_map_DUMMY
				// at (TIMESTAMP'…') into (partition ts_us_sessions_map_20150301_10, partition
				// ts_us_sessions_map_DUMMY) UPDATE INDEXES". Rows below the bound go to the dated
				// partition and the rest stay in DUMMY.
				splitPartitionQuery = "Alter table " + newTableName
						+ " split partition " + newTableName
						+ "_DUMMY at ("
						+ timeStampValue
						+ ") into (partition "

						+ newTableName
						+ "_"

						+ sdfDateFormatYYYYMMDD
								.format(currentMinTsIntervalStartTimeCalendarValue
										.getTime())
						+ "_"

						+ sdfTimeFormatHH
								.format(currentMinTsIntervalStartTimeCalendarValue
										.getTime()) + ", " + "partition "
						+ newTableName + "_DUMMY) UPDATE INDEXES";

				logger.info("Creating stats partition "
						+ newTableName
						+ "_"
						+ sdfDateFormatYYYYMMDD
								.format(currentMinTsIntervalStartTimeCalendarValue
										.getTime())
						+ "_"
						+ sdfTimeFormatHH
								.format(currentMinTsIntervalStartTimeCalendarValue
										.getTime()));

			} else {

				if (newTableName.toLowerCase().endsWith("_int")
						|| newTableName.toLowerCase().endsWith("_dly")) {

					// Moves to the next midnight; the literal's offset is taken at that new bound,
					// so a split that falls after a daylight change uses the summer offset.
					minCalendarTsIntervalStartTimeValue.add(Calendar.DATE, 1);
					timeStampValue = String.format("TIMESTAMP'%s 00:00:00 %s'",
							
							sdfDateFormat
							.format(minCalendarTsIntervalStartTimeValue
									.getTime()), zoneOffset(tz, minCalendarTsIntervalStartTimeValue));

					splitPartitionQuery = "Alter table " + newTableName
							+ " split partition " + newTableName
							+ "_DUMMY at ("
							+ timeStampValue
							+ ") into (partition "
							+ newTableName

							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()) + ", " + "partition "
							+ newTableName + "_DUMMY) UPDATE INDEXES";

					logger.info("Creating stats partition "
							+ newTableName
							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()));

				} else if (newTableName.toLowerCase().endsWith("_wly")) {

					// Moves the start to the Monday of the calendar's week, using the default
					// first day of week, and then resets the name snapshot to that Monday. The
					// partition is named after the Monday and bounded by the next Monday.
					minCalendarTsIntervalStartTimeValue
							.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

					currentMinTsIntervalStartTimeCalendarValue
							.setTime(minCalendarTsIntervalStartTimeValue
									.getTime());

					// Moves one week on from the aligned Monday, so 2015-03-02 gives the bound
					// 2015-03-09 and the partition name _20150302.
					minCalendarTsIntervalStartTimeValue.add(
							Calendar.WEEK_OF_YEAR, 1);

					timeStampValue = String.format("TIMESTAMP'%s 00:00:00 %s'",
							
							sdfDateFormat
									.format(minCalendarTsIntervalStartTimeValue
											.getTime()), zoneOffset(tz, minCalendarTsIntervalStartTimeValue));

					splitPartitionQuery = "Alter table " + newTableName
							+ " split partition " + newTableName
							+ "_DUMMY at ("
							+ timeStampValue
							+ ") into (partition "
							+ newTableName

							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()) + ", " + "partition "
							+ newTableName + "_DUMMY) UPDATE INDEXES";

					logger.info("Creating stats partition "
							+ newTableName
							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()));
				} else {
					// Snaps to the first of the month before taking the snapshot, so a min of
					// 2015-03-17 gives the partition _20150301 with the bound 2015-04-01.
					minCalendarTsIntervalStartTimeValue.set(Calendar.DATE, 1);

					currentMinTsIntervalStartTimeCalendarValue
							.setTime(minCalendarTsIntervalStartTimeValue
									.getTime());

					minCalendarTsIntervalStartTimeValue
							.add(Calendar.MONTH, 1);

					timeStampValue = String.format("TIMESTAMP'%s 00:00:00 %s'",
							
							sdfDateFormat
							.format(minCalendarTsIntervalStartTimeValue
								.getTime()), zoneOffset(tz, minCalendarTsIntervalStartTimeValue));

					splitPartitionQuery = "Alter table " + newTableName
							+ " split partition " + newTableName
							+ "_DUMMY at ("
							+ timeStampValue
							+ ") into (partition "
							+ newTableName

							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()) + ", " + "partition "
							+ newTableName + "_DUMMY) UPDATE INDEXES";

					logger.info("Creating stats partition "
							+ newTableName
							+ "_"
							+ sdfDateFormatYYYYMMDD
									.format(currentMinTsIntervalStartTimeCalendarValue
											.getTime()));
				}

			}
			try {
				// A failed split is only logged. The loop goes on, and rows below that bound stay
				// in DUMMY until a later split takes them or DUMMY is dropped.
				stmt.execute(splitPartitionQuery);
				logger.info("Stats partition created.");
			} catch (SQLException e) {

				logger.error("Unable to execute 'SPLIT PARTITION' SQL query on "
						+ newTableName + " table. ", e);
			}

		}

		logger.info((diff + 1) + " stats partitions created for "
				+ newTableName + " table.");
		// After the last split DUMMY holds only rows at or after the final bound, and dropping it
		// discards them.
		dropDummyPartition(stmt, newTableName);

	}

	/**
	 * Removes the catch-all partition left after splitPartitions. A failure is logged and the
	 * partition stays.
	 */
	private void dropDummyPartition(Statement stmt, String newTableName) {

		String dropPartitionQuery = "Alter table " + newTableName
				+ " drop partition " + newTableName + "_DUMMY";

		try {
			stmt.execute(dropPartitionQuery);
			logger.info(newTableName + "_DUMMY partition table dropped.");

		} catch (SQLException e) {
			logger.error("Unable to drop " + newTableName
					+ "_DUMMY partition table. ", e);
		}

	}

	/**
	 * Returns whole calendar days, floored, between the two times. For 2015-03-01 to 2015-03-04
	 * that is 259200000 / 86400000 = 3; daylight saving time in between does not count.
	 */
	private long differenceBetweenDates(
			Calendar minCalendarTsIntervalStartTimeValue,
			Calendar maxCalendarTsIntervalStartTimeValue) {

		// Adding each calendar's DST_OFFSET cancels the hour lost or gained in between. Winter
		// midnight 2015-03-01 (offset 0) to summer midnight 2015-03-04 (offset 3600000) is 3 days
		// minus 1 hour of real time, plus 3600000, so exactly 259200000 ms.
		long minTsIntervalStartTimeInMillis = minCalendarTsIntervalStartTimeValue
				.getTimeInMillis() + minCalendarTsIntervalStartTimeValue.get(Calendar.DST_OFFSET);
		long maxTsIntervalStartTimeInMillis = maxCalendarTsIntervalStartTimeValue
				.getTimeInMillis() + maxCalendarTsIntervalStartTimeValue.get(Calendar.DST_OFFSET);

		long diffInMillis = maxTsIntervalStartTimeInMillis
				- minTsIntervalStartTimeInMillis;
		// Integer division floors toward zero, so 2 days 23 hours counts as 2.
		long diffDays = diffInMillis / 86400000L;

		return diffDays;

	}

	/**
	 * Counts weeks by stepping a copy of the min calendar forward one week at a time until it
	 * reaches the max calendar's week and year, or stops being before the max. Mon 2015-03-02 to
	 * Mon 2015-03-16 steps to 03-09 and then 03-16, where before() is false, so the result is 2.
	 */
	private long differenceBetweenWeeks(
			Calendar minCalendarTsIntervalStartTimeValue,
			Calendar maxCalendarTsIntervalStartTimeValue) {

		Calendar firstWeekCal = Calendar.getInstance();
		firstWeekCal.setTime(minCalendarTsIntervalStartTimeValue.getTime());
		// Monday-first weeks are set only on the stepping copy, while lastWeek and lastyear are
		// read from the max calendar with its own week settings.
		firstWeekCal.setFirstDayOfWeek(Calendar.MONDAY);
		int lastWeek = maxCalendarTsIntervalStartTimeValue
				.get(Calendar.WEEK_OF_YEAR);
		int lastyear = maxCalendarTsIntervalStartTimeValue
				.get(Calendar.YEAR);
		long diffWeeks = 0;

		// Returns 0 when min is not before max, so equal bounds still give one weekly partition in
		// splitPartitions.
		while (firstWeekCal.before(maxCalendarTsIntervalStartTimeValue)) {

			if (firstWeekCal.get(Calendar.WEEK_OF_YEAR) != lastWeek
					|| firstWeekCal.get(Calendar.YEAR) != lastyear) {

				firstWeekCal.add(Calendar.WEEK_OF_YEAR, 1);
				diffWeeks++;

			} else {
				break;
			}
		}

		return diffWeeks;
	}

	/**
	 * Counts calendar month changes and ignores the day. 2014-11-30 to 2015-02-01 gives 1*12 + (1
	 * - 10) = 3, where Calendar.MONTH is zero-based (November is 10, February is 1).
	 */
	private long differenceBetweenMonths(
			Calendar minCalendarTsIntervalStartTimeValue,
			Calendar maxCalendarTsIntervalStartTimeValue) {

		int diffYear = maxCalendarTsIntervalStartTimeValue.get(Calendar.YEAR)
				- minCalendarTsIntervalStartTimeValue.get(Calendar.YEAR);

		return diffYear * 12
				+ (maxCalendarTsIntervalStartTimeValue.get(Calendar.MONTH) - minCalendarTsIntervalStartTimeValue
						.get(Calendar.MONTH));

	}

	/**
	 * The zone's offset in force at the given time, e.g. "-5:00" in New York's winter and "-4:00"
	 * in its summer. The minute part is always positive, so the sign comes only from the hour.
	 */
	private static String zoneOffset(TimeZone tz, Calendar time) {
		int rawOffset = tz.getOffset(time.getTimeInMillis());
		// tz.getOffset at the given instant includes daylight time. 19800000 ms gives
		// 19800000/3600000 = 5 and |330| % 60 = 30, so "+5:30"; -12600000 gives -3 and |-210| % 60
		// = 30, so "-3:30".
		return String.format("%+02d:%02d", rawOffset / 3600000, Math.abs(rawOffset / 60000) % 60);
	}

	/**
	 * Counts whole hours between the two instants, with integer division flooring, so 2 h 59 min
	 * gives 2. Unlike differenceBetweenDates it adds no DST offset, so an hour lost to daylight
	 * time in between is left out of the count.
	 */
	private long differenceBetweenHours(
			Calendar minCalendarTsIntervalStartTimeValue,
			Calendar maxCalendarTsIntervalStartTimeValue) {

		long minTsIntervalStartTimeInMillis = minCalendarTsIntervalStartTimeValue
				.getTimeInMillis();
		long maxTsIntervalStartTimeInMillis = maxCalendarTsIntervalStartTimeValue
				.getTimeInMillis();

		long diffInMillis = maxTsIntervalStartTimeInMillis
				- minTsIntervalStartTimeInMillis;
		long diffHours = diffInMillis / 3600000L;

		return diffHours;
	}

	/**
	 * Swaps the old table's rows into the new table's DUMMY partition; after a successful exchange
	 * the old table holds what DUMMY held. The boolean tells doUpgrade whether the old table may
	 * be dropped.
	 */
	private boolean exchangePartition(Statement stmt, String oldTableName,
			String newTableName) {

		// WITHOUT VALIDATION skips checking the rows against the partition bound, which is
		// MAXVALUE anyway. UPDATE GLOBAL INDEXES keeps the new table's global indexes usable after
		// the swap.
		String exchangePartitionQuery = "ALTER TABLE " + newTableName
				+ " EXCHANGE PARTITION " + newTableName + "_DUMMY"
				+ " WITH TABLE " + oldTableName
				+ " WITHOUT VALIDATION UPDATE GLOBAL INDEXES";
		try {
			logger.info("Exchange partition between " + oldTableName + " and "
					+ newTableName + "_DUMMY");
			// If this fails, the old table keeps its rows and false tells doUpgrade to keep it.
			stmt.executeQuery(exchangePartitionQuery);
			logger.info("Data has been exchanged");
			return true;

		} catch (SQLException e) {
			logger.error(
					"Unable to execute 'EXCHANGE PARTITION' SQL query for "
							+ oldTableName + " table.", e);
			return false;
		}
	}

	/**
	 * Returns the largest start time as the driver's string form, or null when the table is empty
	 * or the query fails. splitPartitions parses it from its leading yyyy-MM-dd, or yyyy-MM-dd HH
	 * for the sessions map.
	 */
	private String calMaxTsIntervalStartTime(Statement stmt,
			String oldTableName) {

		try {
			String maxValueQuery = null;
			// The sessions map has its bounds read from ts_creation_time; every other old table
			// uses TS_INTERVAL_START_TIME.
			if (oldTableName.equalsIgnoreCase("ts_user_sessions_map")) {
				maxValueQuery = "select max(ts_creation_time) from "
						+ oldTableName;

			} else {
				maxValueQuery = "select max(TS_INTERVAL_START_TIME) from "
						+ oldTableName;
			}

			// The result set is not closed here; the next execute on the shared statement closes
			// it, so the value is read before returning.
			ResultSet rset = stmt.executeQuery(maxValueQuery);
			// An aggregate without GROUP BY always returns one row, so an empty table shows up as
			// getString returning null rather than as a missing row.
			if (rset.next()) {
				return rset.getString(1);
			} else {
				return null;
			}

		} catch (SQLException e) {
			logger.error(
					"Unable to execute max(TS_INTERVAL_START_TIME) SQL query for "
							+ oldTableName + " table.", e);
			return null;

		}
	}

	/**
	 * Mirrors calMaxTsIntervalStartTime with MIN, and it uses the same column choice and the same
	 * null rules.
	 */
	private String calMinTsIntervalStartTime(Statement stmt,
			String oldTableName) {

		try {

			String minValueQuery = null;
			if (oldTableName.equalsIgnoreCase("ts_user_sessions_map")) {
				minValueQuery = "select min(ts_creation_time) from "
						+ oldTableName;
			} else {
				minValueQuery = "select min(TS_INTERVAL_START_TIME) from "
						+ oldTableName;
			}
			ResultSet rset = stmt.executeQuery(minValueQuery);
			if (rset.next()) {
				return rset.getString(1);
			} else {
				return null;
			}
		} catch (SQLException e) {
			logger.error(
					"Unable to execute min(TS_INTERVAL_START_TIME) SQL query for "
							+ oldTableName + " table.", e);
			return null;
		}
	}

	/**
	 * Adds foreign keys from the new tables to five parent tables, with one map of table name to
	 * constraint name for each parent column. Each ALTER runs through SqlExecutor.executeSql on
	 * its own, so a failure for one table is logged and the rest still run.
	 */
	private void alterConstraint(Connection conn) {

		// This is for tableNameTsTranset

		HashMap<String, String> tableMapTsTranset = new HashMap<String, String>();
		// Each key is a new stats table and each value is the constraint name to create on it.
		// HashMap order means the ALTERs do not run in the order listed.
		tableMapTsTranset.put("ts_st_ts_all_dly", "FK76A257B39DADA24");
		tableMapTsTranset.put("ts_st_ts_all_int", "FK5F73CCEB9DADA24");
		tableMapTsTranset.put("ts_st_ts_all_mly", "FK4BB10B279DADA24");
		tableMapTsTranset.put("ts_st_ts_all_wly", "FK7E4B3A279DADA24");
		tableMapTsTranset.put("ts_st_ts_usgrp_dly", "FKD2D663669DADA24");
		tableMapTsTranset.put("ts_st_ts_usgrp_int", "FKF0580C789DADA24");
		tableMapTsTranset.put("ts_st_ts_usgrp_mly", "FK9AB025FA9DADA24");
		tableMapTsTranset.put("ts_st_ts_usgrp_wly", "FKB263F8F49DADA24");
		tableMapTsTranset.put("ts_st_ts_us_dly", "FK8ED105ED9DADA24");
		tableMapTsTranset.put("ts_st_ts_us_int", "FK7FB8BC719DADA24");
		tableMapTsTranset.put("ts_st_ts_us_mly", "FK12ED12E19DADA24");
		tableMapTsTranset.put("ts_st_ts_us_wly", "FK6BF2532D9DADA24");
		tableMapTsTranset.put("ts_st_tu_all_dly", "FKC5EBB24B9DADA24");
		tableMapTsTranset.put("ts_st_tu_all_int", "FK8B94B539DADA24");
		tableMapTsTranset.put("ts_st_tu_all_mly", "FKEE0E1FBF9DADA24");
		tableMapTsTranset.put("ts_st_tu_all_wly", "FK182D328F9DADA24");
		tableMapTsTranset.put("ts_st_tu_usgrp_dly", "FK845113DE9DADA24");
		tableMapTsTranset.put("ts_st_tu_usgrp_int", "FKA08F1CE09DADA24");
		tableMapTsTranset.put("ts_st_tu_usgrp_mly", "FKA8A168929DADA24");
		tableMapTsTranset.put("ts_st_tu_usgrp_wly", "FK2674035C9DADA24");
		tableMapTsTranset.put("ts_st_tu_us_dly", "FK28B2FE559DADA24");
		tableMapTsTranset.put("ts_st_tu_us_int", "FKFF230B099DADA24");
		tableMapTsTranset.put("ts_st_tu_us_mly", "FKBC3291499DADA24");
		tableMapTsTranset.put("ts_st_tu_us_wly", "FKE4F67C59DADA24");

		for (Map.Entry<String, String> tableNameTsTranset : tableMapTsTranset
				.entrySet()) {
			logger.info("Altering constraints for "
					+ tableNameTsTranset.getKey() + " table.");
			// Gives "ALTER TABLE ts_st_ts_all_dly ADD CONSTRAINT <name> FOREIGN KEY
			// (ts_transet_id) REFERENCES ts_transets"; the key names the parent's primary key by
			// default.
			String sqlQuery = "ALTER TABLE " + tableNameTsTranset.getKey()
					+ " ADD CONSTRAINT " + tableNameTsTranset.getValue()
					+ " FOREIGN KEY (ts_transet_id) REFERENCES ts_transets";
			try {
				SqlExecutor.executeSql(conn, sqlQuery);
				logger.info("Altered constraints for "
						+ tableNameTsTranset.getKey() + " table.");
			} catch (SQLException e) {
				logger.error("Failed to alter constraints for "
						+ tableNameTsTranset.getKey() + " table.", e);
			}
		}

		// This is for tableNameTsUserGroup

		HashMap<String, String> tableMapTsUserGroup = new HashMap<String, String>();
		// Only tables with a usgrp dimension get the ts_userGroup_id key.
		tableMapTsUserGroup.put("ts_st_ts_usgrp_dly", "FKD2D6636647078C67");
		tableMapTsUserGroup.put("ts_st_ts_usgrp_int", "FKF0580C7847078C67");
		tableMapTsUserGroup.put("ts_st_ts_usgrp_mly", "FK9AB025FA47078C67");
		tableMapTsUserGroup.put("ts_st_ts_usgrp_wly", "FKB263F8F447078C67");
		tableMapTsUserGroup.put("ts_st_tu_usgrp_dly", "FK845113DE47078C67");
		tableMapTsUserGroup.put("ts_st_tu_usgrp_int", "FKA08F1CE047078C67");
		tableMapTsUserGroup.put("ts_st_tu_usgrp_mly", "FKA8A1689247078C67");
		tableMapTsUserGroup.put("ts_st_tu_usgrp_wly", "FK2674035C47078C67");
		tableMapTsUserGroup.put("ts_st_tsgrp_usgrp_dly", "FKFD37923747078C67");
		tableMapTsUserGroup.put("ts_st_tsgrp_usgrp_int", "FKEF5853E747078C67");
		tableMapTsUserGroup.put("ts_st_tsgrp_usgrp_mly", "FK81E1B4AB47078C67");
		tableMapTsUserGroup.put("ts_st_tsgrp_usgrp_wly", "FKCA5D502347078C67");
		for (Map.Entry<String, String> tableNameTsUserGroup : tableMapTsUserGroup
				.entrySet()) {
			logger.info("Altering constraints for "
					+ tableNameTsUserGroup.getKey() + " table.");
			String sqlQuery = "ALTER TABLE " + tableNameTsUserGroup.getKey()
					+ " ADD CONSTRAINT " + tableNameTsUserGroup.getValue()
					+ " FOREIGN KEY (ts_userGroup_id) REFERENCES ts_user_groups";
			try {
				SqlExecutor.executeSql(conn, sqlQuery);
				logger.info("Altered constraints for "
						+ tableNameTsUserGroup.getKey() + " table.");
			} catch (SQLException e) {
				logger.error("Failed to alter constraints for "
						+ tableNameTsUserGroup.getKey() + " table.", e);
			}

		}

		// This is for tableNameTsTranunit

		HashMap<String, String> tableMapTsTranunit = new HashMap<String, String>();
		// Only tu tables get the ts_tranunit_id key.
		tableMapTsTranunit.put("ts_st_tu_us_dly", "FK28B2FE5522B94AEE");
		tableMapTsTranunit.put("ts_st_tu_us_int", "FKFF230B0922B94AEE");
		tableMapTsTranunit.put("ts_st_tu_us_mly", "FKBC32914922B94AEE");
		tableMapTsTranunit.put("ts_st_tu_us_wly", "FKE4F67C522B94AEE");
		tableMapTsTranunit.put("ts_st_tu_usgrp_dly", "FK845113DE22B94AEE");
		tableMapTsTranunit.put("ts_st_tu_usgrp_int", "FKA08F1CE022B94AEE");
		tableMapTsTranunit.put("ts_st_tu_usgrp_mly", "FKA8A1689222B94AEE");
		tableMapTsTranunit.put("ts_st_tu_usgrp_wly", "FK2674035C22B94AEE");
		tableMapTsTranunit.put("ts_st_tu_all_dly", "FKC5EBB24B22B94AEE");
		tableMapTsTranunit.put("ts_st_tu_all_int", "FK8B94B5322B94AEE");
		tableMapTsTranunit.put("ts_st_tu_all_mly", "FKEE0E1FBF22B94AEE");
		tableMapTsTranunit.put("ts_st_tu_all_wly", "FK182D328F22B94AEE");

		for (Map.Entry<String, String> tableNameTsTranunit : tableMapTsTranunit
				.entrySet()) {
			logger.info("Altering constraints for "
					+ tableNameTsTranunit.getKey() + " table.");
			String sqlQuery = "ALTER TABLE " + tableNameTsTranunit.getKey()
					+ " ADD CONSTRAINT " + tableNameTsTranunit.getValue()
					+ " FOREIGN KEY (ts_tranunit_id) REFERENCES ts_tranunits";
			try {
				SqlExecutor.executeSql(conn, sqlQuery);
				logger.info("Altered constraints for "
						+ tableNameTsTranunit.getKey() + " table.");
			} catch (SQLException e) {
				logger.error("Failed to alter constraints for "
						+ tableNameTsTranunit.getKey() + " table.", e);
			}

		}

		// This is for tableNameTsTransetGroup

		HashMap<String, String> tableMapTsTransetGroup = new HashMap<String, String>();
		// Only tsgrp tables get the ts_transet_group_id key.
		tableMapTsTransetGroup.put("ts_st_tsgrp_us_dly", "FK95AB2C5CAAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_us_int", "FKE4174BA2AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_us_mly", "FKCBD75990AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_us_wly", "FK405CFA9EAAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_usgrp_dly",
				"FKFD379237AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_usgrp_int",
				"FKEF5853E7AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_usgrp_mly",
				"FK81E1B4ABAAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_usgrp_wly",
				"FKCA5D5023AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_all_dly", "FK13C22764AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_all_int", "FK185E139AAAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_all_mly", "FK201BB298AAF0715E");
		tableMapTsTransetGroup.put("ts_st_tsgrp_all_wly", "FK85256096AAF0715E");

		for (Map.Entry<String, String> tableNameTsTransetGroup : tableMapTsTransetGroup
				.entrySet()) {
			logger.info("Altering constraints for "
					+ tableNameTsTransetGroup.getKey() + " table.");
			String sqlQuery = "ALTER TABLE "
					+ tableNameTsTransetGroup.getKey() + " ADD CONSTRAINT "
					+ tableNameTsTransetGroup.getValue()
					+ " FOREIGN KEY (ts_transet_group_id) REFERENCES ts_transet_groups";
			try {
				SqlExecutor.executeSql(conn, sqlQuery);
				logger.info("Altered constraints for "
						+ tableNameTsTransetGroup.getKey() + " table.");
			} catch (SQLException e) {
				logger.error("Failed to alter constraints for "
						+ tableNameTsTransetGroup.getKey() + " table.", e);
			}

		}

		// This is for tableNameTsUser

		HashMap<String, String> tableMapTsUser = new HashMap<String, String>();
		// Only tables with a per-user (us) dimension get the ts_user_id key.
		tableMapTsUser.put("ts_st_ts_us_dly", "FK8ED105ED545ADA6D");
		tableMapTsUser.put("ts_st_ts_us_int", "FK7FB8BC71545ADA6D");
		tableMapTsUser.put("ts_st_ts_us_mly", "FK12ED12E1545ADA6D");
		tableMapTsUser.put("ts_st_ts_us_wly", "FK6BF2532D545ADA6D");
		tableMapTsUser.put("ts_st_tsgrp_us_dly", "FK95AB2C5C545ADA6D");
		tableMapTsUser.put("ts_st_tsgrp_us_int", "FKE4174BA2545ADA6D");
		tableMapTsUser.put("ts_st_tsgrp_us_mly", "FKCBD75990545ADA6D");
		tableMapTsUser.put("ts_st_tsgrp_us_wly", "FK405CFA9E545ADA6D");
		tableMapTsUser.put("ts_st_tu_us_dly", "FK28B2FE55545ADA6D");
		tableMapTsUser.put("ts_st_tu_us_int", "FKFF230B09545ADA6D");
		tableMapTsUser.put("ts_st_tu_us_mly", "FKBC329149545ADA6D");
		tableMapTsUser.put("ts_st_tu_us_wly", "FKE4F67C5545ADA6D");

		for (Map.Entry<String, String> tableNameTsUser : tableMapTsUser
				.entrySet()) {

			logger.info("Altering constraints for "
					+ tableNameTsUser.getKey() + " table.");
			String sqlQuery = "ALTER TABLE " + tableNameTsUser.getKey()
					+ " ADD CONSTRAINT " + tableNameTsUser.getValue()
					+ " FOREIGN KEY (ts_user_id) REFERENCES ts_users";
			try {
				SqlExecutor.executeSql(conn, sqlQuery);
				logger.info("Altered constraints for "
						+ tableNameTsUser.getKey() + " table.");
			} catch (SQLException e) {
				logger.error("Failed to alter constraints for "
						+ tableNameTsUser.getKey() + " table.", e);
			}
		}
	}

	/**
	 * Method: updateOracleSequences 
	 * This method use to update Oracle
	 * sequences for stats tables based on MAX(TS_ID).
	 */
	private void updateOracleSequences(Connection conn) {

		// call to update the sequences for stats tables
		updateOracleSequence(conn, "ts_st_ts_all_dly", "ts_id",
				"ts_stat_ts_all_dly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_all_int", "ts_id",
				"ts_stat_ts_all_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_ts_all_mly", "ts_id",
				"ts_stat_ts_all_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_all_wly", "ts_id",
				"ts_stat_ts_all_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_usgrp_dly", "ts_id",
				"ts_stat_ts_usgrp_dly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_usgrp_int", "ts_id",
				"ts_stat_ts_usgrp_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_ts_usgrp_mly", "ts_id",
				"ts_stat_ts_usgrp_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_usgrp_wly", "ts_id",
				"ts_stat_ts_usgrp_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_us_dly", "ts_id",
				"ts_stat_ts_us_dly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_us_int", "ts_id",
				"ts_stat_ts_us_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_ts_us_mly", "ts_id",
				"ts_stat_ts_us_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_ts_us_wly", "ts_id",
				"ts_stat_ts_us_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_all_dly", "ts_id",
				"ts_stat_tsgrp_all_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_all_int", "ts_id",
				"ts_stat_tsgrp_all_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_all_mly", "ts_id",
				"ts_stat_tsgrp_all_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_all_wly", "ts_id",
				"ts_stat_tsgrp_all_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_usgrp_dly", "ts_id",
				"ts_stat_tsgrp_usgrp_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_usgrp_int", "ts_id",
				"ts_stat_tsgrp_usgrp_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_usgrp_mly", "ts_id",
				"ts_stat_tsgrp_usgrp_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_usgrp_wly", "ts_id",
				"ts_stat_tsgrp_usgrp_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_us_dly", "ts_id",
				"ts_stat_tsgrp_us_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_us_int", "ts_id",
				"ts_stat_tsgrp_us_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_us_mly", "ts_id",
				"ts_stat_tsgrp_us_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tsgrp_us_wly", "ts_id",
				"ts_stat_tsgrp_us_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_all_dly", "ts_id",
				"ts_stat_tu_all_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_all_int", "ts_id",
				"ts_stat_tu_all_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tu_all_mly", "ts_id",
				"ts_stat_tu_all_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_all_wly", "ts_id",
				"ts_stat_tu_all_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_usgrp_dly", "ts_id",
				"ts_stat_tu_usgrp_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_usgrp_int", "ts_id",
				"ts_stat_tu_usgrp_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tu_usgrp_mly", "ts_id",
				"ts_stat_tu_usgrp_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_usgrp_wly", "ts_id",
				"ts_stat_tu_usgrp_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_us_dly", "ts_id",
				"ts_stat_tu_us_dly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_us_int", "ts_id",
				"ts_stat_tu_us_itvl_id_sq");
		updateOracleSequence(conn, "ts_st_tu_us_mly", "ts_id",
				"ts_stat_tu_us_mtly_id_sq");
		updateOracleSequence(conn, "ts_st_tu_us_wly", "ts_id",
				"ts_stat_tu_us_wkly_id_sq");
		updateOracleSequence(conn, "ts_st_t_us_int", "ts_id",
				"ts_stat_t_us_itvl_id_sq");

	}

	/**
	 * Restarts a sequence just above the table's largest id by dropping and creating it again. It
	 * uses its own Statement, closed in finally, so it does not share state with the migration
	 * statement.
	 */
	private void updateOracleSequence(Connection conn, String tableName,
			String columnName, String seqName) {

		ResultSet rs = null;
		long maxId = -1;

		Statement st = null;
		String val = null;
		try {
			logger.info("Creating sequence for " + tableName + " table.");

			st = conn.createStatement();

			rs = st.executeQuery("select max(" + columnName + ") from "
					+ tableName);
			// The MAX query always yields one row, so the return of next() needs no check.
			rs.next();

			val = rs.getString(1);
			// An empty table gives null here, and its sequence is left untouched.
			if (val != null) {
				maxId = Long.parseLong(val);
				// With a max id of 41 the sequence is recreated with "start with 42", so the next
				// value it hands out is 42.
				maxId = maxId + 1;

				// Recreate the sequence so that it starts after the current max id.
				st.executeUpdate("drop sequence " + seqName);
				// The drop comes first because Oracle cannot create a sequence whose name is
				// already in use; if this create fails after the drop, the error is only logged.
				st.executeUpdate("create sequence " + seqName
						+ " start with " + maxId);
				logger.info("Created sequence for "
						+ tableName + " table.");
			}

		}
		catch (java.sql.SQLException ex) {
			logger.error("Failed to create sequence for "
					+ tableName + " table.", ex);
		}
		finally {
			// Closing the statement closes its result set too.
			try {
				// Runs on success and on failure; st is null only when createStatement itself
				// threw.
				if (st != null) st.close();
			} catch (SQLException ex) {
				logger.warn("Failed to close the statement for " + tableName + " table.", ex);
			}
		}

	}

}
