/*
 * Callback contract through which a client receives full or changed alert arrays, host information
 * and problem reports; it extends ICallback, and each method may throw ConnectionException.
 */
package com.dorratra.apm.catalyst.common;

import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.callback.ICallback;

public interface ICatalystNotification extends ICallback {


    /**
     * All alerts
     * @param alerts
     * @throws ConnectionException
     */
    public void updateAllAlerts(Alert [] alerts)
        throws ConnectionException;

    /**
     * Only changed alerts
     * @param alerts
     * @throws ConnectionException
     */
    public void updateNewAlerts(Alert [] alerts)
        throws ConnectionException;
    
    public void updateHostInfo(ComputerSystem comp)
        throws ConnectionException;

    public void reportProblem(CatalystProblem problem) 
        throws ConnectionException;

}
