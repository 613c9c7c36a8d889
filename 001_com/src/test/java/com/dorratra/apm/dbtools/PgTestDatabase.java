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
public final class PgTestDatabase {

	public static final String HOST = System.getProperty("pg.host", "127.0.0.1");
	public static final String PORT = System.getProperty("pg.port", "5432");
	public static final String USER = System.getProperty("pg.user", "apm");
	public static final String PASSWORD = System.getProperty("pg.password", "apm");
	public static final String SCRIPTS = "001_com/dbscripts";

	public final String name;

	public PgTestDatabase() throws SQLException {
		name = "t_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		try (Connection c = connect("postgres"); Statement st = c.createStatement()) {
			st.execute("create database " + name);
		}
	}

	public static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORT + "/" + db, USER, PASSWORD);
	}

	public Connection connect() throws SQLException {
		return connect(name);
	}

	public DBDetails details() {
		return new DBDetails(HOST, PORT, name, USER, PASSWORD);
	}

	/** The connection options every tool takes, in its own option names. */
	public String[] args(String hostOpt, String portOpt, String nameOpt, String userOpt, String pwdOpt) {
		return new String[] { hostOpt, HOST, portOpt, PORT, nameOpt, name, userOpt, USER, pwdOpt, PASSWORD };
	}

	public void exec(String... sql) throws SQLException {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			for (String s : sql) {
				st.execute(s);
			}
		}
	}

	/** Each row of the query as its columns' text joined by "|". */
	public List<String> rows(String sql) throws SQLException {
		List<String> out = new ArrayList<>();
		try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= n; i++) {
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				out.add(sb.toString());
			}
		}
		return out;
	}
}
