package fr.fenroren.sdk.payment.exception;

/** The server answered with an HTTP status other than 200, or could not be asked at all. */
public class HttpStatusException extends VersioningException {

    public HttpStatusException(int status, String message) {
        super(status, message);
    }

    public HttpStatusException(String message) {
        super(message);
    }
}
