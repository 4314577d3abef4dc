/*
 * Checked exception with only a message; sendRequest throws it while a request runs.
 */
package fr.fenroren.sdk.payment.exception;

public class RestrictedContentException extends Exception {

    public RestrictedContentException(String message) {
        super(message);
    }
}
