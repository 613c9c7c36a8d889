/*
 * Declares a remote message service for system health. A caller either subscribes for health
 * status updates, which reach an ISystemHealthStatusMonitorNotificationCallbackHandler, or asks
 * for one collector's SystemHealthStatus directly.
 */
package com.dorratra.apm.em.monitor.isengard;

import com.dorratra.apm.em.monitor.isengard.notification.AsyncNotificationCallback;
import com.dorratra.apm.em.monitor.isengard.notification.ISystemHealthStatusMonitorNotificationCallbackHandler;
import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.introscope.spec.server.beans.session.IllegalActivityException;
import com.dorratra.introscope.spec.server.beans.session.IllegalSessionException;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.IMessageService;

public interface ISystemHealthStatusMonitorService extends IMessageService {

    /**
     * Takes a SessionToken itself rather than a params object, and can fail with session or
     * activity exceptions as well as connection errors.
     */
    void subscribeToHealthStatus(SessionToken sessionToken,
            AsyncNotificationCallback<? extends ISystemHealthStatusMonitorNotificationCallbackHandler> asyncCallback)
            throws ConnectionException, IllegalSessionException, IllegalActivityException;

    /**
     * Declares only ConnectionException, so no session is checked in the signature.
     */
    SystemHealthStatus getHealthStatus(CollectorInfo collector) throws ConnectionException;

}
