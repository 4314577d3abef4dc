package com.garsazo.billing.google;

/**
 * Outcome of a GoogleIab operation: the billing service's response code (0 is success) or one of
 * GoogleIab's own negative codes, with a message for the logs.
 */
class GoogleIabResult
{
	int mResponse;
	String mMessage;

	GoogleIabResult(int response, String message)
	{
		mResponse = response;
		mMessage = message;
	}

	boolean isSuccess()
	{
		return mResponse == GoogleIab.RESPONSE_OK;
	}

	boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return "GoogleIabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
