package com.dorratra.apm.model.data.impl;

import com.dorratra.apm.data.model.client.properties.Messages;
import com.dorratra.apm.model.data.IApmAgent;
import com.dorratra.apm.model.data.IApmMetricPath;
import com.dorratra.apm.model.data.IApmVertex;
import com.dorratra.apm.model.data.IApmVertexType;
import com.dorratra.apm.model.data.types.AbstractionLevel;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.util.Assert;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * A vertex's identity is its VertexUniqueKey alone: equals and hashCode compare only uniqueKey, so
 * parent, properties, metric paths and the BaseEntity id play no part. Changing name, levels, type
 * or agent changes the key, and with it the hash of a vertex already held in a hash-based
 * collection.
 */
public class Vertex extends BaseEntity implements IApmVertex, Externalizable {

	/** The Constant serialVersionUID. */
	static final long serialVersionUID = -1L;

	/** The unique key of the vertex. */
	private VertexUniqueKey uniqueKey;

	/** The properties. */
	private byte[] properties;

	/** The parent. */
	private IApmVertex parent;

	/** The metric paths. */
	private Collection<IApmMetricPath> metricPaths = new HashSet<IApmMetricPath>();

	/** The agent. */
	private IApmAgent agent;

	/** The vertex type. */
	private IApmVertexType vertexType;

	/**
	 * Instantiates a new default vertex.
	 */
	public Vertex() {
		super();

		// The no-arg constructor exists for Externalizable, which calls it before readExternal.
		// The key starts with every field null; readExternal replaces it.
		uniqueKey = new VertexUniqueKey();
	}

	/**
	 * Instantiates a new vertex.
	 * @param name
	 *            the name
	 * @param abstractionLevel
	 *            the abstraction level
	 * @param hierarchyLevel
	 *            the hierarchy level
	 * @param agent
	 *            the agent
	 * @param vertexType
	 *            the vertex type
	 */
	public Vertex(String name, AbstractionLevel abstractionLevel, HierarchyLevel hierarchyLevel, IApmAgent agent, String vertexType) {
		super();

		// All five arguments are required; a null in any of them fails the assertion before any
		// field is set.
		Assert.isTrue(name != null && vertexType != null && abstractionLevel != null && hierarchyLevel != null && agent != null,
				Messages.getString("Vertex.NullInputFieldsError_Log")); //$NON-NLS-1$

		// The type name is wrapped in a new VertexType, and the key stores the name read back from
		// that object, so the key and the vertexType field start out consistent.
		this.vertexType = new VertexType(vertexType);

		// The cast means the agent must be an Agent instance; any other IApmAgent implementation
		// throws ClassCastException here.
		this.uniqueKey = new VertexUniqueKey(name, abstractionLevel, hierarchyLevel, this.vertexType.getName(), ((Agent) agent).getUniqueKey());
		this.agent = agent;
	}

	/**
	 * Gets the name.
	 * @return the name
	 */
	@Override
	public String getName() {
		return this.uniqueKey.getName();
	}

	/**
	 * Getter for abstractionLevel.
	 * @return the abstractionLevel
	 */
	@Override
	public AbstractionLevel getAbstractionLevel() {
		return this.uniqueKey.getAbstractionLevel();
	}

	/**
	 * Getter for hierarchyLevel.
	 * @return the hierarchyLevel
	 */
	@Override
	public HierarchyLevel getHierarchyLevel() {
		return this.uniqueKey.getHierarchyLevel();
	}

	/**
	 * Gets the properties.
	 * @return the properties
	 */
	@Override
	public Properties getProperties() {
		// This returns null when no properties were ever stored, not an empty Properties. Each
		// call parses a fresh copy, so changes to the returned object are not kept until they are
		// passed to setProperties.
		Properties props = null;
		if (this.properties != null) {

			props = new Properties();
			StringReader reader = null;
			try {
				// The bytes are decoded with the platform default charset, the same charset
				// setProperties uses to encode them. Output written under one charset and read
				// under another can turn non-ASCII values into garbage.
				reader = new StringReader(new String(this.properties));
				props.load(reader);
			} catch (IOException e) {
				// If load fails, the partly filled Properties is still returned rather than null.
				if (reader != null) {
					reader.close();
				}
			}
		}
		return props;
	}

	/**
	 * Sets the properties.
	 * @param properties
	 *            the properties to set
	 */
	@Override
	public void setProperties(Properties properties) {
		StringWriter writer = null;
		// A null argument leaves the stored bytes unchanged; it does not clear them. The merge
		// code relies on this, because it passes the other vertex's properties, which may be null.
		if (properties != null) {
			try {
				writer = new StringWriter();

				// The stored text begins with this comment line and a timestamp line. It therefore
				// differs on every call even when the entries are identical, so compare properties
				// through getProperties, not as raw bytes.
				properties.store(writer, "Edge Properties");//$NON-NLS-1$
				this.properties = writer.getBuffer().toString().getBytes();
			} catch (IOException e) {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e1) {

					}
				}
			}
		}
	}

	/**
	 * Reset id.
	 */
	@Override
	public void resetId() {
		// The reset walks outward to the parent, agent, type and metric paths. A parent chain is
		// reset all the way up. Metric paths are re-pointed at this vertex after their own reset.
		super.resetId();

		if (this.parent != null) {
			this.parent.resetId();
		}

		if (this.agent != null) {
			this.agent.resetId();
		}

		if (this.vertexType != null) {
			this.vertexType.resetId();
		}

		Collection<IApmMetricPath> localMetricPaths = this.getMetricPaths();
		if ((localMetricPaths != null) && (!localMetricPaths.isEmpty())) {
			for (Iterator<IApmMetricPath> iterator = localMetricPaths.iterator(); iterator.hasNext();) {
				IApmMetricPath apmMetricPathModifiable = iterator.next();
				apmMetricPathModifiable.resetId();
				apmMetricPathModifiable.setVertex(this);
			}
		}

	}

	/**
	 * Gets the parent.
	 * @return the parent
	 */
	@Override
	public IApmVertex getParent() {
		return this.parent;
	}

	/**
	 * Sets the parent.
	 * @param parent
	 *            the parent to set
	 */
	@Override
	public void setParent(IApmVertex parent) {
		this.parent = parent;
	}

	/**
	 * Gets the metricPaths.
	 * @return the metricPaths
	 */
	@Override
	public Collection<IApmMetricPath> getMetricPaths() {
		// This is the live collection, not a copy. Callers that add to it skip the setVertex
		// back-link that addMetricPath performs.
		return this.metricPaths;
	}

	/**
	 * @param metricPaths
	 *            the metricPaths to set
	 */
	public void setMetricPaths(Collection<IApmMetricPath> metricPaths) {
		// The collection is stored as given. A null here makes addMetricPath and writeExternal
		// throw.
		this.metricPaths = metricPaths;
	}

	/**
	 * Sets the name.
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		Assert.notNull(name, "Name value cannot be null for this vertex"); //$NON-NLS-1$
		this.uniqueKey.setName(name);
	}

	/**
	 * Setter for abstractionLevel.
	 * @param abstractionLevel
	 *            the abstractionLevel to set
	 */
	public void setAbstractionLevel(AbstractionLevel abstractionLevel) {
		Assert.notNull(abstractionLevel, "Abstraction level cannot be null for this vertex"); //$NON-NLS-1$
		this.uniqueKey.setAbstractionLevel(abstractionLevel);
	}

	/**
	 * Setter for hierarchyLevel.
	 * @param hierarchyLevel
	 *            the hierarchyLevel to set
	 */
	public void setHierarchyLevel(HierarchyLevel hierarchyLevel) {
		Assert.notNull(hierarchyLevel, "Hierarchy Level cannot be null for this vertex"); //$NON-NLS-1$
		this.uniqueKey.setHierarchyLevel(hierarchyLevel);
	}

	/**
	 * Gets the vertexType.
	 * @return the vertexType
	 */
	@Override
	public IApmVertexType getVertexType() {
		return this.vertexType;
	}

	/**
	 * Sets the vertex type.
	 * @param vertexType
	 *            the new vertex type
	 */
	@Override
	public void setVertexType(IApmVertexType vertexType) {
		Assert.notNull(vertexType, "Vertex type cannot be null for this vertex"); //$NON-NLS-1$

		this.vertexType = vertexType;
		// The key keeps only the type's name. Two different type instances with the same name give
		// equal vertex keys.
		this.uniqueKey.setVertexType(this.vertexType.getName());
	}

	/**
	 * Getter for agent.
	 * @return the agent
	 */
	@Override
	public IApmAgent getAgent() {
		return this.agent;
	}

	/**
	 * Setter for agent.
	 * @param agent
	 *            the agent to set
	 */
	@Override
	public void setAgent(IApmAgent agent) {
		Assert.notNull(agent, "Agent cannot be null for this vertex"); //$NON-NLS-1$
		this.agent = agent;
		// The same Agent cast as in the constructor applies here.
		this.uniqueKey.setAgentUniqueKey(((Agent) agent).getUniqueKey());
	}

	/**
	 * Method for uniqueKey.
	 * @return the uniqueKey
	 */
	public VertexUniqueKey getUniqueKey() {
		return this.uniqueKey;
	}

	/**
	 * Adds the metric path to the vertex. If the vertex has a metric path already set on it, this metric path is appended to the
	 * Collection.
	 * @param metricPath
	 *            the metric path to be added.
	 */
	@Override
	public void addMetricPath(IApmMetricPath metricPath) {
		Assert.notNull(metricPath, Messages.getString("Vertex.NullMetricPathError_Log")); //$NON-NLS-1$

		// The back-link is set before the path is added, so it is set even when the collection
		// already holds an equal path and the add does nothing.
		metricPath.setVertex(this);

		this.getMetricPaths().add(metricPath);
	}

	/**
	 * Adds each of the given metric paths to the vertex.
	 * @param lMetricPaths
	 *            the metric paths to be added.
	 */
	@Override
	public void addMetricPaths(Collection<? extends IApmMetricPath> lMetricPaths) {
		Assert.notNull(lMetricPaths, Messages.getString("Vertex.NullMetricPathSetError_Log")); //$NON-NLS-1$

		Iterator<? extends IApmMetricPath> metricPathIterator = lMetricPaths.iterator();
		IApmMetricPath metricPath;
		while (metricPathIterator.hasNext()) {
			metricPath = metricPathIterator.next();
			addMetricPath(metricPath);
		}
	}

	/**
	 * Merge.
	 * @param other
	 *            the other
	 * @return true, if successful
	 */
	@Override
	public boolean merge(IApmVertex other) {

		// merge all metric paths
		boolean result = mergeMetricPaths(other);

		// The non-short-circuit | makes every merge step run even when an earlier one returned
		// true. With || the later merges would be skipped.
		result = mergeParents(other) | result;

		// Properties are overwritten with the other's, not merged, and only when the other has
		// some. The result does not record this change, and unlike the other steps it runs even
		// when other is not equal to this.
		replaceProperties(other.getProperties());

		// adding agents.
		result = mergeAgents(other) | result;

		return result;
	}

	/**
	 * Merge metric paths.
	 * @param other
	 *            the other
	 * @return true, if successful
	 */
	private boolean mergeMetricPaths(IApmVertex other) {
		// Merging happens only between equal vertices, meaning equal unique keys.
		boolean result = (other != null) && this.equals(other);
		if (result) {
			Collection<IApmMetricPath> otherMetricPaths = other.getMetricPaths();

			// Paths are added only when at least one is missing. Example: this has {a,b} and other
			// has {b,c}, so all of other's paths are added; b is added again, which a HashSet
			// ignores, but it still gets setVertex(this).
			boolean shouldMerge = !this.getMetricPaths().containsAll(otherMetricPaths);

			if (shouldMerge) {
				addMetricPaths(otherMetricPaths);
			}
			// True only when paths were actually added. Equality alone does not count as a change.
			result = result && shouldMerge;

			if (result) {
				setStateChanged(result);
			}
		}
		return result;
	}

	/**
	 * Merge properties.
	 * @param other
	 *            the other
	 * @return true, if successful
	 */
	@SuppressWarnings("unused")
	private boolean mergeProperties(IApmVertex other) {
		boolean result = (other != null) && this.equals(other);
		if (result) {
			Properties otherProperties = other.getProperties();
			Properties thisProperties = this.getProperties();
			if (otherProperties != null) {
				if (thisProperties != null) {
					Set<String> propertyNames = otherProperties.stringPropertyNames();
					boolean modified = false;
					for (String otherPropertyName : propertyNames) {
						String thisPropertyValue = thisProperties.getProperty(otherPropertyName);
						String otherPropertyValue = otherProperties.getProperty(otherPropertyName);
						if (thisPropertyValue == null) {
							thisProperties.setProperty(otherPropertyName, otherPropertyValue);
							modified = true;
						} else {
							if ((otherPropertyValue != null) && (!otherPropertyValue.equals(thisPropertyValue))) {
								thisProperties.setProperty(otherPropertyName, otherPropertyValue);
								modified = true;
							}
						}
					}
					if (modified) {
						setProperties(thisProperties);
					}
				} else {
					setProperties(otherProperties);
				}

			}
		}
		return result;
	}

	/**
	 * Merge agents.
	 * @param other
	 *            the other vertex.
	 * @return true if something was added, false if not.
	 */
	private boolean mergeAgents(IApmVertex other) {
		boolean result = false;
		if (other != null && this.equals(other) && this.getAgent() != null && other.getAgent() != null) {
			result = this.getAgent().merge(other.getAgent());
		}

		return result;
	}

	/**
	 * Merge parents.
	 * @param other
	 *            the other
	 * @return true, if successful
	 */
	private boolean mergeParents(IApmVertex other) {
		// An existing parent is never overwritten. The method returns true only when the parent
		// of an equal vertex was taken.
		boolean result = (other != null) && this.equals(other) && this.getParent() == null && other.getParent() != null;
		if (result) {
			this.setParent(other.getParent());
		}
		return result;
	}

	/**
	 * Checks if this vertex and its parent vertex have equal vertex types and if so makes both share the same vertex type
	 * instance.
	 * @return true, if the vertex types were equal
	 */
	public boolean checkAndReplaceIfParentVertexTypeEquals() {
		boolean result = false;
		IApmVertex parentVertex = this.getParent();
		if (parentVertex != null) {
			IApmVertexType thisVertexVT = this.getVertexType();
			IApmVertexType parentVertexVT = parentVertex.getVertexType();
			// Both VertexTypes should be non null
			if ((thisVertexVT != null) && (parentVertexVT != null)) {
				// Both VertexTypes should be equal
				if (thisVertexVT.equals(parentVertexVT)) {
					// An id of 0 is treated as not yet persisted. The instance that has an id is
					// kept and shared, so this vertex takes the parent's type, or the parent takes
					// this one's.
					if (thisVertexVT.getId() == 0) {
						// if thisVertexVT has no id, then it gets
						// replaced by the parent's vertex type
						this.setVertexType(parentVertex.getVertexType());
					} else {
						// otherwise the parent's vertex type gets replaced by
						// this one ( thisVertexVT)
						parentVertex.setVertexType(this.getVertexType());
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Checks if this vertex and its parent vertex have equal agents and if so makes both share the same agent instance.
	 * @return true, if the agents were equal
	 */
	public boolean checkAndReplaceIfParentVertexAgentEquals() {
		boolean result = false;
		IApmVertex parentVertex = this.getParent();
		if (parentVertex != null) {
			IApmAgent thisVertexAgent = this.getAgent();
			IApmAgent parentVertexAgent = parentVertex.getAgent();
			// Both agents should be non null
			if ((thisVertexAgent != null) && (parentVertexAgent != null)) {
				// Both agents should be equal
				if (thisVertexAgent.equals(parentVertexAgent)) {
					// This follows the same id-0 rule as the vertex type check. setAgent also
					// rewrites the agent key in the affected vertex's unique key.
					if (thisVertexAgent.getId() == 0) {
						// if thisVertexAgent has no id, then it gets
						// replaced by the parent's agent
						this.setAgent(parentVertex.getAgent());
					} else {
						// otherwise the parent's agent gets replaced by
						// this one ( thisVertexAgent)
						parentVertex.setAgent(this.getAgent());
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Method to replace the Properties with the given properties on this vertex.
	 * @param properties
	 *            the new properties of this Vertex.
	 */
	private void replaceProperties(Properties properties) {
		setProperties(properties);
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
		super.readExternal(in);

		// Fields must be read in exactly the order writeExternal writes them, after the BaseEntity
		// state. Reordering either method breaks existing serialized data.
		this.uniqueKey = (VertexUniqueKey) in.readObject();
		this.vertexType = (IApmVertexType) in.readObject();
		this.agent = (IApmAgent) in.readObject();
		this.properties = (byte[]) in.readObject();
		this.parent = (IApmVertex) in.readObject();
		// What comes back is the HashSet that writeExternal wrote, whatever collection type the
		// vertex held before.
		this.metricPaths = (Collection<IApmMetricPath>) in.readObject();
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

		super.writeExternal(out);

		out.writeObject(this.uniqueKey);
		out.writeObject(this.vertexType);
		out.writeObject(this.agent);
		out.writeObject(this.properties);
		// The parent is serialized in full, so writing a vertex writes its whole ancestor chain.
		out.writeObject(this.parent);

		// metric paths are written as a HashSet copy
		Set<IApmMetricPath> metricPathSet = new HashSet<IApmMetricPath>();
		// Copying into a HashSet drops duplicates and fixes the concrete type on the wire.
		metricPathSet.addAll(this.metricPaths);
		out.writeObject(metricPathSet);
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
		result = prime * result + ((this.uniqueKey == null) ? 0 : this.uniqueKey.hashCode());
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
		if (this.getClass() != obj.getClass())
			return false;
		Vertex other = (Vertex) obj;
		if (this.uniqueKey == null) {
			if (other.uniqueKey != null)
				return false;
		} else if (!this.uniqueKey.equals(other.uniqueKey))
			return false;
		return true;
	}

	@Override
	public String toString() {
		String retValue = ""; //$NON-NLS-1$
		retValue = "Vertex [ " + super.toString() + "    " + "uniqueKey = " + this.uniqueKey + "    " + "parent = " + this.parent + "    " + "metricPaths = " + this.metricPaths + "    " + "agent = " + this.agent + "    " + "vertexType = " + this.vertexType + "    " + " ]"; //$NON-NLS-1$ //$NON-NLS-2$

		return retValue;
	}

}
