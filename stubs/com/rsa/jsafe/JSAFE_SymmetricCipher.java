/*
 * Stand-in for RSA's JSAFE library: a symmetric cipher over javax.crypto. getInstance takes a JCE
 * transformation such as "AES/CBC/PKCS5Padding"; the device name is not used.
 */
package com.rsa.jsafe;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class JSAFE_SymmetricCipher {

	private final String transformation;
	private Cipher cipher;
	private byte[] iv;

	private JSAFE_SymmetricCipher(String transformation, Cipher cipher) {
		this.transformation = transformation;
		this.cipher = cipher;
	}

	public static JSAFE_SymmetricCipher getInstance(String transformation, String device)
			throws GeneralSecurityException {
		return new JSAFE_SymmetricCipher(transformation, Cipher.getInstance(transformation));
	}

	public void setIV(byte[] data, int offset, int length) {
		iv = new byte[length];
		System.arraycopy(data, offset, iv, 0, length);
	}

	public JSAFE_SecretKey getBlankKey() {
		return new JSAFE_SecretKey(transformation.split("/")[0]);
	}

	public void encryptInit(JSAFE_SecretKey key) throws GeneralSecurityException, JSAFE_InvalidKeyException {
		init(Cipher.ENCRYPT_MODE, key);
	}

	public void decryptInit(JSAFE_SecretKey key) throws GeneralSecurityException, JSAFE_InvalidKeyException {
		init(Cipher.DECRYPT_MODE, key);
	}

	private void init(int mode, JSAFE_SecretKey key) throws GeneralSecurityException, JSAFE_InvalidKeyException {
		if (cipher == null) {
			cipher = Cipher.getInstance(transformation);
		}
		if (iv == null) {
			cipher.init(mode, key.toSpec());
		} else {
			cipher.init(mode, key.toSpec(), new IvParameterSpec(iv));
		}
	}

	/** The exact length that encrypting inputLength bytes gives, padding included. */
	public int getOutputBufferSize(int inputLength) {
		return cipher.getOutputSize(inputLength);
	}

	public int encryptUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			throws GeneralSecurityException {
		return cipher.update(input, inputOffset, inputLength, output, outputOffset);
	}

	public int encryptFinal(byte[] output, int outputOffset) throws GeneralSecurityException {
		return cipher.doFinal(output, outputOffset);
	}

	public int decryptUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			throws GeneralSecurityException {
		return cipher.update(input, inputOffset, inputLength, output, outputOffset);
	}

	/** Throws on input whose length or padding is wrong, as text that was never encrypted is. */
	public int decryptFinal(byte[] output, int outputOffset) throws GeneralSecurityException {
		return cipher.doFinal(output, outputOffset);
	}

	/** Forgets the key and the IV; the next init starts afresh. */
	public void clearSensitiveData() {
		cipher = null;
		if (iv != null) {
			java.util.Arrays.fill(iv, (byte) 0);
			iv = null;
		}
	}
}
