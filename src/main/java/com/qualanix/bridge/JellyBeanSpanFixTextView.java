/*
 * A TextView subclass whose only constructor passes the Context straight to TextView.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.widget.TextView;

/**
 * The TextView that shows the spanned hint and help texts.
 */
public class JellyBeanSpanFixTextView extends TextView {

	public JellyBeanSpanFixTextView(Context context) {
		super(context);
	}
}
