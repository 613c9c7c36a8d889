/*
 * Declares a remote message service for inspecting the collectors of a cluster and its
 * configuration. Results come back either synchronously or through an AsyncNotificationCallback
 * registered by the subscribe method. Every method can throw ConnectionException. The subscription
 * and configuration calls also take ClusterMonitorParams and declare the session and activity
 * exceptions.
 */
package com.dorratra.apm.em.monitor.isengard;

import com.dorratra.apm.em.monitor.isengard.notification.AsyncNotificationCallback;
import com.dorratra.apm.em.monitor.isengard.notification.IClusterNotificationCallbackHandler;
import com.dorratra.apm.monitor.ClusterConfig;
import com.dorratra.apm.monitor.ClusterMonitorParams;
import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.introscope.spec.server.beans.session.IllegalActivityException;
import com.dorratra.introscope.spec.server.beans.session.IllegalSessionException;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.IMessageService;

import java.util.Collection;

public interface IClusterMonitorService extends IMessageService {

    String getCollectorIdentifier() throws ConnectionException;

    Collection<CollectorInfo> getAllCollectors() throws ConnectionException;

    int getCollectorId(CollectorInfo collectorInfo) throws ConnectionException;

    /**
     * Returns nothing, so later collector additions, removals, changes and new configurations
     * reach the caller only through the IClusterNotificationCallbackHandler wrapped by
     * asyncCallback.
     */
    void subscribeForClusterConfigurationChanges(ClusterMonitorParams params, AsyncNotificationCallback<? extends IClusterNotificationCallbackHandler> asyncCallback)
            throws ConnectionException, IllegalSessionException, IllegalActivityException;

    /**
     * Synchronous counterpart of the subscription: it fetches the current ClusterConfig in one
     * call instead of waiting for handleClusterConfig.
     */
    ClusterConfig getClusterConfiguration(ClusterMonitorParams clusterMonitorParams) throws ConnectionException, IllegalActivityException,
            IllegalSessionException;

}
