/*
 * Each test sets the shared Facebook statics it needs, then builds its own CalculatorActivity. A
 * panel's login button leads to the login screen, whose result either moves straight on to the
 * friend picker or starts nothing. The profile picture leads to the picker, whose chosen friend or
 * own profile fills that panel's name fields and is saved in the USERS preferences, as USER1 for
 * sectionYou and USER2 for sectionLover. Without a network both buttons show a toast instead.
 */
package com.garsazo.lovetest.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.online.LoginUsingLoginFragmentActivity;
import com.garsazo.lovetest.online.PickFriendsActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Facebook sign-in and friend pick, through the calculator's two panels. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorFacebookTest {

    private ActivityController<CalculatorActivity> controller;
    private CalculatorActivity calc;

    /**
     * Session, own profile, friend list and selected users are static and outlive a test, so each
     * test starts from none.
     */
    @Before
    public void resetStandIns() {
        Session.setActiveSession(null);
        Request.setMe(null);
        FriendPickerFragment.setFriends(Collections.<GraphUser>emptyList());
        Utility.setSelectedUsers(null);
    }

    @Test
    public void loginSavesTokenAndReturnsToPanel() {
        open();
        click(R.id.sectionYou, R.id.default_fb);
        Intent login = shadowOf(calc).getNextStartedActivity();
        LoginUsingLoginFragmentActivity screen =
                Robolectric.buildActivity(LoginUsingLoginFragmentActivity.class, login).setup().get();
        // The login fragment's first button opens the active session.
        screen.getSupportFragmentManager().findFragmentById(R.id.login_fragment).getView()
                .findViewById(android.R.id.button1).performClick();

        // The token and the expiry date's toString are both persisted and must match the session
        // just opened.
        Session session = Session.getActiveSession();
        assertEquals(session.getAccessToken(), SaveManager.loadFacebookToken(screen));
        assertEquals(session.getExpirationDate().toString(), SaveManager.loadFacebookTokenExpirationDate(screen));
        // The screen stays open at first and closes within three seconds of main-looper time,
        // reporting RESULT_OK.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // RESULT_OK brings the panel straight on to the friend picker
        shadowOf(calc).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(PickFriendsActivity.class.getName(),
                shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneReturnsSelectedFriendToPanel() {
        // The session and friends are set before open() so the activity starts with them.
        Session.openActiveSession(null);
        FriendPickerFragment.setFriends(Arrays.asList(user("11", "Ann Lee"), user("22", "Anna Maria Smith")));
        open();
        pickFriend(R.id.sectionYou, 1);

        // "Anna Maria Smith" keeps only its first and last words; the middle name is dropped from
        // the fields and the saved name.
        assertPanelAndSaved(R.id.sectionYou, "Anna", "Smith", "USER1", "Anna Smith", "22");
    }

    @Test
    public void pickMeFillsPanelFromOwnProfile() {
        Session.openActiveSession(null);
        Request.setMe(user("7", "Bob Stone"));
        open();
        PickFriendsActivity picker = openPicker(R.id.sectionLover);
        picker.findViewById(R.id.pick_me_button).performClick();
        returnFrom(picker);
        shadowOf(Looper.getMainLooper()).idle();

        assertPanelAndSaved(R.id.sectionLover, "Bob", "Stone", "USER2", "Bob Stone", "7");
        // Filling the lover panel writes only the USER2 keys.
        assertNull(calc.getSharedPreferences("USERS", 0).getString("USER1_NAME", null));
    }

    @Test
    public void oneWordNamesFillOnlyTheFirstName() {
        Session.openActiveSession(null);
        FriendPickerFragment.setFriends(Arrays.asList(user("33", "Cher")));
        Request.setMe(user("8", "Prince"));
        open();
        pickFriend(R.id.sectionYou, 0);
        // A one-word name leaves the last name empty and is saved unchanged.
        assertPanelAndSaved(R.id.sectionYou, "Cher", "", "USER1", "Cher", "33");

        PickFriendsActivity picker = openPicker(R.id.sectionLover);
        picker.findViewById(R.id.pick_me_button).performClick();
        returnFrom(picker);
        shadowOf(Looper.getMainLooper()).idle();
        assertPanelAndSaved(R.id.sectionLover, "Prince", "", "USER2", "Prince", "8");
    }

    @Test
    public void skipClosesLoginWithoutSession() {
        open();
        click(R.id.sectionLover, R.id.default_fb);
        Intent login = shadowOf(calc).getNextStartedActivity();
        LoginUsingLoginFragmentActivity screen =
                Robolectric.buildActivity(LoginUsingLoginFragmentActivity.class, login).setup().get();
        screen.findViewById(R.id.skipButton).performClick();

        assertTrue(screen.isFinishing());
        assertNull(Session.getActiveSession());
        // The skip result comes with no intent and must start nothing.
        shadowOf(calc).receiveResult(login, shadowOf(screen).getResultCode(), null);
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsMessageInsteadOfEitherScreen() {
        open();
        // With no active network info the calculator treats the device as offline.
        shadowOf((ConnectivityManager) calc.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String message = calc.getString(R.string.msg_no_network);

        click(R.id.sectionYou, R.id.default_fb);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the next assertion cannot pass on it.
        ShadowToast.reset();
        Session.openActiveSession(null);
        // The session is opened and the activity cycled through pause and resume before the
        // picture click, so that check runs with a session present.
        controller.pause().resume();
        click(R.id.sectionYou, R.id.selection_profile_pic);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    private void open() {
        controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        calc = controller.get();
    }

    /**
     * Each section id is a fragment container, so the panel's views are found inside that
     * fragment's view.
     */
    private View panel(int section) {
        return calc.getSupportFragmentManager().findFragmentById(section).getView();
    }

    private void click(int section, int id) {
        panel(section).findViewById(id).performClick();
    }

    /**
     * Clicks the profile picture and builds the picker from the intent it started; callers open a
     * session first.
     */
    private PickFriendsActivity openPicker(int section) {
        click(section, R.id.selection_profile_pic);
        return Robolectric.buildActivity(PickFriendsActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
    }

    /**
     * Checks the list row at index and presses the fragment's first button to confirm it.
     */
    private void pickFriend(int section, int index) {
        PickFriendsActivity picker = openPicker(section);
        View list = picker.getSupportFragmentManager().findFragmentById(R.id.friend_picker_fragment).getView();
        ((ListView) list.findViewById(android.R.id.list)).setItemChecked(index, true);
        list.findViewById(android.R.id.button1).performClick();
        returnFrom(picker);
    }

    /**
     * Hands the picker's result back to the calculator as the answer to the picker's own starting
     * intent.
     */
    private void returnFrom(PickFriendsActivity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(calc).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Checks both name fields, then the name and id saved under key + "_NAME" and key + "_ID".
     */
    private void assertPanelAndSaved(int section, String first, String last, String key, String name, String id) {
        assertEquals(first, ((TextView) panel(section).findViewById(R.id.editText1)).getText().toString());
        assertEquals(last, ((TextView) panel(section).findViewById(R.id.editText2)).getText().toString());
        SharedPreferences users = calc.getSharedPreferences("USERS", 0);
        assertEquals(name, users.getString(key + "_NAME", null));
        assertEquals(id, users.getString(key + "_ID", null));
    }

    /**
     * Builds a user that answers only its id and name.
     */
    private static GraphUser user(final String id, final String name) {
        return new GraphUser() {
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        };
    }
}
