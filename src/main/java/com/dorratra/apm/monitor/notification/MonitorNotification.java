/*
 * A JMX notification whose type string and source come from an event context, and which adds a
 * description, a threshold State, an exceedance count and an optional health status. The
 * constructor reads the context's event type and source while calling the superclass, so the
 * context must be non-null. State, count and health status can change after construction. The
 * health status stays null until setHealthStatus is called, and toString prints every field.
 */
package com.dorratra.apm.monitor.notification;

import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.SystemHealthStatus;

import javax.management.Notification;

/**
 * The generic notification
 */
public class MonitorNotification extends Notification {

  private static final long serialVersionUID = 6985525828974587102L;

  /**
   * The state of a threshold.
   */
  public static enum State {
    /**
     * This indicated that a threshold has been determined to have been met
     */
    MET,
    /**
     * This indicates that a threshold has reset to its normal levels
     */
    RESET
  }

  /**
   * Supplies the type and source at construction, and getMoniotType reads from it on each call.
   */
  private IMonitorEventContext fContext;

  /**
   * The current state of the notification.
   */
  private State fCurrentState;

  private String fDescription;

  private int fNumberOfTimesThresholdExceeded;

  /**
   * Null unless setHealthStatus has been called.
   */
  private SystemHealthStatus fHealthStatus;

  public MonitorNotification(String description, IMonitorEventContext context, long sequenceNumber, State currentState, int numberOfTimesThresholdExceeded) {
    // The Notification type is the event type's value string, and the source is the context's
    // event source.
    super(context.eventType().value(), context.eventSource(), sequenceNumber);
    fDescription = description;
    fContext = context;
    fNumberOfTimesThresholdExceeded = numberOfTimesThresholdExceeded;
    // State goes through the setter, so a change to setCurrentState also affects construction.
    setCurrentState(currentState);
  }

  public IMonitorEventContext getContextualInfo() {
    return fContext;
  }

  /**
   * Reads the type from the context each time instead of caching it.
   */
  public IMonitorType getMoniotType() {
    return fContext.eventType();
  }

  public String getDescription() {
    return fDescription;
  }

  public State getCurrentState() {
    return fCurrentState;
  }

  public int getNumberOfTimesThresholdExceeded() {
    return fNumberOfTimesThresholdExceeded;
  }

  public void setNumberOfTimesThresholdExceeded(int numberOfTimesThresholdExceeded) {
    this.fNumberOfTimesThresholdExceeded = numberOfTimesThresholdExceeded;
  }

  public void setCurrentState(State currentState) {
    this.fCurrentState = currentState;
  }

  public SystemHealthStatus getHealthStatus() {
    return fHealthStatus;
  }

  public void setHealthStatus(SystemHealthStatus healthStatus) {
    this.fHealthStatus = healthStatus;
  }

  @Override
  public String toString() {
    return new StringBuilder("MonitorNotification [currentState=").append(fCurrentState).append(", description=").append(fDescription)
        .append(", numberOfTimesThresholdExceeded=").append(fNumberOfTimesThresholdExceeded).append(", context=").append(fContext)
        .append(", healthStatus=").append(fHealthStatus).append("]").toString();
  }

}
