/*
 * Shows the level screen as a pager with one page per level, and a SwipeyTabs strip that follows
 * page changes. On creation it opens the page of the saved level. If the saved position is 0 and
 * the coach presentation for that level has not been shown, it marks it shown and starts
 * CoachPresentationActivity. The activity keeps itself and its pager in static fields, so
 * TabsAdapter's title views can switch pages and TestIntroActivity can finish this screen.
 * onResume refreshes the hearts and makes the pager rebuild its pages. Back moves one page left
 * before it leaves the screen.
 */
package com.garsazo.lovetest.tabs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.garsazo.ads.AMAAdMob;
import com.garsazo.ads.AMAAdMobConfig;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseFragmentActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.level.CoachPresentationActivity;

public class LevelTabsActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate; TestIntroActivity finishes the screen through this reference when it opens
	 * the shop or the offer wall.
	 */
	public static LevelTabsActivity tabsActivity;
	private SwipeyTabs mTabs;
	TabsAdapter mAdapter;
	/**
	 * Static, so tab title click listeners in TabsAdapter can reach it through getmPager; it holds
	 * the pager of the instance that last ran onCreate.
	 */
	private static ViewPager mPager;

	public static Handler handler;
	public ActionBar actionBar = ActionBar.newInstance(this);
	private Dialog rewardInfo;
	public static AMAAdMob amaAds;

	public static ViewPager getmPager() {
		return mPager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu_tabs);
		tabsActivity = this;
		String[] titles = new String[] { getString(R.string.level) + " 1",
				getString(R.string.level) + " 2",
				getString(R.string.level) + " 3",
				getString(R.string.level) + " 4" };

		// amaAds is static, so the ad instance and its load interval are set up once per process
		// rather than on every onCreate.
		if (amaAds == null) {
			amaAds = AMAAdMob.getInstance(this);
			AMAAdMobConfig.setLoadInterval(40000);
		}

		int pos = SaveManager.loadCurrentPosition(this);
		int level = SaveManager.loadCurrentLevel(this);
		// The shown flag is stored per level, so each level's presentation can appear once.
		boolean shownCoachPresentation = SaveManager
				.loadCoachPresentationShown(level, this);

		actionBar.initActionBar(Utility.heartsNumber, Constants.LEVELS_TAB);

		// LEVELS_TAB makes page i show the level with index i, so the saved level can be used
		// directly as a page index.
		mAdapter = new TabsAdapter(getSupportFragmentManager(), titles, Constants.LEVELS_TAB);
		mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
		mTabs.setAdapter(mAdapter);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The tab strip listens to the pager, so swiping moves the highlighted title as well.
		mPager.setOnPageChangeListener(mTabs);
		mTabs.invalidate();
		mPager.setCurrentItem(level);

		// The flag is saved before the activity starts, so coming back to this screen at position
		// 0 does not show the presentation again.
		if (pos == 0 && !shownCoachPresentation) {
			Intent toTest = new Intent(LevelTabsActivity.this,
					CoachPresentationActivity.class);
			Bundle b = new Bundle();
			b.putInt("level", level);
			toTest.putExtras(b);

			SaveManager.saveCoachPresentationShown(true, level, this);

			startActivity(toTest);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPager != null) {
			actionBar.setHearts(Utility.heartsNumber);
			// The adapter returns POSITION_NONE, so this call makes the pager drop and re-add
			// every page after the user returns from another screen.
			mPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// On page 0 the default back behaviour runs; on page 2, for example, back moves to page 1.
		if (mPager.getCurrentItem() > 0) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		} else {
			super.onBackPressed();
		}
	}

}
