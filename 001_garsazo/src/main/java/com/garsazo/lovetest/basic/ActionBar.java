package com.garsazo.lovetest.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.garsazo.lovetest.academy.MainMenuActivity;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.academy.ShopMenuActivity;
import com.pocketchange.android.PocketChange;

/**
 * Binds the buttons of the activity's custom action bar. The activity's layout must contain
 * R.id.actionbar. Call initActionBar before setHearts, because heartsButton stays null until then.
 */
public class ActionBar {
	private Button heartsButton;
	private Button settingButton;
	private Button moreHeartsButton;
	private Button homeButton;
	private Activity mActivity;

	public static ActionBar newInstance(Activity pActivity) {
		return new ActionBar(pActivity);
	}
	
	private ActionBar(Activity pActivity) {
		mActivity = pActivity;
	}
	
	// @param	tab	MAIN_TAB for the shop button, NO_ITEM_ON_BAR for the game level (where the action bar is a little bit different), anything else for the other menus
	public void initActionBar(int hearts, int tab) {
		ViewGroup customActionBar = (ViewGroup) mActivity.findViewById(R.id.actionbar);
		ViewGroup actionBarLayout = (ViewGroup) customActionBar.findViewById(R.id.action_bar_id);
		
		homeButton = (Button) mActivity.findViewById(R.id.actionbar).findViewById(R.id.home);

		// On the main tab the home button becomes a shop button. A tap without a connection does
		// nothing.
		if (tab == Constants.MAIN_TAB)
		{
			homeButton.setBackgroundResource(R.drawable.pocket_change_logo);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utility.isConnected(mActivity)) {
						PocketChange.openShop();
					}
				}
			});
		}
		else if (tab != Constants.NO_ITEM_ON_BAR)
		{
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goHome();
				}
			});
		}
		
		
		settingButton = (Button) mActivity.findViewById(R.id.actionbar).findViewById(R.id.settings);
		settingButton.setVisibility(View.INVISIBLE);
		
		moreHeartsButton = (Button) mActivity.findViewById(R.id.actionbar).findViewById(R.id.more_hearts);
		moreHeartsButton.setText(R.string.more_hearts);
		moreHeartsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inside the shop this button does nothing. Any other screen except the main menu
				// is finished after starting the shop, so the main menu stays below.
				if(!(mActivity instanceof ShopMenuActivity)) {
					Intent shopIntent=new Intent(mActivity,ShopMenuActivity.class);
					Bundle bundle=new Bundle();
					shopIntent.putExtras(bundle);
					mActivity.startActivity(shopIntent);
					
					if(!(mActivity instanceof MainMenuActivity))
						mActivity.finish();
				}
			}
		});
		
		heartsButton = (Button) mActivity.findViewById(R.id.actionbar).findViewById(R.id.hearts);
		heartsButton.setText(new StringBuilder().append(hearts).toString());
		
		// For NO_ITEM_ON_BAR the hearts count is hidden and the home button shows the logo instead.
		if (tab == Constants.NO_ITEM_ON_BAR)
		{
			heartsButton.setVisibility(View.INVISIBLE);
			settingButton.setVisibility(View.INVISIBLE);
			homeButton.setBackgroundResource(R.drawable.logo);
		}

	}

	public void setHearts(int hearts)
	{
		heartsButton.setText(new StringBuilder().append(hearts).toString());
	}

	// Returns to the main menu, unless it is already the current activity
	public void goHome()
	{
		if (!(mActivity instanceof MainMenuActivity))
		{
			Intent i = new Intent(mActivity, MainMenuActivity.class);
			// CLEAR_TOP brings an existing main menu forward and drops the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b=new Bundle();
			i.putExtras(b);
			mActivity.startActivity(i);
			mActivity.finish();   
		}
	}
}
