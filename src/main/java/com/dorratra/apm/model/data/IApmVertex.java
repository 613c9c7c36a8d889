package com.dorratra.apm.model.data;

import com.dorratra.apm.model.data.types.AbstractionLevel;
import com.dorratra.apm.model.data.types.HierarchyLevel;

import java.util.Collection;
import java.util.Properties;

/**
 * A single fully formed hierarchy of vertex and its relations
 * may look like - 
 * <pre>
 *           Host : Root
 *                  ^
 *          Application: B1, B2
 *                  ^
 *            Logical: C2, C3
 *                ^         ^
 *           Service: FS1, SS1, SS3, 
 *                ^           ^
 *         Protocol: HTTP, EJB,
 *              ^         ^
 *         Server: S1, S2
 *              ^      
 *       Client: C1
 * </pre>
 */

public interface IApmVertex
	extends IBaseApmObject
{
	/**
	 * @return the name of this vertex
	 */
	String getName();


	/**
	 * @return detected hierarchy level of this vertex. {@link HierarchyLevel}
	 */
	HierarchyLevel getHierarchyLevel();
	
	/**
	 * VertexType may not always defined, in cases where a hierarchy is incomplete.
	 * @return abstraction level of this vertex. {@link AbstractionLevel}
	 */
	AbstractionLevel getAbstractionLevel();

	/**
	 * May be used to define some additional properties of vertex
	 * calculated at agent level.
	 * 
	 * @return the properties
	 */
	Properties getProperties();

	/**
	 * @return collection
	 */
	Collection<IApmMetricPath> getMetricPaths();

	/**
	 * @return The type of this vertex
	 */
	IApmVertexType getVertexType();

	/**
	 * @return The {@link IApmAgent} which detected this vertex
	 */
	IApmAgent getAgent();

	/**
	 * @return The parent {@link IApmVertex} of this 'child' {@link IApmVertex}. In
	 * case of singular hierarchy for a particular Agent, the immediate {@link IApmVertex} above
	 * 'this' {@link IApmVertex} is its parent.
	 */
	IApmVertex getParent();

	/**
	 * May be used to define some additional properties of vertex
	 * calculated at agent level.
	 */
	void setProperties(Properties properties);

	/**
	 * Sets the parent of this 'child' {@link IApmVertex}. In
	 * case of singular hierarchy for a particular Agent, the immediate {@link IApmVertex} above
	 * 'this' {@link IApmVertex} can be set as its parent.
	 * 
	 * @param parent
	 */
	void setParent(IApmVertex parent);

	/**
	 * Set {@link IApmVertexType} for this {@link IApmVertex}
	 * 
	 * @param vertexType
	 */
	void setVertexType(IApmVertexType vertexType);

	/**
	 * Set {@link IApmAgent} for this {@link IApmVertex}
	 * 
	 * @param agent
	 */
	void setAgent(IApmAgent agent);

	/**
	 * Add a single {@link IApmMetricPath} to this {@link IApmVertex}
	 * 
	 * @param metricPath
	 */
	void addMetricPath(IApmMetricPath metricPath);

	/**
	 * Add Collection of {@link IApmMetricPath} to this {@link IApmVertex}
	 * 
	 * @param metricPath
	 */
	void addMetricPaths(Collection<? extends IApmMetricPath> metricPath);

	/**
	 * Allows "this" vertex to acquire data of "other" vertex
	 * 
	 * @param vertex
	 * @return
	 */
	boolean merge(IApmVertex vertex);
}
