package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.ICriticalEvent;
import com.dorratra.isengard.messageprimitives.ConnectionException;

import java.util.Collection;

/**
 * Receives critical-event notifications pushed by IEventMonitorService after
 * subscribeToActiveCriticalEvents.
 */
public interface ICriticalEventNotificationCallbackHandler extends IMonitorNotificationCallbackHandler {

	/**
	 * This method gets called by the {@link IEventMonitorService} after new critical events occured.
	 * 
	 * @param criticalEvents
	 *            the currently active critical events
	 * @throws ConnectionException
	 *             on connection failure
	 */
	void handleCriticalEvents(Collection<? extends ICriticalEvent> criticalEvents) throws ConnectionException;

	/**
	 * This method gets called by the {@link IEventMonitorService} if critical events expired or were cleared.
	 * 
	 * @param clearNotification
	 *            the notification with the expired or cleared or deleted critical events
	 * @throws ConnectionException
	 *             on connection failure
	 */
	void handleClearNotification(EventsClearNotification<ICriticalEvent> clearNotification) throws ConnectionException;
}
