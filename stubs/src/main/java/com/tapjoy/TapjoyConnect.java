package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tapjoy offer-wall SDK (TapjoyConnect). No network and no offers: the point
 * balance is 0 until a test's earnTapPoints call, and showOffers opens nothing.
 */
public class TapjoyConnect {

	private static final String CURRENCY_NAME = "points";

	private static TapjoyConnect instance;
	private static int tapPoints;

	private TapjoyEarnedPointsNotifier earnedPointsNotifier;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null)
			instance = new TapjoyConnect();
	}

	/** Null until requestTapjoyConnect. */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/** For tests: the user earns points; the registered earned-points notifier is told at once. */
	public static void earnTapPoints(int amount) {
		tapPoints += amount;
		if (instance != null && instance.earnedPointsNotifier != null)
			instance.earnedPointsNotifier.earnedTapPoints(amount);
	}

	/** For tests: the balance goes back to 0. */
	public static void reset() {
		tapPoints = 0;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	/** The stand-in has no offer wall to show. */
	public void showOffers() {
	}

	/** Reports the balance later on the main thread. */
	public void getTapPoints(final TapjoyNotifier notifier) {
		final int total = tapPoints;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY_NAME, total);
			}
		});
	}
}
