/*
 * Shows the intro to one test: the level's coach, the level number, and the test's title and price
 * in hearts from its TestDetails. Start either pays the price and opens TestActivity with the
 * reward enabled, or shows a popup that leads to the shop. It also connects to Tapjoy and
 * registers as the earned-points listener. earnedTapPoints collects points, and getUpdatePoints,
 * answering the getTapPoints call made in onResume, turns them into hearts. Hearts live in
 * Utility.heartsNumber and are saved through SaveManager after each change.
 */
package com.garsazo.lovetest.test;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.academy.ShopMenuActivity;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.tabs.LevelTabsActivity;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class TestIntroActivity extends BaseActivity implements
		TapjoyNotifier, TapjoyFullScreenAdNotifier, TapjoySpendPointsNotifier, TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier {

	public ActionBar actionBar = ActionBar.newInstance(this);
	/**
	 * Created on first use and reused by later showPriceInfo calls.
	 */
	private Dialog priceInfo; 
	private int level;

	private int position;
	/**
	 * Points reported as earned that have not yet been credited as hearts.
	 */
	int earnedPoints = 0; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_intro);

		// The connection must exist before getTapjoyConnectInstance is used below and in onResume.
		TapjoyConnect.requestTapjoyConnect(this,
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");
		// Earned-point callbacks keep the points that getUpdatePoints adds as hearts.
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);

		Bundle b = getIntent().getExtras();
		level = b.getInt("level");
		position = b.getInt("position");

		ImageView coach = (ImageView) findViewById(R.id.coach_image);
		// level indexes the coach tables in Constants.
		coach.setImageResource(Constants.COACH_PROFILES[level]);

		Button levelInfo = (Button) findViewById(R.id.level_nb);
		// The level is shown 1-based under the coach's name.
		levelInfo.setText(Html.fromHtml("<font color='#767D83'>"
				+ getString(Constants.COACH_NAMES[level])
				+ "</font><br><b><font color='#3378B1'>"
				+ getString(R.string.level)
				+ "</font>&nbsp;&nbsp;&nbsp;"
				+ (level + 1)
				+ "</b>"));

		int testDetailsId = Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level][position];
		final TestDetails test = TestManager.loadTestDetails(this,
				testDetailsId);

		TextView testName = (TextView) findViewById(R.id.test_name);
		testName.setText(test.getTitle());
		TextView testIntro = (TextView) findViewById(R.id.test_intro_text);

		String text = getString(R.string.intro_text);
		// The "XX" marker in the intro text is replaced by the test's price.
		text = text.replace("XX", ""+test.getPrice()); 
		testIntro.setText(text);

		Button freeHearts = (Button) findViewById(R.id.free_hearts);
		freeHearts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the offer wall also finishes the level tabs screen when one is open.
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				if (LevelTabsActivity.tabsActivity != null) {
					LevelTabsActivity.tabsActivity.finish();
				}
			}
		});

		Button start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start is blocked only when the price is greater than the hearts; with 5 hearts
				// and a price of 5 the test starts and 0 hearts remain.
				if(test.getPrice() > Utility.heartsNumber){
					showPriceInfo(TestIntroActivity.this);
				}else{
					Utility.heartsNumber -= test.getPrice();
					// The new amount is saved before the test launches.
					SaveManager.saveHeartsAmount(Utility.heartsNumber, TestIntroActivity.this);

					Intent toTest = new Intent(TestIntroActivity.this,
							TestActivity.class);
					Bundle b = new Bundle();
					b.putInt("level", level);
					b.putInt("position", position);
					// This tells TestActivity to credit hearts and advance the saved progress when
					// the test ends.
					b.putBoolean("giveReward", true);
					SaveManager.saveOwned(test.getTestID(), true, TestIntroActivity.this);
					toTest.putExtras(b);
					startActivity(toTest);
					// The intro is closed, so leaving the test does not come back to it.
					finish();
				}
				
			}
		});

		actionBar.initActionBar(Utility.heartsNumber, Constants.NO_TAB);
	}

	
	public void showPriceInfo(final Context context) {
		// The content and listeners are set again on every call, even when the dialog is reused.
		if (priceInfo == null) {
			priceInfo = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		priceInfo.setContentView(R.layout.popup_cupid);
		priceInfo.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the search key is consumed; back and other keys keep their normal handling.
				if(keyCode == KeyEvent.KEYCODE_SEARCH)
					return true;
				else 
					return false;
			}
		
		});
		TextView rewardTitle = (TextView) priceInfo
				.findViewById(R.id.popup_title);
		rewardTitle.setText(R.string.more_hearts_btn);
		TextView rewardText = (TextView) priceInfo
				.findViewById(R.id.popup_text);
		rewardText.setText(R.string.not_enough_hearts);

		ImageView cancelBtn = (ImageView) priceInfo
				.findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceInfo.dismiss();
			}
		});

		Button noBtn = (Button) priceInfo.findViewById(R.id.noBtn);
		noBtn.setText(R.string.btn_cancel);
		noBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceInfo.dismiss();
			}
		});

		Button buyBtn = (Button) priceInfo.findViewById(R.id.buyBtn);
		buyBtn.setText(R.string.more_hearts_btn);
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toShop = new Intent(context,
						ShopMenuActivity.class);
				startActivity(toShop);
				priceInfo.dismiss();
				// Going to the shop closes both this intro and the level tabs screen.
				finish();
				if(LevelTabsActivity.tabsActivity != null){
					LevelTabsActivity.tabsActivity.finish();
				}
			}
		});
		priceInfo.show();

	}

	@Override
	public void earnedTapPoints(int amount) {
		// Keeps the earned points for the next balance update to credit.
		earnedPoints += amount; 
		
	}

	@Override
	public void getAwardPointsResponse(String arg0, int arg1) {
		
	}

	@Override
	public void getAwardPointsResponseFailed(String arg0) {
		
	}

	@Override
	public void getSpendPointsResponse(String arg0, int arg1) {
		
	}

	@Override
	public void getSpendPointsResponseFailed(String arg0) {
		
	}
	
	@Override
	public void getFullScreenAdResponse() {

	}

	@Override
	public void getFullScreenAdResponseFailed(int arg0) {

	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// The earned points, not the whole pointTotal, are added, then cleared, so later balance
		// reports add nothing until the next earn.
		if(earnedPoints > 0){
			Utility.heartsNumber +=earnedPoints; 
			SaveManager.saveHeartsAmount(Utility.heartsNumber, this);
			actionBar.setHearts(Utility.heartsNumber);
			earnedPoints = 0; 
		}
	}

	@Override
	public void getUpdatePointsFailed(String arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance reply arrives in getUpdatePoints, which credits any pending earned points.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		// A zero in memory is replaced by the saved amount before the hearts are displayed.
		if(Utility.heartsNumber == 0){
			Utility.heartsNumber = SaveManager.loadHeartsAmount(this);
		}
		actionBar.setHearts(Utility.heartsNumber);
	}

}
