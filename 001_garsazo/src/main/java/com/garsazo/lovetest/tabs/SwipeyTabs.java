package com.garsazo.lovetest.tabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of page titles above the pager. Each title takes an equal share of the width, and the
 * title of the current page is selected and shown in blue.
 */
public class SwipeyTabs extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_CURRENT = Color.parseColor("#3378B1");
	private static final int COLOR_OTHER = Color.parseColor("#767D83");

	public SwipeyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	// One title per page of the adapter; the first page is current until the pager says otherwise
	public void setAdapter(TabsAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getTabTitleView(i, this), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == position);
			title.setTextColor(i == position ? COLOR_CURRENT : COLOR_OTHER);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
