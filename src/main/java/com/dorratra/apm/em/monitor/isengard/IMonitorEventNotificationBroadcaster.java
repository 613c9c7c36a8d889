package com.dorratra.apm.em.monitor.isengard;

import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.isengard.messageprimitives.ConnectionException;

/**
 * Fan-out point for monitor event contexts. One publishEvent call reaches every registered
 * consumer.
 */
public interface IMonitorEventNotificationBroadcaster {

	/**
     * Publishes a monitor notification context to all registered consumers
     * 
     * @param context
     *            the context to publish
	 * @throws ConnectionException
     *             on communication failure
     */
	void publishEvent(IMonitorEventContext context) throws ConnectionException;

}
