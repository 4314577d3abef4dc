package fr.fenroren.sdk.payment.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.fenroren.sdk.payment.digest.DigestUtil;
import fr.fenroren.sdk.payment.digest.MessageHasher;
import fr.fenroren.sdk.payment.security.Digests;

/** The digest the verifiers compare with the server's signature, on known inputs. */
@RunWith(RobolectricTestRunner.class)
public class VerifierTest {

	private static final String SHA_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

	@Test
	public void digestIsLowerCaseHexSha256() {
		assertEquals(SHA_ABC, Digests.digest("abc"));
		assertEquals(SHA_ABC, MessageHasher.hash("abc"));
		assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", DigestUtil.digest("SHA-256", ""));
		// the default algorithm's name is a hidden string (empty): no such digest
		assertNull(DigestUtil.digestDefault("abc"));
	}

	@Test
	public void verifiersSignTheirFieldsOrTheErrorCode() {
		FieldVerifier field = new FieldVerifier();
		field.setHeader("p1");
		field.setBody("b");
		field.setCount(2);
		// no flag: left out of the signed text
		assertTrue(field.verify("1425e5708e8432ae77ac0d57b26dec023b6920fb2b8d95b70cd60ba41f78f3cc"));
		field.setFlag(1);
		assertTrue(field.verify("12ebbc99c2bea9e80bc79d554e7b97f60a12f0647e2ae872f74387505e8d7035"));
		// an error answer signs its (empty, hidden) prefix and the code
		field.setCode(5);
		assertTrue(field.verify("ef2d127de37b942baad06145e54b0c619a1f22327b2ebbcfbec78f5564afe39d"));

		// a text answer with an error code signs its value and the code
		TextVerifier text = new TextVerifier();
		text.setValue("ok");
		text.setCode(7);
		assertTrue(text.verify("091a567eef8a8fbeee39c1cbbdb2d97ea30d03641a1fe8f8e81f88c6f21d3f32"));
		assertFalse(text.verify("7902699be42c8a8e46fbbb4501726517e86b22c56a189f7625a6da49081b2451"));

		TimestampVerifier timestamp = new TimestampVerifier();
		timestamp.setToken("tok");
		assertTrue(timestamp.verify("1a7674eb4ee78df7e1ac439a93c3fa8e3c945784d4dec9fd8e3011738b2f1d62"));
		assertEquals(0, timestamp.getDateMillis());
	}
}
