/*
 * Introduces a level's coach on two screens that share one layout, then returns to the level tabs.
 * The "level" extra is a zero-based index into the coach arrays and is displayed as level + 1. The
 * first press of start swaps the text from the presentation to the intro. The second press moves
 * the pager owned by LevelTabsActivity to page level and closes this screen.
 */
package com.garsazo.lovetest.level;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.tabs.LevelTabsActivity;

public class CoachPresentationActivity extends BaseActivity {

	/** Navigation bar. */
	public ActionBar actionBar = ActionBar.newInstance(this);

	/**
	 * Tracks which text is on screen, SCREEN_PRESENTATION or SCREEN_INTRO; the start button reads
	 * it and advances it.
	 */
	private int screenNb;

	private static final int SCREEN_PRESENTATION = 0;
	private static final int SCREEN_INTRO = 1;

	private TextView testIntro;
	private int level;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_coach_presentation);

		Bundle bundle = getIntent().getExtras();

		level = bundle.getInt("level");

		ImageView coach = (ImageView) findViewById(R.id.coach_image);
		// Unlike in CoachAdviceActivity, the index is level itself, so level 0 gives profile 0 and
		// the label "Level 1".
		coach.setImageResource(Constants.COACH_PROFILES[level]);

		Button coachInfo = (Button) findViewById(R.id.level_nb);
		coachInfo.setText(Html.fromHtml("<b><font color='#3378B1'>"
				+ getString(R.string.level) + "</font>&nbsp;&nbsp;&nbsp;"
				+ (level + 1) + "</b>"));

		TextView coachName = (TextView) findViewById(R.id.coach_name);
		coachName
				.setText(Html
						.fromHtml("<b><font color='#767D83'>"
								+ getString(Constants.COACH_NICK_NAMES[level])
								+ "<br></font>&nbsp;"
								+ getString(Constants.COACH_NAMES[level])
								+ "</b>"));

		testIntro = (TextView) findViewById(R.id.coach_presentation_text);
		testIntro.setText(Constants.COACH_PRESENTATION[level]);
		testIntro.setMovementMethod(new ScrollingMovementMethod());
		testIntro.scrollTo(0, 0);

		// This is the starting state, so the first press always shows the intro rather than
		// leaving.
		screenNb = SCREEN_PRESENTATION;

		Button start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (screenNb == SCREEN_PRESENTATION) {
					testIntro.setText(Constants.COACH_INTRO[level]);
					screenNb = SCREEN_INTRO;
				} else {
					// The pager is reached through a static getter on LevelTabsActivity, so that
					// activity must already have created it; the page index equals the zero-based
					// level.
					LevelTabsActivity.getmPager().setCurrentItem(level);
					LevelTabsActivity.getmPager().invalidate();
					finish();
				}

			}
		});
		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);

		ViewGroup contenContainer = (ViewGroup) findViewById(R.id.coach_presentation_screen);
		Utility.setFont(this, contenContainer);
	}
}
