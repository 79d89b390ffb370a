/*
 * Wraps android.widget.Toast so that a message identical to the last one shown within LENGTH_LONG
 * milliseconds is suppressed, and so that alert messages are sent to the tip panel instead. All
 * state is static: makeText records the text, time and alert number and returns one shared
 * instance, and show() then acts on that record.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Toast {
	
	static android.widget.Toast stdToast;
	static View toastLayout;
	static String mCurrentMessage;
	static String mLastToastmessage;
	static long mCurrentTime;
	static long mLastToastTime;
	static TextView toastText = null;
	static int mAlert = 0;
	static Toast toast = new Toast();
	static int LENGTH_LONG = 2000;
	static int LENGTH_SHORT = 1000;

	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, CharSequence text, int duration)
	{
		// prevent "toast" messages from appearing consecutively
		
        if (toastText == null)
            toastText = new TextView(context);
        toastText.setText(text);
		mCurrentMessage = text.toString();
		mCurrentTime = System.currentTimeMillis();

		if (PlayCtl.mMakeableTricksMode)
			return toast;
			// switch off all messages
		if (mCurrentMessage.equals(mLastToastmessage) && (mCurrentTime - mLastToastTime) < LENGTH_LONG)
		{	Log.i("TOAST","msg not shown because repeated: " + mCurrentMessage);	}
		else
		{
			// A new toast is built only when the message is not a repeat. For example, the same
			// text at 0 ms and 1500 ms is suppressed, and at 2500 ms it is built again.
			stdToast = new android.widget.Toast(context);
			stdToast.setView(toastText);
			stdToast.setGravity(Gravity.CENTER|Gravity.TOP, 30, C.pixNCardBorder + (C.lGap * 2));
			android.widget.Toast.makeText(context, text, duration);
			// Cleared so a plain message takes the normal path; the four-argument overload sets it
			// after this call.
			mAlert = 0;
		}
		return toast;
	}
	
	public static Toast makeText(Context context, CharSequence text, int duration, int alert)
	{
		Toast toast = makeText(context, text, duration);
		mAlert = alert; // Toast.makeText called first to record data
		return toast;
	}
	
	public void show()
	{
		if (PlayCtl.mMakeableTricksMode)
			Log.e("TOAST","msg not shown: " + mCurrentMessage);
		else if (mCurrentMessage.equals(mLastToastmessage) && (mCurrentTime - mLastToastTime) < LENGTH_LONG)
			Log.i("TOAST","msg not shown because repeated: " + mCurrentMessage);
		else
		{
			Log.i("TOAST","C.autoTips = " + Boolean.toString(C.Prefs.showTipsReqd));
			// Alerts go to the tip panel only while tips are enabled. They do not update the
			// last-message record, so repeats of the same alert are not throttled.
			if ( ( mAlert!=0 ) && C.Prefs.showTipsReqd )
			{
				// this is an alert with alertable message
				Log.i("TOAST","alertable toast");
				BridgeU12Activity.BringTipToFront();
				BridgeU12Activity.mTip.RaiseDidYouKnow(mAlert); 
			} 
			else
			{
				Log.e("TOAST","msg displayed: " + mCurrentMessage);
				mLastToastmessage = mCurrentMessage;
				mLastToastTime = mCurrentTime;
				try {
					stdToast.show(); }
				catch (Exception e) {
					Log.e("TOAST", "crash showing Toast: Exception " + e.toString()); }
			}
		}
	}

}
