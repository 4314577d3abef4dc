package fr.fenroren.sdk.payment.network;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class WifiPoller.
 */
class WifiPoller extends TimerTask {

	/** The checker. */
	final NetworkChecker checker;

	/** The callback. */
	final NetworkCallback callback;

	/** The timer running this poller, cancelled with it. */
	final Timer timer;

	/** The attempts so far. */
	private int attempts = 0;

    /**
     * Instantiates a new wifi poller.
     *
     * @param checker the checker
     * @param callback the callback
     * @param timer the timer running the poller
     */
	WifiPoller(NetworkChecker checker, NetworkCallback callback, Timer timer) {
		this.checker = checker;
		this.callback = callback;
		this.timer = timer;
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
			timer.cancel();
		} else if (attempts * 100 > 20000) {
			checker.wifiManager.setWifiEnabled(true);
			callback.onMobileNetworkUnavailable();
			timer.cancel();
		}

	}

}
