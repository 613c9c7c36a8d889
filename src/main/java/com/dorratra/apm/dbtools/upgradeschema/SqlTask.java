/*
 * Runs one SQL script step. The constructor stores a file prefix, a version, a delimiter and a
 * connection. execute builds the script name from these and the database type, then passes it to
 * SqlExecutor with the script directory. Only SQL and I/O failures are caught, and they leave as
 * unchecked exceptions.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SqlTask extends Task {
	private static final Logger logger = Logger.getLogger(SqlTask.class);
	private String filePrefixType = null;
	private String fileVersion = null;
	private SqlExecutor.Delimiter delimiter = null;
	private boolean ignoreData = false;

	public SqlTask(String filePrefixType, String fileVersion,
			SqlExecutor.Delimiter delimiter, DBType dbType, Connection connection,
			String dbscriptDir) {
		this.connection = connection;
		this.dbType = dbType;
		this.dbscriptDir = dbscriptDir;
		this.filePrefixType = filePrefixType;
		this.fileVersion = fileVersion;
		this.delimiter = delimiter;
		ignoreData = false;
	}

	public SqlTask(String filePrefixType, String fileVersion,
			SqlExecutor.Delimiter delimiter, DBType dbType, Connection connection,
			String dbscriptDir, boolean ignoreData) {
		this.connection = connection;
		this.dbType = dbType;
		this.dbscriptDir = dbscriptDir;
		this.filePrefixType = filePrefixType;
		this.fileVersion = fileVersion;
		this.delimiter = delimiter;
		this.ignoreData = ignoreData;
	}

	@Override
	public void execute() {
		try {
			// For example, prefix "upgrade", a type whose toString is "MYSQL" and version "2.1"
			// give "upgrade-mysql-2.1.sql".
			String fileName = filePrefixType + "-"
					+ dbType.toString().toLowerCase() + "-" + fileVersion
					+ ".sql";
			logger.info("Executing sql file: " + fileName);
			// When ignoreData is set, the ignoreData overload is called and the stored delimiter
			// is not passed.
			if (ignoreData) {
				SqlExecutor.executeSqlFile(dbscriptDir, fileName, connection,
						ignoreData);
			} else {
				SqlExecutor.executeSqlFile(dbscriptDir, fileName, connection,
						delimiter);
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
}
