/*
 * Sends the SDK's HTTP requests to a server and turns the replies into result objects. Each public
 * fetch method builds a request (GET for the properties, server time and app info calls; a
 * form-encoded POST for the rest), runs it through HttpSender in a bounded retry loop, and turns
 * status 403 into AuthenticationException and other non-200 codes into an exception. After a good
 * reply, any session cookie is saved on a PaymentClient so that later requests carry it in their
 * Cookie header. POST bodies come from addFormEntity, which signs a set of fields chosen by
 * request type with DigestUtil. Reply bodies go to a JSON or XML parser, and the parser's
 * getResult is returned. The session token is the state these calls share: a reply may replace it,
 * and each request builder reads it.
 */
package fr.fenroren.sdk.payment.http;

import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.http.parser.ActivationResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.CounterResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.DateHashResponseParser;
import fr.fenroren.sdk.payment.http.parser.PaymentResponseParser;
import fr.fenroren.sdk.payment.http.parser.ResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.SecurityGuardResponseParser;
import fr.fenroren.sdk.payment.background.http.parser.SignatureResponseParser;
import fr.fenroren.sdk.payment.http.parser.StatusResponseParser;
import fr.fenroren.sdk.payment.http.parser.XmlResponseParser;
import fr.fenroren.sdk.payment.request.params.AppInfoRequest;
import fr.fenroren.sdk.payment.request.params.CancelRequest;
import fr.fenroren.sdk.payment.request.params.CatalogRequest;
import fr.fenroren.sdk.payment.request.params.ChargeRequest;
import fr.fenroren.sdk.payment.request.params.ProductIdRequest;
import fr.fenroren.sdk.payment.request.params.ProductRequest;
import fr.fenroren.sdk.payment.request.params.ProposalRequest;
import fr.fenroren.sdk.payment.request.params.PurchaseRequest;
import fr.fenroren.sdk.payment.background.request.params.RequestParams;
import fr.fenroren.sdk.payment.verification.CounterVerifier;
import fr.fenroren.sdk.payment.verification.DateHashVerifier;
import fr.fenroren.sdk.payment.verification.FieldVerifier;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.verification.SecurityGuard;
import fr.fenroren.sdk.payment.verification.TextVerifier;
import fr.fenroren.sdk.payment.verification.TimestampVerifier;
import fr.fenroren.sdk.payment.verification.TokenVerifier;
import fr.fenroren.sdk.payment.digest.DigestUtil;
import fr.fenroren.sdk.payment.monitoring.DebugMonitor;
import fr.fenroren.sdk.payment.encoding.XorStringDecoder;
import fr.fenroren.sdk.payment.DebuggerException;
import fr.fenroren.sdk.payment.exception.VersioningException;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.exception.HttpStatusException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static, so callers pass in the PaymentClient that supplies the Android context
 * and the current session token.
 */
public class ApiClient {
	/**
	 * Each string constant is decoded once, when the class loads; the results serve as header
	 * prefixes and request URLs.
	 */
	private static final String userAgentPrefix = StringDecoder.decodeString(new byte[]{}, 1453);
	/**
	 * Public, and also placed in both the user agent and the client info header.
	 */
	public static final String sdkVersion = StringDecoder.decodeString(new byte[]{}, 5726);
	/**
	 * Used here only inside the user agent and client info headers, never as the target of a
	 * request.
	 */
	public static final String baseUrl = StringDecoder.decodeString(new byte[]{}, 43999);

	private static final String clientInfoPrefix = StringDecoder.decodeString(new byte[]{}, 2256);

	/**
	 * Target of fetchServerTime; propertiesUrl below is the target of loadProperties.
	 */
	private static final String timestampUrl = StringDecoder.decodeString(new byte[]{}, 5285);
	private static final String propertiesUrl = StringDecoder.decodeString(new byte[]{}, 12151);

	/**
	 * Every form POST goes to this one URL; the per-call constants below travel inside the form as
	 * the signed action field and are never requested directly.
	 */
	private static final String postUrl = StringDecoder.decodeString(new byte[]{}, 21083);

	/**
	 * Action values by caller: formUrl with fetchFormResult, listUrl with fetchInfoResult,
	 * statusUrl with fetchCardResult, cardUrl with fetchStatusResult, refundUrl with
	 * fetchListResult.
	 */
	private static final String formUrl = StringDecoder.decodeString(new byte[]{}, 13406);
	/**
	 * Decoded with XorStringDecoder rather than StringDecoder; the action for fetchDetailResult.
	 */
	private static final String infoUrl = XorStringDecoder.decodeString(new byte[]{}, 13532);
	private static final String listUrl = StringDecoder.decodeString(new byte[]{}, 23864);
	private static final String statusUrl = StringDecoder.decodeString(new byte[]{}, 8329);
	/**
	 * Decoded through DebugMonitor; the action for fetchJsonResult.
	 */
	private static final String paymentUrl = DebugMonitor.decodeString(new byte[]{}, 33998);
	private static final String cardUrl = StringDecoder.decodeString(new byte[]{}, 22343);
	private static final String refundUrl = StringDecoder.decodeString(new byte[]{}, 10509);

	/**
	 * Base of the GET URL built in fetchXmlBytes, which appends the app id and SDK version field
	 * names and values with decoded separators.
	 */
	private static final String xmlUrl = StringDecoder.decodeString(new byte[]{}, 27698);

	/**
	 * Returns 3 while a debugger is attached to the process and 2 otherwise.
	 */
	public static int getDebugLevel() {
		int flag2;
		if (Debug.isDebuggerConnected()) {
			flag2 = 3;
		} else {
			flag2 = 2;
		}
		return flag2;
	}

	/**
	 * Joins the prefix, SDK version, base URL and the device's manufacturer, model and Android
	 * release with decoded separators; it is rebuilt for every request and keeps no state.
	 */
	private static String buildUserAgent() {
		return userAgentPrefix + StringDecoder.decodeString(new byte[]{}, 13245) + sdkVersion + StringDecoder.decodeString(new byte[]{}, 18516) + baseUrl
		+ StringDecoder.decodeString(new byte[]{}, 30975) + Build.MANUFACTURER + StringDecoder.decodeString(new byte[]{}, 5511) + Build.MODEL
		+ StringDecoder.decodeString(new byte[]{}, 14516) + Build.VERSION.RELEASE;
	}

	/**
	 * Holds the same fields as buildUserAgent, with its own prefix and separators; only
	 * fetchXmlBytes sends it, under the client info header rather than User-Agent.
	 */
	private static final String buildClientInfo() {
		return clientInfoPrefix + StringDecoder.decodeString(new byte[]{}, 20592) + sdkVersion + StringDecoder.decodeString(new byte[]{}, 3382) + baseUrl
		+ StringDecoder.decodeString(new byte[]{}, 4118) + Build.MANUFACTURER + StringDecoder.decodeString(new byte[]{}, 6432) + Build.MODEL
		+ StringDecoder.decodeString(new byte[]{}, 29207) + Build.VERSION.RELEASE;
	}

	/**
	 * A ClientProtocolException is retried until it has happened retry_count + 1 times, so
	 * retry_count 2 allows three attempts; any other IOException ends the call at once. The catch
	 * order matters because ClientProtocolException extends IOException.
	 */
	public final static Properties loadProperties(int retry_count, int retry_wait, PaymentClient client, boolean compress, long crcSum)
			throws AuthenticationException, IOException, ClientProtocolException {
		Properties properties = null;
		HttpGet method = buildGetRequest(propertiesUrl, client, compress);

		HttpResponseData respData = null;
		int count = 0;
		while (respData == null) {
			try {
				respData = HttpSender.execute(method, retry_wait, client.getContext(), true);
			} catch (ClientProtocolException cpe) {
				if (count == retry_count) {
					throw cpe;
				}
			} catch (IOException ioe) {
				throw ioe;
			}
			count++;
		}

		// 403 is tested before the general non-200 check so it surfaces as AuthenticationException
		// rather than IOException.
		if (respData.getStatusCode() == 403) {
			throw new AuthenticationException();
		}

		if (respData.getStatusCode() != 200) {
			throw new IOException(StringDecoder.decodeString(new byte[]{}, 3958) + respData.getStatusCode());
		}

		// The body is read before the cookie and the bytes are taken from the reply, and the
		// cookie is saved before the checksum test, so a reply that fails the checksum still
		// updates the session.
		respData.readBody();

		Cookie session = respData.getSessionCookie();

		if (session != null) {
			client.setSessionToken(session.getValue(), session.getExpiryDate());
		}

		byte[] body = respData.getBody();

		// The CRC32 of the body must equal the caller's crcSum; on a mismatch the method returns
		// null instead of throwing, so callers have to handle a null result.
		CRC32 crc = new CRC32();
		crc.update(body);

		if (crc.getValue() != crcSum) {
			return null;
		}

		properties = new Properties();

		// The body is parsed as the XML form of Properties; loadFromXML throws an IOException if
		// it is not in that format.
		properties.loadFromXML(new ByteArrayInputStream(body));

		return properties;
	}

	/**
	 * Uses the same retry rule as loadProperties: only ClientProtocolException is retried, up to
	 * retry_count + 1 attempts in all.
	 */
	public final static long fetchServerTime(int retry_count, int retry_wait, PaymentClient client, boolean b)
			throws AuthenticationException, IOException, ClientProtocolException {
		HttpGet tmpGet = buildGetRequest(timestampUrl, client, b);

		HttpResponseData resp = null;
		int count = 0;
		while (resp == null) {
			try {
				resp = HttpSender.execute(tmpGet, retry_wait, client.getContext(), true);
			} catch (ClientProtocolException cpe) {
				if (count == retry_count) {
					throw cpe;
				}
			} catch (IOException ioe) {
				throw ioe;
			}
			count++;
		}

		if (resp.getStatusCode() == 403) {
			throw new AuthenticationException();
		}

		if (resp.getStatusCode() != 200) {
			throw new IOException(StringDecoder.decodeString(new byte[]{}, 1422) + resp.getStatusCode());
		}

		resp.readBody();
		Cookie session = resp.getSessionCookie();
		if (session != null) {
			client.setSessionToken(session.getValue(), session.getExpiryDate());
		}
		byte[] body = resp.getBody();

		// The body is read as a hexadecimal number, so the text "1a" gives 26. A missing or empty
		// body, or text that is not valid hex, gives -1, which callers must treat as failure.
		if (body == null || body.length == 0) {
			return -1;
		} else {
			try {
				return Long.parseLong(new String(body), 16);
			} catch (NumberFormatException nfe) {
				return -1;
			}
		}

	}

	/**
	 * Gets the raw bytes from fetchXmlBytes and hands them to SecurityGuardResponseParser; HTTP
	 * and status errors come from fetchXmlBytes and parse errors from the parser.
	 */
	public final static SecurityGuard fetchXmlResult(AppInfoRequest data, int retry_count, int retry_wait, PaymentClient client)
			throws ClientProtocolException, IOException, AuthenticationException, DetailedException, VersioningException, XmlPullParserException {
		byte[] body = fetchXmlBytes(data, retry_count, retry_wait, client);

		SecurityGuardResponseParser parser = new SecurityGuardResponseParser();
		parseXmlInto(parser, body);

		return parser.getResult();
	}

	/**
	 * The fetch methods below share one pattern: postForm sends data with a fixed action constant,
	 * and the reply text goes to a JSON parser whose result is returned. This one pairs formUrl
	 * with SignatureResponseParser.
	 */
	public final static PaymentSignature fetchFormResult(int retry_count, int retry_wait, ProductIdRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, formUrl, data, retry_wait, client, b);

		SignatureResponseParser parser = new SignatureResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs paymentUrl with CounterResponseParser for a ProposalRequest.
	 */
	public final static CounterVerifier fetchJsonResult(int retry_count, int retry_wait, ProposalRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, paymentUrl, data, retry_wait, client, b);

		CounterResponseParser parser = new CounterResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs infoUrl with ActivationResponseParser for a CatalogRequest.
	 */
	public final static FieldVerifier fetchDetailResult(int retry_count, int retry_wait, CatalogRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, infoUrl, data, retry_wait, client, b);

		ActivationResponseParser parser = new ActivationResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs refundUrl with StatusResponseParser; fetchCardResult uses the same parser with a
	 * different action and request type.
	 */
	public final static TextVerifier fetchListResult(int retry_count, int retry_wait, CancelRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, refundUrl, data, retry_wait, client, b);

		StatusResponseParser parser = new StatusResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs cardUrl with PaymentResponseParser for a ProductRequest.
	 */
	public final static TimestampVerifier fetchStatusResult(int retry_count, int retry_wait, ProductRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, cardUrl, data, retry_wait, client, b);

		PaymentResponseParser parser = new PaymentResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs listUrl with DateHashResponseParser for a ChargeRequest.
	 */
	public final static DateHashVerifier fetchInfoResult(int retry_count, int retry_wait, ChargeRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, listUrl, data, retry_wait, client, b);

		DateHashResponseParser parser = new DateHashResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * Pairs statusUrl with StatusResponseParser for a PurchaseRequest.
	 */
	public final static TextVerifier fetchCardResult(int retry_count, int retry_wait, PurchaseRequest data, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, JSONException, AuthenticationException, DetailedException {
		String respBody = postForm(retry_count, statusUrl, data, retry_wait, client, b);

		StatusResponseParser parser = new StatusResponseParser();
		parseJsonInto(parser, respBody);

		return parser.getResult();
	}

	/**
	 * The url argument becomes the signed action field; the request itself always targets postUrl.
	 */
	private final static String postForm(int retry_count, String url, RequestParams data, int retry_wait, PaymentClient client,
			boolean b) throws ClientProtocolException, IOException, AuthenticationException, DebuggerException {
		HttpPost tmpPost = buildPostRequest(postUrl, client, b);

		addFormEntity(tmpPost, url, data);

		return executeRequest(tmpPost, retry_count, retry_wait, client);
	}

	/**
	 * Unlike the loops in loadProperties and fetchServerTime, this one retries on any IOException,
	 * not only ClientProtocolException, and stops on the received flag rather than on a null
	 * reply. With retry_count 0 the first failure is rethrown.
	 */
	private final static String executeRequest(HttpRequestBase request, int retry_count, int retry_wait, PaymentClient client)
			throws ClientProtocolException, IOException, AuthenticationException, DebuggerException {
		HttpResponseData resp = null;
		int count = 0;
		boolean received = false;

		do {
			try {
				resp = HttpSender.execute(request, retry_wait, client.getContext(), true);
				received = true;
			} catch (ClientProtocolException cpe) {
				if (count == retry_count) {
					throw cpe;
				}
			} catch (IOException ioe) {
				if (count == retry_count) {
					throw ioe;
				}
			}
			count++;
		} while (!received);

		if (resp.getStatusCode() == 403) {
			throw new AuthenticationException();
		}

		// A status other than 200 or 403 becomes a bare ClientProtocolException; it is not retried
		// because the retry loop has already ended.
		if (resp.getStatusCode() != 200) {
			throw new ClientProtocolException();
		}

		resp.readBody();
		Cookie session = resp.getSessionCookie();
		if (session != null) {
			// The cookie is stored on PaymentClient.peekInstance(), not on the client argument.
			PaymentClient.peekInstance().setSessionToken(session.getValue(), session.getExpiryDate());
		}

		// The bytes are turned into text with the platform default charset.
		return new String(resp.getBody());
	}

	/**
	 * Builds its own GET rather than using buildGetRequest: it sends the client info header
	 * instead of User-Agent, and passes false as HttpSender's last argument where the other
	 * callers pass true.
	 */
	private final static byte[] fetchXmlBytes(AppInfoRequest info, int retry_count, int retry_wait, PaymentClient client)
			throws ClientProtocolException, IOException, AuthenticationException, DebuggerException, VersioningException {
		StringBuilder builder = new StringBuilder();
		builder.append(xmlUrl).append(StringDecoder.decodeString(new byte[]{}, 9481)).append(FormFieldNames.APP_ID)
				.append(StringDecoder.decodeString(new byte[]{}, 11441))
				.append(info.getAppId()).append(StringDecoder.decodeString(new byte[]{}, 4121))
				.append(FormFieldNames.SDK_VERSION).append(StringDecoder.decodeString(new byte[]{}, 21362))
				.append(info.getSdkVersion());

		HttpGet tmpGet = new HttpGet(builder.toString());
		tmpGet.addHeader(new BasicHeader(HeaderNames.CLIENT_INFO, buildClientInfo()));

		// TextUtils.isEmpty is true for both null and empty text, so a client without a token
		// sends no Cookie header.
		if (!TextUtils.isEmpty(client.getSessionToken())) {
			tmpGet.addHeader(new BasicHeader(HeaderNames.COOKIE, HeaderNames.SESSION_COOKIE_PREFIX
					+ XorStringDecoder.decodeString(new byte[]{}, 3718) + client.getSessionToken()));
		}
		HttpResponseData resp = null;
		int count = 0;
		boolean received = false;

		do {
			try {
				resp = HttpSender.execute(tmpGet, retry_wait, client.getContext(), false);
				received = true;
			} catch (ClientProtocolException cpe) {
				if (count == retry_count) {
					throw cpe;
				}
			} catch (IOException ioe) {
				if (count == retry_count) {
					throw ioe;
				}
			}
			count++;
		} while (!received);

		int status = resp.getStatusCode();

		if (status == 403) {
			throw new AuthenticationException();
		} else if (status != 200) {

			// 404 and 500 become HttpStatusException, carrying the status and a ConfigKeys text
			// formatted with it; any other non-200 code becomes a plain ClientProtocolException.
			if (status == 500 || status == 404) {
				throw new HttpStatusException(status, String.format(ConfigKeys.getText(ConfigKeys.HTTP_STATUS_ERROR), status));
			} else {
				throw new ClientProtocolException();
			}
		}

		resp.readBody();
		Cookie session = resp.getSessionCookie();
		if (session != null) {
			PaymentClient.peekInstance().setSessionToken(session.getValue(), session.getExpiryDate());
		}

		// Returned as raw bytes; fetchXmlResult passes them straight to the XML parser.
		return resp.getBody();
	}

	/**
	 * Returns null for a null URL. Otherwise it adds a fresh User-Agent and, only when the client
	 * holds a session token, a Cookie header made of the session prefix, a decoded separator and
	 * the token.
	 */
	private final static HttpGet buildGetRequest(String url, PaymentClient client, boolean b) {
		if (url == null) {
			return null;
		}

		HttpGet request = new HttpGet(url);
		request.addHeader(new BasicHeader(HeaderNames.USER_AGENT, buildUserAgent()));

		StringBuffer ret = new StringBuffer();

		if (!TextUtils.isEmpty(client.getSessionToken())) {
			ret.append(HeaderNames.SESSION_COOKIE_PREFIX + StringDecoder.decodeString(new byte[]{}, 7372) + client.getSessionToken());
		}

		String cookiestring = ret.toString();

		if (!TextUtils.isEmpty(cookiestring)) {
			request.addHeader(new BasicHeader(HeaderNames.COOKIE, cookiestring));
		}

		return request;
	}

	/**
	 * Same header logic as buildGetRequest, but for a POST and with its own separator code.
	 */
	private final static HttpPost buildPostRequest(String url, PaymentClient client, boolean b) {
		if (url == null) {
			return null;
		}

		HttpPost request = new HttpPost(url);
		request.addHeader(new BasicHeader(HeaderNames.USER_AGENT, buildUserAgent()));

		StringBuffer ret = new StringBuffer();

		if (!TextUtils.isEmpty(client.getSessionToken())) {
			ret.append(HeaderNames.SESSION_COOKIE_PREFIX + StringDecoder.decodeString(new byte[]{}, 16077) + client.getSessionToken());
		}

		String cookiestring = ret.toString();
		if (!TextUtils.isEmpty(cookiestring)) {
			request.addHeader(new BasicHeader(HeaderNames.COOKIE, cookiestring));
		}

		return request;
	}

	/**
	 * Chooses a branch by the runtime type of params, and the first matching instanceof wins. Each
	 * branch hashes a fixed concatenation of the action, the request id and type-specific fields
	 * with DigestUtil.digestDefault, and sends the hash as the signature field next to those
	 * fields. A params object of any other type gives a form with no fields.
	 */
	private static final void addFormEntity(HttpPost request, String action, RequestParams params) throws UnsupportedEncodingException {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		String id = params.getRequestId();
		String sig = null;
		String stamp = null;

		if (params instanceof ProductIdRequest) {
			String prd = ((ProductIdRequest) params).getProductId();
			// The stamp is not a raw time but a hash of the product id followed by the current
			// epoch milliseconds, so it differs on each call: product "p1" at 1000 ms hashes
			// "p11000".
			stamp = signWithTimestamp(prd);

			// The concatenation order is action, stamp, request id, product id; changing the order
			// or adding a field changes the digest.
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(stamp).append(id).append(prd).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));
			data.add(new BasicNameValuePair(FormFieldNames.TIMESTAMP, stamp));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.PRODUCT_ID, prd));

		} else if (params instanceof ProposalRequest) {
			String prd = ((ProposalRequest) params).getProductId();
			String proposalId = ((ProposalRequest) params).getProposalId();
			// veri is -1 when auto-confirm was never set and 1 or 0 otherwise; in the -1 case it
			// is left out of both the digest and the form.
			int veri = -1;
			if (((ProposalRequest) params).isAutoConfirmSet()) {
				veri = ((ProposalRequest) params).isAutoConfirm() ? 1 : 0;
			}
			float amount = ((ProposalRequest) params).getPrice();

			stamp = signWithTimestamp(prd);
			StringDecoder.decodeString(new byte[]{}, 42946);

			if (((ProposalRequest) params).isAutoConfirmSet()) {
				// The float amount is appended in Java's float-to-string form, so 2f becomes "2.0"
				// and 1.5f becomes "1.5".
				sig = DigestUtil
						.digestDefault(new StringBuilder().append(action).append(stamp).append(id
								).append(proposalId).append(amount).append(veri).toString());
			} else {
				sig = DigestUtil
						.digestDefault(new StringBuilder().append(action).append(stamp).append(id
								).append(proposalId).append(amount).toString());
			}

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));
			// Here the stamp goes under the product token field rather than the timestamp field,
			// and the product id itself enters neither the digest nor the form; only the proposal
			// id does.
			data.add(new BasicNameValuePair(FormFieldNames.PRODUCT_TOKEN, stamp));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.PROPOSAL_ID, proposalId));
			data.add(new BasicNameValuePair(FormFieldNames.PRICE, StringDecoder.decodeString(new byte[]{}, 523) + amount));

			if (((ProposalRequest) params).isAutoConfirmSet()) {
				data.add(new BasicNameValuePair(FormFieldNames.AUTO_CONFIRM, StringDecoder.decodeString(new byte[]{}, 5824) + veri));
			}

		} else if (params instanceof CatalogRequest) {
			String prd = ((CatalogRequest) params).getProductId();
			float amount = ((CatalogRequest) params).getPrice();
			// Unlike the ProposalRequest branch, auto-confirm is always signed and sent here, as 1
			// or 0.
			int veri = ((CatalogRequest) params).isAutoConfirm() ? 1 : 0;

			stamp = signWithTimestamp(prd);

			String desc = ((CatalogRequest) params).getDescription();
			String cat = ((CatalogRequest) params).getCategory();
			int sched = ((CatalogRequest) params).getSchedule();
			float catPrice = ((CatalogRequest) params).getCatalogPrice();

			// Optional parts are appended in the fixed order description, category, schedule,
			// catalog price, each only when present: non-empty text, a schedule other than -1, a
			// catalog price above zero. The same tests decide which optional fields are sent,
			// which keeps the signature and the form in step. With schedule 3 and catalog price 0,
			// "3" is appended and nothing for the price.
			String signedText = new StringBuilder().append(action).append(stamp).append(id).append(prd).append(amount).append(veri).toString();

			if (!TextUtils.isEmpty(desc)) {
				signedText = signedText + desc;
			}
			if (!TextUtils.isEmpty(cat)) {
				signedText = signedText + cat;
			}
			if (sched != -1) {
				signedText = signedText + sched;
			}
			if (catPrice > 0f) {
				signedText = signedText + catPrice;
			}

			sig = DigestUtil.digestDefault(signedText);

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));
			data.add(new BasicNameValuePair(FormFieldNames.TIMESTAMP, stamp));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.PRODUCT_ID, prd));
			data.add(new BasicNameValuePair(FormFieldNames.PRICE, StringDecoder.decodeString(new byte[]{}, 7286) + amount));
			data.add(new BasicNameValuePair(FormFieldNames.AUTO_CONFIRM, StringDecoder.decodeString(new byte[]{}, 21254) + veri));

			if (!TextUtils.isEmpty(desc)) {
				data.add(new BasicNameValuePair(FormFieldNames.DESCRIPTION, desc));
			}
			if (!TextUtils.isEmpty(cat)) {
				data.add(new BasicNameValuePair(FormFieldNames.CATEGORY, cat));
			}
			if (sched != -1) {
				data.add(new BasicNameValuePair(FormFieldNames.SCHEDULE, StringDecoder.decodeString(new byte[]{}, 9155) + sched));
			}
			if (catPrice > 0f) {
				data.add(new BasicNameValuePair(FormFieldNames.CATALOG_PRICE, StringDecoder.decodeString(new byte[]{}, 8028) + catPrice));
			}

		} else if (params instanceof CancelRequest) {
			// The branches from here on carry no stamp; the digest covers only the action, the
			// request id and one identifier.
			String ref = ((CancelRequest) params).getReference();
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(id).append(ref).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.ITEM_REFERENCE, ref));

		} else if (params instanceof ProductRequest) {
			String prd = ((ProductRequest) params).getProductId();
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(id).append(prd).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.PRODUCT_ID, prd));

		} else if (params instanceof ChargeRequest) {
			String prd = ((ChargeRequest) params).getProductId();
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(id).append(prd).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.PRODUCT_ID, prd));

		} else if (params instanceof PurchaseRequest) {
			// The product id of a PurchaseRequest is sent under the item reference field, as the
			// reference of a CancelRequest is.
			String ref = ((PurchaseRequest) params).getProductId();
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(id).append(ref).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));

			data.add(new BasicNameValuePair(FormFieldNames.REQUEST_ID, id));
			data.add(new BasicNameValuePair(FormFieldNames.ITEM_REFERENCE, ref));
		} else if (params instanceof AppInfoRequest) {
			// The digest covers the action, request id and SDK version; the app id is sent as a
			// field but is not part of the digest.
			String sdk = ((AppInfoRequest) params).getSdkVersion();
			String app = ((AppInfoRequest) params).getAppId();
			sig = DigestUtil.digestDefault(new StringBuilder().append(action).append(id).append(sdk).toString());

			data.add(new BasicNameValuePair(FormFieldNames.SIGNATURE, sig));
			data.add(new BasicNameValuePair(FormFieldNames.ACTION, action));

			data.add(new BasicNameValuePair(FormFieldNames.APP_ID, app));
			data.add(new BasicNameValuePair(FormFieldNames.SDK_VERSION, sdk));
		}

		// The form is URL-encoded with a charset name decoded at call time; a name the platform
		// does not support raises UnsupportedEncodingException.
		request.setEntity(new UrlEncodedFormEntity(data, StringDecoder.decodeString(new byte[]{}, 25720)));
	}

	/**
	 * Hashes prd followed by the current epoch milliseconds; a null prd is concatenated as "null"
	 * followed by the time.
	 */
	private static final String signWithTimestamp(String prd) {
		return DigestUtil.hashString(prd + new GregorianCalendar().getTimeInMillis());
	}

	/**
	 * Thin wrappers that let parse errors pass up as checked exceptions; the parser keeps its
	 * result for the caller's getResult.
	 */
	private final static void parseJsonInto(ResponseParser parser, String source) throws JSONException, DetailedException {
		parser.parse(source);
	}

	private final static void parseXmlInto(XmlResponseParser parser, byte[] source) throws DetailedException, XmlPullParserException,
			IOException {
		parser.parse(source);
	}

	public static int[] emptyIntArray = {};
	public static int codeB = 2242;
	public static int codeC = 4613;
	public static int codeD = 2493;
	public static int codeE = 1257;
	public static int codeF = 7882;
	public static int codeG = 9901;

	public static int codeH = 9351;
	public static int codeI = 6981;
	public static int codeJ = 8557;
	public static int codeK = 8263;
	public static int codeL = 3922;
	public static int codeM = 3963;
	public static int codeN = 8327;
	public static int codeO = 1950;

	public static int codeP = 9561;
	public static int codeQ = 4184;
	public static int codeR = 3619;
	public static int codeS = 4262;

	public static int codeT = 105;
	public static int codeU = 69;
	public static int codeV = 3409;
	public static int codeW = 4723;

	public static int codeX = 8523;
	public static int codeY = 1842;
	public static int codeZ = 8632;
}
