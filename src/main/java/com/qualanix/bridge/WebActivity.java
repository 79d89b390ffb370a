/*
 * Shows in-app help and web pages in a full-screen WebView, with return and back buttons. With no
 * "webpage" extra in the launching Intent, the activity shows a help page built into htmlText;
 * with one, it loads that URL. The two buttons, the hardware back key and MyWebViewClient all act
 * on the same myWebView. The client decides which links stay in the WebView and which go to
 * another app. The back button and the back key both walk the WebView history before leaving the
 * activity.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebActivity extends Activity {
	
	/**
	 * Log tag used by every Log call in this activity.
	 */
	final String TAG="WebActivity";  

	/**
	 * Set in onCreate and read by the button handlers, onKeyDown and the client, so none of these
	 * may run before onCreate has assigned it.
	 */
	WebView myWebView;
	Button btnReturn;
	Button btnBack;
	/**
	 * The help page is assembled when the activity object is constructed, so BriJ.context() must
	 * already be usable at that point. Each getString runs once per instance, so the text is in
	 * the language in force at that moment. The three conditional parts near the middle each add
	 * their text only when the matching boolean is true, so one, several or none of the review
	 * lines can appear.
	 */
	String htmlText = "<head>"
			+ "<meta http-equiv=Content-Type content=\"text/html; charset=utf-8\">"
			+ " <meta content=\"en-gb\" http-equiv=\"Content-Language\">"
			+ "<meta name=Generator content=\"Microsoft Word 12 (filtered)\">"
             +"<link href=\"style2.css\" rel=\"stylesheet\" title=\"CSS\" type=\"text/css\" >"

            + " <style type=\"text/css\">.auto-style1 {"
            + "\ttext-i(ndent: -18pt;"
            + "\tline-height: 115%;"
            + "\tfont-size: 8.0pt;"
            + "\tfont-family: Cambria, serif;"
            + "\tmargin-left: 100.0pt;"
            + "\tmargin-right: 0cm;"
            + "\tmargin-top: 0cm;margin-bottom: .0001pt;};.auto-style2 {"
            + "\tfont-family: Cambria, serif;"
            + "\tcolor: #632423;"
            + "\tfont-weight: bold;}.auto-style4 {"
            + "\tfont-size: medium; }.auto-style5 {"
            + "\ttext-indent: -18pt;"
            + "\tline-height: 115%; font-size: medium;"
            + " font-family: Cambria, serif;"
            + "\tmargin-left: 36.0pt;"
            + " margin-right: 0cm;margin-top: 0cm;margin-bottom: .0001pt;"
            + "}.auto-style6 {"
            + "\tfont-size: x-large;}</style>"
                     
             + "</head>" + "<body "
			+ "<div id=\"container\">"
			+ "<!-- Begin Masthead -->"
			+ "<!-- End Masthead -->"
			+ "<!-- Begin iMenu -->"
			+ "<!-- End iMenu -->"
			+ "<!-- Begin Left Column -->"
			+ "<div id=\"column_l\">"
			+ "<div>"
			+ "\t<H1 style='font-size:25.0pt; color:#700000'>BJ Bridge "
			+"(" + "BriJ" + ") " + BriJ.context().getString(R.string.general_help) +"</H1>"
			+ "<H2 style='font-size:15.0pt;color:#000070'>" + BriJ.context().getString(R.string.links_to_brij_web_pages) + "</H2>"
			+ "</p>" + BriJ.context().getString(R.string.use_these_links_to_get_up_to_the_minute_information)
			
           + "<p style='margin-left:30px;font-size:14pt'>"
            + "<a href=\""
            + "http://www.cardclub-uk.example/forum"
            + "\">" 
            + "BriJ Forum" 
            + "</a>"
           +" - view the forum or register to discuss BriJ issues, see the latest news on upcoming features, vote for new facilities, share deal files..."
            
            + "<br><br>"
            + "<a href=\"" 
            + "https://www.youtube.com/playlist?list=PLAYLIST_ID_PLACEHOLDER"
            + "\">" 
            + "BriJ 'how to' videos" 
            + "</a>"
           +" - movies to help with some of the less obvious BriJ facilities"

			
			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example"
			+ "\">"
			+ BriJ.context().getString(R.string.home_a_main_feature_summary)
			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example/getting_started/default.php"
			+ "\">"
			+ BriJ.context().getString(R.string.getting_started)
			+ "</a>"
			+ " "
			+ BriJ.context().getString(R.string._detailed_how_to_use_information)
			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example/getting_started/bluetooth.php"
			+ "\">" 
			+ "Bluetooth"
			+ "</a>"
			+ " - how to set up for Bluetooth connection"

			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example/beginners/default.php"
			+ "\">"
			+ BriJ.context().getString(R.string.bridge_beginners)
			+ "</a> "
			+BriJ.context().getString(R.string._some_hints_for_beginners_to_the_game_of_bridge)

			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example/support/default.php"
			+ "\">" 
			+ BriJ.context().getString(R.string.support) 
			+ "</a> "
			+ BriJ.context().getString(R.string._feedback_and_information_about_the_latest_release)
			
			+ "<br><br>"
			+ "<a href=\""
			+ "http://www.cardclub.example/FAQ/default.php"
			+ "\">" 
			+ "FAQ" 
			+ "</a>"
			+ BriJ.context().getString(R.string._frequently_asked_questions)
			
			+ "<br>"

			+ "</p>"
		    + "<p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#00a000'>"
			+ "<b style='mso-bidi-font-weight:normal'>"
			+"<span lang=EN-US style='font-size:18.0pt; color:#00A000'>"
			+ "If you enjoy playing BriJ, please consider reviewing it"
			+ "<br>"
			+ (C.GOOGLE_PRO  ? " on Google Play, touch here: " + "<br>" + "<a href='https://play.google.com/store/apps/details?id=com.qualanix.bridge2'>BJ Bridge PRO</a>" : "")
			+ (C.AMAZON_PRO  ? " on Amazon" : "")
			+ (C.GOOGLE_LITE ? " on Google Play touch here: " + "<br>" + "<a href='https://play.google.com/store/apps/details?id=com.qualanix.bridge'>BJ Bridge LITE</a>" : "")
			+ "</span>"
			+ "</p>"

			+ "<br><br>" + "<H2 style='font-size:15.0pt;color:#000070'>" + BriJ.context().getString(R.string.convention_card) + "</H2>"
			+ "<a href=\""
			+ "http://www.cardclub.example/conventions/default.php"
			+ "\">" 
			+ BriJ.context().getString(R.string.touch_here_for_brij_conventions) 
			+ "</a>"
			
			+ "<p style='font-size:14.0pt;color:#000070'>"
			+ BriJ.context().getString(R.string.you_can_get_assistance_by_using_the_help_and_hint_tabs_in_brij_s_control_panel_also_did_you_know_pop_ups_will_appear_as_you_play_the_game_)
			+ "</p>"

			  + "<p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#700000'>"
			  + "<b style='mso-bidi-font-weight:normal'>"
              +"<span lang=EN-US style='font-size:18.0pt; color:#C00000'>"
              + BriJ.context().getString(R.string.if_you_have_suggestions_or_want_to_report_a_problem_please_click_below_to_go_to_the_brij_website_support_page)
              + "<o:p></o:p>"
              + "</span>"
              + "</b>"
              + "</p>"
              + "<p class=MsoPlainText align=center style='text-align:center'>"
              + "<span class=GramE><b style='mso-bidi-font-weight:normal'>"
              + "<span lang=EN-US style='font-size:14.0pt;color:#C00000'>and</span></b></span><b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>&nbsp;"
              + BriJ.context().getString(R.string._send_me_feedback_)
              + "<o:p></o:p>"
              + "</span>"
              + "</b>"
              + "<p class=MsoPlainText align=center style='text-align:center'>"
              + "<span lang=EN-US style='font-size:14.0pt'>"
              + "<a href=\"http://www.cardclub.example/support/default.php\">"
              + "cardclub.php/support/default.php"
              + "</a>"
              + "<o:p></o:p>"
              + "</span>"
              + "<br>"
			  + "<br>"
			  +"<p style='font-size:14.0pt;color:#700000'>"
			  + "Or, email directly: "
			  + "<a href='mailto:feedback@mail.example?subject=BriJ Feedback';>feedback@mail.example</a>"
			  + " with details of your BriJ version (Release number, whether Pro or Lite), whether downloaded from Google or Amazon and as much detail as you can provide if you're reporting a problem. "
			  + "</p>"
              + "</p>"
              + "<p class=MsoPlainText align=center style='text-align:center'>"
              + "<span lang=EN-US style='font-size:14.0pt'>"
              + "<o:p>&nbsp;</o:p>"
              + "</span>"
              + "</p>"
              + "</div>"
	  		  + "\t<!-- End Footer -->"
			  + "</div>"
			  + "<!-- End Container -->"
			+ "</div>" + "</body>" + "</html>\""; 
			
		/**
		 * Suppresses lint warnings for the deprecated and newer-API calls and for turning on
		 * JavaScript.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Logs whether the WebView field is still null, which is always true on a fresh
	        // instance because it is assigned further down.
	        Log.i(TAG, "OnCreate " + Boolean.toString(myWebView == null));
	        
	        // Android requires window features to be requested before setContentView; called
	        // afterwards, it throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_web);
			

			//---------------Load web page------------------------------------------------------------------------
		    myWebView = (WebView) findViewById(R.id.web_page);
		    // Without a custom client, every link would be passed to the system and not loaded
		    // here; MyWebViewClient chooses per URL.
		    myWebView.setWebViewClient(new MyWebViewClient());

		    WebSettings settings = myWebView.getSettings();
		    settings.setDefaultTextEncodingName("utf-8");
		    
		    settings.setSupportZoom(true);
		    // The scale is a percentage, and 0 lets the WebView pick its default; the value comes
		    // from C.WebScale().
		    myWebView.setInitialScale(C.WebScale());
		    settings.setBuiltInZoomControls(true); /* this makes the zoom controls display */
		    settings.setJavaScriptEnabled(true);
		    settings.setJavaScriptEnabled(true);
		    
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Return closes the activity straight away and skips any WebView history.
			btnReturn = (Button) findViewById(R.id.btnReturn);
			btnReturn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    // Only steps back when the WebView has history; with none, it reloads the
				    // built-in help page instead.
				    if (myWebView.canGoBack()) {
				    	  String historyURL = "";
				          WebBackForwardList mWebBackForwardList = myWebView.copyBackForwardList();
				          // At index 0 historyURL stays empty, and an empty string does not start
				          // with "data:", so the WebView goes back.
				          if (mWebBackForwardList.getCurrentIndex()>0)
				          {
						      // Reads the URL of the current entry, not the previous one, so it is
						      // the page now shown that decides whether goBack runs.
						      historyURL=mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
				          }
					      Log.d(TAG, "historyURL=" + historyURL);
				          // When the current entry is a data: URL, nothing happens on this press.
				          if( !historyURL.startsWith("data:")){ 
				        	  myWebView.goBack();
				          }
				    }
				    else {
				    	myWebView.loadDataWithBaseURL("internal", htmlText, "text/html", "ut-8", ""); 
				    }
				}
			});
			
		    // Passing true clears the disk cache as well as memory, so pages from the web are
		    // fetched fresh each time the activity is created.
		    myWebView.clearCache(true);
		    
			// Callers choose a page through the "webpage" string extra; null means the caller gave
			// none.
			String reqWebPage = getIntent().getStringExtra("webpage");
			if (reqWebPage != null) { 
				myWebView.loadUrl(reqWebPage);
			} else {
    	    	// Loads the built-in HTML with "internal" as the base URL, and relative links such
    	    	// as the stylesheet are resolved against it.
    	    	myWebView.loadDataWithBaseURL("internal", htmlText, "text/html", "ut-8", ""); 
			}
			
		}

	
	/**
	 * The hardware back key steps back through the WebView history first, and leaves the activity
	 * only when there is no history left.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
	    	myWebView.goBack();
	        handled = true;
	    }
	    // When the key was not used here, the default handling runs, which for back finishes the
	    // activity.
	    return handled || super.onKeyDown(keyCode, event);
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   // Every link the user follows is reported through BriJ.TrackEvent, including links then
		   // handed to another app.
		   BriJ.TrackEvent(BriJ.ProgName(), "Browse: " + url);

		   // Links outside the app's own pages open in an external viewer
		   boolean retval=false;
		   // A URL stays in the WebView if it contains either site name or ends in "html" or
		   // "htm". Any other URL goes to another app. For example, the video playlist link and
		   // the mailto link match none of these tests, so they are sent out with ACTION_VIEW. The
		   // getting_started/default.php link contains a site name and loads in place.
		   if (!url.contains("go2bjs") && !url.contains("cardclub") && !url.endsWith("html") && !url.endsWith("htm")  ){
			   startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(url)));
		   	   // Returning true tells the WebView not to load the URL itself; false lets it load
		   	   // normally.
		   	   retval=true;
		   }
		   return retval;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true after inflating is what makes the menu show.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval=true;
		switch (item.getItemId()) {
		// The Home or Up button returns to the parent activity, and the handler returns true to
		// mark the item as handled.
		case android.R.id.home:
			// This ID represents the Home or Up button. Use NavUtils to
			// navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask(this);
			break;

		default:
			// Any other item is passed to Activity, and whatever that returns becomes this
			// method's result.
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

}
