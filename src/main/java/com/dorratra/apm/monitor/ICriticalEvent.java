package com.dorratra.apm.monitor;

/**
 * ICriticalEvent is defined as an event representing a situation requiring
 * immediate intervention
 * 
 *
 */
public interface ICriticalEvent extends IMonitorEvent {
	/**
	 * Get {@link Severity} of {@link ICriticalEvent}
	 */
	public Severity getSeverity();
}
