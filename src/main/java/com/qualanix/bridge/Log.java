/*
 * Each logging method passes its message to Android's log only when C.Prefs.loggingOn is set and
 * LogRequired accepts the message's severity for its tag. LogRequired compares the severity with
 * the threshold the tag selects from C.Prefs.logging. Fe does nothing with its message.
 */
package com.qualanix.bridge;

public class Log 
{
	static void v (String tag, String message){
		// lowest severity
        if (C.Prefs.loggingOn)
			if (LogRequired (tag, C.Prefs.VERBOSE))
				android.util.Log.i(tag, message);
	}

	static void i (String tag, String message){
		if (C.Prefs.loggingOn)
		if (LogRequired (tag, C.Prefs.INFO))
			android.util.Log.i(tag, message);
	}

	static void d (String tag, String message){
		if (C.Prefs.loggingOn)
			if (LogRequired (tag, C.Prefs.DEBUG))
				android.util.Log.d(tag, message);
	}

	static void e (String tag, String message){
		if (C.Prefs.loggingOn)
			if (LogRequired (tag, C.Prefs.ERROR))
				android.util.Log.e(tag, message);
	}

	static void w (String tag, String message){
		if (C.Prefs.loggingOn)
			if (LogRequired (tag, C.Prefs.WARN))
				android.util.Log.w(tag, message);
	}

	static void Fe (String tag, String message){
		;
	}

	private static boolean LogRequired (String tag, int severity)
	{
		boolean log = false;
		// The tag's first character picks the threshold slot. Only '0' to '2' pick their own slot;
		// any other character uses slot 2, so the tag "LinToPbnConverter: " starts with 'L' and is
		// judged against logging[2].
		char ourCode = tag.charAt(0);
		if (ourCode<'0' || ourCode >'2')
				ourCode = '2';
				
		// higher severity stuff always gets logged
		if (severity>=C.Prefs.logging[ourCode-'0'])
			log = true; // logging required
		return log;
	}
}
