/*
 * Verifies a digest over one token, which starts as a constant from StringDecoder and can be
 * replaced through setToken. An inherited errorCode of 0 or more digests the token plus the code,
 * or a fixed prefix plus the code when the token is empty.
 */
package fr.fenroren.sdk.payment.verification;

import android.text.TextUtils;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

public class TokenVerifier extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 7960;
	public static int charlie = 9764;
	public static int delta = 917;
	public static int echo = 5661;
	public static int foxtrot = 6881;
	public static int golf = 23;
	public static int hotel = 9320;
	public static int india = 4764;
	public static int juliett = 9213;
	public static int kilo = 9539;
	public static int lima = 8839;
	public static int mike = 9624;
	public static int november = 4047;
	public static int oscar = 6440;
	public static int papa = 6862;
	public static int quebec = 3327;
	public static int romeo = 2230;
	public static int sierra = 3598;
	public static int tango = 1193;
	public static int uniform = 5489;
	public static int victor = 9865;
	public static int whiskey = 3702;
	public static int xray = 3377;
	public static int yankee = 2005;
	public static int zulu = 3503;
	
	private static final String expectedToken = StringDecoder.decodeString(new byte[] {}, 31058);
	
	private String token = StringDecoder.decodeString(new byte[0], 5801);
	
	public boolean verify(final String digest) {
		// Token "T" with errorCode 0 digests "T0", while an empty or null token moves on to the
		// prefix branch.
		if (errorCode > -1 && TextUtils.isEmpty(token) == false) {
			return Digests.digest(token+errorCode).equals(digest);
		}
		
		if (errorCode > -1) {
			return Digests.digest(StringDecoder.decodeString(new byte[0], 1248)+errorCode).equals(digest);
		}
		
		// Throws NullPointerException if setToken(null) was called, because toString is invoked on
		// the token.
		return Digests.digest(token.toString()).equals(digest);
	}
	
	public boolean isTokenExpected() {
		return token.equals(expectedToken);
	}
		
	public void setToken(final String token) {
		this.token = token;
	}
}
