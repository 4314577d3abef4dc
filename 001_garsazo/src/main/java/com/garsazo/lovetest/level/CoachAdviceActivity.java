/*
 * Shows the coach's tip for a level and, unless the screen was opened in view-only mode, leads on
 * to the level-unlocked screen. The "level" extra is one-based here: it selects entry level - 1 of
 * the coach profile and tip arrays and is displayed as it is. Pressing start passes the same
 * number to LevelUnlockedActivity, which reads it as a zero-based index. So advice for level 2
 * leads to the unlock screen for level 3.
 */
package com.garsazo.lovetest.level;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.Utility;

public class CoachAdviceActivity extends BaseActivity {

	/** Navigation bar. */
	public ActionBar actionBar = ActionBar.newInstance(this);

	private int level;

	private TextView testIntro;
	/**
	 * When true, the screen only displays advice and the start button just closes it.
	 */
	private boolean viewOnly;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_coach_advice);

		Bundle bundle = getIntent().getExtras();

		level = bundle.getInt("level");
		viewOnly = bundle.getBoolean("viewOnly");

		if (viewOnly) {
			// In view-only mode, show the advice of the next level.
			level++;
		}

		LinearLayout presentationLayout = (LinearLayout) findViewById(R.id.coach_presentation);
		presentationLayout.setBackgroundResource(R.drawable.background_testlist);

		ImageView coach = (ImageView) findViewById(R.id.coach_image);
		// The arrays are indexed with level - 1, so a level of 0, or one past the array length
		// after the view-only increment, throws an out-of-bounds error.
		coach.setImageResource(Constants.COACH_PROFILES[level - 1]);

		Button coachInfo = (Button) findViewById(R.id.level_nb);
		coachInfo.setText(Html.fromHtml("<b><font color='#3378B1'>"
				+ getString(R.string.level) + "</font>&nbsp;&nbsp;&nbsp;"
				+ level + "</b>"));

		testIntro = (TextView) findViewById(R.id.coach_presentation_text);
		testIntro.setText(Constants.COACH_TIPS[level - 1]);
		testIntro.setMovementMethod(new ScrollingMovementMethod());
		testIntro.scrollTo(0, 0);

		Button start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In view-only mode nothing is launched, and finish runs in both modes, so this
				// screen never stays under the next one.
				if (!viewOnly) {
					Intent launchTest = new Intent(CoachAdviceActivity.this,
							LevelUnlockedActivity.class);

					Bundle bundle2 = new Bundle();
					bundle2.putInt("level", level);
					launchTest.putExtras(bundle2);

					startActivity(launchTest);
				}
				finish();
			}
		});
		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);

		ViewGroup contenContainer = (ViewGroup) findViewById(R.id.coach_presentation_screen);
		Utility.setFont(this, contenContainer);
	}
}
