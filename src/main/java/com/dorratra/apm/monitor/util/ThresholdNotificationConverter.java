/*
 * Turns a JMX threshold notification into a monitor event, building a critical event or a clamp
 * event depending on the notification's monitor type. Both branches copy the description,
 * contextual info, exceeded count, old value and active flag, and attach collector info when the
 * health status carries it.
 */
package com.dorratra.apm.monitor.util;

import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.apm.monitor.notification.MonitorNotification;
import com.dorratra.apm.monitor.notification.ThresholdNotification;
import com.dorratra.apm.monitor.support.ClampEvent;
import com.dorratra.apm.monitor.support.CriticalEvent;

import javax.management.Notification;

/**
 * {@link INotificationConverter} Implementation for {@link ThresholdNotification}.
 * It converts {@link ThresholdNotification} to {@link IMonitorEvent}.
 * 
 *
 */
public class ThresholdNotificationConverter implements INotificationConverter {

	/**
	 * Throws a RuntimeException for every input, so callers can only use this converter through
	 * fromNotification.
	 */
	@Override
	public Notification toNotiifcation(IMonitorEvent clamp) {
		// Conversion to a notification is unsupported.
		throw new RuntimeException("toNotiifcation not supported yet..");
	}

	@Override
	public <T extends IMonitorEvent> T fromNotification(Notification notification) {
		@SuppressWarnings("unchecked")
		T monitorEvent = null;

		if (notification instanceof ThresholdNotification) {
			ThresholdNotification tNotif = (ThresholdNotification) notification;
			// Only the CRITICAL_EVENT type gets a CriticalEvent; every other type falls through to
			// the ClampEvent path below.
			if (tNotif.getMoniotType().type() == IMonitorType.Type.CRITICAL_EVENT) {
				CriticalEvent.Builder builder = new CriticalEvent.Builder(tNotif.getContextualInfo(), tNotif.getDescription());
				builder.active(isMonitorActive(tNotif.getCurrentState()))
						.numberOfTimesThresholdExceeded(((ThresholdNotification) notification).getNumberOfTimesThresholdExceeded())
						.oldValue(tNotif.getOldValue());
				// Collector info is set only when both the health status and its collector info
				// are non-null; otherwise the builder is left without it.
				SystemHealthStatus healthStatus = tNotif.getHealthStatus();
				if (healthStatus != null && healthStatus.getCollectorInfo() != null) {
					builder.collectorInfo(healthStatus.getCollectorInfo());
				}
				// The cast to T is unchecked, so a caller expecting ClampEvent here would get a
				// ClassCastException at its own assignment.
				return (T) builder.buildCriticalEvent();

			}
			ClampEvent.Builder builder = new ClampEvent.Builder(tNotif.getContextualInfo(), tNotif.getDescription());
			builder.active(isMonitorActive(tNotif.getCurrentState()))
					.numberOfTimesThresholdExceeded(((ThresholdNotification) notification).getNumberOfTimesThresholdExceeded())
					.oldValue(tNotif.getOldValue());
			
			SystemHealthStatus healthStatus = tNotif.getHealthStatus();
			if (healthStatus != null && healthStatus.getCollectorInfo() != null) {
				builder.collectorInfo(healthStatus.getCollectorInfo());
			}
			return (T) builder.buildClampEvent();
		}
		// Still null here, so anything that is not a ThresholdNotification yields null.
		return monitorEvent;
	}

	private boolean isMonitorActive(MonitorNotification.State currentState) {
		boolean result = false;
		// Only the MET state counts as active; every other state gives false.
		switch (currentState) {
			case MET:
				result = true;
				break;

			default:
				break;
		}
		return result;
	}
}
