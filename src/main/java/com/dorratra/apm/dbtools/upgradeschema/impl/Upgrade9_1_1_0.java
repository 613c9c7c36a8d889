/*
 * Builds a midnight cutoff from the earliest defect time, then walks the unprocessed intervals in
 * sorted order, collecting ids to drop, and deletes them one id at a time. setConnection must be
 * called before doUpgrade. doUpgrade switches the connection's auto-commit on for the run, then
 * restores it and closes both statements in its finally block. Failures are logged, not thrown,
 * and the deleted-row count is logged even on the early return.
 */
package com.dorratra.apm.dbtools.upgradeschema.impl;

import com.dorratra.apm.dbtools.upgradeschema.JavaUpgrade;
import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.CommandLine;

/*
 * Removes unprocessed rows of the ts_defects_reaggr_intervals table whose
 * interval is the same as that of the preceding row or lies before the day
 * of the earliest defect in ts_defects. If there are no defects at all,
 * every row of the table is removed.
 */
public class Upgrade9_1_1_0 implements JavaUpgrade
{
	/**
	 * Set by setConnection; doUpgrade uses it at once, so it must be set first.
	 */
	private Connection connection;
	private final DBToolsLogger logger = DBToolsLogger.getLogger(Upgrade9_1_1_0.class);

	public void doUpgrade()
	{
		int duplicates = 0;
		Statement stmt1 = null, stmt2 = null;
		boolean oldAutoCommit = true;
		@SuppressWarnings("boxing")
		List<Long> idList = new ArrayList<Long>();
		long startTime = System.currentTimeMillis();
		try
		{
			oldAutoCommit = this.connection.getAutoCommit();
			// Auto-commit makes each single-row delete commit on its own, so a delete that fails
			// and is only logged does not undo the ones before it.
			this.connection.setAutoCommit(true);
			stmt1 = this.connection.createStatement();
			// A second statement is needed because running another query on stmt1 would close rs1
			// while it is still being walked.
			stmt2 = this.connection.createStatement();
			ResultSet rs1 = stmt1.executeQuery("SELECT ts_id,ts_interval FROM ts_defects_reaggr_intervals WHERE ts_processed_time is null ORDER BY ts_interval");
			if (rs1.next())
			{
				long id2;
				Date earliestDefect = null, interval1, interval2;
				ResultSet rs2 = stmt2.executeQuery("SELECT MIN(ts_occur_date) FROM ts_defects");
				if (rs2.next())
				{
					earliestDefect = rs2.getTimestamp(1);
				}
				if (rs2.wasNull())
				{
					// With no defects no cutoff can be built, so the whole table is cleared and
					// its row count is reported; the finally block still logs and restores the
					// settings.
					duplicates = stmt1.executeUpdate("DELETE FROM ts_defects_reaggr_intervals");
					return;
				}
				interval1 = rs1.getTimestamp(2);
				// Truncates the earliest defect to midnight of its day: a defect at 14:30 gives a
				// cutoff of 00:00 that day, so intervals earlier on that same day are kept.
				Calendar cutOff = Calendar.getInstance();
				cutOff.setTime(earliestDefect);
				cutOff.set(Calendar.MILLISECOND, 0);
				cutOff.set(Calendar.SECOND, 0);
				cutOff.set(Calendar.MINUTE, 0);
				cutOff.set(Calendar.HOUR_OF_DAY, 0);
				// The first row is read before this loop; it goes too when it lies before the cutoff.
				if (interval1.before(cutOff.getTime())) idList.add(rs1.getLong(1));
				while (rs1.next())
				{
					id2 = rs1.getLong(1);
					interval2 = rs1.getTimestamp(2);
					if (interval1.equals(interval2) || interval2.before(cutOff.getTime())) idList.add(id2);
					// interval1 holds the last distinct interval seen; because rows are sorted,
					// any repeat sits right after it. Example: intervals t1, t1, t2 read as ids 5,
					// 6, 7, all after the cutoff, mark only id 6.
					if (!interval1.equals(interval2)) interval1 = interval2;
				}
			}
			if (!idList.isEmpty())
			{
				PreparedStatement pstmt = this.connection.prepareStatement("DELETE FROM ts_defects_reaggr_intervals WHERE ts_id = ?");
				for (Long id : idList)
				{
					// Each delete is tried on its own, so a failed id is logged and skipped while
					// the rest are still removed; duplicates counts only successful deletes.
					try
					{
						pstmt.setLong(1, id);
						pstmt.execute();
						duplicates++;
					}
					catch (SQLException ex)
					{
						this.logger.warn(String.format("can't delete id %d: %s", id, ex.toString()));
					}
				}
			}
		}
		catch (Exception ex)
		{
			this.logger.error("Unexpected exception", ex);
		}
		finally
		{
			long duration = System.currentTimeMillis() - startTime;
			this.logger.info(String.format("upgrade complete; %d duplicate rows removed, elapsed time: %d millisecs", duplicates, duration));
			try
			{
				this.connection.setAutoCommit(oldAutoCommit);
			}
			catch (SQLException ex)
			{
				this.logger.warn("can't reset auto commit", ex);
			}
			if (stmt1 != null) try
			{
				stmt1.close();
			}
			catch (SQLException ex)
			{
				this.logger.warn("can't close statement", ex);
			}
			if (stmt2 != null) try
			{
				stmt2.close();
			}
			catch (SQLException ex)
			{
				this.logger.warn("can't close statement", ex);
			}
		}
	}

	public void setDBType(DBType dbType)
	{
	}

	public void setCommandLine(CommandLine line)
	{
	}

	public void setDBDetails(DBDetails dbDetails)
	{
	}

	public void setDbScriptDir(String dbScriptDir)
	{
	}

	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}

}
