/*
 * Turns a bridge results web page, passed in as HTML from JavaScript in a WebView, into PBN text
 * that the user can play or save. processHTML installs a Handler that shows progress text and
 * reveals the file and pair controls once loading completes. ProgressBarDialog then builds the
 * dialog and either hands an already downloaded PBN or LIN file to the scrape activity or runs
 * DoStuff on a worker thread. DoStuff uses Jsoup to read the boards, hands, makeable contracts,
 * optimum scores and travellers, and ConstructPbn formats each board. All state sits in static
 * fields shared by these steps, and the Play buttons pass the result to SaveAndPlayPbn, which
 * writes the file and opens the PBN reader.
 */
package com.qualanix.bridge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Static fields carry state between the JavaScript callback, the worker thread, the Handler and
 * the button listeners, so each new scrape overwrites the previous one's results.
 */
public class ScrapeListener {

	/**
	 * These are views inside the progress dialog. ProgressBarDialog looks them up again for every
	 * new dialog, and the Handler and DoStuff reach them through these fields.
	 */
	static ProgressBar mBar;
	static ProgressDialog mProgressDialog;
    static TextView txtFile;
    static TextView txtPairNo;
    static TextView mTxtMessage;
    static EditText edFile;
    static EditText edPairNo;
    static Button btnPrgPlay;
    static Button btnPrgSavePlay;
    static Button btnPrgCancel;
    
    /**
     * Entry point for page HTML passed from JavaScript in the WebView. It must assign _handler
     * before ProgressBarDialog starts the worker, because every progress or error text goes
     * through SendMsgByHandler.
     */
    @JavascriptInterface
    public void processHTML(String html)  {
        // Logs at most 200 characters of the page; for a 150-character page the bound is 149, so
        // 149 characters are logged.
        Log.w(TAG,"HTML="+html.substring(0,Math.min(html.length() - 1, 200)));
    	
        // A handler with callback for incoming messages.
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Log.i(TAG,"Message: "+ msg.toString());

                // Each message carries its text under the "message" key set by SendMsgByHandler,
                // and that text goes both to the progress text view and to the dialog message.
                mTxtMessage.setText((CharSequence) msg.getData().get("message"));
                mProgressDialog.setMessage(((CharSequence) msg.getData().get("message")));
                String strMsg = msg.getData().get("message").toString();
                // The worker sends "Loading complete" once the built PBN has a [Board tag. The
                // file box then gets club and event joined by a space, the pair box gets mPairNo,
                // the inputs and play buttons reappear and the bar is filled to its maximum.
                if (strMsg.contains("complete")) {
                	edFile.setText(mClubName+ " " + mEvent);
                	edPairNo.setText(mPairNo);
                	RestoreControlsAfterWaiting();
                	mBar.setProgress(mBar.getMax());
                }
                // The text after the first "Error" is shown while the inputs stay hidden. For
                // example, "Error: cannot find any hands on this page" displays ": cannot find any
                // hands on this page".
                if (strMsg.startsWith("Error")) {
                	HideControlsWhilstWaiting();
                	mProgressDialog.setMessage(strMsg.split("Error")[1]);                	
                }

            }
        };

        ProgressBarDialog(html);
    }

    /**
     * Builds a fresh dialog on each call and rebinds all view fields to it, then starts loading. A
     * page already known to be a PBN or LIN file goes to the activity's find-hands button;
     * anything else is parsed by DoStuff on a new thread, and the result lands in pbnSession for
     * the buttons.
     */
    public static void ProgressBarDialog(final String html) {
    	
    	Log.i(TAG,"ProgressBarDialog creation");
    	
    	mProgressDialog = new ProgressDialog( ScrapeWebBridge.mScrapeActivity,
    											R.style.BriJDialog);
    	// Window features have to be requested before the dialog has content, so this comes before
    	// show and setContentView.
    	mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mProgressDialog.getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;

    	mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    	mProgressDialog.show();

    	mProgressDialog.setIndeterminate(true);
    	mProgressDialog.setCancelable(true);
    	
    	// Set after show so the custom layout replaces the content ProgressDialog builds while
    	// showing; the findViewById calls below depend on this layout.
    	mProgressDialog.setContentView(R.layout.progress_dialog);
    	
    	// Clearing these flags lets the EditTexts in the custom layout take focus and bring up the
    	// soft keyboard.
    	mProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
    	          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    		
    	mBar = (ProgressBar) mProgressDialog.findViewById(R.id.prgBar);
    	// DoStuff's increments are measured on this 0 to 1000 scale, and the complete message sets
    	// the bar to 1000 whatever was reached.
    	mBar.setMax(1000);
    	mTxtMessage = (TextView) mProgressDialog.findViewById(R.id.txtProgress);

    	edFile = (EditText) mProgressDialog.findViewById(R.id.edFile);
    	edPairNo = (EditText) mProgressDialog.findViewById(R.id.edPair);
    	
    	txtFile = (TextView) mProgressDialog.findViewById(R.id.txtFile);
    	txtPairNo = (TextView) mProgressDialog.findViewById(R.id.txtPairNo);
    	
    	btnPrgPlay  = (Button) mProgressDialog.findViewById(R.id.btnPrgPlay);
    	// Play writes only temp.pbn, with the typed pair number, and opens it. No named copy is
    	// written because the name passed is "temp".
    	btnPrgPlay.setOnClickListener(new View.OnClickListener() {
			
      		@Override
      		public void onClick(View v) {
                 mPairNo = edPairNo.getText().toString();
                 mProgressDialog.dismiss();
                 SaveAndPlayPbn(pbnSession,"temp",mPairNo,false);
      		}
      		
      	}
    	);
           
    	// Save and Play writes temp.pbn plus a copy named from the file box with ".pbn" appended,
    	// then opens it. AfterSaveDialog puts that copy in -CLUB because the name never ends in
    	// .lin. Typing exactly "temp" behaves like Play.
    	btnPrgSavePlay  = (Button) mProgressDialog.findViewById(R.id.btnPrgSavePlay);
    	btnPrgSavePlay.setOnClickListener(new View.OnClickListener() {
			
      		@Override
      		public void onClick(View v) {
      			       
                mProgressDialog.dismiss();
                
                mPairNo = edPairNo.getText().toString();
                Log.d(TAG,"btnPrgSavePlay pressed file="+edFile.getText().toString());
                SaveAndPlayPbn(pbnSession,edFile.getText().toString(),mPairNo,false);
      		}
      		
		});
    	    	       
    	// Cancel only dismisses the dialog; nothing is written or opened.
    	btnPrgCancel  = (Button) mProgressDialog.findViewById(R.id.btnPrgCancel);
    	btnPrgCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProgressDialog.dismiss();
			}
			
		});

    	// set the correct edit box defaults
    	if (!mPairNo.equals("")) {
    		// A pair number from an earlier scrape stays in the static mPairNo and is offered
    		// again.
    		edPairNo.setText(mPairNo );
    	}

    	// The inputs and play buttons stay hidden until the Handler sees the complete message.
    	HideControlsWhilstWaiting();
    	if (ScrapeWebBridge.mPageSource ==ScrapeWebBridge.typeOfPage.PAGE_IS_PBN
      			|| ScrapeWebBridge.mPageSource==ScrapeWebBridge.typeOfPage.PAGE_IS_LIN) {
  			// either a pbn or lin file already downloaded
    		ScrapeWebBridge.mScrapeActivity.btnFindHands.performClick();
  		}
  		else {
    	
	    	ScrapeWebBridge.mPageSource = ScrapeWebBridge.typeOfPage.HTML_TO_SCRAPE;
	        // Parsing runs on its own thread. Its messages reach the dialog through the Handler,
	        // and its result stays in pbnSession for the Play buttons.
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                try
	                {
	                    pbnSession = DoStuff(html);
	                    
	                    Log.d(TAG,"pbnSession=" +
	                          		pbnSession.substring(0,Math.min(pbnSession.length() - 1, 1000)));
	                    // Only output holding a [Board tag from ConstructPbn triggers the complete
	                    // message. Otherwise the controls stay hidden and any error text DoStuff
	                    // sent remains on screen.
	                    if ( pbnSession.contains("[Board")) {	                    
		                    SendMsgByHandler("Loading complete");
	                    }
	                    
	                }
	                catch ( Exception e ) { e.printStackTrace(); }
	            }
				
	        }).start();
  		}
        
    }

    /**
     * Hides the file and pair inputs with their labels and both play buttons, leaving Cancel
     * usable while loading or after an error.
     */
    static
    void HideControlsWhilstWaiting() {

    	edFile.setVisibility(View.GONE);
    	txtFile.setVisibility(View.GONE);
    	edPairNo.setVisibility(View.GONE);
    	txtPairNo.setVisibility(View.GONE);
 
    	btnPrgPlay.setVisibility(View.GONE);            			
       	btnPrgSavePlay.setVisibility(View.GONE);            			
 
    }

    /**
     * Reverses HideControlsWhilstWaiting and is called only from the Handler in processHTML once
     * loading completes.
     */
    void RestoreControlsAfterWaiting() {

    	edFile.setVisibility(View.VISIBLE);
    	txtFile.setVisibility(View.VISIBLE);
    	edPairNo.setVisibility(View.VISIBLE);
    	txtPairNo.setVisibility(View.VISIBLE);
 
    	btnPrgPlay.setVisibility(View.VISIBLE);            			
       	btnPrgSavePlay.setVisibility(View.VISIBLE);            			

    }
    
    static String TAG = "ScrapeListener";
    static Document doc;
    static String mClubName = "";
    static String mPairNo = "";
    static String mEvent = "";
    /**
     * Holds the hand cells in page order: four suit cells per hand and 16 per board. On a
     * single-board page, the makeable-trick cells follow those 16.
     */
    static Elements mHands;
    /**
     * Element with id "hand", cached by IsMultiBoard. A null value marks a multi-board page, so
     * DoStuff clears this field before each parse.
     */
    static Element mElHandId;
    /**
     * Makeable-contract cells for a multi-board page, 24 per board, selected once per page.
     */
    static Elements makeableEls;
	/**
	 * Traveller rows for the whole page, selected once; mPairsIndex is the position where the next
	 * board's traveller starts.
	 */
	static	Elements mPairsEls=null;
	static int mPairsIndex = 0;
	
    /**
     * Cells with class htext on a multi-board page, read six per board by GetOptScoreMulti.
     */
    static Elements opt=null;
    static String mSourcePbn;
    /**
     * First letter of the dealer text found by GetBoard, used for the PBN Dealer and Deal tags.
     */
    static char   mDlr;
    static String mDealer;
    static String mBrd;
    static String mVuln;
    /**
     * PBN text of the last finished scrape, read by the Play and Save and Play buttons.
     */
    static String pbnSession;
    static boolean mMultiBoard = false;
    static String pairsStrTitles = "Pair  Contr  Ld Trks  -Scores- - MPs-\n";
    static String pairsStr    = "";
    /**
     * Left-aligned width for each traveller column index; for example, column 0 is padded to 3
     * characters. Columns from index 13 onward are not padded.
     */
    static int[]  padWidths   = {3, 3, 4, 2, 4, 5, 5, 5, 6, 6, 10, 10, 10};
    static Handler _handler;
    
    /**
     * Wraps the text in a Bundle under "message" and posts it, so the worker thread can update the
     * dialog text. The Handler in processHTML treats texts containing "complete" or starting with
     * "Error" specially.
     */
    static void SendMsgByHandler(String message)
    {
        Log.d(TAG,"SendMsgByHandler: " + message );
        Message msgObj = _handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("message", message);
        msgObj.setData(b);
        _handler.sendMessage(msgObj);
    }

    /**
     * Parses the page with Jsoup and returns PBN text: a header plus one record per board on a
     * multi-board page, or one record for a single-board page. Progress and problems are reported
     * through SendMsgByHandler. It returns an empty string when a multi-board page has fewer than
     * 16 hand cells.
     */
    static
    String DoStuff(String html) {
 
      	ScrapeWebBridge.mPageSource = ScrapeWebBridge.typeOfPage.HTML_TO_SCRAPE; // initial guess	
      	
		mBar.incrementProgressBy(20);
      	Document doc = Jsoup.parse(html, "");
		mBar.incrementProgressBy(20);

        // The helpers only re-select their cached element lists when these are null, so clearing
        // them here keeps a new page from reusing a previous page's cells.
        mHands=null;
        mElHandId = null;
    	makeableEls = null;

    	mPairsEls = null;
    	mPairsIndex = 0;
    	
    	opt=null;
       
		mBar.incrementProgressBy(20);
        
        // Relies on mElHandId having been cleared above; if it were left set, every later page
        // would count as single-board.
        mMultiBoard = IsMultiBoard(doc);
		mBar.incrementProgressBy(20);
    	            
        // GetClubName hands back the current mClubName. Every non-word character then becomes an
        // underscore, so "St Ives" becomes "St_Ives" and can appear in the default file name.
        mClubName = GetClubName(doc,mClubName).replaceAll("\\W", "_");
       
        Log.d(TAG,"ClubName = " + mClubName);

               
        mEvent = GetEventName(doc,mEvent).replaceAll("\\W", "_");
       
        Log.d(TAG,"Event name = " + mEvent);
   
        String pbnFileString = "% EXPORT\n% PBN Format 2.0\n";
        int totDeals;
        PackageInfo pinfo=null;
		try {
			pinfo = BridgeU12Activity.mBrij.getPackageManager().getPackageInfo(BridgeU12Activity.mBrij.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Adds a comment line naming the app's package and version, read from the package manager.
		pbnFileString+="% File generated by BJ Bridge "+(pinfo==null?"":pinfo.packageName)+" Version " + pinfo.versionName+"\n%\n";
		
		if ( mMultiBoard ) {
			
			// This bound applies to the first pass only; after the first board, the limit becomes
			// the number of hand cells divided by 16.
			totDeals = 30;
	        for (int dealNo = 0; dealNo < totDeals; dealNo++) {
	            if (!GetBoard(doc, dealNo)){
	                Log.d(TAG, "end of boards");
	                // Only a missing first board is an error; a missing later board just ends the
	                // loop.
	                if (dealNo == 0) {
	                    SendMsgByHandler("Error. No boards found on this page. On a BridgeWebs page, try the 'Scorecards' or 'Travellers' tab.\n Or \"Open Deal\" on the 'Hands' tab. On other sites, look for a deal file in '.PBN' or '.LIN' format.");
	                }
	                break; // end of boards
	            }
				// This uses integer division; on the first pass the bound is still 30, so this
				// adds 200/30 = 6.
				mBar.incrementProgressBy(200/totDeals);
 
	            if (mHands == null) {
		    	    mHands = doc.getElementsByClass("hand");
		    	    if (mHands == null) {
		                Log.d(TAG,"no hands found although boards identified");
		                SendMsgByHandler("no hands found although boards identified");
		                break;
		    	    }
	            }
	            // For example, 64 hand cells give 4 boards, which becomes both the loop limit and
	            // the divisor for later progress steps. Fewer than 16 cells gives 0 and ends with
	            // an empty result.
	            totDeals = mHands.size()/16;
	            if (totDeals == 0)
	            	break;
	            // The board number is padded to two characters, so the first of four boards reads
	            // "board 1  of 4".
	            SendMsgByHandler("board " + String.format("%1$-2s",Integer.toString(dealNo + 1)) + (mHands == null ? "        " : " of " + Integer.toString(mHands.size()/16)));

	
	            // mDlr was just set by GetBoard for this board.
	            String pbnDealString = GetPost219eMultiBoards(doc,dealNo,mDlr);
	              
	            if (pbnDealString=="") {
	                break;
	            }
        
				String makeables = GetPost219eMultiMakeables(doc, dealNo);
				mBar.incrementProgressBy(250/totDeals);

				pairsStr = GetPost219eMultiPairs(doc,dealNo);
				if (pairsStr.equals("")) {

	            	SendMsgByHandler("no pairs results found for board " + Integer.toString(dealNo+1));
				}
				mBar.incrementProgressBy(250/totDeals);
				
				String optScore = GetOptScoreMulti(doc,dealNo);
				mBar.incrementProgressBy(180/totDeals);
				// Boards are numbered by their position on the page from 1 upward, not by the
				// number in the board title.
				String pbnEvent = ConstructPbn(dealNo+1, mDlr, pbnDealString, makeables, optScore, pairsStr);
				pbnFileString= pbnFileString + pbnEvent + "\n";
				Log.i(TAG, "pbnFileString=" + pbnFileString.substring(0, Math.min(pbnFileString.length() - 1, 1000)));
	        }
		} else {
			totDeals = 1; // single board page
			mBar.incrementProgressBy(500);
	        // Sets mBrd, mVuln and mDlr from the first board title for use below.
	        GetBoard(doc,0);

	        String pbnDealString = GetPost219eSingleBoard(doc,mDlr);
              
            if (pbnDealString=="") {
                Log.e(TAG,"no deal found");
                SendMsgByHandler("no deals found on this page");
                return pbnFileString;
            }		      
 
	        // Pair number from the first title in the result table, or an empty string when there
	        // is none.
	        mPairNo =  GetSingleBoardPairNo(doc);
            // Single-board makeables come from the cells after the 16 hand cells in mHands, so
            // GetPost219eSingleBoard must have filled mHands just above.
            String makeables = GetPost219eMakeables(0);
			mBar.incrementProgressBy(200);
	        		            
            pairsStr = GetPost219eSingleBoardPairs(doc,0);
			mBar.incrementProgressBy(200);
				
	        String optScore = GetOptScore(doc,0);
			mBar.incrementProgressBy(100);
	
	        if (mPairNo.equals("")) {
	        	// GetPairNo only queues work on the UI thread, so mPairNo may change after this
	        	// method has returned.
	        	GetPairNo(doc,mPairNo);
	        }

            // Uses the board number from the title when it parses as an integer, so "12" gives 12;
            // anything else keeps 1.
            int brdNo = 1;
            try {
               brdNo = Integer.valueOf(mBrd);
            }
            catch (Exception ex) { }
            pbnFileString = ConstructPbn(brdNo, mDlr, pbnDealString, makeables, optScore, pairsStr);
              

		}
        if (totDeals == 0) {
	         SendMsgByHandler("no deals found on this page");
	         pbnFileString = "";
        } else {
            Log.i(TAG, "pbnFileString=" + pbnFileString.substring(0, Math.min(pbnFileString.length() - 1, 200)));           
        }
        return pbnFileString;
    }

    /**
     * With directSource, the text is a PBN or LIN file fetched as is. It is written to temp with a
     * suffix chosen from the page type, the activity's file and pair fields are filled (pair "0"),
     * and its pair dialog is shown. Otherwise the text is scraped PBN: it goes to temp.pbn and
     * AfterSaveDialog continues at once.
     */
    static void SaveAndPlayPbn(String pbn, String defFileName, String pairno, boolean directSource) {

        	Log.i(TAG,"SaveAndPlay entry"+" filename="+defFileName +", parNo=" + pairno);

        	// Kept so AfterSaveDialog can later write the same text under its final name.
        	ScrapeListener.mSourcePbn = pbn;
    		if (directSource) {
    			Log.d(TAG,"SaveAndPlayPbn: a direct source");
    	        if (ScrapeWebBridge.mPageSource==ScrapeWebBridge.typeOfPage.PAGE_IS_PBN
    	        		|| ScrapeWebBridge.mPageSource==ScrapeWebBridge.typeOfPage.PBN_DOWNLOAD) {
    	        	// The suffix is pbn for a PBN page or PBN download, and lin for any other page
    	        	// type.
    	        	ScrapeWebBridge.mDealSuffix = "pbn";
    	        }
    	        else {
    	        	ScrapeWebBridge.mDealSuffix = "lin";
    	        }
    	        WritePbn(pbn, null, "temp."+ScrapeWebBridge.mDealSuffix, pairno);
        		Log.d(TAG, "defFileName="+defFileName);
    			ScrapeWebBridge.edFilename.setText(defFileName);
    			ScrapeWebBridge.edFilePair.setText("0");
    			ScrapeWebBridge.mGetFilePairNoDlg.show();            				
    			
           	}
           else {
    			WritePbn(pbn, null, "temp.pbn", pairno);
           		Log.d(TAG,"SaveAndPlayPbn: NOT a direct source");
           		// A default name of exactly "temp" stays temporary; any other value switches to
           		// the file box text with .pbn appended.
           		AfterSaveDialog((defFileName.equals("temp")?"temp":edFile.getText().toString()+".pbn"),mPairNo);
           }
        	
    	}
  

    /**
     * Writes the permanent copy for any name other than "temp". It then resets the bidding
     * automation and opens the PBN reader on the file; the reader's result comes back to the
     * scrape activity under PBN_REQUEST.
     */
    static void AfterSaveDialog(String fileName, String pairNoIncludingDirection) {
    	
    	Log.d(TAG,"Continue after SaveAndPlayPbn when Accept pressed"+" fileName="+fileName+", pair="+pairNoIncludingDirection);

    	if (!fileName.equals("temp")) {
    		// Names ending in .lin, in any letter case, go to -TOURNAMENT and all others to -CLUB,
    		// so "Club_Evt.pbn" lands in -CLUB. The chosen folder is also passed to the reader
    		// below.
    		ScrapeWebBridge.mFolder = (fileName.toLowerCase().endsWith(".lin")?"-TOURNAMENT":"-CLUB");
    		WritePbn(mSourcePbn, ScrapeWebBridge.mFolder, fileName, pairNoIncludingDirection);
    	}
	    BtMsg.ResetBiddingAutomation();
		
    	Intent myIntent = new Intent( BriJ.context(), PbnReader.class);
    	myIntent.putExtra("pbnfilename", fileName);
    	myIntent.putExtra("pbnlastboard", "*");
    	myIntent.putExtra("false","true");
    	myIntent.putExtra("",(fileName.equals("temp")?"":ScrapeWebBridge.mFolder));
		BriJ.TrackEvent(BriJ.ProgName(),"Web session: "+ScrapeListener.mClubName+"/"+fileName);

		ScrapeWebBridge.mScrapeActivity.startActivityForResult(myIntent,BridgeU12Activity.PBN_REQUEST);
		Log.i(TAG,"drop thru from startActivityForResult");
 
    }
    
    /**
     * Finds brx_title elements whose own text contains Vul and reads the dealNo-th one, returning
     * false when there are none or too few. Split on single spaces, the text must give at least 7
     * parts. "Board No 5 N/S Vul Dlr North" gives board "5", vulnerability "NS", dealer "North"
     * and mDlr 'N'. A shorter title leaves these fields as they were but still returns true.
     */
    static boolean GetBoard(Document doc, int dealNo) {
        Log.i(TAG,"GetBoard for deal " + Integer.toString(dealNo));

        String[] x;
        Elements boardEls = doc.getElementsByClass("brx_title").select(":matchesOwn(.*Vul)");
        if (boardEls.size() == 0) { 
            Log.e(TAG,"no boards");
            return false;
        }
        else if (boardEls.size() <= dealNo){
            Log.e(TAG,"no more boards");
            return false;
        }
        else {
            String text = boardEls.get(dealNo).ownText();
            x = text.split(" ");

            Log.d(TAG, "text=" + text + " x.length=" + Integer.toString(x.length));
 
            if (x.length >= 7) {
               mBrd = x[2];
               mVuln = x[3].replace("/","");
               mDealer = x[6];              
               mDlr = mDealer.charAt(0);
               Log.d(TAG,"Brd=" + mBrd + " Vuln=" + mVuln + " Dlr=" + mDealer + "/" + mDlr);
            }
        }

        return true;
    }

    /**
     * Returns true when the page has no element with id "hand". The lookup is cached in mElHandId,
     * which DoStuff clears first.
     */
    static boolean IsMultiBoard(Document doc) {
    	if (mElHandId == null) {    	
    		mElHandId = doc.getElementById("hand");
    	}
    	Log.d(TAG,"multi="+Boolean.toString((mElHandId == null)));
        return (mElHandId == null);
    }

    /**
     * Looks for links whose href contains "event" and splits their markup on "event=". When at
     * least 8 characters follow the first match, the first 8 are taken, so "event=abcdefghij"
     * gives "abcdefgh"; shorter text is cut at the first &. With no "event=" at all, the given
     * name is returned, keeping the previous event name.
     */
    static String GetEventName(Document doc, String eventName) {
        String[] splits =doc.select("[href*="+"event]").toString().split("event=");

        if (splits.length < 2) {
            Log.e(TAG,"no eventname found");            	
        }
        else if (splits[1].length() >= 8) {
           eventName = splits[1].substring(0, 8);
        }
        else {
           eventName = splits[1].replaceAll("&.*","");  
        }

        return eventName;
    }

    static String GetClubName(Document doc, String strVar) {
        return strVar;
    }
    
    /**
     * Returns the text of the first brx_title inside a brx_table, or an empty string when there is
     * none.
     */
    static String GetSingleBoardPairNo(Document doc) {
    	Log.i(TAG,"GetSingleBoardPairNo");
        Elements boardEls = doc.select(".brx_table .brx_title");

        if (boardEls.size() == 0) { 
        	Log.e(TAG,"no pairNo to be found");
        }
        else {      	
            String pairNo = boardEls.get(0).text();            	
        	Log.d(TAG,"single mPairNo="+pairNo);
        	return pairNo;
        }
        
        return "";
    }

    /**
     * Runs on the UI thread. It puts any known pair number in the activity's pair field, calls
     * GetmPairNo, then sets mPairNo from the first result-table title. With no title, it sends an
     * Error message and clears mPairNo. A title starting with Pos also clears it; any other title
     * text becomes mPairNo in full.
     */
    static void GetPairNo(final Document doc, String strVar) {
    	ScrapeWebBridge.mScrapeActivity.runOnUiThread(new Runnable() {
          public void run() {

        	if (!mPairNo.equals("")) {
                ScrapeWebBridge.edFilePair.setText(mPairNo);
        	}

        	ScrapeWebBridge.GetmPairNo(null);
        	
            Elements elsTitle = doc.select(".brx_table .brx_title");          	        	
            if (elsTitle.size() < 1) {
            	SendMsgByHandler("Error: cannot find any hands on this page");
                Log.e(TAG,"GetpairNo no elements");                	
                mPairNo = "";
            }
            else
            {
            	String text = elsTitle.get(0).text();
            	if (text.contains("Board")) {
            		Log.e(TAG,"GetpairNo not the one");
            		mPairNo = "";
            	}
            	
            	if (text.startsWith("Pos")) {
            		// looks like the correct 'title' but just doesn't have the pair no (one-board)
            		text = "";
            	}
   
                mPairNo = text;
                Log.d(TAG,"mPairNo set to " + mPairNo);
          	}

          }
        });
    }
    
    /**
     * Reads the single board's hands from under the element with id "hand". It keeps td cells of
     * tables, leaving out those with Dlr or North text and tables of class hd_boxh, stores them in
     * mHands and builds the deal from offset 0. It returns an empty string when the element is
     * missing or fewer than 4 cells remain.
     */
    static 
	String GetPost219eSingleBoard(Document doc, char dlr) {	
          
          Element hand = doc.getElementById("hand");
          if (hand == null) {
        	Log.e(TAG, "no element id 'hand' for single board case ");
        	return "";
          }
                    
          mHands = hand.children().select("table  ").select(":not(:contains(Dlr))").select(":not(:contains(North))")
        		  .select("table:not(table.hd_boxh) td");
          
          Log.d(TAG,"GetPost219eSingleBoard hands="+mHands.toString());
          
          Log.d(TAG,Integer.toString(mHands.size()));       
          if (mHands.size() < 4) {
              Log.e(TAG, "no hands for single board case ");
              return "";
          }

           return GetBoardsCommon(dlr,0);
		
	}
	
	/**
	 * Each board takes 16 consecutive cells in mHands, so board dealNo starts at dealNo*16; board
	 * index 2 starts at cell 32.
	 */
	static 
	String GetPost219eMultiBoards(Document doc, int dealNo, char dlr) {	

        Log.d(TAG,"GetPost219eMultiBoards for dealNo "+ Integer.toString(dealNo));
        Log.e(TAG,"MultiBoards start at:"+TimeStamp());
        if (mHands.size() < dealNo*4) {
            Log.e(TAG, "no hand for deal number "+ Integer.toString(dealNo));
            return "";
        }

        return GetBoardsCommon(dlr,dealNo*16);
    	   
	}
	
	/**
	 * Builds the PBN deal body: four hands from the dealer round clockwise, each written as four
	 * suit strings joined by dots and followed by a space. For each suit it reads cell offset +
	 * page hand index * 4 + suit, where the page lists hands in the order North, West, East,
	 * South.
	 */
	static 
	String GetBoardsCommon(char dealer, int offset) {
        if (mHands.size() < 4) {
            Log.e(TAG, "no hands for single board case ");
            return "";
       }

            StringBuilder str = new StringBuilder();
            // page index of each hand, in PBN order starting with the dealer
            int[] handOrder;
    		// Each table maps PBN order to page hand index; for dealer E it reads page hands 2, 3,
    		// 1, 0, which are East, South, West, North.
    		switch (dealer) {
            case 'N': handOrder=new int[]{0,2,3,1}; break;
            case 'E': handOrder=new int[]{2,3,1,0}; break;
            case 'S': handOrder=new int[]{3,1,0,2}; break;
            case 'W': handOrder=new int[]{1,0,2,3}; break;
            // Any other dealer character is treated as North.
            default:
            	          handOrder=new int[]{0,2,3,1};
            	          break;
        	}
          		
            for(int iHand = 0; iHand < 4; iHand++) {     
             int handIndex = offset  + handOrder[iHand]*4;
             
             for (int suit=0;suit<4;suit++) {
            	String cardsText = mHands.get(handIndex+suit).text();
            // remove spaces, non-breaking spaces, dashes and any non-printable characters
            cardsText = cardsText.replace("10", "T").replace(" ", "").replace("\u00A0", "").replace("-", "")
            		.replaceAll("[^\\x0A\\x0D\\x20-\\x7E]", "");
            
               Log.d(TAG, "cardtext "+cardsText+" handIndex="+Integer.toString(handIndex)+"suit="+Integer.toString(suit));

               if (cardsText != "") {
                   // For example, cells "A K 10 3", "Q J 2", "9 8 7" and "6 5" give
                   // "AKT3.QJ2.987.65 ", where the trailing space separates this hand from the
                   // next.
                   str.append(cardsText + (suit!=3?".":" ")); // in that sequence like PBN
               }
               else {
                   str.append(".");
               }
  
             }
            }

            Log.d(TAG,"hands string: "+str.toString());
            return str.toString();
    
    }
	
	/**
	 * Reads single-board makeable tricks from mHands, starting right after the board's 16 hand
	 * cells. The cell six past that start must begin with N, or else there is no table. Each of
	 * the four directions then has a label cell every sixth cell followed by trick cells, giving
	 * lines of "label strain tricks". It returns an empty string unless at least one trick cell
	 * does not start with -.
	 */
	static 
	String GetPost219eMakeables(int dealNo) {	

		String makeables="";
		boolean makeablesExist = false;
        if (mHands.size() >=  dealNo*16+16 + 24) {
           String dlr = mHands.get(dealNo*16+16 +  6).text();
           if (dlr.charAt(0) != 'N') {
        	   // no makeables section on this page
        	   Log.i(TAG,"no makeables available");
        	   return "";
           }

           
           for (int dir=0;dir < 4; dir++) {
             dlr = mHands.get(dealNo*16+16 + (dir+1)*6).text();
        
             for (int suit = 0; suit < 5; suit++) {
             
        	   makeables += dlr +" "+ C.suitLetter(suit) + " ";
        	   String tricks = mHands.get(dealNo*16+16 + (dir+1)*6 + suit + 1).text();
        	   makeables += tricks + "\n";
        	   if (!tricks.startsWith("-"))
        		   makeablesExist = true;
	         }
           }
        	  
           Log.i(TAG, "makeables=" + makeables);
        }
        else {
        	Log.i(TAG, "no makeables available");
            return "";        	
        }
        
        return makeablesExist ? makeables : "";
	}
	
	/**
	 * Makeable cells for all boards are selected once per page. Each board has 24 of them, six per
	 * direction: a label, then five trick cells. For board 2 and direction 1, the label is cell 54
	 * and the tricks are cells 55 to 59. It returns an empty string when the page has none.
	 */
	static 
	String GetPost219eMultiMakeables(Document doc, int dealNo) {	

		String makeables="";
        if (makeableEls == null) {
        	makeableEls = doc.select(".hmakep,.hmake");			
		}
        if (!makeableEls.isEmpty()) {
        
       for (int dir = 0; dir < 4; dir++) { 
    			  String dlr = makeableEls.get(dealNo*24 + dir*6).ownText();  

        for (int suit = 0; suit < 5; suit++) {
           makeables += dlr;
           makeables += " " + C.suitLetter(suit) + " ";
     	   makeables += makeableEls.get(dealNo*24 + dir*6 + suit + 1).ownText() + "\n";
        }
     	   
        }
        Log.i(TAG,"GetPost219eMultiMakeables makeables="+makeables);

		return makeables;
        }
        return makeables; 
	}
	
    /**
     * Scans the td cells of div.hbox or .hd_boxh boxes for the cell containing Optimum, then
     * returns the text of the next non-empty cell after it, or an empty string when there is none.
     */
    static
    String GetOptScore(Document doc, int dealNo){
    	String optScore = "";
        Log.d(TAG,"GetOptScore entry");
	
        Elements opt = doc.select("div.hbox,.hd_boxh").select("td");
        if ( !opt.isEmpty() ) {
            boolean found = false;
           	for (Element el : opt){
        		Log.i(TAG,"opt el="+el.toString()+" ownText="+el.ownText() +" text="+el.text() );
        		if (el.text().contains("Optimum")) {
                    found = true;
                    Log.i(TAG,"opt found");
        		    continue; // optimum score is in a following cell
        		}
        		if (found && !el.text().equals("") && !el.text().equals("")) {
           			optScore = el.text();
                    Log.i(TAG,"opt found non-blank owntext "+optScore);
           			break;
        		}
            }
        	Log.i(TAG,"optScore="+optScore);
      	    return optScore;
       }
       else {
          Log.i(TAG,"no optiumum score found for deal "+Integer.toString(dealNo));
          return optScore;
       }
    }
    
    /**
     * Each board has six htext cells; the score is the own text of the cell following any of them
     * that contains Optimum. For board index 1, cells 6 to 11 are checked.
     */
    static
    String GetOptScoreMulti(Document doc, int dealNo) {

    	String optScore = "";
        Log.d(TAG,"GetOptScore entry");

        opt = doc.select(".htext");
        if ( !opt.isEmpty() ) {
        	for (int i = 0; i < 6; i++) {
        		int suffix= i + dealNo * 6;
        		if (suffix < opt.size() && opt.get(suffix).ownText().contains("Optimum")) {
        			optScore = opt.get(suffix+1).ownText();
        		}
        	}
        	Log.i(TAG,"optScore="+optScore);
      	    return optScore;
        }
        else {
           Log.i(TAG,"no optiumum score found for deal "+Integer.toString(dealNo));
           return optScore;
        }
    }
    
    /**
     * Builds one PBN record. The pair number is left as the %%pairNo%% marker for WritePbn to
     * fill, the makeable table is included only when makeables is non-empty, and suit symbols in
     * the traveller become C, D, H and S.
     */
    static
    String ConstructPbn(int brdNo, char dlrChar, String pbnDealString, 
    					String makeables, String optScore, String pairsStr) {

        // The Deal tag uses mDlr while the Dealer tag uses dlrChar; every call here passes mDlr
        // for both.
        String pbnEvent = "[Event \"" + mEvent + "\"]\n" +
                "[Site \"" + mClubName + "\"]\n" +
                "[Board \"" + Integer.toString(brdNo) + "\"]\n" +
                "% PairNo " + "%%pairNo%%" + "\n" +
                "[West \"\"]\n" +
                "[North \"\"]\n" +
                "[East \"\"]\n" +
                "[South \"\"]\n" +
                "[Dealer \"" + dlrChar + "\"]\n" +
                "[Vulnerable \"" + mVuln + "\"]\n" +
                "[Deal \"" + 
                Character.toString(mDlr) + ":" + pbnDealString + "\"]\n" +
                "[OptimumScore \"" + optScore + "\"]\n" +
                (makeables.equals("")?"":"[OptimumResultTable \"Declarer;Suit;Tricks\"]\n" + makeables) +
                "[ScoreTable \"PairId_NS;PairId_EW;Contract;Declarer;Result\"]\n" + 
                pairsStr.replace("\u2663","C").replace("\u2666","D").replace("\u2665","H").replace("\u2660","S") +
                "[Scoring \"MP\"]\n" +
                "[Declarer \"\"]\n";
 
        Log.w(TAG, "pbnEvent="+pbnEvent);
        
        return pbnEvent;
    }
    
    /**
     * Collects the single board's traveller rows of class brx_odd_lg or brx_even_lg under the
     * element with id traveller, one formatted line per row after the header. A trav_r_1 row met
     * after another row ends the scan, since it starts another board's traveller. With no
     * traveller element, only the header is returned.
     */
    static
    String GetPost219eSingleBoardPairs(Document doc, int dealNo) {
    	 
        pairsStr = pairsStrTitles;
        boolean resultFound = false;
		
		Element pairSelect = doc.getElementById("traveller");
		if (pairSelect == null) {
			Log.i(TAG,"no traveller found for single board");
			return pairsStr;
		}
		Elements pairs = pairSelect.children().select(".brx_odd_lg,.brx_even_lg");

       for (Element pair : pairs) {
         	Log.d(TAG, "traveller line "+ pair.text());

         	Log.d(TAG,"found one; pair.id()=" + pair.id() + " resultFound=" + Boolean.toString(resultFound));
         	if ( pair.id().equals("trav_r_1")) {
         		if (resultFound) {
         			break;
         		}
         	}
                
         	Elements elColumns = pair.select("td:not(:has(table))");
         	int lineElements = elColumns.size();
         	Log.d(TAG, "numResults= " + elColumns.size());
         	Log.d(TAG,"pair found:"+pair.text());
         	resultFound = true;	
         	for (int cell = 0; cell < lineElements; cell++) {
             	pairsStr += GetPairStr(elColumns,cell);
         	}
         	pairsStr += "\n";
            Log.d(TAG,"pair entry ="+pairsStr+"|");
            }
 
        Log.i(TAG,"Pairs:"+pairsStr);
        
        return pairsStr;
    }
    
    /**
     * Collects one board's traveller from the page-wide row list, starting at mPairsIndex. On
     * meeting a trav_r_1 row after at least one collected row, it stores that index, so calls for
     * successive boards walk through the travellers in page order.
     */
    static
    String GetPost219eMultiPairs(Document doc, int dealNo) {

    	Log.i(TAG, "MultiPairs start at:"+TimeStamp());

    	pairsStr = pairsStrTitles;

        boolean resultFound = false;
  
		if (mPairsEls == null) {
      	    mPairsEls = doc.select(".brx_table").select(".brx_odd_lg,.brx_even_lg");			
      	    Log.d(TAG,"selecting pairsEls");
		}
	    else {
	    	Log.i(TAG,"pairs already constructed");
	    }
        
     	Log.d(TAG,"MultiPairs after 1st select:"+TimeStamp());

       for (int i = mPairsIndex; i < mPairsEls.size(); i++) {
	     		Log.i(TAG,"MultiPairs before mPairsEls.get(i):"+ TimeStamp());
	    		Element pair = mPairsEls.get(i);
	         	Log.d(TAG, "traveller line "+ pair.text());
	            if (pair.id().equals("trav_r_1")) {
	            	if (resultFound) {
	            		mPairsIndex = i;
	            		break;
	            	}
	            
	            }
                
                // the cells that do not contain a nested table
            	Log.d(TAG,"MultiPairs before pair.select(td:not(:has:" + TimeStamp());
	           	Elements elColumns = pair.select("td:not(:has(table))");
	        	Log.e(TAG,"MultiPairs after pair.select(td:not(:has:" + TimeStamp());

	            int lineElements = elColumns.size();            
	            Log.d(TAG, "numResults= " + elColumns.size());
	            Log.d(TAG,"pair found:"+pair.text());
	            resultFound = true;
	       	
	        	for (int cell = 0; cell < lineElements; cell++) {
					pairsStr += GetPairStr(elColumns,cell);
	        		// Stops the line early when a later cell carries a trav_r_1 id.
	        		if (cell !=0 && elColumns.get(cell).id().contains("trav_r_1")) {
	        			Log.d(TAG, "Reached next board");
	        			break;
	        		}
	        	}
	        	pairsStr += "\n";
	            Log.d(TAG,"pair entry ="+pairsStr+"|");
        }
            Log.i(TAG,"Pairs:"+pairsStr);
            Log.e(TAG, "MultiPairs end at:"+TimeStamp());
            
        return pairsStr;
    }

    /**
     * Formats one traveller cell for a fixed-width table. In columns 0, 1, 4 and 5, a lone leading
     * digit gets a space before it, so "7" becomes " 7". Non-breaking spaces and any characters
     * other than letters, digits, dot, star, space, guillemets, suit symbols and newline are
     * removed. » becomes >, and « with the next character becomes <. The text is then padded to
     * its column width, so " 7" becomes " 7 " in column 0; longer text is not cut.
     */
    static
    String GetPairStr(Elements elColumns, int cell) {
	 	String cellStr = elColumns.get(cell).text();
		   
        if (cell < 2 || cell == 4 || cell == 5) {
        	// pad a single leading digit in the pair and score columns
            if ((cellStr.length() >= 1 && java.lang.Character.isDigit(cellStr.charAt(0))) 
            		&& (cellStr.length() < 2 || cellStr.charAt(1) == ' ')) {
            	cellStr = " "+ cellStr;
            }
        }
	
        cellStr = cellStr.replaceAll("\u00A0", ""); 
        cellStr = cellStr.replaceAll("[^0-9a-zA-Z\\.\\* »«♣♦♥♠\n]", "");
        cellStr = cellStr.replaceAll("»", ">");
        cellStr = cellStr.replaceAll("«.", "<");

        if (cell < padWidths.length) {
 	   		cellStr = String.format("%1$-"+padWidths[cell]+"s", cellStr ); // left aligned
        }
          
        return cellStr;
    
    }

	 /**
	  * Wall-clock time on a 12-hour clock without AM or PM, used only in log lines.
	  */
	 static
	 String TimeStamp() {
		 SimpleDateFormat s = new SimpleDateFormat("hh:mm:ss");
		 return s.format(new Date());
	 }

    
    /**
     * Fills the %%pairNo%% markers with the pair number, or with "0 - not supplied" when it is
     * null or empty. It then replaces any existing file with the text in UTF-8. Errors are logged
     * and the method returns without throwing.
     */
    static void WritePbn(String pbn, String folder, String fileName, String pairNo) {
       		
		File file = null;
		String filePath = "";
    	String pbnData = "";
		Log.i(TAG,"writing pbn to "+folder+"/"+fileName +"\n"+ pbn.substring(0,Math.min(pbn.length() - 1, 1000))
    				+" pairNo "+pairNo);

		if (pairNo != null && !pairNo.equals("")) {
    		pbnData = pbn.replaceAll("%%pairNo%%", pairNo);
    	}
    	else {
    		pbnData = pbn.replace("%%pairNo%%", "0 - not supplied");    			
    		}
    	
		// For example, folder -CLUB and name x.pbn give C.dealDir followed by //-CLUB/x.pbn, and a
		// null or empty folder gives C.dealDir followed by //x.pbn; File reduces the doubled
		// slashes to one.
		filePath = C.dealDir+"/"+(folder==null||folder.equals("")?"":"/"+folder)
    			+"/"+fileName;
		file = new File(filePath);
				
		int length = 0;
		if (file.exists()) {
			Log.d(TAG, " delete old file");
			file.delete();
		}
		try {
			OutputStream out = new FileOutputStream(filePath);
			byte buffer[] = pbnData.getBytes("UTF-8");
			
            length = buffer.length;
			out.write(buffer, 0, length);
			out.flush();
			out.close();
		}
    	catch (FileNotFoundException fileNotFoundException) {
           Log.e(TAG,fileNotFoundException.getMessage());
           return;
        }
        catch (Exception e) {
           Log.e(TAG,e.getMessage());
           return;
        }
    	Log.i(TAG,"finished writing pbn to temp.pbn");

    }
    
    /**
     * Logs the whole page text passed from JavaScript under the tag showHtmlResult.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        Log.e("showHtmlResult", html);
    }
}
