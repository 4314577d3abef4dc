/*
 * Covers behaviour that app screens share, through MainMenuActivity and TestResults. It checks the
 * About dialog and the notification toggle in the options menu, where the toggle saves the choice
 * and starts the push register or unregister service. It also checks that the sound manager does
 * not restart a released looping player, and that a test result is shared through a chooser. The
 * notification and share switches are static, so they are reset before each test.
 */
package com.garsazo.lovetest.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.garsazo.lovetest.academy.MainMenuActivity;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.test.TestManager;
import com.garsazo.lovetest.test.TestResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * JUnit creates a new instance for each test, so this is always the application of the test
	 * that is running.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSwitches() {
		Utility.activateNotifications = true;
		Utility.activateShare = true;
		// Notifications start as On, so the toggle test always begins from the same title.
		Utility.setNotifON(true, app);
	}

	private static Menu optionsMenu(MainMenuActivity activity) {
		// RoboMenu lets the activity fill its options menu without an action bar, so items can be
		// found and selected directly.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void optionsMenuShowsAboutAndTogglesNotificationsWithThePushService() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		Menu options = optionsMenu(menu);
		menu.onOptionsItemSelected(options.findItem(R.id.menuAbout));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// The About message must contain the literal text VersionNumber.
		assertTrue(shadowOf(about).getMessage().toString().contains("VersionNumber"));

		MenuItem notif = options.findItem(R.id.menuNotif);
		assertEquals("Notifications On", notif.getTitle());
		menu.onOptionsItemSelected(notif);
		assertEquals("Notifications Off", notif.getTitle());
		// Turning notifications off starts the unregister intent, addressed to the
		// com.google.android.gsf package, and saves false under "Notifications".
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", sent.getAction());
		assertEquals("com.google.android.gsf", sent.getPackage());
		assertFalse(app.getSharedPreferences(Constants.SAVE_FILE, 0).getBoolean("Notifications", true));

		// The saved Off is loaded by the next start, whatever the flag in memory
		Utility.setNotifON(true, app);
		SaveManager.saveNotifSettings(false, app);
		MainMenuActivity again = Robolectric.setupActivity(MainMenuActivity.class);
		notif = optionsMenu(again).findItem(R.id.menuNotif);
		assertFalse(Utility.isNotifON());
		assertEquals("Notifications Off", notif.getTitle());
		again.onOptionsItemSelected(notif);
		assertEquals("Notifications On", notif.getTitle());
		assertTrue(app.getSharedPreferences(Constants.SAVE_FILE, 0).getBoolean("Notifications", false));
		sent = shadowOf(app).getNextStartedService();
		// Turning notifications back on sends REGISTER, which must carry an "app" extra.
		assertEquals("com.google.android.c2dm.intent.REGISTER", sent.getAction());
		assertTrue(sent.hasExtra("app"));
	}

	@Test
	public void releasedLoopingMusicIsNotRestartedOnUnmuteOrFocus() {
		// Every media source gets an empty MediaInfo, so ShadowMediaPlayer can prepare any
		// resource without per-file setup.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SoundManager sounds = SoundManager.getManager();
		sounds.createMusicPlayer(app, R.drawable.background_00, true);
		// The looping player is released before unmuting, so neither the unmute nor the regained
		// window focus may mark the music for resuming.
		sounds.releasePlayers();
		sounds.setMuteOption(false);
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.onWindowFocusChanged(true);
		assertFalse(sounds.m_bResumeMusic);
		sounds.dispose();
	}

	@Test
	public void shareSendsTheTextThroughAChooser() {
		// A saved result of 2 for test t1 lets TestResults open in share-only mode.
		SaveManager.saveResult("t1", 2, app);
		Intent open = new Intent(app, TestResults.class).putExtra("onlyShare", true)
				.putExtra("test", TestManager.createOfflineTest(app, R.array.offlinetest1, R.array.detailstest1));
		TestResults results = Robolectric.buildActivity(TestResults.class, open).setup().get();
		results.findViewById(R.id.share).performClick();

		Intent chooser = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text must equal entry 42 of R.array.offlinetest1, the array the test was
		// built from.
		assertEquals(app.getResources().getStringArray(R.array.offlinetest1)[42], send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
