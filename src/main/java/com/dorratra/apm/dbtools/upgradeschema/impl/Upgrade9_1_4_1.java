/*
 * Runs two data fixes over one connection with auto-commit off: the defect meta-key pass first,
 * then the TANG event pass, each committing its own work at its end. doUpgrade records which pass
 * is running so the error log names it, rolls back the uncommitted pass on any exception, and in
 * its finally block restores the old auto-commit value and closes the shared statement. Raw event
 * texts are recognised by regex patterns built once from the static message table, and each
 * captured argument is written through getEncodedArg. setConnection must be called before
 * doUpgrade.
 */
package com.dorratra.apm.dbtools.upgradeschema.impl;

import com.ixbelor.tess.util.UriLib;
import com.dorratra.apm.dbtools.upgradeschema.JavaUpgrade;
import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;

/*
 * This upgrade URL-decodes the names of the defect meta data keys and
 * combines keys that have the same decoded name and source, moving their
 * meta data values to the remaining key. It also reformats the info text
 * of TANG events into a message key followed by length-prefixed arguments.
 */
public class Upgrade9_1_4_1 implements JavaUpgrade
{
	private static final DBToolsLogger logger = DBToolsLogger.getLogger(Upgrade9_1_4_1.class);
	/**
	 * Splits a message text at its first single-digit placeholder: group 1 is the shortest text
	 * before it, group 2 the placeholder, group 3 the rest.
	 */
	private static final Pattern msgTextParser = Pattern.compile("(.*?)(\\{[0-9]\\})(.*)$");
	// an array of message texts for TANG event types, in no particular order
	@SuppressWarnings("boxing")
	private static final TangEvents[] tangEvents = new TangEvents[]
	{
		new TangEvents("tangEvent.1.text", "License expired on {0}"),
		new TangEvents("tangEvent.2.text", "Database backup failed"),
		new TangEvents("tangEvent.3.text", "Enterprise Manager cannot reach TIM: {0}"),
		new TangEvents("tangEvent.4.text", "No data on network interface {0}"),
		new TangEvents("tangEvent.5.text", "Enterprise Manager restarted by administrator"),
		new TangEvents("tangEvent.6.text", "TIM restarted by administrator"),
		new TangEvents("tangEvent.8.text", "Connected to EM @ {0}"),
		new TangEvents("tangEvent.9.text", "Could not login to Introscope Enterprise Manager @ {0}"),
		new TangEvents("tangEvent.10.text", "Maximum number of user groups ({0}) exceeded"),
		new TangEvents("tangEvent.11.text", "1 or more logins dropped due to processing overload"),
		new TangEvents("tangEvent.12.text", "1 or more defects dropped due to processing overload"),
		new TangEvents("tangEvent.13.text", "License violated in 1 or more months"),
		new TangEvents("tangEvent.14.text", "Invalid app name '{0}'. It contains invalid characters: {1}"),
		new TangEvents("tangEvent.15.text", "CA APM TG agent is down"),
		new TangEvents("tangEvent.16.text", "CA APM TG agent is up"),
		new TangEvents("tangEvent.17.text", "Duplicate session ids detected"),
		new TangEvents("tangEvent.18.text", "HTTP Plugin Analyzer error"),
		new TangEvents("tangEvent.21.text", "1 or more discovered transactions dropped due to processing overload"),
		new TangEvents("tangEvent.22.text", "TIM Collection Service has started"),
		new TangEvents("tangEvent.23.text", "TIM Collection Service has stopped"),
		new TangEvents("tangEvent.24.text", "Stats Aggregation Service has started"),
		new TangEvents("tangEvent.25.text", "Stats Aggregation Service has stopped"),
		new TangEvents("tangEvent.26.text", "Database Cleanup Service has started"),
		new TangEvents("tangEvent.27.text", "Database Cleanup Service has stopped"),
		new TangEvents("tangEvent.28.text", "Limit exceeded adding new components to {0}"),
		new TangEvents("tangEvent.29.text", "TIM deleted some of its data files because disk space was low"),
		new TangEvents("tangEvent.30.text", "Enterprise Manager deleted a TIM data file ({0}) because the lag-time threshold was met"),
		new TangEvents("tangEvent.31.text", "Enterprise Manager deleted some data files because the lag-time threshold was met; {0} files older than {1} were deleted for {2}"),
		new TangEvents("tangEvent.32.text", "Errors processing statistics file(s). See EM log for details."),
	};

	private DBType dbType;
	private Connection connection;

	public void doUpgrade()
	{
		// Names the pass in progress so the error log says which one failed.
		String task = "?";
		boolean oldAutoCommit = true;
		Statement stmt = null;
		long startTime = System.currentTimeMillis();
		try
		{
			oldAutoCommit = this.connection.getAutoCommit();
			// With auto-commit off each pass is committed as a unit by its helper's commit call,
			// and the catch block can roll back a pass that failed partway.
			this.connection.setAutoCommit(false);
			stmt = this.connection.createStatement();
			{
				task = "defect meta keys";
				int[] updatesDuplicates = upgradeMetaKeys(stmt);
				long duration = System.currentTimeMillis() - startTime;
				logger.info(String.format("%d meta keys updated with %d duplicates, elapsed time: %d millisecs", updatesDuplicates[0], updatesDuplicates[1], duration));
			}
			{
				task = "tang events";
				long duration, infoStart = System.currentTimeMillis();
				int updates = reformatTangEvents(stmt);
				duration = System.currentTimeMillis() - infoStart;
				logger.info(String.format("%d tang events reformated, elapsed time: %d millisecs", updates, duration));
			}
		}
		catch (Exception ex)
		{
			logger.error("Unexpected exception upgrading " + task, ex);
			// Undo the half-applied updates before auto commit is reset, which would commit them.
			try
			{
				this.connection.rollback();
			}
			catch (SQLException rollbackEx)
			{
				logger.warn("can't roll back", rollbackEx);
			}
		}
		finally
		{
			logger.info(String.format("upgrade complete; elapsed time: %d millisecs", System.currentTimeMillis() - startTime));
			try
			{
				this.connection.setAutoCommit(oldAutoCommit);
			}
			catch (SQLException ex)
			{
				logger.warn("can't reset auto commit", ex);
			}
			if (stmt != null) try
			{
				stmt.close();
			}
			catch (SQLException ex)
			{
				logger.warn("can't close statement", ex);
			}
		}
	}

	/**
	 * Decodes every meta-key name with UriLib, then, only if some name changed, merges keys that
	 * now share name and source. Returns the rename count and the merge count; a rename that fails
	 * is logged and not counted.
	 */
	private int[] upgradeMetaKeys(Statement stmt) throws SQLException
	{
		int updates = 0, duplicates = 0;
		PreparedStatement pstmt = null, pstmt1 = null;
		pstmt = this.connection.prepareStatement("UPDATE ts_defect_meta_keys SET ts_name = ? WHERE ts_id = ?");
		try
		{
			// fix all the encoded names to be decoded
			ResultSet rs = stmt.executeQuery("SELECT ts_id,ts_name FROM ts_defect_meta_keys");
			while (rs.next())
			{
				String name1 = rs.getString(2), name2;
				try
				{
					name2 = UriLib.decode(name1);
				}
				catch (IllegalArgumentException e)
				{
					// A name that cannot be decoded is kept as it is and so is not updated.
					name2 = name1;
				}
				if (!name1.equals(name2))
				{
					long id = rs.getLong(1);
					try
					{
						pstmt.setString(1, name2);
						pstmt.setLong(2, id);
						pstmt.execute();
						updates++;
					}
					catch (SQLException ex)
					{
						logger.warn(String.format("can't update id %d: %s", id, ex.toString()));
					}
				}
			}
			// now dedup the keys
			if (updates > 0)
			{
				long id = -1, id1;
				String name = null, source = null, name1, source1;
				pstmt1 = this.connection.prepareStatement("DELETE FROM ts_defect_meta_keys WHERE ts_id = ?");
				pstmt = this.connection.prepareStatement("UPDATE ts_defect_meta_values SET ts_metakey_id = ? WHERE ts_metakey_id = ?");
				// Sorting by source, name and id puts clashing keys next to each other with the
				// lowest id first, and that one is kept. Example: ids 4 and 9 decoding to the same
				// name and source keep 4, move the values of 9 to 4, then delete 9.
				rs = stmt.executeQuery("SELECT ts_id,ts_name,ts_source FROM ts_defect_meta_keys ORDER BY ts_source,ts_name,ts_id");
				while (rs.next())
				{
					id1 = rs.getLong(1);
					name1 = rs.getString(2);
					source1 = rs.getString(3);
					// name and source start as null, so the first row never matches and becomes
					// the first kept key.
					if (name1.equals(name) && source1.equals(source))
					{
						// Values are moved to the kept key before the duplicate key is deleted, so
						// none is left pointing at a removed id.
						pstmt.setLong(1, id);
						pstmt.setLong(2, id1);
						pstmt.execute();
						pstmt1.setLong(1, id1);
						pstmt1.execute();
						duplicates++;
					}
					else
					{
						id = id1;
						name = name1;
						source = source1;
					}
				}
				this.connection.commit();
			}
		}
		finally
		{
			if (pstmt != null) try
			{
				pstmt.close();
			}
			catch (SQLException ex)
			{
				logger.warn("can't close prepared statement", ex);
			}
			if (pstmt1 != null) try
			{
				pstmt1.close();
			}
			catch (SQLException ex)
			{
				logger.warn("can't close prepared statement", ex);
			}
		}
		return new int[]{ updates, duplicates };
	}

	/**
	 * Rewrites the info of every TANG event row: texts starting with APM_KEY:: lose that prefix
	 * and have their arguments re-encoded, any other text goes through convertRawMsg. Returns the
	 * number of rows updated.
	 */
	private int reformatTangEvents(Statement stmt) throws SQLException
	{
		int updates = 0;
		PreparedStatement pstmt = null;
		pstmt = this.connection.prepareStatement("UPDATE tang_events SET ts_info = ? WHERE ts_id = ?");
		try
		{
			ResultSet rs = stmt.executeQuery("SELECT ts_id,ts_type_id,ts_info FROM tang_events");
			while (rs.next())
			{
				String newInfo, oldInfo;
				long dbId, typeId;
				dbId = rs.getLong(1);
				typeId = rs.getLong(2);
				oldInfo = rs.getString(3);
				if (oldInfo.startsWith("APM_KEY::"))
				{
					// Example: APM_KEY::tangEvent.4.text::eth0 splits into APM_KEY,
					// tangEvent.4.text and eth0, giving tangEvent.4.text::0004eth0; with no
					// arguments only the key is kept, without the separator.
					String[] fields = oldInfo.split("::");
					newInfo = fields[1]; // msgKey
					if (fields.length > 2)
					{
						newInfo += "::";
						for (int i = 2; i < fields.length; i++) newInfo += getEncodedArg(fields[i]);
					}
				}
				else
				{
					newInfo = convertRawMsg(oldInfo, typeId, tangEvents);
				}
				pstmt.setLong(2, dbId);
				pstmt.setString(1, newInfo);
				pstmt.execute();
				updates++;
			}
			this.connection.commit();
		}
		finally
		{
			if (pstmt != null) try
			{
				pstmt.close();
			}
			catch (SQLException ex)
			{
				logger.warn("can't close prepared statement", ex);
			}
		}
		return updates;
	}

	/**
	 * Prefixes arg with its length as a zero-padded four-digit number, so host1 becomes 0005host1;
	 * arguments are joined with no separator, so this length is what lets them be split apart
	 * again.
	 */
	private String getEncodedArg(String arg)
	{
		return String.format("%04d%s", arg.length(), arg);
	}

	/**
	 * Tries the patterns in table order and takes the first that matches the whole text, encoding
	 * each captured placeholder value; e.g. Connected to EM @ host1 gives
	 * tangEvent.8.text::0005host1. Unmatched text is kept whole as one argument, under key 3 for
	 * type id 3 and under key 0, with a log line, for any other type.
	 */
	private String convertRawMsg(String msg, long typeId, TangEvents[] tangEvents)
	{
		String info = null;
		Matcher msgMatch;

		for (TangEvents tangEvent : tangEvents)
		{
			msgMatch = tangEvent.msgPat.matcher(msg);
			if (msgMatch.matches())
			{
				info = tangEvent.msgKey;
				if (msgMatch.groupCount() >= 1) info += "::";
				for (int i = 1; i <= msgMatch.groupCount(); i++) info += getEncodedArg(msgMatch.group(i));
				break; // out of tangEvents loop
			}
		}
		if (info == null) // no match found
		{
			String key;
			switch (new Long(typeId).intValue())
			{
			case 3: // -- cannot reach TIM
				key = "tangEvent.3.text::";
				break;
			default:
				key = "tangEvent.0.text::";
				logger.info("Unknown message: " + msg);
			}
			info = key + getEncodedArg(msg);
		}
		return info;
	}

	/**
	 * Pairs a message key with a regex derived from its text, in which each placeholder becomes a
	 * capturing (.+) group in placeholder order.
	 */
	private static class TangEvents
	{
		public final String msgKey;
		public final Pattern msgPat;

		public TangEvents(String msgKey, String msgText)
		{
			this.msgKey = msgKey;
			this.msgPat = getPattern(msgText);
		}

		private Pattern getPattern(String msg)
		{
			// Parentheses are escaped first so they stay literal and add no groups: Maximum number
			// of user groups ({0}) exceeded becomes Maximum number of user groups \((.+)\)
			// exceeded.
			Matcher matcher = msgTextParser.matcher(msg.replace("(", "\\(").replace(")", "\\)"));
			String pattern;
			if (matcher.matches())
			{
				pattern = matcher.group(1) + "(.+)";
				String remainder = matcher.group(3);
				matcher = msgTextParser.matcher(remainder);
				// Each further placeholder in the remainder adds another group, so the text with
				// {0}, {1} and {2} yields three groups; text after the last placeholder is
				// appended unchanged.
				while (matcher.matches())
				{
					pattern += matcher.group(1) + "(.+)";
					remainder = matcher.group(3);
					matcher = msgTextParser.matcher(matcher.group(3));
				}
				pattern += remainder;
			}
			else
			{
				// A text with no placeholder is used as the pattern itself and gives no groups.
				pattern = msg;
			}
			return Pattern.compile(pattern + "$");
		}
	}

	public void setDBType(DBType dbType)
	{
		this.dbType = dbType;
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
