/*
 * Base screen for the app's activities: it makes the window fullscreen, starts and ends a Flurry
 * session through Utility, and drives a banner ad, the options menu and background music through
 * the lifecycle. onResume raises SoundManager's resume flag and adds the banner,
 * onWindowFocusChanged consumes that flag, and onPause stops music and usually removes the banner.
 * Results from other activities go on to the active Facebook Session.
 */
package com.garsazo.lovetest.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garsazo.ads.AMAAdMob;
import com.garsazo.ads.AMAAdMobListener;
import com.garsazo.ads.AMAAdView;
import com.garsazo.lovetest.academy.GCMessaging;
import com.garsazo.lovetest.academy.R;
import com.facebook.Session;

public class BaseActivity extends Activity implements AMAAdMobListener{

	/**
	 * onCreate sets 1; addBanner only places types 1 and 6, and types 3, 5 and 7 survive onPause
	 * and are removed only in onDestroy.
	 */
	private int bannerType;
	AMAAdView banner;
	/**
	 * Kept so onResume can refresh the notification item; null until the menu is first created.
	 */
	private Menu menu;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs inside a subclass's super.onCreate, so a later setBannerType call in that subclass
        // overrides this default.
        bannerType = 1;

		Utility.startFlurrySesion(this);
    }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		MenuInflater inflater = getMenuInflater();
		
		menu = pMenu;
		
		if (Utility.activateNotifications)
		{
			inflater.inflate(R.menu.menu, pMenu);
			// NOTIF_ELEMENT assumes the notification item is second in R.menu.menu. onResume relies on
			// the same position.
			MenuItem notif = pMenu.getItem(Constants.NOTIF_ELEMENT);
			updateNotifMenu(notif);
		}
		else
		{
			inflater.inflate(R.menu.menu_no_notif, pMenu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menuAbout){
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
			builder.setTitle("About")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			}).setMessage("Publisher: Example Studio\n\n" +
					"Developer: Example Studio\n\n" + 
					"VersionNumber: 1.0.3\n\n" + 
					"support@studio.example");
			AlertDialog alert = builder.create();
			alert.show();
		}
		else if (item.getItemId() == R.id.menuNotif)
		{
			if (Utility.isNotifON())
			{
				// The setting is stored first because updateNotifMenu reads it back to choose the
				// icon and title.
				Utility.setNotifON(false, this);
				updateNotifMenu(item);
				GCMessaging.unregisterGCM(this);
			}
			else
			{
				Utility.setNotifON(true, this);
				updateNotifMenu(item);
				GCMessaging.init(this, false);
				GCMessaging.registerGCM(this);
			}
		}

		// Handled items still reach the superclass, and its return value is passed back.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.getManager().m_bResumeMusic = true;
		
		if (menu != null && Utility.activateNotifications)
		{		
			MenuItem notif = menu.getItem(Constants.NOTIF_ELEMENT);
			updateNotifMenu(notif);
		}
		
		// Repeated on each resume because onPause removes most banners.
		addBanner();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.getManager().stopMusic();
		if(bannerType!=5&&bannerType!=7&&bannerType!=3){
			AMAAdMob.removeViewFromParent(banner);
		}
	}

	// Negative types fall back to 0, types of 9 and above are ignored
	public void setBannerType(int type){
		// For example -2 gives 0, 4 gives 4, and 9 leaves the current type unchanged.
		if(type<0){bannerType=0;} else if(type<9){bannerType=type;}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bannerType==5||bannerType==7||bannerType==3){AMAAdMob.removeViewFromParent(banner);}
		Utility.endFlurrySesion(this);
	}
	
	@Override
	public void onLoadAMAAd(AMAAdView view) {
		
	}
	@Override
	public void onDismissAMAAd() {
		
	}
	@Override
	public void onFailedLoadAMAAd() {
		
	}
	@Override
	public void onLeaveAppAMAAd() {
		
	}
	
	public void addBanner(){
		// For any other type no banner is made here and the banner field keeps its earlier value.
		if(Utility.activateAds&&(bannerType==1||bannerType==6)){
			RelativeLayout adView=(RelativeLayout) findViewById(R.id.webviewBanner);
			banner=AMAAdMob.addAMAAdView(bannerType, adView, this, this);
		}
	}
	@Override
	public void onFailedLoadBanner(AMAAdView view) {
		
	}
	@Override
	public void onFailedLoadInterstitial(AMAAdView view) {
	
	}

	public void updateNotifMenu(MenuItem item)
	{
		if (Utility.isNotifON())
		{
			item.setIcon(android.R.drawable.ic_dialog_alert);
			item.setTitle("Notifications On");
		}
		else
		{
			item.setIcon(android.R.drawable.stat_notify_error);
			item.setTitle("Notifications Off");
		}
	}
	
	public void share(String subject, String body)
	{
		ShareContent s = new ShareContent(this);
		s.share(subject, body);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets a Facebook login or permission request started from this screen complete.
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode,resultCode, data);
		}
	}
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Only down, up, move and the ACTION_POINTER_1 down and up values are dispatched; any
	    // other action value, such as ACTION_CANCEL, returns false and never reaches the views.
	    if (ev.getAction()==MotionEvent.ACTION_DOWN||ev.getAction()==MotionEvent.ACTION_POINTER_1_DOWN||ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_POINTER_1_UP||ev.getAction()==MotionEvent.ACTION_MOVE) {
	         return super.dispatchTouchEvent(ev);
	    }
	    return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // The flag lets only the first focus gain after onResume restart music; later gains, such
	    // as after a dialog closes, do not.
	    if(hasFocus && SoundManager.getManager().m_bResumeMusic){
	    	SoundManager.getManager().m_bResumeMusic = false;
	    	// The music is resumed only if it is loopable
	        if(SoundManager.getManager().isMusicLoopable())
	        	SoundManager.getManager().playMusic();
	    }
	    super.onWindowFocusChanged(hasFocus);
	}
	
}
