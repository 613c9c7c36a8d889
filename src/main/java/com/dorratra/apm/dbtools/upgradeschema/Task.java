/*
 * Base for upgrade steps: subclass constructors fill the shared connection, database type, script
 * directory, details and command line, and execute runs the step.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBType;

import java.sql.Connection;

import org.apache.commons.cli.CommandLine;

public abstract class Task {
	protected Connection connection = null;
	protected DBType dbType;
	protected String dbscriptDir = null;
	protected DBDetails dbDetails = null;
	protected CommandLine line = null;

	public abstract void execute();
}
