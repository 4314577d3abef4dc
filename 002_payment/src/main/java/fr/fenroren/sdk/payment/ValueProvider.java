package fr.fenroren.sdk.payment;

public interface ValueProvider {

    int getDigestSize();

    int getBlockSize();

}
