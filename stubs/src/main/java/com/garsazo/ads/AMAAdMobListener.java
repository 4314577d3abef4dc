package com.garsazo.ads;

/** Stand-in for the ad wrapper's listener of ad events. */
public interface AMAAdMobListener {
	void onLoadAMAAd(AMAAdView view);

	void onDismissAMAAd();

	void onFailedLoadAMAAd();

	void onLeaveAppAMAAd();

	void onFailedLoadBanner(AMAAdView view);

	void onFailedLoadInterstitial(AMAAdView view);
}
