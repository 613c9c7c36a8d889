package com.dorratra.apm.catalyst.common;

import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.IMessageService;

/**
 * Requests return results asynchronously through the supplied notification handler, not as return
 * values.
 */
public interface ICatalystService extends IMessageService {
    /**
     * Gets information on a given computer system and returns it but it does not register for any notifications.
     * @param notification Notification callback handler that receives the result.
     * @param uri String based URI representing the entity.
     * @param sessionToken Session token 
     * @throws ConnectionException
     */    
    void getComputerSystem(CatalystNotification notification, String uri, SessionToken sessionToken)
        throws ConnectionException;

    /**
     * Gets information on a given computer system, returns it and registers for change notification.
     * @param notification Notification callback handler that receives the result.
     * @param uri String based URI representing the entity.
     * @param sessionToken Session token 
     * @throws ConnectionException
     */    
    void getComputerSystemAndSubscribe(CatalystNotification notification, String uri, SessionToken sessionToken)
        throws ConnectionException;

    /**
     * Gets information on a database described by the jdbcUrl.
     * @param notification Notification callback handler that receives the result.
     * @param jdbcUrl Connection URL of the database.
     * @param sessionToken Session token 
     * @throws ConnectionException
     */    
    void getDatabase(CatalystNotification notification, String jdbcUrl, SessionToken sessionToken)
        throws ConnectionException;
    /**
     * Gets a list of all outstanding alerts for a given list of computers.
     * @param notification Notification callback handler that receives the result.
     * @param computers  A list of Computer System objects for which we would like to get all the 
     * outstanding alerts.
     * @param sessionToken Session token 
     * @throws ConnectionException
     */    
    void getAlertsAndSubscribe(CatalystNotification notification, ComputerSystem[] computers, SessionToken sessionToken)
        throws ConnectionException;

    /**
     * Gets a list of all VMs and Applications/Databases that are hosted on a given computer. 
     * @param notification Notification callback handler that receives the result.
     * @param computer A Computer System element for which we would like to get the hosted entities.
     * @param sessionToken Session token 
     * @throws ConnectionException
     */    
    void getHostedEntities(CatalystNotification notification, ComputerSystem computer, SessionToken sessionToken)
        throws ConnectionException;  

    /**
     * Unsubscribes from all computer system update and alert notifications.
     * @param sessionToken Session token that the client will need to use to de-register.
     * @throws ConnectionException
     */    
    void unsubscribe(SessionToken sessionToken)
        throws ConnectionException;    
    /**
     * Unsubscribes from all computer system update and alert notifications 
     * for a given computer system
     * @param sessionToken Session token that the client will need to use to de-register.
     * @param computer Computer system, for which client is de-registering for notifications.
     * @throws ConnectionException
     */    
    void unsubscribe(SessionToken sessionToken, ComputerSystem computer)
        throws ConnectionException;
    
    /**
     * Deregister all notifications for this client and close connection.
     * @param sessionToken Session token that the client will need to use to de-register.
     * @throws ConnectionException 
     *              Exception thrown if connection is lost.
     */    
    void close(SessionToken sessionToken) throws ConnectionException;
    /**
     * Unsubscribes from all updates and alert notifications for a given notification handler.
     * @param sessionToken Session token that the client will need to use to de-register.
     * @param handler Notification callback handler. This represents the client.
     * @throws ConnectionException
     */    
    void unsubscribe(SessionToken sessionToken, CatalystNotification handler)
         throws ConnectionException;

}
