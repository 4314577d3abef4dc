package com.garsazo.lovetest.basic;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

import java.util.Collection;

/**
 * Runtime state shared by the screens (hearts, feature switches, the friend picker's selection)
 * and small helpers for analytics, network, notifications and the app font.
 */
public class Utility {

	// 0 until the main menu loads the saved amount
	public static int heartsNumber = 0;
	// Ads stay on until a saved ad removal is loaded (SaveManager.hasAds)
	public static boolean activateAds = true;
	// true shows the Notifications item in the options menu
	public static boolean activateNotifications = true;
	// true shows the share buttons
	public static boolean activateShare = true;
	// Set when the SponsorPay wall was opened from the shop's remove ads button
	public static boolean usedSPads = false;

	// Same default as SaveManager.loadNotifSettings
	private static boolean notifON = true;
	private static Collection<GraphUser> selectedUsers;
	private static Typeface font;

	public static void startFlurrySesion(Context context) {
		FlurryAgent.onStartSession(context, Constants.FLURRY_KEY);
	}

	public static void endFlurrySesion(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void addFlurryEvent(String event) {
		FlurryAgent.logEvent(event);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public static boolean isNotifON() {
		return notifON;
	}

	// Saves the setting but never loads it: SaveManager.loadNotifSettings calls this method
	public static void setNotifON(boolean on, Context context) {
		notifON = on;
		SaveManager.saveNotifSettings(on, context);
	}

	// Gives every TextView under the group (buttons and edit texts included) the app font
	public static void setFont(Context context, ViewGroup group) {
		if (context == null || group == null)
			return;
		if (font == null)
			font = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setFont(context, (ViewGroup) child);
			} else if (child instanceof TextView) {
				TextView text = (TextView) child;
				// Keeps a bold or italic style set in the layout
				int style = text.getTypeface() != null ? text.getTypeface().getStyle() : Typeface.NORMAL;
				text.setTypeface(font, style);
			}
		}
	}

	public static Collection<GraphUser> getSelectedUsers() {
		return selectedUsers;
	}

	public static void setSelectedUsers(Collection<GraphUser> users) {
		selectedUsers = users;
	}
}
