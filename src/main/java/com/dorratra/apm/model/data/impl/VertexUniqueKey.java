package com.dorratra.apm.model.data.impl;

import com.dorratra.apm.model.data.types.AbstractionLevel;
import com.dorratra.apm.model.data.types.HierarchyLevel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This key is the whole identity of a Vertex. Every field may be null, and equals and hashCode
 * treat null as a value of its own. The two fields that are public can be assigned directly,
 * bypassing the setters.
 */
public class VertexUniqueKey implements Externalizable {
	/**
	 * The Vertex name.
	 */
	private String name;

	/**
	 * The abstraction level of the vertex.
	 */
	private AbstractionLevel abstractionLevel;

	/**
	 * The hierarchy level of the vertex.
	 */
	private HierarchyLevel hierarchyLevel;

	/**
	 * The vertex type of the vertex.
	 */
	public String vertexType;

	/**
	 * The unique key of the agent associated to the vertex.
	 */
	public AgentUniqueKey agentUniqueKey;

	/**
	 * Instantiates a new default vertex unique key.
	 */
	public VertexUniqueKey() {
		super();
	}

	/**
	 * Instantiates a new vertex unique key.
	 * @param name
	 *            the name
	 * @param abstractionlevel
	 *            the abstractionlevel
	 * @param hierarchyLevel
	 *            the hierarchy level
	 * @param vertextype
	 *            the vertextype
	 * @param agent
	 *            the agent
	 */
	public VertexUniqueKey(String name, AbstractionLevel abstractionlevel, HierarchyLevel hierarchyLevel, String vertextype, AgentUniqueKey agent) {
		// No arguments are checked here; the Vertex constructor asserts they are non-null before
		// calling this one.
		super();
		this.name = name;
		this.abstractionLevel = abstractionlevel;
		this.hierarchyLevel = hierarchyLevel;
		this.vertexType = vertextype;
		this.agentUniqueKey = agent;
	}

	/**
	 * Gets the name.
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the abstraction level.
	 * @return the abstractionLevel
	 */
	public AbstractionLevel getAbstractionLevel() {
		return this.abstractionLevel;
	}

	/**
	 * Gets the hierarchy level.
	 * @return the hierarchyLevel
	 */
	public HierarchyLevel getHierarchyLevel() {
		return this.hierarchyLevel;
	}

	/**
	 * Gets the vertex type.
	 * @return the vertexType
	 */
	public String getVertexType() {
		return this.vertexType;
	}

	/**
	 * Gets the agent unique key.
	 * @return the agent
	 */
	public AgentUniqueKey getAgentUniqueKey() {
		return this.agentUniqueKey;
	}

	/**
	 * Setter for name.
	 * @param name
	 *            the name to set
	 */
	protected void setName(String name) {
		// The setters are protected, so outside subclasses only this package can change them,
		// which keeps the updates going through Vertex. Changing a field changes hashCode for a
		// key already in use.
		this.name = name;
	}

	/**
	 * Setter for abstractionLevel.
	 * @param abstractionLevel
	 *            the abstractionLevel to set
	 */
	protected void setAbstractionLevel(AbstractionLevel abstractionLevel) {
		this.abstractionLevel = abstractionLevel;
	}

	/**
	 * Setter for hierarchyLevel.
	 * @param hierarchyLevel
	 *            the hierarchyLevel to set
	 */
	protected void setHierarchyLevel(HierarchyLevel hierarchyLevel) {
		this.hierarchyLevel = hierarchyLevel;
	}

	/**
	 * Setter for vertexType.
	 * @param vertexType
	 *            the vertexType to set
	 */
	protected void setVertexType(String vertexType) {
		this.vertexType = vertexType;
	}

	/**
	 * Setter for agentUniqueKey.
	 * @param agent
	 *            the agentUniqueKey to set
	 */
	protected void setAgentUniqueKey(AgentUniqueKey agent) {
		this.agentUniqueKey = agent;
	}

	/**
	 * Read external.
	 * @param in
	 *            the in
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The fields are read in the same order writeExternal writes them: name, abstraction
		// level, hierarchy level, vertex type, agent key.
		this.name = (String) in.readObject();
		this.abstractionLevel = (AbstractionLevel) in.readObject();
		this.hierarchyLevel = (HierarchyLevel) in.readObject();
		this.vertexType = (String) in.readObject();
		this.agentUniqueKey = (AgentUniqueKey) in.readObject();
	}

	/**
	 * Write external.
	 * @param out
	 *            the out
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.name);
		out.writeObject(this.abstractionLevel);
		out.writeObject(this.hierarchyLevel);
		out.writeObject(this.vertexType);
		out.writeObject(this.agentUniqueKey);
	}

	/**
	 * Hash code.
	 * @return the int
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Every field that equals compares also goes into the hash, so equal keys always give
		// equal hash codes. If a field is added to one method, it must be added to the other.
		result = prime * result + ((this.abstractionLevel == null) ? 0 : this.abstractionLevel.hashCode());
		result = prime * result + ((this.agentUniqueKey == null) ? 0 : this.agentUniqueKey.hashCode());
		result = prime * result + ((this.hierarchyLevel == null) ? 0 : this.hierarchyLevel.hashCode());
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.vertexType == null) ? 0 : this.vertexType.hashCode());
		return result;
	}

	/**
	 * Equals.
	 * @param obj
	 *            the obj
	 * @return true, if successful
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance is never equal to a plain
		// VertexUniqueKey.
		if (this.getClass() != obj.getClass())
			return false;
		VertexUniqueKey other = (VertexUniqueKey) obj;
		if (this.abstractionLevel == null) {
			if (other.abstractionLevel != null)
				return false;
		} else if (!this.abstractionLevel.equals(other.abstractionLevel))
			return false;
		if (this.agentUniqueKey == null) {
			if (other.agentUniqueKey != null)
				return false;
		} else if (!this.agentUniqueKey.equals(other.agentUniqueKey))
			return false;
		if (this.hierarchyLevel == null) {
			if (other.hierarchyLevel != null)
				return false;
		} else if (!this.hierarchyLevel.equals(other.hierarchyLevel))
			return false;
		if (this.name == null) {
			if (other.name != null)
				return false;
		} else if (!this.name.equals(other.name))
			return false;
		if (this.vertexType == null) {
			if (other.vertexType != null)
				return false;
		} else if (!this.vertexType.equals(other.vertexType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		String retValue = ""; //$NON-NLS-1$
		retValue = "VertexUniqueKey [ " + super.toString() + "    " + "name = " + this.name + "    " + "abstractionLevel = " + this.abstractionLevel + "    " + "hierarchyLevel = " + this.hierarchyLevel + "    " + "vertexType = " + this.vertexType + "    " + "agentUniqueKey = " + this.agentUniqueKey + "    " + " ]"; //$NON-NLS-1$ //$NON-NLS-2$

		return retValue;
	}

}
