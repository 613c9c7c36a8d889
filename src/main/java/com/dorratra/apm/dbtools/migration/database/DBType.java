/*
 * The supported databases, Oracle and PostgreSQL, each with a display name and JDBC driver class.
 * Enum constants exist once per JVM, so the DBDetails set on a constant and its driver-loaded flag
 * are shared by every user of that constant. getConnection loads the driver, builds a URL from the
 * stored details, and opens a connection through DriverManager. setDBDetails must be called first,
 * or the URL and connection methods return null.
 */
package com.dorratra.apm.dbtools.migration.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

//--------------------------------------------------------------------------------
// DB constants
//--------------------------------------------------------------------------------
public enum DBType {
	
	ORACLE("Oracle", "oracle.jdbc.driver.OracleDriver"),
	POSTGRES("Postgres", "org.postgresql.Driver");
	
	private String name = null;
	private String driverClass = null;
	private DBDetails dbDetails = null;
	/**
	 * Set only after the driver class loads without error, so a failed load is retried on the next
	 * call.
	 */
	private boolean loaded = false;
	
	DBType(String name, String driverClass) {
		this.name = name;
		this.driverClass = driverClass;
	}
	
	public void setDBDetails(DBDetails dbDetails) {
		this.dbDetails = dbDetails;
	}
	
	public DBDetails getDBDetails() {
		return dbDetails;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the display name, for example "Postgres", not the constant name POSTGRES.
	 */
	public String toString() {
		return this.name;
	}
	
	public void loadDriver() {
		if (!loaded) {
			try {
				// Load driver
				Class.forName(driverClass);
				loaded = true;
			} 
			catch(Throwable e) {
				// Any Throwable from loading, including a missing class, becomes an unchecked
				// RuntimeException naming the driver.
				throw new RuntimeException("Driver: " + driverClass + " could not loaded", e);
			}
		}
	}

	public String getConnectionUrl() {
		
		if (dbDetails == null) {
			return null;
		}
		
		String url = null;
		
		switch(this) {
			// Builds an Oracle thin URL in descriptor form over TCP, using the database name as
			// the service name.
			case ORACLE : url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=" + dbDetails.getHostName() + ")(PORT=" + dbDetails.getPort() + "))(CONNECT_DATA=(SERVICE_NAME=" + dbDetails.getDatabaseName() + ")))";
				break;
			case POSTGRES : url = "jdbc:postgresql://" + dbDetails.getHostName() + ":" + dbDetails.getPort() + "/" + dbDetails.getDatabaseName();
				break;
		}
		
		return url;
	}

	/**
	 * Steps run in order: load the driver, build the URL, then connect with the stored user and
	 * password.
	 */
	public Connection getConnection() throws Exception {

		if (dbDetails == null) {
			return null;
		}
		
		Connection conn = null;
		String url = null;
		
		// Load driver
		loadDriver();
		
		url = getConnectionUrl();

		// Get a connection
		conn = DriverManager.getConnection(url, dbDetails.getUser(), dbDetails.getPassword());

		return conn;
	}
	
	public Connection getConnection(Properties props) throws Exception {

		if (dbDetails == null) {
			return null;
		}
		
		Connection conn = null;
		String url = null;
		
		// Load driver
		loadDriver();
		
		url = getConnectionUrl();
		
		// The caller's Properties object is modified and keeps these entries. Properties is a
		// Hashtable, so a null user or password makes put throw NullPointerException.
		props.put("user", dbDetails.getUser());
		props.put("password", dbDetails.getPassword());

		// Get a connection
		conn = DriverManager.getConnection(url, props);

		return conn;
	}

}
