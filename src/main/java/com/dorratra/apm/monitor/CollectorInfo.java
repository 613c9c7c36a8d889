package com.dorratra.apm.monitor;

import com.dorratra.apm.monitor.util.ClusterUtil;
import com.dorratra.apm.util.validation.Assert;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.UnknownHostException;

/**
 * This class holds information of a collector.This is a value object.
 * 
 * 
 */
public class CollectorInfo implements Externalizable {

	public enum ConnectivityStatus {
		CONNECTED, DISCONNECTED, REMOVED
	}

	private String host;

	/**
	 * Externalizable ignores transient: writeExternal writes this field, so it is sent anyway.
	 */
	private transient String hostName;

	private int port;

	private ConnectivityStatus connectivityStatus;

	private SystemHealthStatus fSystemHealth;

	private EMMode emMode;

	// Public for externalization
	public CollectorInfo() {

	}

	/**
	 * Defines collector with connectivity status as CONNECTED
	 * 
	 * @param host
	 * @param port
	 */
	public CollectorInfo(String host, int port) {
		this(host, port, ConnectivityStatus.CONNECTED);
	}

	/**
	 * Defines collector with the given connectivity status, DISCONNECTED if
	 * none is given
	 * 
	 * @param host
	 * @param port
	 * @param connectivityStatus
	 */
	public CollectorInfo(String host, int port,
			ConnectivityStatus connectivityStatus) {
		Assert.notNull(host);
		// Host is stored lowercased with the default locale, but the host name below is resolved
		// from, or falls back to, the host in its original case.
		this.host = host.toLowerCase();
		this.port = port;
		this.connectivityStatus = connectivityStatus != null ? connectivityStatus
				: ConnectivityStatus.DISCONNECTED;
		try {
			this.hostName = ClusterUtil.validateAndGetHostAddress(host);

		} catch (UnknownHostException uheExp) {
			this.hostName = host;
		}

	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the host by name
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the emMode
	 */
	public EMMode getEmMode() {
		return emMode;
	}

	/**
	 * @param eMMode
	 *            the emMode to set
	 */
	public void setEmMode(EMMode eMMode) {
		emMode = eMMode;
	}

	/**
	 * @param hostName
	 *            the hostName to set
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * @return the connectivityStatus
	 */
	public ConnectivityStatus getConnectivityStatus() {
		return connectivityStatus;
	}

	/**
	 * Hashes the resolved host name (the host when there is none) and port, as equals compares
	 * them; connectivity, health and mode do not count.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hostName != null) ? hostName.toLowerCase().hashCode() : (host == null) ? 0 : host.hashCode());
		result = prime * result + port;
		return result;
	}

	/**
	 * Equal when ports match and host names match ignoring case. Status, health and mode are
	 * ignored, so a HashSet keeps the first of two such collectors.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CollectorInfo)) {
			return false;
		}
		CollectorInfo other = (CollectorInfo) obj;
		if (host == null) {
			if (other.host != null) {
				return false;
			}
		} else if (!matchHostNames(other)) {

			return false;
		}
		if (port != other.port) {
			return false;
		}
		return true;
	}

	/**
	 * Compares resolved host names when both are set, otherwise the hosts. If neither pair is
	 * fully set, the result is false.
	 */
	private boolean matchHostNames(CollectorInfo other) {

		boolean result = false;
		String otherHostByName = other.getHostName();
		String HostByName = this.getHostName();

		String currentHost = this.getHost();
		String otherHost = other.getHost();

		if (HostByName != null && otherHostByName != null) {
			result = HostByName.equalsIgnoreCase(otherHostByName);
		}

		else if (currentHost != null && otherHost != null) {
			result = currentHost.equalsIgnoreCase(otherHost);
		}
		return result;
	}

	public SystemHealthStatus getSystemHealth() {
		return fSystemHealth;
	}

	public void setSystemHealth(SystemHealthStatus fSystemHealth) {
		this.fSystemHealth = fSystemHealth;
	}

	@Override
	public String toString() {
		return getHost() + "@" + port;
	}

	/**
	 * Field order must match readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.host);
		out.writeInt(this.port);
		out.writeObject(this.connectivityStatus);
		out.writeObject(this.fSystemHealth);
		out.writeObject(this.emMode);
		out.writeObject(this.hostName);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		this.host = (String) in.readObject();
		this.port = in.readInt();
		this.connectivityStatus = (ConnectivityStatus) in.readObject();
		this.fSystemHealth = (SystemHealthStatus) in.readObject();
		this.emMode = (EMMode) in.readObject();
		this.hostName = (String) in.readObject();

	}

}
