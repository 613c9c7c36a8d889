package com.dorratra.apm.monitor;

/**
 * Event produced by E-M when an event occurs for any {@link IMonitorType}.
 * 
 * @see IMonitorType
 */
public interface IMonitorEvent {

	/**
	 * Get the name of the {@link IMonitorType} that caused this
	 * {@link IMonitorEvent}
	 * 
	 * @return name of the event
	 */
	String getName();

	/**
	 * Get the {@link IMonitorType} of this
	 * {@link IMonitorEvent}
	 * 
	 * @return {@link IMonitorType}
	 */
	IMonitorType getType();

	/**
	 * Get the description of the event.
	 * 
	 * @return description
	 */
	String getDescription();

	/**
	 * Get the threshold caused by current {@link IMonitorEvent}. This could be
	 * the value defined by {@link IMonitorType#defaultThreshold()} or over
	 * rridden by user.
	 * 
	 * @return threshold value
	 */
	Number getThreshold();

	/**
	 * Get the number of times the event has occurred till date.
	 * 
	 * @return {@link IMonitorEvent} count
	 */
	int getNumberOfTimesThresholdExceeded();

	/**
	 * Value that caused this event.
	 * 
	 * @return latest clamp value
	 */
	Number getValue();

	/**
	 * @return time of the latest clamp caused by this {@link IMonitorEvent}
	 */
	long getLatestClampedTime();

	/**
	 * {@link IMonitorEvent} is active if the participant value is beyond the
	 * threshold/limit
	 * 
	 * @return true if active else false
	 */
	boolean isActive();

	String getSource();

	/**
	 * Get the {@link IMonitorEventContext} when this event triggered has been
	 * captured.If a new {@link IMonitorEvent} is triggered this
	 * {@link IMonitorEventContext} gets updated. It may not contain the value if
	 * the event is not captured yet.
	 * 
	 * @return contextual information
	 */
	IMonitorEventContext getClampContext();

	/**
	 * CollectorInfo equality uses host and port only, not connectivity status, health or mode.
	 */
	CollectorInfo getCollectorInfo();
	
	String getLocalizedHelpText();
	
	String getLocalizedContextualInfo();
}
