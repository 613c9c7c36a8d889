package com.dorratra.apm.monitor.notification;

import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Describes a monitor clamp - defined as its source, type, current value and any additional contextual information
 */
public class MonitorEventValueAndContextualInfo implements Externalizable {

    /**
     * Identifier of the source exposing the clamp
     */
    private String clampSource;

    /**
     * The clamp type
     */
    private IMonitorType monitorType;

    /**
     * The current value of the clamp
     */
    private Number currentValue;

    /**
     * Any additional contextual information
     */
    private IMonitorEventContext clampContext;

    /**
     * Required for externalization: readExternal fills the fields.
     */
    public MonitorEventValueAndContextualInfo() {
    }

    /**
     * Constructor
     *
     * @param source              The source of the clamp
     * @param clampType           The clamp type
     * @param currentValue        The current value of the clamp
     * @param clampContext        Any additional contextual information
     */
    public MonitorEventValueAndContextualInfo(String source, IMonitorType clampType, Number currentValue, IMonitorEventContext clampContext) {
        // Keeps the context passed in as it is; null is allowed, and equals, hashCode and toString
        // handle it.
        this.clampSource = source;
        this.monitorType = clampType;
        this.currentValue = currentValue;
        this.clampContext = clampContext;
    }

    /**
     * Constructor
     *
     * @param source              The source of the clamp
     * @param clampType           The clamp type
     * @param currentValue        The current value of the clamp
     */
    public MonitorEventValueAndContextualInfo(String source, IMonitorType clampType, Number currentValue) {
        this.clampSource = source;
        this.monitorType = clampType;
        this.currentValue = currentValue;
        this.clampContext = null;
    }

    public IMonitorType getEventType() {
        return monitorType;
    }

    public Number getCurrentValue() {
        return currentValue;
    }

    public IMonitorEventContext getClampContext() {
        return clampContext;
    }

    public void setClampContext(IMonitorEventContext clampContext) {
        this.clampContext = clampContext;
    }

    public String getSource() {
        return clampSource;
    }

    /**
     * Two instances are equal if they have the same clampContext, source, clampType and currentValue.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Works through the fields in the order clampContext, monitorType, currentValue,
        // clampSource, so the cheapest mismatch does not always come first.
        MonitorEventValueAndContextualInfo that = (MonitorEventValueAndContextualInfo) o;

        if (clampContext != null ? !clampContext.equals(that.clampContext) : that.clampContext != null)
            return false;
        // The type is compared by identity and not with equals, so two distinct but equal type
        // instances make the events unequal.
        if (monitorType != that.monitorType) return false;
        // Number.equals also checks the boxed class, so Integer 5 and Long 5 are not equal.
        if (currentValue != null ? !currentValue.equals(that.currentValue) : that.currentValue != null) return false;
        if (clampSource != null ? !clampSource.equals(that.clampSource) : that.clampSource != null) return false;

        return true;

    }

    /**
     * Hash code based on the hash codes of the clampContext, source, currentValue and clampType members.
     */
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances hash alike.
        int result = (currentValue != null ? currentValue.hashCode() : 0);
        result = 31 * result + (monitorType != null ? monitorType.hashCode() : 0);
        result = 31 * result + (clampContext != null ? clampContext.hashCode() : 0);
        result = 31 * result + (clampSource != null ? clampSource.hashCode() : 0);
        return result;
    }

    /**
     * String representation based on the clampContext, source, clampType and currentValue members.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MonitorEventValueAndContextualInfo");
        sb.append("[currentValue=").append(currentValue);
        sb.append(", clampType=").append(monitorType);
        sb.append(", clampContext=").append(clampContext);
        sb.append(", source='").append(clampSource).append('\'');
        sb.append(']');
        return sb.toString();
    }

	/**
	 * Field order must match readExternal: source, type, value, context. All four go through
	 * writeObject, so nulls survive the round trip.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(clampSource);
		out.writeObject(monitorType);
		out.writeObject(currentValue);
		out.writeObject(clampContext);
	}

	/**
	 * Reads the fields in the order writeExternal wrote them.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		clampSource = (String) in.readObject();
		monitorType = (IMonitorType) in.readObject();
		currentValue = (Number) in.readObject();
		clampContext = (IMonitorEventContext) in.readObject();
	}

}
