package fr.fenroren.sdk.payment.network;

/** Told by NetworkChecker.requestNetwork whether the mobile network could be used. */
public interface NetworkCallback {

	void onMobileNetworkReady();

	void onMobileNetworkUnavailable();
}
