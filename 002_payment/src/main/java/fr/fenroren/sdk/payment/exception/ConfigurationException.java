/*
 * Checked exception whose only content is the message given at construction.
 */
package fr.fenroren.sdk.payment.exception;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
