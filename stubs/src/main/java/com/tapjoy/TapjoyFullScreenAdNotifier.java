package com.tapjoy;

/** Stand-in for the Tapjoy SDK's listener of the full-screen ad answer. */
public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}
