package com.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Facebook SDK 3.x profile picture view. No pictures are fetched: a grey square
 * when no profile is set, a blue one for a profile.
 */
public class ProfilePictureView extends ImageView {

	private String profileId;
	private boolean cropped;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProfileId(null);
	}

	public void setCropped(boolean cropped) {
		this.cropped = cropped;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
		setImageDrawable(new ColorDrawable(profileId == null ? Color.LTGRAY : 0xFF3B5998));
	}
}
