/*
 * Represents one call in a bridge auction as an Android view. The call is either a level and
 * suit-index pair or a special call such as pass or double. It is drawn as a rounded card whose
 * text runs vertically or horizontally depending on the seat direction. Constructors either take
 * explicit values or, through NewBid, search upward for the lowest level that beats a current bid.
 * The comparison methods rank calls by level first, then by suit index. Touching a card highlights
 * it and opens a HintPopup showing its explanation; that popup's next and previous buttons walk
 * BidEngine.bids.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

@SuppressLint("ViewConstructor")
public class BidView extends View {
	/**
	 * Sequence number passed in by the full constructor; the other constructors leave it at 0.
	 */
	int myBidSeq = 0;
	int myBidSeqThisHand = 0;
	private static final String TAG = "BidView ++++++++++++++++++++ ";
	Paint bkPaint = new Paint();
	Paint outlinePaint = new Paint();
	Paint txtPaint = new Paint();
	Paint suitPaint = new Paint();
	RectF rectF = new RectF();
	Path path = new Path();
	/**
	 * Size factors multiply mHeight when C.isNS is true for the direction, otherwise mWidth; the
	 * NT factor replaces the plain height factor when the suit index is 4.
	 */
	double mFontHeightFactor = .6;
	double mFontNTHeightFactor = .45;
	double mFontWidthFactor = .39;
	double mSpecialHeightFactor = .2;
	double mSpecialWidthFactor = .3;
	double mUpDownFactor = .6;
	double mSpecialUpDownFactor = .9;

	/**
	 * NONE marks an ordinary level/suit bid. Any other value is drawn from the bidding box's spec
	 * layouts, using its ordinal as the column index.
	 */
	public BiddingBox.specialType mSpecialType = BiddingBox.specialType.NONE;

	private int mWidth, mHeight;
	/**
	 * Suit index: bitmaps are only drawn for 0 to 3, and comparisons treat a higher index as a
	 * higher bid at the same level.
	 */
	public int mBidSuit, mBidLevel;
	public String explain;
	HintPopup mHintPopup;
	/**
	 * While set, onDraw paints the background cyan instead of the card or special colour.
	 */
	boolean highLit = false;
	public BidEngineCtl.statusType Status = BidEngineCtl.statusType.noPrevBid;
	public boolean openingBid = false;
	public boolean alertable = false;
	public boolean dbl = false;
	public boolean redbl = false;
	/**
	 * Both are refreshed at the start of every onDraw and read by DrawSpecialBid, which relies on
	 * onDraw having set them first.
	 */
	BiddingBox.Specs[][] mSpecLayouts;
	int specialNo;
	private int myDirection;

	public void SetMyOrientation(int orientation) {
		myDirection = orientation;
	}

	/**
	 * Casts the parent directly, so a parent that is not a HandView throws ClassCastException
	 * rather than returning null.
	 */
	public HandView GetMyHand() {
		HandView view;
		ViewParent parent = getParent();
		if (parent != null)
			view = (HandView) parent;
		else
			view = null;
		return view;
	}

	public int getMyDirection() {
		// falls back to the stored direction until the BidView has a HandView parent
		HandView hand = GetMyHand();
		if (hand != null)
			return hand.mOrientation;
		else
			return myDirection;
	}

	/**
	 * Once attached, maps the hand's orientation through C.OrigPosition; before that it returns
	 * the stored direction unmapped.
	 */
	public int getMyNSEWDirection() {
		HandView hand = GetMyHand();
		if (hand != null)
			return C.OrigPosition(hand.mOrientation);
		else
			return myDirection;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	/**
	 * Width and height are kept as given and used for all drawing, rather than the view's measured
	 * size.
	 */
	public BidView(Context context, int direction, int suit, int level, BiddingBox.specialType special, String explain_,
			int width, int height, int bidSeq) {
		super(context);

		SetMyOrientation(direction);

		mWidth = width;
		mHeight = height;
		mBidSuit = suit;
		mBidLevel = level;
		mSpecialType = special;
		explain = explain_;
		myBidSeq = bidSeq;

		Log.i(TAG, "New bid: " + ToString());
	}

	/**
	 * Uses the engine's current suggested bid as the floor and caps the search at level 7.
	 */
	public BidView(String explain_, int bidLevel, int bidSuit) {
		super(BriJ.context());
		NewBid(explain_, bidLevel, bidSuit, BidEngineSuggest.currentBid, 7);
	}

	public BidView(String explain_, int bidLevel, int bidSuit, BidView currentBid, int maxLevel) {
		super(BriJ.context());
		NewBid(explain_, bidLevel, bidSuit, currentBid, maxLevel);
	}

	public BidView(String explain_, int bidLevel, int bidSuit, BiddingBox.specialType special) {
		super(BriJ.context());
		explain = explain_;

		mSpecialType = special;

		// special bids keep the default level and suit
		if (special == BiddingBox.specialType.NONE)
			setBid(bidLevel, bidSuit);

		Log.i(TAG, "New bid: " + ToString());
	}

	/**
	 * Only the exact string "pass" is recognised. Anything else becomes level 8 suit 0, one level
	 * above the cap of 7 the convenience constructor uses, and is logged as unknown.
	 */
	public BidView(String explain_, String bid) {
		super(BriJ.context());
		explain = explain_;

		if ("pass".equals(bid)) {
			mSpecialType = BiddingBox.specialType.PASS;
			mBidLevel = 1;
			mBidSuit = 0;
		} else {
			setBid(8, 0);
			Log.i(TAG, "unkown bid suggestion: " + explain_);
		}
		Log.i(TAG, "New bid: " + ToString());
	}

	public boolean IsSpecial() {
		return (mSpecialType != BiddingBox.specialType.NONE);
	}

	/**
	 * True for every non-special bid, so it is the exact negation of IsSpecial.
	 */
	public boolean IsNormalNonPass() {
		return (mSpecialType == BiddingBox.specialType.NONE);
	}

	public boolean IsPass() {
		return (mSpecialType == BiddingBox.specialType.PASS);
	}

	public boolean IsDouble() {
		return (mSpecialType == BiddingBox.specialType.DOUBLE);
	}

	public boolean IsReDouble() {
		return (mSpecialType == BiddingBox.specialType.REDOUBLE);
	}

	/**
	 * Example: current bid 2/2 and a request for 1/1. LowerThan(1,1) is false, and LowerThan(2,1)
	 * is false because the suit 2 is not below 1. LowerThan(3,1) is true, so the result is 3/1. If
	 * maxLevel is below bidLevel, the loop never runs and the bid becomes a pass.
	 */
	private void NewBid(String explain_, int bidLevel, int bidSuitIndex, BidView currentBid, int maxLevel) {
		Log.i(TAG, String.format("New bid %s %d%s currentBid %s maxLevel %d",
				explain_, bidLevel, C.suitChar(bidSuitIndex),
				currentBid.ToString(), maxLevel));

		int reqdBidLevel = bidLevel;

		// Cleared first so that a successful search always leaves an ordinary bid; only the
		// failure path below turns it into a pass.
		mSpecialType = BiddingBox.specialType.NONE;
		// raise the level until the bid is above the current bid, or give up at maxLevel
		while (reqdBidLevel <= maxLevel) {
			if (currentBid.LowerThan(reqdBidLevel, bidSuitIndex)) {
				explain = explain_;
				setBid(reqdBidLevel, bidSuitIndex);
				Log.i(TAG, "New bid: " + ToString());
				return;
			}

			reqdBidLevel++;
			explain = explain_ + " bump level";
		}
		explain = explain_ + BriJ.context().getString(R.string.no_bidding_space_)
				+ Integer.toString(maxLevel);
		// Level and suit are left as they were, so a failed search yields a pass carrying whatever
		// level/suit defaults the view already had.
		mSpecialType = BiddingBox.specialType.PASS;
		Log.i(TAG, "New bid: " + ToString());
	}

	int adjHcp;
	int adjLtc;
	String adjReason;
	int minTotHcp;
	int minTotLtc;
	int maxTotHcp;
	int hcp;
	int ltc;
	InferredData myInf;
	InferredData partnerInf;
	InferredData lhoInf;
	InferredData rhoInf;

	/**
	 * Snapshots whatever the static BidEngineSuggest and BidEngineCtl fields hold at the moment of
	 * the call. A missing adjustment entry gives zero adjustments and an empty reason.
	 */
	public void SetInferredInfoFromBidEngine() {
		Log.i(TAG, "SetInferredInfoFromBidEngine");

		maxTotHcp = BidEngineSuggest.maxTotHcp;
		minTotHcp = BidEngineSuggest.minTotHcp;
		minTotLtc = BidEngineSuggest.minTotLtc;
		hcp = BidEngineSuggest.hcp;
		ltc = BidEngineSuggest.ltc;

		if (BidEngineSuggest.mAdjStrengthEntry == null) {
			Log.d(TAG, "SetInferredInfoFromBidEngine - no adjustment to ltc/hcp");
			adjHcp = 0;
			adjLtc = 0;
			adjReason = "";
		} else {
			adjHcp = BidEngineSuggest.mAdjStrengthEntry.hcpAdj;
			adjLtc = BidEngineSuggest.mAdjStrengthEntry.ltcAdj;
			adjReason = BidEngineSuggest.mAdjStrengthEntry.adjReason;
			Log.d(TAG, String.format("SetInferredInfoFromBidEngine - adjustment to hcp: %d / ltc: %d 'cos %s",
					adjHcp, adjLtc, adjReason));
		}

		myInf = CopyInferredInfoFromHand(BidEngineCtl.myInf);
		partnerInf = CopyInferredInfoFromHand(BidEngineCtl.partnerInf);
		rhoInf = CopyInferredInfoFromHand(BidEngineCtl.rhoInf);
		lhoInf = CopyInferredInfoFromHand(BidEngineCtl.lhoInf);

	}

	/**
	 * Builds a new InferredData field by field, with the four suit ranges copied element-wise, so
	 * later changes to the engine's arrays do not alter this bid's snapshot. Returns null when
	 * there is no hand at up/down orientation 0, which leaves the matching field null.
	 */
	private InferredData CopyInferredInfoFromHand(InferredData rhs) {
		if (C.GetHandAtUpDownOrientation(0) != null) {
			InferredData lhs = new InferredData();

			lhs.ltc = rhs.ltc;

			lhs.hcpMin = rhs.hcpMin;
			lhs.hcpMax = rhs.hcpMax;

			for (int i = 0; i < 4; i++) {
				lhs.suitCountsMin[i] = rhs.suitCountsMin[i];
				lhs.suitCountsMax[i] = rhs.suitCountsMax[i];
			}

			lhs.Status = rhs.Status;
			lhs.fitSuit = rhs.fitSuit;
			lhs.SetExplain(new String(rhs.GetExplain()));
			Log.Fe(TAG, "RRR inferred copied from BidEngine: " + lhs.ToSummary());
			return lhs;

		} else {
			Log.e(TAG, "BidView can't set inferred info");
			return null;
		}
	}

	/**
	 * Overwrites only fit suit, status, suit ranges and explanation from BidEngineConfirm; ltc and
	 * the hcp range keep their snapshot values. It does nothing while myInf is null.
	 */
	public void SetMyInferrableInfo() {
		if (myInf != null) {
			Log.i(TAG, "BidView copying myInf data values new Status "
					+ BidEngineConfirm.mInf.Status.toString());

			myInf.fitSuit = BidEngineConfirm.mInf.fitSuit;
			myInf.Status = BidEngineConfirm.mInf.Status;

			for (int i = 0; i < 4; i++) {
				myInf.suitCountsMin[i] = BidEngineConfirm.mInf.suitCountsMin[i];
				myInf.suitCountsMax[i] = BidEngineConfirm.mInf.suitCountsMax[i];
			}

			myInf.SetExplain(new String(BidEngineConfirm.mInf.GetExplain()));
		}
	}

	/**
	 * Always returns true so the view keeps receiving the gesture. While HintView is busy, a touch
	 * only shows a toast. The popup-closing loop also visits this bid, so a popup already open on
	 * it is closed before the new one is created.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (HintView.IsBusyWithMakeables()) {
			Toast.makeText(BriJ.context(), "please wait for BriJ target display to complete",
					Toast.LENGTH_LONG).show();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// close any hint popup already open on another bid
			for (BidView bid : BidEngine.bids) {
				if (bid != null && bid.mHintPopup != null) {
					bid.mHintPopup.ClosePopup();
					bid.RemoveHighlight();
				}
			}
			Highlight();
			CreateHintPopup();

			BriJ.TrackEvent(BriJ.ProgName(), "bidPopup");
			HintView.HideActionBar();
			return true;
		}
		return true;
	}

	/**
	 * The new popup is stored both in this view and in the activity's static current-popup field;
	 * the exit handler clears both.
	 */
	void CreateHintPopup() {
		BtMsg.Initialise();

		// Captured because inside the anonymous listeners "this" refers to the listener, not the
		// view.
		final BidView view = this;
		HintPopup popup;
		BridgeU12Activity.mCurrentHintPopup = mHintPopup = popup =
				new HintPopup(BriJ.context(), BidCtl.mBiddingBox, 0, 0, 0, 0);
		popup.SetExitOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoveHighlight();
				mHintPopup.ClosePopup();
				BridgeU12Activity.mCurrentHintPopup = null;

				// In review mode, leaving the hints starts play with the contract currently held
				// in BidCtl.
				if (BridgeU12Activity.mReviewMode) {
					Log.d(TAG, "exit Review Hints: onClick Exit");
					BridgeU12Activity.PreStartGamePlay(
							BridgeU12Activity.mDeclarer,
							BidCtl.mCurrentLevel,
							BidCtl.mCurrentSuit,
							BidCtl.mLatestBidWasDoubled,
							BidCtl.mLatestBidWasRedoubled);
				}
			}
		});

		popup.SetNextOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "next onClick");

				PopupNextHint(view);
			}

		});

		popup.SetPreviousOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "previous onClick");

				PopupPreviousHint(view);
			}

		});

		popup.ShowHint(explain, false, true, getMyDirection(), this, null);
	}

	/**
	 * Finds the view by identity in BidEngine.bids. If a later entry exists, it is highlighted and
	 * gets its own popup, and this popup closes even when that entry is null. On the last entry,
	 * the popup is told the sequence has ended instead. Example: with 3 bids and the view at index
	 * 2, EndNextHintSequence is called.
	 */
	void PopupNextHint(BidView view) {
		view.RemoveHighlight();

		for (int seq = 0; seq < BidEngine.bids.size(); seq++) {
			Log.d(TAG, "PopupNextHint seq=" + Integer.toString(seq));
			BidView bid = BidEngine.bids.get(seq);
			if (bid == view) {
				if (seq + 1 < BidEngine.bids.size()) {
					bid = BidEngine.bids.get(seq + 1);
					if (bid != null) {
						bid.Highlight();
						bid.CreateHintPopup();
					}
					mHintPopup.ClosePopup();
				} else {
					mHintPopup.EndNextHintSequence();
				}
			}
		}
	}

	/**
	 * Mirror of PopupNextHint, walking backward; index 0 ends the sequence through
	 * EndPreviousHintSequence.
	 */
	void PopupPreviousHint(BidView view) {
		view.RemoveHighlight();

		for (int seq = BidEngine.bids.size() - 1; seq >= 0; seq--) {
			Log.d(TAG, "PopupPreviousHint seq=" + Integer.toString(seq));
			BidView bid = BidEngine.bids.get(seq);
			if (bid == view) {
				if (seq > 0) {
					bid = BidEngine.bids.get(seq - 1);
					if (bid != null) {
						bid.Highlight();
						bid.CreateHintPopup();
					}
					mHintPopup.ClosePopup();
				} else {
					mHintPopup.EndPreviousHintSequence();
				}
			}
		}
	}

	/**
	 * invalidate schedules a redraw so the background colour change shows.
	 */
	void Highlight() {
		highLit = true;
		invalidate();
	}

	void RemoveHighlight() {
		highLit = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		mSpecLayouts = BidCtl.mBiddingBox.specs;
		specialNo = mSpecialType.ordinal();
		// Example: a north/south card 100 high gives a font height of 60; with suit index 4 it
		// gives 45.
		int fontHeight = (int) ((C.isNS(getMyDirection())) ? (mHeight * mFontHeightFactor) : (mWidth * mFontHeightFactor));
		if (mBidSuit == 4)
			fontHeight = (int) ((C.isNS(getMyDirection())) ? (mHeight * mFontNTHeightFactor)
					: (mWidth * mFontNTHeightFactor));

		// Corner radius: for a card 90 wide and 60 high, (90+60)/18 = 8 pixels on both axes.
		int xr = (mWidth + mHeight) / 18;
		int yr = xr;

		int bkColour = C.BIDCARDCOLOUR;

		if (highLit)
			bkColour = Color.CYAN;

		// A highlighted special bid is still cyan; otherwise its colour comes from row 0 of the
		// spec layouts.
		if (mSpecialType != BiddingBox.specialType.NONE) {
			if (highLit)
				bkColour = Color.CYAN;
			else
				bkColour = mSpecLayouts[0][specialNo].bkColour;
		}
		bkPaint.setColor(bkColour);
		bkPaint.setStyle(Paint.Style.FILL);

		outlinePaint.setColor(C.BIDBORDERCOLOUR);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(C.dp2px(1));

		// The fill is inset by one pixel so the one-dp outline drawn next sits on the card edge.
		rectF.set(1, 1, mWidth - 1, mHeight - 1);
		canvas.drawRoundRect(rectF, xr, yr, bkPaint);
		rectF.set(0, 0, mWidth - 1, mHeight - 1);

		canvas.drawRoundRect(rectF, xr, yr, outlinePaint);
		if (mSpecialType != BiddingBox.specialType.NONE)
			DrawSpecialBid(canvas);
		else {
			suitPaint.setColor(C.suitColour(mBidSuit));
			suitPaint.setTypeface(Typeface.DEFAULT_BOLD);
			// Example: a font height of 48 gives 30 for the suit and 42 for the level text.
			suitPaint.setTextSize(fontHeight * 10 / 16);
			suitPaint.setAntiAlias(true);
			suitPaint.setSubpixelText(true);
			txtPaint.setTextSize(fontHeight * 14 / 16);
			path.reset();

			int gridWidth;
			int x = 0, y = 0;

			gridWidth = (int) (C.isNS(getMyDirection()) ? (mHeight * mFontWidthFactor) : (mWidth * mFontWidthFactor));

			// Anchor point per direction 0 to 3. Any other direction value leaves x and y at 0.
			switch (getMyDirection()) {
				case 0:
					x = mWidth - gridWidth;
					y = mHeight / 20;
					break;

				case 1:
					x = C.mGap;
					y = mHeight - C.mGap;
					break;

				case 2:
					x = C.mGap;
					y = mHeight / 20;
					break;

				case 3:
					x = C.mGap;
					y = fontHeight * 14 / 16;
					break;
			}

			txtPaint.setColor(suitPaint.getColor());

			// North/south cards stack level and suit vertically, stepping 0.6 of the font height;
			// the other directions draw them side by side.
			if (C.isNS(getMyDirection()))
				DrawUpDown(Integer.toString(mBidLevel) + C.suitChar(mBidSuit),
						canvas, suitPaint, x, y, true, (int) (fontHeight * mUpDownFactor));
			else
				DrawLeftRight(canvas, x, y);
		}
	}

	/**
	 * Each character is centred against the width of "W", then shifted 3 dp left. With dir set,
	 * the first baseline is one growth below y. Example: y 3 and growth 29 put the level at 32 and
	 * the suit at 61.
	 */
	void DrawUpDown(String text, Canvas canvas, Paint paint, int x, int y, boolean dir, int growth) {
		int maxWidth = (int) (paint.measureText("W"));
		if (dir)
			y += growth;
		int count = text.length();

		// one character per line, digits as text, suits optionally as bitmaps
		for (int i = 0; i < count; i++) {
			String substr = text.substring(i, i + 1);
			int indent = (int) (((maxWidth - paint.measureText(substr)) / 2) -
					C.dp2px(3));
			// String comparison against "0" and "9" works as a digit test because each substring
			// is one character.
			if (substr.compareTo("0") >= 0 && substr.compareTo("9") <= 0)
				canvas.drawText(substr, x + indent, y, paint);
			else {
				Bitmap mBitmapSuit = null;
				if (C.Prefs.imagesForSuits) {

					// Example: a smaller side of 55 gives a 20-pixel suit bitmap. It is placed at
					// a fixed height near the bottom, not at the running y.
					int gridWidth = (4 * (Math.min(mWidth, mHeight))) / 11;

					if (mBidSuit >= 0 && mBidSuit < 4)
						if (mSpecialType == BiddingBox.specialType.NONE)
							mBitmapSuit = C.GetBitmapSuit(mBidSuit, gridWidth, 0);

					if (mBitmapSuit != null)
						canvas.drawBitmap(mBitmapSuit,
								x + indent,
								mHeight - gridWidth - (mHeight / 8),
								paint);
				}
				// Text is the fallback whenever no bitmap was drawn, including every character of
				// a special bid.
				if (mBitmapSuit == null || mSpecialType != BiddingBox.specialType.NONE)
					canvas.drawText(substr, x + indent, y, paint);
			}
			y += growth;
		}
	}

	/**
	 * The level is drawn at x, and the suit text is offset by the width of "4". Example: a smaller
	 * side of 44 gives an 18-pixel bitmap, placed about a tenth of the width in from the right
	 * edge.
	 */
	void DrawLeftRight(Canvas canvas, int x, int y) {
		Bitmap mBitmapSuit = null;
		int inc = (int) txtPaint.measureText("4");
		txtPaint.setColor(suitPaint.getColor());
		canvas.drawText(Integer.toString(mBidLevel), x, y, txtPaint);
		if (C.Prefs.imagesForSuits) {

			int gridWidth = (9 * (Math.min(mWidth, mHeight))) / 22;

			if (mBidSuit >= 0 && mBidSuit < 4) {
				mBitmapSuit = C.GetBitmapSuit(mBidSuit, gridWidth, 0);
				canvas.drawBitmap(mBitmapSuit,
						mWidth - gridWidth - (mWidth / 10),
						y - gridWidth + (mWidth / 40),
						suitPaint);
			}
		}
		// No-trump, index 4, never gets a bitmap, so it is always drawn as text.
		if (mBidSuit == 4 || mBitmapSuit == null)
			canvas.drawText(C.suitChar(mBidSuit), x + inc, y, suitPaint);
	}

	/**
	 * Text and colour come from the spec layout column chosen in onDraw. Example: a north/south
	 * card 100 high gives font 20 and grid 30, doubled to 40 and 60 for double or redouble.
	 */
	void DrawSpecialBid(Canvas canvas) {
		int fontHeight = (int) ((C.isNS(getMyDirection()))
				? (mHeight * mSpecialHeightFactor)
				: (mWidth * mSpecialHeightFactor));

		int gridWidth = (int) ((C.isNS(getMyDirection()))
				? (mHeight * mSpecialWidthFactor)
				: (mWidth * mSpecialWidthFactor));

		String text = mSpecLayouts[0][specialNo].text;
		int textColour = mSpecLayouts[0][specialNo].textColour;

		txtPaint.setColor(textColour);
		txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
		txtPaint.setAntiAlias(true);
		txtPaint.setSubpixelText(true);

		if (mSpecialType == BiddingBox.specialType.DOUBLE || mSpecialType == BiddingBox.specialType.REDOUBLE) {
			fontHeight = fontHeight * 2;
			gridWidth = gridWidth * 2;
		}
		txtPaint.setTextSize(fontHeight);
		suitPaint.setTextSize(fontHeight);
		int x = 0;
		int y = 0;
		switch (getMyDirection()) {
			case 0:
				x = mWidth - gridWidth;
				y = C.mGap;
				break;
			case 1:
				path.moveTo(0, mHeight - C.mGap);
				path.lineTo(+(mWidth), mHeight - C.mGap);

				break;
			case 2:
				x = C.mGap;
				y = C.mGap;
				break;
			case 3:
				path.moveTo(0, fontHeight);
				path.lineTo(+(mWidth), fontHeight);

				break;

		}
		// Directions 0 and 2 stack the text vertically. Direction 3 writes it near the top, and
		// any other direction writes it near the bottom using C.lGap.
		if (getMyDirection() == 0 || getMyDirection() == 2) {
			DrawUpDown(text, canvas, txtPaint, x, y, true, (int) (fontHeight * mSpecialUpDownFactor));
		} else if (getMyDirection() == 3)
			canvas.drawText(text, C.mGap, fontHeight + C.mGap, txtPaint);
		else
			canvas.drawText(text, C.mGap, mHeight - C.lGap, txtPaint);
	}

	/**
	 * Leaves mSpecialType unchanged, so a special bid stays special with the new level and suit.
	 */
	public void SetBidDetails(String explain_, int bidLevel, int bidSuit) {
		explain = explain_;
		setBid(bidLevel, bidSuit);
	}

	public void setBid(int bidLevel, int bidSuitIndex) {
		mBidLevel = bidLevel;
		mBidSuit = bidSuitIndex;
	}

	/**
	 * Never matches a special bid, even one whose stored level and suit are equal.
	 */
	public boolean Is(int level, int suit) {
		return (IsNormalNonPass() && (level == mBidLevel && suit == mBidSuit));
	}

	/**
	 * When either side is special, only the special types are compared. Example: a pass asked
	 * about with PASS matches whatever level and suit are given.
	 */
	public boolean Is(int level, int suit, BiddingBox.specialType special) {
		if (mSpecialType == BiddingBox.specialType.NONE && special == BiddingBox.specialType.NONE) {
			// suit 5 and level -1 match any suit or level
			boolean B = suit == C.ANY
					? true
					: (suit == mBidSuit);

			boolean L = level == C.ANYLEVEL
					? true
					: (level == mBidLevel);

			return (B && L);
		} else
			return (special == mSpecialType);
	}

	/**
	 * Special bids are never higher. Example: 2/1 beats 1/3 on level alone, and 2/3 beats 2/1 on
	 * suit index.
	 */
	public boolean HigherThan(int level, int suit) {
		return (mSpecialType == BiddingBox.specialType.NONE)
				&& (mBidLevel > level || (mBidLevel == level && mBidSuit > suit));
	}

	/**
	 * A pass on either side counts as higher. A double or redouble as the receiver falls through
	 * to the level comparison and returns false.
	 */
	public boolean HigherThan(BidView prevBid) {
		if (IsPass() || prevBid.IsPass())
			return true;
		else
			return HigherThan(prevBid.mBidLevel, prevBid.mBidSuit);
	}

	/**
	 * Ignores the special type, so a special bid is compared by whatever level and suit it stores.
	 */
	public boolean LowerThan(int level, int suit) {
		Log.d(TAG, Integer.toString(mBidLevel) + C.suitChar(mBidSuit) + " LowerThan: " + Integer.toString(level) + C.suitChar(suit));

		return (mBidLevel < level) || (mBidLevel == level && mBidSuit < suit);
	}

	/**
	 * Compares only level and suit; the special type is not checked.
	 */
	public boolean EqualTo(BidView bid) {
		return (mBidLevel == bid.mBidLevel && mBidSuit == bid.mBidSuit);
	}

	/**
	 * Ranks bids as level*5+suit and requires a gap above 5. Example: 2/1 (11) against 1/0 (5)
	 * gives 6, so true; 2/0 (10) against 1/0 gives 5, so false.
	 */
	public boolean OverTheBarrier(BidView bid) {
		return (mSpecialType == BiddingBox.specialType.NONE)
				&& (mBidLevel * 5 + mBidSuit) - (bid.mBidLevel * 5 + bid.mBidSuit)
				> 5;
	}

	/**
	 * Unlike the BidView overload, this does not exclude special bids.
	 */
	public boolean OverTheBarrier(int level, int suit) {
		return (mBidLevel * 5 + mBidSuit) - (level * 5 + suit)
				> 5;
	}

	/**
	 * Checks only the opening flag and suit index 2 or 3; the level is not considered.
	 */
	public boolean IsBenj2() {
		return openingBid
				&& (mBidSuit == 2 || mBidSuit == 3);
	}

	/**
	 * The alertable suffix is appended for every call type, including special ones.
	 */
	public String ToString() {
		String strBid = "";

		if (mSpecialType != BiddingBox.specialType.NONE) {
			switch (mSpecialType) {
				case PASS:
					strBid += "pass";
					break;
				case DOUBLE:
					strBid += BriJ.context().getString(R.string.dbl);
					break;

				case REDOUBLE:
					strBid += BriJ.context().getString(R.string.redouble);
					break;

				case ALERT:
					strBid += BriJ.context().getString(R.string.alert);
					break;

				case STOP:
					strBid = BriJ.context().getString(R.string.stop_bid);
					break;
				case NONE:
					break;
			}
		}
		else
			strBid += Integer.toString(mBidLevel) + C.suitChar(mBidSuit);
		if(alertable)
			strBid += BriJ.context().getString(R.string._alertable_);

		return strBid;
	}

	/**
	 * Gives PBN-style tokens: Pass, X, XX, or level plus suit letter. Alert and stop calls produce
	 * an empty string.
	 */
	public String ToPbnString() {
		String strBid = "";

		if (mSpecialType != BiddingBox.specialType.NONE) {
			switch (mSpecialType) {
				case PASS:
					strBid += "Pass";
					break;
				case DOUBLE:
					strBid += "X";
					break;
				case REDOUBLE:
					strBid += "XX";
					break;
				case NONE:
					break;
			}
		} else
			strBid += Integer.toString(mBidLevel) + C.suitLetter(mBidSuit);

		return strBid;
	}

	/**
	 * Only ordinary bids with a previous bid are checked. Special bids, a null lastBid, or a
	 * previous pass always count as valid.
	 */
	public boolean IsValid(BidView lastBid) {
		if (mSpecialType == BiddingBox.specialType.NONE && lastBid != null) {
			if (!HigherThan(lastBid)) {
				Toast.makeText(BriJ.context(), "Invalid Bid; last bid " + lastBid.ToString() + "current is: " + ToString(), Toast.LENGTH_SHORT).show();
				Log.e(TAG, "IsValid(): Invalid Bid; last bid " + lastBid.ToString() + " currentBid is: " + ToString());
				return false;
			}
		}
		return true;
	}
}
