/*
 * Test helper that starts one H2 TCP server per JVM on a free port and gives each instance a
 * random user, so each test works in a schema of its own. The first constructor call picks the
 * port and starts the server; later instances reuse them. details, connect, exec and rows all
 * target that server as the instance's user with the shared password. exec and rows pass each
 * fresh connection to PgTestDatabase's helpers.
 */
package com.dorratra.apm.dbtools;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.h2.tools.Server;

import com.dorratra.apm.dbutil.DBDetails;

/**
 * The Oracle stand-in for tests: an H2 TCP server started in this process on a free port; each test
 * takes a user (and so a schema) of its own.
 */
public final class OracleTestServer {

	public static final String HOST = "127.0.0.1";
	public static final String SERVICE = "apmsvc";
	public static final String PASSWORD = "pw";
	private static String port;

	public final String user;

	public OracleTestServer() throws Exception {
		start();
		// Ten upper-case hex characters behind a U, for example U3F9A0C12BE, so the name starts
		// with a letter.
		user = "U" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
	}

	private static synchronized void start() throws Exception {
		// The null test inside a synchronized method lets only the first caller start the server.
		if (port == null) {
			// Port 0 makes the OS choose a free port, which is read and then released for H2 to
			// bind.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = String.valueOf(socket.getLocalPort());
			}
			// -ifNotExists lets the first connection create its database, kept under a new temp
			// directory.
			Server.createTcpServer("-tcpPort", port, "-ifNotExists", "-baseDir",
					Files.createTempDirectory("h2").toString()).start();
		}
	}

	/**
	 * Null until the first instance has been constructed.
	 */
	public static String port() {
		return port;
	}

	public DBDetails details() {
		return new DBDetails(HOST, port, SERVICE, user, PASSWORD);
	}

	public Connection connect() throws SQLException {
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		// Connects through the Oracle thin driver with a descriptor URL naming this host, port and
		// service.
		return DriverManager.getConnection("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=" + HOST + ")(PORT="
				+ port + "))(CONNECT_DATA=(SERVICE_NAME=" + SERVICE + ")))", user, PASSWORD);
	}

	public void exec(String... sql) throws SQLException {
		PgTestDatabase.exec(connect(), sql);
	}

	public List<String> rows(String sql) throws SQLException {
		return PgTestDatabase.rows(connect(), sql);
	}
}
