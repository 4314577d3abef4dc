/*
 * Inflates the main menu layout and wires its tests and calculator buttons to open the level tabs
 * and the calculator. Unlike MainMenuActivity, it loads no saved hearts, ad or notification
 * settings and sets up no action bar.
 */
package com.garsazo.lovetest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.calculator.CalculatorActivity;
import com.garsazo.lovetest.tabs.LevelTabsActivity;

/**
 * The main menu as a pager page: the same view and buttons as MainMenuActivity.
 */
public class MainMenuFragment extends Fragment {

	public static MainMenuFragment newInstance() {
		return new MainMenuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment manager adds the returned view to the container itself, so attaching it
		// here too would give the view a second parent.
		View root = inflater.inflate(R.layout.activity_main_menu, container, false);
		root.findViewById(R.id.tests_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LevelTabsActivity.class));
			}
		});
		root.findViewById(R.id.calculator_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CalculatorActivity.class));
			}
		});
		return root;
	}
}
