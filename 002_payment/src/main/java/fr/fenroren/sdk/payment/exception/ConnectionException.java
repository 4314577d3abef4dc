/*
 * Checked exception holding only a message, passed straight to Exception.
 */
package fr.fenroren.sdk.payment.exception;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
