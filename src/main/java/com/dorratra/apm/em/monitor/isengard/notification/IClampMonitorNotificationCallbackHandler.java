package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.IClampEvent;
import com.dorratra.isengard.messageprimitives.ConnectionException;

import java.util.Collection;

/**
 * Receives clamp notifications pushed by IEventMonitorService after subscribeToActiveClamps.
 */
public interface IClampMonitorNotificationCallbackHandler extends IMonitorNotificationCallbackHandler {

	/**
	 * This method gets called by the {@link IEventMonitorService} after new clamps occured.
	 * 
	 * @param activeClamps
	 *            the currently active clamps
	 * @throws ConnectionException
	 *             on connection failure
	 */
	void handleActiveClamps(Collection<? extends IClampEvent> activeClamps) throws ConnectionException;

	/**
	 * This method gets called by the {@link IEventMonitorService} if clamps expired or were cleared.
	 * 
	 * @param clearNotification
	 *            the notification with the expired or cleared or deleted clamps
	 * @throws ConnectionException
	 *             on connection failure
	 */
	void handleClearNotification(EventsClearNotification<IClampEvent> clearNotification) throws ConnectionException;
}
