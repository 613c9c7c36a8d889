package com.dorratra.apm.model.data;

/**
 * This interface represents a MetricPath in APM domain.
 * 
 * @see IApmVertex
 */
public interface IApmMetricPath
	extends IBaseApmObject
{
	/**
	 * @return the path of this {@link IApmMetricPath}.
	 */
	String getMetricPath();
	
	/**
	 * @return the {@link IApmVertex} linked to this {@link IApmMetricPath}
	 */
	IApmVertex getVertex();

	/**
	 * Set the {@link IApmVertex} for this {@link IApmMetricPath}. {@link IApmVertex} 
	 * may be {@code null}.
	 * 
	 * @param vertex
	 */
	void setVertex(IApmVertex vertex);
}
