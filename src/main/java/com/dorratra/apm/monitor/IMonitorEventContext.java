/*
 * Describes a triggered monitor event: its metric, current value against the threshold, time,
 * source, type, active state, and extra parameters looked up by key.
 */
package com.dorratra.apm.monitor;

import com.dorratra.introscope.spec.metric.Metric;

/**
 * {@link IMonitorEventContext} contains information regarding of event
 * triggered E-M.
 * 
 * 
 */
public interface IMonitorEventContext {

	public interface IContextParameter {
	}
	
	String contextualInfo();

	Metric metric();
	
	Number currentValue();
	
	Number threshold();

	long timestamp();
	
	String eventSource();

	IMonitorType eventType();

	boolean active();
	
	Object contextParameter(final IContextParameter key);

}
