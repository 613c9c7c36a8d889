/*
 * Callback interface through which a health status subscriber receives SystemHealthStatus updates,
 * with ConnectionException on failure.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.isengard.messageprimitives.ConnectionException;

public interface ISystemHealthStatusMonitorNotificationCallbackHandler extends IMonitorNotificationCallbackHandler {

	void handleHealthStatus(SystemHealthStatus healthStatus) throws ConnectionException;
}
