/*
 * Subtype of VersioningException that adds a settable ErrorType and a static test for a fixed set
 * of codes. Both constructors go through the parent's code-setting constructor, so getCode returns
 * either the given code or 9999.
 */
package fr.fenroren.sdk.payment.exception;

public class UnsupportedVersionException extends VersioningException {
    
    public static int[] emptyValueArray = new int[] {};
    public static int charlieValue = 7272;
    public static int deltaValue = 9542;
    public static int echoValue = 5351;
    public static int foxtrotValue = 1225;
    public static int golfValue = 6557;
    public static int hotelValue = 8415;
    public static int indiaValue = 9277;
    public static int julietValue = 774;
    public static int kiloValue = 4976;
    public static int limaValue = 1664;
    public static int mikeValue = 7725;
    public static int novemberValue = 77;
    public static int oscarValue = 4597;
    public static int papaValue = 1355;
    public static int quebecValue = 7882;
    public static int romeoValue = 1148;
    public static int sierraValue = 136;
    public static int tangoValue = 1055;
    public static int uniformValue = 7693;
    public static int victorValue = 8628;
    public static int whiskeyValue = 8030;
    public static int xrayValue = 4039;
    public static int yankeeValue = 8528;
    public static int zuluValue = 838;
    public static int alphaAlphaValue = 820;
    /**
     * Null until setInfo is called; neither constructor sets it.
     */
    private ErrorType info;

    public UnsupportedVersionException(int code, String message) {
        super(code, message);
    }

    /**
     * Uses 9999 as the code when none is given.
     */
    public UnsupportedVersionException(String message) {
        this(9999, message);
    }

    public ErrorType getInfo() {
        return this.info;
    }

    public void setInfo(ErrorType info) {
        this.info = info;
    }

    /**
     * The answer depends only on the code value, not on any instance.
     */
    public static boolean isKnownCode(final int code) {

        boolean res = false;
        // Cases 1 and 10 fall through to the assignment under 404, so exactly those three codes
        // give true. 9999, the default code above, gives false.
        switch (code) {
        case 1:
        case 10:
        case 404:
            res = true;
        }
        return res;
    }
}
