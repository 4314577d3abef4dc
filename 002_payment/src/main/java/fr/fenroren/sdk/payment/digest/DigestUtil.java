/*
 * Hashes strings with java.security.MessageDigest and returns the digest as lowercase hexadecimal
 * text. digest does the work for a named algorithm, digestDefault passes the name held in
 * defaultAlgorithm, and hashString hands the text to MessageHasher. Both static strings are
 * produced by StringDecoder when the class is first loaded, before any method here runs.
 */
package fr.fenroren.sdk.payment.digest;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import android.os.Debug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


public class DigestUtil {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 7111;
    public static int charlie = 324;
    public static int delta = 3636;
    public static int echo = 1286;
    public static int foxtrot = 7909;
    public static int golf = 6214;
    public static int hotel = 929;
    public static int india = 7993;
    public static int juliet = 6844;
    public static int kilo = 3493;
    public static int lima = 6041;
    public static int mike = 7632;
    public static int november = 7566;
    public static int oscar = 5683;
    public static int papa = 6170;
    public static int quebec = 3584;
    public static int romeo = 188;
    public static int sierra = 5833;
    public static int tango = 5629;
    public static int uniform = 8169;
    public static int victor = 529;
    public static int whiskey = 2559;
    public static int xray = 2487;
    public static int yankee = 9897;
    public static int zulu = 3570;
    private static final String DECODED_TEXT = StringDecoder.decodeString(new byte[] {}, 3527);
    private static final String defaultAlgorithm = StringDecoder.decodeString(new byte[] {}, 15516);

    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }
    
    public static final String digestDefault(String str) {
        return digest(defaultAlgorithm, str);
    }

    public static final String hashString(String message) {
        return MessageHasher.hash(message);
    }

    /**
     * Returns null instead of throwing when the platform has no provider for the algorithm, so
     * callers must check the result. A null str fails at getBytes.
     */
    public static final String digest(String algorithm, String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // The text is hashed as bytes in the platform default charset, so the same string can hash
        // differently where that charset differs.
        md.update(str.getBytes());
        byte[] bytes = md.digest();

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so the byte -1 becomes 255 and
            // prints as ff instead of a negative hex value.
            int value = (bytes[i]) & 0xFF;

            String s = Integer.toHexString(value);
            // Pads single-digit values so every byte takes exactly two characters: 10 gives "a",
            // which is written as 0a.
            if (s.length() == 1) {
                hex.append('0');
            }
            hex.append(s);
        }
        return hex.toString();
    }
}
