package com.dorratra.apm.model.data;

import com.dorratra.apm.model.data.types.EdgeType;

import java.util.Properties;

/**
 * This interface represents an Edge in APM domain. Edge is the primary link in
 * APM Model. The main functionality provided by Edge is to uniquely identify
 * relations among the other objects of APM.
 */
public interface IApmEdge
        extends IBaseApmObject
{
	/**
	 * @return the user assigned {@link IApmVertex} of type 
	 * {@link EdgeType.EdgeEnd#HEAD}
	 */
	IApmVertex getHeadVertex();

	/**
	 * @param headVertex the headVertex to set
	 */
	void setHeadVertex(IApmVertex headVertex);

	/**
     * @return the user assigned {@link IApmVertex} of type 
     * {@link EdgeType.EdgeEnd#TAIL}
	 */
	IApmVertex getTailVertex();

	/**
	 * @param tailVertex the tail to set
	 */
	void setTailVertex(IApmVertex tailVertex);

	/**
	 * @return the Owner
	 */
	IApmOwner getOwner();

	/**
	 * @param owner the owner to set
	 */
	void setOwner(IApmOwner owner);

	/**
     * @return the inferred {@link IApmOwner} of type 
     * {@link EdgeType.EdgeEnd#HEAD}
	 */
	IApmOwner getHeadOwner();

	/**
	 * @param headOwner the inferredHeadOwner to set
	 */
	void setHeadOwner(IApmOwner headOwner);

	/**
     * @return the inferred {@link IApmOwner} of type 
     * {@link EdgeType.EdgeEnd#TAIL}
	 */
	IApmOwner getTailOwner();

	/**
	 * @param tailOwner the inferredTailOwner to set
	 */
	void setTailOwner(IApmOwner tailOwner);

	/**
	 * Edges may have additional claimed properties
	 * 
	 * @return the properties
	 */
	Properties getProperties();

	/**
	 * Edges may have additional claimed properties
	 * 
	 * @param properties the properties to set
	 */
	void setProperties(Properties properties);

	/**
	 * Returns type of the edge.
	 * 
	 * @return
	 */
	EdgeType getType();

	/**
	 * Sets the type of this edge
	 * 
	 * @param type
	 */
	void setType(EdgeType type);

	/**
	 * Allows "this" edge to acquire data of "other" edge
	 * 
	 * @param edge
	 * @return
	 */
	boolean merge(IApmEdge edge);
}
