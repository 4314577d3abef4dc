/*
 * Keeps a list of billing observers and adds or removes them one at a time, rejecting nulls,
 * duplicates and entries that are not registered. The manager and each client extend it, so each
 * holds its own list. After dispose the list is null, and registering or unregistering then
 * returns false.
 */
package com.garsazo.billingmanager;

import android.util.Log;

import java.util.ArrayList;

class AMABillingObservable
{
	static final String TAG = "AMABillingObservable";
	protected ArrayList<AMABillingObserver> mBillingObserver;

	protected AMABillingObservable()
	{
		mBillingObserver = new ArrayList<AMABillingObserver>();
	}

	protected boolean registerObserver(AMABillingObserver observer)
	{
		boolean result = false;

		Log.d(TAG, "Register observer");
		if (null == observer)
			Log.e(TAG, "Observer is null!");

		else if (null != mBillingObserver)
		{
			if (mBillingObserver.contains(observer))
				Log.w(TAG, "Observer already registered");
			else
			{
				result = mBillingObserver.add(observer);
			}
		}
		return result;
	}

	protected boolean unregisterObserver(AMABillingObserver observer)
	{
		boolean result = false;

		Log.d(TAG, "Unregister observer");
		if (null == observer)
			Log.e(TAG, "Observer is null!");
		else if (null != mBillingObserver)
		{
			if (!mBillingObserver.contains(observer))
				Log.w(TAG, "The observer is not registered to this channel"
						+ " or it was already unregistered");
			else
			{
				result = mBillingObserver.remove(observer);
			}
		}

		return result;
	}

	protected void dispose()
	{
		if (null != mBillingObserver)
		{
			mBillingObserver.clear();
		}

		mBillingObserver = null;
	}
}
