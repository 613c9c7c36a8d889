package com.dorratra.apm.em.monitor.isengard.notification;

/**
 * This interface is a marker interface for callback interfaces.
 */
public interface ICallbackConnectorCallback {

}
