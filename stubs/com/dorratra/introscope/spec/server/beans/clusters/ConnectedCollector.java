/*
 * Stand-in for the server beans' ConnectedCollector: a collector connected to the cluster, by host
 * and port.
 */
package com.dorratra.introscope.spec.server.beans.clusters;

public class ConnectedCollector {

	private final String hostname;
	private final int port;

	public ConnectedCollector(String hostname, int port) {
		this.hostname = hostname;
		this.port = port;
	}

	public String getHostname() {
		return hostname;
	}

	public int getPort() {
		return port;
	}
}
