package fr.fenroren.sdk.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The caller's part, run under Robolectric: a merchant app on Wi-Fi inits the SDK with its key, then
 * sends each request type and prints what PaymentActivity shows and what its Handler receives.
 * mvn -B -q -pl 002_payment test -Dtest=PaymentExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

	@Test
	public void run() throws Exception {
		SdkHost host = new SdkHost();
		ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		try {
			PaymentManager.getInstance().init(host.activity, "merchant-key");
			System.out.println("init: done");
		} catch (Exception e) {
			System.out.println("init: " + e);
		}
		String[] names = {"purchase", "refund", "check access", "check product", "cancel"};
		for (int i = 0; i < names.length; i++) {
			int requestType = 1301 + i;
			System.out.println("\n" + names[i] + " (" + requestType + ")");
			PaymentManager.getInstance().sendRequest(host.activity, SdkHost.request(requestType), host.handler);
			PaymentActivity screen = host.nextScreen();
			List<String> texts = SdkHost.texts(screen.currentStep);
			System.out.println("  screen: title \"" + texts.get(texts.size() - 2) + "\", message \"" + texts.get(texts.size() - 1)
					+ "\", button \"" + texts.get(1) + "\"");
			host.pressOk(screen);
			for (Message msg : host.messages) {
				System.out.println("  handler: " + SdkHost.describe(msg));
			}
			host.messages.clear();
		}
	}
}
