/*
 * Stand-in for the server beans' IllegalSessionException: the session token is not, or no longer,
 * valid.
 */
package com.dorratra.introscope.spec.server.beans.session;

public class IllegalSessionException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalSessionException(String message) {
		super(message);
	}
}
