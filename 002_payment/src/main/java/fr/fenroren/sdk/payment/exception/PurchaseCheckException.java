/*
 * Checked exception keeping only its message; callers must catch or declare it.
 */
package fr.fenroren.sdk.payment.exception;

public class PurchaseCheckException extends Exception {

    public PurchaseCheckException(String message) {
        super(message);
    }
}
