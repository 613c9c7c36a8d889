/*
 * Sends every message to two log4j loggers looked up by the names ConsoleLogger and FileLogger.
 * The file copy carries a "{SimpleClassName} - " prefix and the console copy does not. Each level
 * method forwards the same text, with or without a Throwable, to both loggers.
 */
package com.dorratra.apm.dbtools.migration.util;

import org.apache.log4j.Logger;

public class MigrationLogger {
	
	/**
	 * Static, so every wrapper instance writes through the same two loggers.
	 */
	private static Logger consoleLogger = Logger.getLogger("ConsoleLogger");
	private static Logger fileLogger = Logger.getLogger("FileLogger");
	private String className = null;
	private Class clazz = null;
	
	private MigrationLogger(Class clazz) {
		this.clazz = clazz;
		// Built once per wrapper; for TrackerWriter the file line begins "{TrackerWriter} - ".
		this.className = "{" + clazz.getSimpleName() + "} - ";
	}
	
	/**
	 * Returns a new wrapper on each call, with no caching per class.
	 */
	public static MigrationLogger getLogger(Class clazz) {
		return new MigrationLogger(clazz);
	}
	
	public void info(String message) {
		consoleLogger.info(message);
		fileLogger.info(className + message);
	}
	
	public void error(String message) {
		consoleLogger.error(message);
		fileLogger.error(className + message);
	}
	
	public void error(String message, Throwable e) {
		consoleLogger.error(message, e);
		fileLogger.error(className + message, e);
	}
	
	public void debug(String message) {
		consoleLogger.debug(message);
		fileLogger.debug(className + message);
	}
	
	public void debug(String message, Throwable e) {
		consoleLogger.debug(message, e);
		fileLogger.debug(className + message, e);
	}
	
	public void warn(String message) {
		consoleLogger.warn(message);
		fileLogger.warn(className + message);
	}
	
	public void warn(String message, Throwable e) {
		consoleLogger.warn(message, e);
		fileLogger.warn(className + message, e);
	}
	
	public void trace(String message) {
		consoleLogger.trace(message);
		fileLogger.trace(className + message);
	}
	
	/**
	 * True if either logger would emit trace output.
	 */
	public boolean isTraceEnabled() {
		if(consoleLogger.isTraceEnabled() || fileLogger.isTraceEnabled()) {
			return true;
		}
		return false;
	}

}
