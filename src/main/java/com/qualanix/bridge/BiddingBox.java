/*
 * Builds and drives the on-screen bidding box. It holds 35 level-and-suit sheets, seven levels of
 * five, inside a ScrollView whose touches are swallowed. Five special sheets (stop, redouble,
 * pass, double, alert) are added straight to the outer layout, four sheet heights down. A level
 * sheet lives at sheets[(level - 1) * 5 + suit] and a special one at sheets[36 + ordinal].
 * ScrollTo animates the scroll so the level in play becomes the top row; when the animation ends,
 * RevealHideSheets reads BidCtl and shows only the sheets above the current bid. SelectSheet hides
 * the chosen sheet and every lower one, then returns it.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

public class BiddingBox extends AbsoluteLayout {

    String TAG = "-----------------------------;BiddingBox: ";

    final class Specs {
        String text;
        int bkColour;
        int textColour;
        double widthFactor;
        double heightfactor;
        double xOffset;
        double yOffset;
        Specs(String txt, int bCol, int tCol, double w, double h, double x, double y) {
            text = txt;
            bkColour = bCol;
            textColour = tCol;
            widthFactor = w;
            heightfactor = h;
            xOffset = x;
            yOffset = y;
        }
    }

    /**
     * Row 0 is used in portrait and row 1 otherwise, and the column is the specialType ordinal, so
     * "XX" is REDOUBLE and "X" is DOUBLE. Width is a share of the box width and height a share of
     * one sheet height. x is a share of the width less 4dp of margin, and y a share of a sheet
     * height below the special row's top.
     */
    public Specs[][] specs = {
            {
                    new Specs("XX", 0xff0000ff, 0xffffffff, 0.3, 0.75, 0.0, 0.75),
                    new Specs("PASS", 0xff00ff00, 0xff000000, 0.4, 0.75, 0.3, 0.75),
                    new Specs("X", 0xffff0000, 0xffffffff, 0.3, 0.75, 0.7, 0.75),
                    new Specs("STOP", 0xffff0000, 0xffffffff, 0.5, 0.75, 0.0, 0.0),
                    new Specs("ALERT", 0xff0000ff, 0xffffffff, 0.5, 0.75, 0.5, 0.0),
            },
            {
                    new Specs("XX", 0xff0000ff, 0xffffffff, 0.24, 1.0, 0.22, 0.0),
                    new Specs("PASS", 0xff00ff00, 0xff000000, 0.2, 1.0, 0.41, 0.0),
                    new Specs("X", 0xffff0000, 0xffffffff, 0.24, 1.0, 0.61, 0.0),
                    new Specs("STOP", 0xffff0000, 0xffffffff, 0.24, 1.0, 0.0, 0.0),
                    new Specs("ALERT", 0xff0000ff, 0xffffffff, 0.2, 1.0, 0.8, 0.0),
            },
    };

    public enum specialType {
        REDOUBLE(0), PASS(1), DOUBLE(2), STOP(3), ALERT(4), NONE(5);

        public int type;

        private specialType(int type) {
            this.type = type;
        }
    }

    ScrollView bidBoxScrollView;
    AbsoluteLayout bidBoxComplete;

    /**
     * Slots 0 to 34 hold the level sheets and slots 36 to 40 the special sheets.
     */
    BiddingSheet[] sheets = new BiddingSheet[46];

    int myDirection = 0;
    float mBidSheetHeight = 0;
    int bHeightBottom = 0;
    int bWidth = 0;
    int bWidth0 = 0;

    /**
     * Level shown in the top row of the scroll view; ScrollTo changes it before its animation
     * ends, so onFinish sees the new value.
     */
    int mTopLevel = 1;
    int currentSuit = 0;


    int myWidth = 0;
    int myHeight = 0;

    public BiddingBox(BridgeU12Activity app, Context mC, int mW, int mH) {
        super(mC);

        Log.i(TAG,"new BiddingBox");

        myWidth = mW; myHeight = mH;

        mTopLevel = 1;
        currentSuit = 0;

        // Suit 0 takes the rightmost column and gets whatever width is left. Example: if 1dp is
        // 2px and the width is 500, bWidth = 100 - 4 = 96 and bWidth0 = 500 - 384 - 2 = 114.
        bWidth = myWidth / 5 - C.dp2px(2);
        bWidth0 = myWidth - bWidth * 4 - C.dp2px(1);
        Log.i(TAG, "BiddingBox: bWidth=" + Integer.toString(bWidth));

        // Splits the height among four level rows plus one row (landscape) or one and a half rows
        // (portrait) for the special sheets; a portrait height of 550 gives 550 / 5.5 + 1 = 101.
        mBidSheetHeight = (float) (myHeight / (4 + (C.isLandscape?1.0:1.5)) + 1);

        bidBoxScrollView = new ScrollView(mC);
        bidBoxScrollView.setSmoothScrollingEnabled(true);
        bidBoxScrollView.setFadingEdgeLength(C.mGap);
        bidBoxScrollView.setVerticalScrollBarEnabled(false);
        // consume touches so the box is only scrolled programmatically
        bidBoxScrollView.setOnTouchListener(new View.OnTouchListener() {
 			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
        });
        bidBoxComplete = new AbsoluteLayout(mC);
        bidBoxComplete.setBackgroundResource(R.drawable.heading_shape_bidbox);

        addView(bidBoxScrollView);
        bidBoxScrollView.addView(bidBoxComplete);

        PopulateBidBox();
    }

    /**
     * Only recomputes sizes and visibility; existing sheets keep their old layout params until
     * ReshapeSheets runs.
     */
    public void ReUse(int mW, int mH) {
        Log.i(TAG, "Reuse biddingbox entered");
        myWidth = mW; myHeight = mH;
        bWidth = mW / 5 - C.dp2px(2);
        bWidth0 = myWidth - bWidth * 4 - C.dp2px(1);
        mBidSheetHeight = (float) (mH / (4 + (C.isLandscape ? 1.0 : 1.5)) + 1);

        RevealHideSheets();
        bidBoxScrollView.scrollTo(0, 0);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void ReshapeSheets() {
        BiddingSheet sheet;
        for (int level = 1; level < 8; level++) {
            for (int suit = 0; suit < 5; suit++) {
                sheet = sheets[(level - 1) * 5 + suit];
                if (sheet != null) LayoutSheet(sheet);
            }
        }
        // bS - 36 turns the slot back into the specialType ordinal that LayoutSpecialSheet indexes
        // specs with.
        for (int bS = 36; bS <= 40; bS++) {
            sheet = sheets[bS];
            LayoutSpecialSheet(sheet, bS - 36);
        }
    }

    void PopulateBidBox() {
        BiddingSheet sheet;
        int wid, bR;

        bidBoxComplete.removeAllViews();

        for (int bL = 1; bL < 8; bL++) {
            for (int suit = 0; suit < 5; suit++) {
                bR = (bL - 1) * 5 + suit;
                sheet = sheets[bR] = new BiddingSheet(BriJ.context(), suit, bL, BiddingBox.specialType.NONE, "bidboxinit",
                        bWidth, mBidSheetHeight, false);
                bidBoxComplete.addView(sheet);

                // Suits run right to left: suit 4 sits at x = 0 and suit 0 at 4 * bWidth.
                int bX = (4 - suit) * bWidth + C.dp2px(0);
                int bY = (int) ((bL - 1) * mBidSheetHeight + C.dp2px(0));
                wid = (suit == 0 ? bWidth0 : bWidth);
                // Each sheet except suit 0 is widened by a seventh into the column of suit - 1,
                // which was added earlier, so it draws over that edge. Its height of 2 or 2.5 rows
                // runs into the rows below, which are added later and draw over it.
                int overlap = (suit == 0 ? 0 : wid / 7);
                sheet.setOverlap(overlap);
                float factor = (C.isLandscape ? 2.0F : 2.5F);
                LayoutParams bParams = new LayoutParams(wid + overlap, (int) (mBidSheetHeight * factor),
                        bX + 1, bY + 1);
                sheet.setLayoutParams(bParams);
                sheet.setId(bR);
            }
        }

        // The special row starts four sheet heights down, at the bottom of level 4 when the box
        // shows level 1 on top.
        int top = (int) (mBidSheetHeight * 4) - C.dp2px(3);
        specialType[] specialSheets = new specialType[5];
        specialSheets[0] = specialType.STOP;
        specialSheets[1] = specialType.REDOUBLE;
        specialSheets[2] = specialType.PASS;
        specialSheets[3] = specialType.DOUBLE;
        specialSheets[4] = specialType.ALERT;
        for (specialType bS : specialSheets) {
            CreateSpecialBidSheet(bS, myWidth, (int) mBidSheetHeight, top);
        }
    }

    void LayoutSheet(BiddingSheet sheet) {
        int wid;
        int bX = (4 - sheet.mSuit) * bWidth + C.dp2px(0);
        int bY = (int) ((sheet.mLevel - 1) * mBidSheetHeight + C.dp2px(0));
        wid = (sheet.mSuit == 0 ? bWidth0 : bWidth);
        int overlap = (sheet.mSuit == 0 ? 0 : wid / 7);
        sheet.setOverlap(overlap);
        float factor = (C.isLandscape ? 2.0F : 2.5F);
        LayoutParams bParams = new LayoutParams(wid + overlap, (int) (mBidSheetHeight * factor), bX + 1, bY + 1);
        sheet.setLayoutParams(bParams);
    }

    public void LayoutSpecialSheet(BiddingSheet sheet, int bS) {
        Specs spec = specs[(C.isPortrait ? 0 : 1)][bS];
        int wid = (int) (myWidth * spec.widthFactor);
        int heig = (int) (mBidSheetHeight * spec.heightfactor) - C.dp2px(0);
        sheet.mWidth = wid; sheet.mHeight = heig;
        int xPos = (int) ((myWidth - C.dp2px(4)) * spec.xOffset) + C.dp2px(2);
        int yPos = (int) ((int) (mBidSheetHeight * 4) - C.dp2px(1) + ((int) mBidSheetHeight * spec.yOffset));
        // ALERT, and DOUBLE in portrait, are stretched to the right edge of the box. Example: a
        // portrait DOUBLE with width 500 and 2dp = 4px gets x = (500 - 8) * 0.7 + 4 = 348 and
        // width 152.
        if (bS == specialType.ALERT.ordinal() || (bS == specialType.DOUBLE.ordinal() && C.isPortrait)) {
            wid = myWidth - xPos;
        }
        AbsoluteLayout.LayoutParams bParams = new AbsoluteLayout.LayoutParams(wid, heig, xPos, yPos);
        sheet.setLayoutParams(bParams);
        sheet.bringToFront();
    }

    public void ScrollTo(int level, int suit) {
        Log.d(TAG, "ScrollTo level/suit " + Integer.toString(level) + "/" + Integer.toString(suit));
        // After a suit-4 bid no higher bid remains on that level, so the next level becomes the
        // top row.
        if (suit == 4) level++;
        DoScroll(mTopLevel, level);
        mTopLevel = level;
    }

    public void ReScroll(int level, int suit) {
        mTopLevel = level;
        currentSuit = suit;
        ReScroll();
    }

    public void ReScroll() {
        Log.i(TAG, "ReScroll to " + Integer.toString(mTopLevel) + "suit: " + Integer.toString(currentSuit));
        int levelReqd = mTopLevel;
        // Suit 4 is mapped to 0 so ScrollTo does not add a second level. mTopLevel is set to 1 so
        // the animation starts from the top; with a required level of 1, DoScroll does nothing and
        // visibility is not refreshed.
        int i = (currentSuit == 4 ? 0 : currentSuit);
        mTopLevel = 1;
        ScrollTo(levelReqd, i);
    }

    private void DoScroll(int currentLevel, int newLevel) {
        if (currentLevel != newLevel) {
            final float currentY = (int) ((currentLevel - 1) * mBidSheetHeight);
            final float newY = (int) ((newLevel - 1) * mBidSheetHeight);

            new CountDownTimer(650, 13) {
                public void onTick(long millisUntilFinished) {
                    // Moves linearly over 650 ms, ticking about every 13 ms: at 650 ms left y is
                    // currentY, and at 0 it is newY. Example: from level 1 to level 3 with 100px
                    // rows, at 325 ms left y = 200 + (0 - 200) * 0.5 = 100.
                    bidBoxScrollView.scrollTo(0, (int) (newY + (currentY - newY) * millisUntilFinished / 650));
                }

                public void onFinish() {
                    // Ticks need not land on 0 ms left, so the final offset is set exactly here,
                    // and visibility is refreshed only once scrolling stops.
                    bidBoxScrollView.scrollTo(0, (int) newY);
                    RevealHideSheets();
                }
            }.start();
        }
    }

    void RevealHideSheets() {
        int bR;
        BiddingSheet sheet;
        // A played stop is treated like suit 4, which shows every sheet from mTopLevel upward.
        if (BidCtl.mStopPlayed)
            currentSuit = 4;
        else
            currentSuit = BidCtl.mCurrentSuit;
        for (int level = 1; level < 8; level++) {
            for (int suit = 0; suit < 5; suit++) {
                bR = (level - 1) * 5 + suit;
                sheet = sheets[bR];
                if (sheet != null) {
                    // && binds before ||. Example: mTopLevel 2 and currentSuit 1 give a cutoff of
                    // 6, so level 2 suits 2 to 4 (slots 7 to 9) and every higher level show, and
                    // the rest are hidden.
                    if (currentSuit == 4 && level > mTopLevel - 1 || currentSuit != 4 && bR > (mTopLevel - 1) * 5 + currentSuit) {
                        sheet.setVisibility(View.VISIBLE);
                    }
                    else {
                        sheet.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Special sheets get level -1 and suit 0 and are added to this layout, not to bidBoxComplete,
     * so they stay still while the levels scroll; gW is the box width and top is the special row's
     * y.
     */
    private void CreateSpecialBidSheet(specialType gSpecial, int gW, int bHeight, int top) {
        int wid, heig, xPos, yPos;
        BiddingSheet specialBidSheet;

        specialBidSheet = new BiddingSheet(BriJ.context(),
                0, -1, gSpecial, "initspec",
                bWidth, bHeight, false);
        int bR = gSpecial.ordinal();
        sheets[bR + 36] = specialBidSheet;
        specialBidSheet.setId(bR + 36);

        Specs spec = specs[(C.isPortrait?0:1)][bR];
        wid = (int) (gW * spec.widthFactor);
        heig = (int) (bHeight * spec.heightfactor) - C.dp2px(0);
        xPos = (int) ((gW - C.dp2px(4)) * spec.xOffset) + C.dp2px(2);
        yPos = (int) (top + bHeight * spec.yOffset);
        AbsoluteLayout.LayoutParams bParams = new AbsoluteLayout.LayoutParams(wid, heig, xPos, yPos);
        specialBidSheet.setLayoutParams(bParams);
        specialBidSheet.mWidth = wid; specialBidSheet.mHeight = heig;

        specialBidSheet.bringToFront();
        addView(specialBidSheet);
    }

    public BiddingSheet SelectSheet(int suit, int level, specialType gSpecial, String displayBid) {
        Log.i(TAG, "SelectSheet entry " + Integer.toString(level) + C.suitChar(suit));

        BiddingSheet sheetSelected = null;

        // Sheets at lower levels, and those of the chosen level up to and including its suit, are
        // set GONE. Null is returned if one of the chosen level's sheets is missing, and sheets of
        // higher suits keep their visibility.
        if (gSpecial == specialType.NONE) {
            for (int lev = 1; lev < level; lev++) {
                for (int suitB = 0; suitB < 5; suitB++) {
                    sheets[(lev - 1) * 5 + suitB].setVisibility(GONE);
                }
            }
            for (int suitB = 0; suitB < 5; suitB++) {
                if (suitB <= suit) {
                    sheetSelected = sheets[(level - 1) * 5 + suitB];
                    if (sheetSelected == null) {
                        return null;
                    }
                    sheetSelected.setVisibility(GONE);
                    if (suitB == suit) {
                        return sheetSelected;
                    }
                }
            }
        }
        else {
            // A special sheet is returned with its visibility unchanged.
            sheetSelected = sheets[gSpecial.ordinal() + 36];
        }
        return sheetSelected;
    }

}
