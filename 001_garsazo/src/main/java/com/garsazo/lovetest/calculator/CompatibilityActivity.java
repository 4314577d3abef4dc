/*
 * Shows the result of the compatibility calculator. onCreate reads the score, a result index and
 * two life path numbers from the "LoveTestCHallenge" preferences, then calls init, which needs all
 * four: it picks the title, draws a heart filled up to the score, derives a combined life path
 * index, writes it back and wires the buttons through initResults. loadProfiles runs last and
 * fills in both users' pictures and names from the "USERS" preferences. Back, try-again and
 * details each leave this screen by starting another activity and finishing this one.
 */
package com.garsazo.lovetest.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsazo.lovetest.academy.MainMenuActivity;
import com.garsazo.lovetest.academy.R;
import com.garsazo.lovetest.basic.ActionBar;
import com.garsazo.lovetest.basic.BaseActivity;
import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.Utility;
import com.facebook.widget.ProfilePictureView;

public class CompatibilityActivity extends BaseActivity{
	
	/** Objects definition */
	
    public static CompatibilityActivity compatibilityScreen;
    /**
     * Built at field initialisation with this activity, but only set up by initActionBar in
     * onCreate.
     */
    public ActionBar actionBar = ActionBar.newInstance(this);
    
    /**
     * Read from preferences in onCreate, each defaulting to 0 when its key is missing; init
     * depends on all four.
     */
    int calculator_Score, calculator_Result, calculator_LPNumber1, calculator_LPNumber2;
    
    public TextView titleText, percentageText;
    
    public Button tellItBtn,tryAgainBtn,detailsBtn;
        
    String user1Name,user2Name,user1Id,user2Id;
    
    public ImageView heart;
    
    String[] results;
    
    TextView user1,user2;
    
	/**
	 * Combined life path index computed in init and saved under "LPN"; it keeps the field default
	 * 0 when the loops in init do not run.
	 */
	int resultLPN;
   	    
// ///////////////////// BACK KEY OVERRIDE/////////////////////////////
    
    @Override
    public void onBackPressed() {
       super.onBackPressed();
       	Intent nextScreen = new Intent(this, MainMenuActivity.class);
		// CLEAR_TOP removes any activities above an existing main menu in the task, so back lands
		// on that menu instead of stacking a new copy.
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		nextScreen.putExtras(b);
		startActivity(nextScreen);
		finish();
   }

/*
//////////////////////  Recupere les infos user  //////////////////////
*/   
	   /* Charge les info relative aux users */
	    
	    public void loadProfiles(){

	    	// Any key that is missing falls back to "Default", and that
	    	// value also reaches setProfileId.
	    	SharedPreferences data = getSharedPreferences("USERS", MODE_PRIVATE);
	           
	        user1Name = data.getString("USER1_NAME", "Default");
	        user1Id = data.getString("USER1_ID", "Default");
	        user2Name = data.getString("USER2_NAME", "Default");
	        user2Id = data.getString("USER2_ID", "Default");
	        		
	        ProfilePictureView profilePictureUser1View = (ProfilePictureView)findViewById(R.id.selection_profile_pic1);
			profilePictureUser1View.setCropped(true);
			profilePictureUser1View.setProfileId(user1Id);		
			ProfilePictureView profilePictureUser2View = (ProfilePictureView)findViewById(R.id.selection_profile_pic2);
			profilePictureUser2View.setCropped(true);
			
			
			// The id "@@@" marks a user typed in by hand; a null id clears the picture set just
			// above, while any other id is shown.
			if("@@@".equals(user1Id)){
				Utility.addFlurryEvent("User added manually");
				profilePictureUser1View.setProfileId(null);
			} else {
				Utility.addFlurryEvent("User selected from Facebook");
				profilePictureUser1View.setProfileId(user1Id);
			}	
			
			if("@@@".equals(user2Id)){
				Utility.addFlurryEvent("User added manually");
				profilePictureUser2View.setProfileId(null);
			} else {
				Utility.addFlurryEvent("User selected from Facebook");
				profilePictureUser2View.setProfileId(user2Id);
			}
			
			user1 = (TextView) findViewById(R.id.selection_user_name1);
			user1.setText(user1Name);
			user2 = (TextView) findViewById(R.id.selection_user_name2);
			user2.setText(user2Name);
		}
	   
/*
////////////////////// Charge les resultats du calcul ////////////////////
*/
	   
	   public int loadResults(){
	    	// All four loaders read the same preferences file and return 0 for a missing key.
	    	SharedPreferences savedResults = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
	        return savedResults.getInt("Calculator_Result", 0);
	    }
	   
		public int loadScore(){
			SharedPreferences savedResults = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
	        return savedResults.getInt("Calculator_Score", 0);
	    }
		
		public int loadLife1Results(){
			SharedPreferences savedResults = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
	        return savedResults.getInt("LifePathNumber", 0);
	    }
			
		public int loadLife2Results(){
			SharedPreferences savedResults = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);
	        return savedResults.getInt("LifePathNumber2", 0);
	    }
		
/*
///////////////////////////// On create method /////////////////////////////
*/		
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.calculator_result);
    	
    	getWindow().setFlags(
    			WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    	// Indexed by calculator_Result in init, so it must be loaded before init is called.
    	results = getResources().getStringArray(R.array.vCompatibilityTypes);
    	
    	calculator_Score = loadScore();
    	calculator_Result = loadResults();
    	calculator_LPNumber1 = loadLife1Results();
    	calculator_LPNumber2 = loadLife2Results();
    	
    	// Must follow the four loads above, since init uses the score, the result index and both
    	// life path numbers.
    	init();
    	
    	actionBar.initActionBar(Utility.heartsNumber,Constants.NO_TAB);

    	loadProfiles();
    }
    
    
/*
//////////////////////// NETWORK CHECK ///////////////////////////
*/
    
    public boolean isOnline() {
   	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
   	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
   	    // Also counts a connection that is still being set up; with no active network netInfo is
   	    // null and the result is false.
   	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
   	        return true;
   	    }
   	    return false;
   	}
	
/*   
////////////////////////// On Calcul l'image du heart /////////////////////// 
*/
	
	void init(){
		  titleText = (TextView)findViewById(R.id.titleText);
	      // calculator_Result is used directly as the array index, so a stored value outside the
	      // array's range throws here.
	      titleText.setText(results[calculator_Result]);
	      percentageText = (TextView)findViewById(R.id.compatibilityScoreText);
	      percentageText.setText(""+Integer.toString(calculator_Score)+"%");
	        
		  heart = (ImageView)findViewById(R.id.heart);
	      Bitmap resultHeartFill = BitmapFactory.decodeResource(getResources(), R.drawable.calculator_fullheart);
	      Bitmap resultHeartShape = BitmapFactory.decodeResource(getResources(), R.drawable.calculator_emptyheart);
	      // The Canvas below needs a mutable bitmap, so the empty heart is copied as mutable
	      // before the original is recycled.
	      Bitmap resultHeart = resultHeartShape.copy(resultHeartShape.getConfig(), true);

	      resultHeartShape.recycle();

	      Canvas c = new Canvas(resultHeart);
	      // Keeps only the lower part of the heart for the fill. Example: height 200 and score 75
	      // give a top of 200*25/100 = 50, so the bottom 150 rows are filled; score 0 leaves
	      // nothing and 100 fills it all.
	      c.clipRect(0, c.getHeight() * (100 - calculator_Score) / 100, c.getWidth(), c.getHeight());
	      c.drawBitmap(resultHeartFill, 0,0, null);
	      resultHeartFill.recycle();

	      heart.setImageBitmap(resultHeart);
	      
// /////////////////////// Traitement de Life Path / Score final ///////////////////////////////
	      
	      	for(int i=1;i<=calculator_LPNumber1;i++){
		        for(int j=1;j<=calculator_LPNumber2;j++){
				// Every pass stores the same value, so the result equals a single assignment: LP1
				// = 3 and LP2 = 5 give (2*9)+4 = 22. If either number is 0 a loop body never runs
				// and resultLPN stays as before.
				resultLPN=(calculator_LPNumber1-1)*9+(calculator_LPNumber2-1);
		        }
	        }	
	      	
	      	// Appel de la sauvegarde pour la compatibilité global
	      	saveScore();
	      	// Runs after saveScore, so the index is stored before the buttons are wired.
	      	initResults();
	}

	/**
	 * Saves the life path result and the score
	 */
	public void saveScore() {

		SharedPreferences settings = getSharedPreferences("LoveTestCHallenge", MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		// The score is written back under its own key with the value it was loaded with; only
		// "LPN" is new.
		editor.putInt("LPN", resultLPN);

		editor.putInt("Calculator_Score", calculator_Score);
        
		// commit writes synchronously before returning.
		editor.commit();
	}
	

/*
///////////////////////////// Controls the boutons result ////////////////////	
*/

	void initResults() {

		tellItBtn = (Button)findViewById(R.id.tell_it_Btn);
		
		// INVISIBLE hides the share button but keeps its place in the layout, so the other buttons
		// do not shift.
		if (!Utility.activateShare) {
			tellItBtn.setVisibility(View.INVISIBLE);
		} else {
			tellItBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isOnline()) {
						share("LT Calculator Deluxe", "LT Calculator Deluxe says \n" + user1Name + " + " + user2Name + " = " + calculator_Score + "%");
					} else {
						// The toast uses the calculator activity's application context through its
						// static reference.
						Toast.makeText(CalculatorActivity.activity.getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		detailsBtn = (Button)findViewById(R.id.detailsBtn);
		detailsBtn.setOnClickListener(new View.OnClickListener()
        {
             @Override
             public void onClick(View view)
             {
            	 Intent nextScreen = new Intent(CompatibilityActivity.this, CalculatorDetailsActivity.class);
     			 startActivity(nextScreen);
     			 // Finishing here means back from the details screen does not return to this
     			 // result.
     			 finish();
    		}
         }
        );
       
		tryAgainBtn = (Button)findViewById(R.id.try_again_Btn);
		tryAgainBtn.setOnClickListener(new View.OnClickListener()
        {
             @Override
             public void onClick(View view)
             {
            	 Intent nextScreen = new Intent(CompatibilityActivity.this, CalculatorActivity.class);
            	 // The running calculator screen is finished before a new one starts, so only the
            	 // new copy stays in the stack.
            	 CalculatorActivity.activity.finish();
     			 startActivity(nextScreen);
     			 finish();
    		}
         }
        );
	} 

/*
/////////////////////////// On destroy method ///////////////////////////
*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 
		// Drops view and string references once the activity is destroyed.
		titleText = null;
		 
		percentageText = null;
		 
		detailsBtn = null;
		
		heart = null;
		
		user1Name = null;
		
		user1Id = null;
		
		user2Name = null;
		
		user2Id = null;
		
		user1 = null;
		
		user2 = null;
}
	
}
