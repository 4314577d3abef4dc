/*
 * Checks that the Google channel's billing client fails its setup when its key is the plain text
 * "PUBLIC KEY", and that it binds no billing service. The anonymous observer records every
 * initialization status it is given, so the test can check that exactly one status arrived and
 * that it was a failure.
 */
package com.garsazo.billingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Google channel's client as AMABillingManager.addBillingClient sets it up. */
@RunWith(RobolectricTestRunner.class)
public class AMABillingChannelTest {

	@Test
	public void googleClientWithThePlaceholderKey_reportsSetupFailedAndBindsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AMABillingClient client = AMABillingChannel.GOOGLE.createBillingClientInstance(activity, new Handler(Looper.getMainLooper()));
		final List<AMAInitializationStatus> reported = new ArrayList<AMAInitializationStatus>();
		client.registerObserver(new AMABillingObserver() {
			public void onInitializationFinished(AMAInitializationStatus status) {
				reported.add(status);
			}
			public void onPurchaseStateChanged(AMAPaymentStatus status, String itemID) {}
			public void onRetrieveItems(AMARetrieveItemsStatus status, ArrayList<AMAItem> items, AMABillingChannel channel) {}
			public void onConsumedFinished(AMAConsumptionStatus status, String itemSku, AMABillingChannel channel) {}
		});

		byte[] key = "PUBLIC KEY".getBytes();
		// The channel config is a four-byte length followed by the key bytes. ByteBuffer writes
		// big-endian by default, so the 10-byte key gives a 14-byte array.
		client.configChannel(ByteBuffer.allocate(4 + key.length).putInt(key.length).put(key).array());
		client.init();
		// Idling the main looper runs anything that init posted to the handler, so the status is
		// reported before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();

		// The list must hold exactly one FAILED status, so a second callback or a success would
		// fail the test.
		assertEquals(Arrays.asList(AMAInitializationStatus.INITIALIZATION_STATUS_FAILED), reported);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}
}
