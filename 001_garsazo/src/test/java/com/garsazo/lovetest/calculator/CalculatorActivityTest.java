/*
 * Runs the love calculator under Robolectric from the main menu: a test types names and birth
 * dates into both panels and follows each started intent through the loading, compatibility and
 * details screens. Other tests call the static numerology helpers directly to pin life path
 * reduction, date checks, the destiny adjustment and the score bands. The static Facebook session
 * and CalculatorActivity.activity are cleared before every test so no earlier run leaks in.
 */
package com.garsazo.lovetest.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.garsazo.lovetest.academy.MainMenuActivity;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.Constants;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

	private CalculatorActivity calculator;

	@Before
	public void openFromMainMenu() {
		// Both values are static and outlive a test, so they are cleared before any activity is
		// created.
		Session.setActiveSession(null);
		CalculatorActivity.activity = null;
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.calculator_button).performClick();
		calculator = next(menu, CalculatorActivity.class);
	}

	/**
	 * Takes the intent the given screen started, checks its target class and builds that class
	 * from the same intent so its extras arrive.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Both panels reuse the same five field ids, so lookup is scoped to the section's view.
	 */
	private void type(int section, String first, String last, String day, String month, String year) {
		View panel = calculator.findViewById(section);
		int[] ids = { R.id.editText1, R.id.editText2, R.id.day, R.id.month, R.id.year };
		String[] values = { first, last, day, month, year };
		for (int i = 0; i < ids.length; i++)
			((TextView) panel.findViewById(ids[i])).setText(values[i]);
	}

	@Test
	public void typedNamesAndDatesGiveTheCompatibilityAndItsDetails() {
		// Life paths 3 (29/02/1988) and 8 (05/11/1990): 30%; destinies 6 and 2: +3
		type(R.id.sectionYou, "Ann", "Lee", "29", "2", "1988");
		type(R.id.sectionLover, "Tom", "Ray", "5", "11", "1990");
		calculator.findViewById(R.id.calculate_button).performClick();

		Intent loading = shadowOf(calculator).getNextStartedActivity();
		CalculatorLoadingActivity wait = Robolectric.buildActivity(CalculatorLoadingActivity.class, loading).setup().get();
		// Nothing is started after two seconds of main-looper time; the result screen is started
		// by three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(wait).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		CompatibilityActivity result = next(wait, CompatibilityActivity.class);
		// 33 lies in the Neutral band, which runs from 30 to 49.
		assertEquals("33%", text(result, R.id.compatibilityScoreText));
		assertEquals("Neutral", text(result, R.id.titleText));
		assertEquals("Ann Lee", text(result, R.id.selection_user_name1));
		assertEquals("Tom Ray", text(result, R.id.selection_user_name2));
		result.findViewById(R.id.detailsBtn).performClick();

		CalculatorDetailsActivity details = next(result, CalculatorDetailsActivity.class);
		assertEquals("=3", text(details, R.id.score_user1));
		assertEquals("=8", text(details, R.id.score_user2));
		String[] texts = details.getResources().getStringArray(R.array.calculator_details);
		// The details array holds nine texts per first life path: (3 - 1) * 9 + (8 - 1) = 25.
		assertEquals(texts[(3 - 1) * 9 + (8 - 1)], text(details, R.id.resultDetailsText));
	}

	@Test
	public void anEmptyDateIsRefusedWithAMessage() {
		type(R.id.sectionYou, "Ann", "Lee", "29", "2", "1988");
		type(R.id.sectionLover, "Tom", "Ray", "", "11", "1990");
		calculator.findViewById(R.id.calculate_button).performClick();
		// A blank day stops the calculation before anything is started or saved.
		assertEquals(calculator.getString(R.string.msg_invalid_date), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(calculator).getNextStartedActivity());
		SharedPreferences saved = calculator.getSharedPreferences(Constants.SAVE_FILE, 0);
		assertEquals(false, saved.contains(Constants.SAVE_CALC_SCORE));
	}

	@Test
	public void lifePathNumberReducesTheDigitsOfARealDate() {
		// 2+9+2+1+9+8+8 = 39, then 3+9 = 12, then 1+2 = 3.
		assertEquals(3, CalculatorActivity.lifePathNumber("29", "2", "1988"));
		// Spaces around a field are accepted: 9+9+1+9+8+9 = 45, then 4+5 = 9.
		assertEquals(9, CalculatorActivity.lifePathNumber(" 9 ", "9", "1989"));
		assertEquals(1, CalculatorActivity.lifePathNumber("1", "1", "2006"));
		// Impossible, empty or non-numeric dates give 0
		assertEquals(0, CalculatorActivity.lifePathNumber("29", "2", "1990"));
		// Like the non-leap 29 February above, month 13, day 0 and a letter each give 0.
		assertEquals(0, CalculatorActivity.lifePathNumber("12", "13", "1990"));
		assertEquals(0, CalculatorActivity.lifePathNumber("0", "1", "1990"));
		assertEquals(0, CalculatorActivity.lifePathNumber("x", "1", "1990"));
	}

	@Test
	public void scoreComesFromTheTablesAdjustedByDestinyClampedAndBanded() {
		assertEquals(6, CalculatorActivity.destinyNumber("Ann Lee"));
		assertEquals(0, CalculatorActivity.destinyNumber("42 !"));
		// Row of life path 1 holds 7 in column 0 (100%) and 6 in column 11 (20%)
		assertEquals(100, CalculatorActivity.compatibilityScore(1, 7, 0, 0));
		// Changing the last two arguments lowers 20 to 10 but leaves 100 at 100, the top of the
		// range.
		assertEquals(100, CalculatorActivity.compatibilityScore(1, 7, 1, 7));
		assertEquals(20, CalculatorActivity.compatibilityScore(1, 6, 0, 3));
		assertEquals(10, CalculatorActivity.compatibilityScore(1, 6, 1, 4));
		// Each pair is the top and bottom of one band, placing the boundaries at 90, 70, 50 and
		// 30.
		int[] scores = { 100, 90, 89, 70, 69, 50, 49, 30, 29, 0 };
		int[] bands = { Constants.PERFECT_MATCH, Constants.PERFECT_MATCH, Constants.NATURAL_FIT, Constants.NATURAL_FIT,
				Constants.EASY, Constants.EASY, Constants.NEUTRAL, Constants.NEUTRAL, Constants.CHALLENGED_RELATION,
				Constants.CHALLENGED_RELATION };
		for (int i = 0; i < scores.length; i++)
			assertEquals(bands[i], CalculatorActivity.compatibilityResult(scores[i]));
	}
}
