/*
 * Removes an Oracle schema by running drop scripts from the command line. main takes the same
 * eight required options as schema creation but accepts only the Oracle type, then calls
 * dropSchema and exits with status 1 when it returns false or the arguments are bad. dropSchema
 * opens one connection, derives the major version with getMajorReleaseVersion, runs six versioned
 * drop scripts and a Quartz drop script in a fixed order, and then purges the Oracle recycle bin.
 * Any SQL, I/O or runtime failure stops the sequence and returns false, and the connection is
 * closed in every case.
 */
package com.dorratra.apm.dbtools.dropschema;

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

public class DropSchema {
	
	private static final DBToolsLogger logger = DBToolsLogger.getLogger(DropSchema.class);
	
	public static void main(String[] args) throws Exception {
		Options options = new Options();

		try {
			CommandLineParser parser = new PosixParser();

			@SuppressWarnings("static-access")
			Option opt1 = OptionBuilder.isRequired().withArgName("dbtype").hasArg()
					.withDescription("enter Oracle as it supports only oracle database").create("databaseType");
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

			// A missing required option throws ParseException, handled below by printing usage
			// help and exiting with 1.
			CommandLine line = parser.parse(options, args);

			DBDetails dbDetails = new DBDetails(line.getOptionValue("host"), line.getOptionValue("port"), line
					.getOptionValue("databaseName"), line.getOptionValue("user"), line.getOptionValue("password"));
			String databaseType = line.getOptionValue("databaseType");
			logger.info("DBDetails: " + dbDetails);
			logger.info("DBType: " + databaseType);
			logger.info("Release Version: " + line.getOptionValue("releaseVersion"));
			logger.info("Scripts location: " + line.getOptionValue("scriptsDir"));
			
			DBType dbType = null;
			// Any type other than Oracle, including Postgres, throws here and leads to the usage
			// message and exit status 1.
			if(databaseType.equalsIgnoreCase(DBType.ORACLE.getName())){
				dbType = DBType.ORACLE;
			} else {
				throw new IllegalArgumentException("Database type should be Oracle .");
			}
			
			DropSchema createSchema = new DropSchema();
			// dropSchema returns false rather than throwing, so the non-zero exit is chosen here.
			if (!createSchema.dropSchema(dbType, dbDetails, line.getOptionValue("releaseVersion"), 
					line.getOptionValue("scriptsDir"))) {
				System.exit(1);
			}
			logger.info("Schema dropping complete");
		} catch (ParseException ex) {
			logger.info("Illegal arguments to DropSchema", ex);
			try {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("DropSchema", options, true);
			} catch (RuntimeException ex1) {
				logger.warn("Help usage message has issues", ex1);
			}
			System.exit(1);
		} catch (RuntimeException rex) {
			logger.info(rex);
			try {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("DropSchema", options, true);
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
	public boolean dropSchema(final DBType dbType, final DBDetails dbDetails, final String releaseVersion, final String dbScriptsDir) {

		Connection conn = null;
		try {
			// Connecting happens before the version check, so the finally block must close the
			// connection even on the early false return.
			conn = SqlExecutor.getConnection(dbType, dbDetails);
			
			String majorReleaseVersion = DropSchema.getMajorReleaseVersion(releaseVersion);
			if(majorReleaseVersion==null){
				logger.error("No Major release version found from the given releaseVersion - "+releaseVersion);
				return false;
			}
			
			// Procedures and sequences go first, and apm- tables are dropped before the base
			// tables, the reverse of the order in which the table scripts are created. For release
			// 9.6.1 the first file is dropprocedures-X-9.6.0.0.sql, where X is dbType.toString().
			String[] dropOrder = {"dropprocedures-","dropsequences-","dropsequences-apm-","dropviews-","droptables-apm-","droptables-"};
			
			for (int i = 0; i < dropOrder.length; i++) {
				//Apply drop scripts in the listed order
				String executeScript = dropOrder[i]+dbType.toString()+"-"+majorReleaseVersion+".sql";
				SqlExecutor.executeSqlFile(dbScriptsDir, executeScript, conn);
			}
			// The Quartz drop script has a fixed 1.5.1 in its name and runs after every versioned
			// drop.
			SqlExecutor.executeSqlFile(dbScriptsDir, "dropquartz-1.5.1-" + dbType.toString() + ".sql", conn);
			
			// Oracle keeps dropped tables in its recycle bin; purging it removes them for good.
			// This statement is Oracle-specific, matching main's Oracle-only check.
			SqlExecutor.executeSql(conn,"PURGE RECYCLEBIN");
			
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
			// A failed close is logged as a warning and does not change the returned result.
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
		// Same mapping as in schema creation: a 99.99 prefix is returned unchanged, so 99.99.0
		// stays 99.99.0.
		if(releaseVersion.startsWith("99.99")){
			return releaseVersion;
		}
		String[] majorVerArray = {"9.0","9.0.5","9.1", "9.5","9.6","9.7"};
		for (String majorVer : majorVerArray) {
			// The prefix must end at a dot, so "9.10" does not match "9.1".
			if(releaseVersion.startsWith(majorVer + ".")) {
				int count = majorVer.split("\\.").length;
				if(count==2) {
					String[] temp = releaseVersion.split("\\.");
					// The input has at least three parts here. A non-numeric part throws
					// NumberFormatException, which dropSchema reports as false.
					if(Integer.parseInt(temp[0])==9 && Integer.parseInt(temp[1])==0 && Integer.parseInt(temp[2])>=5){
						return majorVer+".5.0";
					}
					return majorVer+".0.0";
				} else if(count==3) {
					return majorVer+".0";
				}
			}
		}
		
		// No known prefix matched, as with 9.3.1; dropSchema logs this and returns false.
		return null;
	}

}
