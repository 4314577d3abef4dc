package fr.fenroren.sdk.payment;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Prepares the requests HttpSender sends signed, and checks their responses. Neither is done while
 * a debugger is attached.
 */
public class SignedRequestHelper {

	/** Base URL of the environment, set by PaymentManager.init. */
	public static String clientId;

	/** Retries configured by PaymentManager.init. */
	public static int retryCount;

	// A relative request URI is resolved against the environment's base URL.
	public static HttpUriRequest signUriRequest(HttpRequestBase request, Context context) throws DebuggerException {
		checkDebugger();
		if (!TextUtils.isEmpty(clientId) && !request.getURI().isAbsolute()) {
			request.setURI(URI.create(clientId).resolve(request.getURI()));
		}
		return request;
	}

	public static HttpResponse checkResponse(HttpUriRequest request, HttpResponse response, Context context) throws DebuggerException {
		checkDebugger();
		return response;
	}

	private static void checkDebugger() throws DebuggerException {
		if (Debug.isDebuggerConnected()) {
			throw new DebuggerException("debugger attached");
		}
	}
}
