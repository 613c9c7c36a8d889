package com.dorratra.apm.monitor.util;

import com.dorratra.apm.monitor.IMonitorEvent;

import javax.management.Notification;

/**
 * Interface for notification converter classes. 
 * Notification Converter is used for converting {@link IMonitorEvent} to/from {@link Notification}.
 * 
 * 
 */
public interface INotificationConverter {
	
	/**
	 * Implementations may reject one direction; the threshold converter throws for this one.
	 */
	Notification toNotiifcation(IMonitorEvent monitorEvent);
	<T extends IMonitorEvent> T fromNotification(Notification notification);
}
