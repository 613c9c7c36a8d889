/*
 * Stand-in for the messaging framework's IMessageService: the marker of a service offered over the
 * framework.
 */
package com.dorratra.isengard.messageprimitives.service;

public interface IMessageService {
}
