/*
 * Agent entity whose identity is the triple of host name, process name and agent name, wrapped as
 * an AgentUniqueKey. hashCode and equals both go through that key, so the fully qualified host
 * name and the BaseEntity fields play no part in identity. merge lets another copy of the same
 * agent fill in a missing fully qualified host name and raises the changed flag. The four fields
 * are externalized after the BaseEntity fields, in a fixed order.
 */
package com.dorratra.apm.model.data.impl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.dorratra.apm.model.data.IApmAgent;

/**
 * An agent, identified by its host, process and name ({@link AgentUniqueKey}).
 */
public class Agent
	extends BaseEntity
	implements IApmAgent {
	static final long serialVersionUID = -1L;

	private String hostName;
	private String processName;
	private String name;
	private String fullyQualifiedHostName;

	/** For Externalization only. */
	public Agent() {
	}

	public Agent(String hostName, String processName, String name) {
		this.hostName = hostName;
		this.processName = processName;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getHostName() {
		return hostName;
	}

	public String getProcessName() {
		return processName;
	}

	public String getFullyQualifiedHostName() {
		return fullyQualifiedHostName;
	}

	public void setFullyQualifiedHostName(String name) {
		this.fullyQualifiedHostName = name;
	}

	/**
	 * Builds a fresh key from the current fields on each call; nothing is cached.
	 */
	public AgentUniqueKey getUniqueKey() {
		return new AgentUniqueKey(hostName, processName, name);
	}

	/**
	 * Takes the other agent's fully qualified host name when this one has none.
	 * 
	 * @return true if this agent changed
	 */
	public boolean merge(IApmAgent agent) {
		// Nothing is taken when the other agent is null or unequal, when this agent already has a
		// name, or when the other has none. Because equals demands the exact Agent class, another
		// IApmAgent implementation never merges. Example: this with null and the other with a name
		// copies the name and returns true.
		if ((agent == null) || !equals(agent) || (fullyQualifiedHostName != null)
				|| (agent.getFullyQualifiedHostName() == null)) {
			return false;
		}
		fullyQualifiedHostName = agent.getFullyQualifiedHostName();
		// Records the change in the BaseEntity flag, which is also written out by writeExternal.
		setStateChanged(true);
		return true;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Same order as writeExternal, after the base fields; changing one side alone mixes up the
		// strings.
		hostName = (String) in.readObject();
		processName = (String) in.readObject();
		name = (String) in.readObject();
		fullyQualifiedHostName = (String) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(hostName);
		out.writeObject(processName);
		out.writeObject(name);
		out.writeObject(fullyQualifiedHostName);
	}

	@Override
	public int hashCode() {
		return getUniqueKey().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		return getUniqueKey().equals(((Agent) obj).getUniqueKey());
	}

	@Override
	public String toString() {
		return "Agent [ " + super.toString() + "    key = " + getUniqueKey() + "    fqdn = " + fullyQualifiedHostName + " ]";
	}
}
