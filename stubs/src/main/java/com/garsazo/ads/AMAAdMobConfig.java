package com.garsazo.ads;

/** Stand-in for the ad wrapper's settings: the ad reload interval. */
public class AMAAdMobConfig {

	private static int loadInterval;

	/** In milliseconds. */
	public static void setLoadInterval(int interval) {
		loadInterval = interval;
	}
}
