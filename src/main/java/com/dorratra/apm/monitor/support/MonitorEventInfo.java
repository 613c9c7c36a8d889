/*
 * Describes a monitor event by pairing an IMonitorEventContext with a description, an exceeded
 * count, an active flag, collector info and localized texts. Builder makes an unlocalized event
 * from a context. LocalizedBuilder copies the fields of an existing IMonitorEvent and attaches
 * collector info and localized help text, and cloneWithNewCollectorInfo rewrites those texts for
 * another collector. The name, type, threshold, value and time getters read through the context,
 * not through the threshold and timeStamp fields that are stored and serialized here.
 * writeExternal and readExternal move ten fields in one fixed order.
 */
package com.dorratra.apm.monitor.support;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.IMonitorEventContext;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.apm.util.validation.Assert;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Implementation of IMonitorEvent
 */
public class MonitorEventInfo implements IMonitorEvent, Externalizable {

    private static final long serialVersionUID = 2792019012850829565L;

    /**
     * Source of the name, type, threshold, value and time getters. A null context makes each of
     * those getters throw NullPointerException.
     */
    private IMonitorEventContext eventContext;
    private Number threshold;
    private CollectorInfo collectorInfo;
    /**
     * Set only by the localized constructor, by cloneWithNewCollectorInfo or by readExternal; it
     * is null on events made by Builder.
     */
    private String localizedHelpText;
    /**
     * Filled from the context's timestamp by the localized constructor and carried through
     * serialization. getLatestClampedTime ignores this field and asks the context.
     */
    private long timeStamp;
    private String description;
    private Number oldValue;
    private int numberOfTimesThresholdExceeded;
    private boolean active;
    private String localizedContextualInfo;

    public static class Builder {
        private IMonitorEventContext eventContext;
        private Number threshold;
        private String description;
        private Number oldValue;
        private int numberOfTimesThresholdExceeded;
        private boolean active;
        private CollectorInfo collectorInfo;

        /**
         * Performs no null checks. Values not set afterwards keep their Java defaults: active is
         * false, the count is 0, and oldValue and collectorInfo are null.
         */
        public Builder(final IMonitorEventContext eventContext, final String description) {
            this.eventContext = eventContext;
            this.description = description;
        }

        public Builder oldValue(final Number oldValue) {
            this.oldValue = oldValue;
            return this;
        }

        public Builder numberOfTimesThresholdExceeded(final int numberOfTimesThresholdExceeded) {
            this.numberOfTimesThresholdExceeded = numberOfTimesThresholdExceeded;
            return this;
        }

        public Builder active(final boolean isActive) {
            this.active = isActive;
            return this;
        }

        public Builder collectorInfo(final CollectorInfo collectorInfo) {
            this.collectorInfo = collectorInfo;
            return this;

        }

        public MonitorEventInfo build() {
            return new MonitorEventInfo(this);
        }
    }

    public static class LocalizedBuilder {

        private CollectorInfo collectorInfo;
        private String localizedHelpText;
        private IMonitorEvent monitorEvent;
        private String localizedContextualInfo;

        /**
         * The arguments are not checked here; the checks run when build() calls the private
         * constructor.
         */
        public LocalizedBuilder(final IMonitorEvent monitorEvent, final CollectorInfo collectorInfo, final String localizedHelpText) {
            this.monitorEvent = monitorEvent;
            this.collectorInfo = collectorInfo;
            this.localizedHelpText = localizedHelpText;
        }

        public LocalizedBuilder localizedContextualInfo(final String localizedContextualInfo) {
            this.localizedContextualInfo = localizedContextualInfo;
            return this;
        }

        public MonitorEventInfo build() {
            return new MonitorEventInfo(monitorEvent, this);
        }
    }

    // DO NOT REMOVE: required for externalization
    public MonitorEventInfo() { }

    /**
     * Copies each field through the source event's getters. For a source MonitorEventInfo this
     * means threshold and timeStamp come from its context, not from its own fields, while oldValue
     * is not copied and stays null.
     */
    private MonitorEventInfo(final IMonitorEvent eventInfo, final LocalizedBuilder builder) {
        Assert.notNull(eventInfo, "monitorEvent must not be null");
        Assert.notNull(builder.collectorInfo, "CollectorInfo must not be null");
        Assert.notNull(builder.localizedHelpText, "localizedHelpText must not be null");

        // The context object is shared with the source event, not copied.
        this.eventContext = eventInfo.getClampContext();
        this.threshold = eventInfo.getThreshold();
        this.active = eventInfo.isActive();
        this.numberOfTimesThresholdExceeded = eventInfo.getNumberOfTimesThresholdExceeded();
        this.description = eventInfo.getDescription();
        this.timeStamp = eventInfo.getLatestClampedTime();

        // If the collectorInfo has a systemHealth with a collectorInfo, use that.
        // Otherwise take the local rep

        SystemHealthStatus status = null;
        if (builder.collectorInfo != null) {
            status = builder.collectorInfo.getSystemHealth();
        }
        if (status != null) {
            this.collectorInfo = status.getCollectorInfo();
        } else {
            this.collectorInfo = builder.collectorInfo;
        }
        this.localizedHelpText = builder.localizedHelpText;
        this.localizedContextualInfo = builder.localizedContextualInfo;
    }

    /**
     * Private constructor copying the values collected by a {@link Builder}.
     */
    private MonitorEventInfo(final Builder builder) {
        // timeStamp and both localized strings are not set here and stay at zero and null.
        this.eventContext = builder.eventContext;
        this.threshold = builder.threshold;
        this.active = builder.active;
        this.numberOfTimesThresholdExceeded = builder.numberOfTimesThresholdExceeded;
        this.oldValue = builder.oldValue;
        this.description = builder.description;
        this.collectorInfo = builder.collectorInfo;
    }

    /**
     * Copies the source collector's text form into the new one within both localized strings,
     * replacing the old collectorInfo string literally. Throws NullPointerException when localizedHelpText or either
     * collectorInfo is null, or when the new collector has no system health. timeStamp and
     * oldValue are not copied and stay at zero and null.
     */
    public MonitorEventInfo cloneWithNewCollectorInfo(final CollectorInfo collectorInfo) {
        MonitorEventInfo monitorEventInfo = new MonitorEventInfo();
        // The new event shares this event's context object.
        monitorEventInfo.eventContext = this.eventContext;
        monitorEventInfo.threshold = this.threshold;
        monitorEventInfo.active = this.active;
        monitorEventInfo.numberOfTimesThresholdExceeded = this.numberOfTimesThresholdExceeded;
        monitorEventInfo.description = this.description;
        // String.replace swaps every literal occurrence. With old text "A", new text "B" and help
        // text "Collector A down on A", the result is "Collector B down on B". A match inside a
        // longer word is replaced as well.
        monitorEventInfo.localizedHelpText = this.localizedHelpText.replace(this.collectorInfo.toString(), collectorInfo.toString());
        if (this.localizedContextualInfo != null) {
            monitorEventInfo.localizedContextualInfo = this.localizedContextualInfo.replace(this.collectorInfo.toString(), collectorInfo.toString());
        } else {
            monitorEventInfo.localizedContextualInfo = this.localizedContextualInfo;
        }

        // Stores the collector taken from the argument's system health, not the argument itself,
        // so the stored collector can differ from the text written into the strings above.
        monitorEventInfo.collectorInfo = collectorInfo.getSystemHealth().getCollectorInfo();
        return monitorEventInfo;
    }

    @Override
    public String getName() {
        // Throws NullPointerException if the context has no event type.
        return this.eventContext.eventType().value();
    }

    @Override
    public IMonitorType getType() {
        return this.eventContext.eventType();
    }

    @Override
    public Number getThreshold() {
        return this.eventContext.threshold();
    }

    @Override
    public Number getValue() {
        return this.eventContext.currentValue();
    }

    @Override
    public long getLatestClampedTime() {
        return this.eventContext.timestamp();
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public int getNumberOfTimesThresholdExceeded() {
        return this.numberOfTimesThresholdExceeded;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Together with setCollectorInfo, this lets the event change after it is built.
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    @Override
    public CollectorInfo getCollectorInfo() {
        return this.collectorInfo;
    }

    public void setCollectorInfo(final CollectorInfo collectorInfo) {
        this.collectorInfo = collectorInfo;
    }

    @Override
    public String getSource() {
        return this.eventContext.eventSource();
    }

    @Override
    public IMonitorEventContext getClampContext() {
        return this.eventContext;
    }

    @Override
    public String getLocalizedHelpText() {
        return this.localizedHelpText;
    }

    @Override
    public String getLocalizedContextualInfo() {
        return this.localizedContextualInfo;
    }

    /**
     * The write order must match readExternal exactly. Reordering, adding or removing a field in
     * one method but not the other breaks reading, and streams written before the change can no
     * longer be read.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.eventContext);
        out.writeObject(this.threshold);
        out.writeObject(this.oldValue);
        out.writeObject(this.description);
        out.writeObject(this.collectorInfo);
        out.writeBoolean(this.active);
        out.writeInt(this.numberOfTimesThresholdExceeded);
        // Written as a primitive long, so readExternal must read it with readLong at this same
        // position.
        out.writeLong(this.timeStamp);
        out.writeObject(this.localizedHelpText);
        out.writeObject(this.localizedContextualInfo);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.eventContext = (IMonitorEventContext)in.readObject();
        this.threshold = (Number)in.readObject();
        this.oldValue = (Number)in.readObject();
        this.description = (String)in.readObject();
        this.collectorInfo = (CollectorInfo)in.readObject();
        this.active = in.readBoolean();
        this.numberOfTimesThresholdExceeded = in.readInt();
        this.timeStamp = in.readLong();
        this.localizedHelpText = (String)in.readObject();
        this.localizedContextualInfo = (String)in.readObject();
    }

    /**
     * Shows the stored threshold and timeStamp fields, which can differ from what getThreshold and
     * getLatestClampedTime return through the context.
     */
    @Override
    public String toString() {
        return new StringBuilder("MonitorEventInfo [")
                .append("eventContext=").append(this.eventContext).append(", ")
                .append("threshold=").append(this.threshold).append(", ")
                .append("collectorInfo=").append(this.collectorInfo).append(", ")
                .append("localizedHelpText=").append(this.localizedHelpText).append(", ")
                .append("timeStamp=").append(this.timeStamp).append(", ")
                .append("description=").append(this.description).append(", ")
                .append("oldValue=").append(this.oldValue).append(", ")
                .append("numberOfTimesThresholdExceeded=").append(this.numberOfTimesThresholdExceeded).append(", ")
                .append("active=").append(this.active).append(", ")
                .append("localizedContextualInfo=").append(this.localizedContextualInfo)
                .append("]")
                .toString();
    }
}
