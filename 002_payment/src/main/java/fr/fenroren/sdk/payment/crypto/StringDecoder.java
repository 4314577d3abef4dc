/*
 * Turns a byte array and an int seed into a String by XOR-ing each byte with a 16-byte key built
 * from the seed. Because XOR is its own inverse, the same call with the same seed also produces
 * the encoded bytes. debugState reports whether a debugger is attached, as 3 or 2.
 */
package fr.fenroren.sdk.payment.crypto;

import android.os.Debug;

public class StringDecoder {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 1414;
    public static int charlie = 1399;
    public static int delta = 5508;
    public static int echo = 4048;
    public static int foxtrot = 493;
    public static int golf = 911;
    public static int hotel = 8622;
    public static int india = 4013;
    public static int juliet = 5309;
    public static int kilo = 3101;
    public static int lima = 2694;
    public static int mike = 2353;
    public static int november = 99;
    public static int oscar = 2925;
    public static int papa = 3780;
    public static int quebec = 3649;
    public static int romeo = 6342;
    public static int sierra = 4460;
    public static int tango = 4929;
    public static int uniform = 9850;
    public static int victor = 703;
    public static int whiskey = 7720;
    public static int xray = 928;
    public static int yankee = 8860;
    public static int zulu = 8595;

    /**
     * Returns 3 when a debugger is attached and 2 otherwise, the two values exitIfDebugged in the
     * other classes tells apart by comparing with 2.
     */
    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public static final String decodeString(byte[] encodedString, int seed) {
        // Derive a 16-byte key from the seed with a linear congruential generator, then XOR the input with it
        int offset = 0;
        int a = 13848;
        int b = 3686;
        int m = 27021;
        int prevRand = seed;

        int keyLen = 16;
        byte[] key = new byte[keyLen];
        int i = 0;
        for (i = 0; i < keyLen; i++) {
            // For a non-negative previous value each step stays below m, so from the second step
            // on the product a*prevRand stays well inside int range. With seed 1 the first value
            // is (13848+3686)%27021 = 17534.
            prevRand = (a * prevRand + b) % m;
            // Modulo 255 keeps a non-negative value in 0..254 before the narrowing cast; 17534 %
            // 255 = 194, which is stored as the signed byte -62.
            key[i] = (byte)(prevRand % 0xFF);
        }

        byte[] decodedString = new byte[encodedString.length];
        for (byte encodedCharacter : encodedString) {
            // The left index is read before offset++ runs, so byte i is XOR-ed with key[i % 16],
            // and the key repeats every 16 bytes.
            decodedString[offset] = (byte)(encodedCharacter ^ key[offset++ % key.length]);
        }
        // Bytes become characters through the platform default charset, so results outside ASCII
        // depend on the device setting.
        return new String(decodedString);
    }
}
