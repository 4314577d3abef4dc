package com.garsazo.lovetest.basic;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends a text to the app the user picks in the system chooser.
 */
public class ShareContent {

	private Activity activity;

	public ShareContent(Activity activity) {
		this.activity = activity;
	}

	public void share(String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
