/*
 * Carries a monitor type, a threshold number and a global flag, which are set only through the
 * constructors; equals, hashCode and toString all use these three fields.
 */
package com.dorratra.apm.monitor;

public class MonitorEventConfig {
  private IMonitorType clampType;
  private Number thresholdValue;
  private boolean global;
  
		
  public MonitorEventConfig(IMonitorType clampType, Number thresholdValue) {
    // The two-argument form sets global to false.
    this(clampType, thresholdValue, false);		
  }
  
  public MonitorEventConfig(IMonitorType clampType, Number thresholdValue, boolean global) {
    this.clampType = clampType;
    this.thresholdValue = thresholdValue;
    this.global = global;
  }

  public IMonitorType getClampType() {
    return clampType;
  }

  public Number getThresholdValue() {
    return thresholdValue;
  }

  public boolean isGlobal() {
    return global;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final MonitorEventConfig that = (MonitorEventConfig) o;

    if (global != that.global) return false;
    // Types are compared by reference, which matches equality for enum constants such as
    // MonitorType.
    if (clampType != that.clampType) return false;
    // Number.equals also compares the boxed class, so an Integer 5 and a Long 5 threshold are
    // unequal; two null thresholds count as equal.
    if (thresholdValue != null ? !thresholdValue.equals(that.thresholdValue) : that.thresholdValue != null)
      return false;

    return true;
  }

  /**
   * Uses the same three fields as equals, so equal configs hash alike.
   */
  public int hashCode() {
    int result;
    result = (clampType != null ? clampType.hashCode() : 0);
    result = 31 * result + (thresholdValue != null ? thresholdValue.hashCode() : 0);
    result = 31 * result + (global ? 1 : 0);
    return result;
  }

  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("EventConfig");
    sb.append("[clampType=").append(clampType);
    sb.append(", thresholdValue=").append(thresholdValue);
    sb.append(", global=").append(global);
    sb.append(']');
    return sb.toString();
  }
}
