/*
 * Wraps an IMonitorEvent and forwards every IClampEvent getter to it. An instance comes from one
 * of three paths. The nested builders build a MonitorEventInfo through their superclasses and pass
 * it to the private constructor. cloneWithNewCollectorInfo does the same with a cloned
 * MonitorEventInfo. The public no-arg constructor is followed by readExternal. Externalization
 * carries only the wrapped event.
 */
package com.dorratra.apm.monitor.support;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.IClampEvent;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.Severity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ClampEvent implements IClampEvent, Externalizable {

  private static final long serialVersionUID = 7003131641871928907L;

  /**
   * Overrides localizedContextualInfo only to return this subtype, so a chain can end with
   * buildClampEvent.
   */
  public static class LocalizedBuilder extends MonitorEventInfo.LocalizedBuilder {

    public LocalizedBuilder(IMonitorEvent monitorEvent, CollectorInfo collectorInfo, String localizedHelpText) {
      super(monitorEvent, collectorInfo, localizedHelpText);
    }

    @Override
    public LocalizedBuilder localizedContextualInfo(String localizedContextualInfo) {
      super.localizedContextualInfo(localizedContextualInfo);
      return this;
    }

    /**
     * Builds an instance of the {@link ClampEvent} and returns it
     */
    public ClampEvent buildClampEvent() {
      return new ClampEvent(super.build());
    }
  }

  public static class Builder extends MonitorEventInfo.Builder {

    private Severity severity;

    public Builder(IMonitorEventContext eventContext, String description) {
      super(eventContext, description);
    }

    public Builder severity(Severity severity) {
      this.severity = severity;
      return this;
    }

    public ClampEvent buildClampEvent() {
      return new ClampEvent(super.build());
    }
  }

  /**
   * The only state; every getter dereferences it, so an instance made with the no-arg constructor
   * needs readExternal before any getter is called.
   */
  private IMonitorEvent monitorEvent;

  /**
   * Public ctor created so that the receiving entity can create an empty instance
   * and read in its state from the wire (due to {@link Externalizable}).
   */
  public ClampEvent() {

  }

  /**
   * Private, so only the builders and cloneWithNewCollectorInfo can wrap an event.
   */
  private ClampEvent(IMonitorEvent monitorEvent) {
    this.monitorEvent = monitorEvent;
  }

  /**
   * Returns null unless the wrapped event is a MonitorEventInfo; otherwise the clone wraps a
   * MonitorEventInfo carrying the new collector info.
   */
  public ClampEvent cloneWithNewCollectorInfo(CollectorInfo collectorInfo) {
    ClampEvent event = null;
    if (monitorEvent instanceof MonitorEventInfo) {
      MonitorEventInfo monitorEventInfo = (MonitorEventInfo) monitorEvent;
      event = new ClampEvent(monitorEventInfo.cloneWithNewCollectorInfo(collectorInfo));
    }
    return event;
  }

  @Override
  public String getName() {
    // Every getter from here on delegates directly, so results reflect the wrapped event's current
    // state.
    return monitorEvent.getName();
  }
  
  @Override
  public IMonitorType getType() {
    return monitorEvent.getType();
  }

  @Override
  public String getDescription() {
    return monitorEvent.getDescription();
  }

  @Override
  public Number getThreshold() {
    return monitorEvent.getThreshold();
  }

  @Override
  public int getNumberOfTimesThresholdExceeded() {
    return monitorEvent.getNumberOfTimesThresholdExceeded();
  }

  @Override
  public Number getValue() {
    return monitorEvent.getValue();
  }

  @Override
  public long getLatestClampedTime() {
    return monitorEvent.getLatestClampedTime();
  }

  @Override
  public boolean isActive() {
    return monitorEvent.isActive();
  }

  @Override
  public String getSource() {
    return monitorEvent.getSource();
  }

  @Override
  public IMonitorEventContext getClampContext() {
    return monitorEvent.getClampContext();
  }

  @Override
  public CollectorInfo getCollectorInfo() {
    return monitorEvent.getCollectorInfo();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // A single object is written, and readExternal reads exactly one back.
    out.writeObject(monitorEvent);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    monitorEvent = (IMonitorEvent) in.readObject();
  }

  @Override
  public String getLocalizedHelpText() {
    return monitorEvent.getLocalizedHelpText();
  }

  @Override
  public String getLocalizedContextualInfo() {
    return monitorEvent.getLocalizedContextualInfo();
  }

  @Override
  public String toString() {
    return new StringBuilder("ClampEvent [monitorEvent=").append(monitorEvent).append("]").toString();
  }

}
