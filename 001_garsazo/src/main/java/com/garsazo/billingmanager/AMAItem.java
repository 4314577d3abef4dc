package com.garsazo.billingmanager;

/**
 * One store item: its SKU and its price as the store formats it.
 */
public class AMAItem
{
	private final String mSku;
	private final String mPrice;

	public AMAItem(String sku, String price)
	{
		mSku = sku;
		mPrice = price;
	}

	public String getSku()
	{
		return mSku;
	}

	public String getPrice()
	{
		return mPrice;
	}
}
