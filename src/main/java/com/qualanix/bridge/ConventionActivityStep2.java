/*
 * Lets the user set the point ranges for 1NT, 2NT and one-of-a-suit openings and the strong club
 * minimum, each through a Spinner whose entries are numeric strings. onCreate wires a
 * left-to-right swipe and the Previous button to ConventionActivityStep3, and the Next button to
 * ConventionCard, then calls InitialisePage. InitialisePage selects each spinner's entry matching
 * the current C.Prefs value and records its position in a static field. It then attaches listeners
 * that check a new choice against its partner bound, store it and call
 * C.Prefs.ChangeBiddingPreferences. A refused choice is rolled back to the recorded position with
 * an error toast.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ConventionActivityStep2 extends Activity {

	static Activity thisOne;
	/**
	 * Position of the last accepted value in each spinner, used to roll back a refused choice.
	 * Being static, these outlast this instance and still hold the old position when the stored
	 * value matches no entry.
	 */
	static int spOneNTMinPos = 0;
	static int spOneNTMaxPos = 0;
	static int spTwoNTMinPos = 0;
	static int spTwoNTMaxPos = 0;
	static int spOneSuitMinPos = 0;
	static int spOneSuitMaxPos = 0;
	static boolean suppress = true;
	String TAG = "ConventionStep2";
	float x1,x2;
	/**
	 * Threshold for the horizontal travel of a swipe, in MotionEvent.getX units.
	 */
	int MIN_DISTANCE = C.dp2px(100);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		thisOne = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_step2);
    	View page = findViewById(R.id.scrConv2);
    	
    	page.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event){
    	    	switch(event.getAction()) {
    	    	case MotionEvent.ACTION_DOWN: {
    	            x1 = event.getX();
    	            break;
    	    		}
    	    	case MotionEvent.ACTION_UP: {
    	            x2 = event.getX();
    	            // Positive for a left-to-right swipe, the reverse of the first step's test;
    	            // e.g. down at 100 and up at 400 gives 300, which goes back only when 300
    	            // exceeds the threshold.
    	            float deltaX = x2 - x1;
    	            if (deltaX > MIN_DISTANCE ) {
    	                PreviousPage();
    	                break;
    	            }
    	            else {
    	            	// A lift that is not a long enough swipe is consumed here, while the down
    	            	// event and a completed swipe return false and stay with the page.
    	            	return true;
    	            }
    			}
    			}
    			return false;
    			}
    		});

		final Button btnNext = (Button) findViewById(R.id.btnNext);
    	btnNext.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event){
        		// Next leads to ConventionCard, the same target as the back key, and acts on the
        		// lift.
        		if (event.getAction() == MotionEvent.ACTION_UP) BackPressed();
        		return true; // don't pass the clicks on
        	}
    	});

    	final Button btnPrevious = (Button) findViewById(R.id.btnPrevious);
    	btnPrevious.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event){
    			if (event.getAction() == MotionEvent.ACTION_UP) PreviousPage();
        		return true; // don't pass the clicks on
        	}
    	});
		InitialisePage();
	}

	void NextPage() {
        finish();
		Intent intent = new Intent(ConventionActivityStep2.this, ConventionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 102);												
		C.setActivityAnimation(ConventionActivityStep2.this, R.anim.zoom_enter, R.anim.zoom_exit);
	}
	

	void PreviousPage() {
        finish();
		Intent intent = new Intent(ConventionActivityStep2.this, ConventionActivityStep3.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 104);												
		C.setActivityAnimation(ConventionActivityStep2.this, R.anim.zoom_enter, R.anim.zoom_exit);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
	public void onBackPressed() {
	    BackPressed();
	    // BackPressed starts ConventionCard before the default handling closes this screen.
	    super.onBackPressed();
	}

	public void BackPressed() {
		finish();
		Intent intent = new Intent(ConventionActivityStep2.this, ConventionCard.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 102);												
		C.setActivityAnimation(ConventionActivityStep2.this, R.anim.zoom_enter, R.anim.zoom_exit);
	}
	void InitialisePage() {
		SuppressMessages(true);
    	TextView txt = (TextView) findViewById(R.id.txtStepDesc);
    	// Joins the step and of strings with fixed numbers and the style name, e.g. Step 3 of 3
    	// (SAYC).
    	txt.setText(getApplicationContext().getString(R.string.step) + " 3 "+ getApplicationContext().getString(R.string.of) + " 3" + " (" + C.Prefs.biddingStyle.toString() + ")");

    	Spinner spOneNTMin = (Spinner) findViewById(R.id.sp1NTfrom);
    	Spinner spOneNTMax = (Spinner) findViewById(R.id.sp1NTto);
    	Spinner spTwoNTMin = (Spinner) findViewById(R.id.sp2NTFrom);
    	Spinner spTwoNTMax = (Spinner) findViewById(R.id.sp2NTto);
    	Spinner spOneSuitMin = (Spinner) findViewById(R.id.spOneSuitFrom);
    	Spinner spOneSuitMax = (Spinner) findViewById(R.id.spOneSuitTo);
    	Spinner spStrongClub = (Spinner) findViewById(R.id.spStrongClub);
    	// Both arrays hold numeric strings; the 1NT list also serves the one-suit minimum, and the
    	// 2NT list serves the one-suit maximum and the strong club minimum.
    	String[] list1NT = getResources().getStringArray(R.array.arr1NTpts);
    	String[] list2NT = getResources().getStringArray(R.array.arr2NTpts);
    	// Reads index 3, so each array needs at least four entries or InitialisePage throws before
    	// any spinner is set.
    	Log.i(TAG, "List1NT = 1st:" + list1NT[0] + "4th:" + list1NT[3]);
    	Log.i(TAG, "List2NT = 1st:" + list2NT[0] + "4th:" + list2NT[3]);
    	for (int i = 0; i < list1NT.length; i += 1) {
    	
    		// Integer.valueOf gives an Integer compared with an int field, so == unboxes and
    		// compares values, and an entry that does not parse throws NumberFormatException. A
    		// stored value with no matching entry leaves that spinner at its default and its saved
    		// position unchanged.
    		if (Integer.valueOf(list1NT[i]) == C.Prefs.oneNTMin) { spOneNTMin.setSelection(i); spOneNTMinPos = i; Log.i(TAG, "1NT min pos = " + Integer.toString(i));}
    		if (Integer.valueOf(list1NT[i]) == C.Prefs.oneNTMax) { spOneNTMax.setSelection(i); spOneNTMaxPos = i; Log.i(TAG, "1NT max pos = " + Integer.toString(i));}
    		if (Integer.valueOf(list1NT[i]) == C.Prefs.oneSuitMin) { spOneSuitMin.setSelection(i); spOneSuitMinPos = i; Log.i(TAG, "1-suit min pos = " + Integer.toString(i));}
    		}
    		
    	for (int i = 0; i < list2NT.length; i += 1) {
    	
    		if (Integer.valueOf(list2NT[i]) == C.Prefs.twoNTMin) { spTwoNTMin.setSelection(i); spTwoNTMinPos = i; Log.i(TAG, "2NT min pos = " + Integer.toString(i));}
    		if (Integer.valueOf(list2NT[i]) == C.Prefs.twoNTMax) { spTwoNTMax.setSelection(i); spTwoNTMaxPos = i; Log.i(TAG, "2NT max pos = " + Integer.toString(i));}
    		if (Integer.valueOf(list2NT[i]) == C.Prefs.oneSuitMax) { spOneSuitMax.setSelection(i); spOneSuitMaxPos = i; Log.i(TAG, "1-suit max pos = " + Integer.toString(i));}
    		if (Integer.valueOf(list2NT[i]) == C.Prefs.strongClubMin) { spStrongClub.setSelection(i); Log.i(TAG, "strong club min pos = " + Integer.toString(i));}
    		}
    	SuppressMessages(false);
    
	spOneNTMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spOneNTMin.getSelectedItem();
				if (item != null) { 
					Log.i(TAG, "item:"+ item.toString() + "+");
					Log.i(TAG, "int " + Integer.toString(C.Prefs.oneNTMin));
					final int changeValue = Integer.valueOf(item.toString()); 

					// Equal bounds are allowed; with oneNTMax at 14, choosing 15 rolls back to
					// spOneNTMinPos and shows the error, while choosing 14 is stored.
					if (changeValue > C.Prefs.oneNTMax) {
		    		 	spOneNTMin.setSelection(spOneNTMinPos);
		   		 		ToastError();
					} else {
						C.Prefs.oneNTMin = changeValue;
						// Records the accepted position so a later refusal can restore this
						// choice.
						spOneNTMinPos = spOneNTMin.getSelectedItemPosition();
					    C.Prefs.ChangeBiddingPreferences();
					}
				}
			}

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    Log.i(TAG, "InitialisePage: e.g. C.Prefs.oneNTMax = " + Integer.toString(C.Prefs.oneNTMax));
    spOneNTMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spOneNTMax.getSelectedItem();
			if (item != null)  {
				final int changeValue = Integer.valueOf(item.toString()); 	

				// Mirrors the minimum check: a maximum below oneNTMin is refused and the spinner
				// returns to spOneNTMaxPos.
				if (changeValue < C.Prefs.oneNTMin) {
		    		spOneNTMax.setSelection(spOneNTMaxPos);
		   		 	ToastError();
		    	 }
				else {
		    		 C.Prefs.oneNTMax = changeValue;
					 spOneNTMaxPos = spOneNTMax.getSelectedItemPosition();
					 C.Prefs.ChangeBiddingPreferences();
		    	 }
			}
    	}

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    spTwoNTMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spTwoNTMin.getSelectedItem();
				if (item != null) { 

					final int changeValue = Integer.valueOf(item.toString()); 

					// Same rule for 2NT: the minimum may equal twoNTMax but not exceed it.
					if (changeValue > C.Prefs.twoNTMax) {
		    		 	spTwoNTMin.setSelection(spTwoNTMinPos);
		   		 		ToastError();
					}
					else {
						C.Prefs.twoNTMin = changeValue;
						spTwoNTMinPos = spTwoNTMin.getSelectedItemPosition();
					    C.Prefs.ChangeBiddingPreferences();
					}
				}
    	}

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    spTwoNTMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spTwoNTMax.getSelectedItem();
				if (item != null)  {
					final int changeValue = Integer.valueOf(item.toString()); 	
					// Refuses a 2NT maximum below twoNTMin.
					if (changeValue < C.Prefs.twoNTMin) {
		    		spTwoNTMax.setSelection(spTwoNTMaxPos);
		   		 	ToastError();
					} else {
		    		 C.Prefs.twoNTMax = changeValue;
					 spTwoNTMaxPos = spTwoNTMax.getSelectedItemPosition();
					 C.Prefs.ChangeBiddingPreferences();
		    		 }
				}
		    }

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    spOneSuitMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spOneSuitMin.getSelectedItem();
				if (item != null) { 

					final int changeValue  = Integer.valueOf(item.toString()); 

					// Checked against oneSuitMax, whose spinner was matched against the 2NT list,
					// while this minimum was matched against the 1NT list.
					if (changeValue > C.Prefs.oneSuitMax) {
		    		 	spOneSuitMin.setSelection(spOneSuitMinPos);
		   		 		ToastError();
					}
					else {
						C.Prefs.oneSuitMin = changeValue;
						spOneSuitMinPos = spOneSuitMin.getSelectedItemPosition();
					    C.Prefs.ChangeBiddingPreferences();
					}
				}
    	}

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    spOneSuitMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spOneSuitMax.getSelectedItem();
				if (item != null)  {
					final int changeValue = Integer.valueOf(item.toString()); 	
					// Refuses a one-suit maximum below oneSuitMin and rolls back to
					// spOneSuitMaxPos.
					if (changeValue < C.Prefs.oneSuitMin) {
		    		spOneSuitMax.setSelection(spOneSuitMaxPos);
		   		 	ToastError();
					} 
					else {
		    		 C.Prefs.oneSuitMax = changeValue;
					 spOneSuitMaxPos = spOneSuitMax.getSelectedItemPosition();
					 C.Prefs.ChangeBiddingPreferences();
		    		 }
				}
		    }

        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
    spStrongClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	final Object item = spStrongClub.getSelectedItem();
				if (item != null)  {
					// No bound check and no saved position here, so any entry is stored as it is.
					C.Prefs.strongClubMin = Integer.valueOf(item.toString()); 	
					C.Prefs.ChangeBiddingPreferences();
				}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
    }
    
    private void ToastError() {
    		// Long toast, shown on every refusal whatever the suppress flag holds.
    		Toast.makeText(getApplicationContext(), getString(R.string.min_points_cannot_be_more_than_max_points), 
    				Toast.LENGTH_LONG).show();
    }
    
	void SuppressMessages(boolean supp) {
		suppress = true;
	}
	
	void ToastUpdated() {
		if (!suppress) Toast.makeText(getApplicationContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}

}
