/*
 * Shows a list of favourite sites, browses them in a WebView, and passes PBN or LIN deal files it
 * meets to ScrapeListener for saving. Favourites are two parallel lists of names and URLs, kept in
 * SharedPreferences in the "[a, b]" form of List.toString() and merged with built-in presets in
 * onCreate. A download, or a page whose URL holds .pbn or .lin, goes to GetPbn, which fetches the
 * text on a worker thread and hands it to DoPbnPage on the UI thread. The Find hands button either
 * replays stored PBN/LIN text or sends the page's HTML to the HTMLOUT JavaScript interface. Static
 * fields (dialog widgets, mPageHtml, mPageSource, the favourite lists) are shared with static
 * methods, so onCreate must build the pair dialog before GetmPairNo is called.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
public class ScrapeWebBridge extends Activity { 
	final static String TAG = "ScrapeWebBridge";
    WebView myWebView;
	TextView mFavsItem;
	ListView mFavsListView;
	ProgressBar mProgressBar;
	TextView mScrapeHelp;
	Button btnFav;
	Button btnMenu;
	Button btnBack;
	Button btnReturn;
	Button btnGoUrl;
	Button btnFindHands;
	EditText editUrl;
	static Button btnAcceptFilePair;
	static Button btnCancelFilePair;
	static EditText edFilePair;
	static EditText edFilename;
	static ScrapeWebBridge mScrapeActivity = null;
	// URL of the last page that started loading; onPageStarted sets it, ShowMenuOfFavourites
	// clears it, and the "currentUrl" preference keeps it across launches.
	String mCurrentUrl="";
	ScrapeListener mScrapeListener = null;
	// Text stored by GetmPairNo; Find hands replays it through DoPbnPage when mPageSource says the
	// current page is PBN or LIN.
	static String mPageHtml;
	// Joined after a dot to the dialog's filename before AfterSaveDialog is called; an empty
	// suffix gives a name that ends in a dot.
	static String mDealSuffix = "";
	static String mFolder = "";
	
	// Names and URLs are paired by index: the item click reads the URL at the clicked position,
	// and deletion removes the same index from both lists.
	static ArrayList<String> mFavBookmarks = new ArrayList<String>();
	static ArrayList<String> mFavUrls = new ArrayList<String>();
	MyAdapter mFavslistAdapter;
	
	// NONE is the reset value; HTML_TO_SCRAPE is set when Find hands asks for the page HTML; the
	// two DOWNLOAD values come from the download listener and the two PAGE_IS values from
	// onPageFinished.
	public enum typeOfPage {NONE, HTML_TO_SCRAPE, PBN_DOWNLOAD, LIN_DOWNLOAD, PAGE_IS_PBN, PAGE_IS_LIN};
	// Preset names; entry i here goes with entry i of mInitFavUrls, and onCreate appends any
	// preset whose name is not already saved.
	static ArrayList<String> mInitFavBookmarks = 
			new ArrayList<String>(Arrays.asList(
				"Google search",
				"VuGraph BridgeBase archives",
				"Bridge Base Online past tournaments",
				"BBO look for .LIN downloads",
				"ECats Simultaneous Pairs: look for a .PBN download",
				"Example of search result (mit.edu): look in years 10-14 for PBN files",
				"Deal files from BriJ Website",
				"Upload a deal file to BriJ Website",
				"BridgeWebs clubs index. Find your club"));
	static ArrayList<String> mInitFavUrls = 
			new ArrayList<String>(Arrays.asList(
				"http://www.google.com",
				"http://www.bridgebase.com/vugraph_archives/vugraph_archives.php" ,
				"http://bridgebase.com/tourneyhistory/" ,
				"http://www.bridgebase.com/myhands/index.php" ,
				"http://www.ecatsbridge.com/sims/default.asp" ,
				"http://web.mit.edu/mitdlbc/www/results" ,
				"http://www.dealfiles.example/displaypbns.php",
				"http://www.dealfiles.example/upload.php",
				"http://www.bridgewebs.com/cgi-bin/bwoe/bw.cgi?club=bw&pid=display_page3"));
	
	// Overwrites both stored lists with the presets, dropping user favourites, in the same
	// bracketed form that onCreate parses.
	static public void InitialiseWebFavs() {
		Log.d(TAG, "Initialise with mInitFavBookmarks");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("favBookmarks",mInitFavBookmarks.toString());
		edit.putString("favUrls",mInitFavUrls.toString());
		edit.commit();
	}
	
	// Shared across threads through GetPbn, which copies it before starting its worker so a later
	// page load cannot change how the fetched file is read.
	public static typeOfPage mPageSource = typeOfPage.NONE;
	
	// Built by CreateFilePairDialog and shown by GetmPairNo; it stays null until onCreate has run.
	static Dialog mGetFilePairNoDlg = null;
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @Override
	@SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mScrapeActivity = this;
            mPageSource = typeOfPage.NONE;
            Log.i(TAG, "OnCreate "+ Boolean.toString(myWebView==null));
            // requestWindowFeature must come before setContentView, or the window rejects the
            // feature request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.scrape_web);
            
            myWebView = (WebView) findViewById(R.id.scrape_page);
			
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
            mProgressBar.setVisibility(View.GONE);
			mFavsListView = (ListView)findViewById(R.id.urlListView); 
			if (mFavsListView == null)
				Log.d(TAG, "null urlListView");
			mScrapeHelp = (TextView) findViewById(R.id.scrape_help);
			if (mScrapeHelp == null)
				Log.e(TAG, "null scrape_help");
			// Any touch hides the help text; returning false leaves the event free for other
			// handling.
			mScrapeHelp.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.performClick();
					v.setVisibility(View.GONE);
					return false;
				}});

			mFavsItem = (TextView) findViewById(R.layout.scrape_url_item); 
			
			// A chosen favourite switches to browsing and loads its URL; when the URL list is
			// shorter than the name list, the URL is empty.
			mFavsListView.setOnItemClickListener(new OnItemClickListener()  { 
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
					// ListView Clicked item value
					String itemValue    = (String) mFavsListView.getItemAtPosition(position);
					String url = "";
					if (position < mFavUrls.size())
						url = mFavUrls.get(position);
					SetVisibilityForWebBrowse();
					Log.d(TAG, "Chosen page is "+itemValue + "=>"+url);
					// Rewrites the path segment, e.g. ".../cgi-bin/bwoc/bw.cgi" loads
					// ".../cgi-bin/bwoe/bw.cgi", the same rewrite shouldOverrideUrlLoading applies
					// to links.
					myWebView.loadUrl(url.replace("/bwoc/", "/bwoe/"));
				}});
			// The adapter wraps the static mFavBookmarks list itself, so adds and removes show
			// after notifyDataSetChanged.
			mFavslistAdapter = new MyAdapter(this, mFavBookmarks);
			mFavsListView.setAdapter(mFavslistAdapter);
			
			myWebView.setWebViewClient (new MyWebViewClient ());
	
			WebSettings settings = myWebView.getSettings ();
			settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setBuiltInZoomControls(true);
            myWebView.requestFocus(View.FOCUS_DOWN);
            settings.setSupportZoom(true);
            myWebView.setInitialScale(C.WebScale());              
            
            // Classifies a download by substring anywhere in the lower-cased URL; the "lin" test
            // runs second, so a URL holding both marks counts as LIN_DOWNLOAD. An unmatched URL is
            // ignored.
            myWebView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url,String userAgent, 
                        String contentDisposition,String mimetype, long contentLength) {
                	Log.d(TAG, "ScrapeWebBidge:onDownloadStart "+url);
                	mPageSource = typeOfPage.NONE;
                	if (url.toLowerCase().contains("pbn"))
                		mPageSource = typeOfPage.PBN_DOWNLOAD;
                	if (url.toLowerCase().contains("lin"))
                		mPageSource = typeOfPage.LIN_DOWNLOAD;
                	if (mPageSource != typeOfPage.NONE) {
	                	GetPbn(url);
	                	// The fetch starts on its own thread first; a display_hands URL then also
	                	// loads the matching display_rank page in the view.
	                	if (url.contains("display_hands"))
	                		myWebView.loadUrl(url.replace("display_hands","display_rank"));
                	}
                }
	        });
			// JavaScript must be on for the HTMLOUT script that Find hands injects.
			settings.setJavaScriptEnabled(true);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			editUrl = (EditText) findViewById(R.id.editUrl);
			editUrl.setText("Favourite sites");
			btnGoUrl = (Button)findViewById(R.id.btnGoUrl);
			btnGoUrl.setVisibility(View.INVISIBLE);
			// Loads the typed text exactly as entered, with no scheme added or check made.
			btnGoUrl.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					myWebView.loadUrl(editUrl.getText().toString());
				}});
			btnFav = (Button)findViewById(R.id.btnFav);
			btnFav.setVisibility(View.INVISIBLE);
			// The suggested name is ScrapeListener.mClubName, which onPageFinished takes from a
			// club= parameter; it may be null before any such page.
			btnFav.setOnClickListener( new OnClickListener() { 
				@Override
				public void onClick(View v) {
					SaveFavourite(ScrapeListener.mClubName);
				}});
			btnMenu = (Button)findViewById(R.id.btnMenu);
			btnMenu.setVisibility(View.INVISIBLE);
			// Returns to the favourites list; the WebView keeps its page and history.
			btnMenu.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					SetVisibilityForHomePage();
					ShowMenuOfFavourites();
				}});
			btnReturn = (Button)findViewById(R.id.btnReturn);
			btnReturn.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					finish();
				}});
			btnBack = (Button)findViewById(R.id.btnBack);
			btnBack.setVisibility(View.INVISIBLE);
			btnBack.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// historyUrl is only written to the log; the navigation is the goBack call.
					if (myWebView.canGoBack()) {
						String historyUrl="";
				        WebBackForwardList mWebBackForwardList 
				        	= myWebView.copyBackForwardList();	        
				        if (mWebBackForwardList.getCurrentIndex() > 0)
				        	{
				        	historyUrl = mWebBackForwardList.getItemAtIndex
				    			(mWebBackForwardList.getCurrentIndex()).getUrl();
				        	}
		    			Log.d(TAG, "historyURL="+historyUrl);
		    			myWebView.goBack();
				}
				}	});
			
			btnFindHands = (Button) findViewById(R.id.btnFindHands);
			btnFindHands.setVisibility(View.INVISIBLE);
			btnFindHands.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					Log.d(TAG, "btnFindHands clicked");
				// A PBN or LIN page with stored text is replayed with no filename; otherwise the
				// script hands the whole html element to the ScrapeListener registered below.
				if (mPageHtml != null 
						&& (mPageSource == typeOfPage.PAGE_IS_PBN || mPageSource == typeOfPage.PAGE_IS_LIN)) {
					DoPbnPage( mPageHtml, mPageSource, "");
				}
				else {
					mPageSource = typeOfPage.HTML_TO_SCRAPE;
					myWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
					Log.d(TAG, "load script again");
				}
					}	});

			mScrapeListener = new ScrapeListener();
			// The name must match "window.HTMLOUT" in the Find hands script.
			myWebView.addJavascriptInterface(mScrapeListener, "HTMLOUT"); 

	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
        	String currentFavs = prefs.getString("favBookmarks", "[]");
        	String currentUrls = prefs.getString("favUrls", "[]");
        	Log.e(TAG, "currentFavs="+currentFavs+"\n currentUrls="+currentUrls);
        	mFavBookmarks.clear();
        	mFavUrls.clear();
        	// The stored string looks like "[Google search, Deal files]"; more than two characters
        	// means it is not "[]". Stripping the brackets and splitting on ", " gives the names,
        	// which is why StoreFavourite keeps ", " out of a saved name.
        	if (currentFavs.length() > 2) { // split the CSV list
        		String [] bms = currentFavs.substring(1,currentFavs.length() - 1).split(", ");
        		String [] urls = currentUrls.substring(1,currentUrls.length() - 1).split(", ");
        		for (int i=0; i<bms.length; i++) {
        			// Names holding either of the two retired labels are dropped, and so is the
        			// URL at the same index.
        			if (!bms[i].contains("VuGraph Project archives") 
        				 && !bms[i].contains("Alex Example VuGraph archives")) {	
        				Log.d(TAG, "onCreate: add "+bms[i] + " to mFavBookmarks");
        				mFavBookmarks.add(bms[i]);
        				// A URL is added only if the URL list reaches that index.
        				if (i<urls.length)
        					mFavUrls.add(urls[i]);
        			}
        			else {
        				Log.e(TAG, "onCreate: miss "+bms[i] + " to mFavBookmarks");
        			}
        		}
        	}
        	Log.d(TAG, "Use initial presets for mFavBookmarks");
        	// Leading whitespace is ignored in the comparison; a preset not found by name is
        	// appended with its own preset URL, so deleted presets come back on each launch.
        	for (int i=0; i<mInitFavBookmarks.size(); i++) {
    			String ithBookmark = mInitFavBookmarks.get(i);
    			Log.e(TAG, "mInitFavBookmarks: consider ithBookmark "+ithBookmark);
    			boolean found = false;
        		for (int j=0; j<mFavBookmarks.size(); j++) {
        			Log.d(TAG, "compare '" + ithBookmark+"' with '" 
        				+ mFavBookmarks.get(j).replaceAll("^\\s+", "")+"'");
        			if (ithBookmark.equals(mFavBookmarks.get(j).replaceAll("^\\s+", ""))) {
        				found = true;
        				Log.d(TAG, "found "+ithBookmark);
        				break;
        			}
        			else
        				Log.d(TAG, "not equal to this one");
        		}
        		if (!found) {
        			Log.d(TAG, "not found so adding "+ithBookmark);
    				mFavBookmarks.add(ithBookmark);
    				mFavUrls.add(mInitFavUrls.get(i));
        		}
        	}
        	Log.e(TAG, "AFTER: \tmFavBookmarks=" + mFavBookmarks.toString()
    				+ "\n mFavUrls=" + mFavUrls.toString());
        	// Writes the merged lists back so the stored form now includes any restored presets.
        	SaveFavBookmarks();
        	
        	// Must run before any page can reach GetmPairNo, which uses the dialog and its fields.
        	CreateFilePairDialog();
        	
        	mCurrentUrl = GetCurrentUrl();
    		// No saved page, or a saved URL holding pbn or lin, opens the menu instead of
    		// reloading, since such a load would fetch the file again.
    		if (mCurrentUrl.equals("") 
    				|| mCurrentUrl.toLowerCase().contains("pbn")
    				|| mCurrentUrl.toLowerCase().contains("lin")) {
    			ShowMenuOfFavourites();
    		}
    		else {// load first page
    			Log.d(TAG, "loading currentUrl");
    			SetVisibilityForWebBrowse();
    			ScrapeListener.mPairNo="";
    	    	myWebView.loadUrl(mCurrentUrl);
    		}
	}
//*********************************************************************************************
    void CreateFilePairDialog() {
    	mGetFilePairNoDlg = new Dialog(this, R.style.BriJDialog);
    	mGetFilePairNoDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mGetFilePairNoDlg.setCancelable(true);
    	mGetFilePairNoDlg.setContentView(R.layout.get_pair_no);
    	Log.d(TAG, "Set edFilePair to '0'");
    	edFilePair = (EditText)mGetFilePairNoDlg.findViewById(R.id.edPair);
		edFilePair.setText("0");
    	edFilename = (EditText)mGetFilePairNoDlg.findViewById(R.id.edFilename);
		edFilename.setText(BridgeU12Activity.mEventFromDealFile);
    	final RadioGroup rdoDirection = (RadioGroup) mGetFilePairNoDlg.findViewById(R.id.rdoDirection);
		btnAcceptFilePair = (Button)mGetFilePairNoDlg.findViewById(R.id.btnAcceptPair);
		btnAcceptFilePair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty filename shows a toast and leaves the dialog open.
				String filename = edFilename.getText().toString().trim();
				if (filename.length()==0) {
					Toast.makeText(BriJ.context(), 
							"please give a filename",Toast.LENGTH_SHORT).show();
					return;
				}
				String pairStr= edFilePair.getText().toString().trim();
				// mPairNo is set before the digit check, so a rejected entry stays in it.
				ScrapeListener.mPairNo=pairStr;
				// The pair may be empty or must start with a digit.
				if (pairStr.length()>0 && (pairStr.charAt(0)<'0' || pairStr.charAt(0)>'9')) {
					Toast.makeText(BriJ.context(), "pair number must start with a digit",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The chosen direction is appended: "12" with NS gives "12 NS", an empty pair with
				// EW gives " EW", and no selection leaves the text unchanged.
				switch (rdoDirection.getCheckedRadioButtonId()) {
				case R.id.rdoNS:
					ScrapeListener.mPairNo = ScrapeListener.mPairNo + " NS";
					break;
				case R.id.rdoEW:
					ScrapeListener.mPairNo = ScrapeListener.mPairNo + " EW";
					break;
				}
				mGetFilePairNoDlg.dismiss();
				Log.d(TAG, "onClickListener calling AfterSaveDialog filename ="
						+filename+", suffix="+mDealSuffix);
				// For example, filename "Club event" and suffix "pbn" give "Club event.pbn".
				ScrapeListener.AfterSaveDialog(filename+"."+mDealSuffix, ScrapeListener.mPairNo);
			}});

    	btnCancelFilePair = (Button)mGetFilePairNoDlg.findViewById(R.id.btnCancelPair);
    	btnCancelFilePair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"cancel button clicked");
				// Cancel clears the pair number and never reaches AfterSaveDialog.
				ScrapeListener.mPairNo="";
				mGetFilePairNoDlg.dismiss();
			}});
    }
//*********************************************************************************************
	void SetVisibilityForWebBrowse() {
		// Hides the favourites list and help and shows the browsing buttons;
		// SetVisibilityForHomePage below only hides the buttons, and ShowMenuOfFavourites shows
		// the list.
		mFavsListView.setVisibility(View.GONE);
		mScrapeHelp.setVisibility(View.GONE);
		btnGoUrl.setVisibility(View.VISIBLE);
		btnFav.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		btnFindHands.setVisibility(View.VISIBLE);
	}
	void SetVisibilityForHomePage() {
		btnGoUrl.setVisibility(View.INVISIBLE);
		btnFav.setVisibility(View.INVISIBLE);
		btnMenu.setVisibility(View.INVISIBLE);
		btnBack.setVisibility(View.INVISIBLE);
		btnFindHands.setVisibility(View.INVISIBLE);
	}
	// Static so the worker's UI-thread callback and Find hands can both use it.
	static void DoPbnPage( String page, typeOfPage type, String urlFileName) {
		String s;
		Log.i(TAG, "DoPbnPage, type "+ type.toString());
		// The regex replaces every "[Dealer" tag, so each deal in a PBN file gets its own
		// placeholder line; text without that tag passes through unchanged.
		s=page.replaceAll("\\[Dealer", "% PairNo %%pairNo%%\n[Dealer"); // WritePbn puts in the pair from the dialog
		Log.d(TAG, "DoPbnPage calling SaveAndPlayPbn, fileName="+urlFileName);
		ScrapeListener.SaveAndPlayPbn(s, urlFileName, ScrapeListener.mPairNo, true);	
	}
	// Static entry point; onCreate must already have built the dialog and its fields. The HTML is
	// kept for Find hands, and a non-empty pair number prefills the field.
	static void GetmPairNo( String pageHtml ) {
		mPageHtml = pageHtml;
		if (!ScrapeListener.mPairNo.equals(""))
			edFilePair.setText(ScrapeListener.mPairNo);
		mGetFilePairNoDlg.show();
	}
	
	// Writing an empty currentUrl makes the next onCreate open this menu instead of resuming a
	// page.
	void ShowMenuOfFavourites() { 
		myWebView.scrollTo(0,0);
		mFavsListView.setVisibility(View.VISIBLE);
		mScrapeHelp.setVisibility(View.VISIBLE);
		mFavsListView.bringToFront();
		mCurrentUrl = "";
		SaveCurrentUrl("");
		ScrapeListener.mPairNo = "";
	}
	
	// A duplicate name only changes the message; pressing Ok still stores a second entry. The
	// SaveFavBookmarks call here writes the lists unchanged.
	void SaveFavourite (final String bookmark) { 
		Log.i(TAG, "SaveFavourite: "+(bookmark==null ? "null" :bookmark ));
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 alert.setTitle("Save web page as a favourite");
		 if (mFavBookmarks.contains(bookmark))
			 alert.setMessage("you have already saved this one");
		 SaveFavBookmarks();
		 final EditText input = new EditText(this);
		 input.setText(bookmark);
		 input.setSelected(true);
		 alert.setView(input);
		 alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
			 Editable value = input.getText();
			 Toast.makeText(BriJ.context(), "saving "+value, Toast.LENGTH_LONG).show();
			 StoreFavourite(value.toString());
		 }});
		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {// Cancelled.
			 }});
		 alert.show();
		}
	void StoreFavourite(String value){
		// ", " separates the stored names: a comma in a name keeps a no-break space after it
		mFavBookmarks.add(value.replace(", ", ",\u00a0"));
		// The URL is the page shown now, with any "bwnx" or "/bwoc/" turned into the bwoe form,
		// matching the rewrites applied when loading.
		mFavUrls.add(myWebView.getUrl().replace("/bwoc/", "/bwoe/").replace("bwnx","bwoe"));
		SaveFavBookmarks();
	}
	// Writes both lists in List.toString() form, which onCreate splits on ", "; commit writes
	// synchronously.
	void SaveFavBookmarks() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		String currentFavs = mFavBookmarks.toString();
		Log.d(TAG, "mFavBookmarks as string: "+ currentFavs);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("favBookmarks",mFavBookmarks.toString());
		currentFavs = mFavUrls.toString();
		Log.d(TAG, "mFavUrls as string: "+ currentFavs);
		edit.putString("favUrls",mFavUrls.toString());
		edit.commit();
	}
			
	// Returns "" when nothing is stored, which onCreate takes as "show the menu".
	String GetCurrentUrl () {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		Log.d(TAG, "currentURl="+ (null == prefs.getString("currentUrl", "") ? 
				"null" : prefs.getString("currentUrl", "")));
		return prefs.getString("currentUrl", "");
	}
	
	void SaveCurrentUrl (String url) {
		Log.d(TAG, "setting currentUrl to "+(url==null ? "null" : url));
		// Null or URLs ending in .PBN or .LIN (any case) are skipped, leaving the previous value
		// stored.
		if (null==url || url.toUpperCase().endsWith(".PBN") 
				|| url.toUpperCase().endsWith(".LIN"))
			return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("currentUrl",url);
		edit.commit();
	}
	
	void GetPbn (final String url ) {
		// the file is fetched off the UI thread and the UI thread takes it when it comes, as the
		// type of page asked for now (a page loaded meanwhile may have reset mPageSource)
		final typeOfPage source = mPageSource;
		new Thread(new Runnable() { public void run() {
		String pageHTML = null;
		HttpGet pageGet = new HttpGet(url); 
		ResponseHandler <String> handler = new ResponseHandler<String>() {
    		public String handleResponse(HttpResponse response)
			    		throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity(); 
					if (entity != null) {
						return EntityUtils.toString(entity);
					}  else {
						return null; 
					}
				}};
		HttpClient client = new DefaultHttpClient();
		// Every path breaks, so there is one request: a thrown error or a missing body leaves
		// pageHTML null, and then nothing is posted.
		while (pageHTML == null){
			try {
				pageHTML = client.execute(pageGet, handler);
				break; // a response without a body is not asked for again
			} catch (ClientProtocolException e) { 
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} 
		}
		Log.d(TAG, "GetPbn() for url "+url);
		// The name is the last path segment up to a dot or query, with %20 as spaces:
		// ".../files/my%20deal.pbn?x=1" gives "my deal".
		String urlFileName = url.replaceFirst(".*/([^/?/.]+).*", "$1").replaceAll("%20", " ");
		// For a LIN download the name becomes the first two comma fields after the first "vg|":
		// "vg|Spring Pairs,Round 1,..." gives "Spring Pairs Round 1". Without a "vg|" the URL name
		// stays.
		if (pageHTML != null && source == typeOfPage.LIN_DOWNLOAD) { // try to find the event in the line=
			String[] lineSplit = pageHTML.split("vg\\|");
			if (lineSplit.length>1) {
				urlFileName = "";
				String[] desc = lineSplit[1].split(",");
				urlFileName += desc[0];
				if (desc.length>1)
					urlFileName +=" "+desc[1];
			}
		}
		else if(pageHTML != null && source == typeOfPage.PBN_DOWNLOAD) { // try to find the event in the %site
			urlFileName = "";
			String[] lineSplit = pageHTML.split("\\[Site \"");
			if (lineSplit.length>1) {
				urlFileName += lineSplit[1].split("\"")[0];
			}
			lineSplit = pageHTML.split("\\[Date \"");
			if (lineSplit.length>1) {
				urlFileName += lineSplit[1].split("\"")[0];
			}
		}
		if (pageHTML != null) {
			final String page = pageHTML, fileName = urlFileName;
			// Restores the captured source on the UI thread before DoPbnPage, undoing any reset
			// made by a page that finished meanwhile.
			runOnUiThread(new Runnable() { public void run() {
				mPageSource = source;
				DoPbnPage(page,source,fileName);
			}});
		}
		}}).start();
	}
    private class MyWebViewClient extends WebViewClient {  
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean retval = false;
	    	  Log.d(TAG, "shouldOverrideUrlLoading url="+url);
	    	  if (url.contains("/bwoc/") || url.contains("/bwnx")) {
	    		  Log.d(TAG, "shouldOverrideUrlLoading url contains /bwoc/ or...");
	    		  myWebView.loadUrl(url.replace("/bwoc/", "/bwoe/").replace("/bwnx/", "/bwoe/"));
	    		  retval = true;
	    	  }
			return retval;
	      }	
		@Override
        public void onPageStarted  (WebView view, String url, Bitmap favicon){
			Log.i(TAG, "onPageStarted: "+url);
			// A URL containing "upload1" goes to an outside viewer via ACTION_VIEW, and this view
			// returns to the menu.
			if (url.contains("upload1")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				SetVisibilityForHomePage();
				ShowMenuOfFavourites();
			}
			else {
				mProgressBar.setVisibility(View.VISIBLE);
				mCurrentUrl = url;
				// SaveCurrentUrl itself skips PBN and LIN URLs, so a file page is not resumed next
				// launch.
				SaveCurrentUrl(mCurrentUrl);
				super.onPageStarted(view, url, favicon);
			}
		}
	      @Override
	      public void onPageFinished(WebView view, String url) {
	              super.onPageFinished(view, url);
	              mProgressBar.setVisibility(View.GONE);  
		    	 mPageSource = typeOfPage.NONE;
		    	 // Matching is on ".PBN" or ".LIN" anywhere in the upper-cased URL; LIN is checked
		    	 // second and wins if both appear.
		    	 if (url.toUpperCase().contains(".PBN")) {
		    		 mPageSource = typeOfPage.PAGE_IS_PBN;
		    	 }
		    	 if (url.toUpperCase().contains(".LIN")) {
		    		 mPageSource = typeOfPage.PAGE_IS_LIN;
		    	 }
		    	if (mPageSource != typeOfPage.PAGE_IS_PBN 
		    					&& mPageSource != typeOfPage.PAGE_IS_LIN ) {
		              // club= and event= values are taken only when they are the last parameter,
		              // with non-word characters turned to "_": "...&club=my-club" gives
		              // "my_club". Otherwise the old values stay.
		              String [] clubStr = url.split("club=");
		              if (clubStr.length>1 && !clubStr[1].contains("&"))
		            	  ScrapeListener.mClubName = clubStr[1].replaceAll("\\W", "_");
		              String [] eventStr = url.split("event=");
		              if (eventStr.length>1 && !eventStr[1].contains("&"))
		            	  ScrapeListener.mEvent = eventStr[1].replaceAll("\\W", "_");
		    		Log.d(TAG, "onPageFinished: mClubName="+ScrapeListener.mClubName+"; event="+ScrapeListener.mEvent);
					editUrl.setText(url);
					Log.i(TAG, "onPageFinished");
						Log.d(TAG, "load script");
		    	}
		    	else {
		    		// The file page is fetched again over HTTP; with a PAGE_IS source, GetPbn
		    		// names the file from its URL.
		    		GetPbn (url);
			    	Log.i(TAG, "OnPageFinished url contains .pbn or .lin");
		    	}
	      }
    	  
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean retVal = false;
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
	        myWebView.goBack(); 
	        retVal = true;
	    } else {
	    	retVal = super.onKeyDown(keyCode, event);
	    }
	    return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);
			retval = true;
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	@Override 
	public void onActivityResult(int iRequestCode, int iResultCode, Intent intent) {
		Log.d(TAG,"onActivityResult return to Main Activity "+
			Integer.toString(iRequestCode)+"/"+Integer.toString(iResultCode));
		super.onActivityResult(iRequestCode, iResultCode, intent);
		setResult(iResultCode,intent);
		finish();
	}
	
	  
	  // Rows for the favourites list, each with its name and a delete button; deleteButton holds
	  // only the last row built, and the adapter's own onClick is empty since each button has its
	  // own listener.
	  public class MyAdapter extends ArrayAdapter<String> implements View.OnClickListener{
	        private final ArrayList<String> userRefs;
	        private final Activity context;
	        private Button deleteButton = null;
	  
	        public MyAdapter(Activity context, ArrayList<String> favourites) {
	            super(context, R.layout.scrape_url_list, favourites);
	            this.context = context;
	            this.userRefs = favourites;
	        }
	  
	        @Override
	        @SuppressLint("ViewHolder")
			public View getView(final int position, View convertView, ViewGroup parent) {
	  
	            // To get a LayoutInflater to hook up our layout to the listview
	            LayoutInflater inflater = context.getLayoutInflater(); 
	            // A new row is inflated on every call and convertView is not reused.
	            View rowView = inflater.inflate(R.layout.scrape_url_item, null, true);
	  
	            deleteButton = (Button) rowView.findViewById(R.id.btnDeleteUrl);
	            deleteButton.setTag(position); // Attach the Position to the Button
	  
	            TextView txtTitle = (TextView) rowView.findViewById(R.id.urlRowTextView); 
	            
	            String entryText = userRefs.get(position);
	            txtTitle.setText(userRefs.get(position)); 
	            // Entries whose text holds any of the three names checked here show no delete
	            // button.
	            if (entryText.contains("Google")
	            	|| entryText.contains("BridgeWebs")
	            	|| entryText.contains("BriJ") )
	            	deleteButton.setVisibility(View.GONE);
	            
	            deleteButton.setOnClickListener(new OnClickListener() {
	              @Override
	              public void onClick(View v) { 
	                Log.d(TAG, "deleting "+v.toString());
	                // The position is looked up from the row at click time, not taken from the
	                // captured position, so it stays correct after earlier rows are deleted.
	                int position = mFavsListView.getPositionForView((View)v.getParent()); 
	                if (mFavBookmarks.get(position).contains("Google")) {
	                	Toast.makeText(BriJ.context(), "please keep the Google bookmark",Toast.LENGTH_LONG).show();
		                v.setVisibility(View.GONE);
	                }
	                else {
	                	Toast.makeText(BriJ.context(),"deleting "+
	                			mFavBookmarks.get(position),Toast.LENGTH_LONG).show();
		                // The same index is removed from both lists to keep them paired, then the
		                // list is refreshed and saved.
		                mFavBookmarks.remove(position);
		                mFavUrls.remove(position);
		                mFavslistAdapter.notifyDataSetChanged();
		                SaveFavBookmarks();
	                }
	              }
	            });
	  
	            return rowView;
	        }
	  
	        @Override
	        public void onClick(View v) {
	        }
	    }
}
