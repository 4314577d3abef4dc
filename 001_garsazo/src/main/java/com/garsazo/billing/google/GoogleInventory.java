package com.garsazo.billing.google;

import com.garsazo.billingmanager.AMAItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Item details by SKU, filled by GoogleIab.queryInventory (owned items) or querySkuDetails.
 */
class GoogleInventory
{
	Map<String, AMAItem> mSkuMap = new HashMap<String, AMAItem>();
}
