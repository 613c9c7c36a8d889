package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.isengard.messageprimitives.callback.ICallback;

/**
 * The <b>callback handlers</b> are instances of {@link ICallback}s.
 */
public interface IMonitorNotificationCallbackHandler extends ICallback {
}
