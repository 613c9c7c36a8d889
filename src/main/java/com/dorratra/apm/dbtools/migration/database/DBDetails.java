/*
 * Connection settings for one database: host, port, database name, type, user and password. The
 * constructor parses the port text into an Integer and rejects non-numeric input. Getters expose
 * every field, and the class has no setters, so values are fixed after construction. DBType keeps
 * an instance and uses it to build the JDBC URL and open connections. toString lists every field
 * except the password, so it is suitable for logging.
 */
package com.dorratra.apm.dbtools.migration.database;

public class DBDetails {
	
	//--------------------------------------------------------------------------------
	// Variable Definitions
	//--------------------------------------------------------------------------------
	private String   hostName     = null;
	/**
	 * Stored as an Integer parsed from the constructor's text argument; it is never null after a
	 * successful construction.
	 */
	private Integer  port         = null;
	private String   databaseName = null;
	private String   databaseType = null;
	private String   user         = null;
	private String   password     = null;
	
	public String getDatabaseType() {
		return databaseType;
	}

	public String getHostName() {
		return hostName;
	}

	public Integer getPort() {
		return port;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------
	public DBDetails(String hostName, String port,
					 String databaseName, 
					 String databaseType, 
					 String user, String password) {
		this.hostName = hostName;
		try {
			// For example "5432" becomes 5432. Null, "abc" or " 5432" with a space throw
			// NumberFormatException, which is rethrown as IllegalArgumentException with the cause
			// attached.
			this.port = Integer.parseInt(port);
		}
		catch(NumberFormatException ex) {
			throw new IllegalArgumentException("DB port needs to be a number", ex);
		}
		this.databaseName = databaseName;
		this.databaseType = databaseType;
		this.user = user;
		this.password = password;
	}
	
	@Override
	public String toString() {
		// The password is left out of this text.
		StringBuffer buf = new StringBuffer();
		buf.append("databaseType: " + databaseType);
		buf.append(", hostName: " + hostName);
		buf.append(", port: " + port);
		buf.append(", databaseName: " + databaseName);
		buf.append(", user: " + user);
		return buf.toString();
	}

}
