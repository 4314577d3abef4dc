package com.sponsorpay.sdk.android.publisher.unlock;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

import java.util.Map;

/** Stand-in for the SponsorPay SDK's unlock items status answer: item id -> item. */
public class UnlockedItemsResponse extends AbstractResponse {

	/** One unlock item and whether the user has unlocked it. */
	public static class Item {
		private final boolean unlocked;

		public Item(boolean unlocked) {
			this.unlocked = unlocked;
		}

		public boolean isUnlocked() {
			return unlocked;
		}
	}

	private final Map<String, Item> items;

	public UnlockedItemsResponse(Map<String, Item> items) {
		this.items = items;
	}

	public Map<String, Item> getItems() {
		return items;
	}
}
