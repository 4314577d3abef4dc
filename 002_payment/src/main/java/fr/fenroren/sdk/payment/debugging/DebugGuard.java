/*
 * Reports whether a debugger is attached, and turns a byte array back into text by XOR with a key
 * derived from a seed. debugStatus gives 3 while Debug.isDebuggerConnected() is true and 2
 * otherwise, the scale that exitOnTamper in this package tests with status > 2. decodeString
 * depends only on its two arguments, so equal bytes and seed give equal text.
 */
package fr.fenroren.sdk.payment.debugging;

public class DebugGuard {
public static int[] xorKeys = {-159, 50, -120, -86, 22, -109, -24, 84, -129, -194, 143, -89, -85, 188, -176, -164, 114, -168, -53, 132, -121, -188, 170, -114, -108, 9, -10, -132, 16, -86, -77, 22, -97, -190, 25, -63, -177, 65, -21, -134, 136, -38, -50, 136, -129, -51, 77, -83, -84, 156, -136, -91, 146, -114, -92, 117, -198, -119, 109, -59, -109, 94, -110, -86, 58, -85, -129, 188, -161, -40, 74, -121, -179, 118, -179, -8, 21, -94, -109, 50, -41, -90, 68, -68, -116, 192, -139, -146, 80, -128};

    public static int constantB = 2716;
    public static int constantC = 7630;
    public static int constantD = 4990;
    public static int constantE = 3762;
    public static int constantF = 7142;
    public static int constantG = 1532;
    public static int constantH = 45;
    public static int constantI = 6569;
    public static int constantJ = 4742;
    public static int constantK = 4452;
    public static int constantL = 9715;
    public static int constantM = 1255;
    public static int constantN = 651;
    public static int constantO = 3975;
    public static int constantP = 3255;
    public static int constantQ = 3185;
    public static int constantR = 4826;
    public static int constantS = 2713;
    public static int constantT = 2750;
    public static int constantU = 2778;
    public static int constantV = 1803;
    public static int constantW = 7816;
    public static int constantX = 9298;
    public static int constantY = 3081;
    public static int constantZ = 1511;

    public static int debugStatus() {
        int value;
        if (android.os.Debug.isDebuggerConnected()) {
            value = 3;
        } else {
            value = 2;
        }
        return value;
    }

    /**
     * Builds a 16-byte key from seed, then XORs input byte j with key byte j % 16, so index 17
     * reuses xor[1]. XOR is its own inverse, so the same seed also encodes. An empty array gives
     * an empty string.
     */
    public static final String decodeString(byte[] encodedString, int seed){
        final int a = 4616;
        final int c = 1403;
        final int mod = 36221;
        final byte[] xor = new byte[16];
        int tmp = seed;

        // Worked example: seed 0 gives tmp = 1403, and 1403 % 255 = 128, which the byte cast
        // stores as -128. Once tmp is below 36221, 4616 * tmp stays near 167 million and fits in
        // an int.
        for(int i=0; i< xor.length; i++){
            tmp = (a * tmp + c) % mod;
            xor[i] = (byte)(tmp % 255);
        }

        int j =0;
        byte[] response = new byte[encodedString.length];
        for(byte b : encodedString){
            // The (short) cast sign-extends the key byte, but the byte cast keeps only the low 8
            // bits, so this equals a plain byte XOR.
            response[j] = (byte)(b ^ ((short) xor[j%xor.length]));
            j++;
        }

        // Uses the platform default charset, so byte sequences that are invalid in it become
        // replacement characters.
        return new String(response);
    }
}
