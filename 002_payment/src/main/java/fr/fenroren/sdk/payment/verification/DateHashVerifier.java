/*
 * Verifies a digest built from a token, a reference and a date string, and parses that date with a
 * per-instance SimpleDateFormat in the French locale. When the inherited errorCode is 0 or more,
 * the token plus the code is digested instead, or a fixed prefix plus the code when the token is
 * empty. setDate keeps only text that formats back unchanged, so verify and getDateMillis see
 * either an accepted date or null.
 */
package fr.fenroren.sdk.payment.verification;

import android.text.TextUtils;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Verifier whose digest covers a token, a reference and a date.
 */
public class DateHashVerifier extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 87;
	public static int charlie = 2115;
	public static int delta = 2770;
	public static int echo = 9311;
	public static int foxtrot = 1856;
	public static int golf = 2812;
	public static int hotel = 806;
	public static int india = 1878;
	public static int juliett = 6790;
	public static int kilo = 5764;
	public static int lima = 6028;
	public static int mike = 8160;
	public static int november = 1563;
	public static int oscar = 3543;
	public static int papa = 1608;
	public static int quebec = 2315;
	public static int romeo = 4379;
	public static int sierra = 1271;
	public static int tango = 2338;
	public static int uniform = 5158;
	public static int victor = 4712;
	public static int whiskey = 3397;
	public static int xray = 23;
	public static int yankee = 7722;
	public static int zulu = 5386;
	
	private static final String expectedToken = StringDecoder.decodeString(new byte[] {}, 6333);
	
	private static final String dateFormat = StringDecoder.decodeString(new byte[] {}, 30395);
	
	private String token = StringDecoder.decodeString(new byte[0], 40483);
	
	private SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.FRANCE);
	
	private String reference;
	
	private String date;
	
	/**
	 * This branch needs a non-empty token. With errorCode 4 and token "T", the digested text is
	 * "T4", while an empty or null token falls through to the fixed prefix below.
	 */
	public boolean verify(final String digest) {
		if (errorCode > -1 && TextUtils.isEmpty(token) == false) {
			return Digests.digest(token+errorCode).equals(digest);
		}
		
		if (errorCode > -1) {
			return Digests.digest(StringDecoder.decodeString(new byte[0], 36999) + errorCode).equals(digest);
		}
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(token);
		buffer.append(reference);
		// date stays null when setDate never accepted a value, and in that case "null" is
		// appended.
		buffer.append(date);
		
		return Digests.digest(buffer.toString()).equals(digest);
	}
	
	public String getReference() {
		return reference;
	}
	
	public void setReference(final String reference) {
		this.reference = reference;
	}
	
	/**
	 * Falls back to the current time when parsing throws ParseException, so a failed parse returns
	 * the moment of the call rather than 0.
	 */
	public long getDateMillis() {
		Date date = new Date();
					
		try {
			date = formatter.parse(this.date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		return date.getTime();
	}
	
	// only a date that formats back to the same text is kept
	public void setDate(final String date) {
		try {
			Date parsedDate = formatter.parse(date);
			
			// The round trip rejects text that lenient parsing would accept but change, such as
			// trailing characters or a day that rolls over into the next month. A rejected date
			// leaves the previous value in place.
			if (formatter.format(parsedDate).compareTo(date) == 0) {
				this.date = date;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for a null or empty token first, so equals is never called on null.
	 */
	public boolean isTokenExpected() {
		if (TextUtils.isEmpty(token)) {
			return false;
		}
		
		return token.equals(expectedToken);
	}
		
	public void setToken(final String token) {
		this.token = token;
	}
}
