/*
 * Wraps an IMonitorEvent the same way ClampEvent does, and adds a severity. Builder passes its
 * severity to a constructor that turns null into NORMAL. LocalizedBuilder uses the one-argument
 * constructor and leaves the severity null. getSeverity returns the stored severity when one is
 * set, and otherwise derives it from isActive. cloneWithNewCollectorInfo copies the stored field
 * as it is, and externalization writes the wrapped event followed by the severity.
 */
package com.dorratra.apm.monitor.support;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.ICriticalEvent;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.Severity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CriticalEvent implements ICriticalEvent, Externalizable {

  private static final long serialVersionUID = 8567815940708414126L;

  /**
   * Builds through the one-argument constructor, so its events get a derived severity.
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
     * Builds an instance of the {@link CriticalEvent} and returns it
     */
    public CriticalEvent buildCriticalEvent() {
      return new CriticalEvent(super.build());
    }
  }

  public static class Builder extends MonitorEventInfo.Builder {

    /**
     * Null when severity() is never called, which the constructor then turns into NORMAL.
     */
    private Severity severity;

    public Builder(IMonitorEventContext eventContext, String description) {
      super(eventContext, description);
    }

    public Builder severity(Severity severity) {
      this.severity = severity;
      return this;
    }

    public CriticalEvent buildCriticalEvent() {
      // Always goes through the two-argument constructor, so Builder events always have a stored
      // severity.
      return new CriticalEvent(super.build(), severity);
    }
  }

  private IMonitorEvent fMonitorEvent;

  /**
   * Null only for events built by LocalizedBuilder, for clones of them, or for instances read back
   * with a null value.
   */
  private Severity fSeverity;

  /**
   * Public ctor created so that the receiving entity can create an empty instance
   * and read in its state from the wire (due to {@link Externalizable}).
   */
  public CriticalEvent() {

  }

  private CriticalEvent(IMonitorEvent monitorEvent, Severity severity) {
    this.fMonitorEvent = monitorEvent;
    // Without a severity() call the event is NORMAL even while active, because the derivation in
    // getSeverity is skipped.
    this.fSeverity = severity != null ? severity: Severity.NORMAL;
  }

  /**
   * Leaves fSeverity null, so getSeverity derives it.
   */
  private CriticalEvent(IMonitorEvent monitorEvent) {
    this.fMonitorEvent = monitorEvent;
  }
  
  /**
   * Returns null when the wrapped event is not a MonitorEventInfo. The clone keeps the severity,
   * explicit or derived.
   */
  public CriticalEvent cloneWithNewCollectorInfo(CollectorInfo collectorInfo) {
    CriticalEvent event = null;
    if (fMonitorEvent instanceof MonitorEventInfo) {
      MonitorEventInfo monitorEventInfo = (MonitorEventInfo) fMonitorEvent;
      event = new CriticalEvent(monitorEventInfo.cloneWithNewCollectorInfo(collectorInfo));
      // Copies the raw field, so a null severity stays null and the clone keeps deriving it.
      event.fSeverity = fSeverity;
    }
    return event;
  }

  @Override
  public Severity getSeverity() {
    // With nothing stored, an active event reports WARN and an inactive one reports NORMAL.
    return fSeverity != null ? fSeverity : isActive() ? Severity.WARN : Severity.NORMAL;
  }

  @Override
  public String getName() {
    return fMonitorEvent.getName();
  }
  
  @Override
  public IMonitorType getType() {
    return fMonitorEvent.getType();
  }

  @Override
  public String getDescription() {
    return fMonitorEvent.getDescription();
  }

  @Override
  public Number getThreshold() {
    return fMonitorEvent.getThreshold();
  }

  @Override
  public int getNumberOfTimesThresholdExceeded() {
    return fMonitorEvent.getNumberOfTimesThresholdExceeded();
  }

  @Override
  public Number getValue() {
    return fMonitorEvent.getValue();
  }

  @Override
  public long getLatestClampedTime() {
    return fMonitorEvent.getLatestClampedTime();
  }

  @Override
  public boolean isActive() {
    return fMonitorEvent.isActive();
  }

  @Override
  public String getSource() {
    return fMonitorEvent.getSource();
  }

  @Override
  public IMonitorEventContext getClampContext() {
    return fMonitorEvent.getClampContext();
  }

  @Override
  public CollectorInfo getCollectorInfo() {
    return fMonitorEvent.getCollectorInfo();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(fMonitorEvent);
    // May write null, which readExternal restores as null so the severity is again derived.
    out.writeObject(fSeverity);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    fMonitorEvent = (IMonitorEvent) in.readObject();
    // Reads in the same order as writeExternal.
    fSeverity = (Severity) in.readObject();
  }

  @Override
  public String getLocalizedHelpText() {
    return fMonitorEvent.getLocalizedHelpText();
  }

  @Override
  public String getLocalizedContextualInfo() {
    return fMonitorEvent.getLocalizedContextualInfo();
  }

  @Override
  public String toString() {
    // Prints the stored field, so it shows null where getSeverity would report a derived value.
    return new StringBuilder("CriticalEvent [monitorEvent=").append(fMonitorEvent).append(", severity=").append(fSeverity).append("]").toString();
  }

}
