package com.garsazo.billingmanager;

/**
 * Result of a billing client's setup, reported through AMABillingObserver.onInitializationFinished.
 */
public enum AMAInitializationStatus
{
	INITIALIZATION_STATUS_FAILED,
	INITIALIZATION_STATUS_SUCCEEDED,
	INITIALIZATION_STATUS_ALREADY_DONE
}
