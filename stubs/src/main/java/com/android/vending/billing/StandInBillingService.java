// Stand-in for Google Play's in-app billing service (the binder behind the
// "com.android.vending.billing.InAppBillingService.BIND" intent), run in-process. It answers unpaid:
// billing is supported, nothing is owned, SKU details exist only for the catalog a test sets, and the
// buy screen it hands out comes back cancelled by the user. Only a test's addOwnedPurchase marks a
// purchase as made, with the data and signature the test gives; nothing here signs purchases.
// Under Robolectric a test registers it with
// shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub
{
	/** SKU to price, as set by a test */
	private static final Map<String, String> sCatalog = new LinkedHashMap<String, String>();
	/** SKU to {purchase data, signature, purchase token}, as added by a test */
	private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();

	private final Context mContext;

	/** The context creates the buy screen's PendingIntent */
	public StandInBillingService(Context context)
	{
		mContext = context;
	}

	/** Replaces the catalog of SKUs with details (SKU to price) */
	public static void setCatalog(Map<String, String> skuPrices)
	{
		sCatalog.clear();
		sCatalog.putAll(skuPrices);
	}

	/** Marks a purchase of the SKU as made; its token is the data's "purchaseToken" */
	public static void addOwnedPurchase(String sku, String purchaseData, String signature) throws JSONException
	{
		sOwned.put(sku, new String[] { purchaseData, signature, new JSONObject(purchaseData).optString("purchaseToken") });
	}

	public static boolean isOwned(String sku)
	{
		return sOwned.containsKey(sku);
	}

	/** Empties the catalog and the owned purchases */
	public static void reset()
	{
		sCatalog.clear();
		sOwned.clear();
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return 0;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (sCatalog.containsKey(sku))
				details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type)
						+ ",\"price\":" + JSONObject.quote(sCatalog.get(sku)) + "}");
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	/** 4 for a SKU outside the catalog, 7 for an owned one, else 0 with the buy screen */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle answer = new Bundle();
		int response = !sCatalog.containsKey(sku) ? 4 : sOwned.containsKey(sku) ? 7 : 0;
		answer.putInt("RESPONSE_CODE", response);
		if (response == 0)
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0,
					new Intent(mContext, BuyActivity.class), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> owned : sOwned.entrySet())
		{
			skus.add(owned.getKey());
			data.add(owned.getValue()[0]);
			signatures.add(owned.getValue()[1]);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	/** 0 when an owned purchase had the token (it is owned no more), else 8 (not owned) */
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		for (Map.Entry<String, String[]> owned : sOwned.entrySet())
		{
			if (owned.getValue()[2].equals(purchaseToken))
			{
				sOwned.remove(owned.getKey());
				return 0;
			}
		}
		return 8;
	}

	/** The buy screen: the user cancels it */
	public static class BuyActivity extends Activity
	{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
			finish();
		}
	}
}
