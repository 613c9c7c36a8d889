/*
 * Stand-in for RSA's JSAFE library: a secret key of the cipher's algorithm, whose key data is set
 * by the caller.
 */
package com.rsa.jsafe;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public class JSAFE_SecretKey {

	private final String algorithm;
	private byte[] keyData;

	JSAFE_SecretKey(String algorithm) {
		this.algorithm = algorithm;
	}

	/** Takes the first array as the key bytes; AES accepts 16, 24 or 32 of them. */
	public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
		if (data == null || data.length == 0 || data[0] == null
				|| (data[0].length != 16 && data[0].length != 24 && data[0].length != 32)) {
			throw new JSAFE_InvalidKeyException("Invalid " + algorithm + " key data");
		}
		keyData = data[0].clone();
	}

	SecretKeySpec toSpec() throws JSAFE_InvalidKeyException {
		if (keyData == null) {
			throw new JSAFE_InvalidKeyException("Key data not set");
		}
		return new SecretKeySpec(keyData, algorithm);
	}

	public void clearSensitiveData() {
		if (keyData != null) {
			Arrays.fill(keyData, (byte) 0);
			keyData = null;
		}
	}
}
