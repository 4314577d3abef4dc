package fr.fenroren.sdk.payment;

/**
 * Base of the block digests: buffers the input a block at a time and hands every full block to
 * processBlock. Subclasses keep the hash state.
 */
abstract class BlockDigest implements Digest {

	private final byte[] buffer;

	private int bufferPos;

	// number of whole blocks processed so far
	private long byteCount;

	BlockDigest() {
		buffer = new byte[getBlockSize()];
		initState();
	}

	protected abstract void initState();

	protected abstract void resetState();

	protected abstract void processBlock(byte[] block);

	// writes the digest of the input so far into out at offset
	protected abstract void processBlockAt(byte[] out, int offset);

	protected int getBufferPos() {
		return bufferPos;
	}

	protected long getByteCount() {
		return byteCount;
	}

	protected void updateByte(byte b) {
		buffer[bufferPos++] = b;
		if (bufferPos == buffer.length) {
			processBlock(buffer);
			byteCount++;
			bufferPos = 0;
		}
	}

	protected void updateBytes(byte[] bytes) {
		for (byte b : bytes) {
			updateByte(b);
		}
	}
}
