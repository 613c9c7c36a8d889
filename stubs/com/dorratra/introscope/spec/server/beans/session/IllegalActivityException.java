/*
 * Stand-in for the server beans' IllegalActivityException: the session may not do what it asked.
 */
package com.dorratra.introscope.spec.server.beans.session;

public class IllegalActivityException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalActivityException(String message) {
		super(message);
	}
}
