/*
 * Holds the app's fixed values: key strings for saved progress and settings, tables of game
 * numbers, Android resource ids grouped by level or by coach, and keys for passing data between
 * screens. All fields are static final, and other classes index into the arrays. GridAdapter reads
 * LEVEL_TEST_DITRIBUTION and LEVEL_TEST_DETAILS_DITRIBUTION with the same [level][position] pair,
 * so those two tables must keep identical shapes.
 */
package com.garsazo.lovetest.basic;

import com.garsazo.lovetest.academy.R;

public class Constants {

	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	public static final String POCKET_APP_ID = "YOUR_POCKET_APP_ID";
	public static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	public static final String TAPJOY_APP_SECRET = "YOUR_TAPJOY_APP_SECRET";
	public static final String SPONSOR_PAY_APP_ID = "YOUR_SPONSOR_PAY_APP_ID";
	public static final String SPONSOR_PAY_TOKEN = "YOUR_SPONSOR_PAY_TOKEN";
	
	public static final String DONATION_ID = "ADD GOOGLE PLAY ITEM ID";

	/**
	 * The SAVE_ strings are key names for saved values; renaming one changes the key, and values
	 * already written under the old string are no longer found by it.
	 */
	public static final String SAVE_FILE = "LoveTestCHallenge";
	public static final String SAVE_TEST_SCORE = "test_score";
	public static final String SAVE_TEST_CURRENT_Q = "test_current_q";
	public static final String SAVE_TEST_A = "test_a";
	public static final String SAVE_TEST_Q = "test_q";
	public static final String SAVE_ATEMPTS= "Atempts_Number";
	public static final String SAVE_HEARTS="Hearts_Number";
	public static final String SAVE_ATEMP1SUCCES= "Atemp1_Succes";
	
	/**
	 * Keys for the calculator's saved results and its two life-path entries.
	 */
	public static final String SAVE_CALC_LPN = "LPN";
	public static final String SAVE_CALC_RESULT = "Calculator_Result";
	public static final String SAVE_CALC_SCORE = "Calculator_Score";
	public static final String SAVE_CALC_LIFEPATH1= "LifePathNumber";
	public static final String SAVE_CALC_LIFEPATH2= "LifePathNumber2";
	
	/**
	 * Keys for a saved day, month and year and for whether the popup was shown.
	 */
	public static final String SAVE_DAY= "Day";
	public static final String SAVE_MONTH="Month";
	public static final String SAVE_YEAR ="Year";
	public static final String SAVE_POPUP="Popup_Shown";
	/**
	 * Equals the number of rows in LEVEL_TEST_DITRIBUTION and LEVEL_TEST_DETAILS_DITRIBUTION, one
	 * row per level.
	 */
	public static final int OFFLINE_LEVELS_NB = 4;
	

	public static final int ABOUT_ELEMENT = 0;
	public static final int NOTIF_ELEMENT = 1;
	public static final int SOUND_ELEMENT = 0;

	/**
	 * Real tab indexes are 0 and 1; the negative values lie outside any valid index, so they
	 * cannot collide with a real tab.
	 */
	public static final int MAIN_TAB = 0;
	public static final int LEVELS_TAB = 1;
	public static final int NO_TAB = -1;
	public static final int NO_ITEM_ON_BAR = -2;

	public static final int SOUND_BUTTON_CLICK = 0;
	public static final int SOUND_RIGHT = 1;
	public static final int SOUND_WRONG = 2;

	/**
	 * Five ascending values, one per prize.
	 */
	public static final int[] Prize = { 10, 30, 60, 100, 120 };
	/**
	 * Six ascending values from 0 to 100, one more entry than Prize has.
	 */
	public static final int[] PrizesChance = { 0, 25, 65, 90, 95, 100 };
	/**
	 * Each of these tables has three rows of four ascending values ending at 100; where 100 is the
	 * third entry, the fourth is 0.
	 */
	public static final int[][] ATEMPT1 = { { 0, 70, 100, 0 }, { 0, 50, 95, 100 }, { 0, 30, 95, 100 } };
	public static final int[][] ATEMPT2SUCCES = { { 0, 50, 100, 0 }, { 0, 55, 85, 100 }, { 0, 50, 80, 100 } };
	public static final int[][] ATEMPT2FAIL = { { 0, 75, 100, 0 }, { 0, 80, 100, 0 }, { 0, 80, 100, 0 } };
	public static final int[][] ATEMPT3 = { { 0, 50, 100, 0 }, { 0, 45, 70, 100 }, { 0, 50, 80, 100 } };
	/**
	 * Both tables have twelve entries, so one index from 0 to 11 fits both; the first falls from
	 * 100 to 20 and the second from 10 to -10.
	 */
	public static final int[] LIFEPATH_NUMBER_PERCENTAGE = { 100, 95, 90, 80, 75, 70, 60, 50, 40, 35, 30, 20 };
	public static final int[] DESTINY_NUMBER_PLUS = { 10, 5, 5, 3, 3, 3, 0, 0, -10, -10, -10, -10 };
	
	/**
	 * Nine entries, 1 to 9, matching the nine rows of LIFEPATH_NUMBER_VALUES.
	 */
	public static final int[] LIFEPATH_NUMBER = { 1,2,3,4,5,6,7,8,9 };
	/**
	 * Nine rows of twelve entries, each from 0 to 9; the width of twelve matches the two
	 * twelve-entry tables above, and the trailing comma in the sixth row adds no element.
	 */
	public static final int[][] LIFEPATH_NUMBER_VALUES = { 
		{7,5,1,0,3,9,8,0,4,0,2,6},
		{4,8,2,3,6,0,9,0,1,5,7,7},
		{6,9,3,2,5,1,0,0,4,7,8,0},
		{2,4,8,6,7,0,0,0,1,3,5,9},
		{5,1,7,0,3,9,0,8,2,4,6,0},
		{3,6,9,2,4,8,0,0,1,5,7,0,},
		{1,5,7,4,0,0,9,0,2,3,6,8},
		{8,2,4,6,0,0,1,5,3,7,9,0},
		{9,3,6,1,5,0,2,7,4,8,0,0} };
	
	// coaches et fonctions
	public static final int CHALLENGED_RELATION = 4;
	public static final int NEUTRAL = 3;
	public static final int EASY = 2;
	public static final int NATURAL_FIT = 1;
	/**
	 * These five values form a ranking from 0 to 4 in the order declared.
	 */
	public static final int PERFECT_MATCH = 0;
	/**
	 * Rows hold 4, 6, 8 and 10 resource arrays, 28 in all, numbered in order; the row is the level
	 * and the column is the test's position in it.
	 */
	public static final int[][] LEVEL_TEST_DITRIBUTION = {{ R.array.offlinetest1, R.array.offlinetest2, R.array.offlinetest3, R.array.offlinetest4 },
		{R.array.offlinetest5, R.array.offlinetest6,R.array.offlinetest7,R.array.offlinetest8, R.array.offlinetest9, R.array.offlinetest10  },
		{ R.array.offlinetest11,R.array.offlinetest12,R.array.offlinetest13,R.array.offlinetest14,R.array.offlinetest15,R.array.offlinetest16,R.array.offlinetest17,R.array.offlinetest18 },
		{ R.array.offlinetest19,R.array.offlinetest20,R.array.offlinetest21,R.array.offlinetest22,R.array.offlinetest23,R.array.offlinetest24,R.array.offlinetest25,R.array.offlinetest26,R.array.offlinetest27,R.array.offlinetest28 } };
	
	/**
	 * Same shape as LEVEL_TEST_DITRIBUTION. GridAdapter takes a row's length as its cell count and
	 * uses the same indices in both tables, so adding a test means adding it to both.
	 */
	public static final int[][] LEVEL_TEST_DETAILS_DITRIBUTION = {{ R.array.detailstest1, R.array.detailstest2, R.array.detailstest3, R.array.detailstest4 },
			{R.array.detailstest5, R.array.detailstest6, R.array.detailstest7, R.array.detailstest8, R.array.detailstest9,R.array.detailstest10 },
			{R.array.detailstest11,R.array.detailstest12,R.array.detailstest13,R.array.detailstest14,R.array.detailstest15,R.array.detailstest16,R.array.detailstest17,R.array.detailstest18 },
			{R.array.detailstest19,R.array.detailstest20,R.array.detailstest21,R.array.detailstest22,R.array.detailstest23,R.array.detailstest24,R.array.detailstest25,R.array.detailstest26,R.array.detailstest27,R.array.detailstest28 }};
	
	/**
	 * Six coach images; the locked and test variants below list the same coaches in the same
	 * order, so one index picks matching images.
	 */
	public static final int[] LEVEL_COACH_DITRIBUTION = { R.drawable.list_coach01, R.drawable.list_coach02, R.drawable.list_coach03, R.drawable.list_coach04,
	R.drawable.list_coach05, R.drawable.list_coach06 };
	
	public static final int[] LEVEL_COACH_LOCKED_DITRIBUTION = { R.drawable.list_coach01_locked, R.drawable.list_coach02_locked, R.drawable.list_coach03_locked, R.drawable.list_coach04_locked,
	R.drawable.list_coach05_locked, R.drawable.list_coach06_locked };
	
	public static final int[] TEST_COACH_DITRIBUTION = { R.drawable.tests_coach01, R.drawable.tests_coach02, R.drawable.tests_coach03, R.drawable.tests_coach04,
		R.drawable.tests_coach05, R.drawable.tests_coach06 };
	
	public static final int[] COACH_PROFILES = { R.drawable.coach_portait01, R.drawable.coach_portrait02, R.drawable.coach_portrait03, R.drawable.coach_portrait04,
		R.drawable.coach_portrait05, R.drawable.coach_portrait06 };

	public static final int[] COACH_PRESENTATION = { R.string.coach1_presentation, R.string.coach2_presentation, R.string.coach3_presentation, R.string.coach4_presentation,
		R.string.coach5_presentation, R.string.coach6_presentation };

	/**
	 * Only four entries, one per level row, while the coach arrays hold six.
	 */
	public static final int[] COACH_TIPS = { R.string.tips_level1, R.string.tips_level2, R.string.tips_level3, R.string.tips_level4};

	/**
	 * The first four entries are level intros; the last two reuse the coach 5 and 6 presentation
	 * strings.
	 */
	public static final int[] COACH_INTRO = { R.string.intro_level1, R.string.intro_level2, R.string.intro_level3, R.string.intro_level4,
		R.string.coach5_presentation, R.string.coach6_presentation};
	
	public static final int[] COACH_NAMES = { R.string.coach1, R.string.coach2, R.string.coach3, R.string.coach4, R.string.coach5, R.string.coach6};
	
	public static final int[] COACH_NICK_NAMES = { R.string.coach1_nickname, R.string.coach2_nickname, R.string.coach3_nickname, R.string.coach4_nickname, 
		R.string.coach5_nickname, R.string.coach6_nickname};
	
	/**
	 * Same ids in the same order as COACH_PRESENTATION.
	 */
	public static final int[] COACH_PRESENTATIONS = { R.string.coach1_presentation, R.string.coach2_presentation, R.string.coach3_presentation, R.string.coach4_presentation, 
		R.string.coach5_presentation, R.string.coach6_presentation};
	// Test
	public static final int TEST_QUESTIONS_NR = 10;
	/**
	 * Each test has TEST_QUESTIONS_NR questions, each with this many answers.
	 */
	public static final int ANSWERS_PER_QUESTION = 3;

	/**
	 * Key names under which settings values such as background, delay, skin, currency and ids are
	 * stored.
	 */
	public static final String BACKGROUND_URL_PREFS_KEY = "SP_BACKGROUND_URL";
	public static final String DELAY_PREFS_KEY = "SP_DELAY";
	public static final String SKIN_NAME_PREFS_KEY = "SP_SKIN_NAME";
	public static final String CURRENCY_NAME_PREFS_KEY = "SP_CURRENCY_NAME";
	public static final String UNLOCK_ITEM_ID_PREFS_KEY = "SP_UNLOCK_ITEM_ID";
	public static final String KEEP_OFFERWALL_OPEN_PREFS_KEY = "SP_KEEP_OFFERWALL_OPEN";
	public static final String APP_ID_PREFS_KEY = "SP_APP_ID";
	public static final String USER_ID_PREFS_KEY = "SP_USER_ID";
	public static final String SECURITY_TOKEN_PREFS_KEY = "SP_SECURITY_TOKEN";

	public static final String DEFAULT_SECURITY_TOKEN_VALUE = "test";
	public static final int DEFAULT_DELAY_MIN = 15;


	/**
	 * Fourteen backgrounds, indexed 0 to 13.
	 */
	public static final int[] TEST_BACKGROUNDS={R.drawable.background_00, R.drawable.background_01, 
		R.drawable.background_02, R.drawable.background_03, R.drawable.background_04, 
		R.drawable.background_05, R.drawable.background_06, R.drawable.background_07, 
		R.drawable.background_08, R.drawable.background_09, R.drawable.background_10, 
		R.drawable.background_11, R.drawable.background_12, R.drawable.background_13 };

	/**
	 * Three ascending prices.
	 */
	public static final int[] LEVEL_PRICE = {80,120,160};


	// This bundle contains the test
	public static final String BUNDLE_TAG_TEST = "test";
	/**
	 * BUNDLE_TAG_TEST is "test", the same key GridAdapter writes as a literal when it puts a Test
	 * into a bundle.
	 */
	public static final String BUNDLE_TAG_TEXT = "text";
	public static final String BUNDLE_TAG_RESULT_BG = "resultBackground";
	public static final String BUNDLE_TAG_ADVICE_BG = "adviceBackground";
	public static final String BUNDLE_TAG_TEST_RESULT="testResults";
	public static final String BUNDLE_TAG_TEST_ADVICE="testAdvice"; 
}
