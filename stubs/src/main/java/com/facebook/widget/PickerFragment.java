package com.facebook.widget;

import android.support.v4.app.Fragment;

/** Stand-in for the Facebook SDK 3.x picker fragment: the Done button's listener. */
public abstract class PickerFragment<T> extends Fragment {

	/** Told when the picker's Done button is pressed. */
	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	OnDoneButtonClickedListener onDoneButtonClickedListener;

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}
}
