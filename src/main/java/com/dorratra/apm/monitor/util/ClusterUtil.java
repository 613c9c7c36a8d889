package com.dorratra.apm.monitor.util;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.introscope.spec.server.beans.clusters.ConnectedCollector;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static util class to support Cluster.
 * 
 */
public class ClusterUtil {

	private static final List<String> kLocalAddresses;

	static {
		kLocalAddresses = Collections.unmodifiableList(Arrays.asList("localhost", "127.0.0.1", "::1", "0:0:0:0:0:0:0:1"));
	}

	/**
	 * Validate host.
	 * @param host  Host address to validate.
	 * @return Resolved host name (the local host name for loopback addresses), null if host is null or empty.
	 * @throws UnknownHostException
	 */
	public static String validateAndGetHostAddress(String host) throws UnknownHostException {
		String hostAddress = null;
		// A null or empty host returns null without any lookup; a non-empty unresolvable host
		// throws UnknownHostException.
		if (host != null && !host.isEmpty()) {
			// Loopback forms map to the machine's real host name, so "localhost" and "::1" both
			// yield the same name other nodes can use.
			if (kLocalAddresses.contains(host))
				hostAddress = InetAddress.getLocalHost().getHostName();
			else
				hostAddress = InetAddress.getByName(host).getHostName();

		}
		return hostAddress;
	}

	/**
	 * Get all {@link InetAddress} associated with hostName.
	 * 
	 * @param host  Host address to resolve.
	 * @return All {@link InetAddress} byName if host is not null or empty else empty list will be 
	 * returned.
	 * @throws UnknownHostException
	 */
	public static List<InetAddress> getAllAddresses(String host) throws UnknownHostException {
		// Returned unchanged for null or empty input, so callers always get a non-null, mutable
		// list.
		List<InetAddress> addresses = new ArrayList<InetAddress>();
		if (host != null && !host.isEmpty()) {
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
			// local address may be appended below.
			addresses = new ArrayList<InetAddress>(Arrays.asList(InetAddress.getAllByName(host)));
			if (host.equals("127.0.0.1") || host.equals("localhost")) {
				addresses.add(InetAddress.getLocalHost());
			}
		}
		return addresses;
	}


	/**
	 * Update status with new collector identity.
	 * @param event  The incoming {@link IMonitorEvent} 
	 * @param collectorInfo  Existing collector info, or null to create one from connectedCollector.
	 * @param connectedCollector  The connected collector.
	 * @return collectorInfo  The updated {@link CollectorInfo}.
	 */
	public static CollectorInfo updateStatusWithNewCollectorIdentity(IMonitorEvent event, CollectorInfo collectorInfo,
			ConnectedCollector connectedCollector) {
		// Update Em Status Info
		CollectorInfo eventCollectorInfo = event.getCollectorInfo();
		// A new entry takes host and port from connectedCollector and starts as CONNECTED; an
		// existing entry keeps its own identity and status.
		if (collectorInfo == null) {
			collectorInfo = new CollectorInfo(connectedCollector.getHostname(), connectedCollector.getPort(), CollectorInfo.ConnectivityStatus.CONNECTED);
		}
		collectorInfo.setEmMode(eventCollectorInfo.getEmMode());
		SystemHealthStatus status = eventCollectorInfo.getSystemHealth();
		if (status != null) {
			// Links the event's health status back to the returned collector info, so later
			// readers of the status see this collector.
			status.setCollectorInfo(collectorInfo);
		}
		return collectorInfo;
	}

}
