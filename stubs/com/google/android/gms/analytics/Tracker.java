// Stand-in for Google Play services analytics (not served by any registry here): only what BriJ
// calls. Each hit it is sent is written to the log, with the tracker's fields; nothing leaves the
// device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		fields.put("tid", trackingId);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		fields.put("adid", Boolean.toString(enabled));
	}

	public void setScreenName(String screenName) {
		fields.put("cd", screenName);
	}

	public void setAppVersion(String version) {
		fields.put("av", version);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		// Only logs the merged fields; the real Tracker sends hits to Google Analytics.
		Log.i("Tracker", "hit " + all);
	}
}
