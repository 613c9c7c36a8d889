package com.dorratra.apm.dbutil;

/**
 * Connection details of a database as the schema tools take them from the command line.
 */
public class DBDetails {

	/**
	 * Values are stored as given, without checks. SqlExecutor.getConnection rejects a null or
	 * empty value (only a null password), and a port that is not a number.
	 */
	private final String hostName;
	private final String port;
	private final String databaseName;
	private final String user;
	private final String password;

	public DBDetails(String hostName, String port, String databaseName, String user, String password) {
		this.hostName = hostName;
		this.port = port;
		this.databaseName = databaseName;
		this.user = user;
		this.password = password;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPort() {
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

	/** The password is left out, since this text is logged. */
	@Override
	public String toString() {
		return "host=" + hostName + ", port=" + port + ", databaseName=" + databaseName + ", user=" + user;
	}
}
