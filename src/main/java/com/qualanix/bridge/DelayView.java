/*
 * An overlay panel inflated from delay_view into itself. It attaches to a given parent when
 * constructed and sits in front, covering that parent from its top-left corner with a short
 * fade-in. Its settings button calls LaunchSettings on BridgeU12Activity.mBrij and then removes
 * the panel, while its close button only removes it. Resurrect reattaches an existing panel and
 * repeats Initialise.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

public class DelayView extends LinearLayout {
	
	/**
	 * The parent passed to the constructor. Both buttons and Close remove the panel from this one.
	 */
	ViewGroup mParent ;
	Button btnSettings;
	Button btnCloseDelay;


    public DelayView(Context context, ViewGroup newParent ) {
        super(context);
        mParent = newParent;

        // Captured so the anonymous click listeners can pass the panel to removeView, since this
        // inside them means the listener.
        final DelayView delayView = this;
        
        LayoutInflater.from(context).inflate(R.layout.delay_view, this);
       	newParent.addView(this);
       	
       	this.bringToFront();

       	btnSettings = (Button) findViewById(R.id.btnSettings);
       	btnSettings.setOnClickListener(new OnClickListener() {
      		  public void onClick(View v) {
      				((BridgeU12Activity)BridgeU12Activity.mBrij).LaunchSettings();
      				// The panel is removed only after LaunchSettings returns.
      				mParent.removeView(delayView);
      		  }
		});
       	
       	btnCloseDelay = (Button) findViewById(R.id.btnCloseDelay);
       	btnCloseDelay.setOnClickListener(new OnClickListener() {
      		  public void onClick(View v) {
      				mParent.removeView(delayView);
      		  }
		});

       	Initialise();
        
    }
    
	void Close(){
       mParent.removeView(this);
	}

	void Resurrect(ViewGroup newParent){
		
		// The panel is detached before addView because Android refuses to add a view that already
		// has a parent. A panel with no parent is added to BridgeU12Activity.mCardTable instead.
		ViewGroup prevParent = (ViewGroup) this.getParent();
	    if (prevParent != null){
	    	prevParent.removeView(this);
	    	newParent.addView(this);
	    }
	    else
	    	BridgeU12Activity.mCardTable.addView(this);
    	
		Initialise();
		
		
	}
	
     void Initialise(){
       	
    	AbsoluteLayout.LayoutParams params;
    	
    	// MATCH_PARENT in both directions at x=0, y=0 makes the panel span its parent from the
    	// top-left corner.
    	params = new AbsoluteLayout.LayoutParams(
        		AbsoluteLayout.LayoutParams.MATCH_PARENT , 
        		AbsoluteLayout.LayoutParams.MATCH_PARENT , 
        		0,
        		0);

        
       	this.setLayoutParams(params);
       	
    	this.bringToFront();
    	this.setVisibility(VISIBLE);

    	// Fades from half to full opacity over 100 ms. Every Initialise replays this, so Resurrect
    	// gives the same entrance.
    	AlphaAnimation ani = new AlphaAnimation(0.5f, 1);
    	ani.setDuration(100);
    	this.startAnimation(ani);

     	
		
	}

	
}
