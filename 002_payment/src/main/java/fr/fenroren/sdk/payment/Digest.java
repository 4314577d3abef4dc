/*
 * Declares the output size and block size each digest reports.
 */
package fr.fenroren.sdk.payment;

public interface Digest {

    int getDigestSize();

    int getBlockSize();

}
