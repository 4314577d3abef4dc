package fr.fenroren.sdk.payment.guard;

import android.os.Debug;

public class DebugGuard {
	
	public static int debuggerStatus() {
		if (Debug.isDebuggerConnected()) {
			return 3;
		} else {
			return 2;
		}
	}
	
	// Builds a 16-byte mask from the seed with a linear congruential step and XORs it over the input
	public static final String decodeString(byte[] bytes, int seed) {
		int length = bytes.length;
		
		int m = 8412;
		int a = 10898;
		int c = 39750;
		byte[] masks = new byte[16];
		for (int j=0; j<masks.length; j++) {
			seed = (m*seed + a) % c;
			masks[j] = (byte) (seed % 255);
		}
		
		byte[] decoded = new byte[length];
		int idx = 0;
		for (byte current : bytes) {
			decoded[idx] = (byte) (current ^ masks[idx % masks.length]);
			idx++;
		}
		
		return new String(decoded);
	}

	public static int seedB = 3978;
	public static int seedC = 3559;
	public static int seedD = 5687;
	public static int seedE = 317;
	public static int seedF = 854;
	public static int seedG = 1800;
	public static int seedH = 2743;
	public static int seedI = 9923;
	public static int seedJ = 3839;
	public static int seedK = 8283;
	public static int seedL = 735;
	public static int seedM = 3182;
	public static int seedN = 8381;
	public static int seedO = 1704;
	public static int seedP = 5535;
	public static int seedQ = 7208;
	public static int seedR = 8698;
	public static int seedS = 6550;
	public static int seedT = 4507;
	public static int seedU = 8905;
	public static int seedV = 3290;
	public static int seedW = 958;
	public static int seedX = 939;
	public static int seedY = 8017;
	public static int seedZ = 6965;
	
	public static int[] statusCodes = {};

}
