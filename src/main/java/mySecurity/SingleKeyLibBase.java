package mySecurity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import java.util.Base64;
import java.nio.charset.StandardCharsets;


/**
 * To store passwords. Encryption is not thread safe because a single shared Cipher is used
 *
 */
public class SingleKeyLibBase {
	private static Logger logger = Logger.getLogger(SingleKeyLibBase.class.getName());

	private static String storedPwd = null;
	private final static String argsEncyptionPassword = "argsEncyptionPassword";

	// 8-byte Salt
	private static final byte[] salt = {
	        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04,
	        (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08
	};

	// Iteration count
	public static final int count = 20;

	public static final String algorithm="PBEWithMD5AndDES";

	// Parameter spec
	public static final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, count);

	private static SecretKeyFactory secretKeyFactory;
	private static Cipher cipher;
	static {
		try
		{
			secretKeyFactory=SecretKeyFactory.getInstance(algorithm);
			cipher = Cipher.getInstance(algorithm);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void setStoredPwd(String pwd)
	{
		storedPwd=pwd;
	}

	/**
	 * Generate SecretKey using the supplied password
	 * @param password
	 * @return
	 * @throws InvalidKeySpecException
	 */
	public static SecretKey genSecretKey(char[] password) throws InvalidKeySpecException
	{
		// Create a PBE key
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
		SecretKey pbeKey = secretKeyFactory.generateSecret(pbeKeySpec);
		return pbeKey;
	}

	public static byte[] encrypt(char[] password, byte[] data) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		SecretKey pbeKey = genSecretKey(password);

		// Initialize PBE Cipher
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

		// Encrypt the cleartext
		byte[] ciphertext = cipher.doFinal(data);
		return ciphertext;
	}

	public static byte[] encrypt(char[] password, String data) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		return encrypt(password, data.getBytes());
	}

	public static synchronized byte[] decrypt(char[] password, byte[] data) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		SecretKey pbeKey = genSecretKey(password);

		// Initialize PBE Cipher
		cipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);

		// Decrypt the ciphertext
		byte[] cleartext = cipher.doFinal(data);
		return cleartext;
	}

	/**
	 * Decrypt the specified string, holding one char per ciphertext byte as
	 * new String(ciphertext, StandardCharsets.ISO_8859_1) gives
	 * @param password
	 * @param data
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(char[] password, String data) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		return decrypt(password, data.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Encrypt stringData using password and transform it in base 64
	 * @param password
	 * @param stringData
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public static String encryptToString64(String password, String stringData) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException
	{
		String ciphertext64 = null;
		if (stringData != null)
		{
			byte[] data = stringData.getBytes();
			byte[] ciphertext = encrypt(password.toCharArray(), data);
			Base64.Encoder b64Encoder = Base64.getMimeEncoder();
			ciphertext64 = b64Encoder.encodeToString(ciphertext);
		}
		return ciphertext64;
	}

	/**
	 * Encrypt a string using the last password used with setStoredPwd
	 * @param stringData
	 * @return
	 * @throws Exception
	 */
	public static String encryptToString64(String stringData) throws Exception
	{
		if (storedPwd == null)
		{
			throw new ENullStoredPasswordException();
		}

		return encryptToString64(storedPwd, stringData);
	}

	/**
	 * Decrypt a string that has been encrypted using encryptToString64(String, String) using the
	 * specified password
	 * @param password
	 * @param stringData64
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public static String decrypt64ToString(String password, String stringData64) throws
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        NoSuchPaddingException, InvalidKeyException,
	        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException
	{
		String result = null;
		if (stringData64 != null)
		{
			Base64.Decoder b64Decoder = Base64.getMimeDecoder();
			byte[] data = b64Decoder.decode(stringData64);
			byte[] cleartext = decrypt(password.toCharArray(), data);
			result = new String(cleartext);
		}
		return result;
	}

	public static String[] decrypt64ArrayToString(String password, String[] stringData64) throws Exception
	{
		String[] result = new String[stringData64.length];
		for (int i = 0; i < stringData64.length; i++)
		{
			result[i] = SingleKeyLibBase.decrypt64ToString(password, stringData64[i]);
		}

		return result;
	}

	/**
	 * Decrypt a string that has been encrypted using encryptToString64(String) using the last used
	 * password
	 * @param stringData64
	 * @return
	 * @throws Exception
	 */
	public static String decrypt64ToString(String stringData64) throws Exception
	{
		if (storedPwd == null)
		{
			throw new ENullStoredPasswordException();
		}

		return decrypt64ToString(storedPwd, stringData64);
	}

	public static void test3()
	{
		try
		{

			String spassword = "mypwd";
			char[] cpassword = spassword.toCharArray();
			String originalText = "Troia bestia sei un cazzone";
			System.out.println("Original text: " + originalText);
			byte[] cleartext = originalText.getBytes();
			byte[] ciphertext = encrypt(cpassword, cleartext);
			System.out.println("Encrypted text: " + new String(ciphertext));
			Base64.Encoder b64 = Base64.getMimeEncoder();
			String b64encrypted = b64.encodeToString(ciphertext);
			System.out.println("Encrypted text b64: " + b64encrypted);
			Base64.Decoder b64dec = Base64.getMimeDecoder();
			byte[] b64decoded = b64dec.decode(b64encrypted);
			System.out.println("Encrypted text from b64 bakc to bytes: " + new String(b64decoded));
			byte[] decrypted = decrypt(cpassword, ciphertext);

			System.out.println("Decrypted text: " + new String(decrypted));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static String[] decryptArgsIfNeeded(String[] args) throws Exception
	{
		String[] decrypted = args;
		try
		{
			decrypted = SingleKeyLibBase.decrypt64ArrayToString(argsEncyptionPassword, args);
		}
		catch (IllegalBlockSizeException | BadPaddingException ex)
		{
			logger.fine("Unencrypted parameters");
		}
		return decrypted;
	}
}
