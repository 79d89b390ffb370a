/*
 * A Bluetooth connection wizard panel, inflated from the bt_wizard layout into a parent view
 * group, that walks the user through starting or joining a two-device game. Outside code installs
 * the start-button listeners and then reports progress. It calls SetServerMode or SetClientMode,
 * then BtEnabled, BtDiscoverable and BtConnected, which each add mPrgIncrement to the progress bar
 * and reveal a check item. The close and play-as-opposition buttons write the automation array,
 * send messages through BtMsg and start a new game on BridgeU12Activity. CloseBt and Initialise
 * return the panel to its unconnected state.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class BtWizard extends LinearLayout
{
	String TAG = "BtWizard****";

	LinearLayout container; 

	/**
	 * These two buttons, linNewInstructions and btPlayingAsOppo are static, so a second BtWizard
	 * instance would overwrite the references the first one set.
	 */
	static Button btnStartServer;
	static Button btnStartClient;

    static LinearLayout linNewInstructions;
    /**
     * Set true only by the play-as-opposition button and reset to false by the close button.
     */
    static Boolean btPlayingAsOppo = false;


	/**
	 * True between SetServerMode and the next CloseBt or Initialise; it picks the button labels in
	 * BtConnected and whether the close button writes the default automation values.
	 */
	boolean mServerMode = false;
	private boolean mClientMode = false;
	private boolean newlyConnected = false;


	public BtWizard(Context context)
	{
		super(context);
	}


	/**
	 * Every view must be looked up before Initialise runs on the last line, because Initialise
	 * dereferences almost all of them without null checks.
	 */
	public BtWizard(Context context, ViewGroup prnt )
	{
		super(context);
		 Log.i(TAG,"BtWizard constructor");
		 // Inflating with this as root attaches the layout's children directly to the wizard, so
		 // the findViewById calls below search the inflated tree.
		 LayoutInflater.from(context).inflate(R.layout.bt_wizard,this);
         prnt.addView(this);
         this.bringToFront();
        

         container = (LinearLayout) findViewById(R.id.btWizContainer);
         
         btnStartServer = (Button) findViewById(R.id.btnStartServer);
         btnStartClient = (Button) findViewById(R.id.btnStartClient);
         btnStopBt = (Button) findViewById(R.id.btnStopBt);
         btnStopBt.setOnClickListener(
        		 new View.OnClickListener()
        		 {
					@Override
					public void onClick(View v)
					{
					   // CloseBt resets the panel, but Initialise never shows txtIntro, which
					   // SetClientMode hides, so it is restored here.
					   CloseBt();
					   txtIntro.setVisibility(VISIBLE);	 
					}
        		
        		 });

         prgBar = (ProgressBar)findViewById(R.id.prgBtConnection);
         txtIntro = (TextView) findViewById(R.id.txtIntro);
         txtIntro.setVisibility(VISIBLE);
         ctxtBtEnabled  = (CheckedTextView) findViewById(R.id.ctxtBtEnabled);
         ctxtMadeDiscoverable = (CheckedTextView) findViewById(R.id.ctxtMadeDiscoverable);
         ctxtServerSelected = (CheckedTextView) findViewById(R.id.ctxtServerSelected);
         
       
         scrollExplain = (ScrollView) findViewById(R.id.scrollExplain);
         scrollExplain.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
         txtExplain = (TextView)findViewById(R.id.txtExplain);
         linNewInstructions = (LinearLayout) findViewById(R.id.linInstructions);
         linNewInstructions.setVisibility(GONE);
         
         txtConnectedTo = (TextView)findViewById(R.id.txtConnectedTo); 
         edtConnectedTo = (TextView)findViewById(R.id.edtConnectedTo); 
         
         linMainHands = (LinearLayout) findViewById(R.id.linMainHands);
         radGroup = (RadioGroup)findViewById(R.id.radGroup);
         radMainNorth = (RadioButton) findViewById(R.id.radMainNorth);
  
         radMainWest = (RadioButton) findViewById(R.id.radMainWest); 
         radMainEast = (RadioButton) findViewById(R.id.radMainEast); 
         
         linExtraHands = (LinearLayout) findViewById(R.id.linExtraHands);
         chkMainWest = (CheckBox) findViewById(R.id.chkMainWest);
         chkMainEast = (CheckBox) findViewById(R.id.chkMainEast);
         
         btnClose = (Button) findViewById(R.id.btnBtWizClose);
         
         // The close button does two jobs, told apart by its label: before a connection it reads
         // "Abandon attempt to connect" (set in Initialise) and abandons; after BtConnected it
         // starts the game.
         if (btnClose != null){
        	 btnClose.setOnClickListener(
        		 new View.OnClickListener()
        		 {
					@Override
					public void onClick(View v)
					{
					    btPlayingAsOppo = false;
						// In server mode, indices 0 to 3 get 3, 3, 0, 3, the same values the
						// North, East, South and West preference keys default to below.
						if (mServerMode) {
							// make sure that automation is default 
							C.Prefs.automation[1] = 3;
							C.Prefs.automation[0] = 3;
							C.Prefs.automation[2] = 0;
							C.Prefs.automation[3] = 3;
							BtMsg.SaveBiddingAutomation();
						}
						if (C.Playing()) {
							BtMsg.SendRestartPlayMessage();
	            	    	BridgeU12Activity.RestartGamePlayNetwork();
	            	    	}
						BridgeU12Activity.ReSizeMainView();
						 
						container.setVisibility(GONE);
						
						// The label is used as the connection state, so changing the text in
						// Initialise or BtConnected to drop the word "Abandon" would alter this
						// branch.
						if (btnClose.getText().toString().contains("Abandon"))
							CloseBt();
						else {
							BridgeU12Activity.mConnected = true; 
							Log.e(TAG, "SendHandsPlayed at btnClose click");
							BtMsg.SendHandsPlayed();
							BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
						}
						
					}
        		
        		 });
        	 }
         
        btnPlayAsOppos = (Button) findViewById(R.id.btnBtWizPlayOppos);
        btnPlayAsOppos.setBackgroundColor(Color.GRAY);
        if (btnPlayAsOppos != null){
        	 btnPlayAsOppos.setOnClickListener(
        		 new View.OnClickListener()
        		 {
					@Override
					public void onClick(View v)
					{
						// Unlike the close button, this path always sends the hands and starts a
						// new game, even while the label still says Abandon; only mConnected
						// depends on the label.
						btPlayingAsOppo = true;
						
						if (!C.Prefs.btHands){ 
						  Log.e(TAG,"PlayAsOppos");
						  // With btHands false the fixed values give index 0 a 1 and index 1 a 0,
						  // where the close button gives both a 3.
						  C.Prefs.automation[1] = 0;
						  C.Prefs.automation[0] = 1;
						  C.Prefs.automation[2] = 3;
						  C.Prefs.automation[3] = 3;
						  BtMsg.SaveBiddingAutomation();
						}
						else {
							// get bridge preferences and change to local hands
						      
					           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
							      BridgeU12Activity.mBrij);
						
					           // Preferences are stored as strings, so each is parsed with
					           // Integer.valueOf. A missing key falls back to the default shown,
					           // but a non-numeric value throws NumberFormatException.
					           C.Prefs.automation[0] = Integer.valueOf( prefs.getString(
							      "NorthKey","3"));
					  
					           C.Prefs.automation[1] = Integer.valueOf( prefs.getString(
							      "EastKey","3"));
					  
					           C.Prefs.automation[2] = Integer.valueOf( prefs.getString(
							      "SouthKey","0"));
					  
					           C.Prefs.automation[3] = Integer.valueOf( prefs.getString(
							      "WestKey","3"));
					      
						 }	
						if (C.Playing())	{
							  BtMsg.SendRestartPlayMessage();
	            	    	  BridgeU12Activity.RestartGamePlayNetwork();
	            	    	}
						BridgeU12Activity.ReSizeMainView();
						container.setVisibility(GONE);
						if (!btnClose.getText().toString().contains("Abandon"))
							BridgeU12Activity.mConnected = true; 
						Log.e(TAG, "SendHandsPlayed from PlayAsOppos");
						BtMsg.SendHandsPlayed();
						BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
					}
        		
        		 });
        	 }
         
         
        radGroup.setOnCheckedChangeListener(radioGroupChanged);
       
        chkMainWest.setOnCheckedChangeListener(chkViewChanged);
        chkMainEast.setOnCheckedChangeListener(chkViewChanged);
        
        
        Initialise();
	}


	/**
	 * Clears both modes, switches the Bluetooth adapter off when one exists, lets
	 * BridgeU12Activity close its connection, and then rebuilds the unconnected UI.
	 */
	void CloseBt()
	{
		  mServerMode = false;
		  mClientMode = false;
		 
		  
		  if (BridgeU12Activity.mBluetoothAdapter != null)
			      BridgeU12Activity.mBluetoothAdapter.disable();
		  
		  BridgeU12Activity.CloseDownBt();
		  

		  // Initialise makes this view visible but does not touch container, so after an abandon
		  // from the close button the container stays hidden until ReShow.
		  this.Initialise();   // start again
		        
	} // CloseBT
	
	 /**
	  * Restores the inner container that the close and play-as-opposition buttons hide, and raises
	  * both it and the wizard above sibling views.
	  */
	 void ReShow()
	  {
		 Log.i(TAG,"Reshow() in BtWizard");
		  this.bringToFront();
		  container.setVisibility(VISIBLE);
		  container.bringToFront();
	  }

	/**
	 * The amount each progress step adds. Initialise does not reset it, so it keeps the last
	 * mode's value until SetServerMode or SetClientMode runs again.
	 */
	int mPrgIncrement = 30;
	 /**
	  * Shows the already-connected state: a full bar, the peer name and no step checks, then
	  * brings the panel back through ReShow.
	  */
	 void ChangeHands()
	 {
	  	  // set progress bar and show instructions already seen
		  prgBar.setProgress(100);
		  txtExplain.setVisibility(VISIBLE);
		
		  ctxtBtEnabled.setVisibility(GONE);
		  ctxtMadeDiscoverable.setVisibility(GONE);
		  
		  ctxtServerSelected.setVisibility(GONE); // server or client
		  txtConnectedTo.setVisibility(VISIBLE);
		  edtConnectedTo.setVisibility(VISIBLE);
		  
		  ReShow();
	 }
	 Button btnStopBt;
	    TextView txtIntro;
	    CheckedTextView ctxtBtEnabled;
	    CheckedTextView ctxtMadeDiscoverable;
	    CheckedTextView ctxtServerSelected;
	    ScrollView scrollExplain;
	    TextView txtExplain;
	    TextView txtConnectedTo;
	    TextView edtConnectedTo;
	    LinearLayout linMainHands;
	    RadioGroup radGroup;
	    RadioButton radMainNorth;
	    RadioButton radMainWest;
	    RadioButton radMainEast;
	    LinearLayout linExtraHands;
	    CheckBox chkMainWest;
	    CheckBox chkMainEast;
	    Button btnClose;
	    Button btnPlayAsOppos;
	    ProgressBar prgBar;


	 /**
	  * Resets the panel to its first screen: both start buttons visible with their original text,
	  * progress 0, explanation cleared, and step and hand views hidden.
	  */
	 void Initialise()
	 {

		  // AbsoluteLayout parameters fill the parent at position 0,0, so the parent passed to the
		  // constructor has to accept AbsoluteLayout.LayoutParams.
		  this.setLayoutParams(new AbsoluteLayout.LayoutParams(
					   LayoutParams.MATCH_PARENT, 
					      LayoutParams.MATCH_PARENT,0,0));
		  
		  mServerMode = false;
		  btnStartServer.setText(R.string.start_bt_game);
		  btnStartServer.setVisibility(VISIBLE);
		  
		  mClientMode = false;
		  btnStartClient.setText(R.string.join_bt_game);
		  btnStartClient.setVisibility(VISIBLE);
		  
		  // This exact text is what the close and play-as-opposition listeners test for "Abandon".
		  btnClose.setText("Abandon attempt to connect");
		  btnClose.setBackgroundColor(Color.GRAY);
		  
		  prgBar.setProgress(0);
		 
		  txtExplain.setText("");
		  txtExplain.setVisibility(VISIBLE);
		  
		  linMainHands.setVisibility(GONE);
		  linExtraHands.setVisibility(GONE);
		  
		  ctxtBtEnabled.setVisibility(GONE);
		  ctxtMadeDiscoverable.setVisibility(GONE);
		  
		  ctxtServerSelected.setVisibility(GONE);
		  linNewInstructions.setVisibility(GONE);
		  
		  txtConnectedTo.setVisibility(GONE);
		  edtConnectedTo.setVisibility(GONE);
		  
		  this.bringToFront();
		  this.setVisibility(View.VISIBLE);
		  
		  // Fades the panel in from 10% to full opacity over 500 ms each time it is reset.
		  AlphaAnimation ani = new AlphaAnimation(0.1f, 1.0f);
		  ani.setDuration(500);
		  this.startAnimation(ani);
	 } // Initialise
	 
	 
	 
	  RadioGroup.OnCheckedChangeListener radioGroupChanged = 
			   new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int id)
				{
					   Log.d(TAG,"onCheckedChanged");
				}

			};
			
		CompoundButton.OnCheckedChangeListener chkViewChanged = 
			 new CompoundButton.OnCheckedChangeListener()
			 
	        {
	        	@Override
	        	public void onCheckedChanged(CompoundButton buttonView, boolean  isChecked)
	        	{
	    			Context context = BriJ.context();
	    			int duration = Toast.LENGTH_LONG;

	    			Toast.makeText(context, "not implemented this release", duration).show();
	        	}
	        };
	        
	        /**
	         * The wizard only shows these buttons; the action that starts hosting or joining comes
	         * from the caller.
	         */
	        void SetStartServerOnClick(View.OnClickListener listner)
	        {
	        	btnStartServer.setOnClickListener(listner);
	        }
	        
	        void SetStartClientOnClick(View.OnClickListener listner)
	        {
	        	btnStartClient.setOnClickListener(listner);
	        }
	        
	        /**
	         * Hides the other role's button and sets the step size to 50, so two steps take the
	         * bar from 0 to 100.
	         */
	        void SetServerMode()
	        {
	        	mServerMode = true;
	        	btnStartClient.setVisibility(GONE);
	        	ctxtServerSelected.setText(R.string.ctxtServerSelected);
	        	ctxtServerSelected.setVisibility(VISIBLE);
	        	mPrgIncrement = 50;
	        }
	        
	        /**
	         * Sets the step size to 30, so three steps reach 90. It also hides play-as-opposition,
	         * which BtConnected keeps hidden for clients.
	         */
	        void SetClientMode()
	        {
	        	mClientMode = true;
	        	
	        	btnStartServer.setVisibility(GONE);
	        	txtIntro.setVisibility(GONE);
	        	ctxtServerSelected.setText("BriJ Client selected");
            	ctxtServerSelected.setVisibility(VISIBLE);   	
        	   mPrgIncrement = 30;
        	   btnPlayAsOppos.setVisibility(GONE);
           }
	        
	        /**
	         * Adds to the current value rather than setting a fixed one, so the bar depends on how
	         * many steps have been reported since the last reset.
	         */
	        void BtEnabled()
	        {
	        	prgBar.setProgress(prgBar.getProgress() + mPrgIncrement);
	        	ctxtBtEnabled.setVisibility(VISIBLE);
	        }
	        
	        void BtDiscoverable()
	        {
	        	prgBar.setProgress(prgBar.getProgress() + mPrgIncrement ); 
	        		
	        	ctxtMadeDiscoverable.setVisibility(VISIBLE);
	        }
	        
	        /**
	         * Relabels the close button so it no longer contains "Abandon", which makes its next
	         * click start the game instead of closing Bluetooth.
	         */
	        void BtConnected(String name)
	        {
	          prgBar.setProgress(prgBar.getProgress() + mPrgIncrement);
	          
	          linNewInstructions.setVisibility(GONE);
	          txtConnectedTo.setVisibility(VISIBLE);
        	  edtConnectedTo.setVisibility(VISIBLE);
        	  edtConnectedTo.setText(name);
        
        	 if (mServerMode) btnClose.setText("Bid with partner");
        	 else btnClose.setText("Touch to start bidding");
        	 btnClose.setBackgroundResource(R.drawable.btn_default_normal_green);
        	 btnPlayAsOppos.setText("Bid as opposition");
        	 btnPlayAsOppos.setBackgroundResource(R.drawable.btn_default_normal_green);
              if (mServerMode) btnPlayAsOppos.setVisibility(VISIBLE);
              else btnPlayAsOppos.setVisibility(GONE);
	          btnStartServer.setText(R.string.connected);
	          btnStartClient.setText(R.string.connected);
	           newlyConnected = true;
	        }
	        
	        void StoreProgressExplanation(String explain)
	        {
 		       // Portrait gives the explanation area a quarter of C.mTableHeight and landscape a
 		       // fifth; with a height of 800 that is 200 or 160.
 		       if (C.isPortrait)
 		    	   {
 		    	   scrollExplain.setLayoutParams( 
 		    			   new LinearLayout.LayoutParams(
 		    					 	LayoutParams.MATCH_PARENT, 
 		    						 C.mTableHeight/4));
 		    	   }
 		       else { 
 		    	        scrollExplain.setLayoutParams( new LinearLayout.LayoutParams(
 					    	LayoutParams.MATCH_PARENT, 
 						    	 C.mTableHeight/5));
 		    	   }
	            	  // Appends rather than replaces, so the explanation accumulates one line per
	            	  // call until Initialise clears it.
	            	  txtExplain.setText(txtExplain.getText() + explain + "\n" );
	            	  // Scrolls 1000 pixels down to bring recent lines into view; ScrollView
	            	  // limits the offset to its content height.
	            	  scrollExplain.scrollTo(0, 1000);

	        }
} //BtWizard
