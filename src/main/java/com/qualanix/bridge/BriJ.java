/*
 * Application subclass that keeps the single app instance for static access and builds analytics
 * trackers on demand. onCreate stores the instance in mApp, which context() and TrackEvent rely
 * on, and requests the app tracker when the analytics preference is on. getTracker creates one
 * Google Analytics tracker per TrackerName on first request and caches it in mTrackers, returning
 * null whenever Google Play services is unavailable. TrackEvent honours the opt-out preference and
 * either routes to TrackEventAmazon or sends a screen view followed by an event through the app
 * tracker.
 */
package com.qualanix.bridge;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;

/**
 * This is a subclass of {@link Application} used to provide shared objects
 * for this app, such as the {@link Tracker}.
 */
public class BriJ extends Application {
	static private final String TAG = "BriJ";
	 // The following line should be changed to include the correct property id.
	  private static final String PROPERTY_ID = "UA-00000000-0";

	  /**
	   * Set only in onCreate; context() and TrackEvent dereference it, so they need onCreate to
	   * have run first.
	   */
	  static BriJ mApp = null;

  	public static int GENERAL_TRACKER = 0;

    /**
     * Synchronized on this instance, so two callers cannot create two trackers for one id; Play
     * services is checked on every call, even when a cached tracker exists.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
	      // if Google Play services is available
	      Tracker t = null;
	      int x = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	      if (x != ConnectionResult.SUCCESS)
	      {
	  		Log.i(TAG, "isGooglePlayServicesAvailable() returns false");
	      }
	      else
	      {
	    	  
		      if (!mTrackers.containsKey(trackerId)) {
	
		          GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		          // APP_TRACKER is built from the property id constant; GLOBAL_TRACKER and every
		          // other id use XML tracker configurations.
		          if (trackerId == TrackerName.APP_TRACKER) {
		              t = analytics.newTracker(PROPERTY_ID);
		          } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
		              t = analytics.newTracker(R.xml.global_tracker);
		          } else {
		              t = analytics.newTracker(R.xml.ecommerce_tracker);
		          }
		          t.enableAdvertisingIdCollection(true);
		          mTrackers.put(trackerId, t);
		  		}
		      t = mTrackers.get(trackerId);
	      }
	      return t;
	    }
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


	  /**
	   * Filled only by getTracker, whose lock on this instance guards it.
	   */
	  public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	  /**
	   * The action is derived from the connection state and the label from the game phase.
	   */
	  public static synchronized void TrackEvent(String screenName, String category)
	  {
		  TrackEvent(screenName, category, BridgeU12Activity.mConnected ? "Bt Connected" : "-", C.Playing() ? "Play phase" : "Bid phase");
	  }
	  static void AmazonInitialiseTracker()
	  {

	  }
	  public static synchronized void TrackEventAmazon(String screenName, String category, String action, String label)
	  {
	  }

	  /**
	   * Static and synchronized, so every call runs one at a time; each call sends a screen view
	   * for screenName and then an event, and a null tracker skips both apart from the log line.
	   */
	  public static synchronized void TrackEvent(String screenName, String category, String action, String label)
	  {
		  if (!C.Prefs.analytics)
			  Log.i(TAG, "Tracking opt-out");
		  else if (C.IsAmazon())
			  TrackEventAmazon(screenName, category, action, label);
		  else {
			  Tracker t = mApp.getTracker(TrackerName.APP_TRACKER);
			  Log.d(TAG, "Tracking t=" + (t == null ? "null" : "nonnull"));
			  if (t != null) {
				  t.setScreenName(screenName);
				  t.setAppVersion("4.11");
				  t.send(new HitBuilders.ScreenViewBuilder().build());
				  Log.e(TAG, "TrackEvent called");
				  t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
						  .build());
			  }
		  }
	  }

	  @Override
	  public void onCreate()
	  {
		  super.onCreate();
		  mApp = this;
		  if (C.Prefs.analytics) {
			  Tracker t = getTracker(TrackerName.APP_TRACKER);
			  if (t != null)
		        	t.enableAdvertisingIdCollection(true);
		  }
	 }

	  public static Context context()
	  {
		return mApp.getApplicationContext();
	  }


	  public static String ProgName()
	  {
		  // Combines the PRO flag and the store flag into one of four program names.
		  return C.IsPRO() ? (C.IsGoogle() ? "GooglePro" : "AmazonPro") : (C.IsGoogle() ? "GoogleLite" : "AmazonLite");
	  }

 }
