package com.dorratra.apm.monitor;

import javax.management.MBeanServer;

/**
 * This interface should be implemented when access to {@link MBeanServer} is
 * needed.
 * 
 * @param <T>
 */
public interface IMBeanServerCallback<T> {
	/**
	 * Defines action to be performed when {@link #doInMBeanServer(MBeanServer)}
	 * is called.
	 * 
	 * @param mBeanServer
	 *            {@link MBeanServer} connected to underlying MBean server
	 * @return result returned by the method
	 */
	T doInMBeanServer(MBeanServer mBeanServer);
}
