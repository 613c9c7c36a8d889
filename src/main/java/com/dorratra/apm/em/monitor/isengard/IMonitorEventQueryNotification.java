package com.dorratra.apm.em.monitor.isengard;

import com.dorratra.apm.monitor.IMonitorEvent;

import java.util.Collection;

/**
 * Interface to handle asynchronously received monitor events.
 */
public interface IMonitorEventQueryNotification {

	/**
	 * Called during the asynchronous download of monitor events. These events should be handled correctly to eventually build up the complete set of events.
	 * @param events - the events
	 */
    void addEvents(Collection<? extends IMonitorEvent> events);
}
