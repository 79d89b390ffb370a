/*
 * Draws one tappable card of the bidding box, either a suit bid (level digit plus suit symbol) or
 * a special call, and turns a completed tap into a registered bid. The constructor picks a
 * gradient background from the suit index and lets any listed special type override it. onDraw
 * sizes the shared paints from the sheet size and branches to DrawTheBiddingSheet or DrawSpecial.
 * onTouchEvent arms the sheet on ACTION_DOWN and, on a later UP or MOVE, compares the tapped bid
 * with BidCtl.Suggest, builds a BidView and hands it to BidCtl.CheckAndRegisterBid. The paints,
 * paths, font size and overlap are static, so all sheets share them and each draw rewrites them
 * first.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class BiddingSheet extends View {

    String TAG = "->>>>>>>-BiddingSheet";
    /**
     * These paints are static and shared by every sheet; onDraw reconfigures them on each pass, so
     * their settings only hold within one draw.
     */
    static Paint mBlackPaint = new Paint();
    static Paint mGrayPaint = new Paint();
    static Paint mGrayFillPaint = new Paint();
    static Paint mLevelPaint = new Paint();
    static Paint mSuitPaint = new Paint();
    static Paint mNTPaint = new Paint();
    static Paint mSpecialPaint = new Paint();
    static Paint mSpecialBgPaint = new Paint();
    static Path path1 = new Path();
    static Path path2 = new Path();
    static Path path3 = new Path();
    /**
     * Written by every onDraw from CalculateFontSize; being static, it holds the value of the
     * sheet drawn last.
     */
    static int mFontSize;
    /**
     * Horizontal shift added to the level digit of suit sheets 0..3 (not index 4); static, so
     * setOverlap on any sheet moves the text on all of them.
     */
    static int mOverlap;
	Drawable mShape;
    boolean mFirstTime = true;
    /**
     * Set by ACTION_DOWN; a later UP or MOVE submits only while this is set and clears it at once,
     * so one press yields at most one submission.
     */
    boolean mIsTouched = false;
    public int mSuit;
    public int mLevel;
    boolean mSelected = false;
    int mWidth = 0;
    int mHeight = 0; 
    /**
     * NONE marks an ordinary level-and-suit bid; any other value makes the sheet draw and submit
     * that special call instead.
     */
    public BiddingBox.specialType mSpecial = BiddingBox.specialType.NONE;
    String mExplain = "";

    public BiddingSheet(Context c, int suit, int level, BiddingBox.specialType special, String explain, float bWidth, float height, boolean swapColours)
    {
        super(c);
        // Corner radius is an eighth of the width for suit sheets and a twelfth for special ones;
        // e.g. bWidth 96 gives 12 and 8.
        int cornerX = (int)(bWidth/8.0F);
        int specCornerX = (int)(bWidth/12.0F);
        int corStroke = getResources().getDimensionPixelSize(R.dimen.bidsheet_stroke);

        mSuit = suit;
        mLevel = level;
        mSpecial = special;
        mExplain = explain;
        mWidth = (int) bWidth;
        mHeight = (int) height;
        GradientDrawable shader = null;
        // background gradient by suit
        switch (suit)
        {
            // Suit index 0..4 selects a three-colour left-to-right gradient; index 4 is the one
            // drawn with mNTPaint and without the overlap shift.
            case 0: shader =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[] {Color.argb(255,180,255,180), Color.argb(255,223,255,223), Color.argb(255,180,255,223)}); break;
            case 1: shader =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[] {Color.argb(255,255,233,180), Color.argb(255,255,255,233), Color.argb(255,255,233,180)}); break;
            case 2: shader =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255,233,180,180), Color.argb(255,255,234,234), Color.argb(255,255,200,200)}); break;
            case 3: shader =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[] {Color.argb(255,180,180,255), Color.argb(255,223,223,255), Color.argb(255,223,223,255)}); break;
            case 4: shader =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[] {Color.argb(255,180,180,180), Color.argb(255,223,223,223), Color.argb(255,200,200,200)}); break;
        }

        // special bids override the suit gradient
		switch (special)
		{
		// Each special type listed here replaces the suit gradient, so a special sheet's colours
		// do not depend on the suit argument.
		case REDOUBLE: shader =
            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] {Color.argb(255,0,0,140), Color.argb(255,0,0,255), Color.argb(255,0,0,255)}); break;
		case PASS: shader =
	            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {Color.argb(255,0,180,0), Color.argb(255,0,255,0)}); break;
		case DOUBLE: shader =
	            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {Color.argb(255,180,0,0), Color.argb(255,255,0,0), Color.argb(255,255,0,0)}); break;
		case STOP: shader =
	            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {Color.argb(255,140,0,0), Color.argb(255,255,0,0), Color.argb(255,255,0,0)}); break;
		case ALERT: shader =
	            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {Color.argb(255,63,0,140), Color.argb(255,0,0,255), Color.argb(255,0,0,255)}); break;
		default: break;
        }

        // Radii come in pairs for top-left, top-right, bottom-right, bottom-left; suit sheets
        // round the top-left by cornerX and the top-right by width/6 across and the full height
        // down, special sheets round both top corners by specCornerX, and bottom corners stay
        // square in both.
        if (special == BiddingBox.specialType.NONE)
        {
            shader.setStroke(corStroke, C.DARKERGREEN);

        shader.setCornerRadii(new float [] { cornerX,cornerX, mWidth/6,mHeight, 0,0, 0,0});
        }
		else
        {
            shader.setStroke(corStroke, C.DARKERGREEN);

            shader.setCornerRadii(new float [] { specCornerX,specCornerX, specCornerX,specCornerX, 0,0, 0,0});
        }

        // Bounds reach 50 px left, 30 px up and 10 px right of the sheet and 100 px below its
        // height, and setSize adds the same 100 px to the height.
        shader.setBounds(new Rect(-50,-30,mWidth+10, mHeight+100));

        shader.setSize(mWidth, mHeight+100);
        setBackgroundDrawable(shader); 
    }

    /**
     * Stores into the static mOverlap, so the value applies to the next draw of every suit sheet,
     * not just this one.
     */
    void setOverlap(int overlap)
    {
        mOverlap = overlap;
    }


	/**
	 * While a hint popup is showing or manual dealing is on, the event goes to default View
	 * handling; otherwise the event is always consumed (true) and the press/release logic below
	 * runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
        boolean result = true;
        // Runs for every touch, before any of the checks below.
        HintView.HideActionBar();
        if (BridgeU12Activity.mCurrentHintPopup != null)
        {
            result = super.onTouchEvent(e);
        }
        else if (C.ManualDealing())
            result = super.onTouchEvent(e);
        else
        {
            BridgeU12Activity.CancelTip();
            // While the target display is still running, any touch is answered with a toast and
            // neither arms nor submits the sheet.
            if (HintView.IsBusyWithMakeables())
            {
                Toast.makeText(BriJ.context(), "please wait for BriJ target display to complete", Toast.LENGTH_LONG).show();
            }
            else if (e.getAction() == MotionEvent.ACTION_DOWN)
            {
                Log.d(TAG, "bidding box touched - ACTION_DOWN");
                mIsTouched = true;
                invalidate();
            }
            else if (mIsTouched && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_MOVE))
            {
                Log.d(TAG, "bidding box touched - ACTION_UP");
                mIsTouched = false;
				Log.Fe(TAG, "1 is true");
				Log.Fe(TAG, "C.GetHandAt(BidCtl.mBidDirection).mAutomation = " + C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation);
				Log.Fe(TAG, "BidCtl.mBidDirection = " + C.dirText(BidCtl.mBidDirection));
				Log.Fe(TAG, "C.GetHandAt(BidCtl.mBidDirection).mAutomation vs C.ME: " + Integer.toString(C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation) + Integer.toString(C.ME));
                // only accept the bid when bidding is open and it is the manual player's turn
                if (BidCtl.endOfBiddingReached || C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != C.ME)
                {
					Log.Fe(TAG, "2 is true");
					Log.Fe(TAG, "bidding direction is " + C.dirText(BidCtl.mBidDirection));
					Log.Fe(TAG, "bid sheet = " + Integer.toString(mLevel) + C.suitChar(mSuit));
                    Log.e(TAG, "not your turn");
                    Toast.makeText(BriJ.context(), getContext().getString(R.string.not_your_turn_), Toast.LENGTH_LONG).show();
                }
                else
                {
                    mIsTouched = false;
                    // The engine's suggestion for the player to move supplies the explanation text
                    // attached to the manual bid.
                    BidView auto = BidCtl.Suggest(BidCtl.mBidDirection);
                    String explainPrefix = getContext().getString(R.string.manual_bid_agrees_);
                    // The suggestion counts as different when it is a special call of another
                    // type, or a non-special bid whose suit or level differs; e.g. a sheet for
                    // level 2 while the engine suggests level 1 of the same suit gets the "maybe"
                    // prefix followed by the suggested bid.
                    if (auto.IsSpecial() && (auto.mSpecialType != mSpecial) ||
                            (auto.mBidSuit != mSuit || auto.mBidLevel != mLevel) && !auto.IsSpecial())
                        explainPrefix = getContext().getString(R.string.manual_bid_maybe_) + auto.ToString() + ". ";
                    BidView b = new BidView(explainPrefix + auto.explain, mLevel, mSuit, mSpecial);
                    b.SetInferredInfoFromBidEngine();
                    // CheckAndRegisterBid decides acceptance: on success a swish plays and
                    // RemoveBidSheet records the suit, on failure an undo sound plays and the
                    // sheet is redrawn unpressed.
                    if (BidCtl.CheckAndRegisterBid(b, BidCtl.mBidDirection))
                    {
                        C.PlaySound(getContext(), C.soundType.SND_SWISH);
                        RemoveBidSheet();
                    }
                    else
                    {
                        C.PlaySound(getContext(), C.soundType.SND_UNDO);
                        invalidate();
                    }

                }
            }
        }
        return result;
	}
		
	/**
	 * Only stores this sheet's suit as the bidding box's currentSuit, and only for suit bids;
	 * special calls leave it unchanged.
	 */
	void RemoveBidSheet()
	{
        // if we are a suit bid, set up default next bid sheet draw
        if (mSpecial == BiddingBox.specialType.NONE)
        {
            BidCtl.mBiddingBox.currentSuit = mSuit;
        }
	}

	// shrinks the level font so that the widest label fits the sheet width
	int CalculateFontSize(Canvas canvas)
	{
		// Starts at 5/12 of the height and scales down in proportion when "WNT" at that size is
		// wider than the sheet; e.g. height 120 gives 50, and if "WNT" measures 160 px on a 100 px
		// sheet the size becomes 100*50/160 = 31.
		int trialFontSize = mHeight*5/12;
		mLevelPaint.setTextSize(trialFontSize);
    	mLevelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    	mLevelPaint.setAntiAlias(true);
		int nSize = (int)mLevelPaint.measureText("WNT");
		if (nSize > mWidth)
			trialFontSize = mWidth * trialFontSize / nSize;
		return trialFontSize;
	}

	@Override
    protected void onDraw(Canvas canvas)
    {
    	// Every draw recomputes the font and reconfigures the shared static paints, because
    	// another sheet may have changed them since this one last drew.
    	mFontSize = CalculateFontSize(canvas);
        mBlackPaint.setColor(Color.BLACK);
        mBlackPaint.setStyle(Paint.Style.STROKE);

    	mGrayPaint.setColor(Color.GRAY);
        mGrayPaint.setStyle(Paint.Style.STROKE);
        mGrayPaint.setStrokeWidth(1.0F);
        mGrayPaint.setAntiAlias(true);
        mGrayPaint.setDither(true);

    	mGrayFillPaint.setColor(Color.GRAY);
    	mGrayFillPaint.setStyle(Paint.Style.FILL);
    	mGrayFillPaint.setStrokeWidth(1.0F);
    	mGrayFillPaint.setShadowLayer(15, 2, 3, Color.argb(40, 60, 60, 100));

    	mLevelPaint.setColor(Color.BLACK);
        mLevelPaint.setStyle(Paint.Style.STROKE);
    	mLevelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    	mLevelPaint.setAntiAlias(true);
    	mLevelPaint.setSubpixelText(true);
    	mLevelPaint.setTextSize(mFontSize);

        // Suit text is 11/16 of the level font and NT and special text 2/3; e.g. a font of 48
        // gives 33 and 32.
        mSuitPaint.setTextSize(mFontSize*11/16);
        mSuitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mSuitPaint.setAntiAlias(true);
        mSuitPaint.setSubpixelText(true);

        mNTPaint.setTextSize(mFontSize*2/3);
        mNTPaint.setColor(C.suitColour[4]);
        mNTPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mNTPaint.setAntiAlias(true);
        mNTPaint.setSubpixelText(true);

        mSpecialPaint.setTextSize(mFontSize*2/3);
        mSpecialPaint.setTypeface(Typeface.DEFAULT_BOLD);
       mSpecialBgPaint.setStyle(Paint.Style.FILL);
        mFirstTime = false;

        // Special calls draw only their label; all others draw level and suit.
        if (mSpecial != BiddingBox.specialType.NONE)
        	DrawSpecial(canvas);
        else
            DrawTheBiddingSheet(canvas);
    }

	@SuppressLint("WrongCall") private void DrawTheBiddingSheet(Canvas canvas)
	{
        // Positions are relative to the view width: e.g. width 200, overlap 6 and suit 1 put the
        // level at 20+6 = 26 and the suit at 26 + level width + 5 (the 1/40 gap); index 4 skips
        // the overlap.
        int outlineWidth = getWidth();

		mLevelPaint.setColor(C.suitColour[mSuit]);
		mSuitPaint.setColor(C.suitColour[mSuit]);
		int levelWidth = (int)mLevelPaint.measureText(Integer.toString(mLevel));
        int levelOffsetX = outlineWidth / 10 + (mSuit == 4 ? 0 : mOverlap);
        int gap = outlineWidth / 40;
        // The level and text suit share a baseline at 9/15 of the sheet height.
        canvas.drawText(Integer.toString(mLevel), levelOffsetX, mHeight*9/15, mLevelPaint);

        // suit symbol as bitmap if preferred, else as text (always text for NT)
        Bitmap bitmap = null;
        // A bitmap is used only for suits 0..3 when the preference is on; it is 9/30 of the height
        // and placed at height/3 from the top. For index 4, or when no bitmap comes back, the
        // character from C.suitChar is drawn instead, index 4 in mNTPaint.
        if (C.Prefs.imagesForSuits){
            if (mSuit >= 0 && mSuit < 4)
                bitmap = C.GetBitmapSuit(mSuit, mHeight*9/30, 0);
            if (bitmap != null)
                canvas.drawBitmap(bitmap,levelOffsetX+levelWidth+gap,mHeight*2/3-mHeight/3, mSuitPaint);
        }
        if ((mSuit == 4) || bitmap == null)
            canvas.drawText(C.suitChar(mSuit), levelOffsetX + levelWidth + gap, mHeight*9/15, mSuit == 4 ? mNTPaint : mSuitPaint);

        super.onDraw(canvas);
	}

    @SuppressLint("WrongCall")
    private void DrawSpecial(Canvas canvas)
    {
        // Nothing is drawn until BidCtl has a bidding box, since the label and its colour come
        // from that box's specs table.
        if (BidCtl.mBiddingBox != null)
        {
            BiddingBox.Specs[][] s = BidCtl.mBiddingBox.specs;
            int outlineWidth = getWidth();
            Path path = new Path();
            int x = 4;
            int y = 3;
            path.moveTo(x, y);
            path.lineTo(x+outlineWidth-8,y);
            path.lineTo(x+outlineWidth-8,y+mHeight-6);
            path.lineTo(x,y+mHeight-6);
            path.lineTo(x,y);
            // The special type's ordinal selects the column and the orientation selects row 0
            // (portrait) or row 1, so specs needs an entry for every ordinal in both rows.
            int specNo = mSpecial.ordinal();
            mSpecialPaint.setColor(s[C.isPortrait ? 0 : 1][specNo].textColour);
            String ss = s[!C.isPortrait ? 1 : 0][specNo].text;
            mGrayPaint.setColor(Color.LTGRAY);
            mGrayPaint.setStyle(Paint.Style.STROKE);
            mGrayPaint.setStrokeWidth(C.dp2px(1));
            mSpecialBgPaint.setTextAlign(Paint.Align.LEFT);
            float fFont = mSpecialPaint.measureText(ss);
            // centre the text horizontally
            int startx = (getWidth() - (int)fFont) / 2;
            // e.g. a 120 px wide sheet with a 40 px label starts at 40; the baseline sits at 13/24
            // of the height.
            canvas.drawText(ss, startx, mHeight*13/24, mSpecialPaint);
            super.onDraw(canvas);
        }
    }
}
