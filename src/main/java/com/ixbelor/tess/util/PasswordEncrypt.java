package com.ixbelor.tess.util;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordEncrypt 
{
	/**
	 * Encrypt and decrypt share this IV and the key below, so changing either value makes all
	 * earlier ciphertext undecryptable. Both arrays are static and not final, so any change to
	 * them affects both methods.
	 */
	static byte[] rijndaelIv  = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	static byte[] rijndaelKey128  = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * Returns the encrypted equivalent of the decrypted byte array passed in.
	 * Ciphering algorithm is AES in CBC mode with ISO10126 padding and the key being a specific value
	 * 
	 * @param decryptedData Byte array of decrypted data 
	 * @param inputLength Number of bytes of decryptedData to encrypt
	 * @return Returns the encrypted equivalent of the above byte array
	 * **/
	public static byte[] encrypt(byte[] decryptedData, int inputLength) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
		// ENCRYPT
		Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");

		// Encrypt and decrypt must use the same IV for the first block to decrypt correctly.
		IvParameterSpec ivParameterSpec = new IvParameterSpec(rijndaelIv);

		AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("AES");
		algorithmParameters.init(ivParameterSpec);

		SecretKeySpec skeySpec = new SecretKeySpec(rijndaelKey128, "AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, algorithmParameters);
		// ISO10126 padding always adds 1 to 16 bytes, so output is inputLength rounded up to the
		// next multiple of 16: 20 bytes give 32, and 16 bytes also give 32. The padding bytes are
		// random, so encrypting the same data twice gives a different final block.
		return cipher.doFinal(decryptedData, 0, inputLength);
    } 
	
	/**
	 * Returns the decrypted equivalent of the encrypted byte array passed in.
	 * Ciphering algorithm is AES in CBC mode with ISO10126 padding and the key being a specific value
	 * 
	 * @param encryptedData Byte array of encrypted data 
	 * @param inputLength Number of bytes of encryptedData to decrypt
	 * @return Returns the decrypted equivalent of the encrypted array
	 * **/
	public static byte[] decrypt(byte[] encryptedData, int inputLength) throws NoSuchAlgorithmException,
	NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException,
	InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{

		// DECRYPT
		Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");

		IvParameterSpec ivParameterSpec = new IvParameterSpec(rijndaelIv);

		AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("AES");
		algorithmParameters.init(ivParameterSpec);

		SecretKeySpec secretKeySpec = new SecretKeySpec(rijndaelKey128, "AES");

		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, algorithmParameters);
		// inputLength must be a multiple of 16, or IllegalBlockSizeException is thrown.
		// BadPaddingException follows if the last byte is not a valid pad count. Only bytes 0 to
		// inputLength-1 are read.
		return cipher.doFinal(encryptedData, 0, inputLength);
    }
}
