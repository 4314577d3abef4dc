/*
 * Ends the process on a status above 2, and turns a byte array back into text by XOR with a key
 * derived from a seed. exitOnTamper expects the scale of the debugStatus methods in this package,
 * such as DebugGuard's: 3 with a debugger attached, 2 without. decodeString keeps no state between
 * calls.
 */
package fr.fenroren.sdk.payment.decoding;

public class StringDecoder {
public static int[] xorKeys = {184, -17, 1, 181, -71, 81, 194, -183, 143, 103, -127, 111, 38, -66, 46, 89, -110, 147, 64, -133, 184, 182, -133, 95, 99, -65, 128, 59, -91, 49, 177, -61, 190, 54, -152, 180, 110, -110, 118, 159, -90, 78, 189, -6, 104, 174, -99, 121, 31, -52, 23, 140, -79, 48, 180, -120, 28, 94, -37, 97, 123, -199, 126, 131, -166, 183, 138, -57, 148, 128, -133, 156, 130, -164, 135, 169, -57, 160, 174, -106, 123, 37, -51, 114, 21, -58, 47, 155, -58, 43};

    public static int constantB = 2894;
    public static int constantC = 756;
    public static int constantD = 6022;
    public static int constantE = 678;
    public static int constantF = 3425;
    public static int constantG = 5278;
    public static int constantH = 274;
    public static int constantI = 8340;
    public static int constantJ = 8152;
    public static int constantK = 7917;
    public static int constantL = 9584;
    public static int constantM = 3781;
    public static int constantN = 5987;
    public static int constantO = 6329;
    public static int constantP = 7611;
    public static int constantQ = 6892;
    public static int constantR = 4607;
    public static int constantS = 7005;
    public static int constantT = 1085;
    public static int constantU = 5716;
    public static int constantV = 7447;
    public static int constantW = 2421;
    public static int constantX = 8640;
    public static int constantY = 9545;
    public static int constantZ = 8160;

    // exits the process for a status above 2 (debugger connected)
    public static void exitOnTamper(int status) {
        // Status 2 or lower returns normally. A higher status calls System.exit(0), which ends the
        // process with exit code 0 instead of returning.
        if (status > 2) {
            System.exit(0);
        }
    }

    /**
     * Fills a 16-byte key from seed, then XORs input byte j with key byte j % 16. A null array
     * throws NullPointerException when its length is read, and an empty array gives an empty
     * string.
     */
    public static final String decodeString(byte[] encodedString, int seed){
        final int a = 38859;
        final int c = 30150;
        final int mod = 20434;
        final byte[] xor = new byte[16];
        int tmp = seed;

        // Worked example: seed 0 gives tmp = 30150 % 20434 = 9716, and 9716 % 255 = 26, so key
        // byte 0 is 26. Once tmp is below 20434, 38859 * tmp stays under about 794 million and
        // fits in an int.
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

        // Decoded with the platform default charset, so bytes that are invalid there turn into
        // replacement characters.
        return new String(response);
    }
}
