package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.ClusterConfig;
import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.isengard.messageprimitives.ConnectionException;

import java.util.Collection;

/**
 * Receives cluster membership and configuration changes pushed by IClusterMonitorService after
 * subscribeForClusterConfigurationChanges. Each membership callback carries a batch of collectors,
 * not a single one.
 */
public interface IClusterNotificationCallbackHandler extends IMonitorNotificationCallbackHandler {

	/**
	 * This method gets called by the {@link IClusterMonitorService} if a new collector is added to the cluster.
	 * 
	 * @param addedCollectors
	 *            the collectors added to the cluster
	 * @throws ConnectionException
	 *             on communication failure
	 */
	void handleCollectorAdded(Collection<CollectorInfo> addedCollectors) throws ConnectionException;

	/**
	 * This method gets called by the {@link IClusterMonitorService} if a collector is removed from the cluster.
	 * 
	 * @param removedCollectors
	 *            the removed collectors
	 * @throws ConnectionException
	 *             on communication failure
	 */
	void handleCollectorRemoved(Collection<CollectorInfo> removedCollectors) throws ConnectionException;

	/**
	 * This method gets called by the {@link IClusterMonitorService} if a collector has changed.
	 * 
	 * @param changedCollectors
	 *            the changed collector
	 * @throws ConnectionException
	 *             on communication failure
	 */
	void handleCollectorChanged(Collection<CollectorInfo> changedCollectors) throws ConnectionException;

    /**
     * This method gets called by the {@link IClusterMonitorService} if the cluster configurations were changed.
     * 
     * @param clusterConfig
     *            the new cluster configuration
     * @throws ConnectionException
     *             on communication failure
     */
    void handleClusterConfig(ClusterConfig clusterConfig) throws ConnectionException;
}
