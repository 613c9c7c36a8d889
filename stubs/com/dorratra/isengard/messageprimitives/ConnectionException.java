/*
 * Stand-in for the messaging framework's ConnectionException: raised when the connection to the
 * other side of a callback is lost.
 */
package com.dorratra.isengard.messageprimitives;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
