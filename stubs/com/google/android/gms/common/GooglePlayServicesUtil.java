// Stand-in for Google Play services (not served by any registry here): only what BriJ calls.
// It reports the services present.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS; the real method checks the device.
		return ConnectionResult.SUCCESS;
	}
}
