/*
 * Builds styled text piece by piece: each styled append records length() first, appends, then
 * spans just the added range, and returns the builder so calls can chain. appendBoldY lays a
 * yellow span over the same range that appendBold has just made bold.
 */
package com.qualanix.bridge;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * A SpannableStringBuilder whose appends return itself, so that styled sections can be chained.
 * Each styled append spans only the text it adds.
 */
public class StyleableSpannableStringBuilder extends SpannableStringBuilder {

	@Override
	public StyleableSpannableStringBuilder append(CharSequence text) {
		super.append(text);
		return this;
	}

	public StyleableSpannableStringBuilder appendWithStyle(Object what, CharSequence text) {
		// Together with length() after the append, this bounds the new text: 5 chars appended to a
		// 10-char builder are spanned from 10 to 15.
		int start = length();
		super.append(text);
		setSpan(what, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public StyleableSpannableStringBuilder appendBold(CharSequence text) {
		return appendWithStyle(new StyleSpan(Typeface.BOLD), text);
	}

	/** Bold and yellow. */
	public StyleableSpannableStringBuilder appendBoldY(CharSequence text) {
		int start = length();
		appendBold(text);
		setSpan(new ForegroundColorSpan(Color.YELLOW), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public StyleableSpannableStringBuilder appendWhite(CharSequence text) {
		return appendWithStyle(new ForegroundColorSpan(Color.WHITE), text);
	}
}
