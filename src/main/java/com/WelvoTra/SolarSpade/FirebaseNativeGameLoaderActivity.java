/*
 * Static helpers that let the game report analytics events. Each one packs its arguments into a
 * Bundle under fixed keys and passes that Bundle, with an event name, to one shared
 * FirebaseAnalytics instance. Most use the library's predefined event and parameter constants.
 * game_begin, game_complete, character_death and logout use plain string names and keys instead.
 * The shared instance is only assigned in onCreate, which also turns analytics collection off
 * straight away, so an activity must be created before any helper is called.
 */
package com.WelvoTra.SolarSpade;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseNativeGameLoaderActivity extends BillingNativeGameLoaderActivity
{
	/**
	 * Log tag shared by the static initializer and the constructor.
	 */
	private static String TAG = "SS FNActivity";

	/**
	 * Static so the static helpers can reach it without an activity reference; it stays null until
	 * the first onCreate, and each later onCreate replaces it.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Runs once when the class is loaded, before any instance exists, unlike the constructor's log
	 * line, which runs once per instance.
	 */
	static
	{
		Log.d(TAG, "Static Constructor: FirebaseNativeGameLoaderActivity");
	}

	/**
	 * Earn and spend events both put the amount under the VALUE key as a long; spend also names
	 * the item bought.
	 */
	public static void FALogEarnVirtualCurrency(String virtualCurrencyName, long value)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, virtualCurrencyName);
		bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
	}

	public static void FALogLevelUp(String character, long level)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CHARACTER, character);
		bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
	}

	public static void FALogPostScore(String character, long level, long score)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CHARACTER, character);
		bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
		bundle.putLong(FirebaseAnalytics.Param.SCORE, score);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.POST_SCORE, bundle);
	}

	public static void FALogSpendVirtualCurrency(String itemName, String virtualCurrencyName, long value)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, virtualCurrencyName);
		bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
	}

	/**
	 * Events without parameters pass a null Bundle instead of an empty one.
	 */
	public static void FALogTutorialBegin()
	{
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
	}

	public static void FALogTutorialComplete()
	{
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
	}

	public static void FALogUnlockAchievement(String itemName)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
	}

	/**
	 * Price and value are stored as doubles, unlike the long VALUE used by the currency events.
	 */
	public static void FALogViewItem(String itemId, String itemName, String itemCategory, double price, String currency, double value)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
		bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
		bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	public static void FALogViewItemList(String itemCategory)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
	}

	/**
	 * Reported as the predefined SELECT_CONTENT event, with the content type and item id as its
	 * parameters.
	 */
	public static void FALogSelectItem(String contentType, String itemId)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public static void FALogLogIn()
	{
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
	}

	/**
	 * Writes eleven custom keys; FALogGameComplete writes the same keys plus outcome, so the two
	 * events can be compared key by key.
	 */
	public static void FALogGameBegin(String character, long level, String map, String ship, String shield, String bomb, String wpSlot1, String wpSlot2, String wpSlot3, String wpSlot4, String wpSlot5)
	{
		Bundle bundle = new Bundle();
		bundle.putString("character", character);
		bundle.putLong("level", level);
		bundle.putString("map", map);
		bundle.putString("ship", ship);
		bundle.putString("shield", shield);
		bundle.putString("bomb", bomb);
		bundle.putString("wp_slot_1", wpSlot1);
		bundle.putString("wp_slot_2", wpSlot2);
		bundle.putString("wp_slot_3", wpSlot3);
		bundle.putString("wp_slot_4", wpSlot4);
		bundle.putString("wp_slot_5", wpSlot5);
		mFirebaseAnalytics.logEvent("game_begin", bundle);
	}

	public static void FALogGameComplete(String character, long level, String map, String ship, String shield, String bomb, String wpSlot1, String wpSlot2, String wpSlot3, String wpSlot4, String wpSlot5, String outcome)
	{
		Bundle bundle = new Bundle();
		bundle.putString("character", character);
		bundle.putLong("level", level);
		bundle.putString("map", map);
		bundle.putString("ship", ship);
		bundle.putString("shield", shield);
		bundle.putString("bomb", bomb);
		bundle.putString("wp_slot_1", wpSlot1);
		bundle.putString("wp_slot_2", wpSlot2);
		bundle.putString("wp_slot_3", wpSlot3);
		bundle.putString("wp_slot_4", wpSlot4);
		bundle.putString("wp_slot_5", wpSlot5);
		bundle.putString("outcome", outcome);
		mFirebaseAnalytics.logEvent("game_complete", bundle);
	}

	/**
	 * The death position goes out as three separate double parameters, posX, posY and posZ.
	 */
	public static void FALogCharacterDeath(String character, long level, String map, double posX, double posY, double posZ)
	{
		Bundle bundle = new Bundle();
		bundle.putString("character", character);
		bundle.putLong("level", level);
		bundle.putString("map", map);
		bundle.putDouble("posX", posX);
		bundle.putDouble("posY", posY);
		bundle.putDouble("posZ", posZ);
		mFirebaseAnalytics.logEvent("character_death", bundle);
	}

	/**
	 * Uses a custom logout name, whereas FALogLogIn uses the predefined LOGIN event.
	 */
	public static void FALogLogOut()
	{
		mFirebaseAnalytics.logEvent("logout", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate runs first so the activity is set up before it is passed to
		// getInstance as the context.
		super.onCreate(savedInstanceState);

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Disable Analytics collection
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
	}

	public FirebaseNativeGameLoaderActivity()
	{
		super();
		Log.d(TAG, "Object Constructor: FirebaseNativeGameLoaderActivity");
	}

}
