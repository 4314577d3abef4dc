package fr.fenroren.sdk.payment.security;

import fr.fenroren.sdk.payment.digest.DigestUtil;

/** Digest the verifiers compare with the signature the server sent: SHA-256 in lower-case hex. */
public class Digests {

	public static String digest(String message) {
		return DigestUtil.digest("SHA-256", message);
	}
}
