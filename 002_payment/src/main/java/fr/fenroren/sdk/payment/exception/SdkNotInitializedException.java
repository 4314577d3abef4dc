package fr.fenroren.sdk.payment.exception;

/** Thrown when a request is sent before PaymentManager.init succeeded. */
public class SdkNotInitializedException extends Exception {
}
