/*
 * Contract for Java upgrade steps: JavaTask calls each of these setters to inject database context
 * before it invokes the step's no-argument method.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBType;

import java.sql.Connection;

import org.apache.commons.cli.CommandLine;

public interface JavaUpgrade {
	
	void setConnection(Connection connection);
	
	void setDbScriptDir(String dbScriptDirectory);
	
	void setDBType(DBType dbType);
	
	void setDBDetails (DBDetails details);
	
	void setCommandLine(CommandLine line);
}
