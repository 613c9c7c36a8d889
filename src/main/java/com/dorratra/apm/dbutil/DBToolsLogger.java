/*
 * Wraps one shared log4j root logger and prefixes each message with the simple name of the class
 * given to getLogger. The static block runs once, when the class loads. It applies the properties
 * file named by the log4j.configuration system property, if that property is set, and then takes
 * the root logger. Every instance writes through that one logger, so removeAppender affects all
 * instances.
 */
package com.dorratra.apm.dbutil;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class DBToolsLogger {

	private static Logger logger = null;

	private String className = null;
	private Class clazz = null;

	static {
		String filename = System.getProperty(
				"log4j.configuration");
		if (filename != null) {
			PropertyConfigurator.configure(filename);
		}
		logger = Logger.getRootLogger();

	}

	private DBToolsLogger(Class clazz) {
		this.clazz = clazz;
		// For example, a class named Foo gives the prefix "[Foo] - ".
		this.className = "[" + clazz.getSimpleName() + "] - "  ;
	}

	public static DBToolsLogger getLogger(Class clazz) {
		return new DBToolsLogger(clazz);
	}

	public void info(String message) {
		logger.info(className + message);
	}

	/**
	 * The prefix alone is logged as the message, followed by the throwable.
	 */
	public void info(Throwable ex) {
		logger.info(className, ex);
	}

	public void info(String message, Throwable ex) {
		logger.info(className + message, ex);
	}

	public void error(String message) {
		logger.error(className + message);
	}

	public void error(Throwable ex) {
		logger.error(className, ex);
	}

	public void error(String message, Throwable ex) {
		logger.error(className + message, ex);
	}

	public void debug(String message) {
		logger.debug(className + message);
	}

	public void debug(String message, Throwable ex) {
		logger.debug(className + message, ex);
	}

	public void warn(String message) {
		logger.warn(className + message);
	}

	public void warn(String message, Throwable ex) {
		logger.warn(className + message, ex);
	}

	public void trace(String message) {
		logger.trace(className + message);
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public void removeAppender(String appender) {
		logger.removeAppender(appender);
	}

}
