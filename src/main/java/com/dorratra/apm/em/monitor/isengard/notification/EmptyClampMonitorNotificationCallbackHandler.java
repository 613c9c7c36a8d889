/*
 * Clamp notification handler whose every method, closing included, returns immediately without
 * doing anything. It satisfies the interface wherever a handler object must be supplied but clamp
 * and clear notifications are to be ignored.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.IClampEvent;
import com.dorratra.isengard.messageprimitives.ConnectionException;

import java.util.Collection;

public class EmptyClampMonitorNotificationCallbackHandler implements IClampMonitorNotificationCallbackHandler {

    public EmptyClampMonitorNotificationCallbackHandler() {
        super();
    }

    public void closing() throws ConnectionException {
    }

    @SuppressWarnings("unused")
    public void handleActiveClamps(Collection<? extends IClampEvent> activeClamps) throws ConnectionException {
    }

    @SuppressWarnings("unused")
    public void handleClearNotification(EventsClearNotification<IClampEvent> clearNotification) throws ConnectionException {
    }

}
