package fr.fenroren.sdk.payment.util;

import android.os.Debug;

import java.io.IOException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import fr.fenroren.sdk.payment.crypto.StringDecoder;

/**
 * The Class DesCipher. This Class is used to cipher and decipher strings.
 */
public class DesCipher {

	/** Public values not read by this class. */
	public static int[] checkValues = {};
	public static int checkValue1 = 6619;
	public static int checkValue2 = 460;
	public static int checkValue3 = 2579;
	public static int checkValue4 = 1388;
	public static int checkValue5 = 6628;
	public static int checkValue6 = 2830;
	public static int checkValue7 = 7997;
	public static int checkValue8 = 4046;
	public static int checkValue9 = 9017;
	public static int checkValue10 = 6780;
	public static int checkValue11 = 8333;
	public static int checkValue12 = 1498;
	public static int checkValue13 = 2339;
	public static int checkValue14 = 8006;
	public static int checkValue15 = 6382;
	public static int checkValue16 = 9781;
	public static int checkValue17 = 3951;
	public static int checkValue18 = 5294;
	public static int checkValue19 = 7416;
	public static int checkValue20 = 4451;
	public static int checkValue21 = 8574;
	public static int checkValue22 = 8340;
	public static int checkValue23 = 5179;
	public static int checkValue24 = 9038;
	public static int checkValue25 = 4293;

	/** The default algorithm. */
	public static final String defaultAlgorithm = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[] {}, 1388);

	/** The Constant keyString. */
	private static final String keyString = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[] {}, 21728);

	/** The Constant charsetName. */
	private static final String charsetName = StringDecoder.decodeString(new byte[] {}, 15396);

	/** The algorithm. */
	private String algorithm = defaultAlgorithm;

	/** The key bytes. */
	byte keyBytes[];

	/** The key spec. */
	private KeySpec keySpec;

	/** The key factory. */
	private SecretKeyFactory keyFactory;

	/** The cipher. */
	private Cipher cipher;

	/** The secret key. */
	SecretKey secretKey;

	/**
	 * Returns 3 when a debugger is attached, 2 otherwise.
	 *
	 * @return the debugger state
	 */
	public static int debuggerState() {
		return Debug.isDebuggerConnected() ? 3 : 2;
	}

	/**
	 * Instantiates a new des cipher.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public DesCipher() throws Exception {

		// Initialize all the objects needed for the encryption/decryption
		keyBytes = keyString.getBytes(charsetName);
		keySpec = new DESKeySpec(keyBytes);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		cipher = Cipher.getInstance(algorithm);

		// Initialize the key
		secretKey = keyFactory.generateSecret(keySpec);

	}

	/**
	 * Encrypt.
	 *
	 * @param unencrypted
	 *            the unencrypted
	 * @return the string
	 */
	public String encrypt(String unencrypted) {

		String encrypted = null;
		try {

			// Init the cipher in encryption mode
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			// Encode the string into bytes
			byte[] unencryptedByteArray = unencrypted.getBytes(charsetName);

			// Encrypt
			byte[] encryptedBytes = cipher.doFinal(unencryptedByteArray);

			// Encode bytes to base64 to get a string
			encrypted = Base64.encode(encryptedBytes);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Decrypt.
	 *
	 * @param encrypted
	 *            the encrypted
	 * @return the string
	 */
	public String decrypt(String encrypted) {

		String decrypted = null;
		try {

			// Init the cipher in decryption mode
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			// Decode base64 to get bytes
			byte[] encryptedBytes = stripWhitespaceAndDecode(encrypted);

			// Decrypt
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			// Decode the bytes with the charset they were encoded with
			decrypted = new String(decryptedBytes, charsetName);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * Bytes to string.
	 *
	 * @param b
	 *            the b
	 * @return the string
	 */
	private static String bytesToString(byte[] b) {

		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			stringBuffer.append((char) b[i]);
		}
		return stringBuffer.toString();
	}

	/**
	 * Decode the base64.
	 *
	 * @param s
	 *            the s
	 * @return the byte[]
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static byte[] stripWhitespaceAndDecode(String s) throws IOException {

		// Remove whitespace
		char[] c = new char[s.length()];
		int cIndex = 0;
		for (int i = 0; i < s.length(); i++) {
			char current = s.charAt(i);
			if (current != ' ' && current != '\r' && current != '\n' && current != '\t') {
				c[cIndex++] = current;
			}
		}

		// Decode
		return Base64.decode(new String(c, 0, cIndex));

	}

}
