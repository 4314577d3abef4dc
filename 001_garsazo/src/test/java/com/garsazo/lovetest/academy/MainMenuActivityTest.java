/*
 * Drives the app from the main menu into the level tabs screen under Robolectric. It checks the
 * hearts display, the coach presentation that level 1 shows once, the four level titles and their
 * pages, and which test cells are unlocked. A second test checks that the level pages keep their
 * level after the activity is recreated. Static state in Utility and LevelTabsActivity outlives
 * activities within one run, so it is cleared before each test.
 */
package com.garsazo.lovetest.academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.level.CoachPresentationActivity;
import com.garsazo.lovetest.tabs.LevelTabsActivity;
import com.garsazo.lovetest.tabs.SwipeyTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Before
	public void resetStatics() {
		// Both statics persist from one test to the next in the same process, so each test starts
		// with no hearts and no remembered tabs activity.
		Utility.heartsNumber = 0;
		LevelTabsActivity.tabsActivity = null;
	}

	@Test
	public void testsButtonOpensLevelTabsWithFourLevelsAndTheirTests() {
		Context app = RuntimeEnvironment.getApplication();
		// The hearts are saved before the menu starts, so the check below proves they come from
		// storage and not from the reset static.
		SaveManager.saveHeartsAmount(7, app);
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		// The saved hearts are loaded on start and shown in the action bar
		assertEquals(7, Utility.heartsNumber);
		assertEquals("7", ((TextView) menu.findViewById(R.id.hearts)).getText().toString());

		menu.findViewById(R.id.tests_button).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(LevelTabsActivity.class.getName(), next.getComponent().getClassName());
		// performClick only records the intent, so the activity is built from it by hand. Idling
		// afterwards lets posted pager and fragment work finish.
		LevelTabsActivity tabs = Robolectric.buildActivity(LevelTabsActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		// First visit of level 1: its coach presentation opens, once
		Intent coach = shadowOf(tabs).getNextStartedActivity();
		assertEquals(CoachPresentationActivity.class.getName(), coach.getComponent().getClassName());
		// Levels are zero-based here, so 0 is the level titled "Level 1".
		assertEquals(0, coach.getExtras().getInt("level"));
		assertTrue(SaveManager.loadCoachPresentationShown(0, app));

		SwipeyTabs titles = (SwipeyTabs) tabs.findViewById(R.id.swipeytabs);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, titles.getChildCount());
		// The expected number of grid cells for levels 0 to 3.
		int[] tests = { 4, 6, 8, 10 };
		for (int level = 0; level < 4; level++) {
			TextView title = (TextView) titles.getChildAt(level);
			assertEquals("Level " + (level + 1), title.getText().toString());
			// Clicking a title must move the pager. Idling runs the page change, and
			// SwipeyTabs.onPageSelected then marks that title as selected.
			title.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(level, pager.getCurrentItem());
			assertTrue(title.isSelected());
			// FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>",
			// so a page's view can be found by that tag.
			View page = tabs.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + level).getView();
			GridView grid = (GridView) page.findViewById(R.id.test_list);
			assertEquals(tests[level], grid.getAdapter().getCount());
			// Levels above the saved one are locked; the first test of level 1 is the next to buy
			assertEquals(level > 0, page.findViewById(R.id.coach_unlock_text) != null);
			View cell = grid.getAdapter().getView(0, null, grid);
			// With no saved progress, only the first cell of level 0 is clickable.
			assertEquals(level == 0, cell.isClickable());
			if (level == 0)
				assertEquals("What kind of lover are you?", ((TextView) cell.findViewById(R.id.test_title)).getText().toString());
		}
		// A second start of the tabs screen comes after the coach flag was saved, so no further
		// activity may be queued.
		Robolectric.setupActivity(LevelTabsActivity.class);
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void levelPagesKeepTheirLevelWhenTheScreenIsRecreated() {
		// recreate destroys and rebuilds the activity, and the pager gets its fragments back by
		// tag, so each page must still know its level.
		ActivityController<LevelTabsActivity> controller = Robolectric.buildActivity(LevelTabsActivity.class).setup().visible();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// the first page and the one beside it are rebuilt; only level 2 is locked
		for (int level = 0; level < 2; level++) {
			View page = controller.get().getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + level).getView();
			assertEquals(level > 0, page.findViewById(R.id.coach_unlock_text) != null);
		}
	}
}
