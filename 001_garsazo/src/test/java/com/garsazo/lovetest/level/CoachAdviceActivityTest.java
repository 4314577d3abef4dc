/*
 * Follows the path after the last test of level 1: continue on the results lets the level tabs
 * open the coach's advice, then the level-unlocked screen, then the next coach's presentation,
 * which ends by turning the level pager to level 2. Progress sits in SaveManager preferences and
 * the static heart count, both set before each test.
 */
package com.garsazo.lovetest.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.tabs.LevelTabsActivity;
import com.garsazo.lovetest.test.TestActivity;
import com.garsazo.lovetest.test.TestIntroActivityTest;
import com.garsazo.lovetest.test.TestResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoachAdviceActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void atLastTestOfLevel1() {
		// Position 3 is the last test of level 1, and that level's coach presentation is already
		// marked shown.
		Utility.heartsNumber = 0;
		SaveManager.saveCurrentPosition(3, app);
		SaveManager.saveCoachPresentationShown(true, 0, app);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void finishingALevelLeadsThroughAdviceAndUnlockToTheNextCoach() {
		LevelTabsActivity tabs = Robolectric.setupActivity(LevelTabsActivity.class);
		// The extras a rewarded play of that test receives from the level grid.
		Intent last = new Intent(tabs, TestActivity.class).putExtra("level", 0).putExtra("position", 3)
				.putExtra("giveReward", true);
		TestActivity test = Robolectric.buildActivity(TestActivity.class, last).setup().get();
		TestIntroActivityTest.answer(test, "AAAAAAAAAA");
		next(test, TestResults.class).findViewById(R.id.continueBtn).performClick();

		// The advice is started by the tabs activity, not the results screen.
		CoachAdviceActivity advice = next(tabs, CoachAdviceActivity.class);
		assertEquals(app.getString(R.string.tips_level1), text(advice, R.id.coach_presentation_text));
		advice.findViewById(R.id.start).performClick();

		LevelUnlockedActivity unlocked = next(advice, LevelUnlockedActivity.class);
		// The name holds a non-breaking space, turned into a plain one before the two-space match.
		assertTrue(text(unlocked, R.id.level_name).replace('\u00a0', ' ').endsWith("Level  2"));
		unlocked.findViewById(R.id.start).performClick();
		// Pressing start here marks the level-2 coach presentation as shown.
		assertTrue(SaveManager.loadCoachPresentationShown(1, app));

		CoachPresentationActivity coach = next(unlocked, CoachPresentationActivity.class);
		assertEquals(app.getString(R.string.coach2_presentation), text(coach, R.id.coach_presentation_text));
		coach.findViewById(R.id.start).performClick();
		// The first start turns the same screen to the level intro; the second moves the pager to
		// page 1 and closes it.
		assertEquals(app.getString(R.string.intro_level2), text(coach, R.id.coach_presentation_text));
		coach.findViewById(R.id.start).performClick();
		assertEquals(1, LevelTabsActivity.getmPager().getCurrentItem());
		assertTrue(coach.isFinishing());
	}
}
