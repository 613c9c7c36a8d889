/*
 * Prints the schema version string stored in a PostgreSQL database. main turns command-line flags
 * into connection settings, falling back to built-in defaults. The constructor loads the JDBC
 * driver and opens the connection, keeping it in dbcnx. findSchemaVersion then uses that
 * connection to read ts_db_versions from the ts_domains row whose ts_id is 1.
 */
package com.dorratra.apm.dbtools.postgres;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DBSchemaVersionFetcher {

	private Connection dbcnx;
	
	private static void usage(String msg)
	{
		System.err.println(msg);
		System.err.println("java DBSchemaVersionFetcher [-dbhost d.d.d.d] [-dbport nnnn] [-dbname xyz] [-dbadminuser admin] [-dbadminpwd abcd]");
	}
	
	public static void main(String[] args) throws Exception{

		String dbhost  = "127.0.0.1";
		String dbport  = "5432";
		String dbname  = "cemdb";
		String dbadminuser = "admin";
		String dbadminpwd  = "quality";

		
		// With no arguments the usage text is printed, but execution still continues and connects
		// with the defaults above.
		if ((args == null) || (args.length == 0))
			usage("No arguments provided.");
		else
		{
			// Each recognized flag consumes the next token by advancing i. Unrecognized tokens are
			// skipped without error. A flag given as the last token throws because its value is
			// missing.
			for (int i = 0; i < args.length; i++)
			{
				if (args[i].equals("-dbhost"))
				{
					i++;
					if (i < args.length)
						dbhost = args[i];
					else
						throw new Exception("Missing DB host name/ip addredd");
				}
				else if (args[i].equals("-dbport"))
				{
					i++;
					if (i < args.length)
					{
						dbport = args[i];
						try
						{
							// The port is only checked here and stays a string for the URL. For
							// example, "-dbport x" fails with "Invalid DB port: x".
							Integer.parseInt(dbport);
						}
						catch (Exception ex)
						{
							throw new Exception("Invalid DB port: " + dbport);
						}
					}
					else
						throw new Exception("Missing DB port");
				}
				else if (args[i].equals("-dbname"))
				{
					i++;
					if (i < args.length)
						dbname = args[i];
					else
						throw new Exception("Missing DB Name");
				}
				else if (args[i].equals("-dbadminuser"))
				{
					i++;
					if (i < args.length)
						dbadminuser = args[i];
					else
						throw new Exception("Missing DB admin user");
				}
				else if (args[i].equals("-dbadminpwd"))
				{
					i++;
					if (i < args.length)
						dbadminpwd = args[i];
					else
						throw new Exception("Missing DB admin password");
				}
			}
		}

		DBSchemaVersionFetcher versionFetcher = new DBSchemaVersionFetcher(dbhost, dbport, dbname, dbadminuser, dbadminpwd);
		System.out.println("CEM DB Schema version: " + versionFetcher.findSchemaVersion());
	}

	public DBSchemaVersionFetcher(String dbhostip, String dbport,String dbname, String dbadminuser, String dbadminpwd) 
			throws Exception{

		// loading postgresql driver
		try{
			// Loading the class registers the PostgreSQL driver with DriverManager. A missing
			// driver is rethrown as a plain Exception carrying the original message.
			Class.forName("org.postgresql.Driver");
		} catch(ClassNotFoundException ex){
			throw new Exception("Can't load JDBC driver org.postgresql.Driver: " + ex.getMessage());
		}
		
		String jdbcUrl = "jdbc:postgresql://" + dbhostip + ":" + dbport + "/" + dbname;
		this.dbcnx = DriverManager.getConnection(jdbcUrl, dbadminuser, dbadminpwd);
	}

	public String findSchemaVersion() throws Exception
	{
		// try-with-resources closes the statement and result set but leaves dbcnx open. The result
		// of next() is not checked, so when there is no row with ts_id 1, getString throws
		// SQLException instead of returning.
		try (Statement stmt = dbcnx.createStatement();
				ResultSet srs = stmt.executeQuery("select ts_db_versions from ts_domains where ts_id=1;")) {
			srs.next();
			return srs.getString(1);
		}
	}
}
