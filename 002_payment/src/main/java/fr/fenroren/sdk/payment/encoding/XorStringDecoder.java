/*
 * Turns a byte array back into text by XOR with a 16-byte key that a linear congruential sequence
 * derives from a seed. decodeString is static and keeps no state between calls, so equal bytes and
 * seed give equal output.
 */
package fr.fenroren.sdk.payment.encoding;

public class XorStringDecoder {
public static int[] xorKeys = {-88, 28, -182, -169, 168, -70, -157, 144, -152, -183, 178, -46, -96, 197, -164, -99, 176, -166, -137, 99, -138, -158, 85, -101, -39, 172, -197, -149, 103, -32, -39, 92, -196, -116, 34, -102, -69, 62, -127, -116, 29, -108, -146, 93, -120, -171, 137, -68, -153, 20, -76, -176, 109, -147, -192, 4, -31, -45, 86, -178, -180, 11, -97, -129, 80, -25, -166, 145, -95, -72, 112, -51, -123, 62, -13, -63, 28, -170, -105, 66, -55, -155, 141, -71, -32, 8, -179, -53, 178, -155};

    public static int constantB = 6134;
    public static int constantC = 4495;
    public static int constantD = 1689;
    public static int constantE = 3016;
    public static int constantF = 3250;
    public static int constantG = 9287;
    public static int constantH = 7222;
    public static int constantI = 7593;
    public static int constantJ = 9664;
    public static int constantK = 6964;
    public static int constantL = 9451;
    public static int constantM = 6469;
    public static int constantN = 5338;
    public static int constantO = 4609;
    public static int constantP = 9994;
    public static int constantQ = 9664;
    public static int constantR = 2432;
    public static int constantS = 7177;
    public static int constantT = 9623;
    public static int constantU = 7819;
    public static int constantV = 417;
    public static int constantW = 5164;
    public static int constantX = 6742;
    public static int constantY = 7626;
    public static int constantZ = 7023;

    /**
     * XOR is its own inverse, so the same seed turns plain bytes into encoded ones as well. The
     * key repeats every 16 bytes, so index 16 is XORed with xor[0] again.
     */
    public static final String decodeString(byte[] encodedString, int seed){
        final int a = 7008;
        final int c = 39174;
        final int mod = 43523;
        final byte[] xor = new byte[16];
        int tmp = seed;

        // Worked example: seed 0 gives tmp = 39174, already below mod 43523, and 39174 % 255 =
        // 159, stored as the byte -97. With tmp below 43523, 7008 * tmp stays near 305 million and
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

        // new String uses the platform default charset, so invalid byte sequences become
        // replacement characters.
        return new String(response);
    }
}
