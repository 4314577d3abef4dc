/*
 * Adapts the Google in-app billing helper to the shared billing client contract. configChannel
 * stores a public key that init must find before it builds the GoogleIab helper and starts setup.
 * Every later purchase, query, consume and activity-result call goes through that helper. Each
 * outcome arrives in a GoogleIab listener or a direct return, is translated into an AMA status,
 * and is passed to the registered observers through the base-class notify methods.
 */
package com.garsazo.billing.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.garsazo.billingmanager.AMABillingClient;
import com.garsazo.billingmanager.AMAConsumptionStatus;
import com.garsazo.billingmanager.AMAInitializationStatus;
import com.garsazo.billingmanager.AMAItem;
import com.garsazo.billingmanager.AMAPaymentStatus;
import com.garsazo.billingmanager.AMARetrieveItemsStatus;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import org.json.JSONException;

class GoogleClient extends AMABillingClient
{
	/**
	 * Request code handed to launchPurchaseFlow with each purchase.
	 */
	static final int RC_REQUEST = 10001;
	/** Most recently created instance */
	static GoogleClient instance;
	
	private static final String TAG = "GoogleClient";
	private GoogleIab mGoogleIab;
	/**
	 * Replaced by configChannel with the decoded key.
	 */
	protected String mPublicKey = "PUBLIC KEY";

	public GoogleClient(Activity activity, Handler handler)
	{
		super(activity, handler);
		instance = this;
	}

	@Override
	public void init()
	{
		super.init();
		Log.d(TAG, "init");
		
		// configChannel must replace the placeholder key before init. Otherwise setup is refused,
		// billing is marked unsupported and mGoogleIab is not created.
		if (mPublicKey.startsWith("PUBLIC KEY"))
		{
			Log.e(TAG, "Invalid public key");
			mbSupported = false;
			notifyInitializationFinished(AMAInitializationStatus.INITIALIZATION_STATUS_FAILED);
				return;
		}
		
		mGoogleIab = new GoogleIab(mActivity.getApplicationContext(), mPublicKey);
		try
		{
		// The outcome of setup is reported only from this listener. An IllegalStateException
		// thrown synchronously by startSetup is reported as already initialized instead.
		mGoogleIab.startSetup(new GoogleIab.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(GoogleIabResult result)
			{
				Log.d(TAG, "Setup finished.");
				
				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					Log.e(TAG, "Problem setting up in-app billing: " + result);
					mbSupported = false;
					notifyInitializationFinished(AMAInitializationStatus.INITIALIZATION_STATUS_FAILED);
					return;
				}
				else
				{
					Log.d(TAG, "Setup successful.");
					notifyInitializationFinished(AMAInitializationStatus.INITIALIZATION_STATUS_SUCCEEDED);
				}
			}
		});
		}
		catch (IllegalStateException e)
		{
			notifyInitializationFinished(AMAInitializationStatus.INITIALIZATION_STATUS_ALREADY_DONE);
		}
	}
	
	@Override
	public boolean requestPurchase(final String productId)
	{
		Log.d(TAG, "Request purchase: " + productId);

		// Returns false without contacting the helper when init marked billing unsupported. True
		// means only that the flow was launched; the outcome arrives through the listener.
		if (!mbSupported)
			return false;

		final String itemSku = productId;
		mGoogleIab.launchPurchaseFlow(mActivity, productId, RC_REQUEST,
				new GoogleIab.OnIabPurchaseFinishedListener()
				{
					public void onIabPurchaseFinished(GoogleIabResult result, GooglePurchase info)
					{
						Log.d(TAG, "Purchase finished: " + result + ", purchase: " + info);
						if (result.isFailure())
						{
							// Failure responses map to statuses: -1005 to canceled, 7 to already
							// entitled, 4 to invalid item, and anything else to failed. Only the
							// generic failure prefers the SKU from the returned purchase; the
							// others report the SKU the caller asked for.
							if (result.mResponse == -1005)
							{
								Log.e(TAG, "Purchase canceled");
								notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CANCELED, itemSku);
							}
							else if (result.mResponse == 7)
							{
								Log.e(TAG, "Error purchasing: " + result);
								notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_ALREADY_ENTITLED, itemSku);
							}
							else if (result.mResponse == 4)
							{
								Log.e(TAG, "Error purchasing: " + result);
								notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_INVALID_ITEM, itemSku);
							}
							else
							{
								Log.e(TAG, "Error purchasing: " + result);
								notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_FAILED, info != null ? info.mSku : itemSku);
							}
							return;
						}
						else
						{
							Log.d(TAG, "Purchase successful.");
							// On success the SKU comes from the returned purchase rather than from
							// the requested id.
							notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SUCCEEDED, info.mSku);
						}
					}
				});

		return true;

	}
	
	@Override
	public void configChannel(byte[] configData) throws InvalidParameterException
	{
		Log.d(TAG, "Configuring channel...");
		if (null == configData || 0 == configData.length)
		{
			throw new InvalidParameterException("Configuration channel data is null or empty");
		}

		// Length-prefixed public key
		ByteBuffer buf = ByteBuffer.wrap(configData);
		int len = buf.getInt();
		byte[] key = new byte[len];
		buf.get(key);
		mPublicKey = new String(key);
	}

	@Override
	public void dispose()
	{
		// Base dispose clears the observer list first. The helper is then released and nulled, so
		// handleActivityResult returns false afterwards.
		super.dispose();
		if (null != mGoogleIab)
			mGoogleIab.dispose();
		mGoogleIab = null;
	}

	@Override
	public void getOwnedItems()
	{
		new GoogleIabResult(0, "Inventory refresh successful.");

		GoogleInventory inv = null;
		try
		{
			// The query result is reported within this same call, before getOwnedItems returns.
			// Every entry in the returned inventory map is reported as owned.
			inv = mGoogleIab.queryInventory(true, null);
			final ArrayList<AMAItem> ownedItems = new ArrayList<AMAItem>();
			ownedItems.addAll(inv.mSkuMap.values());

			notifyRetrievedItems(AMARetrieveItemsStatus.RETRIEVE_STATUS_OWNED_ITEMS_SUCCEEDED,
					ownedItems);
		}
		catch (GoogleIabException ex)
		{
			ex.getResult();

			// A failed query reports a null item list, so observers must handle null.
			notifyRetrievedItems(AMARetrieveItemsStatus.RETRIEVE_STATUS_OWNED_ITEMS_FAILED, null);
		}

	}

	@Override
	public void getItemsDetails(ArrayList<String> itemsSkuList)
	{
		GoogleInventory inv = new GoogleInventory();
		int response = 0;
		try
		{
			// A RemoteException or JSONException sets an error response, so the failure branch
			// then runs.
			response = mGoogleIab.querySkuDetails(inv, itemsSkuList);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			response = GoogleIab.ERROR_REMOTE;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			response = GoogleIab.ERROR_BAD_RESPONSE;
		}
		// Both anonymous Runnables are run directly, so the notification happens on the calling
		// thread before this method returns.
		if (response != GoogleIab.RESPONSE_OK)
			new Runnable()
			{
				public void run()
				{
					notifyRetrievedItems(AMARetrieveItemsStatus.RETRIEVE_STATUS_ALL_ITEMS_FAILED,
							null);
				}
			}.run();
		else
		{
			final ArrayList<AMAItem> allItems = new ArrayList<AMAItem>();
			// The result list holds every entry that querySkuDetails put into the fresh inventory,
			// in the map's value order.
			allItems.addAll(inv.mSkuMap.values());
			
			new Runnable()
			{
				public void run()
				{
					notifyRetrievedItems(
							AMARetrieveItemsStatus.RETRIEVE_STATUS_ALL_ITEMS_SUCCEEDED, allItems);
				}
			}.run();
		}

	}
	
	@Override
	public void consumeItem(String itemSku)
	{
		mGoogleIab.consumeAsync(itemSku, new GoogleIab.OnConsumeFinishedListener()
		{
			// The status follows the result: a failed consumption is reported as failed.
			public void onConsumeFinished(GooglePurchase purchase, GoogleIabResult result)
			{
				// purchase.getSku() is read on both outcomes, so this listener relies on a
				// non-null purchase.
				notifyConsumedFinished(result.isSuccess() ? AMAConsumptionStatus.CONSUMPTION_STATUS_SUCCEEDED
						: AMAConsumptionStatus.CONSUMPTION_STATUS_FAILED, purchase.getSku());
			}
		});
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Returns false when init never created the helper or dispose released it; otherwise the
		// helper decides whether the result was its own.
		return null != mGoogleIab && mGoogleIab.handleActivityResult(requestCode, resultCode, data);
	}


}
