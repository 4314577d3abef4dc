package fr.fenroren.sdk.payment.digest;

import fr.fenroren.sdk.payment.security.Digests;

/** Hash of a message (the product tokens ApiClient stamps), the same digest the verifiers use. */
public class MessageHasher {

	public static String hash(String message) {
		return Digests.digest(message);
	}
}
