/*
 * Stand-in for the server beans' SessionToken: the token of a client's session with the server.
 */
package com.dorratra.introscope.spec.server.beans.session;

import java.io.Serializable;

public class SessionToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String token;

	public SessionToken(String token) {
		this.token = token;
	}

	@Override
	public int hashCode() {
		return token == null ? 0 : token.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof SessionToken) && java.util.Objects.equals(token, ((SessionToken) obj).token);
	}

	@Override
	public String toString() {
		return "SessionToken[" + token + "]";
	}
}
