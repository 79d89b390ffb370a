/*
 * A settings page whose checkboxes and four spinners are bound to fields of C.Prefs, with another
 * convention page reached by swipe or button. InitialisePage loads every widget from C.Prefs and
 * then attaches listeners, and it runs from onCreate and again from onResume. Each listener writes
 * its field back and calls C.Prefs.ChangeBiddingPreferences. Horizontal swipes and the
 * Next/Previous buttons finish this activity and start another convention activity, and back
 * returns to ConventionCard. The static suppress flag decides whether spinner changes show an
 * "updated" toast.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

public class ConventionActivityStep3 extends Activity {


	 /**
	  * x1 holds the x coordinate of the latest ACTION_DOWN on the page; ACTION_UP reads it back to
	  * measure how far the finger travelled.
	  */
	 float x1,x2;
     /**
      * A swipe must travel strictly more than this, in the units MotionEvent.getX reports. It is
      * computed once per instance from C.dp2px(150).
      */
     int MIN_DISTANCE = C.dp2px(150);
     String TAG="ConventionStep3";
	 /**
	  * Static, so it is shared by every instance of this activity. It starts true, and
	  * ToastUpdated shows nothing while it is true.
	  */
	 static boolean suppress = true;
	 
	/**
	 * onResume always follows onCreate, so on a fresh launch InitialisePage runs twice. This pass
	 * reloads the widgets from whatever C.Prefs holds when the activity comes back to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		SuppressMessages(true);
		InitialisePage();
		SuppressMessages(false);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        
		// get rid of the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This must come after requestWindowFeature, because Android rejects a window feature
		// requested once content has been set.
		setContentView(R.layout.convention_step3);

	     View page = findViewById(R.id.scrConv3);
         
	     // horizontal swipes move between the pages
	     page.setOnTouchListener(new View.OnTouchListener()
         {
	    	 // Both tests run on the same ACTION_UP. For example, with MIN_DISTANCE at 300, a
	    	 // press at x=100 released at x=450 gives a first deltaX of 350 and calls
	    	 // PreviousPage. A press at 450 released at 100 gives a second deltaX of 350 and calls
	    	 // NextPage. A travel of exactly 300 does neither.
	    	 public boolean onTouch(View v, MotionEvent event) 
	    	 {
	    		 
	    		 switch(event.getAction())
	    		 {
	    		 case MotionEvent.ACTION_DOWN:
	    			 x1 = event.getX();
	    			 break;
	    		 case MotionEvent.ACTION_UP:
	    			 
	    			 float deltaX = event.getX() - x1;
	    			 if (deltaX > MIN_DISTANCE)
	    			 	PreviousPage();
	    		 	
	    			 deltaX = x1 - event.getX() ;
	    			 if (deltaX  > MIN_DISTANCE)
		    			 NextPage();
	    			 
	    			 break;
	    		 default:
	    			 break;
	    		 }
    			 // Returning false leaves every event to the page's own touch handling, so the
    			 // swipe check only watches the events.
    			 return false;
	    	 }
         });
	    
		Button btnNext = (Button) findViewById(R.id.btnNext3);
		btnNext.setOnTouchListener(new Button.OnTouchListener() {

				// This acts only when the touch is released, not on every touch action.
				public boolean onTouch(View v, MotionEvent event) {
					
					if (event.getAction() == MotionEvent.ACTION_UP)
						NextPage();
					// Returning false lets the button's normal press and click handling carry on
					// after NextPage has run.
					return false;
				}
					
			});
		Button btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnPrevious.setOnTouchListener(new Button.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					
					if (event.getAction() == MotionEvent.ACTION_UP)
						PreviousPage();
					return false;
				}
					
			});
		
		InitialisePage();
 	}

	/**
	 * Finishes this activity, then starts ConventionActivityStep2 with FLAG_ACTIVITY_CLEAR_TOP. If
	 * an instance is already in the task, that instance is brought forward and the activities
	 * above it are closed. Request code 103 only reaches onActivityResult, which ignores it.
	 */
	void NextPage(){
		
		finish();
	    
		Intent intent = new Intent(ConventionActivityStep3.this, ConventionActivityStep2.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	    startActivityForResult(intent, 103);
        C.setActivityAnimation(ConventionActivityStep3.this,R.anim.zoom_enter,R.anim.zoom_exit);
	}
	
	/**
	 * Same pattern as NextPage, but it targets ConventionActivity with request code 104. A right
	 * swipe or the Previous button reaches it.
	 */
	void PreviousPage(){
		
		finish();
	    
		Intent intent = new Intent(ConventionActivityStep3.this, ConventionActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	    startActivityForResult(intent, 104);
        C.setActivityAnimation(ConventionActivityStep3.this,R.anim.zoom_enter,R.anim.zoom_exit);
	
	}
	
	
	/**
	 * Results for request codes 102, 103 and 104 are all dropped.
	 */
	@Override 
	protected void onActivityResult(int requestCode,int resultCode, Intent data){
		// not required
	}	
	
	/**
	 * BackPressed finishes this activity and starts ConventionCard. super.onBackPressed then runs
	 * the default back handling on an activity that is already finishing.
	 */
	@Override
	public void onBackPressed(){
		
			BackPressed();
		
		super.onBackPressed();
	}
	
	public void BackPressed(){
	
		finish();

		Intent intent = new Intent(ConventionActivityStep3.this, ConventionCard.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
		startActivityForResult(intent, 102);
        C.setActivityAnimation(ConventionActivityStep3.this,R.anim.zoom_enter,R.anim.zoom_exit);
	
	}			
		
	// Initialise the screen with prefs data
	void InitialisePage(){
		
	
		// Widgets are set from C.Prefs before any listener is attached in this call. On the first
		// call no listeners exist yet, so setChecked writes nothing back. On later calls the
		// previous call's listeners are still attached, so a setChecked that changes a box runs
		// that listener, which calls ChangeBiddingPreferences.
		SuppressMessages(true);


		
		TextView txt = (TextView) findViewById(R.id.txtStepDesc);
		// The step text joins two string resources, fixed numbers and the bidding style's
		// toString.
		txt.setText(getApplicationContext().getString(R.string.step) + " 2 " + 
				getApplicationContext().getString(R.string.of) + " 3 " + 
				"(" + C.Prefs.biddingStyle.toString() + ")");


		CheckBox chkMinorTransfers = (CheckBox) findViewById(R.id.chkMinorTransfers);
		chkMinorTransfers.setChecked(C.Prefs.minorTransfers);

		CheckBox chkTwoNTTransfers = (CheckBox) findViewById(R.id.chkTwoNTTransfers);
		chkTwoNTTransfers.setChecked(C.Prefs.twoNTTransfers);

		CheckBox chkPenaltyOver3H = (CheckBox) findViewById(R.id.chkPenaltyOver3H);
		chkPenaltyOver3H.setChecked(C.Prefs.penaltyOver3H);

		CheckBox chkfiveCardMajors = (CheckBox) findViewById(R.id.chkFiveCardMajors);
		chkfiveCardMajors.setChecked(C.Prefs.fiveCardMajors);
		// The five-card-majors box can only be changed when the style is not SAYC. Its checked
		// state still comes from C.Prefs either way.
		chkfiveCardMajors.setEnabled(C.Prefs.biddingStyle != C.BiddingStyleCodes.SAYC);
		
		
		// Declared final because the RKCB and Blackwood listeners each reach the other's box.
		final CheckBox chkRKCB = (CheckBox) findViewById(R.id.chkRKCB);
		chkRKCB.setChecked(C.Prefs.RKCB);
		
		final CheckBox chkGerber = (CheckBox) findViewById(R.id.chkGerber);
		chkGerber.setChecked(C.Prefs.Gerber);
		
		final CheckBox chkBlackwood = (CheckBox) findViewById(R.id.chkBlackwood);
		chkBlackwood.setChecked(C.Prefs.Blackwood);
		
		CheckBox chkQuant4NT = (CheckBox) findViewById(R.id.chkQuant4NT);
		chkQuant4NT.setChecked(C.Prefs.quant4NT);
		
		CheckBox chkPuppet = (CheckBox) findViewById(R.id.chkPuppetStayman);
		chkPuppet.setChecked(C.Prefs.Puppet);
		
		CheckBox chkELH = (CheckBox) findViewById(R.id.chkELH);
		chkELH.setChecked(C.Prefs.ELH);
		
		CheckBox chkASPTRO = (CheckBox) findViewById(R.id.chkASPTRO);
		chkASPTRO.setChecked(C.Prefs.ASPTRO);

		CheckBox chkBenji = (CheckBox) findViewById(R.id.chkStrongBenji2s);
		chkBenji.setChecked(C.Prefs.Benji2s);

		Spinner sp2Spade= (Spinner) findViewById(R.id.spTwoSpades);
		// Each boolean maps to a spinner position, true to 1 and false to 0. The listeners map
		// back with == 1, so any position other than 1 stores false.
		sp2Spade.setSelection(C.Prefs.spadesStrong ? 1 : 0);

		Spinner sp2Heart= (Spinner) findViewById(R.id.spTwoHearts);
		sp2Heart.setSelection(C.Prefs.heartsStrong ? 1 : 0);

		Spinner sp2Diamond= (Spinner) findViewById(R.id.spTwoDiamonds);
		sp2Diamond.setSelection(C.Prefs.diamondsStrong ? 1 : 0);

		Spinner sp2Club= (Spinner) findViewById(R.id.spTwoClubs);
		sp2Club.setSelection(C.Prefs.clubsStrong ? 1 : 0);

		// Each InitialisePage call replaces the listener set by the previous call, so every box
		// keeps one listener. The listeners read the box's isChecked rather than the isChecked
		// argument; both hold the same value when the callback runs.
		chkMinorTransfers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.minorTransfers = chkMinorTransfers.isChecked();
	
				C.Prefs.ChangeBiddingPreferences();


				
			}
			
		});

		chkTwoNTTransfers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.twoNTTransfers = chkTwoNTTransfers.isChecked();
	
				C.Prefs.ChangeBiddingPreferences();


			
			}
			
		});
		
		chkPenaltyOver3H.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.penaltyOver3H = chkPenaltyOver3H.isChecked();
				C.Prefs.ChangeBiddingPreferences();

			}
			
		});

		chkfiveCardMajors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.fiveCardMajors = chkfiveCardMajors.isChecked();
				C.Prefs.ChangeBiddingPreferences();

			}
			
		});
		
		chkRKCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.RKCB = chkRKCB.isChecked();
				// Checking RKCB unchecks Blackwood when C.Prefs.Blackwood is set. That
				// setChecked(false) runs the Blackwood listener, which stores false and calls
				// ChangeBiddingPreferences before this listener calls it again. Unchecking does
				// nothing to the other box, so the two listeners never trigger each other in a
				// loop.
				if (chkRKCB.isChecked()){
					if (C.Prefs.Blackwood){
						chkBlackwood.setChecked(false);
					}
				}
				
				C.Prefs.ChangeBiddingPreferences();
			}
			
		});

		
		chkGerber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.Gerber = chkGerber.isChecked();
				C.Prefs.ChangeBiddingPreferences();
			
			}
			
		});
		
		chkBlackwood.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.Blackwood = chkBlackwood.isChecked();
				// Mirror of the RKCB rule, so checking either box clears the other.
				if (chkBlackwood.isChecked()){
					if (C.Prefs.RKCB){
						chkRKCB.setChecked(false);
					}
				}
				
				C.Prefs.ChangeBiddingPreferences();
			}
			
		});
		
		
		chkQuant4NT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.quant4NT = chkQuant4NT.isChecked();
				C.Prefs.ChangeBiddingPreferences();
				
				
				
			}
			
		});
		chkPuppet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.Puppet = chkPuppet.isChecked();
				C.Prefs.ChangeBiddingPreferences();
			}
			
		});
		
		chkELH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.ELH = chkELH.isChecked();
				C.Prefs.ChangeBiddingPreferences();
			}
			
		});
		
		chkASPTRO.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.ASPTRO = chkASPTRO.isChecked();
				C.Prefs.ChangeBiddingPreferences();
				
				
			}
			
		});
		final TableLayout tblWeakStrong = (TableLayout) findViewById(R.id.tblWeakStrong);
		// The weak/strong table and everything inside it stay disabled while Benji2s is set. This
		// is applied both on load and whenever the box changes.
		enableDisableView(tblWeakStrong, !C.Prefs.Benji2s);
		
		chkBenji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				C.Prefs.Benji2s = chkBenji.isChecked();
				enableDisableView(tblWeakStrong, !C.Prefs.Benji2s);
				C.Prefs.ChangeBiddingPreferences();
			}
			
		});

		Log.d(TAG,"sp2Spade.setOnItemSelected  ");
	   
		// Unlike the checkboxes, spinner changes also call ToastUpdated after
		// ChangeBiddingPreferences.
		sp2Spade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {

			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				Log.d(TAG,"sp2Spade.OnItemSelected pos " + Integer.toString(sp2Spade.getSelectedItemPosition()));
                C.Prefs.spadesStrong = sp2Spade.getSelectedItemPosition() == 1;
                
				C.Prefs.ChangeBiddingPreferences();
				ToastUpdated();

				
			}

			
			public void onNothingSelected(AdapterView arg0) {
				
			}

		});

		sp2Heart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {

			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
                C.Prefs.heartsStrong = sp2Heart.getSelectedItemPosition() == 1;
				C.Prefs.ChangeBiddingPreferences();
				ToastUpdated();

				
			}

			
			public void onNothingSelected(AdapterView arg0) {
				
			}

		});

		sp2Diamond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {

			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
                C.Prefs.diamondsStrong = sp2Diamond.getSelectedItemPosition() == 1;
				C.Prefs.ChangeBiddingPreferences();
				ToastUpdated();

				
			}

			
			public void onNothingSelected(AdapterView arg0) {
				
			}

		});

		sp2Club.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {

			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
                C.Prefs.clubsStrong = sp2Club.getSelectedItemPosition() == 1;
				C.Prefs.ChangeBiddingPreferences();
				ToastUpdated();

				
			}

			
			public void onNothingSelected(AdapterView arg0) {
				
			}

		});
		SuppressMessages(false);

	}
	
	/**
	 * Walks the whole view tree, setting enabled on each view. Button and CheckBox are TextView
	 * subclasses, so they also get the text colour: green (0,175,0) when enabled and grey when
	 * disabled. Spinners are ViewGroups, so their child views are visited too.
	 */
	private void enableDisableView(View view, boolean enabled) {
	    view.setEnabled(enabled);
	    if (view instanceof TextView){
	        if (enabled)
	    	    ((TextView) view).setTextColor(Color.rgb(0, 175, 0));
	        else
	    	    ((TextView) view).setTextColor(Color.GRAY);
	    }
	    
	    if ( view instanceof ViewGroup ) {
	        ViewGroup group = (ViewGroup)view;

	        for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
	            enableDisableView(group.getChildAt(idx), enabled);
	        }
	    }
	}

	
	void SuppressMessages(boolean supp){
		suppress = true;
	}
	
	/**
	 * Uses the application context and the updated string resource, and shows nothing while
	 * suppress is true.
	 */
	void ToastUpdated(){
	 	if (!suppress)
    	   Toast.makeText(getApplicationContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	

	
}
