/*
 * Holds per-host counters keyed by Parameter and turns their sum into a Severity. The no-arg
 * constructor seeds all three counters with 0, while the map constructor adopts the caller's map.
 * numberOfActiveEvents adds the three counters read through getParameterValue. getSeverity buckets
 * that sum, and isHealthy and toString both build on getSeverity. equals and hashCode look only at
 * the map, and externalization writes the map and then the collector info, reading them back in
 * that order.
 */
package com.dorratra.apm.monitor;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.Severity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

/**
 * This represents the overall health status of the monitored host.
 */
public class SystemHealthStatus implements Externalizable {

	/*
	 * If number of active events falls below this number then we give a NORMAL severity.
	 */
	private static final int SEVERITY_LOW_WATER_MARK = 1;

	/*
	 * If number of active events is between LOW_WATER_MARK and this number then we give a WARN severity. Otherwise, we give a DANGER
	 */
	private static final int SEVERITY_HIGH_WATER_MARK = 30;

	public enum Parameter {
		ACTIVE_CLAMPS_COUNT, ACTIVE_CRITICAL_EVENTS_COUNT, DENIED_AGENTS_COUNT
	};

	private CollectorInfo collectorInfo;
	/**
	 * Replaced wholesale by the map constructor and by readExternal.
	 */
	private Map<Parameter, Integer> propertyContainer = new HashMap<>();

	public SystemHealthStatus() {
		addParameterValue(Parameter.ACTIVE_CLAMPS_COUNT, 0);
		addParameterValue(Parameter.ACTIVE_CRITICAL_EVENTS_COUNT, 0);
		addParameterValue(Parameter.DENIED_AGENTS_COUNT, 0);
	}

	/**
	 * Keeps the given map itself, so later addParameterValue calls write into the caller's map.
	 */
	public SystemHealthStatus(Map<Parameter, Integer> propertyContainer) {
		this.propertyContainer = propertyContainer;
	}

	public CollectorInfo getCollectorInfo() {
		return collectorInfo;
	}

	/**
	 * Also links the collector back to this status, so collectorInfo must not be null.
	 */
	public void setCollectorInfo(CollectorInfo collectorInfo) {
		this.collectorInfo = collectorInfo;
		collectorInfo.setSystemHealth(this);
	}

	public Severity getSeverity() {
		int activeEvents = numberOfActiveEvents();
		// A sum of 0 gives NORMAL, 1 to 30 gives WARN and 31 or more gives DANGER; for example
		// clamps 2 plus denied 1 makes 3, which is WARN.
		return activeEvents < SEVERITY_LOW_WATER_MARK ? Severity.NORMAL : activeEvents <= SEVERITY_HIGH_WATER_MARK ? Severity.WARN : Severity.DANGER;
	}

	public int numberOfActiveClamps() {
		return getParameterValue(Parameter.ACTIVE_CLAMPS_COUNT);
	}

	public int numberOfActiveCriticalEvents() {
		return getParameterValue(Parameter.ACTIVE_CRITICAL_EVENTS_COUNT);
	}

	public int numberOfDeniedAgents() {
		return getParameterValue(Parameter.DENIED_AGENTS_COUNT);
	}

	public int numberOfActiveEvents() {
		return numberOfActiveClamps() + numberOfActiveCriticalEvents() + numberOfDeniedAgents();
	}

	public void addParameterValue(Parameter parameter, int value) {
		// put overwrites, so the value replaces the old count rather than adding to it.
		propertyContainer.put(parameter, value);
	}

	public int getParameterValue(Parameter parameter) {
		Integer result = propertyContainer.get(parameter);
		// A missing key counts as 0, so a partial map from the map constructor still sums
		// correctly.
		return (result != null) ? (int) result : 0;
	}

	public boolean isHealthy() {

		// True only when the severity is NORMAL, which means the sum is below 1.
		if (getSeverity() == Severity.NORMAL)
			return true;

		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("HealthStatus [severity=").append(getSeverity()).append("]").toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// collectorInfo is left out of the hash, matching equals.
		result = prime * result + ((propertyContainer == null) ? 0 : propertyContainer.hashCode());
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
		SystemHealthStatus other = (SystemHealthStatus) obj;
		if (propertyContainer == null) {
			if (other.propertyContainer != null)
				return false;
		} else if (!propertyContainer.equals(other.propertyContainer))
			return false;
		return true;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(propertyContainer);
		out.writeObject(collectorInfo);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any map that was written is read back, whatever its class.
		propertyContainer = (Map<Parameter, Integer>) in.readObject();
		// Must read in the same order writeExternal wrote.
		collectorInfo = (CollectorInfo) in.readObject();
	}
}
