/*
 * Holding screen that waits three seconds and then opens CompatibilityActivity. A main-thread
 * Handler posts delayedJump with a delay. The cancel button, the Back key and onDestroy each
 * remove that pending callback, so the jump does not fire after the user has left.
 */
package com.garsazo.lovetest.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.BaseActivity;

public class CalculatorLoadingActivity extends BaseActivity {
	
	Button cancel;
	Thread delayedJump;
	Handler handler;
	final int secondsDelayed = 3;//seconds
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_loading_screen);
		
		cancel = (Button)findViewById(R.id.cancelBtn);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
				// Removing the callback after finish keeps CompatibilityActivity from opening once
				// the user has cancelled.
				handler.removeCallbacks(delayedJump);
			}
		});
		
		// Only used as a Runnable: start() is never called, and the handler runs run() on the main
		// thread.
		delayedJump = new Thread() {
		    public void run() {
				Intent nextScreen = new Intent(CalculatorLoadingActivity.this, CompatibilityActivity.class);
				startActivity(nextScreen);
				finish();
		    }
		};
		
		handler = new Handler();
		// 3000 ms is the three-second wait before the jump.
		handler.postDelayed(delayedJump, 3000);
	}
	
	
	//Back button handler that cancels the pending screen change
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    if(keyCode == KeyEvent.KEYCODE_BACK) { 
	    	handler.removeCallbacks(delayedJump);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	// A screen destroyed before the jump, e.g. on rotation, drops its pending jump.
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(delayedJump);
	}
}
