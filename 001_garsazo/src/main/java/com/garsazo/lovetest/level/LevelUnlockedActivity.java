/*
 * Congratulates the player on unlocking a level and hands on to the coach presentation. The
 * "level" extra is zero-based and is displayed as level + 1. Pressing start records that the
 * presentation for this level has been shown, opens CoachPresentationActivity with the same level
 * and closes this screen.
 */
package com.garsazo.lovetest.level;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;

public class LevelUnlockedActivity extends BaseActivity {

	/** Navigation bar. */
	public ActionBar actionBar = ActionBar.newInstance(this);

	private int level;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_fulltext_cupid);

		// getExtras() returns null when the intent carries no extras, so every caller must pass
		// "level".
		level = getIntent().getExtras().getInt("level");

		TextView levelInfo = (TextView) findViewById(R.id.level_name);
		levelInfo
				.setText(Html
						.fromHtml("<font color='#767D83'>"
								+ getString(R.string.congratulations)
								+ "<br>"
								+ getString(R.string.level_unlocked_title)
								+ "</font><b><br>"
								+ "<font color='#3378B1'>&nbsp;&nbsp;"
								+ getString(R.string.level)
								+ "&nbsp;&nbsp;"
								+ (level + 1) + "</font></b>"));

		TextView testIntro = (TextView) findViewById(R.id.cupid_text);
		testIntro.setText(R.string.level_unlocked_text);
		testIntro.setMovementMethod(new ScrollingMovementMethod());
		testIntro.scrollTo(0, 0);

		Button start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent launchTest = new Intent(LevelUnlockedActivity.this,
						CoachPresentationActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("level", level);
				launchTest.putExtras(bundle);
				// The flag is saved only when start is pressed, so leaving with back leaves it
				// unset.
				SaveManager.saveCoachPresentationShown(true, level, LevelUnlockedActivity.this);
				startActivity(launchTest);
				finish();
			}
		});
		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);

	}
}
