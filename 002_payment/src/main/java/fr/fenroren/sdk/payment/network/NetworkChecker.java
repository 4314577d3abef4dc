package fr.fenroren.sdk.payment.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.telephony.TelephonyManager;

import java.util.Timer;

/**
 * The Class NetworkChecker.
 * 
 */
public class NetworkChecker {

	/** Public values not read by this class. */
	public static int[] checkValues = {};
	public static int checkValue1 = 973;
	public static int checkValue2 = 7945;
	public static int checkValue3 = 7309;
	public static int checkValue4 = 5303;
	public static int checkValue5 = 652;
	public static int checkValue6 = 6201;
	public static int checkValue7 = 9515;
	public static int checkValue8 = 6043;
	public static int checkValue9 = 7013;
	public static int checkValue10 = 5528;
	public static int checkValue11 = 2991;
	public static int checkValue12 = 2874;
	public static int checkValue13 = 170;
	public static int checkValue14 = 6678;
	public static int checkValue15 = 5822;
	public static int checkValue16 = 5388;
	public static int checkValue17 = 7539;
	public static int checkValue18 = 8228;
	public static int checkValue19 = 9092;
	public static int checkValue20 = 6429;
	public static int checkValue21 = 1892;
	public static int checkValue22 = 2617;
	public static int checkValue23 = 1210;
	public static int checkValue24 = 1300;
	public static int checkValue25 = 9535;

	/** The connectivity manager. */
	private ConnectivityManager connectivityManager;

	/** The telephony manager. */
	private TelephonyManager telephonyManager;

	/** The wifi manager. */
	WifiManager wifiManager;

	/**
	 * Returns 3 when a debugger is attached, 2 otherwise.
	 *
	 * @return the debugger state
	 */
	public static int debuggerState() {
		return Debug.isDebuggerConnected() ? 3 : 2;
	}

	/**
	 * Instantiates a new network checker.
	 *
	 * @param context
	 *            the context
	 */
	public NetworkChecker(Context context) {

		// Initialize the managers
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Checks if mobile data is connected.
	 *
	 * @return true, if is mobile data connected
	 */
	public boolean isMobileDataConnected() {

		// Get the status of the mobile data
		return telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
	}

	/**
	 * Checks if is online.
	 *
	 * @return true, if is online
	 */
	public boolean isOnline() {

		// If one of the interfaces is connected
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
				|| ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
						&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()
						&& isMobileDataConnected());
	}

	/**
	 * Checks if is wifi is connected.
	 *
	 * @return true, if is wifi connected
	 */
	public boolean isWifiConnected() {

		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	/**
	 * Checks if is mobile is connected without wifi.
	 *
	 * @return true, if is mobile connected without wifi
	 */
	public boolean isMobileConnectedWithoutWifi() {

		return (!connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();

	}

	/**
	 * Checks if mobile data is available.
	 *
	 * @return true, if mobile data is available
	 */
	public boolean isMobileAvailable() {

		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
			return false;
		}
		
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
	}

	/**
	 * Checks if an authentication failure is to be reported as such, so that the user is asked to
	 * switch to the mobile network: only when that network is available and not yet in use.
	 *
	 * @return true, if authentication errors are reported
	 */
	public boolean reportsAuthErrors() {

		return isMobileAvailable() && !isMobileConnectedWithoutWifi();
	}

	/**
	 * Requests the use of the mobile connection, disabling wifi while waiting for it.
	 *
	 * @param networkCallback
	 *            the callback notified of the result
	 */
	public void requestNetwork(NetworkCallback networkCallback) {

		if (!isOnline()) {
			networkCallback.onMobileNetworkUnavailable();
		} else {
			if (isMobileConnectedWithoutWifi() && isMobileDataConnected()) {
				networkCallback.onMobileNetworkReady();
			} else {
				// Disable Wifi
				wifiManager.setWifiEnabled(false);
				// Check for the mobile connection
				Timer timer = new Timer();
				WifiPoller wifiPoller = new WifiPoller(this, networkCallback, timer);
				timer.schedule(wifiPoller, 100, 100);
			}
		}
	}

	
}
