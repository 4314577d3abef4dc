/*
 * Fragment for one person's entry in the calculator: name and birth-date fields plus a Facebook
 * profile picture. The same class serves two sections, and saveSession tells them apart by the
 * fragment id (sectionYou writes USER1, sectionLover writes USER2). onResume re-checks the
 * Facebook session. Without an open session, the default image starts a login; with one, the
 * picture opens the friend picker. onActivityResult sends picker results to displaySelectedFriends
 * and login results back to the picker. The chosen names and ids go to the "USERS" preferences,
 * which the details screen reads. saveUser1 and saveUser2 store typed names.
 */
package com.garsazo.lovetest.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.Utility;
import com.garsazo.lovetest.online.LoginUsingLoginFragmentActivity;
import com.garsazo.lovetest.online.PickFriendsActivity;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

import java.util.Collection;
import java.util.StringTokenizer;

public class CalculatorSectionFragment extends Fragment {
    
	/**
	 * Results with this code are passed to uiHelper. The other two codes are handled in the
	 * onActivityResult switch.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
    private static final int PICK_FRIENDS_ACTIVITY = 1;
    private static final int LOGIN_FB_ACTIVITY = 2;
    
    GraphUser user1;
    GraphUser user2;
    
    public static CalculatorSectionFragment fragment;
    View root;
    
    private Button selectCurrentUserButton;
    private ImageView defaultFbBtn;
    private ProfilePictureView profilePictureView;
    
    private TextView userFirstNameView;
    private TextView userLastNameView;
    private EditText userDayView;
    private TextView userMonthView;
    private TextView userYearView;

    Session session;
    String user1Id;
    String user2Id;
    
    private UiLifecycleHelper uiHelper;
    private TextView resultsTextView;
    private TextView user1FirstName;
    private TextView user1LastName;
    
    /**
     * Given to UiLifecycleHelper in onCreate. It only forwards to onSessionStateChange, whose
     * open-session branch is empty.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                
    	root = inflater.inflate(R.layout.fragment_calculator, container);
    	profilePictureView = (ProfilePictureView) root.findViewById(R.id.selection_profile_pic);
    	profilePictureView.setCropped(true);
    	defaultFbBtn = (ImageView) root.findViewById(R.id.default_fb);
    	userFirstNameView = ((TextView) root.findViewById(R.id.editText1));
    	userLastNameView = ((TextView) root.findViewById(R.id.editText2));
    	userDayView = ((EditText) root.findViewById(R.id.day));
    	userMonthView = ((TextView) root.findViewById(R.id.month));
    	userYearView = ((TextView) root.findViewById(R.id.year));

        return root;
    }
    
    /**
     * Called from onResume, so the session is read again each time the fragment comes back, for
     * example after returning from login.
     */
    public void initFragmentOwnProfile() {
    	session = Session.getActiveSession();
        
    	// With no session, or one that is not open, tapping the default Facebook image starts the
    	// login activity, but only when online. Its result comes back as LOGIN_FB_ACTIVITY.
    	if (session == null || !session.isOpened()) {
    		defaultFbBtn.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View view) {
    				Intent nextScreen = new Intent(CalculatorActivity.activity, LoginUsingLoginFragmentActivity.class);
    				if(isOnline()) startActivityForResult(nextScreen, LOGIN_FB_ACTIVITY);
    				else Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
    			}
    		});
    	}
    	else {
    		// With an open session, the default image is removed from the layout (GONE) and the
    		// profile picture becomes the tap target for the friend picker.
    		defaultFbBtn.setVisibility(View.GONE);
    		profilePictureView.setVisibility(View.VISIBLE);
    		profilePictureView.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View view) {
    				if(isOnline()) onClickPickFriends();
    				else Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
    			}
    		});
    	}
    }
    
    /**
     * Same body as initFragmentOwnProfile. Because onResume calls both, the second call replaces
     * the listeners the first set with identical ones.
     */
    public void initFragmentYourLoverProfile() {
    	
    	session = Session.getActiveSession();
  
     	if (session == null || !session.isOpened()) {
    		defaultFbBtn.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View view) {
    				Intent nextScreen = new Intent(CalculatorActivity.activity, LoginUsingLoginFragmentActivity.class);
    				if(isOnline()) startActivityForResult(nextScreen, LOGIN_FB_ACTIVITY);
    				else Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
    			}
    		});
    	}
    	else {
    		defaultFbBtn.setVisibility(View.GONE);
    		profilePictureView.setVisibility(View.VISIBLE);
    		profilePictureView.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View view) {
    				if(isOnline()) onClickPickFriends();
    				else Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
    			}
    		});
    	}
    }
    
    // Saves the entered name as USER2 in the preferences
    public void saveUser2() {
    	
    	SharedPreferences data = getActivity().getSharedPreferences("USERS", Context.MODE_PRIVATE);
    	SharedPreferences.Editor dataEditor = data.edit();
		CharSequence firstName = userFirstNameView.getText();
		CharSequence lastName = userLastNameView.getText();
		// Joins first and last name with a space. For example, "Anna" and "" gives "Anna ", which
		// trims to "Anna" for the comparison below.
		String name = new StringBuilder().append(firstName.toString()).append(" ").append(lastName.toString()).toString();
		
		String name1temp = name.trim();
		// The stored name is trimmed and compared without regard to case. "Default" stands in when
		// nothing is stored.
		String name2temp = data.getString("USER2_NAME","Default");
		name2temp = name2temp.trim();
		
		// A changed name counts as typed by hand: the id becomes "@@@", which the details screen
		// shows without a Facebook picture. A matching name, such as "anna smith" against a stored
		// "Anna Smith", keeps the stored id and only rewrites the name, untrimmed.
		if(!name1temp.equalsIgnoreCase(name2temp)) {
			dataEditor.putString("USER2_ID","@@@");
			dataEditor.putString("USER2_NAME", name);
		} else {
			dataEditor.putString("USER2_NAME", name);
		}
		
		// commit writes synchronously, so the values are stored when this method returns.
		dataEditor.commit();
    }
    
    // Saves the entered name as USER1 in the preferences
    public void saveUser1() {
    	SharedPreferences data = getActivity().getSharedPreferences("USERS", Context.MODE_PRIVATE);
    	SharedPreferences.Editor dataEditor = data.edit();
		CharSequence firstName = userFirstNameView.getText();
		CharSequence lastName = userLastNameView.getText();
		String name = new StringBuilder().append(firstName.toString()).append(" ").append(lastName.toString()).toString();
		
		String name1temp = name.trim();
		String name2temp = data.getString("USER1_NAME","Default");
		name2temp = name2temp.trim();
		
		// Same rule as saveUser2, applied to the USER1 entries.
		if(!name1temp.equalsIgnoreCase(name2temp)) {
			dataEditor.putString("USER1_ID","@@@");
			dataEditor.putString("USER1_NAME", name);
		} else {
			dataEditor.putString("USER1_NAME", name);
		}
		
		dataEditor.commit();
    }
    
    /**
     * Asks Facebook for the logged-in user without blocking. The callback fills the fields and
     * saves the user later, on completion.
     */
    public void makeMeRequest(final Session session) {
        Request request = Request.newMeRequest(session,
                new Request.GraphUserCallback() {
                    public void onCompleted(GraphUser user, Response response) {
                        // A result for a session that is no longer the active one is ignored, so a
                        // stale reply cannot overwrite the fields.
                        if (session == Session.getActiveSession()) {
                            if (user != null) {
                                profilePictureView.setProfileId(user.getId());
                                // A one-word name leaves the last name empty. It keeps the first
                                // word and the third if there is one: "Anna Maria Smith" becomes
                                // "Anna" / "Smith".
                                StringTokenizer tokens = new StringTokenizer(user.getName(), " ");
                            	String first = tokens.nextToken();
                            	String second = tokens.hasMoreTokens() ? tokens.nextToken() : "";
                            	if(tokens.hasMoreElements()) {
                                	second = tokens.nextToken();
                                }
                            	userFirstNameView.setText(first);
                            	userLastNameView.setText(second);
                            	saveSession(user);
                            }
                        }
                        if (response.getError() != null) {
                            Toast.makeText(CalculatorActivity.activity.getApplicationContext(), response.getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        request.executeAsync();
    } 
    
    // Opens the Facebook friend picker
    private void onClickPickFriends() {
        // Reads the session again. If it is not open, for example after a cancelled login, nothing
        // happens.
        session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
        	
            // Clears the shared selection before the picker opens, so displaySelectedFriends only
            // sees what this pick returns.
            Utility.setSelectedUsers(null);
            Intent intent = new Intent(getActivity(), PickFriendsActivity.class);
            PickFriendsActivity.populateParameters(intent, null, false, false);
            startActivityForResult(intent, PICK_FRIENDS_ACTIVITY);
        }
    }

    // Displays the selected person from the facebook to calculator
    private void displaySelectedFriends(int resultCode) {

        session = Session.getActiveSession();  	
        // The picker leaves its choice in Utility. A null selection means nothing was picked.
        Collection<GraphUser> selection = Utility.getSelectedUsers();
        
        if (selection != null) {
        	
            // Each selected user overwrites the same fields, so with several users picked the last
            // one stays shown and saved.
            for(GraphUser user: selection) {
            	StringTokenizer tokens = new StringTokenizer(user.getName(), " ");
            	String first = tokens.nextToken();
            	String second = tokens.hasMoreTokens() ? tokens.nextToken() : "";
            	if(tokens.hasMoreElements()) {
            		second = tokens.nextToken();
            	}
            	userFirstNameView.setText(first);
            	userLastNameView.setText(second);
            	profilePictureView.setProfileId(user.getId());
            	saveSession(user);
            }
        } else {
            // With no selection and a result that is not RESULT_CANCELED, the logged-in user's own
            // profile is loaded instead.
            if (resultCode != Activity.RESULT_CANCELED) {
            	makeMeRequest(session);
            }
        }
        
    }

    //saves the user into the preferences
    public void saveSession(GraphUser user) {
    	
    	if(user != null) {
    		
    		// The fragment id from the layout chooses the target: sectionYou writes the USER1
    		// entries.
    		if(getId() == R.id.sectionYou) {
    	    	SharedPreferences data = getActivity().getSharedPreferences("USERS", Context.MODE_PRIVATE);
    	    	SharedPreferences.Editor dataEditor = data.edit();
    			// With the two extra checks the last name can move up to the fourth word: "Anna
    			// Maria Lee Smith" gives first "Anna" and second "Maria", then "Lee", then
    			// "Smith", so "Anna Smith" is stored. One word, "Anna", gives "Anna ", which trims
    			// to "Anna".
    			StringTokenizer tokens = new StringTokenizer(user.getName(), " ");
            	String first = tokens.nextToken();
            	String second = tokens.hasMoreTokens() ? tokens.nextToken() : "";
            	if(tokens.hasMoreElements()) {
            		second = tokens.nextToken();
            	}
            	if(tokens.hasMoreElements()) {
            		second = tokens.nextToken();
            	}
    			String userName = new StringBuilder().append(first).append(" ").append(second).toString();
    			userName = userName.trim();

    			dataEditor.putString("USER1_NAME",userName);
    			// Stores the real Facebook id, replacing any "@@@" left by saveUser1.
    			dataEditor.putString("USER1_ID",user.getId());
    			dataEditor.commit();
    		}
    		
    		// The same steps for the lover section, written to the USER2 entries.
    		if(getId() == R.id.sectionLover) {
    	    	SharedPreferences data = getActivity().getSharedPreferences("USERS", Context.MODE_PRIVATE);
    	    	SharedPreferences.Editor dataEditor = data.edit();
    			StringTokenizer tokens = new StringTokenizer(user.getName(), " ");
            	String first = tokens.nextToken();
            	String second = tokens.hasMoreTokens() ? tokens.nextToken() : "";
            	if(tokens.hasMoreElements()) {
            		second = tokens.nextToken();
            	}
            	if(tokens.hasMoreElements()) {
            		second = tokens.nextToken();
            	}
            	String userName = new StringBuilder().append(first).append(" ").append(second).toString();
    			userName = userName.trim();
            	
   	    		dataEditor.putString("USER2_NAME",userName);
   	    		dataEditor.putString("USER2_ID",user.getId());
   	    		dataEditor.commit();
    		}
    	}
    }
    
    /**
     * Nothing is done here on any state change. Session handling beyond this is left to
     * UiLifecycleHelper.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session != null && session.isOpened()) {
        	
        }
    }

    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // The helper is created here with the status callback. onResume, onPause,
        // onSaveInstanceState and onDestroy each forward to it, so it must exist before those run.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
	}
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reauthorization result goes to uiHelper and then also reaches the switch's default
        // case, so the active session sees it too.
        if (requestCode == REAUTH_ACTIVITY_CODE) {
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
        case PICK_FRIENDS_ACTIVITY:
            displaySelectedFriends(resultCode);
            break;
        case LOGIN_FB_ACTIVITY:
        	// After login returns, the friend picker opens directly. onClickPickFriends does
        	// nothing if the session is still not open.
        	onClickPickFriends();
            break;
        default:
            // Every request code other than the two handled above is passed to the active session.
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
            break;
        }
    }
    
    public boolean isOnline() {
		// Uses the static calculator activity's context, not getActivity(), to reach the
		// connectivity service.
		ConnectivityManager cm = (ConnectivityManager) CalculatorActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}
    
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Refreshing the session before both init calls lets the layout switch from the default
        // image to the profile picture after a login.
        session = Session.getActiveSession();
        initFragmentOwnProfile();
        initFragmentYourLoverProfile();
    }
    
    // Save the state
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the helper's session state along with the fragment's own state.
        uiHelper.onSaveInstanceState(bundle);
    }
    
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }
    
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
}
