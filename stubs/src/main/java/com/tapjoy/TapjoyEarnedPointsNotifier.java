package com.tapjoy;

/** Stand-in for the Tapjoy SDK's listener told of points the user earned. */
public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
