package com.garsazo.billing.google;

/**
 * A failed GoogleIab query, carrying its result.
 */
class GoogleIabException extends Exception
{
	private final GoogleIabResult mResult;

	GoogleIabException(int response, String message)
	{
		super(message);
		mResult = new GoogleIabResult(response, message);
	}

	GoogleIabResult getResult()
	{
		return mResult;
	}
}
