/*
 * Stand-in for the messaging framework's IMessageService (the framework is not served by any
 * registry): the marker of a service offered over the framework.
 */
package com.dorratra.isengard.messageprimitives.service;

public interface IMessageService {
}
