package com.dorratra.apm.monitor;

/**
 * {@link IClampEvent} is defined as an event where a threshold is crossed by
 * observed metric.
 * 
 * 
 */
public interface IClampEvent extends IMonitorEvent {

}
