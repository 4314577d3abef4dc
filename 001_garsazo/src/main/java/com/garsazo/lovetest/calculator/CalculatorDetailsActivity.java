/*
 * Shows the stored love-test outcome for two people. It reads three integers from the
 * "LoveTestCHallenge" preferences and the users' names and ids from the "USERS" preferences, both
 * written elsewhere. onCreate shows the two life path numbers, picks a detail text from a string
 * array by the stored index, and wires the share and try-again buttons. It then calls loadProfiles
 * to fill the pictures and names. Try again closes both this screen and the static
 * CalculatorActivity.activity before it starts a new CalculatorActivity.
 */
package com.garsazo.lovetest.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseFragmentActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.Utility;
import com.facebook.widget.ProfilePictureView;

public class CalculatorDetailsActivity extends BaseFragmentActivity {
	
	/**
	 * Created when the activity object is built, but only set up at the end of onCreate, where
	 * initActionBar gets the current hearts count and no tab.
	 */
	final ActionBar actionBar = ActionBar.newInstance(this);
	String[] results;
	TextView title;
	TextView details;
	TextView score;
	TextView score_user1;
	TextView score_user2;
	ImageButton shareButton;
	
	public Button tellItBtn;
	public Button tryAgainBtn;
	/**
	 * These are static, so the values loaded by the last onCreate stay readable from other classes
	 * after this screen closes.
	 */
	public static int test_Result;
	public static int calc_Result1;
	public static int calc_Result2;

	TextView user1;
	TextView user2;
	
	String user1Name;
	String user1Id;
	String user2Name;
	String user2Id;
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	public int loadTestResults() {
		
		// All three loaders read the same preferences file. A missing key gives 0, so with nothing
		// stored the scores show "=0" and the first detail text is used.
		SharedPreferences settings = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
		return settings.getInt("LPN", 0);
	}
	
	public int loadLife1Results() {
		
		SharedPreferences settings = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
		return settings.getInt("LifePathNumber", 0);
	}
	
	public int loadLife2Results() {
		
		SharedPreferences settings = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
		return settings.getInt("LifePathNumber2", 0);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Resources res = getResources();
		setContentView(R.layout.calculator_details);
		results = res.getStringArray(R.array.calculator_details);

		test_Result = loadTestResults();

		title = (TextView) findViewById(R.id.titleDetailsText);
		title.setText(R.string.detailsTitle);
		
		calc_Result1 = loadLife1Results();
		calc_Result2 = loadLife2Results();

		// Appending the int to a StringBuilder turns it into text, so a stored 7 is shown as "=7".
		String score1 = new StringBuilder().append(calc_Result1).toString();
		String score2 = new StringBuilder().append(calc_Result2).toString();
		
		score_user1 = (TextView) findViewById(R.id.score_user1);
		score_user2 = (TextView) findViewById(R.id.score_user2);
		score_user1.setText("=" + score1);
		score_user2.setText("=" + score2);

		details = (TextView) findViewById(R.id.resultDetailsText);
		// The stored result is used directly as an index into the calculator_details array: a
		// stored 3 shows the fourth entry.
		details.setText(results[test_Result]);
		details.setMovementMethod(new ScrollingMovementMethod());
		
		tellItBtn = (Button)findViewById(R.id.tell_it_Btn);
		
		// When sharing is off, the button is made INVISIBLE, so it keeps its place in the layout,
		// and it gets no click listener.
		if(!Utility.activateShare) {
			tellItBtn.setVisibility(View.INVISIBLE);
		}
		else {
			tellItBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The network is checked before sharing. When offline, the toast uses the
					// calculator activity's application context.
					if(isOnline()) {
						share("Calculator " + getResources().getString(R.string.btn_results) + "!", getResources().getString(R.string.share_result_text)
								+ " " + results[test_Result]);
					} else {
						Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		
		tryAgainBtn = (Button)findViewById(R.id.try_again_Btn);
		tryAgainBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent nextScreen = new Intent(CalculatorDetailsActivity.this, CalculatorActivity.class);
				// The earlier calculator screen is finished before the new one starts, so only the
				// new instance remains behind this one.
				CalculatorActivity.activity.finish();
				startActivity(nextScreen);
				finish();
			}
		});

		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);
		
		loadProfiles();
	}
	
	//check if there is internet connection
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, and that counts as
		// offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}
	
	//loads the Facebook profile pictures and names
	public void loadProfiles() {
			SharedPreferences data = getSharedPreferences("USERS", MODE_PRIVATE);
			// "Default" is shown as the name when no user was saved under that key.
			user1Name = data.getString("USER1_NAME","Default");
			user1Id = data.getString("USER1_ID","Default");
			user2Name = data.getString("USER2_NAME","Default");
			user2Id = data.getString("USER2_ID","Default");

			ProfilePictureView profilePictureUser1View = (ProfilePictureView) findViewById(R.id.selection_profile_pic1);
			profilePictureUser1View.setCropped(true);
			ProfilePictureView profilePictureUser2View = (ProfilePictureView) findViewById(R.id.selection_profile_pic2);
			profilePictureUser2View.setCropped(true);
			
			// "@@@" marks a user entered by hand, without a Facebook profile
			if("@@@".equals(user1Id)) profilePictureUser1View.setProfileId(null);
			else profilePictureUser1View.setProfileId(user1Id);
			
			// Same rule for the second user: "@@@" gives a null profile id, so no Facebook picture
			// is requested.
			if("@@@".equals(user2Id)) profilePictureUser2View.setProfileId(null);
			else profilePictureUser2View.setProfileId(user2Id);

			user1 = ((TextView) findViewById(R.id.selection_user_name1));
			user1.setText(user1Name);

			user2 = ((TextView) findViewById(R.id.selection_user_name2));
			user2.setText(user2Name);
			
	 }
	

	// Shares the result when the share item is selected
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true only for the share item. Any other item's result comes from the superclass.
		boolean processed = true;

		switch (item.getItemId()) {
		case R.id.tell_it_Btn:
			// Shares only the detail text, under a title built from btn_details.
			share("Calculator" + getResources().getString(R.string.btn_details), results[test_Result]);
			break;
		default:
			processed = super.onOptionsItemSelected(item);
		}

		return processed;
	}

	// Closes this screen on any key press
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		finish();
		
		// The screen is already finishing, but the key event is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the references to the result array and to some views once the screen is gone.
		results = null;
		title = null;
		details = null;
		shareButton = null;
		score = null;
	}
}
