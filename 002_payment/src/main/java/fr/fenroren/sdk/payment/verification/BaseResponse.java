package fr.fenroren.sdk.payment.verification;

/** A server response: -1 as error code means success, anything else is the server's error code. */
public class BaseResponse {

	protected int errorCode = -1;

	public void setCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	public void setReasonCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getReasonCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return errorCode == -1;
	}
}
