/*
 * Checked exception carrying just a message; it keeps no cause or code.
 */
package fr.fenroren.sdk.payment.exception;

public class CheckFailedException extends Exception {

    public CheckFailedException(String message) {
        super(message);
    }
}
