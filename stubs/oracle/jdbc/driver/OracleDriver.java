/*
 * Stand-in for the Oracle JDBC driver (oracle.jdbc.driver.OracleDriver): no Oracle server can run
 * here. It takes the thin descriptor URL
 * jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=h)(PORT=p))(CONNECT_DATA=(SERVICE_NAME=n)))
 * and hands the connection on to the H2 TCP server at h:p, database n, in Oracle mode. Each user
 * gets an H2 user and a schema of its own name, as an Oracle user owns a schema.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

	/**
	 * Only the descriptor form is taken; Oracle's driver also takes shorter thin URLs such as
	 * host:port/service.
	 */
	private static final Pattern THIN_URL = Pattern.compile(
			"jdbc:oracle:thin:@\\(DESCRIPTION=\\(ADDRESS=\\(PROTOCOL=tcp\\)\\(HOST=([^)]+)\\)\\(PORT=(\\d+)\\)\\)"
					+ "\\(CONNECT_DATA=\\(SERVICE_NAME=([^)]+)\\)\\)\\)",
			Pattern.CASE_INSENSITIVE);

	/** The H2 account that creates each database and its users. */
	private static final String ADMIN = "SA";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The H2 URL that the thin descriptor URL stands for, or null if it isn't one. */
	public static String toH2Url(String url) {
		Matcher m = url == null ? null : THIN_URL.matcher(url.trim());
		if (m == null || !m.matches()) {
			return null;
		}
		return "jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/./" + m.group(3)
				+ ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE";
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		String h2Url = toH2Url(url);
		if (h2Url == null) {
			return null;
		}
		String user = info.getProperty("user", "").toUpperCase();
		String password = info.getProperty("password", "");
		org.h2.Driver h2 = new org.h2.Driver();
		Properties admin = new Properties();
		admin.setProperty("user", ADMIN);
		admin.setProperty("password", "");
		try (Connection c = h2.connect(h2Url, admin); Statement st = c.createStatement()) {
			// An unknown user is created here, where Oracle refuses it.
			st.execute("CREATE USER IF NOT EXISTS \"" + user + "\" PASSWORD '" + password.replace("'", "''") + "' ADMIN");
			st.execute("CREATE SCHEMA IF NOT EXISTS \"" + user + "\" AUTHORIZATION \"" + user + "\"");
			OracleStandIn.createDictionary(c);
		}
		Properties props = new Properties();
		props.setProperty("user", user);
		props.setProperty("password", password);
		Connection conn = h2.connect(h2Url, props);
		try (Statement st = conn.createStatement()) {
			st.execute("SET SCHEMA \"" + user + "\"");
			st.execute("SET SCHEMA_SEARCH_PATH \"" + user + "\", " + OracleStandIn.SCHEMA);
		}
		return OracleStandIn.wrap(conn);
	}

	@Override
	public boolean acceptsURL(String url) {
		return toH2Url(url) != null;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
