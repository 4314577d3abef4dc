/*
 * Plays TestActivity directly with the extras the level grid passes, and checks the result it
 * hands to TestResults and what happens after the last test of the last level. Hearts are a static
 * count, reset before each test.
 */
package com.garsazo.lovetest.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetHearts() {
		Utility.heartsNumber = 0;
	}

	// Answers an owned test as the grid starts it and returns the intent to its results
	private Intent play(int level, int position, boolean giveReward, String options) {
		Intent start = new Intent(app, TestActivity.class);
		start.putExtra("level", level);
		start.putExtra("position", position);
		start.putExtra("giveReward", giveReward);
		TestActivity test = Robolectric.buildActivity(TestActivity.class, start).setup().get();
		TestIntroActivityTest.answer(test, options);
		return shadowOf(test).getNextStartedActivity();
	}

	@Test
	public void countScoringPicksTheMostChosenOptionAndTiesGoToTheLowerOne() {
		// Answers are tallied per option: ABBBBCCCAA has A 3, B 4, C 3, giving 1; AAAABBBBCC ties
		// A and B at 4 and gives 0; BBBBCCCCAA ties B and C and gives 1.
		assertEquals(0, play(0, 0, false, "AAAAAAAAAA").getIntExtra("test_result", -1));
		assertEquals(1, play(0, 0, false, "ABBBBCCCAA").getIntExtra("test_result", -1));
		assertEquals(2, play(0, 0, false, "CCCCABABCC").getIntExtra("test_result", -1));
		assertEquals(0, play(0, 0, false, "AAAABBBBCC").getIntExtra("test_result", -1));
		assertEquals(1, play(0, 0, false, "BBBBCCCCAA").getIntExtra("test_result", -1));
	}

	@Test
	public void afterTheLastTestOfLevel4AReplaysContinueOpensNoFurtherTest() {
		SaveManager.saveCurrentLevel(3, app);
		SaveManager.saveCurrentPosition(9, app);
		Intent toResults = play(3, 9, true, "AAAAAAAAAA");
		// The first rewarded finish of level 4's last test adds 10 hearts and leaves the level
		// index at 3.
		assertEquals(10, Utility.heartsNumber);
		assertEquals(3, SaveManager.loadCurrentLevel(app));
		TestResults results = Robolectric.buildActivity(TestResults.class, toResults).setup().get();
		results.findViewById(R.id.continueBtn).performClick();
		// Continue opens nothing after this final test, and a replay without reward leaves the
		// hearts at 10.
		assertNull(shadowOf(results).getNextStartedActivity());

		TestResults replay = Robolectric.buildActivity(TestResults.class, play(3, 9, false, "BBBBBBBBBB")).setup().get();
		replay.findViewById(R.id.continueBtn).performClick();
		assertNull(shadowOf(replay).getNextStartedActivity());
		assertEquals(10, Utility.heartsNumber);
	}
}
