/*
 * Builds one level page. onCreateView reads the page's position from the arguments and compares it
 * with the saved current level to choose a locked or unlocked layout and coach image. It then sets
 * the coach name, a level button and a grid of tests for that position. Levels already passed get
 * a tips button that opens the coach advice in view-only mode. showUnlockInfo shows a reusable
 * full-screen popup saying more hearts are needed.
 */
package com.garsazo.lovetest.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.GridAdapter;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.level.CoachAdviceActivity;

public class LevelScreenFragment extends Fragment {
	/**
	 * Zero-based level index, shown to the user as position+1.
	 */
	private int position;

	public static LevelScreenFragment newInstance(int position) {
		return new LevelScreenFragment(position);
	}

	public static Handler handler;
	View root;
	
	private Dialog unlockInfo;

	/** The framework rebuilds the fragment with this constructor; the position comes back from the arguments. */
	public LevelScreenFragment() {
	}

	/**
	 * Stores the position in the arguments as well, so a copy rebuilt through the empty
	 * constructor can still read it in onCreateView.
	 */
	public LevelScreenFragment(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Always taken from the arguments, which covers both construction paths.
		position = getArguments().getInt("position");
		int currentLevel = SaveManager.loadCurrentLevel(getActivity());
		
		// With a saved current level of 2, positions 0 and 1 are passed, 2 is the current level
		// and 3 onward are locked.
		if(position > currentLevel){
			root = inflater.inflate(R.layout.fragment_level_locked_screen, container, false);
			Button unlock = (Button)root.findViewById(R.id.coach_unlock_text);
			String text = (String) unlock.getText();
			// The price array is read one index lower than the coach arrays, and the button
			// carrying the price is then hidden.
			text = text.replace("XXX", Constants.LEVEL_PRICE[position-1]+"");
			unlock.setText(text);
			unlock.setVisibility(View.INVISIBLE);
		} else {
			root = inflater.inflate(R.layout.fragment_level_screen, container, false);
		}
		
		ImageView coach = (ImageView)root.findViewById(R.id.coach_image);
		if(position > currentLevel){
			coach.setImageResource(Constants.LEVEL_COACH_LOCKED_DITRIBUTION[position]);
		} else {
			coach.setImageResource(Constants.LEVEL_COACH_DITRIBUTION[position]);
		}
		
		TextView coach_name = (TextView)root.findViewById(R.id.coach_name);
		coach_name.setText(Html.fromHtml("<b>"+getString(R.string.coach_title)+"<br>"+getString(Constants.COACH_NAMES[position])+"</b>"));
		
		Button level = (Button)root.findViewById(R.id.level_nb);
		
		// The current level also gets the plain label and no listener; only levels below it show
		// the tips link.
		if(position >= currentLevel){
			level.setText(Html.fromHtml("<b><font color='#3378B1'>"+getString(R.string.level)+"</font>&nbsp;&nbsp;&nbsp;"+ (position+1) +"</b>")); 
		} else {
			level.setText(Html.fromHtml("<b><font color='#3378B1'>"+getString(R.string.level)+"</font>&nbsp;"+ (position+1) +":&nbsp;"+getString(R.string.tips)+"</b>")); 
			level.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Intent launchTest = new Intent(getActivity(),CoachAdviceActivity.class);
					Bundle bundle = new Bundle();
					// Passes the zero-based position with viewOnly set, so the advice screen opens
					// for reading only.
					bundle.putInt("level",position);
					bundle.putBoolean("viewOnly", true);
					launchTest.putExtras(bundle);
					startActivity(launchTest);
				} 
			});
		}
		
		
		GridView grid = (GridView)root.findViewById(R.id.test_list);
		// The adapter gets the same zero-based position to list that level's tests.
		GridAdapter adapter = new GridAdapter(root.getContext(), position);
		grid.setAdapter(adapter);
		
		Utility.setFont(root.getContext(), (ViewGroup)root.findViewById(R.id.fragment_level_screen));
		return root;
	}
	
	public void showUnlockInfo(Context context){
		// The dialog is created once and reused; its content view is set again on each call, so
		// the title, text and close listener are bound afresh every time.
		if (unlockInfo == null) {
			unlockInfo = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		unlockInfo.setContentView(R.layout.popup_cupid);
		
		unlockInfo.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                // Consumes the search key so it does nothing while the popup is open;
	                // returning false lets back and other keys behave as usual.
	                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	                        return true; // pretend we've processed it
	                } else {
	                        return false; // any other button should continue 
	                                                        // processing
	                }
	        }
	        });
		TextView title = ((TextView) unlockInfo.findViewById(R.id.popup_title));
		title.setText("NEED MORE HEARTS!");
		TextView text = ((TextView) unlockInfo.findViewById(R.id.popup_text));
		text.setText("You need more hearts in order to do this test.\n Go to Shop to get more!");
		ImageView noButton = ((ImageView) unlockInfo.findViewById(R.id.cancel_button));
		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only dismisses, so the same dialog can be shown again later.
				unlockInfo.dismiss();
			}
		});
		unlockInfo.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
