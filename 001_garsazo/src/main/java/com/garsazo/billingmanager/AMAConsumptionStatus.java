package com.garsazo.billingmanager;

/**
 * Result of consuming an item, reported through AMABillingObserver.onConsumedFinished.
 */
public enum AMAConsumptionStatus
{
	CONSUMPTION_STATUS_FAILED,
	CONSUMPTION_STATUS_SUCCEEDED
}
