package com.dorratra.apm.em.monitor.service;

import com.dorratra.apm.monitor.IMonitorEventContext;

import javax.management.NotificationEmitter;

/**
 * Manages monitor event values and emits notifications about them.
 */
public interface IMonitorEventValueManager extends NotificationEmitter {

	/**
	 * Values are taken from the given context; listeners register through the inherited
	 * NotificationEmitter methods.
	 */
	void setClampValueAndContextualInfo(IMonitorEventContext eventContext);
	
}
