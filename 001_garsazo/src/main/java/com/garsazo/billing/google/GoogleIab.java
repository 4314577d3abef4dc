package com.garsazo.billing.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.garsazo.billingmanager.AMAItem;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing (version 3) with Google Play's billing service through IInAppBillingService.
 * A purchase counts only when its signature verifies with the public key (base64 X.509 RSA key,
 * SHA1withRSA). Listeners are called on the main thread, always after the call that started the
 * operation has returned.
 */
class GoogleIab
{
	private static final String TAG = "GoogleIab";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	// Response codes of the billing service
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	static final int RESPONSE_ITEM_UNAVAILABLE = 4;
	static final int RESPONSE_ITEM_NOT_OWNED = 8;
	// GoogleIab's own codes (GoogleClient reads -1005 as cancelled by the user)
	static final int ERROR_REMOTE = -1001;
	static final int ERROR_BAD_RESPONSE = -1002;
	static final int ERROR_VERIFICATION_FAILED = -1003;
	static final int ERROR_SEND_INTENT_FAILED = -1004;
	static final int ERROR_USER_CANCELLED = -1005;
	static final int ERROR_UNKNOWN_PURCHASE_RESULT = -1006;

	interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(GoogleIabResult result);
	}

	interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(GoogleIabResult result, GooglePurchase info);
	}

	interface OnConsumeFinishedListener
	{
		void onConsumeFinished(GooglePurchase purchase, GoogleIabResult result);
	}

	private final Context mContext;
	private final String mPublicKey;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection mConnection;
	private boolean mBound;
	private IInAppBillingService mService;
	private boolean mSetupDone;
	/** The purchase flow waiting for its activity result */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	GoogleIab(Context context, String publicKey)
	{
		mContext = context;
		mPublicKey = publicKey;
	}

	/**
	 * Binds the billing service and checks that it supports in-app billing. Throws
	 * IllegalStateException when setup was already started.
	 */
	void startSetup(final OnIabSetupFinishedListener listener)
	{
		if (mConnection != null)
			throw new IllegalStateException("Setup already started");
		mConnection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				mService = IInAppBillingService.Stub.asInterface(binder);
				int response = RESPONSE_BILLING_UNAVAILABLE;
				try
				{
					if (mService != null)
						response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				}
				catch (RemoteException e)
				{
					response = ERROR_REMOTE;
				}
				mSetupDone = response == RESPONSE_OK;
				listener.onIabSetupFinished(new GoogleIabResult(response,
						mSetupDone ? "Setup successful" : "In-app billing is not supported"));
			}

			public void onServiceDisconnected(ComponentName name)
			{
				mService = null;
				mSetupDone = false;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try
		{
			mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		catch (SecurityException e)
		{
			Log.e(TAG, "Billing service not bound: " + e);
		}
		if (!mBound)
		{
			mMainHandler.post(new Runnable()
			{
				public void run()
				{
					listener.onIabSetupFinished(new GoogleIabResult(RESPONSE_BILLING_UNAVAILABLE,
							"Billing service unavailable on device"));
				}
			});
		}
	}

	/**
	 * Starts the billing service's buy screen for result with the request code. The outcome comes
	 * through handleActivityResult.
	 */
	void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		try
		{
			Bundle buyIntentBundle = service().getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = getResponseCode(buyIntentBundle);
			if (response != RESPONSE_OK)
			{
				post(listener, new GoogleIabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			mPurchaseListener = null;
			post(listener, new GoogleIabResult(ERROR_SEND_INTENT_FAILED, "Failed to send the buy intent"), null);
		}
		catch (RemoteException e)
		{
			post(listener, new GoogleIabResult(ERROR_REMOTE, "Remote exception while starting the purchase flow"), null);
		}
	}

	/**
	 * Reads the buy screen's result. Returns false for another request code. Only a purchase whose
	 * signature verifies is reported as a success.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		int response = getResponseCode(data == null ? null : data.getExtras());
		GooglePurchase purchase = null;
		GoogleIabResult result;
		if (resultCode == Activity.RESULT_OK && data != null && response == RESPONSE_OK)
		{
			purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			result = (purchase != null) ? new GoogleIabResult(RESPONSE_OK, "Success")
					: new GoogleIabResult(ERROR_VERIFICATION_FAILED, "Purchase signature verification failed");
		}
		else if (resultCode == Activity.RESULT_OK)
			result = new GoogleIabResult(response != RESPONSE_OK ? response : ERROR_BAD_RESPONSE, "Problem purchasing item");
		else if (resultCode == Activity.RESULT_CANCELED)
			result = new GoogleIabResult(ERROR_USER_CANCELLED, "User canceled");
		else
			result = new GoogleIabResult(ERROR_UNKNOWN_PURCHASE_RESULT, "Unknown purchase result " + resultCode);
		post(listener, result, purchase);
		return true;
	}

	/**
	 * Returns the owned items; with querySkuDetails, their details (and those of moreSkus).
	 */
	GoogleInventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws GoogleIabException
	{
		GoogleInventory inv = new GoogleInventory();
		ArrayList<String> skus = new ArrayList<String>(queryPurchases().keySet());
		if (!querySkuDetails)
		{
			for (String sku : skus)
				inv.mSkuMap.put(sku, new AMAItem(sku, null));
			return inv;
		}
		if (moreSkus != null)
			skus.addAll(moreSkus);
		if (!skus.isEmpty())
		{
			int response;
			try
			{
				response = querySkuDetails(inv, skus);
			}
			catch (RemoteException e)
			{
				response = ERROR_REMOTE;
			}
			catch (JSONException e)
			{
				response = ERROR_BAD_RESPONSE;
			}
			if (response != RESPONSE_OK)
				throw new GoogleIabException(response, "Error querying the details of owned items");
		}
		return inv;
	}

	/**
	 * Puts the details of the SKUs into the inventory. Returns the response code, 0 only when every
	 * SKU got its details. Errors come back as codes: the declared exceptions are never thrown, so
	 * no failure passes for a success.
	 */
	int querySkuDetails(GoogleInventory inv, List<String> skus) throws RemoteException, JSONException
	{
		try
		{
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
			Bundle answer = service().getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = getResponseCode(answer);
			if (response != RESPONSE_OK)
				return response;
			ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
			if (details == null)
				return ERROR_BAD_RESPONSE;
			for (String json : details)
			{
				JSONObject item = new JSONObject(json);
				String sku = item.getString("productId");
				inv.mSkuMap.put(sku, new AMAItem(sku, item.getString("price")));
			}
			return inv.mSkuMap.keySet().containsAll(skus) ? RESPONSE_OK : RESPONSE_ITEM_UNAVAILABLE;
		}
		catch (RemoteException e)
		{
			return ERROR_REMOTE;
		}
		catch (JSONException e)
		{
			return ERROR_BAD_RESPONSE;
		}
	}

	/**
	 * Consumes the owned purchase of the SKU. The listener always gets a purchase: for an SKU not
	 * owned, one with no token.
	 */
	void consumeAsync(final String sku, final OnConsumeFinishedListener listener)
	{
		mMainHandler.post(new Runnable()
		{
			public void run()
			{
				GooglePurchase purchase = null;
				GoogleIabResult result;
				try
				{
					purchase = queryPurchases().get(sku);
					int response = (purchase == null) ? RESPONSE_ITEM_NOT_OWNED
							: service().consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
					result = new GoogleIabResult(response, (response == RESPONSE_OK ? "Consumed " : "Error consuming ") + sku);
				}
				catch (GoogleIabException e)
				{
					result = e.getResult();
				}
				catch (RemoteException e)
				{
					result = new GoogleIabResult(ERROR_REMOTE, "Remote exception while consuming " + sku);
				}
				listener.onConsumeFinished(purchase != null ? purchase : new GooglePurchase(sku, null), result);
			}
		});
	}

	void dispose()
	{
		if (mBound)
			mContext.unbindService(mConnection);
		mBound = false;
		mSetupDone = false;
		mService = null;
		mPurchaseListener = null;
	}

	/** The bound service; a RemoteException until setup has succeeded */
	private IInAppBillingService service() throws RemoteException
	{
		if (!mSetupDone)
			throw new RemoteException("In-app billing is not set up");
		return mService;
	}

	/** The owned purchases by SKU. A purchase whose signature does not verify fails the query. */
	private Map<String, GooglePurchase> queryPurchases() throws GoogleIabException
	{
		Map<String, GooglePurchase> purchases = new HashMap<String, GooglePurchase>();
		String continuationToken = null;
		try
		{
			do
			{
				Bundle owned = service().getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
				int response = getResponseCode(owned);
				if (response != RESPONSE_OK)
					throw new GoogleIabException(response, "Error querying owned items");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				if (data == null || signatures == null)
					throw new GoogleIabException(ERROR_BAD_RESPONSE, "Owned items missing from the answer");
				for (int i = 0; i < data.size(); i++)
				{
					GooglePurchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
					if (purchase == null)
						throw new GoogleIabException(ERROR_VERIFICATION_FAILED, "Owned item signature verification failed");
					purchases.put(purchase.getSku(), purchase);
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			}
			while (!TextUtils.isEmpty(continuationToken));
		}
		catch (RemoteException e)
		{
			throw new GoogleIabException(ERROR_REMOTE, "Remote exception while querying owned items");
		}
		return purchases;
	}

	/** The purchase in the data, or null unless the signature verifies with the public key */
	private GooglePurchase verifiedPurchase(String purchaseData, String signature)
	{
		if (purchaseData == null || signature == null)
			return null;
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
				return null;
			JSONObject json = new JSONObject(purchaseData);
			return new GooglePurchase(json.getString("productId"), json.getString("purchaseToken"));
		}
		catch (Exception e)
		{
			// An unparsable key, signature or purchase leaves the purchase unverified
			Log.e(TAG, "Purchase not verified: " + e);
			return null;
		}
	}

	/** The answer's response code; a missing one means OK */
	private static int getResponseCode(Bundle answer)
	{
		Object code = (answer == null) ? null : answer.get("RESPONSE_CODE");
		if (code == null)
			return RESPONSE_OK;
		return (code instanceof Number) ? ((Number) code).intValue() : ERROR_BAD_RESPONSE;
	}

	private void post(final OnIabPurchaseFinishedListener listener, final GoogleIabResult result, final GooglePurchase purchase)
	{
		mMainHandler.post(new Runnable()
		{
			public void run()
			{
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}
}
