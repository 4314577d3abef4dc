package com.tapjoy;

/** Stand-in for the Tapjoy SDK's listener of the award points answer. */
public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
