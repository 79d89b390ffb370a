/*
 * Implements the side panel of the bridge table as a four-tab host: help, hint, aim (targets and
 * deal-file results) and a menu of control buttons. Most state is static, so static helpers called
 * from other classes render into text views that only the tab content factories create. The
 * constructor selects each tab in turn so that every factory runs once. Hint text, deal-file
 * headings, makeable-contract tables and suit symbols are built as styled spannable text. A
 * background task works out makeable tricks for every declarer and strain and republishes the aim
 * text after each result. Each control button exists twice, once in a landscape column and once in
 * a portrait grid, and both copies share one view id.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TabHost whose content views are created lazily by TabContentFactory instances; the constructor
 * takes the panel height in pixels, which later sizes the portrait button rows.
 */
@SuppressLint("ViewConstructor")
public class HintView extends TabHost  {
	
	static String TAG = "HintView............";
	/**
	 * Root of the menu tab, holding both button layouts; assigned only when the control tab's
	 * factory runs.
	 */
	FrameLayout myView;
	 /**
	  * Spec of the help tab; the other tab specs are locals in the constructor.
	  */
	 TabSpec ts0 ;
	/**
	 * Panel height in pixels, replaced by ChangeButtonSizes and Initialise; the control tab
	 * factory uses it to split the portrait grid into two rows.
	 */
	int mHeight;
	/**
	 * Tab strip height, set once in the constructor to (table height + table width) / 20; a 800 by
	 * 480 table gives 1280 / 20 = 64 px.
	 */
	int mTabHeight;
	/**
	 * Set in the constructor to (table height + table width) / 25, so 1280 / 25 = 51 px for an 800
	 * by 480 table; FocusTabIcons uses it for portrait indicator padding.
	 */
	int mTabWidth;
	/**
	 * Set and read only inside ShowHintPanel when the board tab lock is held.
	 */
	boolean delay = true;
	/**
	 * True from the moment BrijMakeables launches the background search until onPostExecute; while
	 * set, the board links refuse to load another deal and IsBusyWithMakeables reports busy.
	 */
	static boolean mMakeablesInProgress=false;
	
	/**
	 * Scroll container and text view of the aim tab; both stay null until the aim tab's factory
	 * runs, which is why SetPbnInfo checks for null before touching them.
	 */
	static ScrollView mAimScrollView ;
	static TextView mTextMakeables ;
	static TextView mTextInfer ;
	/**
	 * Hint tab text view, created by the hint tab's factory; all Explain and Clear methods write
	 * into it.
	 */
	static TextView mTextSuggest ;
	/**
	 * Formatted makeable contracts read from the loaded deal file; null means no deal-file data,
	 * and IntroMakeablesText picks its whole layout from that.
	 */
	static StyleableSpannableStringBuilder mPbnMakeablesText=null;
	/**
	 * Non-null once the user has asked for computed targets; MakeMakeablesLink offers its link
	 * only while this is null, so setting it to an empty builder hides the link.
	 */
	static StyleableSpannableStringBuilder mBrijMakeablesText=null;
	
	static int mHeadingFontSize=0;       // loaded from resources in constructor
	static int mSubheadFontSize=0;       // loaded from resources in constructor
	static int mNormalFontSize=0;        // loaded from resources in constructor
	static int mSmallFontSize=0;         // loaded from resources in constructor
	static int mButtonLscapeFontSize=0;  // loaded from resources in constructor
	static int mButtonPtraitFontSize=0;  // loaded from resources in constructor
	
	/**
	 * Last bid card and played card passed to ExplainBid and ExplainPlay; the hint's play link
	 * acts on these rather than on its own arguments.
	 */
	static BidView mBidCard;
	static CardView mPlayCard;
	
	/**
	 * True after ExplainBid and false after ExplainPlay; it decides what the hint link does and
	 * how DeclarerInferHeading and PrepareInfoSection label seats.
	 */
	static boolean mBidHintingMode=false;
	/**
	 * Set whenever the user acts on the aim tab, so ShowHintPanel leaves that tab on screen
	 * instead of jumping to the hint tab.
	 */
	static boolean mBrdTabLock=false;

	static TypedValue dp = null;
	/**
	 * Mirrors whether auto mode is on; SetAutoState changes it and ChangeButtonSizes repaints the
	 * auto button from it.
	 */
	static boolean autoState = false;

	/**
	 * Static references to the control buttons; btnMenu, btnAuto and btnShowAll must be non-null
	 * before HideActionBar, SetAutoState or SetCardVisibility run, which the control tab factory
	 * ensures.
	 */
	static Button btnMenu;
	static Button btnScores;
	static Button btnNewGame;
	static Button btnRebid;
	static Button btnLoadBrd;
	static Button btnShowAll;
	static Button btnRotate;
	static Button btnAuto;
	static Button btnExit;
	static Button btnTest1;
	static Button btnTest2;
	
	
	// icons to display for the tabs: unfocused/focused, landscape then portrait
	static int[][] tabIcons={
		{R.drawable.sxhelptabunfoc,R.drawable.sxhinttabunfoc,R.drawable.sxbrdtabunfoc,R.drawable.sxmenutabunfoc},
		{R.drawable.sxhelptabfoc,R.drawable.sxhinttabfoc,R.drawable.sxbrdtabfoc,R.drawable.sxmenutabfoc},
		{R.drawable.sxporthelptabunfoc,R.drawable.sxporthinttabunfoc,R.drawable.sxportbrdtabunfoc,R.drawable.sxportmenutabunfoc},
		{R.drawable.sxporthelptabfoc,R.drawable.sxporthinttabfoc,R.drawable.sxportbrdtabfoc,R.drawable.sxportmenutabfoc}
	};
	
	
	
	
	/**
	 * Re-styles every tab indicator after a tab change: the selected one gets black text and the
	 * focused icon, the others white text and the unfocused icon. The icon row is startIndex for
	 * unfocused and startIndex + 1 for focused, and the column is the tab index, so in portrait
	 * with tab 1 selected the icon is tabIcons[3][1].
	 */
	public void FocusTabIcons() {
		View selectedTab = getCurrentTabView();
		int startIndex;
		// Before any tab exists there is no current tab view, and nothing is restyled.
		if  (selectedTab != null) {
			int index = getCurrentTab();
			TabWidget tabWidget = getTabWidget();
			// The cast holds because makeTabIndicator supplies a TextView as every tab's
			// indicator.
			TextView selectedTabInd = (TextView) tabWidget
					.getChildTabViewAt(index);
			selectedTabInd.setTextColor(Color.BLACK);
			// Rows 0 and 1 of tabIcons hold the landscape icons and rows 2 and 3 the portrait
			// ones.
			if (C.isPortrait)
				startIndex = 2;
			else startIndex = 0;

			Log.d(TAG, "redisplay tabs mTabWidth = "
					+ Integer.toString(mTabWidth));

			for (int i = 0; i < tabWidget.getChildCount(); i++) {
				View tab = tabWidget.getChildAt(i);
				TextView tabInd = (TextView) tabWidget.getChildTabViewAt(i);
				if (C.isPortrait) {
					tabInd.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					tabInd.setTextScaleX(1.5f); // scale to increase spread of
												// text
					tabInd.setPadding(0, 0, mTabWidth / 4, 0);
					// Label size is a quarter of the tab height, for example 64 / 4 = 16 px.
					tabInd.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mTabHeight / 4);

				} else {
					tabInd.setTextScaleX(1.0f);
					selectedTabInd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					tabInd.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabHeight/4);
					tabInd.setPadding(0, 0, 0, 0);
				}
				// Only the selected tab gets the focused icon; unselected tabs are handled in the
				// next block.
				if (tab == selectedTab) {
					tabInd.setBackgroundResource(tabIcons[startIndex+1][i]);
				}

				if (!(tab.getClass()
						.isInstance(newTabSpec(getContext().getString(R.string.dummy))))) {
					// Unselected tabs are reset to white text and the unfocused icon, undoing any
					// earlier selection styling.
					if (tab != selectedTab) {
						tabInd.setTextColor(Color.WHITE);
						tabInd.setBackgroundResource(tabIcons[startIndex][i]);
					}
				}
				tabWidget.invalidate();
			}
		}
	}
	
	static int mHintDirection;     //physical direction for hint - note not actual position (e.g  auto mode)
     
	static boolean mRevealedMakeables = false;

	/* Start of code for Pbn files ------------------------------------------------------------------------------------- */

    static StyleableSpannableStringBuilder MakePbnBrdLinks(boolean firstBoard) {
    	// Builds the board navigation line from the last board label read from the deal file. A
    	// null or empty label yields an empty builder, so callers can append the result without
    	// checking. A label starting with "Board" becomes a previous link, a short label and a
    	// next link, so the text Board "7" turns into brd 7 between the two links; any other label
    	// is shown plainly after "Board: ".
    	Log.d(TAG, "makePbnBrdLinks entry");
    	StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();
    	String lastBrd = BridgeU12Activity.pbnLastBoard;
    	if (lastBrd != null && !lastBrd.equals("")) {
    		Log.d(TAG, "makePbnBrdLinks lastBrd="+lastBrd);
        	if (lastBrd.startsWith("Board")) {
        		section.append(MakePbnPrevBrdLink(firstBoard)).append(lastBrd.replace("Board", "brd").replace("\"", "")).append(MakePbnNextBrdLink(firstBoard));
        	} else {
        		section.append("Board: " + lastBrd.replace("*Board", ""));
        	}
    	}
    	return section;
    }

	/**
	 * Builds the "next board" link, or the "load board" link with a leading newline when
	 * firstBoard is true, in heading size; clicking loads a deal unless a guard below refuses.
	 */
	static StyleableSpannableStringBuilder MakePbnNextBrdLink(final boolean firstBoard) {
		String txt = (firstBoard)?"\n" + BriJ.context().getString(R.string.load_board):BriJ.context().getString(R.string.next_board);
		StyleableSpannableStringBuilder nextBoardLink = new StyleableSpannableStringBuilder().appendBold(txt);
		nextBoardLink.setSpan(new AbsoluteSizeSpan(mHeadingFontSize,false), 0,
		nextBoardLink.length(), 0);
		ClickableSpan clickableSpan = new ClickableSpan() {
      		@Override
       		public void onClick(View psdTxt) {
       			Log.d(TAG, "MakePbnNextBrdLink.onClick");
       			// While bidding has started and the seat to bid is automated (automation
       			// non-zero), loading a board is refused with a toast.
       			if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0) {
        			Toast.makeText(BriJ.context(), "Please wait until auto bidding stops", Toast.LENGTH_LONG).show();
       			} else if (mMakeablesInProgress) { 
       				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
       			} else {
       				// firstBoard goes through LoadDealfromPbn to pick a deal file; otherwise the
       				// next board of the current file is loaded.
       				if (firstBoard)
       					BridgeU12Activity.LoadDealfromPbn();
       				else
       					BridgeU12Activity.LoadNextPbnBoard();
       				// Locks the aim tab so that the next ShowHintPanel call does not switch away
       				// from the board the user just loaded.
       				mBrdTabLock=true;
      			}
      		}
      	};
      	// Only the "Load board" text starts with a newline, which stays out of the link.
      	nextBoardLink.setSpan(clickableSpan, firstBoard ? 1 : 0,
         	nextBoardLink.length(), 0);
        return nextBoardLink;
	}
	
	
	/**
	 * Builds the "previous board" link, or the "load board" link when firstBoard is true; the text
	 * always starts with a newline, which the click span skips by starting at offset 1.
	 */
	static StyleableSpannableStringBuilder MakePbnPrevBrdLink(final boolean firstBoard) {
		String txt = "\n";
		if (firstBoard)
			txt += BriJ.context().getString(R.string.load_board);
		else
			txt += "<<Prev";
		StyleableSpannableStringBuilder nextBoardLink = new StyleableSpannableStringBuilder().appendBold(txt);
		nextBoardLink.setSpan(new AbsoluteSizeSpan(mHeadingFontSize,false), 0,
		nextBoardLink.length(), 0);
		ClickableSpan clickableSpan = new ClickableSpan() {
      		@Override
       		public void onClick(View psdTxt) {
           		Log.d(TAG, "MakePbnPrevBrdLink.onClick");
           		if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0) {
            		Toast.makeText(BriJ.context(), "Please wait until auto bidding stops", Toast.LENGTH_LONG).show();
           		} else if (mMakeablesInProgress) { 
           			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
       			} else {
           			// Same guard order and lock handling as the next-board link, but steps back a
           			// board instead.
           			if (firstBoard)
           				BridgeU12Activity.LoadDealfromPbn();
           			else
           				BridgeU12Activity.LoadPrevPbnBoard();
           			mBrdTabLock=true;
          		}
      		}
      	};
      	nextBoardLink.setSpan(clickableSpan, 1,
         	nextBoardLink.length(), 0);
        // Two spaces separate this link from the board label that MakePbnBrdLinks appends next.
        nextBoardLink.append("  ");
        return nextBoardLink;
	}
	
	/**
	 * Builds a clickable "reveal" or "hide" button, labelled for the current mRevealedMakeables
	 * value. A click flips the flag and re-renders the aim text: when hiding, only the heading, a
	 * fresh toggle (built by calling this method again so its label follows the new state) and the
	 * board links remain; when revealing, mBrijMakeablesText is cleared so the computed-targets
	 * link is offered again, and IntroMakeablesText rebuilds the full text.
	 */
	static StyleableSpannableStringBuilder MakeRevealHideLink() {
      	ClickableSpan clickableSpan = new ClickableSpan() {
      		@Override
       		public void onClick(View view) {
           		mRevealedMakeables = !mRevealedMakeables;
            	Log.d(TAG, "MakeRevealHideLink:onClick");
            	StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
               	if (!mRevealedMakeables){
               		builder.append(PbnHeading());
               		builder.append(MakeRevealHideLink());
               		// mPbnMakeablesText null means no deal-file data, which makes the board links
               		// offer "load board" instead of previous and next.
               		builder.append(MakePbnBrdLinks(((mPbnMakeablesText==null)?true:false)));
               		mTextMakeables.setText(builder);
           		} else {
           			mBrijMakeablesText = null;
           			builder.append(IntroMakeablesText());
           			mTextMakeables.setText(builder);
        			mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
        			mTextMakeables.invalidate();
           		}
      		}
      	};
      	StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();
      	// The leading newline is kept out of every span below by starting each span at offset 1.
      	section.appendBold("\n" + ((mRevealedMakeables)?"  hide  ":"  reveal  "));
      	section.setSpan(new BackgroundColorSpan(Color.LTGRAY), 1, section.length(), 0);
		// The button text is a quarter larger than a heading; a 24 px heading gives 24 * 5 / 4 =
		// 30 px.
		section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/4,false), 1,
         	section.length(), 0);
      	section.setSpan(clickableSpan, 1,
       		section.length(), 0);
      	section.setSpan(new ForegroundColorSpan(C.NAVY), 1,
      		section.length(), 0);
      	section.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1,
            section.length(), 0);
      	return section;
   	}

	
	/**
	 * Returns the "targets" heading as a link while no targets have been asked for, otherwise an
	 * empty builder. Clicking closes the hint popup and, unless an automated seat is bidding,
	 * starts the background search through BrijMakeables, stores its empty formatted result so the
	 * link is not offered again, and shows the deal-file makeables, the heading and the board
	 * links.
	 */
	static StyleableSpannableStringBuilder MakeMakeablesLink() {
		StyleableSpannableStringBuilder makeablesLink;
		
		if (mBrijMakeablesText != null) {
			makeablesLink = new StyleableSpannableStringBuilder();
		}
		else {
			makeablesLink = new StyleableSpannableStringBuilder().appendBold(BrijMakeablesHeading());
			ClickableSpan clickableSpan2 = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					BridgeU12Activity.CloseHintPopup();

					if (C.Bidding() && BidCtl.BiddingIsStarted()
							&& C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0)
						Toast.makeText(BriJ.context(), "Please wait until it's your turn", Toast.LENGTH_SHORT).show();
					else {

						mBrijMakeablesText = FormatMakeableContracts(BrijMakeables());

						// RefreshPbnMakeables supplies either the intro text or the deal-file
						// heading plus stored makeables, depending on whether a deal file was
						// read.
						StyleableSpannableStringBuilder builder = RefreshPbnMakeables().append(BrijMakeablesHeading())
								.append(mBrijMakeablesText).append(MakePbnBrdLinks((mPbnMakeablesText==null)?true:false));

						mTextMakeables.setText(builder);
						mTextMakeables.setMovementMethod(LinkMovementMethod
								.getInstance());
						mBrdTabLock=true;
					}} };
			// The span starts at 1 because BrijMakeablesHeading begins with a newline.
			makeablesLink.setSpan(clickableSpan2, 1,
					makeablesLink.length(), 0);
			// The robot's target contract, if any, follows the link on the same line.
			AddBriJTargetAfterLink(makeablesLink);
		}
		return makeablesLink;
	}

	/**
	 * Appends " " plus the target contract in white, at subheading size and with suit symbols,
	 * then a newline; nothing is appended when no target contract is set.
	 */
	static void AddBriJTargetAfterLink(StyleableSpannableStringBuilder build) {
		if (BidCtl.mRoboTargetContract != null) {
			StyleableSpannableStringBuilder BriJTarget=new StyleableSpannableStringBuilder().append(" ").append(BidCtl.mRoboTargetContract);
		    BriJTarget.setSpan(new ForegroundColorSpan(Color.WHITE), 0, BriJTarget.length(), 0);
		    BriJTarget.setSpan(new AbsoluteSizeSpan(mSubheadFontSize, false), 0, BriJTarget.length(), 0);
		    ShowSuitColours(BriJTarget, mSubheadFontSize);
		    build.append(BriJTarget);
		    build.append("\n");
		}
	}
	
	static void AddScoreTable(StyleableSpannableStringBuilder build) {
	}
		
	/**
	 * Builds the targets heading in yellow at heading size, with a newline before and after so it
	 * always starts and ends its own line.
	 */
	static StyleableSpannableStringBuilder BrijMakeablesHeading() {
		StyleableSpannableStringBuilder heading=new StyleableSpannableStringBuilder().appendBold("\n"+BriJ.context().getString(R.string.brij_targets)+"\n");
		heading.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
			heading.length(), 0);
		heading.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0,
			heading.length(), 0);
		return heading;
	}

	/* end of pbn additions */	
	
	public void SetTarget(String target) {
		// The target argument is only logged; the aim text is rebuilt from the current static
		// state.
		Log.i(TAG, "new target: " + target);
		mTextMakeables.setText(IntroMakeablesText());
		// A LinkMovementMethod must be installed after each setText for the ClickableSpans in the
		// text to react to touches.
		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
	}
     

	static ArrayList<String> BrijMakeables() {
		// The flag is raised before the task starts, so board links are blocked even before the
		// first background step runs.
		mMakeablesInProgress = true;
		// The null argument is ignored, because doInBackground reads no parameters.
		new BrijMakeablesAsync().execute((int[][]) null);
		// Returns null at once, because the results arrive through onProgressUpdate. The caller in
		// MakeMakeablesLink therefore stores FormatMakeableContracts(null), an empty but non-null builder, and
		// that stops MakeMakeablesLink offering the link again.
		return null;
	}
	
	 /**
	  * Works out makeable tricks for 4 declarers times 5 strains, 20 results in all. Each result
	  * is added to brijMakeables as "<direction letter>  <suit letter> <tricks>" and published at
	  * once, so the aim text grows row by row on the UI thread. onPostExecute then restores the
	  * game stage that was current when the task was created, ends the busy state, clears
	  * mMakeablesInProgress and calls BidCtl.Rebid.
	  */
	 public static class BrijMakeablesAsync extends AsyncTask<int[], Void, int[]>
	 {
	      /**
	       * Results accumulate in computing order and every progress update re-formats the whole
	       * list.
	       */
	      ArrayList<String> brijMakeables=new ArrayList<String>();
	         
	      ArrayList<String> makeableList=new ArrayList<String>();
	      /**
	       * Captured when the task object is built on the UI thread, before doInBackground
	       * switches the game into playing mode, so that onPostExecute can put the original stage
	       * back.
	       */
	      C.stage              currentGameStage=C.GetGameStage();
	    
	      @Override
	      protected void onCancelled() {
		     super.onCancelled();
	      }
	      @Override
	      protected void onPreExecute() {
		     super.onPreExecute();
	      }
	      @Override
	      protected void onPostExecute(int[] params) {
		     C.SetGameStage(currentGameStage);
		     C.EndBusy();
		     mMakeablesInProgress=false;
		     BidCtl.Rebid();
		     super.onPostExecute(params);
	      }
	      @Override
	      protected void onProgressUpdate(Void... values) {
		     // Each update rebuilds the full aim text: intro, heading, target and every result so
		     // far. By then the caller has set mBrijMakeablesText to an empty builder, so the
		     // MakeMakeablesLink call inside IntroMakeablesText adds no second link.
		     StyleableSpannableStringBuilder builder=new StyleableSpannableStringBuilder().append(IntroMakeablesText());			    
		     builder.append(HintView.BrijMakeablesHeading());
		     AddBriJTargetAfterLink(builder);
		     StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder().append(FormatMakeableContracts(brijMakeables));
			 ShowSuitColours(section, mNormalFontSize);
		     builder.append(section);
		     mTextMakeables.setText(builder);
		     mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
		     // Scrolling to y = 1000 brings the newest rows into view; ScrollView clamps the value
		     // to its real content height.
		     mAimScrollView.scrollTo(0, 1000);
			 super.onProgressUpdate(values);
		  }

		  @Override
		  protected int[] doInBackground(int[]... params) {
			  Log.i(TAG, "MakeAutoPlay: doInBackground start");
		      // The trick search runs the play engine, so playing mode is set first.
		      C.SetPlayingMode();
		      // The resource string is indexed by declarer position, one character per seat.
		      String dirLetters=BriJ.context().getString(R.string.nesw);
		      int[] declOrder = new int[4];
		      // declOrder[0] keeps Java's default 0, giving the order 0, 2, 1, 3, so both members
		      // of one partnership come before the other pair.
		      declOrder[1]=2; declOrder[2]=1; declOrder[3]=3;
		      int[] suitOrder=new int[5];
		      // suitOrder[3] keeps Java's default 0, which supplies the fourth entry of the listed
		      // order.
		      suitOrder[0]=3; suitOrder[1]=2; suitOrder[2]=1;suitOrder[4]=4; // spades, hearts, diamonds, clubs, then NT
		      for (int decl=0;decl<4;decl++)
		      {
		   	      // Declarer and dummy are stored in shared fields because RedealHands and
		   	      // GetMakeableTricks read them from there.
		   	      int declarer =C.HandPosition(declOrder[decl]);
		   	      PlayCtl.mDeclarer=declarer;
		   	      int dummy=C.Partner(declarer);
		   	      BridgeU12Activity.mDummy=dummy;
		          for (int suit=0;suit<5;suit++)
		          {
		        	   int trumps=suitOrder[suit];
		        	   // Setting this mode for every strain also keeps DisablePlayHint from
		        	   // overwriting the hint text during the search.
		        	   PlayCtl.mMakeableTricksMode = true;
	                   BridgeU12Activity.RedealHands(trumps,dummy);
		               int makeableTricks=PlayCtl.GetMakeableTricks(declarer, trumps);
		               // The two spaces after the direction letter and one after the suit letter
		               // are what FormatMakeableContracts splits apart with its " +" pattern; for
		               // example tricks 9 give an entry ending in " 9".
		               String makeables = dirLetters.substring(declOrder[decl],declOrder[decl]+1)+"  "+C.suitLetter(trumps).substring(0,1)+" "+Integer.toString(makeableTricks);
		               brijMakeables.add(makeables);
		               // Play history is reset so the next strain starts from an empty record.
		               PlayHistory.Restart();
		               Log.w(TAG, "brijMakeables: " +brijMakeables.toString());
		               // publishProgress with no values makes onProgressUpdate run on the UI
		               // thread with the list as it stands.
		               publishProgress();
		          }
		          // Logs the whole cumulative list after each declarer finishes.
		          for (String s : brijMakeables)
		          {
		            	Log.w(TAG, "brijMakeables for declarer "+ C.dirText(declOrder[decl])+": "+ s.toString());
		          }
		      }
		      return null;
		  }
	 }
	    
	    
	    /**
	     * Returns the intro text when no deal-file makeables exist, otherwise the deal-file
	     * heading followed by the stored makeables; the builder is new on each call.
	     */
	    public static StyleableSpannableStringBuilder RefreshPbnMakeables () {
	    	StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
	    	if (mPbnMakeablesText == null)
	    		builder.append(IntroMakeablesText());
	    	else
	    		builder.append(PbnHeading().append(mPbnMakeablesText));
	    	return builder;
	    }
	    

	/**
	 * The ordinal of each constant is both the view id of its two buttons and its slot in the
	 * buttons array, and ordinals 0 to 3 fill the top portrait row while 4 to 7 fill the bottom
	 * one, so reordering constants moves buttons.
	 */
	enum btnType {
		BTN_SCORESHEET, BTN_NEW_GAME, BTN_REBID, BTN_LOAD_BRD, BTN_SHOWALL, BTN_ROTATE, BTN_AUTO, BTN_OPTIONS
	}

	/**
	 * Must equal the number of btnType constants; half of it, 4, is the split point between the
	 * two portrait rows.
	 */
	static final int NO_OF_BUTTONS = 8;

	/**
	 * Tab indices, in the order the constructor adds the tabs.
	 */
	static final int HELP_PANEL = 0;
	static final int HINT_PANEL = 1;
	static final int MAKEABLES_PANEL = 2;
	static final int CONTROL_PANEL = 3;

	/**
	 * Landscape column of buttons and the portrait grid; ChangeButtonSizes shows exactly one of
	 * them.
	 */
	LinearLayout mBtnLayout1;
	LinearLayout mBtnLayout2;
	/**
	 * The two horizontal rows inside the portrait grid, static so that the enable and disable
	 * helpers can search them by id.
	 */
	static LinearLayout mBtnLayout2a;
	static LinearLayout mBtnLayout2b;
	
	/**
	 * Explanation text last handed to ExplainBid or ExplainPlay.
	 */
	String mSaveExplain;

	/**
	 * At class load the button fields are still null, so every slot starts null; the control tab
	 * factory fills each slot by btnType ordinal, and all loops over this array need that to have
	 * happened.
	 */
	static Button[] buttons = { btnAuto, btnMenu, btnScores, btnNewGame, btnRebid, btnLoadBrd, btnShowAll, btnRotate };



	/**
	 * Makes the two copies of one control button with the same text, id and background: the first
	 * goes into the landscape column, the second into the top or bottom portrait row. Both route
	 * clicks to ControlButtonClicked. The landscape copy is returned and stored in buttons; for
	 * example BTN_SHOWALL, ordinal 4, is not below 4 and goes to the bottom row.
	 */
	@SuppressLint("NewApi")
	Button CreateButton(String btnText, final btnType btnId) {

		Button btnHint1 = new Button(BriJ.context());
		Button btnHint2 = new Button(BriJ.context());
		btnHint1.setText(btnText);
		btnHint1.setTextColor(Color.BLACK);
		btnHint1.setId(btnId.ordinal());
		btnHint1.setBackgroundResource(R.drawable.brij_button_bkgnd);
        // setAllCaps exists only from API 14, so older devices skip it.
        if (Build.VERSION.SDK_INT > 13) {
        btnHint1.setAllCaps(false);}

		btnHint2.setText(btnText);
		btnHint2.setTextColor(Color.BLACK);
		btnHint2.setId(btnId.ordinal());
		btnHint2.setBackgroundResource(R.drawable.brij_button_bkgnd);
        if (Build.VERSION.SDK_INT > 13) {
        btnHint2.setAllCaps(false);}

		// weight 1 so that the 4 buttons in each row fill the screen evenly
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		// Only the portrait copy gets explicit params; the landscape copy gets LinearLayout's
		// default params from addView, which are margin-capable, so the cast in ChangeButtonSizes
		// still works.
		btnHint2.setLayoutParams(lp);
		mBtnLayout1.addView(btnHint1);
		if (btnId.ordinal() < NO_OF_BUTTONS/2)
			mBtnLayout2a.addView(btnHint2);
		else
			mBtnLayout2b.addView(btnHint2);

		btnHint1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ControlButtonClicked(btnId);
			}
		});
		btnHint2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ControlButtonClicked(btnId);
			}
		});
		return btnHint1;
	}


	/**
	 * Tracks the action bar; ChangeButtonSizes reserves room for it when true.
	 */
	static boolean mActionBarVisible = false;

	@SuppressLint("NewApi")
	public static void HideActionBar() {
		// The action bar API exists from API 11; when the bar is shown it is hidden and the menu
		// button is reset to its "options" label and normal background.
		if ((Build.VERSION.SDK_INT >= 11) && BridgeU12Activity.mActionBar!=null) {
			if ((BridgeU12Activity.mActionBar != null) && BridgeU12Activity.mActionBar.isShowing()) {
				BridgeU12Activity.mActionBar.hide();
				btnMenu.setText(R.string.options);
				btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
				mActionBarVisible = false;
			}
		}
	}


	/**
	 * Handles a click on either copy of a control button. Every button except options hides the
	 * action bar first, so only the options button can leave it open; any tip is cancelled and the
	 * score sheet hidden before the switch, so the score button always shows it fresh.
	 */
	public void ControlButtonClicked(btnType btnId) {

		// after button clicked, remove(hide) the actionbar (if in front)
		if (btnId != btnType.BTN_OPTIONS)
			HideActionBar();
		BridgeU12Activity.CancelTip();
		BridgeU12Activity.mScoreSheet.setVisibility(View.GONE); // remove
																// scoresheet in
																// any case
		switch (btnId) {
		case BTN_SCORESHEET:
			BridgeU12Activity.mScoreSheet.ReDisplayScores();
			break;
		case BTN_NEW_GAME:
			// A new game rotates the dealer, copies the dealer value into the vulnerability
			// setting and starts the deal.
			BidCtl.mDealer = C.Rotate(BidCtl.mDealer);
			BridgeU12Activity.vulnerability = BidCtl.mDealer;
			BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
			break;
		case BTN_REBID:
			BidCtl.Rebid();
			break;
		case BTN_LOAD_BRD:
			BridgeU12Activity.LoadDealfromPbn();	
			break;
		case BTN_SHOWALL:
			// The preference is toggled first, then the show-all button is repainted and the table
			// resized to match.
			C.Prefs.ToggleVisibility();
			SetCardVisibility(C.Prefs.cardsVisible);
			BridgeU12Activity.ReSizeMainView();
			break;
		case BTN_ROTATE:
			// After rotating, a game in play pauses; a touch-down on the pause screen hides it and
			// runs PauseOnTouch to re-enable buttons and restart play, and returning true consumes
			// that touch.
			BridgeU12Activity.RotateTableAndRestart();

			if (C.Playing()) {
				C.EstablishPauseScreen();
				C.pauseView
						.SetPauseOnTouch(new View.OnTouchListener() {
							public boolean onTouch(View view, MotionEvent evt) {
								if (evt.getAction() == MotionEvent.ACTION_DOWN) {
									C.pauseView
											.setVisibility(View.GONE);
									PauseOnTouch();
									return true;
								}
								return false;
							}

						});
			}

			break;
		case BTN_AUTO:
			Log.d(TAG,  "QRS BTN_AUTO pressed");
			// Auto can always be switched off, and can be switched on outside bidding or when the
			// seat of the last explained bid card is manual; mBidCard is read only in that last
			// case, so it must be set by then.
			if (autoState || !C.Bidding() || C.GetHandAtUpDownOrientation(mBidCard.getMyDirection()).mAutomation == 0) {
				SetAutoState(!autoState); }
			else
				Toast.makeText(BriJ.context(), this.getContext().getString(R.string.please_wait_until_it_s_your_turn_to_bid), Toast.LENGTH_SHORT).show();
			break;
		case BTN_OPTIONS:
			DisplayMenu();
			break;
		}
	}

	/**
	 * Toggles the action bar on API 11 and above, swapping the menu button's label and colour to
	 * match, and then re-runs ChangeButtonSizes because the shown bar changes the space left for
	 * buttons. Below API 11 it opens the classic options menu.
	 */
	@SuppressLint("NewApi")
	public void DisplayMenu() {
		if (Build.VERSION.SDK_INT >= 11) {
			if (BridgeU12Activity.mActionBar!=null) {
				if (BridgeU12Activity.mActionBar.isShowing()) {
					BridgeU12Activity.mActionBar.hide();
					btnMenu.setText(R.string.options);
					btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
					mActionBarVisible = false;
				} else {
					BridgeU12Activity.mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_default_normal_green));
					BridgeU12Activity.mActionBar.show();
					btnMenu.setText(R.string.hide_options);
					btnMenu.setBackgroundResource(R.drawable.btn_default_normal_green);

					mActionBarVisible = true;
				}
				ChangeButtonSizes(mHeight); // to make the action bar the right
											// size
			}
			else {
				Log.d(TAG, "mActionbar is null");
			}

		} else
			BridgeU12Activity.mBrij.openOptionsMenu();
	}

	/**
	 * Runs the resume steps immediately (buttons enabled, screen faded up, play restarted) and
	 * returns null; the pause-screen touch handler ignores the return value.
	 */
	static View.OnClickListener PauseOnTouch() {
		Log.d(TAG, "xxxx OnClickListener called");
		EnableAllButtons();
		BridgeU12Activity.FadeScreenUp();
		BridgeU12Activity.RestartGamePlay();
		return null;
	}

	/**
	 * Applies auto mode separately for play and for bidding; when the game is in neither stage
	 * nothing changes, not even autoState. Turning auto bidding on sets the auto speed and starts
	 * DoAutoBid for the seat to bid, and turning it off switches to fast auto bidding.
	 */
	@SuppressLint("NewApi")
	static void SetAutoState(boolean state) {
		if (C.Playing()) {
			ContractLayout.SetAutoState(state);
			autoState = state;
			if (autoState) {
				btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
				if (Build.VERSION.SDK_INT > 13) {
					btnAuto.setAllCaps(false);}
				btnAuto.setText(R.string.stop_auto);
			} else {
				btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
				btnAuto.setText(R.string.auto);
			}
		}
		if (C.Bidding()) {
			autoState = state;
			BidCtl.mIsAutoBidMode = state;
			if (BidCtl.mIsAutoBidMode) {
				btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
				btnAuto.setText(R.string.stop_auto);
				C.SetAutoBiddingSpeed();
				BidCtl.DoAutoBid(BidCtl.mBidDirection, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit);
			} else {
				btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
				btnAuto.setText(R.string.auto);
				C.SetFastAutoBid();
			}
		}
	}

	/**
	 * Resizes the control buttons for a new panel height and shows the layout for the current
	 * orientation. In landscape each of the 8 buttons gets (adjustedHeight - mTabHeight) / 8 * 19
	 * / 20 px in integer arithmetic, so 700 px with a 64 px strip gives 636 / 8 = 79 and 79 * 19 /
	 * 20 = 75. In portrait each row's buttons get a quarter of the space below the card table
	 * minus 25 dp.
	 */
	void ChangeButtonSizes(int newHeight) {
		mHeight = newHeight;
		Log.i(TAG, "ctlDimension height = " + Integer.toString(mHeight) + " tabHeight = " + mTabHeight);
		int adjustedHeight;
		// 56 dp is reserved only when the action bar is visible and is not set to overlay the
		// panel.
		if (mActionBarVisible && !C.Prefs.overlayActionbar)
			adjustedHeight = mHeight - C.dp2px(56); // leave room for the action bar
		else
			adjustedHeight = mHeight;
		if (C.isLandscape) {
			mBtnLayout1.setVisibility(View.VISIBLE);
			mBtnLayout2.setVisibility(View.GONE);
			int ctlDimension = (adjustedHeight - mTabHeight) / NO_OF_BUTTONS * 19 / 20;
			Log.d(TAG, "ctlDimension = " + Integer.toString(ctlDimension));
			// buttons holds the landscape copies. btnMenu, btnAuto and btnShowAll are re-pointed
			// here, and in the portrait branch below, to whichever copy is on screen, so later label and
			// colour changes reach only that copy.
			for (Button btn : buttons) {
				ViewGroup.LayoutParams params = btn.getLayoutParams();
				params.height = ctlDimension;
				((ViewGroup.MarginLayoutParams) params).setMargins(C.dp2px(3), C.dp2px(1), C.dp2px(3), C.dp2px(0));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonLscapeFontSize);
				btn.setLayoutParams(params);
				if (btn.getId() == btnType.BTN_OPTIONS.ordinal())
					btnMenu = btn;
				if (btn.getId() == btnType.BTN_AUTO.ordinal())
					btnAuto = btn;
				if (btn.getId() == btnType.BTN_SHOWALL.ordinal())
					btnShowAll = btn;
			}
		} else {
			mBtnLayout1.setVisibility(View.GONE);
			mBtnLayout2.setVisibility(View.VISIBLE);
			for (Button btn : buttons) {
				// Each portrait copy is found by id, first in the top row and then in the bottom
				// row; ids are unique, so exactly one row holds it.
				Button b = (Button) mBtnLayout2a.findViewById(btn.getId());
				// Before the card table exists its bottom counts as 0; for example a 1200 px app
				// height, a 900 px table bottom and 25 dp of 50 px give (1200 - 900 - 50) / 4 = 62
				// px.
				int bottom = (BridgeU12Activity.mCardTable == null) ? 0 : BridgeU12Activity.mCardTable.mBottom;
				ViewGroup.LayoutParams params;
				if (b != null) {
					params = b.getLayoutParams();
					// The top row has a 5 dp top margin and the bottom row a 5 dp bottom margin,
					// which keeps the grid off both edges.
					params.height = (C.mBrijHeight - bottom - C.dp2px(25)) / 4;
					((ViewGroup.MarginLayoutParams) params).setMargins(C.dp2px(2), C.dp2px(5), C.dp2px(2), C.dp2px(0));
				} else {
					b = (Button) mBtnLayout2b.findViewById(btn.getId());
					params = b.getLayoutParams();
					params.height = (C.mBrijHeight - bottom - C.dp2px(25)) / 4;
					((ViewGroup.MarginLayoutParams) params).setMargins(C.dp2px(2), C.dp2px(0), C.dp2px(2), C.dp2px(5));
				}
				if (b.getId() == btnType.BTN_OPTIONS.ordinal())
					btnMenu = b;
				if (b.getId() == btnType.BTN_AUTO.ordinal())
					btnAuto = b;
				if (b.getId() == btnType.BTN_SHOWALL.ordinal())
					btnShowAll = b;
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonPtraitFontSize);
				b.setLayoutParams(params);
			}
		}
		// The button references may have been re-pointed to the other copy above, so the auto and
		// show-all colours are reapplied to whichever copy is now on screen.
		if (autoState)
			btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
		else
			btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
		SetCardVisibility(C.Prefs.cardsVisible);
	}

	/**
	 * Paints the show-all button green with a "hide cards" label when cards are visible, or with
	 * its normal background and "show all" label otherwise; btnShowAll must already exist.
	 */
	static void SetCardVisibility(boolean visible) {
		btnShowAll.setBackgroundResource(visible ? R.drawable.btn_default_normal_green : R.drawable.brij_button_bkgnd);
		btnShowAll.setText(visible ? R.string.hide_cards : R.string.show_all);
	}

	/**
	 * Switches to the hint tab unless the aim tab is locked. While locked, the lock is released on
	 * the first call where the seat being hinted is manual (automation 0), so the following call
	 * switches tabs; automated seats keep the lock.
	 */
	void ShowHintPanel() {
		Log.i(TAG, "ShowHintPanel " + (mBrdTabLock ? " locked" : "unlocked"));
		if (!mBrdTabLock) {
			BridgeU12Activity.CancelTip();
			setCurrentTab(HINT_PANEL);
		} else {
			delay = true;
			Log.i(TAG, "delay set so tab change prevented");
			if (C.GetHandAtUpDownOrientation(mHintDirection).mAutomation == 0) {
				Log.d(TAG, "ME hand");
				if (delay) {
					delay = false;
					mBrdTabLock = false;
				} else {
					Log.d(TAG, "not delayed");
				}
			} else {
				Log.d(TAG, "not ME hand");
			}
		}
	}

	/**
	 * Records the event, cancels any tip and shows the aim tab.
	 */
	void ShowMakeablesTab() {
		BriJ.TrackEvent(BriJ.ProgName(), "Aim tab used");
		BridgeU12Activity.CancelTip();
		setCurrentTab(MAKEABLES_PANEL);
	}

	/**
	 * Returns a plain TextView indicator of the given height with white bottom-centred text;
	 * FocusTabIcons later supplies the icon backgrounds and sizes.
	 */
	TextView makeTabIndicator(String text, Drawable pic, int tabWidth, int tabHeight) {
		TextView tabView = new TextView(BriJ.context());
		tabView.setTextColor(Color.WHITE);
		tabView.setHeight(tabHeight);
		tabView.setText(text);
		tabView.setTextColor(Color.WHITE);
		tabView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		tabView.setPadding(0, 0, 0, 0);
		return tabView;
	}

	public HintView(Context context, int height) {
		super(context);
		mHeight = height;
		// Both tab sizes come from the table dimensions, not from the height argument.
		mTabHeight = (C.mTableHeight + C.mTableWidth) / 20;
		mTabWidth = (C.mTableHeight + C.mTableWidth) / 25;
		Log.i(TAG, "HintView entry");

		// Font sizes are static, so they are read from resources only on the first construction,
		// while the heading size is still 0.
		if (mHeadingFontSize == 0) {
			// Button fonts are scaled by app height over device height, multiplying before
			// dividing to keep precision; a 30 px dimension with heights 1000 and 1200 gives 30 *
			// 1000 / 1200 = 25 px.
			mButtonLscapeFontSize = getResources().getDimensionPixelSize(R.dimen.menu_button_lscape_font_size)*C.mBrijHeight/C.mDeviceHeight;
			mButtonPtraitFontSize = getResources().getDimensionPixelSize(R.dimen.menu_button_ptrait_font_size)*C.mBrijHeight/C.mDeviceHeight;
			mHeadingFontSize = getResources().getDimensionPixelSize(R.dimen.help_heading_font_size);
			mSubheadFontSize = getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size);
			mNormalFontSize = getResources().getDimensionPixelSize(R.dimen.help_detail_font_size);
			mSmallFontSize = getResources().getDimensionPixelSize(R.dimen.help_small_font_size);
			Log.i(TAG, String.format ("font sizes %d %d %d %d",mHeadingFontSize,mSubheadFontSize,mNormalFontSize,mSmallFontSize));
		}

		setBackgroundColor(Color.BLACK);

		// Every tab change restyles the indicators.
		this.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				FocusTabIcons();
			}
		});

		LinearLayout lin = new LinearLayout(BriJ.context());
		lin.setOrientation(LinearLayout.VERTICAL);
		// add tabwidget
		TabWidget tabWidget = new TabWidget(BriJ.context());
		// TabHost.setup() looks up the tab widget and the content frame by these framework ids.
		// Both must be added before setup runs below.
		tabWidget.setId(android.R.id.tabs);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mTabHeight, Gravity.TOP);
		tabWidget.setLayoutParams(lp);
		// TabHost is a FrameLayout, so the tab strip and the content column overlap; the content
		// frame's top padding of one tab height keeps content below the strip.
		this.addView(tabWidget);

		// add view
		this.addView(lin);
		FrameLayout frameLayout = new FrameLayout(BriJ.context());
		frameLayout.setId(android.R.id.tabcontent);
		frameLayout.setPadding(0, mTabHeight, 0, 0);
		lin.addView(frameLayout);

		// setup() must run after both id-tagged views are added and before the first addTab.
		this.setup();

		this.ts0 = newTabSpec("T0");
		this.ts0.setIndicator(makeTabIndicator(context
				.getString(R.string.help), getResources().getDrawable(
				android.R.drawable.ic_menu_help), mTabWidth, mTabHeight));

	    ts0.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {

				// The help tab is static text built once: a title, links to the convention card,
				// the convention editor (only when IsPRO), the help website, and then a long guide
				// in normal size followed by a glossary.
				ScrollView myScrollView = new ScrollView(BriJ.context());

				myScrollView.setBackgroundColor(Color.BLACK);
				LayoutParams lp1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				myScrollView.setLayoutParams(lp1);

				TextView txtHelp = new JellyBeanSpanFixTextView (BriJ.context());
				txtHelp.setTextColor(Color.WHITE);
				StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
				StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder()
						.appendBold(getContext().getString(R.string.how_to_play_brij_));
				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 3 / 2 ,false), 0,
						section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
						section.length(), 0);

				builder.append(section);
				section = new StyleableSpannableStringBuilder().append(
						"\n" + "Touch here to:");
				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
						0, section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.WHITE), 1,
						section.length() - 2, 0);
				// Touching the span opens the convention card activity.
				ClickableSpan clickableSpanConv = new ClickableSpan() {
					@Override
					public void onClick(View pbnSrvr) {
						BridgeU12Activity.mBrij.startActivity(new Intent(BridgeU12Activity.mBrij, ConventionCard.class));}
				};
				// The click span starts at 1 so the leading newline is not part of the link.
				section.setSpan(clickableSpanConv, 1,
						section.length(), 0);
				section.appendBoldY("   See your tailored Convention Card\n");
				builder.append(section);
				
				// The editable convention card link appears only when IsPRO returns true.
				if (C.IsPRO()) {
					section = new StyleableSpannableStringBuilder().append(
							"\n" + "Touch here to:");
					section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
							0, section.length(), 0);
					section.setSpan(new ForegroundColorSpan(Color.WHITE), 1,
							section.length() - 2, 0);
					
				    ClickableSpan clickableSpanConv1 = new ClickableSpan() {
				         @Override
				         public void onClick(View pbnSrvr) {
				        	 BridgeU12Activity.mBrij.startActivity(new Intent(BridgeU12Activity.mBrij, ConventionActivity.class));
				         }
				    };
					
					section.setSpan(clickableSpanConv1, 1,
							section.length(), 0);
					section.appendBoldY("   Change your Convention Card\n");
					builder.append(section);
				}

				
				
				section = new StyleableSpannableStringBuilder().append(
						"\n" + "Touch here for:");

				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
						0, section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
						section.length(), 0);

				// Opens the web help activity.
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View pbnSrvr) {
						BridgeU12Activity.mBrij.startActivity(new Intent(BridgeU12Activity.mBrij,
								WebActivity.class));
					}
				};
			
				section.setSpan(clickableSpan, 1, section.length(), 0);
				builder.append(section);
				builder.appendBoldY("   Help from BriJ website\n")
				.appendBoldY("   ...Video tutorials\n")
				.appendBoldY("   ...Bluetooth set-up\n")
				.appendBoldY("   ...Link to BriJ Forum \nand more");
				
				builder.append("\n\n"
						+ getContext()
								.getString(
										R.string.the_following_is_an_introduction_to_what_buttons_to_press_and_how_to_call_up_the_features_of_brij)
						+ "\n\n");

				section = new StyleableSpannableStringBuilder().appendBold(
						getContext().getString(R.string.general_));
				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
						0, section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
						section.length(), 0);
				builder.append(section);

				section = new StyleableSpannableStringBuilder()
						.appendWhite(
								getContext()
										.getString(
												R.string.for_help_on_your_next_move_touch_the_))
						.appendBoldY(getContext().getString(R.string.hint))
						.append(getContext().getString(R.string._tab_))
						.appendBoldY(
								"\n"
										+ getContext().getString(
												R.string.long_press))
						.append(getContext()
								.getString(
										R.string._the_table_to_get_quick_access_to_options_undoing_the_last_bid_or_play_rebidding_the_hand_saving_the_hand_for_later_)
								+ getContext().getString(
										R.string._touch_the_))
						.appendBoldY(getContext().getString(R.string.aim))
						.append(" " + getContext().getString(R.string.tab)
								+ getContext()
										.getString(
												R.string._to_see_targets_what_brij_reckons_you_can_make_with_this_deal_and_to_load_hands_from_the_ebu_red_book_or_hands_you_may_have_played_at_your_club_)
								+ getContext()
										.getString(
												R.string._then_explore_alternative_bidding_or_play_strategies_for_these_hands_)
								+ "\n\n"
								+ getContext()
										.getString(
												R.string.use_the_android_back_button_to_exit_the_program_and_if_you_like_clear_your_running_score_)
								+ "\n\n"
								+ getContext()
										.getString(
												R.string._you_can_also_select_these_and_many_other_facilities_through_brij_menus_accessed_via_the_))
						.appendBoldY(getContext().getString(R.string.options))
						.append(" " + getContext().getString(R.string.button)
								+ getContext().getString(R.string._in_the_))
						.appendBoldY(getContext().getString(R.string.menu))
						.append(" " + getContext().getString(R.string.tab) + ":-\n\n")
						.appendBoldY(getContext().getString(R.string.deal_))
						.append(
								getContext()
										.getString(
												R.string._load_deal_files_saved_from_previous_games_or_downloaded_from_bridgewebs_)
										+ "\n\n"
										+ getContext()
												.getString(
														R.string._select_deal_to_illustrate_convention_pro_version_only_ask_brij_to_find_a_random_deal_to_practise_a_convention_such_as_puppet_stayman_)
										+ "\n\n"
										+ getContext()
												.getString(
														R.string.manual_deal_create_or_amend_a_deal_to_include_a_specific_set_of_cards)
										+ "\n\n")
						.appendBoldY(
								getContext().getString(
										R.string.screen_layout_options_))
						.append(
								getContext()
										.getString(
												R.string._change_table_colour_scheme_move_the_menu_panel_change_the_appearance_of_dummy_and_change_the_behaviour_of_the_options_action_bar_))
						.appendBoldY(
								getContext().getString(R.string.hint_options_))
						.append(getContext()
										.getString(
												R.string._change_how_much_or_how_little_information_is_shown_in_the_hint_tab_and_on_the_table_)
										+ getContext()
												.getString(
														R.string.there_is_an_option_to_show_only_basic_information_such_as_point_counts_you_can_ask_to_see_a_brij_generated_target_your_realistic_aim_for_the_number_of_tricks_that_can_be_made_)
										+ getContext()
												.getString(
														R.string.request_the_target_to_be_displayed_either_before_or_after_you_play_the_hands_)
										+ getContext()
												.getString(
														R.string.as_well_as_using_the_hint_tab_touch_any_bidding_or_playing_card_to_find_out_why_it_was_played_)
										+ getContext()
												.getString(
														R.string.compare_your_own_play_with_the_brij_suggestion_)
										+ "\n\n")
						.appendBoldY(
								getContext()
										.getString(
												R.string.bidding_and_playing_options_))
						.append(getContext()
										.getString(
												R.string._you_can_ask_to_bid_or_play_at_any_or_all_of_the_table_seats_show_all_hands_just_the_one_being_played_or_reveal_hands_as_they_are_played_if_you_re_playing_in_multiple_seats_)
										+ "\n\n"
										+ getContext()
												.getString(
														R.string.you_can_also_change_the_wait_time_before_brij_puts_away_tricks_after_you_ve_played_a_round_)
								)
						.appendBoldY(
								getContext().getString(
										R.string.define_conventions_))
						.append(getContext()
										.getString(R.string._only_in_the_pro_version_)
										+ getContext()
												.getString(
														R.string.select_the_style_of_bidding_and_choose_tailor_the_convention_options_you_want_to_use_))														
						.appendBoldY("Your Convention Card:")
						.append(" you can vew a full convention card showing which options are selected, point ranges for openers, etc.\n\n")
						.appendBoldY(
								getContext().getString(R.string.bluetooth_))
						.append(getContext()
										.getString(
												R.string._connect_to_another_android_device_via_bluetooth_see_the_website_for_full_set_up_details)
										+ "\n\n")
						.appendBoldY(getContext().getString(R.string.retry_))
						.append(getContext()
										.getString(
												R.string._replay_or_rebid_the_hand_or_undo_the_last_bid_or_play_)
										+ getContext()
												.getString(
														R.string.you_can_also_withdraw_your_choice_of_card_))														
						.appendBoldY(
								getContext()
										.getString(
												R.string.reset_options_to_factory_))
						.append(getContext()
										.getString(
												R.string._return_all_brij_option_settings_to_their_original_installed_state_))
						.appendBoldY(
								getContext().getString(R.string._more_menu_))
						.append(getContext()
										.getString(
												R.string._revisit_did_you_know_tips_and_suppress_the_pop_up_warnings_about_alerts_etc_)
										+ getContext()
												.getString(
														R.string._help_and_website_links_to_the_on_line_website_for_more_detailed_information_on_all_aspects_of_brij_)
										+ getContext()
												.getString(
														R.string.there_are_also_useful_links_to_public_sites_offering_advice_and_instruction_on_the_game_of_bridge_));

				// One normal-size span covers the whole general guide, including the bold yellow
				// sub-headings inside it.
				section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false),
						0, section.length(), 0);
				builder.append(section);

				section = new StyleableSpannableStringBuilder()
						.appendBold(getContext().getString(R.string.jargon_));
				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
						0, section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
						section.length(), 0);
				builder.append(section);

				section = new StyleableSpannableStringBuilder()
						.append(getContext()
								.getString(
										R.string.in_this_help_points_means_high_card_points_counting_4_for_an_ace_3_for_a_king_etc_)
								+ getContext()
										.getString(
												R.string._ltc_means_losing_trick_count_singleton_1_loser_kxx_2_losers_aqx_1_loser_etc_)
								+ getContext().getString(
										R.string._nt_means_no_trumps_));

				section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false),
						0, section.length(), 0);
				builder.append(section);

				// The spannable buffer type keeps the spans editable after setText.
				txtHelp.setText(builder, TextView.BufferType.SPANNABLE);
				txtHelp.setMovementMethod(LinkMovementMethod.getInstance());
				myScrollView.addView(txtHelp);

				return myScrollView;
			}
		});

		this.addTab(ts0);

		TabSpec ts1 = newTabSpec("T1");
		ts1.setIndicator(makeTabIndicator(context.getString(R.string.hint), getResources()
				.getDrawable(android.R.drawable.star_on), mTabWidth, mTabHeight));
		ts1.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				ScrollView myScrollView = new ScrollView(BriJ.context());

				myScrollView.setBackgroundColor(Color.BLACK);
				LayoutParams lp1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				myScrollView.setLayoutParams(lp1);

				// The only place mTextSuggest is created; it uses the landscape button font size.
				mTextSuggest = new JellyBeanSpanFixTextView (BriJ.context());
				mTextSuggest.setTextColor(Color.WHITE);
				mTextSuggest.setTextSize(TypedValue.COMPLEX_UNIT_PX,mButtonLscapeFontSize);
				mTextSuggest
						.setText(R.string.long_press_table_to_get_a_hint_alternatively_touch_a_played_card_to_see_why_it_was_played_see_the_help_tab_for_more_options);

				myScrollView.addView(mTextSuggest);

				return myScrollView;
			}

		});
		this.addTab(ts1);

			TabSpec ts2 = newTabSpec("infer");
			ts2.setIndicator(makeTabIndicator(context.getString(R.string.aim),
				getResources().getDrawable(
						android.R.drawable.ic_dialog_info), mTabWidth,
				mTabHeight));

			ts2.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {

				// Creates the static aim tab views that SetPbnInfo, ClearMakeablesInfo and the
				// background task write into; the first text is whatever IntroMakeablesText gives
				// for the current state.
				mAimScrollView = new ScrollView(BriJ.context());

				mAimScrollView.setBackgroundColor(Color.BLACK);
				LayoutParams lp1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mAimScrollView.setLayoutParams(lp1);

				mTextMakeables = new JellyBeanSpanFixTextView (BriJ.context());
				mTextMakeables.setTextColor(Color.WHITE);
				mTextMakeables.setText(IntroMakeablesText());
				mTextMakeables.setMovementMethod(LinkMovementMethod
							.getInstance());
				mAimScrollView.addView(mTextMakeables);
				
				return mAimScrollView;
			}
			
		});
		this.addTab(ts2);
		
		
		TabSpec ts3 = newTabSpec("Control");
		ts3.setIndicator(makeTabIndicator(context.getString(R.string.menu), getResources()
				.getDrawable(android.R.drawable.ic_menu_close_clear_cancel), mTabWidth, mTabHeight));
		ts3.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Builds both button layouts in one FrameLayout; ChangeButtonSizes later sets
				// their visibility by orientation.
				myView = new FrameLayout(BriJ.context());
				myView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				mBtnLayout1 = new LinearLayout(BriJ.context()); // Landscape
				mBtnLayout1.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				mBtnLayout1.setOrientation(LinearLayout.VERTICAL);
				myView.addView(mBtnLayout1);

				mBtnLayout2 = new LinearLayout(BriJ.context()); // Portrait
				mBtnLayout2
						.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));
				mBtnLayout2.setOrientation(LinearLayout.VERTICAL);
				myView.addView(mBtnLayout2);

				mBtnLayout2a = new LinearLayout(BriJ.context());
				mBtnLayout2a.setOrientation(LinearLayout.HORIZONTAL);
				// One params object is shared by both portrait rows, each starting at half of
				// (mHeight - mTabHeight), for example (700 - 64) / 2 = 318 px, with weight 1 so
				// they split the space evenly.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (mHeight-mTabHeight) / 2, 1f);
				mBtnLayout2a.setLayoutParams(lp);
				mBtnLayout2.addView(mBtnLayout2a);
				mBtnLayout2b = new LinearLayout(BriJ.context());
				mBtnLayout2b.setOrientation(LinearLayout.HORIZONTAL);
				mBtnLayout2b.setLayoutParams(lp);
				mBtnLayout2.addView(mBtnLayout2b);
				
				// Creation order sets the order within each layout and each landscape copy lands
				// in its ordinal slot: score sheet, new game, rebid and load board in the top row;
				// show all, rotate, auto and options in the bottom row.
				buttons[btnType.BTN_SCORESHEET.ordinal()] = btnScores = CreateButton(getContext().getString(R.string.show_score),
						btnType.BTN_SCORESHEET);
				buttons[btnType.BTN_NEW_GAME.ordinal()] = btnNewGame = CreateButton(getContext().getString(R.string.new_game),
						btnType.BTN_NEW_GAME);
				buttons[btnType.BTN_REBID.ordinal()] = btnRebid = CreateButton(getContext().getString(R.string.rebid),
						btnType.BTN_REBID);
				buttons[btnType.BTN_LOAD_BRD.ordinal()] = btnLoadBrd = CreateButton(getContext().getString(R.string.load_board),
						btnType.BTN_LOAD_BRD);
				buttons[btnType.BTN_SHOWALL.ordinal()] = btnShowAll = CreateButton(
						(C.Prefs.cardsVisible ? getContext().getString(R.string.hide_cards) : getContext().getString(R.string.show_all)),
						btnType.BTN_SHOWALL);
				buttons[btnType.BTN_ROTATE.ordinal()] = btnRotate = CreateButton(getContext().getString(R.string.rotate),
						btnType.BTN_ROTATE);
				buttons[btnType.BTN_AUTO.ordinal()] = btnAuto = CreateButton(
						getContext().getString(R.string.auto), btnType.BTN_AUTO);
				buttons[btnType.BTN_OPTIONS.ordinal()] = btnMenu = CreateButton(getContext().getString(R.string.options),
						btnType.BTN_OPTIONS);

				return myView;
			}
		});

		this.addTab(ts3);
		
		// Content factories run only when a tab is first selected, so selecting all four creates
		// every static view and button here; the last call leaves the menu tab showing.
		this.setCurrentTab(HELP_PANEL);
		this.setCurrentTab(HINT_PANEL);
		this.setCurrentTab(MAKEABLES_PANEL);
		this.setCurrentTab(CONTROL_PANEL);

	}

	// ------------------------------------------------------------------------------------------------------------------------------------------

	static boolean IsBusyWithMakeables(){
		// Lets other classes check whether the background makeables search is still running.
		return mMakeablesInProgress;
	}
	
	void ClearPbnMakeables() {
		// Clears the computed targets, then ClearMakeablesInfo clears the deal-file makeables and
		// re-renders the aim text.
		mBrijMakeablesText = null;
		ClearMakeablesInfo();
		RefreshPbnMakeables();
	}
	
	/**
	 * Builds the aim text in one of two layouts. Without deal-file makeables it shows a waiting
	 * message, a download note and the computed-targets link, with suit symbols coloured. With
	 * them it shows the deal-file heading, the reveal/hide button and the board links, and, once
	 * revealed, the played result, the makeables, the pairs results, the computed-targets link and
	 * possibly the board links again.
	 */
	static StyleableSpannableStringBuilder IntroMakeablesText() {

		Log.d(TAG, "IntroMakeables pbnMakeables (for FormatResults)="+((mPbnMakeablesText==null)?"null":mPbnMakeablesText));
    	StyleableSpannableStringBuilder builder=new StyleableSpannableStringBuilder();
		if (mPbnMakeablesText==null){
			builder.appendWithStyle(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), BriJ.context().getString(R.string.waiting_for_information_to_be_collected));
			builder.append("\n"+BriJ.context().getString(R.string.you_can_download_boards_you_may_have_played_from_your_club_if_it_is_hosted_on_the_internet_via_bridgewebs_));
			builder.append(MakeMakeablesLink());
			ShowSuitColours(builder, mNormalFontSize);
		} else {
			builder.append(PbnHeading());
			builder.append(MakeRevealHideLink());
			// In this branch mPbnMakeablesText is non-null, so the argument is always false and
			// previous and next links are built rather than a load link.
			builder.append(MakePbnBrdLinks(((mPbnMakeablesText==null)?true:false)));
			if (mRevealedMakeables){
				StyleableSpannableStringBuilder tournResults = PbnTournResult();
				builder.append(tournResults);
				builder.append(mPbnMakeablesText);
				StyleableSpannableStringBuilder results=FormatResults(); 
				builder.append(results);
				StyleableSpannableStringBuilder brijResult=MakeMakeablesLink(); 
				ShowSuitColours(results,mNormalFontSize); 
				ShowSuitColours(brijResult,mNormalFontSize); 
				builder.append(brijResult);
				// The board links are repeated below only when FormatResults returned more than
				// one character or PbnTournResult more than two, which keeps them off a page with
				// nothing between.
				if ((results.length()>1) || (tournResults.length()>2))
					builder.append(MakePbnBrdLinks(((mPbnMakeablesText==null)?true:false)));
			}	
		}
		return builder;
		
	}

	static void ClearMakeablesInfo() {
		// Both caches are cleared before re-rendering so IntroMakeablesText falls back to the
		// waiting layout; mTextMakeables must already exist.
		mPbnMakeablesText = null;
		mBrijMakeablesText=null;
		mTextMakeables.setText(IntroMakeablesText());
		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Shows the makeables and session details of a newly loaded deal-file board in the aim tab. It
	 * returns at once if the aim tab has not been built, clears the old information, then builds
	 * heading, board links, played result and formatted makeables. A suit-coloured copy of the
	 * makeables is kept in mPbnMakeablesText, and the computed-targets link is appended at the
	 * end.
	 */
	static void SetPbnInfo(BidEngine bidEngine) {
		Log.i(TAG, "uuu:SetPbnInfo entry");
		if (mTextMakeables == null) {
            Log.d(TAG, "SetPbnInfo: mTextMakeables == null");
			return;
		}
		ClearMakeablesInfo();
		
		StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder()
				.append(PbnHeading())
				.append(MakePbnBrdLinks(false))
				.append(PbnTournResult())
				.append(FormatMakeableContracts(BridgeU12Activity.makeableContracts));
		mPbnMakeablesText = new StyleableSpannableStringBuilder()
				.append(FormatMakeableContracts(BridgeU12Activity.makeableContracts));
		ShowSuitColours(mPbnMakeablesText, mNormalFontSize);
		builder.append(mPbnMakeablesText);
		builder.append(MakeMakeablesLink());
		Log.d(TAG, "after FormatMakeableContracts in SetPbnInfo builder="+builder.toString());
		mTextMakeables.setText(builder);
		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
		mTextMakeables.invalidate();
	}
	
	/**
	 * Builds the deal-file heading: folder and file, a newline, the first two comma-separated
	 * parts of the event name, the description and, when players are listed and are not just a
	 * single space, a yellow "Players:" label followed by the player names.
	 */
	static StyleableSpannableStringBuilder PbnHeading() {
			StyleableSpannableStringBuilder pbnHeader=new StyleableSpannableStringBuilder();
			pbnHeader.append(PbnFolderFile()).append("\n").append(PbnTitle(0)).append(PbnTitle(1)).append(PbnDescription());
		    StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
			if (!(PbnPlayers().length()==0) && !(PbnPlayers().toString().equals(" "))) {
				section.append("\nPlayers:");
			    section.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, section.length(), 0);
			    pbnHeader.append(section);
			    pbnHeader.append(PbnPlayers());
			}
			return pbnHeader;
	   }
	
	/**
	 * Returns the deal file name, or an empty builder when there is none.
	 */
	static StyleableSpannableStringBuilder PbnFileBoard() {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		if (!(BridgeU12Activity.pbnFileName == null) && !(BridgeU12Activity.pbnFileName.isEmpty())) {
			section.append(BridgeU12Activity.pbnFileName);
		}
		return section;
	}

	/**
	 * Returns the deal description in a fixed colour, or an empty builder when the description is
	 * null or empty.
	 */
	static StyleableSpannableStringBuilder PbnDescription() {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		if (!((BridgeU12Activity.mDescription==null) || (BridgeU12Activity.mDescription.isEmpty()))) {
			section.append(BridgeU12Activity.mDescription);
		}
		section.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")), 0, section.length(), 0);
		return section;
	}
	
	/**
	 * Builds "folder / file" when a file name is set; the folder part gets a white span and the
	 * file name a yellow span whose start is worked out from the folder name's length.
	 */
	static StyleableSpannableStringBuilder PbnFolderFile() {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		if (!(BridgeU12Activity.pbnFileName == null) && !(BridgeU12Activity.pbnFileName.isEmpty()) && !(BridgeU12Activity.pbnFolder == null))  {
			section.append(BridgeU12Activity.pbnFolder+ " / ");
		}
		section.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section.length(), 0);
		if (!(BridgeU12Activity.pbnFileName == null) && !(BridgeU12Activity.pbnFileName.isEmpty())) {
			section.append(BridgeU12Activity.pbnFileName);
			section.setSpan(new ForegroundColorSpan(Color.YELLOW), ((BridgeU12Activity.pbnFolder==null)?1: BridgeU12Activity.pbnFolder.length()+1), section.length(), 0);
		}
		return section;
	}
	
	/**
	 * Returns one comma-separated part of the event name, for example part 1 of "Club Pairs,
	 * Monday" is " Monday". It is empty when the event is null, empty, "?" or "#", when there are
	 * too few parts, or when the part is a single space.
	 */
	static StyleableSpannableStringBuilder PbnTitle(int part) {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		if (!((BridgeU12Activity.mEventFromDealFile==null) || (BridgeU12Activity.mEventFromDealFile.isEmpty() || BridgeU12Activity.mEventFromDealFile.equals("?") || BridgeU12Activity.mEventFromDealFile.equals("#")))) {
			String[] titleParts = BridgeU12Activity.mEventFromDealFile.split(",");
			Log.d(TAG, titleParts.toString()+" titleParts ="+Integer.toString(titleParts.length));
			if ((titleParts.length>part && !(titleParts[part].equals(" ")))) {
				section.append(titleParts[part]);
				section.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")), 0, section.length(), 0);
			}	
		}	
		return section;
	}
	
	/**
	 * Lists the comma-separated player names in green, starting an indented line before every
	 * second name in landscape or every fourth in portrait; four names in landscape make two lines
	 * of two. It returns an empty builder when there are no players.
	 */
	static StyleableSpannableStringBuilder PbnPlayers() {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		if (!(BridgeU12Activity.mPlayersFromDealFile==null) && !(BridgeU12Activity.mPlayersFromDealFile.isEmpty())) {
			String players[] = BridgeU12Activity.mPlayersFromDealFile.split(",");
			for (int i=0;i<players.length;i++) {
				section.append((i%(C.isLandscape?2:4)==0)?"\n       ":"");
				section.append(players[i]+"   ");
			}	
			section.append("\n");
			section.setSpan(new ForegroundColorSpan(Color.GREEN), 0, section.length(), 0);
			return section;
			}
			return section;
	  	}
		
	
	
	/**
	 * Builds up to two green-on-yellow blocks: the contract played (skipped when missing or
	 * starting with "?"), with "by" declarer and "making" tricks when those are known, then the
	 * session results table. The section builder is cleared and reused between parts.
	 */
	static StyleableSpannableStringBuilder PbnTournResult() {
		StyleableSpannableStringBuilder section=new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder builder=new StyleableSpannableStringBuilder();
		if (!((BridgeU12Activity.mContractFromDealFile==null) || (BridgeU12Activity.mContractFromDealFile.isEmpty() || (BridgeU12Activity.mContractFromDealFile.startsWith("?"))))) {
			section.append("\nContract played: ");
			section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, section.length(), 0);
			builder.append(section);
			section.clear();
			section.append(BridgeU12Activity.mContractFromDealFile);
			if (!(BridgeU12Activity.mDeclarerFromDealFile==null) && !(BridgeU12Activity.mDeclarerFromDealFile.isEmpty())) {
				section.append(" by "+BridgeU12Activity.mDeclarerFromDealFile);
			}
			if (!(BridgeU12Activity.mTricksMadeFromDealFile==null) && !(BridgeU12Activity.mTricksMadeFromDealFile.isEmpty())) {
				section.append(", making "+BridgeU12Activity.mTricksMadeFromDealFile);
			}
			section.setSpan(new ForegroundColorSpan(Color.GREEN), 0, section.length(), 0);
			builder.append(section);
		}
		section.clear();
		if (!((BridgeU12Activity.mResultsFromDealFile==null) || (BridgeU12Activity.mResultsFromDealFile.isEmpty()))) {
			section.append("\nSession results for all boards:");
			section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, section.length(), 0);
			builder.append(section);
			section.clear();
			section.append(FormatTournamentResults(BridgeU12Activity.mResultsFromDealFile));
			section.append("\n");
			section.setSpan(new ForegroundColorSpan(Color.GREEN), 0, section.length(), 0);
			builder.append(section);
		}
		return builder;
	}
	
	/**
	 * Lays the comma-separated results out in rows of 2 (landscape) or 4 (portrait), each cell
	 * left-justified to 7 characters and followed by a tab, all in monospace. Only whole rows are
	 * printed, so 10 entries in portrait give 10 / 4 = 2 rows, showing 8 entries.
	 */
	static StyleableSpannableStringBuilder FormatTournamentResults(String resultsFromDealFile) {
		StyleableSpannableStringBuilder builder=new StyleableSpannableStringBuilder();
		String[] results = resultsFromDealFile.split(",");
		int cols;
		if (results.length >=1 ){
			cols=(C.isLandscape?2:4);		
			for (int row=0;row<results.length/cols;row++){
				builder.append("\n");
				for (int col=0;col< cols;col++) {
					
					String result=results[row*cols+col];
					String.format("%1$-7s", result);
					builder.append(String.format("%1$-7s", result)+"\t");		
				}
			}
			builder.setSpan(new TypefaceSpan("monospace"),0,builder.length(), 0);
		}
		return builder;
	}
	
	void Initialise(int height) {
		// Records the new panel height for later layout.
		mHeight = height;
		if (mTextInfer != null) {
			mTextSuggest.setText(R.string.waiting_to_start);
			this.invalidate();
		}
	}
	
	/**
	 * Puts the end-of-bidding message into the hint tab; mTextSuggest must exist.
	 */
	void ClearHint() {
        mTextSuggest.setText(R.string.end_of_bidding);
	}

	void ClearHintInAutoMode() {
		mTextSuggest.setText(R.string.hinting_is_turned_off_in_auto_mode);
		mTextSuggest.invalidate();	
	}
	
	
	/**
	 * Shows the hint for a bid. A null bid shows a placeholder. Otherwise the bid card, its
	 * direction, the explanation and bid mode are recorded for the hint link, and the full hint is
	 * built unless the seat to bid has automation 1 or 3, in which case a "wait for your turn"
	 * note is shown instead.
	 */
	void ExplainBid(BidView bid, String explain, boolean isPlayOffered ) {

		    Log.w (TAG, "diag_font_size = "+ Integer.toString(getResources().getDimensionPixelSize(R.dimen.diag_font_size)));
		    Log.w (TAG, "diag: " + String.format ("font sizes %d %d %d %d",mHeadingFontSize,mSubheadFontSize,mNormalFontSize,mSmallFontSize));

		    if (bid == null) {
				mTextSuggest.setText(R.string.hints_for_bidding_and_play_wil_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
				return;
			}
			mBidCard = bid;
			mHintDirection=bid.getMyDirection();
			mSaveExplain = explain;
			mBidHintingMode = true;
			int myTurn = C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation;
			if (myTurn != 3 && myTurn != 1) {
				Explain(explain, isPlayOffered);
			}
			else {
				mTextSuggest
						.setText("You will see a hint in this tab when it's your turn to bid. \n\nYou can also touch other player's bidding cards to see why they made their bidding choices.");
			}
		}

	/**
	 * Returns the bid at position bidSeq in the deal file's auction, split on any whitespace
	 * including line breaks; for "1C Pass 1H" position 2 gives "1H" and position 3 gives "". A
	 * null auction also gives "".
	 */
	static String AuctionBid(int bidSeq) {
		
		String auction = BridgeU12Activity.mAuction;
		if (auction == null) {
			return "";
		}
		String[] bids = auction.split("\\s+");   //use regex to accept all whitespace characters - including \n as sometimes wrap onto succeeding lines
		return (bids.length <= bidSeq) ? "" : bids[bidSeq];
	}
	
	
	/**
	 * Returns the card a direction played in a round of the deal file's play record, which lists
	 * four cards per round starting with the player on declarer's left. With declarer 0, direction
	 * 1 has offset (1 - 0 + 3) % 4 = 0, so in round 2 it reads index 4; the +3 keeps the offset
	 * non-negative for positions 0 to 3.
	 */
	static String PlayedCard(int roundNo, int direction) {
		String play = BridgeU12Activity.mPlay;
		if (play == null) {
			return "";
		}
		int offset=(direction - PlayCtl.mDeclarer+3) % 4;      // the player on declarer's left leads, so takes offset 0
		int index = ((roundNo - 1) * 4) + offset;
		String [] playedCards=play.split("\\s+");
		return (playedCards.length <= index) ? "" : playedCards[index];
	}
	
	static void DisableBidHint() {
	  }
	
    /**
     * The "hinting off" message is skipped during the makeables search, whose simulated play would
     * otherwise overwrite the hint text.
     */
    void DisablePlayHint() {
    	if (!PlayCtl.mMakeableTricksMode)		   
     	   mTextSuggest.setText(R.string.auto_hinting_is_turned_off_for_the_play_stage_look_at_the_help_tab_to_see_how_to_request_hints_when_you_need_them);
    }
	
	/**
	 * The play counterpart of ExplainBid: a null card gives a placeholder, otherwise the card and
	 * direction are stored, bid mode is cleared, and the hint is shown unless the seat to play has
	 * automation 1 or 3.
	 */
	void ExplainPlay(CardView card, String explain, boolean isPlayOffered ) {
		    Log.d(TAG, "ExplainPlay: " + explain);
			if (card == null) {
				mTextSuggest.setText(R.string.hints_for_play_and_bidding_will_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
				return;
			}
			mPlayCard = card;
			mHintDirection=card.getMyDirection();
			mSaveExplain = explain;	
            mBidHintingMode = false;
            int myTurn = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).mAutomation;
            if (myTurn != 3 && myTurn != 1) 
            	Explain(explain, isPlayOffered);
            else
            	mTextSuggest.setText("You will see a hint in this tab when it's your turn to play. \n\nYou can also touch other's played cards to see why they made their choices.");
	}
	
    /**
     * Puts the waiting-for-game message into the hint tab.
     */
    static void BlankHintForNewGame() {
		mTextSuggest.setText(R.string.waiting_for_game_to_start_before_showing_hints);
	}

		/**
		 * Builds the hint with the review flag off and shows it with working links. If setText
		 * throws an index exception, a message naming the exception type is shown instead, with a
		 * different message on API 16. The array form must be caught first because it is a
		 * subclass of IndexOutOfBoundsException.
		 */
		public void Explain(String explain, boolean myTurnToBidOrPlay) {
			Log.d(TAG, "Explain: " + explain);
			StyleableSpannableStringBuilder hintBuilder;
			
			hintBuilder = CreateFormattedHintString
					(	false,
						explain, 
						myTurnToBidOrPlay,	
						mBidHintingMode,
						mHintDirection,
						mBidCard,
						mPlayCard
					);

			try {
				mTextSuggest.setText(hintBuilder);
			 	mTextSuggest.setMovementMethod(LinkMovementMethod.getInstance());
			}

			catch (ArrayIndexOutOfBoundsException e) {
				if (Build.VERSION.SDK_INT == 16) {
					mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");
				}

				else {

					mTextSuggest
							.setText("Cannot show hint at this point (error code AIOOB)");
				}
				}
			catch (IndexOutOfBoundsException e) {
				if (Build.VERSION.SDK_INT == 16) {
					mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");
				}

				else {
					mTextSuggest
							.setText("Cannot show hint at this point (error code IOOB)");
				}
			}
			

			mTextSuggest.invalidate();

		}
		
		
		
		/**
		 * Assembles the full hint text: an optional line with what the deal file shows was bid or
		 * played here, a heading naming seat and action, the bid or card in suit colour (or a note
		 * that full hints are suppressed), points and losing trick count for the player's own bid,
		 * the explanation and, on the player's manual turn, a link that makes the bid or play.
		 * During play it adds the bidding sequence and unseen cards, and it always ends with
		 * inferences and a tip link. Any exception replaces the whole result with a short error
		 * text.
		 */
		public static StyleableSpannableStringBuilder CreateFormattedHintString
			(
					final boolean review, 
					String explain, 
					final boolean myTurnToBidOrPlay, 
					final boolean bidHintingMode,	
					final int hintDirection, 				           
					final BidView bidCard,
					final CardView playCard){
		StyleableSpannableStringBuilder builder;
		try {
			
			builder = new StyleableSpannableStringBuilder();
			StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();

			if (C.Prefs.showPreviousPlay) {
				String previousBidOrPlay;
				
				if (bidHintingMode) {
					// Previous bids come from the deal file's auction at the current bid sequence
					// number; an entry of "*" gets no suffix but is still shown.
					previousBidOrPlay = AuctionBid(BidCtl.mBidSeqNo);
					if (!(previousBidOrPlay.isEmpty()) && !(previousBidOrPlay.equals("*")))
						previousBidOrPlay+=" was bid previously\n";
				} else {
					previousBidOrPlay = PlayedCard(PlayCtl.mRoundNumber, hintDirection);
					if (!(previousBidOrPlay.isEmpty()) && !(previousBidOrPlay.equals("*")))
						previousBidOrPlay+=" was played previously\n";
				}
				if ( !previousBidOrPlay.isEmpty()) {
					// This line goes into the same section that the main heading is appended to
					// below, so it is shown first.
					section.appendBold
					(
						bidHintingMode?(C.dirText(C.OrigPosition(hintDirection))+" " + BriJ.context().getString(R.string.bid) + " "):
							(C.dirText(C.OrigPosition(hintDirection))+" " + BriJ.context().getString(R.string.play) + " ")
					);
					section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize,false), 0,
							section.length(), 0);
					section.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section.length(), 0);
					section.append(previousBidOrPlay);
				}
			}
			
			section.appendBold
				(
					bidHintingMode?(C.dirText(C.OrigPosition(hintDirection))+" " + BriJ.context().getString(R.string.bid) + " "):
						(C.dirText(C.OrigPosition(hintDirection))+" " + BriJ.context().getString(R.string.play))
				);
			section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize,false), 0,
					section.length(), 0);
			section.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section.length(), 0);
			builder.append(section);

			if ( !C.Prefs.suppressFullHints) {

				section = new StyleableSpannableStringBuilder().appendBold(" "
						+ ((bidHintingMode) ? bidCard.ToString() : playCard.toStringTrans()));
				section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize,false), 0,
						section.length(), 0);
				section.setSpan(new ForegroundColorSpan((bidHintingMode)?C.suitColourH(bidCard.mBidSuit):C.suitColourH(playCard.GetSuit())), 0,
					section.length(), 0);
				ShowSuitColours(section, mHeadingFontSize);
				builder.append(section);
			}
			else {
				StyleableSpannableStringBuilder suppressedHints = new StyleableSpannableStringBuilder().append(
						((C.isLandscape) ? "\n" : " ") + BriJ.context().getString(R.string._full_explanation_is_suppressed_)
						+ "\n");
				suppressedHints.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
						suppressedHints.length(), 0);
				suppressedHints.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0,
							suppressedHints.length(), 0);
				builder.append(suppressedHints);

			}
			
			// if its our hand and so a choice to be made, show point count and ltc for
			// this card. (even if full hints suppressed: brief points count and ltc can still be helpful)		
			section = new StyleableSpannableStringBuilder();
			if (bidHintingMode) {
				if (myTurnToBidOrPlay) {
					if (C.isLandscape)
						section.append("\n");
					// For example hcp 12 and ltc 7 give "(12-" plus the points word, then the ltc
					// of 7, followed by any adjustment reason and amounts.
					section.append(
							("(" + Integer.toString(bidCard.hcp) + "-" + BriJ.context().getString(R.string.points))
							);
					section
						.append(", " + BriJ.context().getString(R.string.ltc) + " = "
							+ Integer.toString(bidCard.ltc) + " "
							+ ((bidCard.adjHcp != 0) ? (BriJ.context().getString(R.string._adjusted_for_)) : "")
							+ bidCard.adjReason);
					if (bidCard.adjHcp != 0)
						section.append((BriJ.context().getString(R.string._points_inflated_by_)) +
							Integer.toString(bidCard.adjHcp));
					if (bidCard.adjLtc != 0)
						section.append((BriJ.context().getString(R.string._and_ltc_reduced_by_)) +
								Integer.toString(bidCard.adjLtc));
					section.append("). ");
					section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0,
						section.length(), 0);
				}
			}
			
			if ( !C.Prefs.suppressFullHints) {
				section.append(" " + explain);
				// The size span starts at 1 to skip the leading space; with full hints suppressed
				// the explanation is left out but the points summary above is still shown.
				section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 1,
						section.length(), 0);
				section.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section.length(), 0);
			}
			ShowSuitColours(section, mNormalFontSize);
			builder.append(section);
		
			if ( !C.Prefs.suppressFullHints) {	
				if ( myTurnToBidOrPlay && (C.GetHandAtUpDownOrientation(mHintDirection).mAutomation == 0) ) {
					
					section = new StyleableSpannableStringBuilder()
					.appendBold("\n(" + (bidHintingMode?BriJ.context().getString(R.string.bid):BriJ.context().getString(R.string.play)) + ")");   // if its our hand and so a choice to be made, add a hot link
					// The text is "\n(" + word + ")", so spans from 2 to length - 1 cover only the
					// word; for "\n(bid)" that is offsets 2 to 5.
					section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*3/2,false), 2,
							section.length()-1, 0);
					ClickableSpan clickableSpan =new ClickableSpan() {
						// The link reads the static fields from the latest ExplainBid or
						// ExplainPlay call. In play, pending put-away of the last trick is
						// triggered first, and the card is played only if play has then reached
						// this hand.
						public void onClick(View textView) {
							
							if (mBidHintingMode) {
								BidCtl.PlaceBid(mBidCard, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit,BidCtl.mBidDirection);
							} else {
								if (PlayCtl.mPutAwayHandler!=null) {	
									PlayCtl.TriggerClearPlays();
									if (PlayCtl.NotReadyForMe()) {
										Toast.makeText(BriJ.context(), "Please wait for play to reach your hand", Toast.LENGTH_SHORT).show();
										return;
									}
								}
							    mPlayCard.setState(CardView.stateType.READYTOPLAY);
								PlayCtl.cardPlayed(mPlayCard, mHintDirection);
								mPlayCard.myHand.invalidate();
							 } 
							if (!C.Prefs.IsAutoHintOn()) {
								DisableBidHint();
							}
						}
					};
					section.setSpan(clickableSpan, 2,
						section.length()-1, 0); 
					section.setSpan(new ForegroundColorSpan(Color.rgb(127, 127, 511)), 2,
						section.length()-1, 0);
					builder.append(section);
				}
				else{
					builder.append("\n");
				}
				
			}
			
			// During play the bidding sequence is added in small font, and once dummy is exposed
			// so are the cards not yet seen: declarer's side sees the defenders' unknown cards,
			// defenders see those of partner and declarer.
			if( C.Playing()) {
			section = new StyleableSpannableStringBuilder();
			section.append( "\n" + BriJ.context().getString(R.string.bidding_));
			section.setSpan(new ForegroundColorSpan(Color.YELLOW), 1,
							section.length(), 0);
			section.append(BidEngineConfirm.BiddingSequence());
			section.setSpan(new AbsoluteSizeSpan(mSmallFontSize,false), 0,
					section.length(), 0);
			ShowSuitColours(section,mSmallFontSize);
			builder.append(section);
			
			// The section was already appended above, so clearing it lets it be reused for the
			// unseen-cards block.
			section.clear();
			if (PlayCtl.DummyExposed()) {
				if (C.SameSide(hintDirection,PlayCtl.mDeclarer))
					section.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_defender_hands_));
				else section.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_partner_and_declarer_));
				section.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 1, section.length(), 0);
				section.append(StrCardsUnseen(playCard.GetCardsSeen(),playCard.myHand.mOrientation));
			}
			ShowSuitColours(section, mNormalFontSize);
			section.setSpan(new AbsoluteSizeSpan(mSmallFontSize,false), 0,
			section.length(), 0);
			builder.append(section);
			}
					
			section = new StyleableSpannableStringBuilder();
			section.append( "\n" + BriJ.context().getString(R.string.inferences_from_bidding) + ((C.Playing())? BriJ.context().getString(R.string._and_play):"")+ ":");
			section.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 0,
				section.length(), 0);
			section.setSpan(new AbsoluteSizeSpan(mSmallFontSize,false), 1,
					section.length(), 0);

			// The inference block is always the last part of the hint.
			builder.append(section).append(InferredInfo(review, bidCard, playCard, hintDirection));  
		}
		catch (Exception e){
			builder = new StyleableSpannableStringBuilder().append
					("Problem with Hint"+e.toString());
			return builder; }
		return builder; 
	}

	/**
	 * Builds the inferences about partner, right-hand and left-hand opponents, plus partnership
	 * totals while bidding and a tip link. In play the summaries come from playCard and mBidCard
	 * is replaced by an empty BidView; in bidding they come from bidCard, with a missing inference
	 * read as empty. Sections with empty text are left out.
	 */
	static StyleableSpannableStringBuilder InferredInfo(boolean review, BidView bidCard, CardView playCard, int hintDirection) {
		
		Log.d(TAG, "InferredInfo() entry");
		String partnerInf = "";
		String rhoInf = "";
		String lhoInf = "";
		int minTotHcp = 0;
		int maxTotHcp = 0;
		int minTotLtc = 0;

		if (C.Playing()) {
			partnerInf = playCard.GetInferred(HandViewCtl.RelDir.PTNR).ToPlaySummary();
			rhoInf = playCard.GetInferred(HandViewCtl.RelDir.RHO).ToPlaySummary();
			lhoInf = playCard.GetInferred(HandViewCtl.RelDir.LHO).ToPlaySummary();
			Log.d(TAG, "PartnerInf = " + partnerInf);
			mBidCard = new BidView("", "");
		} else if (bidCard != null) {
			partnerInf = bidCard.partnerInf==null?"":bidCard.partnerInf.ToSummary();
			rhoInf = bidCard.rhoInf==null?"":bidCard.rhoInf.ToSummary();
			lhoInf = bidCard.lhoInf==null?"":bidCard.lhoInf.ToSummary();
			minTotHcp = bidCard.minTotHcp;
			maxTotHcp = bidCard.maxTotHcp;
			minTotLtc = bidCard.minTotLtc;
		}

		StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder section;
		
		Log.d(TAG, "Prepare partner section");
		// Partner inferences are left out in play when the hinted seat is on declarer's side.
		if ( !(C.Playing() && C.SameSide(hintDirection, PlayCtl.mDeclarer)) && !partnerInf.equals("")) {
			section = PrepareInfoSection(DeclarerInferHeading(BriJ.context().getString(R.string.partner),C.Partner(hintDirection),hintDirection), C.Partner(C.OrigPosition(hintDirection)),
					partnerInf, C.Playing()?null:bidCard.partnerInf, review?null:BidEngineConfirm.partnerBid);
			builder.append(section);
		}
		 
		if ( !rhoInf.equals("")) {
			section = PrepareInfoSection(DeclarerInferHeading(BriJ.context().getString(R.string.rho), C.rho(hintDirection),hintDirection), C.rho(C.OrigPosition(hintDirection)),
					rhoInf, C.Playing()?null:bidCard.rhoInf, review?null:BidEngineConfirm.rhoBid);
			builder.append(section);
		}

		if ( !lhoInf.equals("")) {
			section = PrepareInfoSection(DeclarerInferHeading(BriJ.context().getString(R.string.lho), C.lho(hintDirection), hintDirection), C.lho(C.OrigPosition(hintDirection)),
					lhoInf, C.Playing()?null:bidCard.lhoInf, review?null:BidEngineConfirm.lhoBid);
			builder.append(section);
		}		
		
		if (C.Bidding()) {
			section = new StyleableSpannableStringBuilder()
					.append("\n\n" + BriJ.context().getString(R.string.my_partnership_));
			section.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)),
							1, section.length(), 0);
			builder.append(section);
			// The shown total ltc is minTotLtc + 1.
			section = new StyleableSpannableStringBuilder() 
					.append(Integer.toString(minTotHcp) + "-" +
							Integer.toString(maxTotHcp) + " " + BriJ.context().getString(R.string.points) + ";"+ BriJ.context().getString(R.string._total_ltc_)
							+ Integer.toString(minTotLtc + 1));
			// Below 17 losers a target level of min(7, 18 - minTotLtc) is suggested; minTotLtc 14
			// gives level 4, and 10 gives min(7, 8) = 7.
			if (minTotLtc < 17) {
				section.append(BriJ.context().getString(R.string._so_might_consider_bidding_to_)
						 + Integer.toString(Math.min(7, 18 - minTotLtc)) + BriJ.context().getString(R.string._level_if_you_find_a_fit));
			}
			section.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					section.length(), 0);
			section.setSpan(new AbsoluteSizeSpan(mSmallFontSize, false), 1,
					section.length(), 0);
			builder.append(section);
		}
			ShowSuitColours(builder, mSmallFontSize);
			section = new StyleableSpannableStringBuilder()
					.appendBold("\n\n" + BriJ.context().getString(R.string.did_you_know) + "\n\n");
			section.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0,
					section.length(), 0);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View textView) {
					Log.i(TAG, "\nplay / bid link activated");
					 BridgeU12Activity.BringTipToFront();
					 BridgeU12Activity.DisplayRandomTip();
			}};
			// The span runs from 2 to length - 2 so the two newlines on each side are not
			// clickable.
			section.setSpan(clickableSpan, 2, section.length() - 2, 0);
			builder.append(section);

		return builder;
	}

	/**
	 * In play, when the hinted seat defends, the declarer's seat is relabelled "declarer" and
	 * declarer's partner "dummy"; in bidding, or on declarer's side, the base heading is kept. The
	 * result always starts with a newline.
	 */
	static String DeclarerInferHeading(String baseHeading, int inferDirection, int hintDirection) {
		String s="\n"+baseHeading;
		if ( !mBidHintingMode && !C.SameSide(hintDirection, PlayCtl.mDeclarer))  {   // using hintDirection rather than PlayCtl.mPlayDirection makes this work in auto mode too
			if (inferDirection == PlayCtl.mDeclarer) {
				s = "\n" + BriJ.context().getString(R.string.declarer);
			}
			else if (C.SameSide(inferDirection,PlayCtl.mDeclarer)) {
				s="\n"+BriJ.context().getString(R.string.dummy);
			}
		}
		return s;
	}
	
	/**
	 * Builds one inference line, "heading (initial): text", at normal size with a yellow heading
	 * and suit symbols. In play the dummy's line is headed "dummy", and is left out entirely once
	 * dummy is exposed. While bidding, with engine data whose Status is set, the engine hint
	 * follows, plus vulnerability, adjustments and status when hint debugging is on.
	 */
	static StyleableSpannableStringBuilder PrepareInfoSection(String heading, int physicalDirection, String inferredThisCard, InferredData bidInferred, BidView bidCard) {
		
		Log.d(TAG,"PrepareInfoSecion: "+heading+" "+inferredThisCard);
		StyleableSpannableStringBuilder stringBuilder = new StyleableSpannableStringBuilder();
		int compassDirection=C.OrigPosition(physicalDirection);
		
		
		// Only dummy in play falls through to the else branch.
		if ( mBidHintingMode || (compassDirection != C.Partner(PlayCtl.mDeclarer)) ) {
			;
		} else {
			if (PlayCtl.DummyExposed())
				return stringBuilder;
			heading="\n"+BriJ.context().getString(R.string.dummy);
		}
		// The heading already begins with a newline, so the yellow span from offset 1 to heading
		// length + 1 skips it.
		stringBuilder.appendBold(heading+" ("+C.dirText(physicalDirection).charAt(0)+"): ");
		stringBuilder.append(inferredThisCard);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), heading.length(),
				stringBuilder.length(), 0);
		stringBuilder.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false), 0,
				stringBuilder.length(), 0);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, heading.length()+1,
				0);
		ShowSuitColours(stringBuilder, mNormalFontSize);
		

		StyleableSpannableStringBuilder debug = new StyleableSpannableStringBuilder();

		if (bidInferred!= null && bidInferred.Status != null && C.Bidding()) {
		    	                                                    //Add additional information from BidEngine if its available and for bidded hands only
		     Log.d(TAG, "PrepareInfoSection info: bidInf OK");
             debug.append(BidEngineCtl.GetHint(bidInferred.Status,bidCard));
			 if (C.Prefs.hintDebug) {
				Log.d(TAG, "PrepareInfoSection info: hintDebug OK");
				// bidCard is null in review mode, so the vulnerability and adjustment details are
				// skipped there.
				if (bidCard != null) {
					debug.append(", "+
						 ((C.GetHandAtUpDownOrientation(bidCard.getMyDirection())).WeAreVulnerable() ? (BriJ.context().getString(R.string.vulnerable)) : (BriJ.context().getString(R.string.not_vulnerable)))
						 + ". ");
					if (!bidCard.adjReason.equals("")) {
						debug.append(bidCard.adjReason +":");
						if (bidCard.adjHcp != 0)
							debug.append(BriJ.context().getString(R.string._may_increase_points_by_) + Integer.toString(bidCard.adjHcp));
						if (bidCard.adjLtc != 0)
							debug.append(BriJ.context().getString(R.string._and_reduce_ltc_by_)
							     + Integer.toString(bidCard.adjLtc));
					}
				}
				debug.append(BriJ.context().getString(R.string._status_) + bidInferred.Status.toString()+") ");
			 }
			 debug.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false), 0,
						debug.length(), 0);
			 debug.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
							debug.length(), 0);
			 stringBuilder.append(debug);
			}	
		return stringBuilder;	
	}
	
	/**
	 * Walks the text and styles each suit symbol that CheckSuit recognises: as an image of the
	 * requested size when suit images are enabled and a bitmap is returned, otherwise as a
	 * suit-coloured monospace character. The characters themselves are not changed, so offsets
	 * held by callers stay valid.
	 */
	static void ShowSuitColours(StyleableSpannableStringBuilder spannableString, int size) {
		int suitNo;
		int i = 0;
		while (i < spannableString.length()) {
			suitNo = CheckSuit(spannableString.charAt(i));
			if (suitNo < 0) {
				i++;
			} else {
				Bitmap bm = null;
				if (C.Prefs.imagesForSuits) {
					if (suitNo >=0 && suitNo < 4)
						bm = C.GetBitmapSuit(suitNo, size, 1);
					if (bm != null)
						spannableString.setSpan(new ImageSpan(BriJ.context(), bm), i, i + 1, 0);
				} else {
					spannableString.setSpan(new ForegroundColorSpan(C.suitColourH(suitNo)), i, i + 1, 0);
				    spannableString.setSpan(new TypefaceSpan("monospace"),i,i+1,0);   //monofont not necessary when the png icons are used
				}
				i++;
			}
		}
	}
	
	/**
	 * Returns 0 to 3 when c is the first character of one of the four suit symbols, otherwise -1.
	 */
	static int CheckSuit(char c) {
		for (int i=0;i< 4;i++){
			if (c == C.suitChar(i).charAt(0)) {return i;} }
		return -1;
	}
	
	/**
	 * Turns entries such as "X  H 9" into a monospace table, one line per direction with
	 * tab-separated contracts. The suit letter becomes its symbol, "N" becomes the no-trump text,
	 * and any other value is shown as it is. A tricks field containing "-" counts as 0. Counts
	 * below 10 get a leading space, and counts of 7 or more are bold and coloured: "9" with H
	 * gives " 9" plus the heart symbol, coloured over its last character. Null input gives an
	 * empty builder; each entry needs at least three space-separated fields.
	 */
	static StyleableSpannableStringBuilder FormatMakeableContracts(ArrayList<String> strArray) {
		StyleableSpannableStringBuilder str;
		if (strArray != null) {
			Log.d(TAG, "FormatMakeableContracts " + strArray.toString());
			str = new StyleableSpannableStringBuilder();
			char currDirection = ' ';

			// The strings are copied before formatting, so the caller's list itself is only read
			// here.
			ArrayList<String> copyStrArray = new ArrayList<String>();
			for (String st : strArray) {
			    copyStrArray.add(new String(st));
			}
			
			for (String s : copyStrArray) {
				Log.d(TAG, String.format("FormatMakeableContracts() s = %s",s));
				// Empty entries are skipped without starting a new line.
				if (s.length() == 0) { continue; }
				// An entry starting with "[" is the whole tag line, shown on its own line, and ends
				// the list, so later entries are dropped.
				if (s.substring(0,1).equals("[")) {
					str.append("\n" + s);
					break;
				}
				String[] field = s.split(" +"); // breaks copy into sections
												// delimited by spaces
				char dir = field[0].charAt(0);
				// A new line with "dir: " starts whenever the direction letter changes;
				// consecutive entries for one direction are separated by tabs.
				if (dir != currDirection) {
					currDirection = dir;
					str.append("\n" + dir + ": ");
				} else {
					str.append("\t");
				}
				int suitNo;
				String suit;
				char suitChar;
				suitChar = field[1].charAt(0);
				switch (suitChar) {
				case 'C':
					suitNo = 0;
					suit = C.suitChar(0);
					break;
				case 'D':
					suitNo = 1;
					suit = C.suitChar(1);
					break;
				case 'H':
					suitNo = 2;
					suit = C.suitChar(2);
					break;
				case 'S':
					suitNo = 3;
					suit = C.suitChar(3);
					break;
				case 'N':
					suitNo = 4;
					suit = BriJ.context().getString(R.string.nt);
					break;
				default:
					suitNo = 4;
					suit = field[1];
				}
				int trickNo;
				if (field[2].contains("-")) {
					trickNo = 0;
				} else {
					trickNo = Integer.valueOf(field[2]);
				};
				
				// A single-digit count gets a leading space so that the columns line up under the
				// monospace span below.
				if (trickNo < 10) {
					str.append(" ");
				}
				
				if (trickNo < 7) {   //these common contracts are shown plain
					str.append(field[2]);
					str.append(suit);
				} else {          // these contracts will be displayed in bold
					str.appendBold(field[2]);
					str.appendBold(suit);
					// No-trump takes two characters at the end and a suit symbol one, which sets
					// how far back the colour span reaches.
					str.setSpan(
							new ForegroundColorSpan(C.suitColourH(suitNo)),
							str.length() - ((suitNo < 4) ? 1 : 2), str.length(), 0);
				}
				
			}
			// Monospace over the whole table is what makes the padded columns line up.
			str.setSpan(new TypefaceSpan("monospace"),0,str.length(), 0);
			str.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false), 0,
					str.length(), 0);		
		} else {
			str = new StyleableSpannableStringBuilder();
		}
		return str;
	}
	
	
	/**
	 * Formats the pairs score table from the deal file under a yellow title. Lines starting with
	 * "!" get a green background and lose their "!" characters. In landscape on smaller screens
	 * each line breaks after at most 22 characters, so a 30-character line becomes 22 characters,
	 * a newline, two tabs and the other 8. A null or empty table gives an empty builder.
	 */
	static StyleableSpannableStringBuilder FormatResults() {		
	Log.d(TAG, "FormatResults: entry");	
   	if (!(BridgeU12Activity.mScoreTable == null) && !BridgeU12Activity.mScoreTable.equals("")) {
   		StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
   		StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();
   			builder.append("\n"+BriJ.context().getString(R.string.pairs_results)+"\n");
   			builder.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false), 0, builder.length(), 0);
   			builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), 0, builder.length(), 0);
   			String[] scoreLines;
   			// Styles below start here, so the title keeps its own size and colour.
   			int startOffset = builder.length();
   			scoreLines=BridgeU12Activity.mScoreTable.split("\n");
   			for(String score1 : scoreLines) {
   				int lineWidth = Math.min(22, score1.length());
   				section = new StyleableSpannableStringBuilder();
   				String s = score1;
   				if (!C.isPortrait && !C.isLargeTablet) {                 // wrap long lines
   					s = score1.substring(0, lineWidth) + "\n\t\t"+ score1.substring(lineWidth);
   				}
   				section.append(s.replace("!","")+"\n");
   				if (score1.startsWith("!")) {
   					section.setSpan(new BackgroundColorSpan(Color.rgb(0, 95, 0)), 0,section.length(), 0);   //* replaced with green background
   				}
   				builder.append(section);
   			}
   			// Large tablets in landscape use smaller text: with a 16 px small font, symbols are 16
   			// * 6 / 8 = 12 px and text 16 * 5 / 6 = 13 px; otherwise symbols are 7/8 of the normal
   			// font and text uses the small font.
   			if (C.isLandscape && C.isLargeTablet) {
   				ShowSuitColours(builder,mSmallFontSize * 6 / 8);
   				builder.setSpan(new TypefaceSpan("monospace"), startOffset,
   					builder.length(), 0);
   				builder.setSpan(new AbsoluteSizeSpan(mSmallFontSize*5/6,false), startOffset,
   					builder.length(), 0);
   			}
   			else {
   				ShowSuitColours(builder, mNormalFontSize * 7 / 8);
   				builder.setSpan(new TypefaceSpan("monospace"), startOffset,
   					builder.length(), 0);
   				builder.setSpan(new AbsoluteSizeSpan(mSmallFontSize,false), startOffset,
   					builder.length(), 0);
   			}
		 return builder;
   		} else {
   			Log.d(TAG, "uuu:mScoretable is blank");
   		 return new StyleableSpannableStringBuilder();
   		}
	}
	
	/**
	 * Lists, for each suit from 3 down to 0, the suit symbol and every rank from 12 down to 0 not
	 * marked in cardsSeen, so cardsSeen must be at least 4 by 13 and indexed as suit then rank.
	 */
	static String StrCardsUnseen(boolean[][]cardsSeen, int orientation) {
		String str="";
		for (int i=3;i>=0;i--) {
	           str+="\n"+C.suitChar(i)+":";
	           for (int j=12;j>=0;j--)
	           if (!cardsSeen[i][j])
	        	   str+=" "+C.StrDenomTrans(j,true);
		}
		return str;
	}
	
	
    /**
     * Greys out and disables both copies of every button, then restores the normal background and
     * enabled state of the copies whose id matches a type in btnEnabled. Every slot of buttons
     * must already be filled.
     */
    public static void DisableButtonsExcept(btnType btnEnabled[])
    {
         for (Button btnSelected: buttons) {
        	btnSelected.setBackgroundColor(Color.GRAY);
          	btnSelected.setEnabled(false);
 			Button b = (Button)mBtnLayout2a.findViewById(btnSelected.getId());
			if (b == null) {
 			   b = (Button)mBtnLayout2b.findViewById(btnSelected.getId());
			}
			if (b != null) {
				b.setBackgroundColor(Color.GRAY);
				b.setEnabled(false);
			}
			for (btnType enabled: btnEnabled)
				if ( (btnSelected.getId() == enabled.ordinal()) ) {
					btnSelected.setBackgroundResource(R.drawable.brij_button_bkgnd);
					btnSelected.setEnabled(true);
					b = (Button)mBtnLayout2a.findViewById(btnSelected.getId());
					if (b == null) {
						b = (Button)mBtnLayout2b.findViewById(btnSelected.getId());
					}
					if (b != null) {
						b.setBackgroundResource(R.drawable.brij_button_bkgnd);
						b.setEnabled(true);
					}
           			break;
				}
         }
    }


	/**
	 * Restores the normal background and enables both copies of every button; it runs after the
	 * pause screen and needs every slot of buttons to be filled.
	 */
	public static void EnableAllButtons() {
		for (Button btnSelected : buttons) {
			btnSelected.setBackgroundResource(R.drawable.brij_button_bkgnd);
			btnSelected.setEnabled(true);
			Button b = (Button) mBtnLayout2a.findViewById(btnSelected.getId());
			if (b == null) {
				b = (Button) mBtnLayout2b.findViewById(btnSelected.getId());
			}
			if (b != null) {
				b.setBackgroundResource(R.drawable.brij_button_bkgnd);
				b.setEnabled(true);
			}
		}
    }
	
}
