/*
 * Singleton entry point that builds billing channels from a bundled asset file and routes app
 * requests to them. init parses the file, creating, configuring and initializing one client per
 * enabled channel record into a map. It then registers the caller's observer with the manager and
 * every client, so client notifications reach it directly. Purchases and consumption go to one
 * active client, picked automatically when only one channel exists, or by a dialog for purchases
 * otherwise. Item queries go to all clients. dispose tears down the clients, the observers and the
 * singleton.
 */
package com.garsazo.billingmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AMABillingManager extends AMABillingObservable
{
	private static final String TAG = "AMABillingManager";
	public static final int ALWAYS_CHOOSE_PAYMENT_METHOD = 1; 

	/** Field containing the instance of the billing manager singleton */
	private static AMABillingManager instance = null;
	/** Version code of the version 2 configuration file format */
	private static final String VERSION_CONFIG_2 = "vbh002"; 
	/** Constant that specifies the file version configuration length */
	private static final int VERSION_CONFIG_LENGTH = 6;
	
	/** Field containing the name of the configuration file */
	private final String mConfigFile = "beeHub.bin";
	
	/** Active billing client */
	private AMABillingClient mActiveBillingClient = null;

	/** Hash-map of billing solutions */
	private HashMap<AMABillingChannel, AMABillingClient> mBillingSolutions;
	
	/** Field indicating if the billing manager was configured */
	private boolean mConfigured;
	/** Field indicating if the billing manager was configured from file */
	private boolean mConfiguredFromFile;
	
	/**
	 * Holds the first six bytes read from the file, whether or not they formed a version header.
	 */
	private String mCurrentConfigVersion = null;
	
	private int mFlags;
	
	private AMABillingManager()
	{
		super();
		mBillingSolutions = new HashMap<AMABillingChannel, AMABillingClient>();
		mBillingObserver = new ArrayList<AMABillingObserver>();
		mConfigured = false;
	}
	
	/**
	 * Gets the single instance of AMABillingManager.
	 * @return single billing manager instance
	 */
	public static AMABillingManager getInstance()
	{
		// Created lazily. dispose clears it, so the next call builds a fresh manager with an empty
		// channel map.
		if (instance == null)
		{
			instance = new AMABillingManager();
		}
		return instance;
	}
	
	/**
	 * Initializes the integrated billing channels and registers an observer to receive and handle
	 * different billing results.
	 *
	 * @param context the context used to read the configuration file and create the billing clients
	 * @param handler the handler passed to the billing clients
	 * @param observer the observer to register
	 */
	public void init(Context context , Handler handler, 
			AMABillingObserver observer)
	{
		Log.d(TAG, "Initialize billing manager");
		// Clients are created and initialized here before the observer is registered. Any
		// notification a client sends synchronously from its init therefore reaches no observer
		// added by this call.
		mConfiguredFromFile = parseConfigFile(context, handler);
		if (observer != null)
		{
			registerObserver(observer);
		}
	}
	
	@Override
	public void dispose()
	{
		mActiveBillingClient = null;
		if (null != mBillingSolutions)
		{
			for( AMABillingClient billingClient : mBillingSolutions.values())
			{
				// Each client's dispose clears its own observer list; the Google client also
				// releases its helper.
				billingClient.dispose();
			}
			mBillingSolutions.clear();
			mBillingSolutions = null;
		}
		if (null != mBillingObserver)
		{
			//Does not call the dispose method of each observer!!!	
			mBillingObserver.clear();
			mBillingObserver = null;
		}
		// With the singleton cleared, getInstance then returns a new, unconfigured manager.
		instance = null;
	}
	
	private boolean parseConfigFile(Context context, Handler handler)
	{
		Log.d(TAG, "Parse configuration file");
		boolean result = false;
		InputStream configStream = null;
		try
		{
			AssetManager assetManager = context.getAssets();
			configStream = assetManager.open(mConfigFile);
			DataInputStream config = new DataInputStream(configStream);
			// Reads six bytes as a version header. A file starting with vbh002 skips record
			// parsing entirely, and the method still returns true.
			byte[] versionCodeBuffer = new byte[VERSION_CONFIG_LENGTH];
			config.read(versionCodeBuffer, 0 ,VERSION_CONFIG_LENGTH);
			mCurrentConfigVersion = new String(versionCodeBuffer);
			if (!mCurrentConfigVersion.equals(VERSION_CONFIG_2))
			{
				// reset is called so records are parsed from the start of the file, with the six
				// bytes just read becoming part of the first length field.
				config.reset();
				
				// Each record: length, name length, name, enabled flag, channel data
				int length = config.readInt();
				
			reader:	while (length >= 0)
				{
					int nameLength = config.readInt();
					byte[] bytes = new byte[nameLength];
					config.read(bytes);
					String channel = new String(bytes);
					boolean enabled = (config.readByte() == 0) ? false:true;
					// Each record's length counts its own 4-byte field, the 4-byte name length,
					// the name and the flag byte; what remains is channel data. For a 6-byte name
					// and 300 data bytes the length is 4+4+6+1+300 = 315. Disabled records are
					// still read past.
					bytes = new byte[length - 4 - 4 - nameLength - 1];
					config.read(bytes);
					
					if(enabled)
					{
						// A record name matches a channel when the channel's lowercased name
						// contains it. The first match in values() order wins, and
						// addBillingClient rejects a channel that was already added.
						for(int i = 0; i < AMABillingChannel.values().length ; i ++)
						{
							AMABillingChannel billingChannel = AMABillingChannel.valueOf(i);
							if(billingChannel.toString().toLowerCase().contains(channel.toLowerCase()))
							{
								addBillingClient(context, handler, billingChannel, bytes);
								break;
							}
						};
					}
					// Parsing stops at end of file or when a negative length is read. Any other
					// IOException, including hitting end of file inside a record, fails the parse.
					try {
						length = config.readInt();
					} catch (EOFException e) {
						break reader;
					}
				}
			}
			// Success here means only that the file was read; channels that failed to add do not
			// change it.
			result = true;
		}
		catch (FileNotFoundException e)
		{
			Log.e(TAG, "Configuration file is missing!");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(TAG,"Configuration file is missing or is malformed!");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (null != configStream)
					configStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}
	
	@Override
	public boolean registerObserver(AMABillingObserver observer)
	{
		boolean result = false;
		Log.d(TAG, "Register observer");
		// The observer is added to the manager's list and, if channels exist, to each client's
		// list. The result is true only if every add succeeded, so an observer already present
		// anywhere yields false. With no channels, the manager's own registration still happens
		// but false is returned.
		boolean noerr = super.registerObserver(observer);
		
		if (null == mBillingSolutions)
			return result;
		
		if (0 == mBillingSolutions.size())
		{
			result = false;
			Log.e(TAG, "There are no billing channels configured");
			return result;
		}

		for ( AMABillingClient client : mBillingSolutions.values())
			noerr &= client.registerObserver(observer);
		
		return noerr;
		
	}

	@Override
	public boolean unregisterObserver(AMABillingObserver observer)
	{
		boolean result = false;
		Log.d(TAG, "Unregister observer");
		// Mirrors registerObserver across the manager and every client, with the same return
		// rules.
		boolean noerr = super.unregisterObserver(observer);
		
		if (null == mBillingSolutions)
			return result;
		if (0 == mBillingSolutions.size())
		{
			result = false;
			Log.e(TAG, "There are no billing channels configured");
			return result;
		}

		for (AMABillingClient client : mBillingSolutions.values())
			noerr &= client.unregisterObserver(observer);
		
		return noerr;
	}
	
	protected boolean setActiveBillingClient(AMABillingChannel channel)
	{
		boolean result = false;
		if (null == mBillingSolutions)
			return result;
		
		// A channel without a client leaves the active client null and returns false.
		mActiveBillingClient = mBillingSolutions.get(channel);
		result = mActiveBillingClient != null;
		
		return result;
	}
	
	protected boolean clearActiveBillingClient()
	{
		boolean result = false;
		if (null != mActiveBillingClient)
		{
			result = true;
			mActiveBillingClient = null;
		}
		return result;
	}
	
	public boolean requestPurchase(Context context, final String productId)
	{
		boolean purchased = false;
		// Once set, the active client serves every later purchase and consume until it is cleared.
		if (null != mActiveBillingClient)
		{
			purchased = mActiveBillingClient.requestPurchase(productId);
		}
		else
		{
			// With exactly one channel, that channel becomes active automatically. An exception is
			// printed and the call returns false.
			if (1 == mBillingSolutions.size())
			{
				try
				{
					Set<Map.Entry<AMABillingChannel, AMABillingClient>> set = mBillingSolutions
							.entrySet();
					Iterator<Map.Entry<AMABillingChannel, AMABillingClient>> i = set.iterator();
					Map.Entry<AMABillingChannel, AMABillingClient> me = i.next();

					setActiveBillingClient(me.getKey());
					purchased = mActiveBillingClient.requestPurchase(productId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				final Dialog dialog = new Dialog(context);
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.VERTICAL);

				// Two or more channels get a chooser. True then means only that the dialog was
				// shown; the purchase starts when a button is clicked.
				if (mBillingSolutions.size() > 1)
				{

					try
					{
						TextView tv1 = new TextView(context);
						tv1.setText("Choose a payment method!");
						tv1.setPadding(10, 0, 10, 10);
						ll.addView(tv1);

						Set<Map.Entry<AMABillingChannel, AMABillingClient>> set = mBillingSolutions
								.entrySet();
						Iterator<Map.Entry<AMABillingChannel, AMABillingClient>> i = set.iterator();
						// One button per billing channel
						while (i.hasNext())
						{
							final Map.Entry<AMABillingChannel, AMABillingClient> me = i.next();
							Button v = new Button(context);
							v.setText(me.getValue().getName());
							v.setOnClickListener( new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									// The clicked channel becomes active for this purchase and for
									// later calls.
									setActiveBillingClient(me.getKey());
									dialog.dismiss();

									mActiveBillingClient.requestPurchase(productId);									
								}
							} );
							ll.addView(v);
						}

						dialog.setContentView(ll);

						dialog.show();
						dialog.setCancelable(true);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
						{

							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Cancel is reported through the first client in HashMap iteration
								// order, with a null item, and that client notifies its own
								// observers.
								Set<Map.Entry<AMABillingChannel, AMABillingClient>> set = mBillingSolutions
										.entrySet();
								Iterator<Map.Entry<AMABillingChannel, AMABillingClient>> i = set
										.iterator();
								Map.Entry<AMABillingChannel, AMABillingClient> me = i.next();
								me.getValue()
										.notifyPurchaseStateChanged(
												AMAPaymentStatus.PAYMENT_STATUS_CANCELED,
												null);
							}
						});
						purchased = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Reached with an empty channel map: an informational dialog is shown and
					// false is returned.
					TextView tv1 = new TextView(context);
					tv1.setText("No active payment method!");
					tv1.setPadding(10, 0, 10, 10);
					ll.addView(tv1);

					dialog.setContentView(ll);

					dialog.show();
					dialog.setCancelable(true);	
				}
			}
		}
		return purchased;
	}
	
	private boolean addBillingClient(Context context,
			Handler handler,
			final AMABillingChannel channel, byte[] configData)
	{
		boolean result = false;
		
			Log.d(TAG, "Add channel:" + channel);
			// Only one client is kept per channel; a repeat returns false without touching the
			// existing client.
			if (mBillingSolutions.containsKey(channel))
			{
				Log.w(TAG, "Channel " + channel + "already added");
				return result;
			}
			AMABillingClient billingClient = null;
			try
			{
				// configChannel must run before init, because the client uses the decoded data
				// during init. A client whose init reports failure is still stored, since only the
				// three caught exceptions prevent the put.
				billingClient = channel.createBillingClientInstance(context, handler);
				
				billingClient.configChannel(configData);
				billingClient.init();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				return result;
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
				return result;
			}
			catch (InvalidParameterException e)
			{
				e.printStackTrace();
				return result;
			}
			
			mBillingSolutions.put(channel, billingClient );
			result = true;
		return result;
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean result = false;
		if (null != mActiveBillingClient )
		{
			// Without an active client, no result is forwarded and false is returned.
			result = mActiveBillingClient.handleActivityResult(requestCode, resultCode, data);
		}
		return result;
	}

	public void getOwnedItems()
	{
		if (null == mBillingSolutions)
			return;
		
		// Each client queries and notifies separately, so observers get one callback per channel,
		// each tagged with its channel.
		for (AMABillingClient client : mBillingSolutions.values())
		{
			client.getOwnedItems();
		}
	}

	public void getItemsDetails(ArrayList<String> itemsSkuList)
	{
		if (null == mBillingSolutions)
			return;
		
		for (AMABillingClient client : mBillingSolutions.values())
		{
			client.getItemsDetails(itemsSkuList);
		}
	}
	
	/**
	 * Consumes an item through the active billing channel.
	 * 
	 * @param itemSku The items SKU string that should be consumed
	 */
	public void consume(String itemSku)
	{
		// Unlike requestPurchase, no chooser is offered. With no active client and zero or several
		// channels, nothing is consumed and no notification is sent.
		if (null != mActiveBillingClient)
		{
			mActiveBillingClient.consumeItem(itemSku);
		}
		else
		{
			if (1 == mBillingSolutions.size())
			{
				try
				{
					Set<Map.Entry<AMABillingChannel, AMABillingClient>> set = mBillingSolutions
							.entrySet();
					Iterator<Map.Entry<AMABillingChannel, AMABillingClient>> i = set.iterator();
					Map.Entry<AMABillingChannel, AMABillingClient> me = i.next();

					setActiveBillingClient(me.getKey());
					mActiveBillingClient.consumeItem(itemSku);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
	}

}
