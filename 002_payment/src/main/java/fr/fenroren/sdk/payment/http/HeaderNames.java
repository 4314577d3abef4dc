package fr.fenroren.sdk.payment.http;

/** HTTP header names ApiClient sets, and the name of the server's session cookie. */
public class HeaderNames {

	public static final String USER_AGENT = "User-Agent";
	public static final String CLIENT_INFO = "X-Client-Info";
	public static final String COOKIE = "Cookie";

	public static final String sessionCookieName = "session";

	// a Cookie header starts with the cookie's name
	public static final String SESSION_COOKIE_PREFIX = sessionCookieName;
}
