/*
 * Drives PaymentManager the way a merchant app would, inside Robolectric. Each test builds an
 * SdkHost, and most call initialized(), after which sendRequest works even though init threw. A
 * request is a Bundle from SdkHost.request that opens a PaymentActivity, whose last two texts are
 * its title and message. Pressing OK finishes the activity and posts Messages to the host's
 * handler, which assertMessage checks. PaymentManager and SessionManager are singletons reached
 * through getInstance, and a second request is refused while one is still running.
 */
package fr.fenroren.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.exception.ActivityConfigException;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.HttpStatusException;
import fr.fenroren.sdk.payment.exception.PaymentException;
import fr.fenroren.sdk.payment.exception.RestrictedContentException;
import fr.fenroren.sdk.payment.exception.SdkNotInitializedException;
import fr.fenroren.sdk.payment.network.NetworkChecker;

/** The SDK's jobs as a merchant app calls them; no server can be reached (its address is hidden). */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

	private static PaymentManager manager() {
		return PaymentManager.getInstance();
	}

	/**
	 * Precondition: the step shows at least two texts, and the last two are taken as title, then
	 * message.
	 */
	private static List<String> titleAndMessage(PaymentActivity screen) {
		List<String> texts = SdkHost.texts(screen.currentStep);
		return texts.subList(texts.size() - 2, texts.size());
	}

	/**
	 * Each SDK message has what set to INAPP_SDK, and both args are compared exactly, for example
	 * 1400 and the request type for the reset.
	 */
	private static void assertMessage(Message msg, int arg1, int arg2) {
		assertEquals(PaymentManager.INAPP_SDK, msg.what);
		assertEquals(arg1, msg.arg1);
		assertEquals(arg2, msg.arg2);
	}

	/** init as a merchant app calls it: the version check can't reach the server. */
	private SdkHost initialized() throws Exception {
		SdkHost host = new SdkHost();
		// init throws HttpStatusException here, yet the later sendRequest calls still succeed
		// after it.
		HttpStatusException e = assertThrows(HttpStatusException.class, () -> manager().init(host.activity, "merchant-key"));
		assertEquals("The payment service could not be checked.", e.getMessage());
		return host;
	}

	@Test
	public void eachRequestTypeEndsOnTheVersionCheckErrorAndReportsToTheHandler() throws Exception {
		SdkHost host = initialized();
		// 1301 to 1305 are the five request types, and each one ends on the same version-check
		// error screen.
		for (int requestType = 1301; requestType <= 1305; requestType++) {
			manager().sendRequest(host.activity, SdkHost.request(requestType), host.handler);
			PaymentActivity screen = host.nextScreen();
			// The same state and error text are expected for every request type.
			assertEquals(70, screen.currentState);
			assertEquals(Arrays.asList("Error", "An error occurred (error 100011)."), titleAndMessage(screen));
			// Nothing reaches the handler until the user dismisses the screen.
			assertTrue(host.messages.isEmpty());

			host.pressOk(screen);
			assertTrue(screen.isFinishing());
			assertEquals(2, host.messages.size());
			// the result, then the reset naming the request that ran
			assertMessage(host.messages.get(0), requestType, 0);
			assertMessage(host.messages.get(1), 1400, requestType);
			host.messages.clear();
		}
	}

	@Test
	public void sendRequestBeforeInitIsRefused() throws Exception {
		SdkHost host = new SdkHost();
		// Without a prior init call, sendRequest throws before any activity is started.
		assertThrows(SdkNotInitializedException.class, () -> manager().sendRequest(host.activity, SdkHost.request(1301), host.handler));
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	@Test
	public void unknownOrMissingRequestTypeIsRefused() throws Exception {
		SdkHost host = initialized();
		// 1306 is one past the last type, and an empty Bundle has no type at all; both throw
		// PaymentException.
		assertThrows(PaymentException.class, () -> manager().sendRequest(host.activity, SdkHost.request(1306), host.handler));
		assertThrows(PaymentException.class, () -> manager().sendRequest(host.activity, new Bundle(), host.handler));
		// A refused request must not leave the session marked as running.
		assertFalse(SessionManager.getInstance().isPaymentRunning());
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	@Test
	public void secondRequestWhileOneRunsIsRefusedUntilItEnds() throws Exception {
		SdkHost host = initialized();
		manager().sendRequest(host.activity, SdkHost.request(1302), host.handler);
		// While the refund screen is still up, a cancel is refused.
		assertThrows(RestrictedContentException.class, () -> manager().sendRequest(host.activity, SdkHost.request(1305), host.handler));

		// Dismissing the first screen frees the session for the next request.
		host.pressOk(host.nextScreen());
		manager().sendRequest(host.activity, SdkHost.request(1305), host.handler);
		assertEquals(6, SessionManager.getInstance().getState());
	}

	@Test
	public void missingPermissionsOrConfigChangesAreRefused() throws Exception {
		// This host lacks the permissions init checks, hence the SecurityException.
		SdkHost host = new SdkHost(false, -1);
		assertThrows(SecurityException.class, () -> manager().init(host.activity, "merchant-key"));
		shadowOf(host.app).grantPermissions("");
		// PaymentActivity not declared in the merchant's manifest, then declared without orientation changes
		assertThrows(PackageManager.NameNotFoundException.class, () -> manager().init(host.activity, "merchant-key"));
		// The activity is declared now, but with no config changes, so init reaches the activity
		// configuration check.
		host.declarePaymentActivity(0);
		assertThrows(ActivityConfigException.class, () -> manager().init(host.activity, "merchant-key"));

		// sendRequest checks again, and a refused request leaves nothing running
		SdkHost merchant = initialized();
		// Revoking after a successful setup shows that sendRequest repeats the permission check.
		shadowOf(merchant.app).denyPermissions("");
		assertThrows(SecurityException.class, () -> manager().sendRequest(merchant.activity, SdkHost.request(1301), merchant.handler));
		assertFalse(SessionManager.getInstance().isPaymentRunning());
		assertNull(shadowOf(merchant.activity).getNextStartedActivity());
	}

	/**
	 * Without the server's version answer start() shows the version error; what it would run
	 * instead is the request thread, which checks the SIM and the network first.
	 */
	@Test
	public void noSimOrNoNetworkIsReportedByTheRequestThread() throws Exception {
		SdkHost host = initialized();
		manager().sendRequest(host.activity, SdkHost.request(1303), host.handler);
		host.nextScreen();
		// no SIM: a check access is answered at once, with no screen
		new PaymentRequestThread(SessionManager.getInstance(), host.activity).run();
		host.idle();
		assertMessage(host.messages.get(0), 1303, 0);
		assertMessage(host.messages.get(1), 1400, 1303);

		// a SIM but no network: the purchase ends on error 10001
		TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		// Giving the telephony service a subscriber id makes the SIM check pass, so the network
		// check is reached.
		shadowOf(telephony).setSubscriberId("208011234567890");
		manager().sendRequest(host.activity, SdkHost.request(1301), host.handler);
		host.nextScreen();
		new PaymentRequestThread(SessionManager.getInstance(), host.activity).run();
		// Unlike the check access above, the purchase failure is shown on a new screen.
		assertEquals(Arrays.asList("Error", "An error occurred (error 10001)."), titleAndMessage(host.nextScreen()));
	}

	/** No token and no mobile network (a Wi-Fi-only device): a purchase can't register, and says why. */
	@Test
	public void registrationWithoutMobileNetworkIsRefusedWithItsDescription() throws Exception {
		SdkHost host = new SdkHost();
		ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		PaymentClient client = PaymentClient.getInstance(host.activity);
		// The check is called directly on a fresh client, with no init first.
		DescribedException e = assertThrows(DescribedException.class, () -> client.cannotAuthenticate(host.activity, new NetworkChecker(host.activity)));
		assertNotNull(e.getMessage());
	}

	@Test
	public void airplaneModeAndNoNetworkScreensForAPurchase() throws Exception {
		SdkHost host = initialized();
		manager().sendRequest(host.activity, SdkHost.request(1301), host.handler);
		host.nextScreen();
		// The same Bundle is shown twice, once for each airplane-mode setting.
		Bundle noNetwork = SdkHost.request(13009);

		// With airplane mode on, the screen asks to turn it off instead of reporting no network.
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		SessionManager.getInstance().startPaymentActivity(noNetwork);
		PaymentActivity screen = host.nextScreen();
		assertEquals(Arrays.asList("Alert", "Turn airplane mode off to buy."), titleAndMessage(screen));
		host.pressOk(screen);
		// Dismissing it ends the purchase, which is reported to the handler with arg2 set to 0.
		assertMessage(host.messages.get(0), 1301, 0);

		Settings.System.putInt(host.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		// With airplane mode off, the same Bundle now gives the SIM and network message instead.
		SessionManager.getInstance().startPaymentActivity(noNetwork);
		assertEquals(Arrays.asList("No network", "Buying needs a SIM card and the mobile network."), titleAndMessage(host.nextScreen()));
	}
}
