package com.garsazo.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad wrapper around AdMob. It serves no ads: a banner is a plain placeholder view,
 * and the listener is told nothing.
 */
public class AMAAdMob {

	private static AMAAdMob instance;

	private AMAAdMob() {
	}

	public static AMAAdMob getInstance(Context context) {
		if (instance == null)
			instance = new AMAAdMob();
		return instance;
	}

	/** Adds a placeholder banner to parent (when there is one) and returns it. */
	public static AMAAdView addAMAAdView(int bannerType, RelativeLayout parent, Context context, AMAAdMobListener listener) {
		AMAAdView banner = new AMAAdView(context);
		if (parent != null) {
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			parent.addView(banner, params);
		}
		return banner;
	}

	public static void removeViewFromParent(AMAAdView view) {
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}
}
