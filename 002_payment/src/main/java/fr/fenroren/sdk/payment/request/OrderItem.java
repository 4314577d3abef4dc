/*
 * Holds one entry of a payment order: an integer state, a token string, a ratio, a min/max pair
 * and a free-text note, each with a plain getter and setter. PaymentOrder reads the state through
 * getState. findFirstPending matches state 0, and findFirstSettled matches 2 or 3. The two static
 * helpers fit together: getDebugLevel turns whether a debugger is attached into 3 or 2, and
 * exitIfAbove ends the process for anything above 2. Passing the first result to the second stops
 * the app only while a debugger is attached.
 */
package fr.fenroren.sdk.payment.request;

import android.os.Debug;

public class OrderItem {

    public static int[] alpha = {25, -44, 72, 33, -130, 161, 131, -181, 146, 149, -119, 78, 155, -115, 136, 132, -158, 115,
            153, -171, 110, 197, -104, 30, 177, -113, 69, 87, -153, 184, 104, -122, 112, 75, -118, 139, 48, -63, 134,
            44, -92, 96, 132, -43, 35, 162, -160, 75, 31, -104, 185, 152, -37, 32, 93, -54, 14, 117, -84, 27, 12, -40,
            54, 188, -124, 32, 174, -119, 147, 117, -149, 128, 143, -180, 164, 162, -11, 70, 117, -42, 95, 154, -77, 49,
            195, -193, 66, 77, -7, 162};
    public static int bravo = 8564;
    public static int charlie = 3885;
    public static int delta = 8488;
    public static int echo = 6217;
    public static int foxtrot = 3036;
    public static int golf = 1974;
    public static int hotel = 4316;
    public static int india = 9571;
    public static int juliett = 1923;
    public static int kilo = 7756;
    public static int lima = 1850;
    public static int mike = 9123;
    public static int november = 2693;
    public static int oscar = 5277;
    public static int papa = 2374;
    public static int quebec = 8351;
    public static int romeo = 6185;
    public static int sierra = 2547;
    public static int tango = 4018;
    public static int uniform = 1514;
    public static int victor = 1336;
    public static int whiskey = 8839;
    public static int xray = 6956;
    public static int yankee = 2711;
    public static int zulu = 3449;

    /**
     * PaymentOrder compares this against 0 in findFirstPending and against 2 or 3 in
     * findFirstSettled. Any other value matches neither search. A new item holds 0, so an item
     * whose state was never set counts as a match for findFirstPending.
     */
    private int state;

    private String token;

    private float ratio;

    /**
     * A new item reports -1 for both bounds until a setter runs. No check keeps minValue at or
     * below maxValue.
     */
    private float minValue = -1.0f;

    private float maxValue = -1.0f;

    private String note;

    public int getState() {
        return this.state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(final float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(final float maxValue) {
        this.maxValue = maxValue;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    /**
     * Returns 3 while Debug.isDebuggerConnected reports an attached debugger and 2 otherwise.
     * Since 2 is the highest value exitIfAbove lets through, feeding this result to it exits only
     * in the debugger case.
     */
    public static int getDebugLevel() {
        if (Debug.isDebuggerConnected()) {
            return 3;
        }
        return 2;
    }

    // Terminates the process when the level is above 2, i.e. a debugger is attached.
    public static void exitIfAbove(final int level) {
        // The test is strictly greater than: a level of exactly 2 keeps running, and 3 calls
        // System.exit with status 0.
        if (level > 2) {
            System.exit(0);
        }
    }
}
