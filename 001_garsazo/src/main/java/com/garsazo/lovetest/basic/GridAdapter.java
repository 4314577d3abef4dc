/*
 * Builds one grid cell for each test in one level and decides whether the cell shows as done,
 * owned, buyable or locked. For each position it loads the test's details and the saved current
 * level and test, then picks the cell's background, the price text and whether the cell can be
 * clicked. Clicking an owned test opens TestActivity with its level and position. Clicking the
 * single buyable test opens TestIntroActivity. A completed test also gets a link that opens
 * TestResults for sharing.
 */
package com.garsazo.lovetest.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.test.Test;
import com.garsazo.lovetest.test.TestActivity;
import com.garsazo.lovetest.test.TestDetails;
import com.garsazo.lovetest.test.TestIntroActivity;
import com.garsazo.lovetest.test.TestManager;
import com.garsazo.lovetest.test.TestResults;

public class GridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row index into the Constants level tables.
	 */
	private int level;
	private Dialog priceInfo;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public GridAdapter(Context context, int level) {
		this.context = context;
		this.level = level;
	}

	@Override
	public int getCount() {
		// For example, level 2 gives 8 cells.
		return Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level].length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call, ignoring convertView, so its details and listeners
		// are always rebuilt from current saved data.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				parent.getContext()).inflate(R.layout.grid_cell, parent, false);
		boolean clickable = false;
		final int testId = Constants.LEVEL_TEST_DETAILS_DITRIBUTION[level][position];
		final TestDetails details = TestManager.loadTestDetails(context, testId);
		int currentLevel = SaveManager.loadCurrentLevel(context);
		int currentTest = SaveManager.loadCurrentPosition(context);

		if (details.getOwned() == 1) { // owned !
			clickable = true;
			// A result of -1 marks a test not yet taken.
			if (details.getResult() > -1) // completed !
			{
				layout.setBackgroundResource(R.drawable.testlist_item_result);
				TextView priceview = (TextView) layout.findViewById(R.id.price);
				// Same [level][position] pair as testId, pointing at the question array that
				// matches these details.
				final int testOfflineId = Constants.LEVEL_TEST_DITRIBUTION[level][position];
				final Test test = TestManager.createOfflineTest(context,testOfflineId,testId);
				TextView result = (TextView) layout.findViewById(R.id.result);
				result.setText(R.string.results);
				result.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, TestResults.class);
						Bundle b = new Bundle();
						// onlyShare true opens the results screen for sharing a completed test.
						b.putInt("test_result", 0);
						b.putBoolean("onlyShare", true);
						b.putSerializable("test", test);
						i.putExtras(b);
						context.startActivity(i);
					}
				});
			} else
				layout.setBackgroundResource(R.drawable.testlist_item);
		} else if (currentLevel == level) {
			// only the next test of the current level can be unlocked
			if (currentTest == position) {
				clickable = true;
				layout.setBackgroundResource(R.drawable.testlist_item);
				TextView price = (TextView) layout.findViewById(R.id.price);
				// Concatenation turns the int into text; for example, a price of 80 becomes "80",
				// whereas setText(int) would treat the number as a resource id.
				price.setText("" + details.getPrice());
			} else {
				layout.setBackgroundResource(R.drawable.testlist_item_locked);
			}

		} else {
			// Unowned tests in other levels always stay locked.
			layout.setBackgroundResource(R.drawable.testlist_item_locked);
		}

		TextView title = (TextView) layout.findViewById(R.id.test_title);
		title.setText(details.getTitle());

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the test is not owned, only the current level's next test has a clickable
				// cell, so this else path opens the intro for that test.
				if (details.getOwned() == 1) {
					Intent i = new Intent(context, TestActivity.class);
					Bundle b = new Bundle();
					b.putInt("level", level);
					b.putInt("position", position);
					// A reward is offered only while the test has no result yet.
					if (details.getResult() > -1) {
						b.putBoolean("giveReward", false);
					} else {
						b.putBoolean("giveReward", true);
					}
					i.putExtras(b);
					context.startActivity(i);
				} else {
					Intent i = new Intent(context, TestIntroActivity.class);
					Bundle b = new Bundle();
					b.putInt("level", level);
					b.putInt("position", position);
					i.putExtras(b);
					context.startActivity(i);
				}
			}
		});
		// This call comes after setOnClickListener because that call makes the view clickable;
		// coming after it turns locked cells back to non-clickable.
		layout.setClickable(clickable);
		return layout;
	}
}
