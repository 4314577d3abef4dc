package com.garsazo.billingmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Constructor;

/**
 * The billing channels a configuration file may name. A record's name matches the first channel
 * whose name contains it, ignoring case (e.g. "google").
 */
public enum AMABillingChannel
{
	GOOGLE("com.garsazo.billing.google.GoogleClient");

	/** Client class of the channel; it is not public, so it is created by reflection */
	private final String mClientClass;

	private AMABillingChannel(String clientClass)
	{
		mClientClass = clientClass;
	}

	public static AMABillingChannel valueOf(int ordinal)
	{
		return values()[ordinal];
	}

	public static String getChannelName(AMABillingClient client)
	{
		return String.valueOf(getChannel(client));
	}

	/**
	 * Returns the channel whose client class the client is, or null.
	 */
	public static AMABillingChannel getChannel(AMABillingClient client)
	{
		for (AMABillingChannel channel : values())
		{
			if (channel.mClientClass.equals(client.getClass().getName()))
				return channel;
		}
		return null;
	}

	/**
	 * Creates the channel's client with its (Activity, Handler) constructor. The context must be an
	 * Activity. Returns null when the client cannot be created.
	 */
	public AMABillingClient createBillingClientInstance(Context context, Handler handler)
	{
		try
		{
			Constructor<?> constructor = Class.forName(mClientClass).getDeclaredConstructor(Activity.class, Handler.class);
			constructor.setAccessible(true);
			return (AMABillingClient) constructor.newInstance((Activity) context, handler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
