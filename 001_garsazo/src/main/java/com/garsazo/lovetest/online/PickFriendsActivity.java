/*
 * Lets the user pick Facebook friends with the SDK's friend picker fragment. The static
 * populateParameters fills a launching intent with the extras the fragment reads: user id,
 * multi-select and title bar. Done stores the picker's selection through Utility.setSelectedUsers
 * and returns OK. The pick-me button also returns OK but leaves the stored selection untouched.
 */
package com.garsazo.lovetest.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.BaseFragmentActivity;
import com.garsazo.lovetest.basic.Utility;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

public class PickFriendsActivity extends BaseFragmentActivity {

	FriendPickerFragment friendPickerFragment;
	Button pickMeButton;

	/**
	 * Call this on the intent before starting the activity; the keys are the fragment's own extra
	 * names.
	 */
	public static void populateParameters(Intent intent, String userId,
			boolean multiSelect, boolean showTitleBar) {
		intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userId);
		intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", multiSelect);
		intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", showTitleBar);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_friends_activity);
		friendPickerFragment = (FriendPickerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.friend_picker_fragment);
		pickMeButton = (Button) findViewById(R.id.pick_me_button);

		friendPickerFragment
				.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
					@Override
					public void onDoneButtonClicked(PickerFragment<?> fragment) {
						Utility.setSelectedUsers(friendPickerFragment
								.getSelection());
						setResult(Activity.RESULT_OK, null);
						finish();
					}
				});

		pickMeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Loads the friend list on every start; any exception from loading is reported to the
			// user as a missing network.
			friendPickerFragment.loadData(false);
		} catch (Exception ex) {
			Toast.makeText(this, R.string.msg_no_network, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED, null);
	}
}
