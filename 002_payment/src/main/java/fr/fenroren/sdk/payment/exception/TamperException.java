/*
 * Checked exception with a plain description. It also has exitIfDebugged, which ends the process
 * for any state above 2.
 */
package fr.fenroren.sdk.payment.exception;

public class TamperException extends Exception {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 5538;
    public static int charlie = 5453;
    public static int delta = 1659;
    public static int echo = 5360;
    public static int foxtrot = 5517;
    public static int golf = 668;
    public static int hotel = 6692;
    public static int india = 3916;
    public static int juliet = 1724;
    public static int kilo = 5095;
    public static int lima = 8093;
    public static int mike = 6106;
    public static int november = 8333;
    public static int oscar = 8937;
    public static int papa = 4917;
    public static int quebec = 6512;
    public static int romeo = 1817;
    public static int sierra = 4696;
    public static int tango = 2150;
    public static int uniform = 9034;
    public static int victor = 7169;
    public static int whiskey = 3243;
    public static int xray = 969;
    public static int yankee = 7214;
    public static int zulu = 6337;

    /**
     * With a value from debugState, 3 (debugger attached) ends the process and 2 returns normally.
     * Any other value above 2 also exits.
     */
    public static void exitIfDebugged(int state) {
        if (state > 2) {
            // Stops the whole virtual machine with status 0 without throwing, so neither finally
            // blocks nor the caller's later code run.
            System.exit(0);
        }
    }

    public TamperException(String description) {
        super(description);
    }
}
