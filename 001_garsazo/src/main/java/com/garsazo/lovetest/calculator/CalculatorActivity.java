package com.garsazo.lovetest.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseFragmentActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.Utility;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Input screen of the calculator: two panels (you and your lover) with names and birth dates.
 * Calculate saves the names, computes and saves the compatibility, then opens the loading screen.
 *
 * The rule: the life path number of a birth date is the sum of the digits of day, month and year,
 * summed again until it is 1..9. Its column is where the lover's number stands in the row of
 * yours in LIFEPATH_NUMBER_VALUES, and LIFEPATH_NUMBER_PERCENTAGE of that column is the score. The
 * destiny numbers of the two names (letters A..Z worth 1..9, 1..9, 1..8, summed to 1..9) give a
 * column in the same way, and DESTINY_NUMBER_PLUS of it is added; a name without letters adds
 * nothing. The score is kept within 0..100. The result band is PERFECT_MATCH from 90, NATURAL_FIT
 * from 70, EASY from 50, NEUTRAL from 30, else CHALLENGED_RELATION.
 */
public class CalculatorActivity extends BaseFragmentActivity {

	// Used by the panels and the result screens as a Context, and to finish this screen on "try again"
	public static Activity activity;
	final ActionBar actionBar = ActionBar.newInstance(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_calculator);

		Button calculate = (Button) findViewById(R.id.calculate_button);
		calculate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculate();
			}
		});

		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);
	}

	void calculate() {
		View you = findViewById(R.id.sectionYou);
		View lover = findViewById(R.id.sectionLover);
		int lifePath1 = lifePathNumber(text(you, R.id.day), text(you, R.id.month), text(you, R.id.year));
		int lifePath2 = lifePathNumber(text(lover, R.id.day), text(lover, R.id.month), text(lover, R.id.year));
		if (lifePath1 == 0 || lifePath2 == 0) {
			Toast.makeText(this, R.string.msg_invalid_date, Toast.LENGTH_LONG).show();
			return;
		}

		// saveUser1 writes USER1 (the first person), saveUser2 writes USER2
		((CalculatorSectionFragment) getSupportFragmentManager().findFragmentById(R.id.sectionYou)).saveUser1();
		((CalculatorSectionFragment) getSupportFragmentManager().findFragmentById(R.id.sectionLover)).saveUser2();

		int destiny1 = destinyNumber(text(you, R.id.editText1) + text(you, R.id.editText2));
		int destiny2 = destinyNumber(text(lover, R.id.editText1) + text(lover, R.id.editText2));
		int score = compatibilityScore(lifePath1, lifePath2, destiny1, destiny2);

		SharedPreferences settings = getSharedPreferences(Constants.SAVE_FILE, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(Constants.SAVE_CALC_SCORE, score);
		editor.putInt(Constants.SAVE_CALC_RESULT, compatibilityResult(score));
		editor.putInt(Constants.SAVE_CALC_LIFEPATH1, lifePath1);
		editor.putInt(Constants.SAVE_CALC_LIFEPATH2, lifePath2);
		editor.commit();

		startActivity(new Intent(this, CalculatorLoadingActivity.class));
	}

	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	/**
	 * 1..9 for a real date, 0 for an empty, non-numeric or impossible one (e.g. 31/02, month 13).
	 */
	public static int lifePathNumber(String day, String month, String year) {
		int d, m, y;
		try {
			d = Integer.parseInt(day.trim());
			m = Integer.parseInt(month.trim());
			y = Integer.parseInt(year.trim());
			Calendar date = new GregorianCalendar();
			date.setLenient(false);
			date.clear();
			date.set(y, m - 1, d);
			date.getTime();
		} catch (IllegalArgumentException e) {
			// NumberFormatException included
			return 0;
		}
		return reduce(digitSum(d) + digitSum(m) + digitSum(y));
	}

	/**
	 * 1..9 from the letters of a name, 0 when it has none.
	 */
	public static int destinyNumber(String name) {
		int sum = 0;
		for (char c : name.toUpperCase().toCharArray()) {
			if (c >= 'A' && c <= 'Z')
				sum += (c - 'A') % 9 + 1;
		}
		return reduce(sum);
	}

	/**
	 * Life path numbers 1..9; destiny numbers 1..9, or 0 for no adjustment.
	 */
	public static int compatibilityScore(int lifePath1, int lifePath2, int destiny1, int destiny2) {
		int score = Constants.LIFEPATH_NUMBER_PERCENTAGE[column(lifePath1, lifePath2)];
		if (destiny1 > 0 && destiny2 > 0)
			score += Constants.DESTINY_NUMBER_PLUS[column(destiny1, destiny2)];
		return Math.max(0, Math.min(100, score));
	}

	/**
	 * The index into vCompatibilityTypes, from PERFECT_MATCH to CHALLENGED_RELATION.
	 */
	public static int compatibilityResult(int score) {
		if (score >= 90)
			return Constants.PERFECT_MATCH;
		if (score >= 70)
			return Constants.NATURAL_FIT;
		if (score >= 50)
			return Constants.EASY;
		if (score >= 30)
			return Constants.NEUTRAL;
		return Constants.CHALLENGED_RELATION;
	}

	// Every row holds each of 1..9, so a column is always found
	private static int column(int number1, int number2) {
		int[] row = Constants.LIFEPATH_NUMBER_VALUES[number1 - 1];
		int c = 0;
		while (row[c] != number2)
			c++;
		return c;
	}

	private static int digitSum(int n) {
		int sum = 0;
		for (; n > 0; n /= 10)
			sum += n % 10;
		return sum;
	}

	private static int reduce(int n) {
		while (n > 9)
			n = digitSum(n);
		return n;
	}
}
