package com.garsazo.billing.google;

/**
 * A purchase whose signature verified: its SKU and the token that consumes it.
 */
class GooglePurchase
{
	String mSku;
	String mToken;

	GooglePurchase(String sku, String token)
	{
		mSku = sku;
		mToken = token;
	}

	String getSku()
	{
		return mSku;
	}
}
