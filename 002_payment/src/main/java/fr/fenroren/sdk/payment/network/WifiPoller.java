package fr.fenroren.sdk.payment.network;

import java.util.TimerTask;

/**
 * The Class WifiPoller.
 */
class WifiPoller extends TimerTask {

	/** The checker. */
	final NetworkChecker checker;

	/** The callback. */
	final NetworkCallback callback;

	/** The attempts so far. */
	private int attempts = 0;

    /**
     * Instantiates a new wifi poller.
     *
     * @param checker the checker
     * @param callback the callback
     */
	WifiPoller(NetworkChecker checker, NetworkCallback callback) {
		this.checker = checker;
		this.callback = callback;
	};

	/*
	 * (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {

		attempts++;
		if (checker.isMobileConnectedWithoutWifi() && checker.isMobileDataConnected()) {
			callback.onMobileNetworkReady();
			cancel();
		} else if (attempts * 100 > 20000) {
			checker.wifiManager.setWifiEnabled(true);
			callback.onMobileNetworkUnavailable();
			cancel();
		}

	}

}
