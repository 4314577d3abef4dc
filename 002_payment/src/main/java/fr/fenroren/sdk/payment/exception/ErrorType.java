package fr.fenroren.sdk.payment.exception;

/** Which field of the server's version check gave the status of an UnsupportedVersionException. */
public enum ErrorType {
    ERROR_TYPE_CODE, ERROR_TYPE_RESP_STATUS, ERROR_TYPE_ACTION_TYPE
}
