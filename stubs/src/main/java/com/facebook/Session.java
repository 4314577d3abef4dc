package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3.x sign-in session. No network: a session is opened only by the
 * login fragment's own button (UserSettingsFragment), with a token made on this device. Until then
 * getActiveSession() is null.
 */
public class Session {

	/** Told of a session's state, as the login fragment opens it. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	// a sign-in lasts 60 days
	private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	private final SessionState state = SessionState.OPENED;
	private final String accessToken = UUID.randomUUID().toString();
	private final Date expirationDate = new Date(System.currentTimeMillis() + LIFETIME_MS);

	private Session() {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** For tests: sets the active session; null signs out. */
	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens a session (unless one is open), makes it the active one and tells the callback. */
	public static Session openActiveSession(StatusCallback callback) {
		if (activeSession == null || !activeSession.isOpened())
			activeSession = new Session();
		if (callback != null)
			callback.call(activeSession, activeSession.state, null);
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/** Sign-in here starts no activity, so no result is the session's own: returns false. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
