package fr.fenroren.sdk.payment.background.request.params;

/** What ApiClient needs of every request it posts. */
public interface RequestParams {

	/** Unique id of this request, so the server can reject a duplicate (error 45). */
	String getRequestId();
}
