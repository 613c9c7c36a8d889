package com.dorratra.apm.monitor.notification;

import com.dorratra.apm.monitor.IMonitorEventContext;

/*
 * The notification which reports on whether a particular metric has crossed a threshold
 */
public class ThresholdNotification extends MonitorNotification {

  private static final long serialVersionUID = 861665341640165777L;

  /*
   * The old value of the metric
   */
  private final Number fOldValue;

  /**
   * The old value is kept here; the current value is always read from the context.
   */
  public ThresholdNotification(String description, IMonitorEventContext contextualInfo, long sequenceNumber, Number oldValue, MonitorNotification.State currentState, int numberOfTimesThresholdExceeded) {
    super(description, contextualInfo, sequenceNumber, currentState, numberOfTimesThresholdExceeded);
    fOldValue = oldValue;
  }

  /**
   * Returns the threshold of the notification's event context.
   */
  public Number getThreshold() {
    return getContextualInfo().threshold();
  }

  public Number getCurrentValue() {
    return getContextualInfo().currentValue();
  }

  public Number getOldValue() {
    return fOldValue;
  }

  /**
   * Reveals a string representation of this instance
   */
  @Override
  public String toString() {
    // The label printed is "ThresholdMetNotification" even when the state is RESET.
    return new StringBuilder("ThresholdMetNotification [type =").append(getType()).append(", oldValue=").append(fOldValue).append(", currentValue=").append(getCurrentValue())
        .append("]").toString();
  }

}
