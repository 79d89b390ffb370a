/*
 * An entry screen for the convention pages. Two buttons pass true or false to
 * C.Prefs.SetBeginnerOption (the tracking labels call them ACOL and SAYC), log a BriJ.TrackEvent,
 * and then return to ConventionCard through BackPressed. The Next button moves on to
 * ConventionActivity. Every route finishes this activity before starting the next one.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ConventionPreActivity extends Activity {
	
	 /**
	  * Holds the most recently created instance and is overwritten at the start of each onCreate.
	  */
	 static Activity thisOne;
	 String TAG = "Pre ConventionSteps";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Step 0 OnCreate");
		thisOne = this;
		
		super.onCreate(savedInstanceState);

       
		// get rid of the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This comes after requestWindowFeature because Android needs window features requested
		// before content is set.
		setContentView(R.layout.convention_intro);
		
		// Runs on every creation of this screen, before any button can apply a beginner preset.
		C.Prefs.SetBenjiAcolOption();

		Button btnBeginner = (Button) findViewById(R.id.btnBeginner);
		btnBeginner.setOnTouchListener(new Button.OnTouchListener() {

				// This runs on every touch event and consumes it, and the preset is applied
				// only when the touch is released.
				public boolean onTouch(View v, MotionEvent event) {
					
					if (event.getAction() != MotionEvent.ACTION_UP) return true;
					C.Prefs.SetBeginnerOption(true);
					
					BriJ.TrackEvent(BriJ.ProgName(), "Total Beginner ACOL set" );
					
					BackPressed();
					return true;
				}
					
			});

		Button btnBeginnerSAYC = (Button) findViewById(R.id.btnBeginnerSAYC);
		btnBeginnerSAYC.setOnTouchListener(new Button.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					
					// Same flow as the ACOL button, with false passed to SetBeginnerOption and its
					// own tracking label.
					if (event.getAction() != MotionEvent.ACTION_UP) return true;
					C.Prefs.SetBeginnerOption(false);
					
					BriJ.TrackEvent(BriJ.ProgName(), "Total Beginner SAYC set" );
					
					BackPressed();
					return true;
				}
					
			});

		
		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnTouchListener(new Button.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					
					if (event.getAction() != MotionEvent.ACTION_UP) return true;
					NextPage();
					return true;
				}
					
			});
		
		
 	}

	/**
	 * Finishes this activity and starts ConventionActivity with FLAG_ACTIVITY_CLEAR_TOP and
	 * request code 101. No onActivityResult is overridden here, so the result goes unused.
	 */
	void NextPage(){
		
		finish();
	    
		Intent intent = new Intent(ConventionPreActivity.this, ConventionActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	    startActivityForResult(intent, 101);
        C.setActivityAnimation(ConventionPreActivity.this,R.anim.zoom_enter,R.anim.zoom_exit);
	}
	
	
	@Override
	public void onBackPressed(){
		
			BackPressed();
		
		super.onBackPressed();
	}
	
	/**
	 * Both beginner buttons call this as well, so applying a preset leaves the screen the same way
	 * the back key does.
	 */
	public void BackPressed(){
	
		finish();

		Intent intent = new Intent(ConventionPreActivity.this, ConventionCard.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
		startActivityForResult(intent, 102);
        C.setActivityAnimation(ConventionPreActivity.this,R.anim.zoom_enter,R.anim.zoom_exit);
	
	}			
		

}
