/*
 * Immutable key for an agent made of host, process and agent name, any of which may be null.
 * Equality and hashing compare all three with null-aware checks, and toString joins them with '|'.
 */
package com.dorratra.apm.model.data.impl;

import java.io.Serializable;

/**
 * What identifies an agent: its host, process and agent name.
 */
public class AgentUniqueKey
	implements Serializable {
	static final long serialVersionUID = -1L;

	private final String hostName;
	private final String processName;
	private final String agentName;

	public AgentUniqueKey(String hostName, String processName, String agentName) {
		this.hostName = hostName;
		this.processName = processName;
		this.agentName = agentName;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(hostName, processName, agentName);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AgentUniqueKey))
			return false;
		AgentUniqueKey other = (AgentUniqueKey) obj;
		// A null part matches only null; for example (h, null, a) equals another (h, null, a) but
		// not (h, "", a).
		return java.util.Objects.equals(hostName, other.hostName) && java.util.Objects.equals(processName, other.processName)
				&& java.util.Objects.equals(agentName, other.agentName);
	}

	@Override
	public String toString() {
		return hostName + "|" + processName + "|" + agentName;
	}
}
