/*
 * Callbacks a billing observer receives for initialization, purchase state, item retrieval and
 * consumption results; the last two also name the channel that produced them.
 */
package com.garsazo.billingmanager;

import java.util.ArrayList;

public interface AMABillingObserver
{
	public abstract void onInitializationFinished(AMAInitializationStatus status);

	public abstract void onPurchaseStateChanged(AMAPaymentStatus status, String itemID);

	public abstract void onRetrieveItems(AMARetrieveItemsStatus status,
			ArrayList<AMAItem> ownedItems,
			AMABillingChannel channel);
	
	public abstract void onConsumedFinished(AMAConsumptionStatus status,
			String itemSku, AMABillingChannel channel);
}
