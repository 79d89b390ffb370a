/*
 * Shows a splash Activity at launch. One second later it either reveals styled release notes or
 * goes straight to BridgeU12Activity. ShowChangesAgain decides which, using a per-version launch
 * counter in shared preferences. The static FormatReleaseNote builds the text from the static
 * string arrays into three static TextViews, which onCreate must assign first. A configuration
 * change swaps the stored device dimensions and rebuilds the text for the new line limits.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreen extends Activity {
	Handler handler;
	Runnable RemoveSplash;
	ImageView image;
	SplashScreen splashScreen;
	Button btnOK;
	/**
	 * These views are static so the static FormatReleaseNote can reach them. They stay null until
	 * onCreate assigns them.
	 */
	static TextView mProAdText;
	static TextView mTitleText;
	static TextView mTouchText;
	/**
	 * latest1 through latest5 are each rendered by their own loop, with their own colour. Only
	 * latest1 is drawn without a bullet.
	 */
	static String latest1[] = {
		"By popular request, this screen appears only 3 times"        
	    }; 
	static String latest2[] = {
		"** Improvements in bidding and play**",
		"New selectable Convention Card option whereby 1NT doubled is ALWAYS treated as for penalties, even by a very weak partner (PRO only)",
		"No longer shows hints for robot or Bluetooth partner bids and plays. You can still touch other player's cards to see the hints",
		"Weakness take-out response to strong or weak 1NT opener now introduced for beginner options",
		"2NT follow up after Stayman or Transfer response to 1NT now infers the correct number of points for strong 1NT",
		"Small changes to encourage bidding with shapely hands after a suit fit is found",
		"Aggression level reset to 0 (low) for beginner convention options (PRO only)",
    }; 
	static String latest3[] = {
		"** Look and feel **",
		"Font size adjustments suited to Kindle Fire",
		"Improved layout for large tablets, including a wider control panel to show hints and club results in landscape mode",
		"Colours used to indicate vulnerability in the cardinal directions now clearer by being brighter",
		"Make suit images smaller, to fit better in some hint and aim tab displays",
    }; 
	static String latest4[] = {
		"** Play logic **",
		"Playing the trump suit in 2nd seat, consider covering an honour rather than playing low",
		"More improvements when playing 2nd or 3rd before dummy, particularly when forcing Dummy to play a high card",
		"Permit lead of opponent's suit when a touching honours run sequence is more than 3 cards with at least a Queen",
		"Don\u2019t use QK (previously JQK) to force dummy to play a high card",
		"When seeking a card to force dummy to play high, find the smallest to beat my partner's card (if partner is currently winning the round)",
    }; 
	static String latest5[] = { ",",
		"4.13.2 fixes include stability improvements", 
		"",
		" ** Other recent fixes **",
		"Lead 4th or 3rd down from a 10 if nothing better (previously needed a Jack or higher)", 
		"If playing 3rd, and 4th seat is void in this suit, play a minimum winner",
		"Establish correct (rotated) vulnerability at start of a new game to avoid discrepancies sometimes shown in the Score table",
		"Open 1 heart when the hand has 4 hearts and 4 spades (and no 5-card suit). Doesn\u2019t apply to 5-card major convention",
		"Prevent negative hcpMin, e.g. when adjusting for possible exaggerated bids based on aggression level", 
		"Correctly infer at least 4 cards in the new suit when opener rebids a new suit (previously missed in rare cases)",
		"Protect Truscott from a NT response to the 2NT bid - previously caused a crash",
		"Bid 3NT as second bid response to partner\u2019s non-pass if we have 19-20 points (previously the 3NT bid could be missed)",
		"Fix a problem with avoiding giving Declarer a ruff and discard",
    }; 
	/**
	 * Rendered in white under the "Past changes:-" heading.
	 */
	static String relChanges[] = { "** Previous release summary of changes **",
		"Pro version only: New option to specify that a 4 club bid always means Gerber",
		"When saving a deal file, you can now enter a description of the deal and choose a storage folder for it beneath brijgames",
		"Many improvements to bidding and playing strategy",
		"Fixes and stability improvements, including circumvention for Kindle Bluetooth issues",
		"",
		"Information from earlier releases has been archived",
    }; 
	/**
	 * Goes into the separate mProAdText view rather than the release-notes text.
	 */
	static String proOnly[] = {
		"Choose your bidding style from beginner to advanced. Choose from Acol (3 variants), Benji Acol (2 variants) and SAYC (3 variants)",
		"Include or exclude conventions such as 5-card Majors, Roman Keycard Blackwood, normal Blackwood, Gerber Quantitative 4NT, Puppet Stayman, ELH and ASPTRO 2-suited overcalls",
		"View your tailored Convention Card",
		"Change point ranges for opening bids including weak and strong 2-level bids",
		"Ask BriJ to deal hands to illustrate a particular convention such as Puppet Stayman",
		"No ads\n\n\n\n", 
    }; 
	/**
	 * Static, so a value found on an earlier launch survives a failed lookup. While null, the
	 * title has no version and ShowChangesAgain always returns true.
	 */
	static PackageInfo pinfo = null;
	Activity mActivity;
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		// Treats every configuration change as a rotation: it swaps the stored width and height,
		// then lets C recompute its screen flags before FormatReleaseNote reapplies the line
		// limits.
		int temp = C.mDeviceWidth;
		C.mDeviceWidth = C.mDeviceHeight;
		C.mDeviceHeight = temp;
		C.SetScreenConfiguration();
		FormatReleaseNote();
		super.onConfigurationChanged( newConfig );
	}	

	static void FormatReleaseNote() {
		// Each size multiplies before it divides, so integer truncation happens only once. For
		// example, a 16 px heading size gives 7*16/4 = 28 px, and a 12 px detail size gives
		// nextLine 5*12/4 = 15 px.
		int typeSize = BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_heading_font_size);
		int headingSize = 7 * typeSize/4;
		int nextLine  = 5 * BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size)/4;
		int normalSize  = BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size);
	    int alternateSize = 4 * BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size)/3;
	    StyleableSpannableStringBuilder final_message = new StyleableSpannableStringBuilder();
	    // The title is "BriJ " followed by PRO or FREE, plus " Version " and versionName when
	    // pinfo is known, drawn large and green.
	    StyleableSpannableStringBuilder  message = new StyleableSpannableStringBuilder()
		.appendBold("BriJ ")
		.appendBold((C.IsPRO() ? "PRO" : "FREE") + ((pinfo != null) ? (" Version " + pinfo.versionName) : "") );
	    message.setSpan(new AbsoluteSizeSpan(headingSize,false),0,message.length(), 0);
	    message.setSpan(new ForegroundColorSpan(Color.GREEN), 0, message.length(), 0);
	    final_message.append(message);
	    mTitleText.setText(final_message);
	    // final_message is emptied after the title is set so it can be reused for the body text.
	    final_message.clear();
	    final_message.clearSpans();

	    // Header Changes in this release:-
	    StyleableSpannableStringBuilder  headMessage = new StyleableSpannableStringBuilder();
	    headMessage.setSpan(new AbsoluteSizeSpan(alternateSize,false),0,headMessage.length(), 0);
	    headMessage.setSpan(new StyleSpan(Typeface.ITALIC),0,headMessage.length(), 0);
	    headMessage.setSpan(new ForegroundColorSpan(Color.WHITE),0,headMessage.length(), 0);
	    final_message.append(headMessage);

	    headMessage = new StyleableSpannableStringBuilder().append("Changes in this release:-"+"\n");
	    headMessage.setSpan(new AbsoluteSizeSpan(alternateSize,false),0,headMessage.length(), 0);
	    // The colour span starts at index 1, so the first character keeps the default colour.
	    headMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")),1,headMessage.length(), 0);
	    final_message.append(headMessage);

		for (String oneChange: latest1) {

			// Each entry gets its own newline and spans covering the whole line, so the styles of
			// adjacent entries never overlap.
			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.GREEN), 0, message.length(), 0);
			final_message.append(message);
		}
		for (String oneChange: latest2) {

			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, message.length(), 0);
			// The 20 is the gap in pixels between the bullet and the text.
			message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
			final_message.append(message);
		}
		// Header Look and feel:-
	    headMessage = new StyleableSpannableStringBuilder();
	    headMessage.setSpan(new AbsoluteSizeSpan(alternateSize,false),0,headMessage.length(), 0);
	    headMessage.setSpan(new ForegroundColorSpan(Color.rgb(0x0,0xBF,0xFF)),0,headMessage.length(), 0);
	    final_message.append(headMessage);
		for (String oneChange: latest3) {

			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")), 0, message.length(), 0);
			message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
			final_message.append(message);
		}
		for (String oneChange: latest4) {

			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.GREEN), 0, message.length(), 0);
			message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
			final_message.append(message);
		}

		for (String oneChange: latest5) {

			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			// This group uses normalSize, which is smaller than the nextLine (5/4 of the same
			// dimension) used by the other groups.
			message.setSpan(new AbsoluteSizeSpan(normalSize,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.rgb(200, 200, 511)), 0, message.length(), 0);
			message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
			final_message.append(message);
		}
	    
	    headMessage = new StyleableSpannableStringBuilder().append("Past changes:-"+"\n");
	    headMessage.setSpan(new AbsoluteSizeSpan(alternateSize,false),0,headMessage.length(), 0);
	    headMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")),1,headMessage.length(), 0);
	    final_message.append(headMessage);
		for (String oneChange: relChanges) {

			message = new StyleableSpannableStringBuilder().append(oneChange+"\n");
			message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
			message.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), 0);
			message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
			final_message.append(message);
		}

		int screenHeight = BriJ.context().getResources().getDisplayMetrics().heightPixels; 
		// The notes are capped at half the screen height, while the PRO panel is given at least
		// half.
		mTouchText.setMaxHeight(screenHeight/2);
		mProAdText.setMinHeight(screenHeight/2);
		boolean tablet = C.isTablet;
		// Six lines is the default, and it also applies to landscape phones. Portrait or tablet
		// raises the limit: a landscape tablet gets 14 lines, a portrait phone gets 12.
		mTouchText.setMinLines(6);
		mProAdText.setMinLines(6);
		mTouchText.setMaxLines(6);
		mProAdText.setMaxLines(6);
		if (C.isPortrait || tablet) {
			mTouchText.setMaxLines(tablet ? 14 :12);
			mProAdText.setMaxLines(tablet ? 14 :12);
		} else if (C.isLandscape && !tablet) {
			mTouchText.setMaxLines(6);
			mProAdText.setMaxLines(6);
		} else {
			mTouchText.setMaxLines(6);
			mProAdText.setMaxLines(6);
		}
		// This replaces the "Release …" text that onCreate placed here. The text scrolls through
		// the ScrollingMovementMethod set in onCreate.
		mTouchText.setText(final_message);
		{
			// Built and shown whether the app is PRO or FREE.
			StyleableSpannableStringBuilder proOnlyMessage = new StyleableSpannableStringBuilder();
			
			headMessage = new StyleableSpannableStringBuilder().appendBold("PRO only features include"+"\n");
		    headMessage.setSpan(new AbsoluteSizeSpan(alternateSize,false),0,headMessage.length(), 0);
			headMessage.setSpan(new StyleSpan(Typeface.ITALIC),0,headMessage.length(), 0);
			headMessage.setSpan(new ForegroundColorSpan(Color.YELLOW),0,headMessage.length(), 0);
			proOnlyMessage.append(headMessage);

			for (String onePro: proOnly) {

				message = new StyleableSpannableStringBuilder().append(onePro+"\n");
				message.setSpan(new AbsoluteSizeSpan(nextLine,false),0,message.length(), 0);
				message.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, message.length(), 0);
				message.setSpan(new BulletSpan(20), 0, message.length(), 0 );
				proOnlyMessage.append(message);
			}
			mProAdText.setText(proOnlyMessage);
		}
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for C.setActivityAnimation inside the anonymous listener and Runnable, where this
        // would refer to the inner object.
        mActivity = this;
        {
        setContentView(R.layout.splash);
        
        if (C.IsPRO()) { 
    		ImageView iv = (ImageView) findViewById(R.id.imgsplash);
    		// An OutOfMemoryError while decoding the PRO image is logged and swallowed, so the
    		// layout's own image stays and startup continues.
    		try {
		        iv.setImageResource(R.drawable.splashpro_v_small);
				
			} catch (java.lang.OutOfMemoryError e) {
				Log.e("zzzz", "out of memory captured");
			}    		
        }        
	    try {
			// On NameNotFoundException, pinfo keeps whatever it held before.
			pinfo = BriJ.context().getPackageManager().getPackageInfo(BriJ.context().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SPLASH", "NameNotFound " + e.toString());
			e.printStackTrace();
		}    	
        // Every text view and the button start hidden. Only mTouchText is shown at once, carrying
        // the "Release" line until the notes replace it.
        mTitleText = (TextView) findViewById(R.id.txtTitle);
        mTitleText.setVisibility(View.INVISIBLE);
        mTouchText = (TextView) findViewById(R.id.txtVersion);
        mTouchText.setVisibility(View.INVISIBLE);
        mTouchText.setMovementMethod(new ScrollingMovementMethod());
        mProAdText = (TextView) findViewById(R.id.txtProAd);
        mProAdText.setVisibility(View.INVISIBLE);
        mProAdText.setMovementMethod(new ScrollingMovementMethod());
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setVisibility(View.INVISIBLE);
        // Starts the main activity, finishes this one, then applies the zoom transition. The
        // button is hidden until the notes are shown, so it can only be pressed on that path.
        btnOK.setOnClickListener(new Button.OnClickListener() { 
		    public void onClick(View v) { 
		        btnOK.setBackgroundColor(Color.DKGRAY);
		        
				Intent splashIntent = new Intent();
		    	splashIntent.setClass(splashScreen, BridgeU12Activity.class);
		    	startActivity(splashIntent);
		    	finish();
		    	C.setActivityAnimation(mActivity, R.anim.zoom_enter,R.anim.zoom_exit);

		    } 
		  }); 
        mTouchText.setVisibility(View.VISIBLE);
        if (pinfo != null) {
        	mTouchText.setText("Release " + pinfo.versionName);
        }
        mTouchText.setTextColor(Color.rgb(0x0, 0xBF, 0xFF));
        image = (ImageView) findViewById(R.id.imgsplash);
			// Assigned before either Runnable or the button can run, because both use it as the
			// Intent context.
			splashScreen = this;
			// ShowChangesAgain also increments the stored counter, so each extra call would count
			// as another launch.
			boolean reShowSplashChanges = ShowChangesAgain();
    	if (reShowSplashChanges) {
      	handler = new Handler();
    		RemoveSplash = new Runnable() {
	  		public void run() {
	  			// Dims the splash image with a black filter of alpha 180 behind the text that is
	  			// being revealed.
	  			image.setColorFilter(Color.argb(180, 000, 000, 000), PorterDuff.Mode.DARKEN);
	        mTitleText.setVisibility(View.VISIBLE);
	        mTouchText.setVisibility(View.VISIBLE);
	        mProAdText.setVisibility(View.VISIBLE);
	        btnOK.setVisibility(View.VISIBLE);
	        FormatReleaseNote();
		    }
		    };
			// Both paths wait 1000 ms on the main-thread Handler before acting.
			handler.postDelayed(RemoveSplash, 1000);
    	} else {
      	handler = new Handler();
    		RemoveSplash = new Runnable() {
	  		public void run() {
			    // Skips the notes entirely and moves on as the OK button would.
			    Intent splashIntent = new Intent();
			    	splashIntent.setClass(splashScreen, BridgeU12Activity.class);
			    	startActivity(splashIntent);
			    	finish();
			    	C.setActivityAnimation(mActivity, R.anim.zoom_enter,R.anim.zoom_exit);
		    }
		    };
			handler.postDelayed(RemoveSplash, 1000);    	
    	}
        }
    }
    boolean ShowChangesAgain() {
    	boolean reShowReleaseChanges = true;
    	if (pinfo != null) {
	    	// The key includes versionName, so each release name has its own launch counter.
	    	String lastReleaseRun = "intTimes"+pinfo.versionName+"Run";
	    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
	    	// A key that is absent reads as 0, which makes the first launch of a version count 0.
	    	int timesThisReleaseRun = sharedPref.getInt(lastReleaseRun, 0);
	    	SharedPreferences.Editor edit = sharedPref.edit();
	    	// For this build, the put-away dialog flag and a delay of 1000 are written to the
	    	// preferences and C.Prefs on the release's first launch; the user's later choice stands.
	    	if (pinfo.versionCode == 4000 && timesThisReleaseRun == 0) {
	    		edit.putBoolean("PutAwayDlgReqd", true);
	    		edit.putString("lstPutAwayTime", "1000");
	    		C.Prefs.putAwayDelay = 1000;
	    	}
	    	// The incremented count is saved before the test. Launches that read 0, 1 and 2 show
	    	// the notes; the fourth reads 3, writes 4 and skips them.
	    	edit.putInt(lastReleaseRun, timesThisReleaseRun+1);
	    	// commit writes synchronously, so the count is on disk before the decision is
	    	// returned.
	    	edit.commit();
	    	if (timesThisReleaseRun >= 3) {
	    		// don't show latest changes of current release
	    		reShowReleaseChanges = false;
	    	}
    	}
    	return (reShowReleaseChanges);
    }
}
