/*
 * Builds a hint panel by inflating a layout, adding it to the given parent and inserting a text
 * view into its container. Callers wire the exit, next and previous buttons through the three
 * setters, which rely on the buttons the constructor looks up. ShowHint fills the text with a
 * formatted hint. The two End methods prepend a red notice once per text, and ClosePopup hides the
 * panel and detaches it. The static fields are shared by every instance.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HintPopup
{

    protected static final String TAG = "HintPopup";
    static int mButtonFontSize;
    static int mTextFontSize;
    static int mArrowsFontSize;

    View hintPopup;
    TextView txtHintPopup;
    Button btnExit;
    Button btnNext;
    Button btnPrevious;

    void SetExitOnClick(View.OnClickListener listner)
    {
        btnExit.setOnClickListener(listner);
    }

    static boolean mFirstTime = true;
    void SetNextOnClick(View.OnClickListener listner)
    {
        btnNext.setOnClickListener(listner);
    }

    void SetPreviousOnClick(View.OnClickListener listner)
    {
        btnPrevious.setOnClickListener(listner);
    }

    public HintPopup(Context context, ViewGroup parent, int width, int height, int xOrigin, int yOrigin)
    {
        if(mFirstTime)
        {
            mFirstTime = false;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // the last parameter says whether to add this view to parent immediately;
        // it is added to parent explicitly below instead
        hintPopup = inflater.inflate(R.layout.hint_popup, BridgeU12Activity.mBrijWindow, false);
        hintPopup.setBackgroundResource(R.drawable.heading_shape_hintpopup);
        // only set dimensions and origin when a size is given
        if (width != 0 )
        hintPopup.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, xOrigin, yOrigin));

        // right, now it's ready to pop in, pop it in.
        parent.addView(hintPopup);
        // The text view is created in code rather than taken from the layout, then placed into
        // linHintContainer further down.
        txtHintPopup = new JellyBeanSpanFixTextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // C.dp2px converts the one-dp margin to pixels so the gap is the same on every screen
        // density.
        params.setMargins(C.dp2px(1),C.dp2px(1),C.dp2px(1),C.dp2px(1));
        txtHintPopup.setLayoutParams(params);




        LinearLayout ll = hintPopup.findViewById(R.id.linHintContainer);
        ll.addView(txtHintPopup);
        txtHintPopup.setVisibility(View.VISIBLE); // what's that you say, visible by default? Yes,.. but is it?
        txtHintPopup.bringToFront();


        btnExit = hintPopup.findViewById(R.id.btnExit);
        btnNext = hintPopup.findViewById(R.id.btnNext);
        // The previous button is looked up under the btnSettings id.
        btnPrevious = hintPopup.findViewById(R.id.btnSettings);
        hintPopup.bringToFront();
        hintPopup.setVisibility(View.VISIBLE);
        hintPopup.invalidate();
        if(txtHintPopup == null)
            Log.e(TAG, "txtHintPopup = null");
        else
        {
            Log.d(TAG, "txtHintPopup != null");
            txtHintPopup.bringToFront();
        }
    }
    public void ClosePopup()
    {
        Log.i(TAG, "ClosePopUp called");
        // Removal only happens while a parent is attached, so a second ClosePopup call finds a
        // null parent and does nothing more.
        hintPopup.setVisibility(View.GONE);
        ViewGroup popupParent = (ViewGroup) hintPopup.getParent();
        if (popupParent != null)
            popupParent.removeView(hintPopup);
    }

    public void EndPreviousHintSequence()
    {
        Log.d(TAG, "EndPreviousHintSequence string=" + txtHintPopup.getText().toString());
        // The startsWith test keeps the notice from stacking: pressing previous twice at the first
        // hint shows the notice once, not twice.
        if(!txtHintPopup.getText().toString().startsWith(BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show)))
        {
            Log.d(TAG, "EndPreviousHintSequence");
            // The colour applies to the whole text view, so the old hint below the notice turns
            // red as well.
            txtHintPopup.setTextColor(Color.RED);
            txtHintPopup.setText(new StyleableSpannableStringBuilder()
                    .append( BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show) + "\n")
                    .append(txtHintPopup.getText()));
            txtHintPopup.invalidate();
            // Going forward is still possible from the first hint, so next is re-enabled.
            btnNext.setEnabled(true);
        }
    }

    public void EndNextHintSequence()
    {
        Log.d(TAG, "EndNextHintSequence");
        if(!txtHintPopup.getText().toString().startsWith(BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_)))
        {
            txtHintPopup.setTextColor(Color.RED);
            txtHintPopup.setText(new StyleableSpannableStringBuilder()
                    .append( BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_) + "\n")
                    .append(txtHintPopup.getText()));
            txtHintPopup.invalidate();
            // Likewise, previous is re-enabled because earlier hints remain reachable from the
            // last one.
            btnPrevious.setEnabled(true);
        }
    }

    public void ShowHint(String strIntro, boolean myTurn, boolean asBidding, int dummy, BidView bidToFind, CardView cardToLead)
    {
        StyleableSpannableStringBuilder txtFormattedHint = HintView.CreateFormattedHintString(true, strIntro, myTurn, asBidding, dummy, bidToFind, cardToLead);
        txtHintPopup.setText(txtFormattedHint);
        // Without LinkMovementMethod, link spans in the formatted hint would show but not respond
        // to taps.
        txtHintPopup.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void BringToFront()
    {
        hintPopup.bringToFront();
    }
}
