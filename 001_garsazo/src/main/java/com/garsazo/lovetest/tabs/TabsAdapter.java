/*
 * Supplies the fragments for a ViewPager and the title views for a SwipeyTabs strip from one array
 * of titles. The page count is the length of that array, and the tab mode chooses whether a page
 * is a main menu or a level screen. Each title view, when clicked, moves the pager stored by
 * LevelTabsActivity to its own page. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged makes the pager rebuild all its pages.
 */
package com.garsazo.lovetest.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.fragment.LevelScreenFragment;
import com.garsazo.lovetest.fragment.MainMenuFragment;

public class TabsAdapter extends FragmentPagerAdapter{

	private String[] titles;
	/**
	 * Compared against Constants.MAIN_TAB and Constants.LEVELS_TAB in getItem to pick the page
	 * mapping.
	 */
	private int tab;
	private boolean hasResults;
	
	public TabsAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * titles must be non-null here, because getCount and getTabTitleView both read it.
	 */
	public TabsAdapter(FragmentManager fm, String[] titles, int tab) {
		super(fm);
		this.titles=titles;
		this.tab=tab;
	}
	
	public TabsAdapter(FragmentManager fm, String[] titles, int tab, boolean hasResults) {
		super(fm);
		this.titles=titles;
		this.tab=tab;
		this.hasResults=hasResults;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag;
		// With MAIN_TAB, page 0 is the main menu and later pages are levels; LEVELS_TAB maps every
		// page to the level of that index; any other tab gives the main menu.
		switch(tab){
			case Constants.MAIN_TAB: 
				switch(position){
					case 0:
						frag = MainMenuFragment.newInstance();
						break;
					default: 
						frag = LevelScreenFragment.newInstance(position);
						break;
				}
				break;
			case Constants.LEVELS_TAB:
				frag = LevelScreenFragment.newInstance(position); 
				break;
			default:
				frag = MainMenuFragment.newInstance();
		}
		return frag;
	}


	@Override
	public int getCount() {
		// LevelTabsActivity passes four titles, so its pager has pages 0 to 3.
		return titles.length;
	}
	
	//Get the title view for a particular tab
	public TextView getTabTitleView(final int position, SwipeyTabs tabs) {
		// The view is inflated with attachToRoot false: tabs supplies only the layout parameters,
		// and the caller adds the view itself.
		TextView title = (TextView) LayoutInflater.from(tabs.getContext()).inflate(R.layout.tab_title, tabs, false);
		title.setText(titles[position]);
		title.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Goes through the static pager of LevelTabsActivity, not through any reference
				// held by this adapter.
				LevelTabsActivity.getmPager().setCurrentItem(position);
			}
			
		});
		return title;
	}

	
	@Override
	public int getItemPosition(Object object) {
	    // Tells the pager that every item has changed, so notifyDataSetChanged in
	    // LevelTabsActivity.onResume removes and re-adds each page.
	    return POSITION_NONE;
	}
}
