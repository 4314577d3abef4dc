/*
 * Plain checked exception whose description becomes the standard Throwable message. It also has
 * debugState, which reports 3 when a debugger is attached and 2 otherwise.
 */
package fr.fenroren.sdk.payment.exception;

import android.os.Debug;

public class PaymentException extends Exception {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 3823;
    public static int charlie = 619;
    public static int delta = 2245;
    public static int echo = 67;
    public static int foxtrot = 6000;
    public static int golf = 4731;
    public static int hotel = 2852;
    public static int india = 9457;
    public static int juliet = 4796;
    public static int kilo = 8640;
    public static int lima = 1053;
    public static int mike = 2714;
    public static int november = 6519;
    public static int oscar = 6720;
    public static int papa = 9632;
    public static int quebec = 855;
    public static int romeo = 9172;
    public static int sierra = 9006;
    public static int tango = 2177;
    public static int uniform = 1805;
    public static int victor = 7759;
    public static int whiskey = 3038;
    public static int xray = 9490;
    public static int yankee = 9340;
    public static int zulu = 8038;

    /**
     * Returns 3 or 2, the pair that exitIfDebugged in TamperException tells apart by comparing
     * with 2.
     */
    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    /**
     * The description is passed up unchanged, so getMessage returns it exactly as given.
     */
    public PaymentException(String description) {
        super(description);
    }
}
