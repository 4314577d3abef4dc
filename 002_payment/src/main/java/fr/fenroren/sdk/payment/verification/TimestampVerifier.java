/*
 * Verifies a digest over a token and an optional date string, with the date parsed by a
 * per-instance SimpleDateFormat in the French locale. An inherited errorCode of 0 or more switches
 * to a fixed prefix plus that code and ignores the token field. setDate stores only text that
 * formats back unchanged, and getDateMillis turns the stored text into epoch milliseconds.
 * isTokenExpected compares the token with expectedToken.
 */
package fr.fenroren.sdk.payment.verification;

import android.os.Debug;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampVerifier extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 1181;
	public static int charlie = 4344;
	public static int delta = 3429;
	public static int echo = 9410;
	public static int foxtrot = 9927;
	public static int golf = 1552;
	public static int hotel = 1824;
	public static int india = 3475;
	public static int juliett = 8019;
	public static int kilo = 9040;
	public static int lima = 271;
	public static int mike = 9886;
	public static int november = 9825;
	public static int oscar = 8815;
	public static int papa = 8217;
	public static int quebec = 2916;
	public static int romeo = 8324;
	public static int sierra = 1013;
	public static int tango = 1349;
	public static int uniform = 2373;
	public static int victor = 6834;
	public static int whiskey = 6946;
	public static int xray = 1959;
	public static int yankee = 851;
	public static int zulu = 2896;
	
	private static final String datePattern = StringDecoder.decodeString(new byte[] {}, 21889);
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.FRANCE);
	
	public static final String expectedToken = StringDecoder.decodeString(new byte[] {}, 8282);
	
	public static final String expectedReference = StringDecoder.decodeString(new byte[] {}, 37935);
	
	public static final String expectedDate = StringDecoder.decodeString(new byte[] {}, 13851);

	public static final String expectedLabel = StringDecoder.decodeString(new byte[] {}, 2039);
	
	private String token;
	
	private String date;
	
	public boolean verify(final String digest) {
		if (this.errorCode > -1) {
			// This local token shadows the field, so the error branch never uses the token set by
			// setToken. With errorCode 3, the text is the prefix followed by "3".
			String token = StringDecoder.decodeString(new byte[0], 1167);
			
			return Digests.digest(token+this.errorCode).equals(digest);
		}
		
		StringBuffer buffer = new StringBuffer();
		
		// A null token is appended as "null", but a null date is left out, so token "T" with no
		// date gives "T".
		buffer.append(token);
		if (this.date != null) {
			buffer.append(this.date);
		}
		
		return Digests.digest(buffer.toString()).equals(digest);
	}
	
	public String getToken() {
		return token;
	}
	
	public void setToken(final String token) {
		this.token = token;
	}
	
	// 0 when no date is set or it cannot be parsed
	public long getDateMillis() {
		new Date();
		long millis = 0L;
		
		try {
			if (this.date != null) {
				millis = dateFormat.parse(this.date).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return millis;
	}
	
	public void setDate(final String date) {
		try {
			Date parsedDate = dateFormat.parse(date);
			
			// Text that lenient parsing alters, such as text with trailing characters, fails this
			// check and leaves the earlier date in place.
			if (dateFormat.format(parsedDate).compareTo(date) == 0) {
				this.date = date;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * token starts as null in this class, so this throws NullPointerException until setToken gives
	 * a non-null value.
	 */
	public boolean isTokenExpected() {
		return token.equals(expectedToken);
	}
	
	/**
	 * Returns 3 when a debugger is attached and 2 otherwise.
	 */
	public static int getDebuggerState() {
		return (Debug.isDebuggerConnected()) ? 3 : 2;
	}
}
