/*
 * Declares a remote message service for clamp and critical events. Each kind of event has a query
 * for configured events, a query for active events, and a subscription for active events. The
 * queries and subscriptions take EventMonitorParams bounded by IMonitorType and can fail with
 * connection, session or activity exceptions. Subscribed events arrive later through an
 * AsyncNotificationCallback wrapping the matching handler interface. Clearing arrives through
 * handleClearNotification with an EventsClearNotification. The service also sets clamp thresholds
 * and reports collector information for the connected side and the cluster.
 */
package com.dorratra.apm.em.monitor.isengard;

import com.dorratra.apm.em.monitor.isengard.notification.AsyncNotificationCallback;
import com.dorratra.apm.em.monitor.isengard.notification.IClampMonitorNotificationCallbackHandler;
import com.dorratra.apm.em.monitor.isengard.notification.ICriticalEventNotificationCallbackHandler;
import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.EventMonitorParams;
import com.dorratra.apm.monitor.IClampEvent;
import com.dorratra.apm.monitor.ICriticalEvent;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.introscope.spec.server.beans.session.IllegalActivityException;
import com.dorratra.introscope.spec.server.beans.session.IllegalSessionException;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.IMessageService;

import java.util.Collection;

public interface IEventMonitorService extends IMessageService {

    Collection<IClampEvent> getConfiguredClamps(EventMonitorParams<? extends IMonitorType> params) throws ConnectionException, IllegalSessionException,
            IllegalActivityException;

    /**
     * Same parameters and exceptions as getConfiguredClamps; only the selection of configured
     * versus active clamps differs.
     */
    Collection<IClampEvent> getActiveClamps(EventMonitorParams<? extends IMonitorType> params) throws ConnectionException, IllegalSessionException, IllegalActivityException;

    Collection<ICriticalEvent> getConfiguredCriticalEvents(EventMonitorParams<? extends IMonitorType> params) throws ConnectionException, IllegalSessionException,
            IllegalActivityException;

    Collection<ICriticalEvent> getActiveCriticalEvents(EventMonitorParams<? extends IMonitorType> params) throws ConnectionException, IllegalSessionException,
            IllegalActivityException;

    /**
     * Results are not returned here; new clamps reach handleActiveClamps on the wrapped handler,
     * and expired or cleared clamps reach its handleClearNotification.
     */
    void subscribeToActiveClamps(EventMonitorParams<? extends IMonitorType> params, AsyncNotificationCallback<? extends IClampMonitorNotificationCallbackHandler> asyncCallback)
            throws ConnectionException, IllegalSessionException, IllegalActivityException;

    /**
     * Mirrors subscribeToActiveClamps, but delivers through handleCriticalEvents and the
     * critical-event handleClearNotification.
     */
    void subscribeToActiveCriticalEvents(EventMonitorParams<? extends IMonitorType> params,
            AsyncNotificationCallback<? extends ICriticalEventNotificationCallbackHandler> asyncCallback) throws ConnectionException, IllegalSessionException,
            IllegalActivityException;

    /**
     * Sets the clamp threshold from the given params.
     * 
     * @param <T>
     * @param amParams
     * @throws ConnectionException
     * @throws IllegalSessionException
     */
    <T extends IMonitorType> void setClampThreshold(EventMonitorParams<T> amParams) throws ConnectionException, IllegalSessionException;

    /**
     * Unlike the event methods, these two take no params and declare only ConnectionException, so
     * their signatures carry no session check.
     */
    CollectorInfo getEMInfo() throws ConnectionException;

    Collection<CollectorInfo> getClusterEMInfo() throws ConnectionException;

}
