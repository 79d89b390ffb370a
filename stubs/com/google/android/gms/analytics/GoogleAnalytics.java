// Stand-in for Google Play services analytics (not served by any registry here): only what BriJ
// calls. Its trackers send nothing over the network.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** A tracker from an XML configuration, named by its resource id. */
	public Tracker newTracker(int configResId) {
		// Reads no XML here; the real class configures the tracker from that resource.
		return new Tracker("xml:" + configResId);
	}
}
