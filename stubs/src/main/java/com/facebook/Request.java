package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3.x Graph request, only the "/me" request. No network: it answers
 * with the profile a test set through setMe, or with an error Response when there is none or the
 * session is not open.
 */
public class Request {

	/** Receives the answer to a "/me" request. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static GraphUser me;

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	/** For tests: the signed-in user's profile; null (the default) makes "/me" fail. */
	public static void setMe(GraphUser user) {
		me = user;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Answers later on the main thread, as the SDK does. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GraphUser user = (session != null && session.isOpened()) ? me : null;
				callback.onCompleted(user, new Response(user == null ? "no profile for this session" : null));
			}
		});
	}
}
