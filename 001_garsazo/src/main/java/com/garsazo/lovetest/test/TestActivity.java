/*
 * Runs one test. It loads the Test chosen by the level and position extras, then shows each
 * question with three answers. Each tap records the chosen option, adds to that option's score and
 * moves to the next question. After the last question it computes a result and saves it. When a
 * reward is due it credits hearts and advances the saved progress, and then it passes the result
 * and the Test to TestResults. In count mode the per-option scores count choices; in add mode they
 * sum answer points.
 */
package com.garsazo.lovetest.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;

public class TestActivity extends BaseActivity {

	private TextView questionView;

	private TextView answerView1;

	private TextView answerView2;

	private TextView answerView3;

	/**
	 * Index of the question on screen; when it reaches the question count the test ends, and -1
	 * closes the activity.
	 */
	private int currentQuestion;

	/**
	 * One total per answer option; computeResult reads indexes 0 to 2.
	 */
	private int[] score;

	/**
	 * The option chosen for each question index.
	 */
	private int[] answers;

	Test myTest;

	private Dialog rewardInfo;

	private int level;

	private int position;

	View currentView;

	private TextView qNb;

	public ActionBar actionBar = ActionBar.newInstance(this);
	
	private boolean giveReward = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentQuestion = 0;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_test);

		Bundle b = getIntent().getExtras();
		// The extras are required. level and position index the distribution tables in Constants.
		level = b.getInt("level"); 
		position = b.getInt("position");
		int testId = Constants.LEVEL_TEST_DITRIBUTION[level][position];
		int testDetailsId = Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level][position];
		myTest = TestManager.createOfflineTest(this, testId, testDetailsId);
		
		ImageView coach = (ImageView) findViewById(R.id.character); 
		coach.setImageResource(Constants.TEST_COACH_DITRIBUTION[level]);
		
		RelativeLayout backgroundView = (RelativeLayout) findViewById(R.id.upper_part);
		// The background is picked by position modulo the level's test count, or by position
		// modulo the background count when that index is too large; for 5 tests, 3 backgrounds and
		// position 4, index 4 is out of range, so 4 % 3 = 1 is used.
		int index = (position % Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level].length); 
		if(index >= Constants.TEST_BACKGROUNDS.length){
			index = (position % Constants.TEST_BACKGROUNDS.length); 
		}
		backgroundView.setBackgroundResource(Constants.TEST_BACKGROUNDS[index]);
		currentView = findViewById(R.id.test);
		// Bundle.getBoolean gives false when the extra is missing, which replaces the default of
		// true.
		giveReward = b.getBoolean("giveReward");
		// init needs myTest and currentView, so it must run after both are set.
		init();
		
		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);
		
		Utility.setFont(this, (ViewGroup)findViewById(R.id.test));

	}

	public void init() {
		// Resets the question index and the scores, so calling init again restarts the test.
		currentQuestion = 0;

		score = new int[Constants.ANSWERS_PER_QUESTION];
		for (int i = 0; i < Constants.ANSWERS_PER_QUESTION; ++i)
			score[i] = 0;

		answers = new int[myTest.getQuestionsNumber()];

		questionView = (TextView) currentView.findViewById(R.id.question);
		qNb = (TextView) currentView.findViewById(R.id.qNb);
		answerView1 = (TextView) currentView.findViewById(R.id.answer1);
		answerView2 = (TextView) currentView.findViewById(R.id.answer2);
		answerView3 = (TextView) currentView.findViewById(R.id.answer3);

		setQuestion();

		// Each answer view first records its option and then moves forward; the score must be
		// updated before the index changes.
		answerView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateScore(Test.OPTION_A);
				update(false);

			}
		});

		answerView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateScore(Test.OPTION_B);

				update(false);

			}
		});

		answerView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateScore(Test.OPTION_C);
				update(false);
			}
		});

	}

	private void setQuestion() {
		questionView.setText(myTest.getQuestion(currentQuestion));
		// A fresh ScrollingMovementMethod lets long text scroll, and scrollTo(0, 0) clears the
		// scroll offset left by the previous question.
		questionView.setMovementMethod(new ScrollingMovementMethod());
		questionView.scrollTo(0, 0);
		// Shown as 1-based: index 0 of a 10-question test reads 1/10.
		qNb.setText((currentQuestion + 1) + "/" + myTest.getQuestionsNumber());

		answerView1.setText(myTest.getAnswer(currentQuestion, Test.OPTION_A));
		answerView1.setMovementMethod(new ScrollingMovementMethod());
		answerView1.scrollTo(0, 0);

		answerView2.setText(myTest.getAnswer(currentQuestion, Test.OPTION_B));
		answerView2.setMovementMethod(new ScrollingMovementMethod());
		answerView2.scrollTo(0, 0);

		answerView3.setText(myTest.getAnswer(currentQuestion, Test.OPTION_C));
		answerView3.setMovementMethod(new ScrollingMovementMethod());
		answerView3.scrollTo(0, 0);

	}

	private void update(boolean backPresed) {
		if (backPresed)
			currentQuestion--;
		else
			currentQuestion++;
		// With 10 questions, the tenth answer moves the index to 10, so the test goes to the
		// results.
		if (myTest != null && currentQuestion != myTest.getQuestionsNumber()) {
			if (currentQuestion == -1) {
				finish();
			} else if (currentQuestion < myTest.getQuestionsNumber()
					&& currentQuestion >= 0) {
				setQuestion();
			}
		} else {
			goToResults();
		}
	}

	private void goToResults() {
		final Intent toResultsIntent = new Intent(this, TestResults.class);
		final int result = computeResult(myTest.getScoreType());
		SaveManager.saveResult(myTest.getTestId(), result, this);
		Utility.addFlurryEvent("Finished level"+(level+1)+" test "+(position+1));
		// A reward gives 10 hearts and moves progress to the next test; after the last test of a
		// level it goes to position 0 of the next level, and after the last level's last test to
		// the end of that level (TestResults' end-of-game check).
		if(giveReward){
			Utility.heartsNumber += 10;
			SaveManager.saveHeartsAmount(Utility.heartsNumber, this);
			// For example, in a level with 4 tests, position 3 gives 4 >= 4, so if a next level
			// exists the progress moves to that level at position 0.
			if((position + 1) >= Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level].length){
				if((level + 1) >= Constants.LEVEL_TEST_DETAILS_DITRIBUTION.length){
					position++; 
				}else{
					level ++; 
					position = 0; 
				}
			}else{
				position++; 
			}
			SaveManager.saveCurrentLevel(level, this);
			SaveManager.saveCurrentPosition(position, this);
		}
		Bundle extras = new Bundle();
		extras.putInt("test_result", result);
		extras.putBoolean("onlyShare", false);
		extras.putBoolean("giveReward", giveReward);
		// Test is Serializable, so the whole test object can travel in the extras.
		extras.putSerializable("test", myTest);
		toResultsIntent.putExtras(extras);
	
		startActivity(toResultsIntent);
		// Closing the test means back from the results does not return to a finished test.
		finish();
	}

	/**
	 * In count mode the most chosen option wins, and ties go to the lower index: {3,3,2} gives 0
	 * and {1,4,4} gives 1. In add mode the point sum is compared with the test's thresholds
	 * score(0) and score(1): with thresholds 10 and 20, a sum of 8 gives 0, 25 gives 1 and 15
	 * gives 2.
	 */
	public int computeResult(int scoreType) {
		int result;
		if (scoreType == Test.SCORE_TYPE_COUNT) {
			if (score[0] >= score[1] && score[0] >= score[2])
				result = 0;
			else if (score[1] >= score[2] && score[1] >= score[0])
				result = 1;
			else
				result = 2;
		} else {
			int sum = score[0] + score[1] + score[2];
			if (sum <= myTest.getScore(0))
				result = 0;
			else if (sum > myTest.getScore(1))
				result = 1;
			else
				result = 2;
		}
		return result;
	}

	private void updateScore(int option) {
		// Taps after the last question are ignored. In add mode, getPoints returns -1 when the
		// points table lacks that question or option, and that value is added.
		if (myTest != null && currentQuestion < myTest.getQuestionsNumber()) {
			answers[currentQuestion] = option;
			if (myTest.getScoreType() == Test.SCORE_TYPE_COUNT)
				score[option]++;
			else
				score[option] += myTest.getPoints(currentQuestion, option);
		}
	}

	/**
	 * Subtracts the points of the answer stored for the current question from that option's total.
	 */
	private void decrementScore() {
		if (currentQuestion >= 0) {
			int currentAnswer = answers[currentQuestion];
			score[currentAnswer] -= myTest.getPoints(currentQuestion,
					currentAnswer);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// update tests myTest for null, which ends the test at the next call.
		myTest = null;
	}

}
