package com.dorratra.apm.monitor;

import com.dorratra.apm.util.validation.Assert;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This class is the parameter for an event monitor to find the event type
 * values across the cluster.<br>
 * To create a new instance of {@link EventMonitorParams}, use
 * {@link Builder} in a fluent method call
 * 
 * <pre>
 * EventMonitorParams params = new Builder(sessionToken).addCollector(collectorInfo).build();
 * </pre>
 * 
 * @see IMonitorType
 */
public class EventMonitorParams<T extends IMonitorType> implements Externalizable{
	/**
	 * Defines {@link SessionToken} used to query agents for events
	 */
	private SessionToken sessionToken;

	/**
	 * Defines {@link CollectorInfo} containing inforamtion on
	 * agents to query for events.
	 */
	private Collection<CollectorInfo> collectors;

	/**
	 * Defines {@link IMonitorType}s to query from agents.
	 */
	private Collection<T> eventTypes;

	/**
	 * Defines whether all {@link IMonitorType}s are queried from agents.
	 */
	private boolean allEvents;

	/**
	 * Defines collectors across cluster.
	 */
	private boolean cluster;

	/**
	 * Defines {@link Locale} of the event used for getting the
	 * Type of the event
	 */
	private Locale locale;

	// Public for externalization
	public EventMonitorParams() {

	}

	/**
	 * Unlike the ClusterMonitorParams builder, allEvents and cluster both start false here and can
	 * only be set to true.
	 */
	public static class Builder<T extends IMonitorType> {
		private final SessionToken sessionToken;
		/**
		 * HashSets, so duplicates by equals are dropped and the first one added is kept.
		 */
		private final Collection<CollectorInfo> collectors = newHashSet();
		private Collection<T> eventTypes = newHashSet();
		private boolean allEvents = false;
		private boolean cluster = false;
		private Locale locale;

		/**
		 * Create a builder for the given {@link SessionToken}.
		 * 
		 * @param sessionToken
		 *            {@link SessionToken} used to query agents for events
		 */
		public Builder(final SessionToken sessionToken) {
			this.sessionToken = sessionToken;
		}

		/**
		 * Add {@link CollectorInfo} to query.
		 * 
		 * @param collectorInfo
		 *            {@link CollectorInfo} to query
		 * @return {@link Builder<T>}
		 */
		public Builder<T> addCollector(final CollectorInfo collectorInfo) {
			collectors.add(collectorInfo);
			return this;
		}

		/**
		 * Add {@link CollectorInfo}s to query.
		 * 
		 * @param collectors
		 *            {@link CollectorInfo}s to query
		 * @return {@link Builder<T>}
		 */
		public Builder<T> addCollectors(final Set<CollectorInfo> collectors) {
			// Passing null throws NullPointerException from addAll; the same holds for
			// addEventTypes.
			this.collectors.addAll(collectors);
			return this;
		}

		/**
		 * Subscribe to all agents in a cluster
		 * 
		 * @return {@link Builder<T>}
		 */
		public Builder<T> subscribeToAllClusterNodes() {
			this.cluster = true;
			return this;
		}

		/**
		 * Add {@link IMonitorType} to query.
		 * 
		 * @param eventType
		 *            {@link IMonitorType} to query
		 * @return {@link Builder<T>}
		 */
		public Builder<T> addEventType(final T eventType) {
			eventTypes.add(eventType);
			return this;
		}

		/**
		 * Add {@link IMonitorType}s to query.
		 * 
		 * @param eventTypes
		 *            {@link IMonitorType}s to query
		 * @return {@link Builder<T>}
		 */
		public Builder<T> addEventTypes(final Set<T> eventTypes) {
			this.eventTypes.addAll(eventTypes);
			return this;
		}

		/**
		 * Query agent for all {@link IMonitorType}s.
		 * 
		 * @return {@link Builder<T>}
		 */
		public Builder<T> subscribeToAllEvents() {
			this.allEvents = true;
			return this;
		}

		/**
		 * Used to add the setting for the locale
		 * 
		 * @param locale
		 *            {@link Locale} of the event
		 * @return {@link Builder<T>}
		 */
		public Builder<T> addLocale(final Locale locale) {
			this.locale = locale;
			return this;
		}

		public EventMonitorParams<T> build() {
			return new EventMonitorParams<T>(this);
		}

		private static <T> Set<T> newHashSet() {
			return new HashSet<T>();
		}

	}

	/**
	 * Shares the builder's collector and event type sets, so additions to the builder after
	 * build() show up here. A null locale becomes the JVM default.
	 */
	private EventMonitorParams(final Builder<T> builder) {
		if (builder.sessionToken != null) {
			sessionToken = builder.sessionToken;
		}
		collectors = builder.collectors;
		eventTypes = builder.eventTypes;
		allEvents = builder.allEvents;
		cluster = builder.cluster;
		locale = builder.locale != null ? builder.locale : Locale.getDefault();

	}

	private void assertCollectors() {
		Assert.isTrue(this.isSubscribedAllClusterNodes()
				|| (this.collectors != null && this.collectors.size() >= 0));
	}

	private void assertEventTypes() {
		Assert.isTrue(this.isSubscribedAllEvents()
				|| (this.eventTypes != null && this.eventTypes.size() >= 0));
	}

	/**
	 * @return the sessionToken
	 */
	public SessionToken getSessionToken() {
		return sessionToken;
	}

	/**
	 * @return the collectors
	 */
	public Collection<CollectorInfo> getCollectors() {
		// The view blocks changes made through it but still reflects the shared set. Throws
		// NullPointerException if collectors is null, as after the no-arg constructor before
		// readExternal.
		return Collections.unmodifiableCollection(collectors);
	}

	/**
	 * @return the eventType
	 */
	public Collection<T> getEventType() {
		// Returns the live collection, which the caller can modify.
		return eventTypes;
	}

	/**
	 * @return the subscribeAllEvents
	 */
	public boolean isSubscribedAllEvents() {
		return allEvents;
	}

	/**
	 * @return the subscribeAllClusterNodes
	 */
	public boolean isSubscribedAllClusterNodes() {
		return cluster;
	}

	/**
	 * @return {@link Locale} setup for event
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return create new {@link EventMonitorParams} with give
	 *         {@link SessionToken} and other members cloned from current
	 *         {@link EventMonitorParams}
	 */
	public EventMonitorParams<T> cloneWithNewSessionToken(
			final SessionToken sessionToken) {
		EventMonitorParams<T> result = new EventMonitorParams<T>();
		result.collectors = this.collectors;
		result.sessionToken = sessionToken;
		result.eventTypes = this.eventTypes;
		result.allEvents = this.allEvents;
		result.cluster = this.cluster;
		result.locale = this.locale;
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder("EventMonitorParams [sessionToken=")
				.append(sessionToken).append(", collectors=").append(collectors)
				.append(", eventTypes=").append(eventTypes)
				.append(", allEvents=").append(allEvents).append(", cluster=")
				.append(cluster).append("locale=").append(locale).append("]")
				.toString();
	}

	/**
	 * Field order must match readExternal: token, collectors, event types, allEvents, cluster,
	 * locale.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.sessionToken);
		out.writeObject(this.collectors);
		out.writeObject(this.eventTypes);
		out.writeBoolean(this.allEvents);
		out.writeBoolean(this.cluster);
		out.writeObject(this.locale);
	}

	/**
	 * The casts are unchecked; element types are not verified until the elements are used.
	 */
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.sessionToken = (SessionToken)in.readObject();
		this.collectors = (Collection<CollectorInfo>)in.readObject();
		this.eventTypes = (Collection<T>)in.readObject();
		this.allEvents = in.readBoolean();
		this.cluster = in.readBoolean();
		this.locale = (Locale)in.readObject();
	}
	
}
