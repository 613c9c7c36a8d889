/*
 * Stand-in for RSA's JSAFE library: the exception a key with unusable key data raises.
 */
package com.rsa.jsafe;

public class JSAFE_InvalidKeyException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSAFE_InvalidKeyException(String message) {
		super(message);
	}
}
