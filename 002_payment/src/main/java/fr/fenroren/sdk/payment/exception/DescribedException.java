/*
 * Checked exception that carries one text, kept in its own fields rather than passed to Exception,
 * and returns it through an overridden getMessage. debugState reports 3 when a debugger is
 * attached and 2 otherwise.
 */
package fr.fenroren.sdk.payment.exception;

import android.os.Debug;

public class DescribedException extends Exception {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 9692;
    public static int charlie = 3917;
    public static int delta = 4433;
    public static int echo = 9510;
    public static int foxtrot = 2824;
    public static int golf = 4708;
    public static int hotel = 2039;
    public static int india = 3830;
    public static int juliet = 7562;
    public static int kilo = 6812;
    public static int lima = 5201;
    public static int mike = 7890;
    public static int november = 2711;
    public static int oscar = 1951;
    public static int papa = 848;
    public static int quebec = 9688;
    public static int romeo = 4159;
    public static int sierra = 6957;
    public static int tango = 7680;
    public static int uniform = 3986;
    public static int victor = 311;
    public static int whiskey = 3337;
    public static int xray = 3634;
    public static int yankee = 8938;
    public static int zulu = 7583;
    private String message;
    private String detail;

    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    /**
     * There is no super call with the text, so Throwable's own message stays null. The text
     * reaches callers only through the getMessage override, which toString and getLocalizedMessage
     * also go through.
     */
    public DescribedException(String detail) {
        this.detail = detail;
        this.message = detail;
    }

    /**
     * Returns the stored field, which the constructor sets to the same string as detail.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

}
