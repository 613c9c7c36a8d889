/*
 * Holds a collector's cluster configuration (mode, host, port, connected collectors and health
 * status) and serializes it by hand. The four-argument constructor also resolves the host through
 * ClusterUtil into a separate host name. The mode predicates all read the one mode field.
 * writeExternal and readExternal must keep the same field order, since the stream carries no field
 * names.
 */
package com.dorratra.apm.monitor;

import com.dorratra.apm.monitor.util.ClusterUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.UnknownHostException;
import java.util.Collection;

/**
 * This class is the cluster configuration object for a collector
 * 
 * 
 */
public class ClusterConfig implements Externalizable {

	private EMMode fMode;
	private String fHost;
	/**
	 * Marked transient, yet writeExternal and readExternal still write and read it, since
	 * externalization ignores the transient modifier.
	 */
	private transient String fHostName;
	private String fPort;
	private Collection<CollectorInfo> fConnectedCollectors;
	private SystemHealthStatus fSystemHealthStatus;

	public ClusterConfig() {

	}

	public ClusterConfig(EMMode mode,
			Collection<CollectorInfo> connectedCollectors) {

		fMode = mode;
		fConnectedCollectors = connectedCollectors;
	}

	public ClusterConfig(String host, String port, EMMode mode,
			Collection<CollectorInfo> connectedCollectors) {

		this(mode, connectedCollectors);
		fHost = host;
		fPort = port;
		// If the host cannot be resolved, the host name falls back to the raw host string instead
		// of failing construction.
		try {
			fHostName = ClusterUtil.validateAndGetHostAddress(fHost);
		} catch (UnknownHostException uHExp) {
			fHostName = host;
		}

	}

	public String getHost() {
		return fHost;
	}

	public String getHostName() {
		return fHostName;
	}

	public void setHost(String fHost) {
		this.fHost = fHost;
	}

	public void setHostName(String fHostName) {
		this.fHostName = fHostName;
	}

	public String getPort() {
		return fPort;
	}

	public void setPort(String fPort) {
		this.fPort = fPort;
	}

	public Collection<CollectorInfo> getConnectedCollectors() {
		return fConnectedCollectors;
	}

	public boolean isMOM() {
		// A CDV config also answers true here, so it reports true from both isCDV and isMOM.
		return isCDV() || (fMode == EMMode.MOM);
	}

	public boolean isCollector() {
		return (fMode == EMMode.Collector);
	}

	public boolean isStandAlone() {
		return (fMode == EMMode.StandAlone);
	}

	public boolean isCDV() {
		return (fMode == EMMode.CDV);
	}

	public String getEMMode() {
		return fMode.getMode();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// writeUTF cannot write null, so host, port and host name must be set before serializing;
		// readExternal reads them back in this same order.
		out.writeUTF(fHost);
		out.writeUTF(fPort);
		out.writeUTF(fHostName);
		out.writeObject(fMode);
		out.writeObject(fSystemHealthStatus);
		out.writeObject(fConnectedCollectors);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		fHost = in.readUTF();
		fPort = in.readUTF();
		fHostName = in.readUTF();
		fMode = (EMMode) in.readObject();
		fSystemHealthStatus = (SystemHealthStatus) in.readObject();
		fConnectedCollectors = (Collection<CollectorInfo>) in.readObject();
	}

	@Override
	public String toString() {
		return new StringBuilder("ClusterConfig [hostName=").append(fHost)
				.append(", port=").append(fPort).append(", EMMode=")
				.append(fMode).append(",SystemHealthStatus=")
				.append(fSystemHealthStatus).append(", ConnectedCollectors=")
				.append(fConnectedCollectors).append("]").toString();

	}

	public SystemHealthStatus getSystemHealthStatus() {
		return fSystemHealthStatus;
	}

	public void setSystemHealthStatus(SystemHealthStatus fSystemHealthStatus) {
		this.fSystemHealthStatus = fSystemHealthStatus;
	}

}
