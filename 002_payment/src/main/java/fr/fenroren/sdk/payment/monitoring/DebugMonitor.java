/*
 * Checks for an attached debugger, and turns a byte array back into text by XOR with a key derived
 * from a seed. debugStatus yields 3 while Debug.isDebuggerConnected() is true and 2 otherwise, the
 * scale that exitOnTamper checks with status > 2. decodeString depends only on its two arguments.
 */
package fr.fenroren.sdk.payment.monitoring;

public class DebugMonitor {
public static int[] xorKeys = {71, -71, 178, 120, -86, 147, 53, -5, 58, 134, -82, 127, 46, -64, 55, 126, -73, 196, 109, -169, 159, 188, -160, 61, 40, -173, 190, 56, -118, 103, 50, -111, 157, 50, -50, 80, 198, -32, 94, 123, -116, 94, 18, -9, 131, 71, -110, 87, 104, -45, 83, 126, -88, 119, 189, -133, 81, 25, -73, 174, 22, -14, 99, 121, -53, 175, 75, -103, 157, 47, -151, 171, 95, -13, 150, 194, -185, 125, 42, -51, 154, 144, -31, 147, 40, -99, 137, 187, -193, 160};

    public static int constantB = 657;
    public static int constantC = 1530;
    public static int constantD = 3644;
    public static int constantE = 3175;
    public static int constantF = 8089;
    public static int constantG = 8029;
    public static int constantH = 2098;
    public static int constantI = 3556;
    public static int constantJ = 4858;
    public static int constantK = 4697;
    public static int constantL = 6041;
    public static int constantM = 4926;
    public static int constantN = 8591;
    public static int constantO = 3650;
    public static int constantP = 6976;
    public static int constantQ = 724;
    public static int constantR = 6217;
    public static int constantS = 8916;
    public static int constantT = 3286;
    public static int constantU = 3406;
    public static int constantV = 1918;
    public static int constantW = 5099;
    public static int constantX = 3769;
    public static int constantY = 1223;
    public static int constantZ= 2943;

    /**
     * Only two results exist, 3 or 2, so a caller can test for a value above 2.
     */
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
     * Fills 16 key bytes from the seed, then XORs input byte j with key byte j % 16. An empty
     * array yields an empty string, and null throws when its length is read.
     */
    public static final String decodeString(byte[] encodedString, int seed){
        final int a = 21524;
        final int c = 36304;
        final int mod = 39585;
        final byte[] xor = new byte[16];
        int tmp = seed;

        // Worked example: seed 0 gives tmp = 36304, and 36304 % 255 = 94, the first key byte.
        // Afterwards tmp stays below 39585, so 21524 * tmp stays under about 852 million and fits
        // in an int.
        for(int i=0; i< xor.length; i++){
            tmp = (a * tmp + c) % mod;
            xor[i] = (byte)(tmp % 255);
        }

        int j =0;
        byte[] response = new byte[encodedString.length];
        for(byte b : encodedString){
            response[j] = (byte)(b ^ ((short) xor[j%xor.length]));
            j++;
        }

        // The platform default charset decodes the bytes, so sequences that are invalid there are
        // replaced, not rejected.
        return new String(response);
    }
}
