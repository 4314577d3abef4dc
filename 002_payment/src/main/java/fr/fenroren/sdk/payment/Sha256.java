/*
 * Supplies Sha256Digest with the starting hash words for each digest, taken from KEY_CODES, and
 * reports a 32-byte output; this class does no hashing of its own.
 */
package fr.fenroren.sdk.payment;

public class Sha256 extends Sha256Digest {

  public static int[] scheduleCodes = new int[]{};
  public static int scrambleB = 5616;
  public static int scrambleC = 4828;
  public static int scrambleD = 8443;
  public static int scrambleE = 7140;
  public static int scrambleF = 6363;
  public static int scrambleG = 3544;
  public static int scrambleH = 3462;
  public static int scrambleI = 3784;
  public static int scrambleJ = 6761;
  public static int scrambleK = 4119;
  public static int scrambleL = 552;
  public static int scrambleM = 9959;
  public static int scrambleN = 2724;
  public static int scrambleO = 8300;
  public static int scrambleP = 8492;
  public static int scrambleQ = 9242;
  public static int scrambleR = 5769;
  public static int scrambleS = 8438;
  public static int scrambleT = 8076;
  public static int scrambleU = 6650;
  public static int scrambleV = 586;
  public static int scrambleW = 6423;
  public static int scrambleX = 1650;
  public static int scrambleY = 3563;
  public static int scrambleZ = 9079;
  private static final int[] KEY_CODES = new int[]{
  };

  @Override
  int[] getInitialHash() {
    return KEY_CODES;
  }

  /**
   * 32 bytes is 256 bits, the output length of SHA-256.
   */
  public int getDigestSize() {
    return 32;
  }

}
