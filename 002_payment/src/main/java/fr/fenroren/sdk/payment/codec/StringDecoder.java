/*
 * Turns a byte array back into text by XORing each byte with a 16-byte key built from an integer
 * seed, so the same data and seed always give the same string; the static table is filled when the
 * class loads.
 */
package fr.fenroren.sdk.payment.codec;

/**
 * Class used to unscramble encoded string and return them as readeable string
 */
public class StringDecoder {

    public static int scrambleKeys[] = null;
    public static int valueB = 100, valueC = 2913, valueD = 669, valueE = 7501, valueF = 2650, valueG = 8596, valueH = 7492, valueI = 5947, valueJ = 5668, valueK = 4597, valueL = 7414;
    public static int valueM = 4506, valueN = 5121, valueO = 9014, valueP = 3454, valueQ = 9232, valueR = 5580, valueS = 3584, valueT = 3559, valueU = 69, valueV = 5704, valueW = 7784;
    public static int valueX = 3382, valueY = 6481, valueZ = 1842;

    static {
        scrambleKeys = new int[]{
                -63, 72, -78, -90, 50, -192, -15, 92, -159, -173, 25,
                -121, -174, 46, -80, -32, 105, -181, -73, 35, -144, -33,
                51, -21, -130, 70, -126, -85, 162, -108, -25, 79, -111,
                -41, 64, -97, -174, 99, -25, -120, 59, -84, -174, 1,
                -7, -69, 116, -176, -175, 163, -160, -63, 135, -82, -176,
                190, -89, -73, 124, -199, -64, 133, -194, -175, 46, -114,
                -78, 141, -82, -44, 37, -15, -163, 190, -57, -114, 174,
                -136, -134, 78, -190, -125, 93, -104, -170, 183, -121, -170,
                102, -151
        };
    }

    /**
     * A null data array throws NullPointerException at data.length, and an empty one yields an
     * empty string.
     */
    public static final String decodeString(byte[] data, int seed) {
        int multiplier = 22801;
        int increment = 22000;
        int modulus = 34181;
        byte[] key = new byte[16];

        // 16-byte XOR key derived from the seed by a linear congruential generator
        int state = seed;
        for (int i = 0; i < 16; i++) {
            // With state between 0 and 34180 the product stays within int range; for example seed
            // 1 gives state 10620 and key byte 165, stored as -91.
            state = ((multiplier * state) + increment) % modulus;
            key[i] = (byte) (state % 255);
        }
        byte[] decoded = new byte[data.length];

        int index = 0;

        byte[] source = data;
        int length = source.length;
        int position = 0;

        while (position < length) {
            byte b = source[position];
            // The key repeats every 16 bytes, so byte 17 reuses key[0].
            decoded[index] = (byte) (b ^ key[index % key.length]);
            index++;
            position++;
        }
        // Bytes become characters through the platform default charset.
        return new String(decoded);
    }

}
