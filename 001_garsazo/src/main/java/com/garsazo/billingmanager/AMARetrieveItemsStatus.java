package com.garsazo.billingmanager;

/**
 * Outcome of a query for item details (ALL_ITEMS) or for owned items (OWNED_ITEMS), reported
 * through AMABillingObserver.onRetrieveItems.
 */
public enum AMARetrieveItemsStatus
{
	RETRIEVE_STATUS_ALL_ITEMS_FAILED,
	RETRIEVE_STATUS_OWNED_ITEMS_FAILED,
	RETRIEVE_STATUS_ALL_ITEMS_SUCCEEDED,
	RETRIEVE_STATUS_OWNED_ITEMS_SUCCEEDED
}
