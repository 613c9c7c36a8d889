/*
 * A JMX notification carrying a SystemHealthStatus that is fixed at construction. equals and
 * hashCode use only that status, so notifications with a different type, source or sequence number
 * still compare equal when their statuses' counter maps match.
 */
package com.dorratra.apm.monitor.notification;

import com.dorratra.apm.monitor.SystemHealthStatus;

import javax.management.Notification;

/**
 * The notification carrying the health status of the monitored host.
 */
public class SystemHealthNotification extends Notification {

	private static final long serialVersionUID = 8326026801310688931L;

	private SystemHealthStatus healthStatus;

	public SystemHealthNotification(String type, Object source, long sequenceNumber, SystemHealthStatus healthStatus) {
		super(type, source, sequenceNumber);
		this.healthStatus = healthStatus;
	}

	public SystemHealthStatus getHealthStatus() {
		return healthStatus;
	}

	@Override
	public String toString() {
		return new StringBuilder("SystemHealthNotification [healthStatus=").append(healthStatus).append("]").toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the health status feeds the hash, consistent with equals.
		result = prime * result + ((healthStatus == null) ? 0 : healthStatus.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemHealthNotification other = (SystemHealthNotification) obj;
		if (healthStatus == null) {
			if (other.healthStatus != null)
				return false;
		} else if (!healthStatus.equals(other.healthStatus))
			return false;
		return true;
	}

}
