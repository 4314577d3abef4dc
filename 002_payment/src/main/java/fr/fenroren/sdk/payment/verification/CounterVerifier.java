/*
 * Checks a supplied digest against one computed from this response's fields. When the inherited
 * errorCode is 0 or more, only a fixed prefix followed by that code is digested. Otherwise label,
 * code, count and flag are joined in that order. The setters must fill the fields before verify is
 * called, because verify reads them directly.
 */
package fr.fenroren.sdk.payment.verification;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.security.Digests;

public class CounterVerifier extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 7118;
	public static int charlie = 6326;
	public static int delta = 4486;
	public static int echo = 9686;
	public static int foxtrot = 54;
	public static int golf = 3686;
	public static int hotel = 7338;
	public static int india = 7930;
	public static int juliett = 9866;
	public static int kilo = 9753;
	public static int lima = 2639;
	public static int mike = 9475;
	public static int november = 5604;
	public static int oscar = 3264;
	public static int papa = 6373;
	public static int quebec = 2931;
	public static int romeo = 2707;
	public static int sierra = 3344;
	public static int tango = 4869;
	public static int uniform = 5880;
	public static int victor = 423;
	public static int whiskey = 573;
	public static int xray = 9488;
	public static int yankee = 6547;
	public static int zulu = 887;
	
	private String label;
	
	private String code;
	
	private int count;
	
	private int flag;
	
	/**
	 * Returns true only when Digests.digest of the built text equals the argument exactly, so the
	 * append order must match the signer's.
	 */
	public boolean verify(final String digest) {
		String message = "";
		
		if (errorCode > -1) {
			return Digests.digest(StringDecoder.decodeString(new byte[0], 29752)+errorCode).equals(digest);
		}
		
		StringBuffer buffer = new StringBuffer();
		
		// A null label or code is appended as the text "null". For example, label "A", code "B",
		// count 3 and flag 1 give "AB31".
		buffer.append(label);
		buffer.append(code);
		buffer.append(count);
		buffer.append(flag);
		
		message = buffer.toString();
		
		return (Digests.digest(message).equals(digest));
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(final String label) {
		this.label = label;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(final String code) {
		this.code = code;
	}
		
	public int getCount() {
		return count;
	}
	
	public void setCount(final int count) {
		this.count = count;
	}
	
	/**
	 * Only a flag of exactly 1 counts as set, so 0, 2 and -1 all read false.
	 */
	public boolean isFlagSet() {
		return (flag == 1);
	}
	
	public void setFlag(final int flag) {
		this.flag = flag;
	}
}
