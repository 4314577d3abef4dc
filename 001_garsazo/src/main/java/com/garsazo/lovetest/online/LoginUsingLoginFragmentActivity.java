/*
 * Runs a Facebook login through the SDK's user settings fragment and asks for location, birthday
 * and likes read permissions. When the session callback sees an open session, the token and its
 * expiry date go to SaveManager and the result is set to OK. Back and skip are then disabled, a
 * progress bar shows, and the screen closes itself after secondsDelayed seconds. Skip closes the
 * screen at once without setting a result. A missing network only produces a toast; the screen
 * still opens.
 */
package com.garsazo.lovetest.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.BaseFragmentActivity;
import com.garsazo.lovetest.basic.SaveManager;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.UserSettingsFragment;

import java.util.Arrays;

public class LoginUsingLoginFragmentActivity extends BaseFragmentActivity {

	private static final int PICK_FRIENDS_ACTIVITY = 1;
	private UserSettingsFragment userSettingsFragment;
	private ProgressBar progressBar;
	private Button skipButton;
	/**
	 * This is the delay before closing after login; it is multiplied by 1000L because postDelayed
	 * takes milliseconds, so 3 gives 3000 ms.
	 */
	final int secondsDelayed = 3;
	Thread delayedFinish;
	Handler handler;
	/**
	 * Cleared once login succeeds, so back cannot interrupt the timed close.
	 */
	private boolean ableToPressBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_fragment_activity);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		skipButton = (Button) findViewById(R.id.skipButton);
		userSettingsFragment = (UserSettingsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.login_fragment);

		userSettingsFragment.setReadPermissions(Arrays.asList("user_location",
				"user_birthday", "user_likes"));

		userSettingsFragment.setSessionStatusCallback(new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				// The callback can fire for other session states too; only an open session is
				// acted on.
				if (session.isOpened()) {
					SaveManager.saveFacebookToken(session.getAccessToken(),
							LoginUsingLoginFragmentActivity.this);
					// The expiry date is stored as Date.toString() text, not as a numeric
					// timestamp.
					SaveManager.saveFacebookTokenExpirationDate(session
							.getExpirationDate().toString(),
							LoginUsingLoginFragmentActivity.this);
					setResult(Activity.RESULT_OK, null);
					ableToPressBack = false;
					skipButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					// The Thread is used only as a Runnable: postDelayed calls its run() method
					// through the handler and never starts it as a separate thread.
					delayedFinish = new Thread() {
						@Override
						public void run() {
							finish();
						}
					};
					handler = new Handler();
					handler.postDelayed(delayedFinish, secondsDelayed * 1000L);
				}

			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		if (!isOnline())
		{
			Toast.makeText(getApplicationContext(), "No network connection",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment gets the result first, so its session can process results of activities
		// started during login.
		userSettingsFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo() returns null when no network is active, hence the null check; a
		// connection that is still connecting counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (ableToPressBack)
			super.onBackPressed();
	}
}
