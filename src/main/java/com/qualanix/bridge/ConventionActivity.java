/*
 * Shows the bidding-style and aggression choices of the convention setup, loading the stored
 * C.Prefs values into two radio groups and writing changes back. onCreate sets the layout, wires a
 * right-to-left swipe and the Next button to NextPage, then calls DoPage. DoPage checks the stored
 * options before it attaches the group listeners, so loading writes nothing back. The static
 * suppress flag gates the confirmation toasts, and DoPage clears it once loading is done. Leaving
 * goes forward to ConventionActivityStep3 or, on back, to ConventionCard, finishing this screen
 * first each time.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ConventionActivity extends Activity {
	static View imgSwipe = null;
	/**
	 * Static, so one value is shared by all instances; while true, ToastUpdated and
	 * ToastUpdatedReset show nothing.
	 */
	static boolean suppress = true;
	String TAG = "ConventionStep1";
	static boolean firstEntry = true;
	/**
	 * Horizontal positions of the touch-down and the lift, kept between the two events of one
	 * gesture.
	 */
	float x1,x2;
	/**
	 * Swipe threshold, compared with the difference of two MotionEvent.getX values and computed
	 * once per instance.
	 */
	int MIN_DISTANCE = C.dp2px(100);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	
    	Log.d (TAG, "Step 1 OnCreate");
        super.onCreate(savedInstanceState);
        
		// Must come before setContentView, since requesting a window feature after the content is
		// set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_step1);

    	View page = findViewById(R.id.scrConv1);
    	
    	page.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event){
    	    	switch(event.getAction()) {
    	    	case MotionEvent.ACTION_DOWN: {
    	            x1 = event.getX();
    	            break;
    	    		}
    	    	case MotionEvent.ACTION_UP: {
    	            x2 = event.getX();
    	            // Positive when the finger moves right to left; e.g. down at 500 and up at 200
    	            // gives 300, which advances only if the threshold is below 300.
    	            float deltaX = x1 - x2;
    	            if (deltaX > MIN_DISTANCE ) {
    	                NextPage();
    	            }
    	            break;
    			}
    			}
    			// Returning false leaves every event to the page as well, so its normal touch
    			// handling still runs alongside swipe detection.
    			return false;
    			}
    		});
    	Button btnNext = (Button) findViewById(R.id.btnNext);
    	btnNext.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event){
        		// Acts on the lift rather than the press.
        		if (event.getAction() == MotionEvent.ACTION_UP) NextPage();
        		return true; // don't pass the clicks on
        	}
    	});

    	DoPage();
    }
    
	void NextPage() {
        // Finishes before starting ConventionActivityStep3; FLAG_ACTIVITY_CLEAR_TOP brings an
        // existing Step3 in the task forward by closing the activities above it.
        finish();
		Intent intent = new Intent(ConventionActivity.this, ConventionActivityStep3.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 101);												
		C.setActivityAnimation(ConventionActivity.this, R.anim.zoom_enter, R.anim.zoom_exit);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
	public void onBackPressed() {
	    // BackPressed starts ConventionCard first, and the default handling that follows then
	    // closes this screen as usual.
	    BackPressed();
	    super.onBackPressed();
	}

	public void BackPressed() {
		finish();
		Intent intent = new Intent(ConventionActivity.this, ConventionCard.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 102);												
		C.setActivityAnimation(ConventionActivity.this, R.anim.zoom_enter, R.anim.zoom_exit);
	}
	void DoPage() {
    	Log.d (TAG, "Step 1 Dopage");
    	SuppressMessages(true);
    	
    	final RadioGroup grpAcolSAYC = (RadioGroup) findViewById(R.id.radgrpBidStyle);
    	final RadioButton radBeginnerAcol = (RadioButton) findViewById(R.id.radBeginnerAcol);
    	final RadioButton radBeginnerSAYC = (RadioButton) findViewById(R.id.radBeginnerSAYC);
    	final RadioButton radAcol = (RadioButton) findViewById(R.id.radAcol);
    	final RadioButton radBenjiAcol = (RadioButton) findViewById(R.id.radBenjiAcol);
    	final RadioButton radSAYC = (RadioButton) findViewById(R.id.radSayc);
    	
    	RadioGroup radgrpAggression = (RadioGroup) findViewById(R.id.radgrpAggression);
    	RadioButton radlow = (RadioButton) findViewById(R.id.radlow);
    	RadioButton radmedium = (RadioButton) findViewById(R.id.radmedium);
    	RadioButton radhigh = (RadioButton) findViewById(R.id.radhigh);
    	Log.d (TAG, "C.Prefs.biddingStyle = " + C.Prefs.biddingStyle.toString());
    	// Beginner styles also check low aggression, but the aggression switch below runs next and
    	// wins: BeginnerAcol with stored aggression 2 ends with high checked. An unknown style
    	// leaves the style group unchecked and only logs.
    	switch (C.Prefs.biddingStyle) {
    	
	        case BeginnerAcol: 	{	radBeginnerAcol.setChecked(true); 	radlow.setChecked(true); break; }
	        case BeginnerSAYC: 	{	radBeginnerSAYC.setChecked(true); 	radlow.setChecked(true); break; }
	        case AdvancedAcol: 	{	radAcol.setChecked(true); 			break; }
	        case SAYC: 			{	radSAYC.setChecked(true); 			break; }
	        case BenjiAcol: 	{	radBenjiAcol.setChecked(true); 		break; }
	        default: {	Log.e(TAG, "invalid initial biddingStyle"); break; } 

    	}
    	// Maps stored levels 0, 1 and 2 to low, medium and high; the aggression listener below
    	// writes the same numbers back.
    	switch (C.Prefs.biddingAggression) {
	        case 0: 	{	radlow.setChecked(true); 	break; }
	        case 1: 	{	radmedium.setChecked(true); break; }
	        case 2: 	{	radhigh.setChecked(true); 	break; }
	        default: 	{	Log.e(TAG, "invalid initial biddingAggression"); break; } 

    	}
    	// Cleared before the listeners are attached, so the setChecked calls above ran with no
    	// listener and saved nothing.
    	SuppressMessages(false);
    	
    	grpAcolSAYC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 			public void onCheckedChanged(RadioGroup rg, int checkedId) { 
		    	Log.d (TAG, "grpAcolSAYC onCheckChanged");
		    	switch (checkedId) {
		    	case R.id.radBeginnerAcol: {
					C.Prefs.SetBeginnerOption(true);
					// Checking radlow here fires the aggression group's listener, which stores
					// aggression 0 and shows its own toast besides the one below.
					radlow.setChecked(true);
				    break;		    		
				    }
		    	case R.id.radBeginnerSAYC: {
					C.Prefs.SetBeginnerOption(false);
					radlow.setChecked(true);
				    break;
				    }
			    case R.id.radAcol: {
					C.Prefs.SetAcolOption();
					// Assigned after the option call, so this is the value left in Benji2s
					// whatever that call set.
					C.Prefs.Benji2s = false;
				    break; 
			    	}
			    case R.id.radBenjiAcol: {
					C.Prefs.SetBenjiAcolOption();
					C.Prefs.Benji2s = true;
				    break; 
			    	}
			    case R.id.radSayc: {
			    	C.Prefs.SetSAYCOption();
			    	C.Prefs.Benji2s = false;
				    break; 
		    	}
 				}
		    	// Runs after the switch even when checkedId matches no case, so the toast appears
		    	// even if nothing was saved.
		    	ToastUpdatedReset();
		     }
		    });				    
    	
    	
    	radgrpAggression.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 			public void onCheckedChanged(RadioGroup rg, int checkedId) { 
		    	Log.d (TAG, "radGrpAggression onCheckChanged");
		    	switch (checkedId) {
		    	
				    case R.id.radlow: { C.Prefs.SetAggression(0);  break; }
				    case R.id.radmedium: { C.Prefs.SetAggression(1);  break; }
				    case R.id.radhigh: {C.Prefs.SetAggression(2);  break; }
				    }
		    	ToastUpdated();
		     }
		    });				    
 	
			
	}

	void SuppressMessages(boolean supp) {
		suppress = supp;
	}
	
    /**
     * Short confirmation toast after a saved change, silent while suppress is true.
     */
    void ToastUpdated() {
		if (!suppress) Toast.makeText(getApplicationContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();			
    }
    
    void ToastUpdatedReset() {
		if (!suppress) Toast.makeText(getApplicationContext(), 
				getString(R.string.bidding_convention_details_and_point_ranges_adjusted), Toast.LENGTH_SHORT).show();			
    }
}
