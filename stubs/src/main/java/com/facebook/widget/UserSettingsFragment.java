package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x login fragment. Its view is a single "Log in" button (id
 * android.R.id.button1) that opens a session on this device (no network) and tells the status
 * callback.
 */
public class UserSettingsFragment extends Fragment {

	private List<String> readPermissions;
	private Session.StatusCallback statusCallback;

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		statusCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Button login = new Button(getActivity());
		login.setId(android.R.id.button1);
		login.setText("Log in");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Session.openActiveSession(statusCallback);
			}
		});
		return login;
	}
}
