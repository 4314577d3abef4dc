/*
 * Feeds sample JSON and XML server answers to the SDK's parsers, calling parse and then reading
 * getResult. Status, activation, counter and order answers with matching signatures yield filled
 * results. A payment answer with a non-matching signature throws DetailedException. An error
 * answer keeps its code without a check, and an empty string throws with a message. A 204 reply
 * reads as an empty body, and an application-check XML gives the codes that
 * UnsupportedVersionException recognises.
 */
package fr.fenroren.sdk.payment.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.fenroren.sdk.payment.background.http.parser.CounterResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.SecurityGuardResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.SignatureResponseParser;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.exception.UnsupportedVersionException;
import fr.fenroren.sdk.payment.http.HttpResponseData;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.verification.SecurityGuard;

/** The parsers on sample server answers; each signature is the SHA-256 (hex) of the signed fields. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	@Test
	public void signedAnswersAreReadAndForgedOnesRefused() throws Exception {
		StatusResponseParser status = new StatusResponseParser();
		status.parse("{\"status\":{\"value\":\"OK\",\"signature\":\"565339bc4d33d72817b583024112eb7f5cdf3e5eef0252d6ec1b9c9a94e12bb3\"}}");
		assertTrue(status.getResult().isSuccess());

		ActivationResponseParser activation = new ActivationResponseParser();
		// The activation's header is read as the product id and its body as the purchase id. Flag
		// 0 reads as not auto-confirming.
		activation.parse("{\"activation\":{\"header\":\"prod\",\"body\":\"buy\",\"count\":1,\"flag\":0,"
				+ "\"signature\":\"fbae6e753caa64f3e6283cca6031b75337c1355d29bc70afd7a4811eb287588b\"}}");
		assertEquals("prod", activation.getResult().getProductId());
		assertEquals("buy", activation.getResult().getPurchaseId());
		assertFalse(activation.getResult().isAutoConfirm());

		CounterResponseParser counter = new CounterResponseParser();
		counter.parse("{\"counter\":{\"label\":\"L\",\"code\":\"C\",\"count\":3,\"flag\":1,"
				+ "\"signature\":\"e803c9074c897e2ee4b2a56546064b5617c80de9474cd2c1d21b6271b08fa41e\"}}");
		// Flag 1 in the counter answer makes isFlagSet true.
		assertTrue(counter.getResult().isFlagSet());

		PaymentResponseParser payment = new PaymentResponseParser();
		// This signature differs only in its last hex digit from the one VerifierTest's
		// TimestampVerifier accepts for token "tok", so parsing is expected to fail.
		String forged = "{\"payment\":{\"token\":\"tok\",\"signature\":\"1a7674eb4ee78df7e1ac439a93c3fa8e3c945784d4dec9fd8e3011738b2f1d63\"}}";
		assertThrows(DetailedException.class, () -> payment.parse(forged));
	}

	@Test
	public void orderAnswerSignsItsOrdersAndItems() throws Exception {
		SignatureResponseParser parser = new SignatureResponseParser();
		// signed: header body, then label status separator suffix and each item's state token note
		parser.parse("{\"order\":{\"header\":\"H\",\"body\":\"B\",\"separator\":\"/\",\"suffix\":\"EUR\",\"items\":["
				+ "{\"label\":\"L\",\"status\":2,\"price\":1.5,\"fee\":0.99,\"items\":[{\"state\":0,\"token\":\"tk\",\"note\":\"n\"}]}],"
				+ "\"signature\":\"238573209569b58060a3f4aa4e276feb1946edbaa4e9be985b88fe01f9b43b1c\"}}");
		PaymentSignature order = parser.getResult();
		assertTrue(order.isValid());
		assertEquals("L", order.getFirstItemLabel());
		// The first item's amount comes from its fee, 0.99, not from its price of 1.5.
		assertEquals(0.99f, order.getFirstItemAmount(), 0);
		// The first item has status 2, and isFirstItemActive reports true for it.
		assertTrue(order.isFirstItemActive());
		// The nested item gives no maximum, which reads as -1.
		assertEquals(-1f, order.getFirstItem().getItems().get(0).getMaxValue(), 0);
	}

	@Test
	public void errorCodesEmptyBodiesAndOtherAnswers() throws Exception {
		// an error answer is kept without a signature check
		StatusResponseParser status = new StatusResponseParser();
		// The answer holds only errorCode 28 and no signature, yet the code is read and isSuccess
		// is false.
		status.parse("{\"status\":{\"errorCode\":28}}");
		assertEquals(28, status.getResult().getErrorCode());
		assertFalse(status.getResult().isSuccess());

		// refused with its description
		assertNotNull(assertThrows(DetailedException.class, () -> new StatusResponseParser().parse("")).getMessage());
		// a reply without a body (no content) keeps its status and reads as empty
		HttpResponseData noContent = new HttpResponseData(204, new Header[0], null, null);
		// A 204 reply built with a null body still keeps its status code after readBody, and its
		// body comes back as a zero-length array.
		noContent.readBody();
		assertEquals(204, noContent.getStatusCode());
		assertEquals(0, noContent.getBody().length);
		PaymentResponseParser other = new PaymentResponseParser();
		// A status answer has no payment object, so PaymentResponseParser leaves its result null
		// rather than throwing.
		other.parse("{\"status\":{\"value\":\"OK\"}}");
		assertNull(other.getResult());
	}

	@Test
	public void applicationCheckXmlGivesTheCodesTheVersionCheckReads() throws Exception {
		SecurityGuardResponseParser parser = new SecurityGuardResponseParser();
		// The XML's action is 0, its status 404 and its body "Update needed". No element feeds the
		// second value, which reads as -1.
		parser.parse("<app><action>0</action><status>404</status><body>Update needed</body></app>".getBytes("UTF-8"));
		SecurityGuard check = parser.getResult();
		assertEquals(0, check.getFirst());
		assertEquals(-1, check.getSecond());
		assertEquals(404, check.getThird());
		assertEquals("Update needed", check.getName());
		// PaymentClient.initialize takes the error code, else the status, else the action: 404 refuses the version
		assertTrue(UnsupportedVersionException.isKnownCode(check.getThird()));
		// Action 0 is not a code UnsupportedVersionException recognises, while status 404 is.
		assertFalse(UnsupportedVersionException.isKnownCode(check.getFirst()));
	}
}
