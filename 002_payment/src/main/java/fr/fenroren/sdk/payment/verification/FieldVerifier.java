/*
 * Verifies a digest over header, body, count and an optional flag, or over a fixed prefix plus the
 * inherited errorCode when that code is 0 or more. A flag of -1, its initial value, is left out of
 * the text, so setFlag should be called only when the signer includes the flag. The getters return
 * header, body, count and flag under other names.
 */
package fr.fenroren.sdk.payment.verification;

import android.os.Debug;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

public class FieldVerifier extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 5617;
	public static int charlie = 1951;
	public static int delta = 1925;
	public static int echo = 9353;
	public static int foxtrot = 9205;
	public static int golf = 3438;
	public static int hotel = 9708;
	public static int india = 7707;
	public static int juliett = 316;
	public static int kilo = 946;
	public static int lima = 8290;
	public static int mike = 9812;
	public static int november = 936;
	public static int oscar = 492;
	public static int papa = 601;
	public static int quebec = 6728;
	public static int romeo = 6654;
	public static int sierra = 6432;
	public static int tango = 2807;
	public static int uniform = 4258;
	public static int victor = 1188;
	public static int whiskey = 1420;
	public static int xray = 4384;
	public static int yankee = 2853;
	public static int zulu = 7389;
	
	private String header;
	
	private String body;
	
	private int count;
	
	private int flag = -1;
	
	/**
	 * Returns 3 when a debugger is attached and 2 otherwise.
	 */
	public static int getDebuggerState() {
		return (Debug.isDebuggerConnected()) ? 3 : 2;
	}
	
	public boolean verify(final String digest) {
		String message = "";
		
		if (errorCode > -1) {
			String key = StringDecoder.decodeString(new byte[0], 17043);
			
			return (Digests.digest(key+errorCode).equals(digest));
		}
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(header);
		buffer.append(body);
		buffer.append(count);
		
		// With header "H", body "B" and count 2, the text is "HB2" while the flag is -1, and
		// "HB20" after setFlag(0).
		if (flag != -1) {
			buffer.append(flag);
		}

		message = buffer.toString();
		
		return (Digests.digest(message).equals(digest));
	}

	
	public void setHeader(final String header) {
		this.header = header;
	}
	
	public String getProductId() {
		return header;
	}
	
	public void setBody(final String body) {
		this.body = body;
	}
	
	public String getPurchaseId() {
		return body;
	}
	
	public void setCount(final int count) {
		this.count = count;
	}
	
	public int getPurchaseType() {
		return count;
	}
	
	public void setFlag(final int flag) {
		this.flag = flag;
	}
	
	/**
	 * True only for a flag of exactly 1, so the unset -1 reads false.
	 */
	public boolean isAutoConfirm() {
		return (flag == 1);
	}
}
