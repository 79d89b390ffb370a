/*
 * A full-size overlay that inflates its layout into itself, attaches to the card table and shows a
 * start prompt, fading in each time it is shown. Touches on it go to the listener passed to
 * SetPauseOnTouch. Initialise picks the prompt from C.Bidding() and BridgeU12Activity.mClient, and
 * both the constructor and Resurrect end by calling it. Resurrect reattaches the view to the given
 * table, or to BridgeU12Activity.mCardTable when it has no parent.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class PauseView extends LinearLayout
{		
	// initialise whenever pause view is about to be shown
	void Initialise ()
	{
		// this makes the xml layout of the view get used
		setLayoutParams(new AbsoluteLayout.LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0,0));
		bringToFront();
		setVisibility(VISIBLE);
		
		// set the text appropriately
		if (C.Bidding())
		{
			if (BridgeU12Activity.mClient)
				txtPause.setText ("please wait for partner to start");
			else
				txtPause.setText(R.string.touch_anywhere_to_start_bidding);
		}
		else
			txtPause.setText (R.string.touch_anywhere_to_start_play);
		// Fades from half to full opacity over 100 ms.
		AlphaAnimation ani = new AlphaAnimation(0.5f, 1.0f);
		ani.setDuration(100);
		startAnimation(ani);
	}
		
		////////////////////////////////////////////////////////////////////
	public PauseView(Context context, ViewGroup cardTable)
	{
			super(context);		
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate (R.layout.pause_layout, this);
			cardTable.addView(this);		
			bringToFront();
			
			// txtPause must be found before Initialise runs, because Initialise sets its text.
			txtPause = (TextView)findViewById(R.id.txtPause);
			Initialise();
	}

	void Resurrect(ViewGroup cardTable)
	{
		ViewGroup parent = (ViewGroup)getParent();
		
		// Android's addView throws IllegalStateException for a view that already has a parent, so
		// the view is removed from its old parent before it is added to cardTable.
		if (parent!=null)
		{
			parent.removeView(this); 	// FIXME: needed?
			cardTable.addView(this);	// FIXME: needed?
		}
		else
			BridgeU12Activity.mCardTable.addView(this);  // FIXME: needed? 
		
		Initialise();
		return;
	}

	public void SetPauseOnTouch (View.OnTouchListener listner)
	{
		setOnTouchListener(listner);
	}

	/////////////////////////////////////////////////////////////////////////////////
	// Class members

	TextView txtPause;
}
