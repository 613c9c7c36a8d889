package com.dorratra.apm.model.data;

/**
 * This interface represents a VertexType in APM domain.
 * 
 * <p>
 * Any object which is represented as {@link IApmVertex} in APM
 * must have a VertexType
 * </p>
 *
 */
public interface IApmVertexType
        extends IBaseApmObject
{
	/**
	 * Returns the VertexType name
	 * 
	 * @return String
	 */
	String getName();
}
