/*
 * Plays the second test of level 1 from the level grid. A grid cell opens TestIntroActivity, whose
 * start either spends 10 hearts and opens the test or shows a popup leading to the shop; the first
 * finish saves the result, rewards 10 hearts and advances the position. Hearts live in the static
 * Utility.heartsNumber and in saved preferences, and Tapjoy points seen on resume are added to
 * both. The static answer helper is shared with other test classes.
 */
package com.garsazo.lovetest.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.academy.ShopMenuActivity;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.tabs.LevelTabsActivity;
import com.tapjoy.TapjoyConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestIntroActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private LevelTabsActivity tabs;

	// Test 1 of level 1 done; the next one, test 2, costs 10 hearts
	@Before
	public void progressAtSecondTest() {
		// Tapjoy's point total is static, so each test starts from a reset total.
		TapjoyConnect.reset();
		SaveManager.saveOwned("t1", true, app);
		SaveManager.saveResult("t1", 0, app);
		SaveManager.saveCurrentPosition(1, app);
		SaveManager.saveCoachPresentationShown(true, 0, app);
		tabs = Robolectric.buildActivity(LevelTabsActivity.class).setup().visible().get();
		// Runs pending main-thread work so the pager's first page and grid exist before cells are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds the first page by the tag FragmentPagerAdapter gives it, and asks the grid's adapter
	 * for a fresh cell view, which reflects saved state at call time.
	 */
	private View cell(int position) {
		GridView grid = (GridView) tabs.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.test_list);
		return grid.getAdapter().getView(position, null, grid);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void tooFewHeartsShowMoreHeartsPopupLeadingToShop() {
		Utility.heartsNumber = 5;
		cell(1).performClick();
		TestIntroActivity intro = next(tabs, TestIntroActivity.class);
		assertTrue(((TextView) intro.findViewById(R.id.test_intro_text)).getText().toString().contains("costs 10 hearts"));

		intro.findViewById(R.id.start).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(intro.getString(R.string.not_enough_hearts), ((TextView) popup.findViewById(R.id.popup_text)).getText().toString());
		// Refusing keeps the 5 hearts and leaves test 2 unowned.
		assertEquals(5, Utility.heartsNumber);
		assertFalse(SaveManager.loadOwned("t2", app));

		popup.findViewById(R.id.buyBtn).performClick();
		assertEquals(ShopMenuActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// Buying closes both the intro and the tabs behind it.
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void testBoughtWithHeartsIsAnsweredAndItsResultSavedShownAndRewardedOnce() {
		Utility.heartsNumber = 10;
		cell(1).performClick();
		TestIntroActivity intro = next(tabs, TestIntroActivity.class);
		intro.findViewById(R.id.start).performClick();
		// Exactly 10 hearts is enough; the cost leaves 0.
		assertEquals(0, SaveManager.loadHeartsAmount(app));
		assertTrue(SaveManager.loadOwned("t2", app));
		assertTrue(intro.isFinishing());

		// Option B picked most: result 1
		TestActivity test = next(intro, TestActivity.class);
		answer(test, "BBBBBBAAAC");
		TestResults results = next(test, TestResults.class);
		String[] content = app.getResources().getStringArray(R.array.offlinetest2);
		// Result texts start at index 40 of the test's array, so result 1 reads index 41.
		assertEquals(content[40 + 1], ((TextView) results.findViewById(R.id.result_text)).getText().toString());
		assertEquals(1, SaveManager.loadResult("t2", app));
		// The first finish rewards 10 hearts and moves the position from 1 to 2.
		assertEquals(10, SaveManager.loadHeartsAmount(app));
		assertEquals(2, SaveManager.loadCurrentPosition(app));

		// The cell now shows the saved result, and a replay gives no second reward
		View done = cell(1);
		done.findViewById(R.id.result).performClick();
		TestResults saved = next(tabs, TestResults.class);
		assertEquals(content[41], ((TextView) saved.findViewById(R.id.result_text)).getText().toString());
		done.performClick();
		TestActivity replay = next(tabs, TestActivity.class);
		answer(replay, "AAAAAAAAAA");
		next(replay, TestResults.class);
		// The replay saves its new result 0 but pays no hearts and keeps the position.
		assertEquals(0, SaveManager.loadResult("t2", app));
		assertEquals(10, Utility.heartsNumber);
		assertEquals(2, SaveManager.loadCurrentPosition(app));
	}

	@Test
	public void tapjoyEarnsCreditOnlyTheNewPoints() {
		Utility.heartsNumber = 5;
		cell(1).performClick();
		ActivityController<TestIntroActivity> intro = Robolectric.buildActivity(TestIntroActivity.class,
				shadowOf(tabs).getNextStartedActivity()).setup();
		for (int points : new int[] { 10, 20 }) {
			TapjoyConnect.earnTapPoints(points);
			intro.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Earnings of 10 and 20 raise 5 hearts to 35, so each resume credits only points not yet
		// counted.
		assertEquals(35, Utility.heartsNumber);
		assertEquals(35, SaveManager.loadHeartsAmount(app));
	}

	/**
	 * Clicks one answer per letter, A to C for the three buttons in order; any other letter falls
	 * outside the array.
	 */
	public static void answer(TestActivity test, String options) {
		int[] ids = { R.id.answer1, R.id.answer2, R.id.answer3 };
		for (char c : options.toCharArray())
			test.findViewById(ids[c - 'A']).performClick();
	}
}
