package com.dorratra.apm.dbtools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.dorratra.apm.dbutil.DBDetails;

/**
 * A fresh PostgreSQL database for one test. Host, port, user and password come from the system
 * properties pg.host, pg.port, pg.user and pg.password.
 */
public class PgTestDatabase {

	public static final String HOST = System.getProperty("pg.host", "127.0.0.1");
	public static final String PORT = System.getProperty("pg.port", "5432");
	public static final String USER = System.getProperty("pg.user", "apm");
	public static final String PASSWORD = System.getProperty("pg.password", "apm");
	public static final String SCRIPTS = "dbscripts";
	/** The PostgreSQL installation whose bin/ holds pg_config, createdb and dropdb. */
	public static final String INSTALL_DIR = System.getProperty("pg.installdir", newestInstallDir());

	public final String name;

	public PgTestDatabase() throws SQLException {
		name = newName();
		try (Connection c = connect("postgres"); Statement st = c.createStatement()) {
			// The name needs no quoting because it is lowercase letters, digits and an underscore,
			// starting with a letter.
			st.execute("create database " + name);
		}
	}

	/**
	 * This constructor creates no database. It only names one that already exists.
	 */
	private PgTestDatabase(String name) {
		this.name = name;
	}

	/** A database that is already there, such as one a tool created. */
	public static class Existing extends PgTestDatabase {
		public Existing(String name) {
			super(name);
		}
	}

	public static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORT + "/" + db, USER, PASSWORD);
	}

	private static String newestInstallDir() {
		java.io.File[] dirs = new java.io.File("/usr/lib/postgresql").listFiles();
		// listFiles returns null when the directory is missing, so the fallback is /usr.
		if (dirs == null || dirs.length == 0) {
			return "/usr";
		}
		// Directory names are sorted as numbers, so 16 comes after 9. A name that is not a number
		// throws NumberFormatException during class initialisation.
		java.util.Arrays.sort(dirs, java.util.Comparator.comparingInt(d -> Integer.parseInt(d.getName())));
		return dirs[dirs.length - 1].getPath();
	}

	/** A fresh database name that no database has yet. */
	public static String newName() {
		return "t_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	public static boolean exists(String db) throws SQLException {
		try (Connection c = connect("postgres"); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select 1 from pg_database where datname = '" + db + "'")) {
			return rs.next();
		}
	}

	public Connection connect() throws SQLException {
		return connect(name);
	}

	public DBDetails details() {
		return new DBDetails(HOST, PORT, name, USER, PASSWORD);
	}

	/** The connection options every tool takes, in its own option names. */
	public String[] args(String hostOpt, String portOpt, String nameOpt, String userOpt, String pwdOpt) {
		// Options and values alternate, ready to use as command-line arguments.
		return new String[] { hostOpt, HOST, portOpt, PORT, nameOpt, name, userOpt, USER, pwdOpt, PASSWORD };
	}

	public void exec(String... sql) throws SQLException {
		exec(connect(), sql);
	}

	/** Runs the statements on the connection, then closes it. */
	public static void exec(Connection connection, String... sql) throws SQLException {
		try (Connection c = connection; Statement st = c.createStatement()) {
			for (String s : sql) {
				st.execute(s);
			}
		}
	}

	public List<String> rows(String sql) throws SQLException {
		return rows(connect(), sql);
	}

	/** Each row of the query as its columns' text joined by "|"; the connection is closed after. */
	public static List<String> rows(Connection connection, String sql) throws SQLException {
		List<String> out = new ArrayList<>();
		try (Connection c = connection; Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= n; i++) {
					// A SQL NULL column is appended as the text "null".
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				out.add(sb.toString());
			}
		}
		return out;
	}
}
