/*
 * Abstract checked exception that carries an int code along with its message. Subclasses choose a
 * constructor, and getCode reports -1 when no code was given. exitIfDebugged ends the process for
 * a state above 2.
 */
package fr.fenroren.sdk.payment.exception;

public abstract class VersioningException extends Exception {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 8584;
    public static int charlie = 1172;
    public static int delta = 552;
    public static int echo = 9561;
    public static int foxtrot = 2877;
    public static int golf = 739;
    public static int hotel = 5353;
    public static int india = 1843;
    public static int juliet = 4159;
    public static int kilo = 6431;
    public static int lima = 4231;
    public static int mike = 1946;
    public static int november = 6963;
    public static int oscar = 5677;
    public static int papa = 8724;
    public static int quebec = 3502;
    public static int romeo = 4065;
    public static int sierra = 5757;
    public static int tango = 6236;
    public static int uniform = 3626;
    public static int victor = 9473;
    public static int whiskey = 299;
    public static int xray = 3592;
    public static int yankee = 5202;
    public static int zulu = 6755;
    /**
     * Stays -1 when the message-only constructor is used.
     */
    protected int code = -1;

    /**
     * Ends the process when state is above 2, which is the value debugState in the other classes
     * returns when a debugger is attached.
     */
    public static void exitIfDebugged(int state) {
        if (state > 2) {
            System.exit(0);
        }
    }

    public VersioningException(String message) {
        super(message);
    }

    /**
     * Sets code after the super call, replacing the -1 default.
     */
    public VersioningException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
