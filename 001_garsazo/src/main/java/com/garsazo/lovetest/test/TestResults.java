/*
 * Shows the outcome of a finished test, taking the Test and two flags from the launching intent.
 * In share-only mode it uses the static layout and reads the result index saved for the test;
 * otherwise it uses the index passed in the intent. That index selects the result text shown and
 * shared. The buttons close the screen or continue to either the coach advice screen or the next
 * test intro, chosen from the saved level and position.
 */
package com.garsazo.lovetest.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.level.CoachAdviceActivity;

public class TestResults extends BaseActivity {
	private TextView results;
	private Test test;
	public ActionBar actionBar = ActionBar.newInstance(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		boolean onlyShare = extras.getBoolean("onlyShare");
		final boolean giveReward = extras.getBoolean("giveReward");
        if(extras != null)
           test = (Test) extras.getSerializable("test");

        int result;
        if(onlyShare) {
        	setContentView(R.layout.activity_results_static);
			result = SaveManager.loadResult(test.getTestId(), this);
		} else {
	        setContentView(R.layout.activity_results);
			result = extras.getInt("test_result");
		}
		
		results = (TextView)findViewById(R.id.result_text);
        if(test != null) {
        	results.setText(test.getResult(result));
        	results.setMovementMethod(new ScrollingMovementMethod());
        	results.scrollTo(0, 0);
		}
		
		Button share = (Button)findViewById(R.id.share);
		// When sharing is switched off, the button is hidden but still takes up its space in the
		// layout.
		if(Utility.activateShare) {
			final int savedResult = result;
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					share("Love Test Calculator Result", test.getResult(savedResult));
				}
			});
		} else {
			share.setVisibility(View.INVISIBLE);
		}

		Button next = (Button)findViewById(R.id.academy);
		// findViewById returns null when the current layout lacks this id, so each listener is
		// attached only when its button exists.
		if(next != null) {
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		next = (Button)findViewById(R.id.continueBtn);
		if(next != null) {
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int levelPosition = SaveManager.loadCurrentLevel(TestResults.this);
					int testPosition = SaveManager.loadCurrentPosition(TestResults.this);
					// For example, position 0 with giveReward opens the coach advice screen for
					// the saved level. Level 3 at a position equal to the length of row 3 opens
					// nothing. Any other case opens the intro for that level and position.
					if(testPosition == 0 && giveReward) {
						Intent i = new Intent(TestResults.this, CoachAdviceActivity.class);
						Bundle bun = new Bundle();
						bun.putInt("level", levelPosition);
						bun.putBoolean("viewOnly", false);
						i.putExtras(bun);
						startActivity(i);
					} else if (levelPosition != 3 || testPosition != Constants.LEVEL_TEST_DITRIBUTION[3].length) {
						Intent i = new Intent(TestResults.this, TestIntroActivity.class);
						Bundle bun = new Bundle();
						bun.putInt("level", levelPosition);
						bun.putInt("position", testPosition);
						i.putExtras(bun);
						startActivity(i);
					}
					// The results screen closes in every branch, including when no new screen
					// opens.
					finish();
				}
			});
		}

		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);
		Utility.setFont(this, (ViewGroup)findViewById(R.id.result));
		
	}
}
