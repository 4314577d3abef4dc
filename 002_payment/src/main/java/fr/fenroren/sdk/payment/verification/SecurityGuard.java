/*
 * Holds a name and three integers that read -1 until set, plus two static helpers about debugging.
 * getDebuggerState yields 3 with a debugger attached and 2 otherwise. exitIfTampered ends the
 * process for any state above 2, so passing one result into the other exits only while a debugger
 * is attached.
 */
package fr.fenroren.sdk.payment.verification;

import android.os.Debug;

/**
 * Response holding three values and a name, with helpers that react to an attached debugger.
 */
public class SecurityGuard extends BaseResponse {	
	public static int[] alpha = {};
	public static int bravo = 7419;
	public static int charlie = 4275;
	public static int delta = 5666;
	public static int echo = 4605;
	public static int foxtrot = 9223;
	public static int golf = 6835;
	public static int hotel = 894;
	public static int india = 481;
	public static int juliett = 5599;
	public static int kilo = 4183;
	public static int lima = 3069;
	public static int mike = 2659;
	public static int november = 8573;
	public static int oscar = 4596;
	public static int papa = 8929;
	public static int quebec = 5034;
	public static int romeo = 6612;
	public static int sierra = 5182;
	public static int tango = 4285;
	public static int uniform = 209;
	public static int victor = 1600;
	public static int whiskey = 9563;
	public static int xray = 6195;
	public static int yankee = 1435;
	public static int zulu = 2582;
	
	private String name;
	
	private int first = -1;
	
	private int second = -1;
	
	private int third = -1;
	
	public static int getDebuggerState() {
		return (Debug.isDebuggerConnected()) ? 3 : 2;
	}
	
	/**
	 * System.exit(0) ends the whole process with status 0 and does not return, while a state of 2
	 * or less returns with no effect.
	 */
	public static void exitIfTampered(final int debuggerState) {
		if (debuggerState > 2) {
			System.exit(0);
		}
	}
	
	public int getFirst() {
		return first;
	}
	
	public void setFirst(final int first) {
		this.first = first;
	}
	
	public int getSecond() {
		return second;
	}
	
	public void setSecond(final int second) {
		this.second = second;
	}
	
	public int getThird() {
		return third;
	}
	
	public void setThird(final int third) {
		this.third = third;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
}
