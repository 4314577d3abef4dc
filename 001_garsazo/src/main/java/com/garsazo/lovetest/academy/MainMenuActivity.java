package com.garsazo.lovetest.academy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.calculator.CalculatorActivity;
import com.garsazo.lovetest.tabs.LevelTabsActivity;

/**
 * The first screen. It loads the saved hearts, ad and notification settings, and leads to the
 * tests and to the love calculator; the shop is reached from the action bar.
 */
public class MainMenuActivity extends BaseActivity {

	public ActionBar actionBar = ActionBar.newInstance(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		// Loaded before onResume attaches the banner, so a paid ad removal is kept
		Utility.heartsNumber = SaveManager.loadHeartsAmount(this);
		Utility.activateAds = SaveManager.hasAds(this);
		SaveManager.loadNotifSettings(this);

		Button tests = (Button) findViewById(R.id.tests_button);
		tests.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, LevelTabsActivity.class));
			}
		});

		Button calculator = (Button) findViewById(R.id.calculator_button);
		calculator.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, CalculatorActivity.class));
			}
		});

		// On the main menu the home button is useless, so MAIN_TAB turns it into the PocketChange
		// shop button
		actionBar.initActionBar(Utility.heartsNumber, Constants.MAIN_TAB);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hearts may have changed on the screens above
		actionBar.setHearts(Utility.heartsNumber);
	}
}
