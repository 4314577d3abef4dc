/*
 * Adds the final padding of a block digest on top of BlockDigest's buffering: a pad byte, then
 * zeros, then the message length in bits, written little- or big-endian into a field of the
 * configured size.
 */
package fr.fenroren.sdk.payment;

abstract class PaddedBlockDigest extends BlockDigest {

    private byte[] lengthBytes;

    private byte padByte;

    private boolean littleEndian;

    // Appends the pad byte, zero fill and the message length in bits
    protected void padMessage() {
        int bufferPos = getBufferPos();
        int blockSize = getBlockSize();

        // Counts only message bytes, taken before padding adds any: whole blocks times block size
        // plus the bytes still buffered.
        long bitLength = (getByteCount() * blockSize + bufferPos) * 8L;

        int finalBlockSize = lengthBytes.length;
        if (littleEndian) {
            putIntLittleEndian((int) bitLength, lengthBytes, 0);
            putIntLittleEndian((int) (bitLength >>> 32), lengthBytes, 4);
        } else {
            putIntBigEndianPad((int) (bitLength >>> 32), lengthBytes, finalBlockSize - 8);
            putIntBigEndianPad((int) bitLength, lengthBytes, finalBlockSize - 4);
        }

        // Needs a power-of-two block size. For 64-byte blocks and an 8-byte field, bufferPos 3
        // gives 64: pad at 3, zeros 4 to 55, length at 56 to 63; bufferPos 60 gives 128, spilling
        // into a second block.
        int roundedSize = bufferPos + finalBlockSize + blockSize & ~(blockSize - 1);

        updateByte(padByte);
        for (int curr = bufferPos + 1; curr < roundedSize - finalBlockSize; curr++) {
            updateByte((byte) 0);
        }

        updateBytes(lengthBytes);
    }

    private static final void putIntLittleEndian(int current, byte[] tp, int off) {
        int localOff = off + 0;
        tp[localOff + 0] = (byte) current;
        tp[localOff + 1] = (byte) (current >>> 8);
        tp[localOff + 2] = (byte) (current >>> 16);
        tp[localOff + 3] = (byte) (current >>> 24);
    }

    private static final void putIntBigEndianPad(int current, byte[] pad, int offset) {
        pad[offset + 0] = (byte) (current >>> 24);
        pad[offset + 1] = (byte) (current >>> 16);
        pad[offset + 2] = (byte) (current >>> 8);
        pad[offset + 3] = (byte) current;
    }

    PaddedBlockDigest(boolean littleEndian, int byteLength) {
        this(littleEndian, byteLength, (byte) 0x80);
    }

    PaddedBlockDigest(boolean littleEndian, int byteLength, byte padByte) {
        this.littleEndian = littleEndian;
        this.lengthBytes = new byte[byteLength];
        this.padByte = padByte;
    }
}
