/*
 * Holds the state that every billing channel shares (the host activity, a handler and a supported
 * flag) and declares the operations a channel must implement. Results flow back through four
 * notify methods. Each one walks this client's own observer list and calls the matching
 * AMABillingObserver callback. The retrieve and consume callbacks also carry the channel looked up
 * for this client.
 */
package com.garsazo.billingmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public abstract class AMABillingClient extends AMABillingObservable
{
	private static final String TAG = "AMABillingClient";
	protected String mName;
	protected boolean mbSupported;
	protected Activity mActivity;
	protected Handler mHandler;
	
	protected AMABillingClient(Activity activity, Handler handler)
	{
		super();
		mActivity = activity;
		mHandler = handler;
		// Starts as supported; subclasses clear it when setup cannot proceed.
		mbSupported = true;
	}

	protected abstract void configChannel(byte[] configData);

	protected String getName()
	{
		return AMABillingChannel.getChannelName(this);
	}
	
	protected void consumeItem(AMAItem item)
	{
		consumeItem(item.getSku());
	};
	
	protected abstract void consumeItem(String itemSku);

	protected abstract boolean requestPurchase(String productId);

	protected abstract void getOwnedItems();

	protected abstract void getItemsDetails(ArrayList<String> itemsSkuList);

	protected void init()
	{
	}

	protected boolean notifyInitializationFinished(AMAInitializationStatus status)
	{
		// Each notify method returns true only if at least one observer was called. It returns
		// false when the list is empty or was nulled by dispose.
		boolean result = false;
		Log.d(TAG, "Purchase state changed:" + status);
		if (null != mBillingObserver)
		{
			if (0 != mBillingObserver.size())
				for (AMABillingObserver observer : mBillingObserver)
				{
					result = true;
					observer.onInitializationFinished(status);
				}
			else
			{
				Log.e(TAG, "There is no observer registered for this channel");
			}
		}
		return result;
	}
	
	protected boolean notifyPurchaseStateChanged(AMAPaymentStatus status, Object payloadData)
	{
		boolean result = false;
		Log.d(TAG, "Purchase state changed:" + status);
		if (null != mBillingObserver)
		{
			if (0 != mBillingObserver.size())
				for (AMABillingObserver observer : mBillingObserver)
				{
					result = true;
					// The payload is cast to String, so callers must pass a String or null; any
					// other object throws ClassCastException.
					String itemID = (String)payloadData;
					observer.onPurchaseStateChanged(status, itemID);
				}
			else
			{
				Log.e(TAG, "There is no observer registered for this channel");
			}
		}
		return result;
	}
	
	protected boolean notifyRetrievedItems(AMARetrieveItemsStatus status, ArrayList<AMAItem> ownedItems)
	{
		boolean result = false;
		Log.d(TAG, "Retrieveng items state changed:" + status);
		if (null != mBillingObserver)
		{
			if (0 != mBillingObserver.size())
				for (AMABillingObserver observer : mBillingObserver)
				{
					result = true;
					observer.onRetrieveItems(status, ownedItems, AMABillingChannel.getChannel(this));
				}
			else
			{
				Log.e(TAG, "There is no observer registered for this channel");
			}
		}
		return result;
	}
	
	protected boolean notifyConsumedFinished(AMAConsumptionStatus status, String itemSku)
	{
		boolean result = false;
		Log.d(TAG, "Retrieveng items state changed:" + status);
		if (null != mBillingObserver)
		{
			if (0 != mBillingObserver.size())
				for (AMABillingObserver observer : mBillingObserver)
				{
					result = true;
					observer.onConsumedFinished(status, itemSku, AMABillingChannel.getChannel(this));
				}
			else
			{
				Log.e(TAG, "There is no observer registered for this channel");
			}
		}
		return result;
	}
	
	protected boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Default for channels without activity results: the result is not claimed.
		return false;
	}

	@Override
	protected void dispose()
	{
		// After dispose the observer list is null, so later notifications reach no one and return
		// false.
		super.dispose();
		mActivity = null;
		mHandler = null;
	}
}
