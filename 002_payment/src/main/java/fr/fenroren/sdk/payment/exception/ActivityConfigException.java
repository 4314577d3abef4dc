/*
 * Checked exception with only a message; init throws it for activity configuration.
 */
package fr.fenroren.sdk.payment.exception;

public class ActivityConfigException extends Exception {

    public ActivityConfigException(String message) {
        super(message);
    }
}
