/*
 * Critical event notification handler whose every method, closing included, returns immediately
 * without doing anything. It fills the handler role wherever one is required but critical event
 * and clear notifications are to be ignored.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.ICriticalEvent;
import com.dorratra.isengard.messageprimitives.ConnectionException;

import java.util.Collection;

public class EmptyCriticalEventNotificationCallbackHandler implements ICriticalEventNotificationCallbackHandler {

    public EmptyCriticalEventNotificationCallbackHandler() {
        super();
    }

    public void closing() throws ConnectionException {
    }

    @SuppressWarnings("unused")
    public void handleCriticalEvents(Collection<? extends ICriticalEvent> criticalEvents) throws ConnectionException {
    }

    @SuppressWarnings("unused")
    public void handleClearNotification(EventsClearNotification<ICriticalEvent> clearNotification) throws ConnectionException {
    }

}
