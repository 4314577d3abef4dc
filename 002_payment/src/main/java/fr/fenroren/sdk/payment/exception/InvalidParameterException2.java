/*
 * Checked exception built from a message alone; it wraps no cause.
 */
package fr.fenroren.sdk.payment.exception;

public class InvalidParameterException2 extends Exception {

    public InvalidParameterException2(String message) {
        super(message);
    }
}
