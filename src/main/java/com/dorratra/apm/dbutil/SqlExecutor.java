package com.dorratra.apm.dbutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Class to handle executing and wrapping any sql statements.
 */
public class SqlExecutor {

	/**
	 * The delimiter's value is the exact text searched for in each line.
	 */
	public enum Delimiter {
		SEMICOLON(";"), FORWARDSLASH("/");

		private String value;

		private Delimiter(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return getValue();
		}

	}

	
	private static final Logger logger = Logger.getLogger(SqlExecutor.class);

	public static final String POSTGRES_DRIVER = "org.postgresql.Driver";
	public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";

	private static final Pattern SWITCH_DELIMITER_PATTERN = Pattern
			.compile("(SWITCH_DELIMITER_TO)(\\s+)(\\S)(;)");

	/**
	 * Returns a connection to the database
	 * 
	 * @exception SQLException
	 *                if the connection cannot be established
	 */
	public static Connection getConnection(DBType dbType, DBDetails dbDetails)
			throws SQLException {

		Connection conn = null;
		// An empty password is accepted; only a null password is rejected.
		if (isStringLegal(dbDetails.getDatabaseName())
				&& isStringLegal(dbDetails.getHostName())
				&& isStringLegal(dbDetails.getUser())
				&& dbDetails.getPassword() != null
				&& isStringLegal(dbDetails.getPort())) {

			try {
				// The port must parse as an int, but the original string is what goes into the
				// URL.
				Integer.parseInt(dbDetails.getPort());
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException("DB port needs to be a number", ex);
			}

			try {
				// Only the driver of the dbType is loaded, so the other need not be on the classpath.
				Class.forName(dbType == DBType.ORACLE ? ORACLE_DRIVER : POSTGRES_DRIVER);
			} catch (final Throwable e) {
				throw new RuntimeException("Drivers could not loaded", e);
			}

			String url = null;

			// A dbType other than POSTGRES or ORACLE leaves conn null, and null is returned.
			if (dbType == DBType.POSTGRES) {
				url = "jdbc:postgresql://" + dbDetails.getHostName() + ":"
						+ dbDetails.getPort() + "/" + dbDetails.getDatabaseName();
				conn = DriverManager.getConnection(url, dbDetails.getUser(),
						dbDetails.getPassword());
			} else if (dbType == DBType.ORACLE) {
				// The Oracle thin descriptor form uses the database name as the SERVICE_NAME, not
				// as a SID.
				url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST="
						+ dbDetails.getHostName() + ")(PORT=" + dbDetails.getPort()
						+ "))(CONNECT_DATA=(SERVICE_NAME="
						+ dbDetails.getDatabaseName() + ")))";
				conn = DriverManager.getConnection(url, dbDetails.getUser(),
						dbDetails.getPassword());
			}


		} else {
			throw new IllegalArgumentException("DBDetails cannot have null values");
		}
		return conn;
	}

	private static boolean isStringLegal(String s) {
		if (s != null && !s.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * This will use semi-colon as delimiter and will not stop execution on SQL
	 * error. if required use the other method
	 * {@link SqlExecutor#executeSqlFile(String, String, Connection, boolean, boolean, Delimiter)}
	 * 
	 * 
	 * @exception SQLException
	 *                if it fails to execute
	 */
	public static boolean executeSqlFile(final String fileBaseDir, final String fileName,
			final Connection conn) throws SQLException, IOException {
		return executeSqlFile(fileBaseDir, fileName, conn, false, false,
				Delimiter.SEMICOLON);
	}

	/**
	 * This will not stop execution of the rest of the lines on SQL error.
	 * 
	 * @param delimiter
	 * @exception SQLException
	 * @exception IOException
	 */
	public static boolean executeSqlFile(final String fileBaseDir, final String fileName,
			final Connection conn, Delimiter delimiter) throws SQLException,
			IOException {
		return executeSqlFile(fileBaseDir, fileName, conn, false, false, delimiter);
	}

	/**
	 * 
	 * @param ignoreData
	 *            - to indicate whether the operations that change data should
	 *            be ignored or not
	 * @exception SQLException
	 * @exception IOException
	 */
	public static boolean executeSqlFile(final String fileBaseDir, final String fileName,
			final Connection conn, boolean ignoreData) throws SQLException,
			IOException {
		return executeSqlFile(fileBaseDir, fileName, conn, ignoreData, false,
				Delimiter.SEMICOLON);
	}

	/**
	 * Executes the sql statements of the file found at the given base
	 * directory and file name.
	 * 
	 * @param ignoreData
	 *            - to indicate whether the operations that change data should
	 *            be ignored or not
	 * @param stopOnSQLError
	 *            - to indicate whether to stop the execution of the other sql
	 *            statement on SQL error.
	 * @param delimiter
	 *            - the statement delimiter to start with
	 * @exception SQLException
	 * @return true if there are any sql failures. sql failures are only
	 *         rethrown as SQLExceptions when stopOnSQLError is set
	 */
	public static boolean executeSqlFile(final String fileBaseDir, final String fileName,
			final Connection conn, boolean ignoreData, boolean stopOnSQLError,
			Delimiter delimiter) throws SQLException, IOException {
		final String sqlFilePath = fileBaseDir + File.separatorChar + fileName;
		logger.info("Executing sql file: " + sqlFilePath + " - delimiter being used: " + delimiter);
		// The file name alone, without the base directory, is what appears in the log messages.
		try (final FileReader fileReader = new FileReader(new File(sqlFilePath))) {
			return executeSqlFile(fileReader, fileName, conn, ignoreData,
					stopOnSQLError, delimiter);
		}

	}

	/**
	 * This will use semi-colon as delimiter and will not stop execution on SQL
	 * error. if required use the other method
	 * {@link SqlExecutor#executeSqlFile(Reader, String, Connection, boolean, boolean, Delimiter)}
	 * 
	 * 
	 * @exception SQLException
	 *                if it fails to execute
	 */
	public static boolean executeSqlFile(final Reader reader, final String fileName,
			final Connection conn) throws SQLException, IOException {
		return executeSqlFile(reader, fileName, conn, false, false,
				Delimiter.SEMICOLON);
	}

	/**
	 * Executes the sql statements read from the given reader. A line of the
	 * form "SWITCH_DELIMITER_TO x;" changes the delimiter, and trigger
	 * definitions switch it to forward slash.
	 * 
	 * @param ignoreData
	 *            - to indicate whether the operations that change data should
	 *            be ignored or not
	 * @param stopOnSQLError
	 *            - to indicate whether to stop the execution of the other sql
	 *            statement on SQL error.
	 * @param delimiter
	 *            - the statement delimiter to start with
	 * @exception SQLException
	 * @return true if there are any sql failures. sql failures are only
	 *         rethrown as SQLExceptions when stopOnSQLError is set
	 */
	public static boolean executeSqlFile(final Reader reader, final String fileName,
			final Connection conn, boolean ignoreData, boolean stopOnSQLError,
			Delimiter delimiter) throws SQLException, IOException {
		String line = null;
		boolean anySqlFailures = false;

		BufferedReader in = new BufferedReader(reader);
		StringBuffer lineBuffer = new StringBuffer();

		String dlm = null;

		while ((line = in.readLine()) != null) {

			// For the case when the line does not end with a space and the
			// statement continues on the next line
			line += " ";

			// check for sql with ; inside.
			if (line.toLowerCase().startsWith("create trigger")
					|| line.toLowerCase().startsWith("create or replace trigger")) {
				// The trigger line itself is still buffered below. The "/" delimiter stays in
				// force until a SWITCH_DELIMITER_TO line changes it, because semicolons inside the
				// trigger body must not split the statement.
				delimiter = Delimiter.FORWARDSLASH;
			} else {
				final Matcher mtr = SWITCH_DELIMITER_PATTERN.matcher(line.trim());

				if (mtr.matches()) {

					// Group 3 is a single non-space character. ";" selects SEMICOLON, and any
					// other character selects FORWARDSLASH.
					dlm = mtr.group(3);

					if (dlm.equals(Delimiter.SEMICOLON.getValue())) {
						delimiter = Delimiter.SEMICOLON;
					} else {
						delimiter = Delimiter.FORWARDSLASH;
					}

					// The switch line is only a directive and is never sent to the database.
					continue;
				}
			}

			// comment and blank lines are skipped
			if (!line.trim().startsWith("--") && !line.trim().equals("")) {

				lineBuffer.append(line);

				// Each statement ended by a delimiter is run; the text after the last delimiter of
				// the line stays in the buffer as the start of the next statement.
				while (delimiter != null
						&& lineBuffer.indexOf(delimiter.getValue()) > -1) {

					anySqlFailures |= executeSqlStatement(conn,
							lineBuffer.substring(0,
									lineBuffer.indexOf(delimiter.getValue())),
							ignoreData, stopOnSQLError, fileName);
					lineBuffer.delete(0, lineBuffer.indexOf(delimiter.getValue()) + delimiter.getValue().length());

				}

			}

		}

		// With a null delimiter the whole file, minus comment and blank lines, is run as one
		// statement; otherwise a last statement without its delimiter is run too.
		if (delimiter == null || lineBuffer.toString().trim().length() > 0) {
			anySqlFailures |= executeSqlStatement(conn, lineBuffer.toString(),
					ignoreData, stopOnSQLError, fileName);

		}

		if (anySqlFailures) {
			logger.info("Executed file " + fileName + " with sql failures");
		} else {
			logger.info("Successfully Executed sql file " + fileName);
		}

		return anySqlFailures;
	}

	private static boolean executeSqlStatement(Connection conn, String queryString,
			boolean ignoreData, boolean stopOnSQLError, String fileName)
			throws SQLException {
		boolean anySqlFailures = false;
		try {
			executeSql(conn, queryString, ignoreData);
			logger.info("Executed sql file: " + fileName);
		} catch (SQLException ex) {
			logger.error("Sql error in file: " + fileName, ex);
			anySqlFailures = true;
			// With stopOnSQLError set, the first failure ends the file run, and later statements
			// are not executed.
			if (stopOnSQLError) {
				throw ex;
			}

		}
		return anySqlFailures;
	}

	public static ResultSet executeSqlQuery(Connection conn, String sqlQuery)
			throws SQLException {

		throw new UnsupportedOperationException("To be implemented in drop 3");

	}

	public static void executeSql(Connection conn, String sql) throws SQLException {

		SqlExecutor.executeSql(conn, sql, false);

	}

	private static void executeSql(Connection conn, String sql, boolean ignoreData)
			throws SQLException {

		Statement st = null;

		try {

			if (ignoreData) {

				final String lowerCaseSql = sql.toLowerCase().trim();

				// With ignoreData set, only statements starting with alter, create or drop are
				// run. Everything else is logged and skipped.
				if (lowerCaseSql.startsWith("alter")
						|| lowerCaseSql.startsWith("create")
						|| lowerCaseSql.startsWith("drop")) {
					// NOP
				} else {

					logger.info("Ignoring sql: " + sql);
					return;
				}

			}

			logger.info("Running sql: " + sql);

			st = conn.createStatement();

			// SELECT must go through executeQuery because executeUpdate rejects queries. The
			// returned result set is not read.
			if (sql.trim().toLowerCase().startsWith("select")) {
				st.executeQuery(sql);
			} else {
				st.executeUpdate(sql);
			}

		} finally {
			// A failure while closing is only logged, so it never replaces an exception already
			// thrown by the statement.
			try {
				if (st != null) {
					st.close();
				}
			} catch (final SQLException ex) {
				logger.warn("Cannot close statement " + ex);

			}
		}
	}

}
