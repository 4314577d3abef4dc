package fr.fenroren.sdk.payment.util;

import java.io.IOException;

/** Standard Base64 (RFC 4648) for DesCipher and Base64OutputStream. */
public class Base64 {

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	private static final byte WHITESPACE = -5;

	private static final byte INVALID = -9;

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) throws IOException {
		try {
			return java.util.Base64.getDecoder().decode(data.trim());
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Value of each 7-bit character: its 6 bits for the alphabet, -1 for the padding '=', -5 for
	 * whitespace and -9 for anything else.
	 */
	public static byte[] createAlphabet(int options) {
		byte[] values = new byte[128];
		java.util.Arrays.fill(values, INVALID);
		for (int i = 0; i < ALPHABET.length; i++) {
			values[ALPHABET[i]] = (byte) i;
		}
		values['='] = -1;
		values[' '] = values['\t'] = values['\n'] = values['\r'] = WHITESPACE;
		return values;
	}

	// encodes the first count (1 to 3) bytes of in as four characters into out, padded with '='
	public static byte[] encodeGroup(byte[] out, byte[] in, int count, int options) {
		int bits = (in[0] & 0xff) << 16 | (count > 1 ? (in[1] & 0xff) << 8 : 0) | (count > 2 ? in[2] & 0xff : 0);
		out[0] = ALPHABET[bits >>> 18];
		out[1] = ALPHABET[(bits >>> 12) & 0x3f];
		out[2] = count > 1 ? ALPHABET[(bits >>> 6) & 0x3f] : (byte) '=';
		out[3] = count > 2 ? ALPHABET[bits & 0x3f] : (byte) '=';
		return out;
	}

	// decodes the four characters at source[srcOffset] into dest[destOffset]; returns the bytes written
	public static int decodeBlock(byte[] source, int srcOffset, byte[] dest, int destOffset, int options) {
		byte[] values = createAlphabet(options);
		int bits = 0;
		int chars = 0;
		for (int i = 0; i < 4; i++) {
			byte value = values[source[srcOffset + i] & 0x7f];
			if (value >= 0) {
				bits |= value << (18 - 6 * i);
				chars++;
			}
		}
		int count = chars - 1;
		for (int i = 0; i < count; i++) {
			dest[destOffset + i] = (byte) (bits >>> (16 - 8 * i));
		}
		return count;
	}
}
