/*
 * Holds the parameters of one monitor event in a map keyed by the ContextParameter enum. Builder
 * fills in defaults for source, type, value, threshold, active flag and timestamp, lets later
 * calls overwrite any entry, and build() copies the map into a new context. The typed accessors
 * cast the map values, equality and hash use only the event source and event type, and compareTo
 * orders by timestamp with the newest first. Externalization writes the whole map as a single
 * object, and readExternal restores it into an instance made by the no-arg constructor.
 */
package com.dorratra.apm.monitor.support;

import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.introscope.spec.metric.Metric;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IMonitorEventContext} implementation backed by a Map of {@link ContextParameter}s.
 * <P/>
 * This allows arbitrary context to be attached to an event without changing the context type.
 */
public class MonitorEventContext implements IMonitorEventContext, Externalizable, Comparable {

    private static final long serialVersionUID = 1192445008105070693L;

    public enum ContextParameter implements IContextParameter {
        EVENT_METRIC, EVENT_CONTEXTUAL_INFO, EVENT_SOURCE, EVENT_TYPE, EM_INFO,
        THRESHOLD, TIMESTAMP, CURRENT_VALUE, ACTIVE, EVENT_METRIC_ATTRTYPE;

        /**
         * Maps each constant's lowercase name to the constant, filled once by the static block, so
         * fromString can match names without regard to case.
         */
        private static final Map<String, ContextParameter> stringToEnum = new HashMap<String, ContextParameter>();

        static {
            for (final ContextParameter contextParam : EnumSet.allOf(ContextParameter.class)) {
                stringToEnum.put(contextParam.name().toLowerCase(), contextParam);
            }
        }

        /**
         * Lowercases the input before lookup, so "Event_Type" and "EVENT_TYPE" both give
         * EVENT_TYPE. An unknown name gives null, and so does null, because no constant has an
         * empty name.
         */
        public static ContextParameter fromString(final String contextParam) {
            return stringToEnum.get(contextParam != null ? contextParam.toLowerCase() : "");
        }
    }

    /**
     * The single instance from NegativeInfinity.getInstance() is stored as both the current value
     * and the threshold of every event built without a threshold.
     */
    private static final NegativeInfinity kNegativeInfinity = NegativeInfinity.getInstance();

    /**
     * The constructors are private, so a Builder comes only from the two factories. Each factory
     * puts source, type, value, threshold, active and timestamp, so a built context always starts
     * with those six entries.
     */
    public static class Builder {
        private Map<ContextParameter, Object> contextualMap = new HashMap<ContextParameter, Object>();

        public static Builder createEventWithThreshold(final String eventSource,
                                                       final IMonitorType eventType,
                                                       final Number threshold,
                                                       final Number currentValue) {
            return new Builder(eventSource, eventType, threshold, currentValue);
        }

        public static Builder createEventWithNoThreshold(final String eventSource, final IMonitorType eventType, final boolean isActive) {
            return new Builder(eventSource, eventType, isActive);
        }

        /**
         * A threshold event starts inactive and is stamped with the time the builder is created,
         * not the time build() is called.
         */
        private Builder(final String eventSource, final IMonitorType eventType, final Number threshold, final Number currentValue) {
            contextualMap.put(ContextParameter.EVENT_SOURCE, eventSource);
            contextualMap.put(ContextParameter.EVENT_TYPE, eventType);
            contextualMap.put(ContextParameter.CURRENT_VALUE, currentValue);
            contextualMap.put(ContextParameter.THRESHOLD, threshold);
            contextualMap.put(ContextParameter.ACTIVE, false);
            contextualMap.put(ContextParameter.TIMESTAMP, System.currentTimeMillis());
        }

        private Builder(final String eventSource, final IMonitorType eventType, final boolean isActive) {
            contextualMap.put(ContextParameter.EVENT_SOURCE, eventSource);
            contextualMap.put(ContextParameter.EVENT_TYPE, eventType);
            contextualMap.put(ContextParameter.CURRENT_VALUE, kNegativeInfinity);
            contextualMap.put(ContextParameter.THRESHOLD, kNegativeInfinity);
            contextualMap.put(ContextParameter.ACTIVE, isActive);
            contextualMap.put(ContextParameter.TIMESTAMP, System.currentTimeMillis());
        }

        public Builder context(final String contextualInfo) {
            return contextParameter(ContextParameter.EVENT_CONTEXTUAL_INFO, contextualInfo);
        }

        public Builder metric(final Metric metric) {
            return contextParameter(ContextParameter.EVENT_METRIC, metric);
        }

        public Builder active(final boolean state) {
            return contextParameter(ContextParameter.ACTIVE, state);
        }

        public Builder timestamp(final long timestamp){
            return contextParameter(ContextParameter.TIMESTAMP, timestamp);
        }

        /**
         * Overwrites any existing entry, defaults included. A value of the wrong type is accepted
         * here but makes the matching typed accessor throw ClassCastException, for example
         * EVENT_SOURCE set to an Integer breaks eventSource().
         */
        public Builder contextParameter(final ContextParameter contextParam, final Object obj) {
            contextualMap.put(contextParam, obj);
            return this;
        }

        public MonitorEventContext build() {
            return new MonitorEventContext(this);
        }
    }

    /**
     * Stays null on an instance made by the no-arg constructor until readExternal assigns it.
     */
    private Map<ContextParameter, Object> contextualMap = null;

    //Do not remove, needed for serialization
    public MonitorEventContext(){

    }

    private MonitorEventContext(final Builder builder) {
        // A copy, so a builder used again does not change contexts it built before.
        contextualMap = new HashMap<ContextParameter, Object>(builder.contextualMap);
    }

    /**
     * Returns null for a parameter that was never put or was put with a null value.
     */
    public Object contextParameter(final IContextParameter contextParam) {
        return contextualMap.get(contextParam);
    }

    public String contextualInfo() {
        return (String) contextParameter(ContextParameter.EVENT_CONTEXTUAL_INFO);
    }

    public Metric metric() {
        return (Metric) contextParameter(ContextParameter.EVENT_METRIC);
    }

    public Number currentValue() {
        return (Number) contextParameter(ContextParameter.CURRENT_VALUE);
    }

    public String eventSource() {
        return (String) contextParameter(ContextParameter.EVENT_SOURCE);
    }

    public IMonitorType eventType() {
        return (IMonitorType) contextParameter(ContextParameter.EVENT_TYPE);
    }

    public Number threshold() {
        return (Number) contextParameter(ContextParameter.THRESHOLD);
    }

    /**
     * When no timestamp is stored, this falls back to the current time, so repeated calls can
     * return different values. A stored value must be a Long; Builder.timestamp(long) autoboxes to
     * one.
     */
    public long timestamp() {
        final Object time = contextParameter(ContextParameter.TIMESTAMP);
        return time != null ? (Long) time : System.currentTimeMillis();
    }

    /**
     * A threshold event is inactive until active(true) is called on its builder.
     */
    public boolean active() {
        // Unboxing throws NullPointerException if ACTIVE was overwritten with null through
        // contextParameter.
        return (Boolean) contextParameter(ContextParameter.ACTIVE);
    }

    /**
     * Only source and type are compared, so two contexts with different timestamps, values or
     * thresholds are equal. The getClass test makes an instance of a subclass unequal to one of
     * this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MonitorEventContext that = (MonitorEventContext) o;

        if (eventSource() != null ? !eventSource().equals(that.eventSource()) : that.eventSource() != null)
            return false;
        if (eventType() != null ? !eventType().equals(that.eventType()) : that.eventType() != null) return false;

        return true;
    }

    /**
     * Uses the same two fields as equals and combines them with the usual 31 multiplier, so equal
     * contexts hash alike.
     */
    @Override
    public int hashCode() {
        int result = eventSource() != null ? eventSource().hashCode() : 0;
        result = 31 * result + (eventType() != null ? eventType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MonitorEventContext");
        sb.append("[contextualMap=").append(contextualMap);
        sb.append(']');
        return sb.toString();
    }

    /**
     * Writes the map as one object. Every stored value must be serializable, or writeObject throws
     * NotSerializableException.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(contextualMap);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        contextualMap = (Map<ContextParameter, Object>)in.readObject();
    }

    /**
     * Orders newer timestamps first: a context sorts before another when its timestamp is later,
     * and equal timestamps compare as 0; null or another class yields 0.
     */
    @Override
    public int compareTo(final Object obj) {
        // Compares class names rather than Class objects. Because compareTo uses timestamps and
        // equals does not, it can return 0 for contexts that equals treats as different, and the
        // reverse.
        if((obj == null) || (!getClass().getName().equals(obj.getClass().getName()))){
            return 0;
        }
        // The arguments are reversed to get a descending order. With this at 1000 and the other at
        // 2000, Long.compare(2000, 1000) returns 1, so this sorts after the newer one.
        return Long.compare(((MonitorEventContext)obj).timestamp(), timestamp());
    }
}
