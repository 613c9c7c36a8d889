/*
 * Runs one Java-coded upgrade step. execute loads the named class by reflection and creates it
 * with its no-argument constructor. It passes the stored database context through the JavaUpgrade
 * setters, then calls the named method. All the setters run before that call, so the method can
 * use the connection and the script directory.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBType;

import java.lang.reflect.Method;
import java.sql.Connection;

import org.apache.commons.cli.CommandLine;
import org.apache.log4j.Logger;

public class JavaTask extends Task {
	private static final Logger logger = Logger.getLogger(JavaTask.class);
	private String className = null;
	private String methodName = null;

	public JavaTask(String className, String methodName, DBType dbType,
			DBDetails dbDetails, Connection connection, String dbscriptDir,
			CommandLine line) {
		this.line = line;
		this.dbType = dbType;
		this.dbDetails = dbDetails;
		this.className = className;
		this.methodName = methodName;
		this.connection = connection;
		this.dbscriptDir = dbscriptDir;
	}

	@Override
	public void execute() {
		try {
			logger.info("Executing task: " + "className: " + className
					+ " methodName: " + methodName);
			Class upgradeClass = Class.forName(className);
			Object retobj = upgradeClass.newInstance();
			if (!(retobj instanceof JavaUpgrade)) {
				throw new RuntimeException(
						"Improper Java task definiton - should implement JavaUpgrade interface");
			}
			JavaUpgrade upgrade = (JavaUpgrade) retobj;
			upgrade.setDBType(dbType);
			upgrade.setCommandLine(line);
			upgrade.setDBDetails(dbDetails);
			upgrade.setConnection(connection);
			upgrade.setDbScriptDir(dbscriptDir);
			Class[] types = {};
			// The empty types array matches only a public method that takes no arguments,
			// including inherited ones.
			Method method = upgrade.getClass().getMethod(methodName, types);
			method.invoke(upgrade);
			logger.info("Executed task successfully: " + "className: "
					+ className + " methodName: " + methodName);
		} catch(Exception ex) {
			// Runtime exceptions, including the improper-type check above, pass through unchanged.
			// Checked ones, such as a failure thrown inside the invoked method, are wrapped.
			if(ex instanceof RuntimeException) throw (RuntimeException)ex;
			throw new RuntimeException(ex);
		}
	}
}
