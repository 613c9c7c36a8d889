package com.ixbelor.tess.util;

import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.ixbelor.common.exceptions.TsRuntimeException;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * EncryptUtil - Simple class for handling passwords. For encryption this uses
 * RSA's JSAFE encryption library (AES) as well as the JCE AES cipher.
 * 
 * 
 */
public class EncryptUtil
{
  // Rijndael key/iv set.
  static byte[] iv =
  { 0x32, 0x61, (byte)0xEF, 0x64, 0x46, (byte)0x9F, (byte)0xE9, 0x13,
      0x5B, 0x22, 0x6C, (byte)0x99, (byte)0xBE, 0x15, (byte)0xD8, 0x69 };
  // The key comes from the system property tess.encrypt.key (32 hex digits) when it is set.
  static byte[] key = keySetting("tess.encrypt.key", new byte[]
  { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00 });

  // Rijndael security system constants
  private static final String kstEncrypt1Parameters = "AES/CBC/PKCS5Padding";

  /**
   * Decrypt a Base64 encoded password to plain text
   * 
   * @param encryptedPassword
   *          The Base64 encoded ciphertext password to decrypt
   * @return The plaintext password as a String
   */
  public static String decryptPassword(String encryptedPassword)
      throws TsRuntimeException
  {
    // base 64 decode
    byte[] encryptedPasswordBytes =
        Base64.decodeBase64(encryptedPassword.getBytes());

    // decrypt to byte array
    byte[] decryptedPasswordBytes = decryptPassword(encryptedPasswordBytes);

    // return the password as a string
    return new String(decryptedPasswordBytes).trim();
  }

  /**
   * Encrypt a plaintext password to Base64 ciphertext
   * 
   * @param plainTextPassword
   *          The plain text password to encrypt
   * @return The Base64 encoded encrypted text
   */
  public static String encryptPassword(String plainTextPassword)
      throws TsRuntimeException
  {
    // A null password is encrypted as the empty string, so it decrypts to "" rather than null.
    if (plainTextPassword == null) plainTextPassword = "";

    // encrypt password
    byte[] encryptedPasswordBytes = encryptPassword(plainTextPassword.getBytes());

    // base 64 encode password
    return new String(Base64.encodeBase64(encryptedPasswordBytes)).trim();
  }

  /**
   * Decrypt an encrypted password byte array to plain text bytes
   * 
   * @param encryptedPasswordBytes
   *          The encrypted password
   * @return The decrypted password bytes
   */
  public static byte[] decryptPassword(byte[] encryptedPasswordBytes)
      throws TsRuntimeException
  {
    // Declared outside the try so the finally block can clear whatever was allocated before a
    // failure.
    JSAFE_SymmetricCipher decryptor = null;
    JSAFE_SecretKey secretKey = null;
    byte[] decryptedPasswordBytes = null;

    try
    {
      // allocate cipher
      decryptor = getDecryptor();
      // getDecryptor() returns null instead of throwing, so the failure is raised here.
      if (decryptor == null)
        throw new TsRuntimeException("Can't allocate decryptor");

      // initialize the decryptor
      decryptor.setIV(iv, 0, iv.length);
      // Both JSAFE password methods use the class iv and key, so only a process with the same
      // tess.encrypt.key setting can decrypt what encryptPassword wrote.
      secretKey = initSecretKey(decryptor.getBlankKey());
      decryptor.decryptInit(secretKey);

      // hook buffers together and decrypt password
      decryptedPasswordBytes = new byte[encryptedPasswordBytes.length];
      // The buffer has the ciphertext length and padding is removed, so bytes past outputLength
      // stay zero. A 5-byte password in 16 bytes of ciphertext leaves 11 zero bytes. The String
      // overload's trim() drops them, along with any leading or trailing spaces and control
      // characters of the password.
      int outputLength =
          decryptor.decryptUpdate(encryptedPasswordBytes, 0,
              encryptedPasswordBytes.length, decryptedPasswordBytes, 0);
      outputLength +=
          decryptor.decryptFinal(decryptedPasswordBytes, outputLength);
    }
    catch (Exception ex)
    {
      // Any exception from the cipher reaches the caller wrapped in TsRuntimeException.
      throw new TsRuntimeException(ex);
    }
    finally
    {
      // Foil memory attack
      if (secretKey != null) secretKey.clearSensitiveData();
      if (decryptor != null) decryptor.clearSensitiveData();
    }

    return decryptedPasswordBytes;
  }

  /**
   * Encrypt a given plain text byte array password
   * 
   * @param passwordBytes
   *          Plain text password to encrypt
   * @return Array of encrypted password bytes
   */
  public static byte[] encryptPassword(byte[] passwordBytes)
      throws TsRuntimeException
  {
    JSAFE_SymmetricCipher encryptor = null;
    JSAFE_SecretKey secretKey = null;
    byte[] encryptedPasswordBytes = null;
    try
    {
      // allocate and initialize cipher
      encryptor = getEncryptor();
      if (encryptor == null)
        throw new TsRuntimeException("Can't allocate encryptor");

      // initialize the encryptor
      encryptor.setIV(iv, 0, iv.length);
      secretKey = initSecretKey(encryptor.getBlankKey());
      encryptor.encryptInit(secretKey);

      // hook buffers together and encrypt password
      encryptedPasswordBytes =
          new byte[encryptor.getOutputBufferSize(passwordBytes.length)];
      // PKCS5 padding always adds 1 to 16 bytes: 5 bytes encrypt to 16, and 16 bytes to 32.
      int outputLength =
          encryptor.encryptUpdate(passwordBytes, 0, passwordBytes.length,
              encryptedPasswordBytes, 0);
      outputLength +=
          encryptor.encryptFinal(encryptedPasswordBytes, outputLength);

      // Foil memory attack
      secretKey.clearSensitiveData();
      encryptor.clearSensitiveData();
    }
    catch (Exception ex)
    {
      throw new TsRuntimeException(ex);
    }
    finally
    {
      if (secretKey != null) secretKey.clearSensitiveData();
      if (encryptor != null) encryptor.clearSensitiveData();
    }
    return encryptedPasswordBytes;
  }

  /**
   * Decrypt a Base64 encoded ciphertext and return the resulting plain text
   * as a String
   * 
   * @param decryptor
   *          The JSAFE Decryptor cipher
   * @param encryptedText
   *          The Base64 encoded ciphertext to decrypt
   * @return A string containing the decrypted plaintext
   */
  public static String decryptText(JSAFE_SymmetricCipher decryptor,
      String encryptedText) throws TsRuntimeException
  {
    // base 64 decode
    byte[] encryptedTextBytes =
        Base64.decodeBase64(encryptedText.getBytes());

    // decrypt to byte array
    byte[] decryptedTextBytes =
        decryptText(decryptor, encryptedTextBytes);

    // return the text as a string
    return new String(decryptedTextBytes).trim();
  }

  /**
   * Encrypt a given plain text String and return the result as a Base64 encoded
   * string
   * 
   * @param encryptor
   *          The JSAFE Encryptor cipher
   * @param plainText
   *          The plaintext String to encrypt
   * @return A Base64 encoded string containing the ciphertext
   */
  public static String encryptText(JSAFE_SymmetricCipher encryptor,
      String plainText) throws TsRuntimeException
  {
    // A null text is encrypted as the empty string.
    if (plainText == null) plainText = "";

    // encrypt text
    byte[] encryptedTextBytes =
        encryptText(encryptor, plainText.getBytes());

    // base 64 encode text
    return new String(Base64.encodeBase64(encryptedTextBytes)).trim();
  }

  /**
   * Decrypt a given byte array of ciphertext text and return the result as a
   * byte array
   * 
   * @param decryptor
   *          The JSAFE Decryptor cipher
   * @param encryptedTextBytes
   *          Ciphertext text to decrypt
   * @return Byte array of decrypted data
   */
  public static byte[] decryptText(JSAFE_SymmetricCipher decryptor,
      byte[] encryptedTextBytes) throws TsRuntimeException
  {
    // The caller's cipher gets this class's iv and key, and clearSensitiveData is called on it
    // before returning. A null cipher surfaces as TsRuntimeException wrapping
    // NullPointerException.
    JSAFE_SecretKey secretKey = null;
    byte[] decryptedTextBytes = null;

    try
    {
      // initialize the decryptor
      decryptor.setIV(iv, 0, iv.length);
      secretKey = initSecretKey(decryptor.getBlankKey());
      decryptor.decryptInit(secretKey);

      // hook buffers together and decrypt text
      decryptedTextBytes = new byte[encryptedTextBytes.length];
      // As in decryptPassword, bytes past outputLength stay zero, and the String overload trims
      // them.
      int outputLength =
          decryptor.decryptUpdate(encryptedTextBytes, 0,
              encryptedTextBytes.length, decryptedTextBytes, 0);
      outputLength +=
          decryptor.decryptFinal(decryptedTextBytes, outputLength);
    }
    catch (Exception ex)
    {
      throw new TsRuntimeException(ex);
    }
    finally
    {
      // Foil memory attack
      if (secretKey != null) secretKey.clearSensitiveData();
      if (decryptor != null) decryptor.clearSensitiveData();
    }

    return decryptedTextBytes;
  }

  /**
   * Encrypt a given byte array of plain text and return the result as a byte
   * array
   * 
   * @param encryptor
   *          The JSAFE Encryptor cipher
   * @param textBytes
   *          Plain text to encrypt
   * @return Array of encrypted bytes
   */
  public static byte[] encryptText(JSAFE_SymmetricCipher encryptor,
      byte[] textBytes) throws TsRuntimeException
  {
    JSAFE_SecretKey secretKey = null;
    byte[] encryptedTextBytes = null;
    try
    {
      // initialize the encryptor
      encryptor.setIV(iv, 0, iv.length);
      secretKey = initSecretKey(encryptor.getBlankKey());
      encryptor.encryptInit(secretKey);

      // hook buffers together and encrypt text
      encryptedTextBytes =
          new byte[encryptor.getOutputBufferSize(textBytes.length)];
      int outputLength =
          encryptor.encryptUpdate(textBytes, 0, textBytes.length,
              encryptedTextBytes, 0);
      outputLength +=
          encryptor.encryptFinal(encryptedTextBytes, outputLength);
    }
    catch (Exception ex)
    {
      throw new TsRuntimeException(ex);
    }
    finally
    {
      // Foil memory attack
      if (secretKey != null) secretKey.clearSensitiveData();
      if (encryptor != null) encryptor.clearSensitiveData();
    }
    return encryptedTextBytes;
  }

  public static JSAFE_SymmetricCipher getDecryptor()
  {
    JSAFE_SymmetricCipher decryptor = null;
    // allocate cipher
    try
    {
      // Returns null on failure; callers must check, as decryptPassword and encryptPassword do.
      decryptor =
          JSAFE_SymmetricCipher.getInstance(kstEncrypt1Parameters, "Java");
    }
    catch (Exception ex)
    {
      System.console().format("Can't allocate decryptor: %s", ex.toString());
    }

    return decryptor;
  }

  public static JSAFE_SymmetricCipher getEncryptor()
  {
    JSAFE_SymmetricCipher encryptor = null;
    try
    {
      encryptor =
          JSAFE_SymmetricCipher.getInstance(kstEncrypt1Parameters, "Java");
    }
    catch (Exception ex)
    {
      System.console().format("Can't allocate encryptor: %s", ex.toString());
    }
    return encryptor;
  }

  private static JSAFE_SecretKey initSecretKey(JSAFE_SecretKey secretKey)
      throws JSAFE_InvalidKeyException
  {
    // setKeyData takes an array of byte arrays; its single entry is the shared key array itself.
    byte[][] keyData = new byte[1][1];
    keyData[0] = key;

    secretKey.setKeyData(keyData);

    return secretKey;
  }

  /**
   * Used only by encrypt and decrypt; the JSAFE methods use iv and key instead.
   */
  private final static byte[] shdRijndaelIv =
  { 0x12, (byte)0xAE, (byte)0x99, (byte)0xED, 0x21, (byte)0x99, 0x78,
      0x3C, (byte)0x92, (byte)0x83, (byte)0xFD, 0x5B, (byte)0xD3,
      0x4E, (byte)0xF8, (byte)0xD3 };

  // The key comes from the system property tess.encrypt.textKey (32 hex digits) when it is set.
  private final static byte[] shdRijndaelKey128 = keySetting("tess.encrypt.textKey", new byte[]
  { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00  });

  /**
   * A set property wins over the built-in array. Invalid hex, such as an odd digit count, throws
   * TsRuntimeException during class initialization, so the class fails to load. Length is not
   * checked here: 32 digits give a 16-byte AES-128 key, and the other AES key lengths need 48 or
   * 64 digits.
   */
  private static byte[] keySetting(String property, byte[] builtIn)
  {
    String hex = System.getProperty(property);
    try
    {
      return hex == null ? builtIn : Hex.decodeHex(hex);
    }
    catch (DecoderException ex)
    {
      throw new TsRuntimeException(ex);
    }
  }

  public static String decrypt(String textToDecrypt)
  {
    String decryptedStr = "";

    try
    {
      // base 64 decode
      Base64 decoder = new Base64();
      // Base64 text is pure ASCII, so US-ASCII loses nothing.
      byte[] cipherText =
          decoder.decode(textToDecrypt.getBytes("US-ASCII"));

      // This JCE pair converts text as UTF-8 in both directions, while the JSAFE methods use the
      // platform default charset.
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivParameterSpec = new IvParameterSpec(shdRijndaelIv);

      // Wrap the fixed initialization vector in AES parameters.
      AlgorithmParameters algorithmParameters =
          AlgorithmParameters.getInstance("AES");
      algorithmParameters.init(ivParameterSpec);

      // Create a SecretKeySpec from the symmetric key.
      SecretKeySpec skeySpec =
          new SecretKeySpec(shdRijndaelKey128, "AES");

      // Initialize the cipher to decrypt encrypted text with the
      // secret key and the initialization vector.
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, algorithmParameters);

      // Decrypt.
      byte[] plainText = cipher.doFinal(cipherText, 0, cipherText.length);
      // doFinal returns exactly the plaintext, so unlike decryptPassword no trim is needed and
      // spaces survive.
      decryptedStr = new String(plainText, "UTF-8");
    }
    catch (Exception ex)
    {
      // Decryption failures throw, while encrypt reports failure by returning an empty string.
      throw new TsRuntimeException(ex);
    }
    return decryptedStr;
  }

  public static String encrypt(String textToEncrypt)
  {
    String encryptedStr = "";

    try
    {

      // Convert a plain text string to bytes.
      byte[] plainText = textToEncrypt.getBytes("UTF-8");

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivParameterSpec = new IvParameterSpec(shdRijndaelIv);

      // Wrap the fixed initialization vector in AES parameters.
      AlgorithmParameters algorithmParameters =
          AlgorithmParameters.getInstance("AES");
      algorithmParameters.init(ivParameterSpec);

      // Create a SecretKeySpec from the symmetric key.
      SecretKeySpec skeySpec =
          new SecretKeySpec(shdRijndaelKey128, "AES");

      // Initialize the cipher to encrypt the plain text with the
      // secret key and the initialization vector.
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, algorithmParameters);

      // Encrypt.
      byte[] cipherText = cipher.doFinal(plainText, 0, plainText.length);

      // base 64 encode the password
      Base64 encoder = new Base64();

      // base 64 encode password
      byte[] encodedBytes = encoder.encode(cipherText);
      encryptedStr = new String(encodedBytes);
    }
    catch (Exception ex)
    {
      System.console().format(
          "Exception occurred while encrypting the password: %s",
          ex.toString());
    }
    // A successful result has at least 24 characters, since even empty input pads to 16 bytes. An
    // empty result here therefore means failure, including a null argument.
    return encryptedStr;
  }

}
