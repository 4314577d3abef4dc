/*
 * Checks GridAdapter's cells for a level against the progress saved through SaveManager: which
 * cells are clickable, what price and result text they show, and which activity and extras a click
 * starts. Each cell comes from a new adapter, so it reflects the state saved at that moment.
 */
package com.garsazo.lovetest.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.test.TestActivity;
import com.garsazo.lovetest.test.TestIntroActivity;
import com.garsazo.lovetest.test.TestResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	private View cell(int level, int position) {
		// A new adapter on each call, so anything saved in between is read. The FrameLayout only
		// serves as the parent for inflation.
		return new GridAdapter(activity, level).getView(position, null, new FrameLayout(activity));
	}

	private Intent click(View view, Class<?> expected) {
		view.performClick();
		// The intent started by the click is taken from the activity's shadow and checked for the
		// expected screen.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void onlyTheNextTestOfTheCurrentLevelIsOpenAmongUnownedTests() {
		// Saved progress: level 2, third test
		SaveManager.saveCurrentLevel(1, activity);
		SaveManager.saveCurrentPosition(2, activity);
		// Level 1, position 2 matches the saved progress, so this is the next test. It is priced
		// 20 and opens the intro with its level and position.
		View next = cell(1, 2);
		assertEquals("20", text(next, R.id.price));
		Intent intro = click(next, TestIntroActivity.class);
		assertEquals(1, intro.getIntExtra("level", -1));
		assertEquals(2, intro.getIntExtra("position", -1));

		// Later tests of the level, and every test of other levels, are locked
		for (View locked : new View[] { cell(1, 3), cell(1, 1), cell(2, 2), cell(0, 2) }) {
			// Cells after and before it, and cells on other levels, are neither clickable nor
			// priced.
			assertFalse(locked.isClickable());
			assertEquals("", text(locked, R.id.price));
		}
	}

	@Test
	public void ownedTestsOpenOnAnyLevelWithTheRewardOnlyUntilCompleted() {
		// Owned but not done, on a level above the saved one (bought before)
		SaveManager.saveOwned("t11", true, activity);
		// Owning t11 opens cell 0 of level index 2, which the saved progress does not reach.
		View owned = cell(2, 0);
		assertEquals("", text(owned, R.id.result));
		// Not yet completed, so the result text is empty and the click asks for a reward.
		assertTrue(click(owned, TestActivity.class).getBooleanExtra("giveReward", false));

		SaveManager.saveOwned("t1", true, activity);
		SaveManager.saveResult("t1", 2, activity);
		// Position 1 moves progress past the first test of level 0, which is now both owned and
		// completed with result 2.
		SaveManager.saveCurrentPosition(1, activity);
		View done = cell(0, 0);
		assertEquals("Results", text(done, R.id.result));
		// A completed test reopens without a reward, and its Results label opens TestResults in
		// share-only mode.
		assertFalse(click(done, TestActivity.class).getBooleanExtra("giveReward", true));
		Intent results = click(done.findViewById(R.id.result), TestResults.class);
		assertTrue(results.getBooleanExtra("onlyShare", false));
	}
}
