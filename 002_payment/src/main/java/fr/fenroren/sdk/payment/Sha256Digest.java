package fr.fenroren.sdk.payment;

import fr.fenroren.sdk.payment.codec.StringDecoder;


abstract class Sha256Digest extends PaddedBlockDigest {

    abstract int[] getInitialHash();

    private static final int[] roundConstants = {};

    private int[] hashState;

    private int[] schedule;

    Sha256Digest() {
        super(false, 8);
    }

    public int getBlockSize() {
        return 64;
    }

    @Override
    protected void resetState() {
        System.arraycopy(getInitialHash(), 0, hashState, 0, 8);
    }

    @Override
    protected void processBlockAt(byte[] blockBuffer, int bufferOff) {
        padMessage();

        int localSize = getDigestSize();
        int localOff = 0;

        for (int current = 0; current < localSize; current += 4, localOff++) {
            putIntBigEndian(hashState[localOff], blockBuffer, bufferOff + current);
        }

    }

    @Override
    protected void initState() {
        hashState = new int[8];
        schedule = new int[64];
        resetState();
    }

    private static final void putIntBigEndian(
            int current,
            byte[] mp,
            int sp) {
        mp[sp + 0] = (byte) (current >>> 24);
        mp[sp + 1] = (byte) (current >>> 16);
        mp[sp + 2] = (byte) (current >>> 8);
        mp[sp + 3] = (byte) current;
    }

    private static final int readIntBigEndian(
            byte[] current,
            int lp) {
        return ((current[lp] & 0xff) << 24)
                | ((current[lp + 1] & 0xff) << 16)
                | ((current[lp + 2] & 0xff) << 8)
                | (current[lp + 3] & 0xff);
    }

    private static int rotateLeft(int current, int count) {
        return current << count | (current >>> (32 - count));
    }

    // Compression of one 64-byte block into the hash state
    @Override
    protected void processBlock(byte[] blockBytes) {
        int localA = hashState[0];
        int localB = hashState[1];
        int localC = hashState[2];
        int localD = hashState[3];
        int localE = hashState[4];
        int localF = hashState[5];
        int localG = hashState[6];
        int localH = hashState[7];

        for (int i = 0; i < 16; i++) {
            schedule[i] = readIntBigEndian(blockBytes, (i * 4));
        }

        int localJ = 16;
        while (localJ < 64) {
            schedule[localJ] = (rotateLeft(schedule[(localJ - 2)], 15) ^ rotateLeft(schedule[(localJ - 2)], 13) ^ (schedule[(localJ - 2)] >>> 10)) + schedule[(localJ - 7)] + (rotateLeft(schedule[(localJ - 15)], 25) ^ rotateLeft(schedule[(localJ - 15)], 14) ^ (schedule[(localJ - 15)] >>> 3)) + schedule[(localJ - 16)];
            localJ += 1;
        }
        for (int i = 0; i < 64; i++) {
            int localH1 = localH + (rotateLeft(localE, 26) ^ rotateLeft(localE, 21) ^ rotateLeft(localE, 7))
                    + ((localE & localF) ^ ((~localE) & localG)) + roundConstants[i]
                    + schedule[i];

            int localH2 = (rotateLeft(localA, 30) ^ rotateLeft(localA, 19) ^ rotateLeft(localA, 10))
                    + ((localA & localB) ^ (localA & localC) ^ (localB & localC));

            localH = localG;
            localG = localF;
            localF = localE;
            localE = localD + localH1;
            localD = localC;
            localC = localB;
            localB = localA;
            localA = localH1 + localH2;

        }

        hashState[0] += localA;
        hashState[1] += localB;
        hashState[2] += localC;
        hashState[3] += localD;
        hashState[4] += localE;
        hashState[5] += localF;
        hashState[6] += localG;
        hashState[7] += localH;

    }

    @Override
    public String toString() {
        return StringDecoder.decodeString(new byte[]{}, 17699) + (getDigestSize() << 3);
    }

}
