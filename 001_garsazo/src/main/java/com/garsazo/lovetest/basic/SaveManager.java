/*
 * Stores the app's settings, progress, purchase flags, quiz results and login data as key-value
 * pairs in Android SharedPreferences, with one static load/save pair per value. Every method
 * except the popup pair opens the same private file "LoveTestCHallenge", so they all share one
 * store and a key written by one method is read by its partner. Each save commits synchronously
 * before returning, so a load right after it sees the new value. A load never fails on a missing
 * key; it returns a per-key default instead.
 */
package com.garsazo.lovetest.basic;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveManager {

	
	/*
	 * 
	 * Ads setting
	 */
	public static boolean hasAds(Context context){
		// Defaults to true, so ads stay on until saveHasAds(false, ...) has been committed.
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		return settings.getBoolean("hasAds", true);
	}
	
	public static void saveHasAds(boolean hasAds, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("hasAds", hasAds);
		// commit() writes to disk on the calling thread and returns only after the write has
		// finished, unlike apply().
		editor.commit();
	}
	
	
	/*
	 * 
	 * CHALLENGE PARTS
	 */
	
	public static int loadHeartsAmount(Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// A fresh install starts with 0 hearts, and the count is stored exactly as passed.
		return settings.getInt("Hearts_number", 0);
	}
	
	public static void saveHeartsAmount(int amount, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Hearts_number", amount);
		editor.commit();
	}

	public static void saveCurrentDay(int day, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("current_day", day);
		editor.commit();
	}
	
	public static int loadCurrentDay(Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Returns 0 until a day has been saved.
		return settings.getInt("current_day", 0);
	}
	
	public static void saveFirstTime(boolean firstTime, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("first_time", firstTime);
		editor.commit();
	}
	
	public static boolean loadFirstTime(Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Defaults to true, so launches read true until saveFirstTime(false, ...) has been
		// committed.
		return settings.getBoolean("first_time", true);
	}
	
	public static void saveShowSecretsInfo(boolean show, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("show_secrets_info", show);
		editor.commit();
	}
	
	public static boolean loadShowSecretsInfo(Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Both info flags default to true, meaning the info is shown until it is turned off; the
		// calculator flag is read and written under the key "show_calc_info".
		return settings.getBoolean("show_secrets_info", true);
	}
	
	
	public static void saveShowCalculatorInfo(boolean show, Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("show_calc_info", show);
		editor.commit();
	}
	
	public static boolean loadShowCalcualtorInfo(Context context){
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		return settings.getBoolean("show_calc_info", true);
	}
	
	
	////
	///// Notifications
	public static void loadNotifSettings(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		boolean setNotif = settings.getBoolean("Notifications", true);
		// Instead of returning the flag, this applies it by passing it to Utility.setNotifON;
		// notifications default to on when nothing was saved.
		Utility.setNotifON(setNotif,context);
	}
	
	public static void saveNotifSettings(boolean setNotif, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Notifications", setNotif);
		editor.commit();
	}
	
	
	////
	//// Results
	public static int[] loadResults(String[] keys, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		int[] results = new int[keys.length];
		// Loops over keys.length and builds each key as "Results" plus the given suffix; -1 marks
		// a key with no stored result, e.g. keys {"a","b"} with only "Resultsa"=3 saved gives {3,
		// -1}.
		for(int i=0;i<results.length;i++)
		{
			results[i] = settings.getInt("Results"+keys[i], -1);
		}
		return results;
	}
	
	public static void saveResults(String[] keys,int[] results,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Iterates over results.length and indexes keys with the same i, so keys must have at
		// least as many entries as results; all puts go into one editor and land in a single
		// commit.
		for(int i=0;i<results.length;i++)
		{
			editor.putInt("Results"+keys[i], results[i]);
		}
		
		editor.commit();
	}

	
	////
	//// Result
	public static int loadResult(String key, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Uses the same "Results" prefix as loadResults and saveResults, so a value saved through
		// the array form under key "a" is read here with loadResult("a").
		return settings.getInt("Results"+key, -1);
	}
	
	public static void saveResult(String key,int result,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Results"+key, result);
		editor.commit();
	}

	
	//////
	///// wasShown
	public static boolean loadCoachPresentationShown(int index,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Each coach presentation has its own flag under "wasShown" plus its index, e.g. index 2
		// uses "wasShown2"; a presentation with no saved flag reads false.
		return settings.getBoolean("wasShown" + index, false);
	}

	public static void saveCoachPresentationShown(boolean shown,int index,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("wasShown"+index, shown);
		editor.commit();
	}

	///
	///  CurrentLevel
	///
	public static int loadCurrentLevel(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Level and position both default to 0 when nothing was saved.
		return settings.getInt("CurrentLevel", 0);
	}
	
	public static void saveCurrentLevel(int currLevel, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("CurrentLevel", currLevel);
		editor.commit();
	}
	

	///
	///  CurrentPosition
	public static int loadCurrentPosition(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		return settings.getInt("CurrentPosition", 0);
	}
	
	public static void saveCurrentPosition(int currPos, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("CurrentPosition", currPos);
		editor.commit();
	}
	
	
	///
	//// Owned
	public static boolean loadOwned(String key, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Ownership is a per-key boolean stored under "Owned" plus the key, with a default of
		// false, so an item counts as owned only after saveOwned(key, true, ...).
		return settings.getBoolean("Owned"+key, false);
	}

	public static void saveOwned(String key,boolean result,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Owned"+key, result);
		editor.commit();
	}


	////
	//// Login
	public static String loadLoginToken(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Both login values default to the empty string when absent.
		return settings.getString("login_token", "");
	}
	
	public static String loadLoginId(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		return settings.getString("login_id", "");
	}
	
	/** The email login's password, kept in memory only: no password is written to the preferences file. */
	private static String loginPassword = "";
	
	public static void saveEmailCredentials(String email, String pass, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		// Removing any stored "password" entry in the same commit as the email leaves only the
		// email in the file; the password goes into the static field instead.
		editor.remove("password");
		loginPassword = pass;
		editor.commit();
	}
	
	public static String loadLoginEmail(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		return settings.getString("email", "");
	}
	
	public static String loadLoginPassword(Context context)
	{
		// Reads the in-memory field, so this returns "" until saveEmailCredentials runs in the
		// current process, and "" again after the process restarts; the context is not consulted.
		return loginPassword;
	}

	/////
	//// User name
	public static void saveUserName(String userName,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_name", userName);
		editor.commit();
	}
	
	public static String loadUserName(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		// Returns the empty string when no user name was saved.
		return settings.getString("user_name", "");
	}
	
	public static void saveFacebookToken(String token,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("facebook_token", token);
		editor.commit();
	}
	
	public static String loadFacebookToken(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		settings.getString("facebook_token", "");
		// The token and its expiration date are plain strings stored as given, and an absent value
		// reads as the empty string.
		return settings.getString("facebook_token", "");
	}
	
	public static void saveFacebookTokenExpirationDate(String date,Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("facebook_token_expiration_date", date);
		editor.commit();
	}
	
	public static String loadFacebookTokenExpirationDate(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("LoveTestCHallenge", Context.MODE_PRIVATE);
		settings.getString("facebook_token_expiration_date", "");
		return settings.getString("facebook_token_expiration_date", "");
	}
	
	public static void saveShownPopup(boolean value,Context context)
	{

		// This flag lives in its own preferences file, "Popup_Shown", apart from the main
		// "LoveTestCHallenge" store.
		SharedPreferences settings = context.getSharedPreferences("Popup_Shown", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("popupShown", value);
		editor.commit();
	}
	
	public static boolean loadShownPopup(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("Popup_Shown", Context.MODE_PRIVATE);
		// Defaults to false, so the popup counts as not yet shown until saveShownPopup(true, ...)
		// is called.
		return settings.getBoolean("popupShown", false);
	}
	
}
