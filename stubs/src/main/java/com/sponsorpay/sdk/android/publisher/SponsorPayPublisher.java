package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SponsorPay SDK's unlock offer wall. No network and no offers: the app's unlock
 * item ADS_REMOVAL stays locked unless a test's setUnlocked call unlocks it.
 */
public class SponsorPayPublisher {

	// the Intent action of the stand-in's unlock offer wall; no activity of this app takes it
	private static final String ACTION_UNLOCK_OFFER_WALL = "com.sponsorpay.sdk.android.publisher.UNLOCK_OFFER_WALL";

	// the unlock items set up for this app on the service: id -> unlocked
	private static final Map<String, Boolean> items = new HashMap<String, Boolean>();
	static {
		items.put("ADS_REMOVAL", false);
	}

	/** For tests: locks or unlocks an item. */
	public static void setUnlocked(String itemId, boolean unlocked) {
		items.put(itemId, unlocked);
	}

	/** For tests: the item is not set up on the service, so status answers leave it out. */
	public static void removeItem(String itemId) {
		items.remove(itemId);
	}

	public static Intent getIntentForUnlockOfferWallActivity(Context context, String userId, String unlockItemId, String unlockItemName) {
		return new Intent(ACTION_UNLOCK_OFFER_WALL).putExtra("userId", userId)
				.putExtra("unlockItemId", unlockItemId).putExtra("unlockItemName", unlockItemName);
	}

	/** Answers later on the main thread with every item and whether it is unlocked. */
	public static void requestUnlockItemsStatus(Context context, String userId, final SPUnlockResponseListener listener, String securityToken) {
		final Map<String, UnlockedItemsResponse.Item> status = new HashMap<String, UnlockedItemsResponse.Item>();
		for (Map.Entry<String, Boolean> item : items.entrySet())
			status.put(item.getKey(), new UnlockedItemsResponse.Item(item.getValue()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSPUnlockItemsStatusResponseReceived(new UnlockedItemsResponse(status));
			}
		});
	}
}
