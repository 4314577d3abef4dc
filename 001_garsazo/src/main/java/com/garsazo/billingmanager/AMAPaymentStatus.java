package com.garsazo.billingmanager;

/**
 * Outcome of a purchase, reported through AMABillingObserver.onPurchaseStateChanged.
 */
public enum AMAPaymentStatus
{
	PAYMENT_STATUS_CANCELED,
	PAYMENT_STATUS_FAILED,
	PAYMENT_STATUS_INVALID_ITEM,
	PAYMENT_STATUS_SUCCEEDED,
	PAYMENT_STATUS_ALREADY_ENTITLED
}
