package com.pocketchange.android;

import android.util.Log;

/** Stand-in for the PocketChange rewards SDK. There is no shop here: openShop only logs. */
public class PocketChange {

	public static void openShop() {
		Log.i("PocketChange", "openShop: no shop in this stand-in");
	}
}
