package com.dorratra.apm.monitor;

import com.dorratra.apm.util.validation.Assert;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This class is the parameter for an to monitor to find the status of the
 * agents across the cluster.<br>
 * To create a new instance of {@link ClusterMonitorParams}, use
 * {@link Builder} in a fluent method call
 * 
 * <pre>
 * ClusterMonitorParams params = new Builder(sessionToken).addCollector(collectorInfo).build();
 * </pre>
 * 
 * 
 */
public class ClusterMonitorParams implements Externalizable {
	/**
	 * Defines {@link SessionToken} used to query agents for events
	 */
	private SessionToken sessionToken;

	/**
	 * Defines {@link CollectorInfo} containing inforamtion on
	 * agents to query for events.
	 */
	private Collection<CollectorInfo> collectors;

	// Public for externalization
	public ClusterMonitorParams() {

	}

	/**
	 * Shares the builder's collector set rather than copying it, so collectors added to the
	 * builder after build() also appear here. A null locale becomes the JVM default.
	 */
	private ClusterMonitorParams(final Builder builder) {
		if (builder.sessionToken != null) {
			sessionToken = builder.sessionToken;
		}
		collectors = builder.collectors;
		cluster = builder.cluster;
		fSystemHealthStatus = builder.fSystemHealthStatus;
		locale = builder.locale != null ? builder.locale : Locale.getDefault();
	}

	/**
	 * Defines SystemHealthStatus
	 */
	private boolean fSystemHealthStatus = true;

	/**
	 * Defines collectors across cluster.
	 */
	private boolean cluster;

	private Locale locale;

	/**
	 * The builder's cluster flag starts true and no method clears it, so every built instance
	 * reports isSubscribedAllClusterNodes() as true. System health subscription also starts true.
	 */
	public static class Builder {
		private final SessionToken sessionToken;
		/**
		 * A HashSet, so a collector equal by host and port to one already added is ignored and the
		 * first one is kept.
		 */
		private final Collection<CollectorInfo> collectors = newHashSet();

		/**
		 * Defines collectors across cluster.
		 */
		private boolean cluster = true;

		/**
		 * Defines SystemHealthStatus
		 */
		private boolean fSystemHealthStatus = true;

		private Locale locale;

		public ClusterMonitorParams build() {
			return new ClusterMonitorParams(this);
		}

		/**
		 * A null session token is accepted and stays null in the built params.
		 */
		public Builder(final SessionToken sessionToken) {
			this.sessionToken = sessionToken;
		}

		/**
		 * Add {@link CollectorInfo} to query.
		 * 
		 * @param collectorInfo
		 *            {@link CollectorInfo} to query
		 * @return {@link ClusterMonitorParams.Builder}
		 */
		public Builder addCollector(final CollectorInfo collectorInfo) {
			collectors.add(collectorInfo);
			return this;
		}

		/**
		 * Add {@link CollectorInfo}s to query.
		 * 
		 * @param collectors
		 *            {@link CollectorInfo}s to query
		 * @return {@link ClusterMonitorParams.Builder}
		 */
		public Builder addCollectors(final Set<CollectorInfo> collectors) {
			// Passing null throws NullPointerException from addAll.
			this.collectors.addAll(collectors);
			return this;
		}

		/**
		 * Subscribe to all agents in a cluster
		 * 
		 */
		public Builder subscribeToAllClusterNodes() {
			this.cluster = true;
			return this;
		}

		/**
		 * Used to subscribe System healthstatus
		 * 
		 * @param fSystemHealthStatus
		 * @return {@link ClusterMonitorParams.Builder}
		 */
		public Builder subscribeToSystemHealthStatus(boolean fSystemHealthStatus) {
			this.fSystemHealthStatus = fSystemHealthStatus;
			return this;
		}

		/**
		 * Used to add the setting for the locale
		 * 
		 * @param locale
		 */
		public Builder addLocale(final Locale locale) {
			this.locale = locale;
			return this;
		}

		private static <T> Set<T> newHashSet() {
			return new HashSet<T>();
		}

	}

	private void assertCollectors() {
		Assert.isTrue(this.isSubscribedAllClusterNodes()
				|| (this.collectors != null && this.collectors.size() >= 0));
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
		// Returns the backing collection itself; changes made through it change this instance.
		return collectors;
	}

	/**
	 * @return the subscribeAllClusterNodes
	 */
	public boolean isSubscribedAllClusterNodes() {
		return cluster;
	}

	/**
	 * @return SystemHealthStatus
	 */
	public boolean isSubscribedSystemHealthStatus() {
		return fSystemHealthStatus;
	}

	/**
	 * @return {@link Locale} setup for event
	 */
	public Locale getLocale() {
		return locale;
	}

	@Override
	public String toString() {
		return new StringBuilder("ClusterMonitorParams [sessionToken=")
				.append(sessionToken).append(", collectors=").append(collectors)
				.append(", cluster=").append(cluster)
				.append("SystemHealthStatus=").append(fSystemHealthStatus)
				.append("locale=").append(locale).append("]").toString();
	}

	/**
	 * Field order must match readExternal: token, collectors, health flag, cluster flag, locale.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.sessionToken);
		out.writeObject(this.collectors);
		out.writeBoolean(this.fSystemHealthStatus);
		out.writeBoolean(this.cluster);
		out.writeObject(this.locale);
	}

	/**
	 * Before this runs, the no-arg constructor leaves the health flag true and cluster false. The
	 * locale is restored as written, without the default-locale fallback used by build().
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		this.sessionToken = (SessionToken) in.readObject();
		this.collectors = (Collection<CollectorInfo>) in.readObject();
		this.fSystemHealthStatus = in.readBoolean();
		this.cluster = in.readBoolean();
		this.locale = (Locale) in.readObject();
	}

}
