package com.garsazo.lovetest.academy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Registers and unregisters the app with Google Cloud Messaging through the platform's
 * registration intents, sent to the Google services package. The service answers with a
 * REGISTRATION broadcast. Where no such service exists nothing happens.
 */
public class GCMessaging {

	private static final String GSF_PACKAGE = "com.google.android.gsf";
	private static PendingIntent app;

	// Prepares the app identity the service needs; with registerNow the app is registered at once
	public static void init(Context context, boolean registerNow) {
		app = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		if (registerNow)
			registerGCM(context);
	}

	// Constants holds no GCM sender id, so no "sender" extra is sent
	public static void registerGCM(Context context) {
		send(context, new Intent("com.google.android.c2dm.intent.REGISTER"));
	}

	public static void unregisterGCM(Context context) {
		send(context, new Intent("com.google.android.c2dm.intent.UNREGISTER"));
	}

	private static void send(Context context, Intent intent) {
		if (app == null)
			init(context, false);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", app);
		try {
			// Returns null when no service takes the intent
			context.startService(intent);
		} catch (IllegalStateException | SecurityException e) {
			// Refused by the system (a background start or a missing permission): nothing changes
		}
	}
}
