/*
 * Checked exception that holds a detail and a message, which can differ, and reports the message
 * field from getMessage. debugState gives the same 3 or 2 debugger check as the other classes.
 */
package fr.fenroren.sdk.payment.exception;

import android.os.Debug;

public class DetailedException extends Exception {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 7477;
    public static int charlie = 9779;
    public static int delta = 9075;
    public static int echo = 5532;
    public static int foxtrot = 1426;
    public static int golf = 3316;
    public static int hotel = 404;
    public static int india = 4830;
    public static int juliet = 8419;
    public static int kilo = 4744;
    public static int lima = 8788;
    public static int mike = 7871;
    public static int november = 2001;
    public static int oscar = 4635;
    public static int papa = 2051;
    public static int quebec = 6395;
    public static int romeo = 2641;
    public static int sierra = 2687;
    public static int tango = 7878;
    public static int uniform = 7618;
    public static int victor = 5998;
    public static int whiskey = 6236;
    public static int xray = 1215;
    public static int yankee = 5107;
    public static int zulu = 345;
    private String message;
    private String detail;

    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    /**
     * Both fields take the same text. Without a super call Throwable's own message is null, but
     * the override below still returns the text.
     */
    public DetailedException(String detail) {
        this.detail = detail;
        this.message = detail;
    }

    /**
     * The detail goes to Exception while getMessage returns message, so new
     * DetailedException("E1", "Declined").getMessage() gives "Declined", not "E1".
     */
    public DetailedException(String detail, String message) {
        super(detail);
        this.detail = detail;
        this.message = message;
    }

    /**
     * Overrides Throwable's value, so which text callers see depends on the constructor that was
     * used.
     */
    @Override
    public String getMessage() {
        return this.message;
    }
}
