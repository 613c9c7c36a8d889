/*
 * Turns command-line arguments into MigrationParameters for a Postgres source and an Oracle
 * target, and offers console prompts that read a single character. parseInput registers twelve
 * required options, six per side, with the Commons CLI OptionBuilder and parses them. It builds
 * one DBDetails per side, checks both database types, and attaches each DBDetails to the matching
 * DBType constant. On a parse failure it prints usage help. On a parse failure, a wrong type or
 * any other exception it returns null, so callers must check the result.
 */
package com.dorratra.apm.dbtools.migration.command;

import com.dorratra.apm.dbtools.migration.database.DBDetails;
import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.processor.MigrationParameters;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class InputCommandLine
{
	private static final MigrationLogger logger = MigrationLogger.getLogger(InputCommandLine.class);
	
	/**
	 * Returns null unless parsing succeeds and the source type is Postgres and the target type is
	 * Oracle, both compared without regard to case.
	 */
	public MigrationParameters parseInput(String args[])
	{
		logger.debug("Processing input arguments");

		MigrationParameters mp = null;

		// create Options object
		Options options = new Options();

		try
		{
			CommandLineParser parser = new PosixParser();

			// OptionBuilder holds its settings in static fields until create is called, so each
			// group of calls must end with its own create before the next option starts. Each
			// group of four makes a required option that takes exactly one value.
			OptionBuilder.isRequired();
			OptionBuilder.withArgName("dbType");
			OptionBuilder.hasArg();
			OptionBuilder.withDescription("enter Postgres");

			options.addOption(OptionBuilder.create("srcDatabaseType"));

			OptionBuilder.isRequired();
            OptionBuilder.withArgName("name");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use given name for database name or service ID");

            options.addOption(OptionBuilder.create("srcDatabaseName"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name/ip");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use name/ip for db hostname");

            options.addOption(OptionBuilder.create("srcHost"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("port");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use port for db port");

            options.addOption(OptionBuilder.create("srcPort"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use name for db user");

            options.addOption(OptionBuilder.create("srcUser"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("pwd");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use pwd for db password");

            options.addOption(OptionBuilder.create("srcPassword"));


            OptionBuilder.isRequired();
            OptionBuilder.withArgName("dbType");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("enter Oracle");

            options.addOption(OptionBuilder.create("tgtDatabaseType"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use given name for database name or service ID");

            options.addOption(OptionBuilder.create("tgtDatabaseName"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name/ip");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use name/ip for db hostname");

            options.addOption(OptionBuilder.create("tgtHost"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("port");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use port for db port");

            options.addOption(OptionBuilder.create("tgtPort"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use name for db user");

            options.addOption(OptionBuilder.create("tgtUser"));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("pwd");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use pwd for db password");

            options.addOption(OptionBuilder.create("tgtPassword"));

			// parse the command line arguments. the help is generated with required arguments
			CommandLine line = parser.parse(options, args);

			// Values are passed in host, port, database name, type, user, password order, which
			// must stay aligned with the DBDetails constructor.
			DBDetails srcDBDetails =
					new DBDetails(line.getOptionValue("srcHost"),
							line.getOptionValue("srcPort"),
							line.getOptionValue("srcDatabaseName"),
							line.getOptionValue("srcDatabaseType"),
							line.getOptionValue("srcUser"),
							line.getOptionValue("srcPassword"));

			DBDetails tgtDBDetails =
					new DBDetails(line.getOptionValue("tgtHost"),
							line.getOptionValue("tgtPort"),
							line.getOptionValue("tgtDatabaseName"),
							line.getOptionValue("tgtDatabaseType"),
							line.getOptionValue("tgtUser"),
							line.getOptionValue("tgtPassword"));

			// No option sets this flag, so MigrationParameters always receives false.
			boolean ignoreError = false;

			logger.info("Source database details: " + srcDBDetails);
			logger.info("Target database details: " + tgtDBDetails);

			// check dbtype
			if (!srcDBDetails.getDatabaseType().equalsIgnoreCase(DBType.POSTGRES.getName()))
			{
				// A wrong source type is only logged and mp stays null, so the method returns
				// null; the same holds for the target check below.
				logger.error("Invalid srcDatabaseType. Only Postgres as source srcDatabaseType supported");
			}
			else if (!tgtDBDetails.getDatabaseType().equalsIgnoreCase(DBType.ORACLE.getName()))
			{
				logger.error("Invalid tgtDatabaseType. Only Oracle as target tgtDatabaseType supported");
			}
			else 
			{
				// This branch runs only after the source was checked as Postgres and the target as
				// Oracle, so both DBType variables are non-null before setDBDetails is called.
				DBType srcDBType = null;
				DBType tgtDBType = null;
				
				if (srcDBDetails.getDatabaseType().equalsIgnoreCase(DBType.POSTGRES.getName())) 
				{
					srcDBType = DBType.POSTGRES;
				}
				else if (srcDBDetails.getDatabaseType().equalsIgnoreCase(DBType.ORACLE.getName())) 
				{
					srcDBType = DBType.ORACLE;
				}
				
				// setDBDetails is called on an enum constant, a single instance for the whole JVM,
				// so whatever it records is seen wherever DBType.POSTGRES or DBType.ORACLE is
				// used.
				srcDBType.setDBDetails(srcDBDetails);
				
				if (tgtDBDetails.getDatabaseType().equalsIgnoreCase(DBType.POSTGRES.getName())) 
				{
					tgtDBType = DBType.POSTGRES;
				}
				else if (tgtDBDetails.getDatabaseType().equalsIgnoreCase(DBType.ORACLE.getName())) 
				{
					tgtDBType = DBType.ORACLE;
				}
				
				tgtDBType.setDBDetails(tgtDBDetails);
				
				mp = new MigrationParameters(srcDBType, tgtDBType, ignoreError);
			}
		}
		catch (ParseException ex)
		{
			try
			{
				// Reached for example when a required option such as -tgtPassword is missing.
				// Usage is printed under the name migratedata and null is returned; a
				// RuntimeException while printing is only logged.
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("migratedata", options, true);
				logger.info("Illegal arguments to CreateSchema: " + ex.getLocalizedMessage());
			}
			catch (RuntimeException e)
			{
				logger.warn("Help usage message has issues", e);
			}
		}
		catch (Exception ex)
		{
			// Any other exception is logged and null is still returned.
			logger.error("Exception", ex);
		}

		return mp;
	}

	/**
	 * Returns true only for 'y'. 'n' gives false, and so does whatever prompt returns when input
	 * ends first.
	 */
	public static boolean prompt_isYes(String msg) throws IOException
	{
		char choice;

		choice = prompt(msg + " (y for yes, n for no)", new char[] {'y', 'n'});

		switch (choice)
		{
		case 'y': return true;
		case 'n': return false;
		}

		return false;
	}

	/**
	 * Reads System.in one byte at a time and skips every byte not in options, newlines included,
	 * returning the first match. Bytes are cast to char, so only single-byte characters can match.
	 */
	public static char prompt(String msg, char[] options) throws IOException 
	{
		System.out.print(msg + " - ");
		char ch;
		int i;

		// If input ends before a match, the last byte read is returned, or 0xFFFF when nothing was
		// read at all; for example, input "x" followed by end of input returns 'x'.
		ch = 0xFFFF;

		while ((i = System.in.read()) != -1) 
		{
			ch = (char)i;

			for (int j = 0;j < options.length;j++) 
			{
				if (ch == options[j]) 
				{
					return ch;
				}
			}
		}

		return ch;
	}
}
