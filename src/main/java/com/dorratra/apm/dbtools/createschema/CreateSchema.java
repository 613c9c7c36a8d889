/*
 * Builds a database schema from SQL script files, run from the command line. main reads eight
 * required options, maps the database type to Oracle or Postgres, and passes the connection
 * details, release version and scripts directory to createSchema. It exits with status 1 when
 * createSchema returns false or the arguments are bad. createSchema opens one connection, reduces
 * the release version to a major version with getMajorReleaseVersion, and runs a fixed sequence of
 * script files whose names join a prefix, the database type and that major version. Any SQL, I/O
 * or runtime failure stops the sequence and yields false, and the connection is closed in every
 * case.
 */
package com.dorratra.apm.dbtools.createschema;

import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class CreateSchema {
	
	private static final DBToolsLogger logger = DBToolsLogger.getLogger(CreateSchema.class);
	
	public static void main(String[] args) throws Exception {
		// Created outside the try so both catch blocks can print usage help from the same option
		// set.
		Options options = new Options();

		try {
			CommandLineParser parser = new PosixParser();

			@SuppressWarnings("static-access")
			Option opt1 = OptionBuilder.isRequired().withArgName("dbtype").hasArg()
					.withDescription("enter Oracle or Postgres").create("databaseType");
			options.addOption(opt1);

			@SuppressWarnings("static-access")
			Option opt2 = OptionBuilder.isRequired().withArgName("name").hasArg()
					.withDescription("use given name for database name or service ID").create("databaseName");
			options.addOption(opt2);

			@SuppressWarnings("static-access")
			Option opt3 = OptionBuilder.isRequired().withArgName("name/ip").hasArg()
					.withDescription("use name/ip for db hostname").create("host");
			options.addOption(opt3);

			@SuppressWarnings("static-access")
			Option opt4 = OptionBuilder.isRequired().withArgName("port").hasArg()
					.withDescription("use port for db port").create("port");
			options.addOption(opt4);

			@SuppressWarnings("static-access")
			Option opt5 = OptionBuilder.isRequired().withArgName("name").hasArg()
					.withDescription("use name for db user").create("user");
			options.addOption(opt5);

			@SuppressWarnings("static-access")
			Option opt6 = OptionBuilder.isRequired().withArgName("pwd").hasArg()
					.withDescription("use pwd for db password").create("password");
			options.addOption(opt6);

			@SuppressWarnings("static-access")
			Option opt7 = OptionBuilder.isRequired().withArgName("version").hasArg()
					.withDescription("use release version for corresponding APM schema creation, for eg: 5.0.0")
					.create("releaseVersion");
			options.addOption(opt7);

			@SuppressWarnings("static-access")
			Option opt8 = OptionBuilder.isRequired().withArgName("dir").hasArg()
					.withDescription("use dir for database specific sql scripts").create("scriptsDir");
			options.addOption(opt8);

			// Throws ParseException when any of the eight required options is absent or lacks its
			// value, which sends control to the help-printing catch below.
			CommandLine line = parser.parse(options, args);

			DBDetails dbDetails = new DBDetails(line.getOptionValue("host"), line.getOptionValue("port"), line
					.getOptionValue("databaseName"), line.getOptionValue("user"), line.getOptionValue("password"));
			String databaseType = line.getOptionValue("databaseType");
			logger.info("DBDetails: " + dbDetails);
			logger.info("DBType: " + databaseType);
			logger.info("Release Version: " + line.getOptionValue("releaseVersion"));
			logger.info("Scripts location: " + line.getOptionValue("scriptsDir"));
			
			DBType dbType = null;
			// Case-insensitive match against each type's name; any other value throws here and is
			// handled by the RuntimeException catch, which prints usage and exits with 1.
			if(databaseType.equalsIgnoreCase(DBType.ORACLE.getName())){
				dbType = DBType.ORACLE;
			} else if(databaseType.equalsIgnoreCase(DBType.POSTGRES.getName())){
				dbType = DBType.POSTGRES;
			} else {
				throw new IllegalArgumentException("Database type should be Oracle or Postgres");
			}
			
			CreateSchema createSchema = new CreateSchema();
			// createSchema reports failure by returning false instead of throwing, so the non-zero
			// exit status is chosen here.
			if (!createSchema.createSchema(dbType, dbDetails, line.getOptionValue("releaseVersion"), line
					.getOptionValue("scriptsDir"))) {
				System.exit(1);
			}
			logger.info("Schema creation complete");
		} catch (ParseException ex) {
			logger.info("Illegal arguments to CreateSchema", ex);
			try {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("CreateSchema", options, true);
			} catch (RuntimeException ex1) {
				logger.warn("Help usage message has issues", ex1);
			}
			System.exit(1);
		} catch (RuntimeException rex) {
			logger.info(rex);
			try {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("CreateSchema", options, true);
			} catch (RuntimeException rex1) {
				logger.warn("Help usage message has issues", rex1);
			}
			System.exit(1);
		}
	}

	/**
	 * 
	 * @param dbType
	 * @param dbDetails
	 * @param releaseVersion
	 * @param dbScriptsDir
	 * @return boolean
	 */
	public boolean createSchema(final DBType dbType, final DBDetails dbDetails, final String releaseVersion, final String dbScriptsDir) {

		Connection conn = null;
		try {
			// The connection is opened before the version is checked, so an unknown version still
			// connects first and relies on the finally block to close it.
			conn = SqlExecutor.getConnection(dbType, dbDetails);
			
			String majorReleaseVersion = CreateSchema.getMajorReleaseVersion(releaseVersion);
			if(majorReleaseVersion==null){
				logger.error("No Major release version found from the given releaseVersion - "+releaseVersion);
				return false;
			}
			SqlExecutor.executeSqlFile(dbScriptsDir, "createtables-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "createsequences-" + dbType.toString() + "-"
					+ majorReleaseVersion + ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "addindexes-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "addconstraints-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "addviews-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			// Procedure scripts are passed the FORWARDSLASH delimiter; every other script here
			// uses the executor's default.
			SqlExecutor.executeSqlFile(dbScriptsDir, "procedures-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn, SqlExecutor.Delimiter.FORWARDSLASH);
			// The Quartz script name carries a fixed 1.5.1 in place of the major version, so the
			// same file is used for every release.
			SqlExecutor.executeSqlFile(dbScriptsDir, "quartz-1.5.1-" + dbType.toString() + ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "defaults-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "initdb-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			
			// The apm- scripts repeat the tables, sequences, indexes, constraints, procedures and
			// defaults steps after the base schema is initialised; unlike the base set there is no
			// views or initdb step.
			SqlExecutor.executeSqlFile(dbScriptsDir, "create-apm-tables-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "create-apm-sequences-" + dbType.toString() + "-"
					+ majorReleaseVersion + ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "add-apm-indexes-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "add-apm-constraints-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);
			SqlExecutor.executeSqlFile(dbScriptsDir, "apm-procedures-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn, SqlExecutor.Delimiter.FORWARDSLASH);
			SqlExecutor.executeSqlFile(dbScriptsDir, "apm-defaults-" + dbType.toString() + "-" + majorReleaseVersion
					+ ".sql", conn);

		} catch (SQLException ex) {
			logger.error(ex);
			return false;
		} catch (IOException ex) {
			logger.error(ex);
			return false;
		} catch (RuntimeException ex) {
			logger.error(ex);
			return false;
		} finally {
			// Runs on every return path, including the early false for an unknown version; a
			// failing close is only logged and does not change the result.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				logger.warn("Could not close the connection", ex);
			}
		}
		return true;
	}
	
	/**
	 * @param releaseVersion
	 * @return majorReleaseVersion
	 */
	public static String getMajorReleaseVersion(String releaseVersion) {
		// A version beginning with 99.99 is passed through whole, so 99.99.1 selects files ending
		// in -99.99.1.sql.
		if(releaseVersion.startsWith("99.99")){
			return releaseVersion;
		}
		String[] majorVerArray = {"9.0","9.0.5","9.1", "9.5","9.6","9.7"};
		for (String majorVer : majorVerArray) {
			// The prefix must end at a dot, so "9.10" does not match "9.1".
			if(releaseVersion.startsWith(majorVer + ".")) {
				// Counts the parts of the matched prefix: two-part prefixes are padded to four
				// parts with .0.0 or .5.0, three-part ones by appending .0.
				int count = majorVer.split("\\.").length;
				if(count==2) {
					String[] temp = releaseVersion.split("\\.");
					// The input has at least three dot-separated parts here. A non-numeric part
					// throws NumberFormatException, a RuntimeException, which createSchema turns
					// into false.
					if(Integer.parseInt(temp[0])==9 && Integer.parseInt(temp[1])==0 && Integer.parseInt(temp[2])>=5){
						return majorVer+".5.0";
					}
					return majorVer+".0.0";
				} else if(count==3) {
					return majorVer+".0";
				}
			}
		}
		
		// Reached when no prefix matches, for example 9.2.0 or 8.0; createSchema treats null as
		// failure.
		return null;
	}

}
