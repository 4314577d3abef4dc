/*
 * Verifies a digest over a single value, which starts as a constant from StringDecoder and can be
 * replaced with setValue. With an inherited errorCode of 0 or more, the value plus the code is
 * digested, or a fixed prefix plus the code when the value is empty.
 */
package fr.fenroren.sdk.payment.verification;

import android.text.TextUtils;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

public class TextVerifier extends BaseResponse {	
	public static int[] alpha = {};
	public static int bravo = 3490;
	public static int charlie = 9033;
	public static int delta = 3627;
	public static int echo = 3009;
	public static int foxtrot = 5994;
	public static int golf = 7142;
	public static int hotel = 8768;
	public static int india = 5916;
	public static int juliett = 5673;
	public static int kilo = 7036;
	public static int lima = 9347;
	public static int mike = 6997;
	public static int november = 8407;
	public static int oscar = 9826;
	public static int papa = 1581;
	public static int quebec = 3483;
	public static int romeo = 4004;
	public static int sierra = 2750;
	public static int tango = 1909;
	public static int uniform = 7901;
	public static int victor = 6358;
	public static int whiskey = 2081;
	public static int xray = 3476;
	public static int yankee = 4192;
	public static int zulu = 4553;
	
	private static final String expectedValue = StringDecoder.decodeString(new byte[] {}, 5144);
	
	private String value = StringDecoder.decodeString(new byte[0], 7938);
	
	public boolean verify(final String digest) {
		// For value "V" and errorCode 7, the digested text is "V7", while a null or empty value
		// moves on to the prefix branch.
		if (errorCode > -1 && TextUtils.isEmpty(value) == false) {
			return Digests.digest(value+errorCode).equals(digest);
		}
		
		if (errorCode > -1) {
			return Digests.digest(StringDecoder.decodeString(new byte[0], 25448)+errorCode).equals(digest);
		}
		
		return Digests.digest(value).equals(digest);
	}
	
	/**
	 * Throws NullPointerException after setValue(null), since equals is called on the value.
	 */
	public boolean isValueExpected() {
		return value.equals(expectedValue);
	}
		
	public void setValue(final String value) {
		this.value = value;
	}
}
