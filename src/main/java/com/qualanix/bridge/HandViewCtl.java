/*
 * Lays out one seat's cards, bids, played cards and trick cards as absolutely positioned children,
 * and draws that seat's turn line, vulnerability label and board text. setMyDirection must run
 * first: it sets the hand's size and position and the card sizes, using direction indices 0 north,
 * 1 east, 2 south, 3 west as the case labels give, and the layout methods read these fields.
 * onLayout reruns LayoutCardsThisDirection on every pass, and any card found in READYTOPLAY state
 * is moved to the table through MoveCardToTable and LayoutPlayedCard. PlayedCardtoTrick later
 * marks played cards WON or LOST, and LayoutTricks stacks them. Much of the input comes from
 * static state in C, PlayCtl, BidCtl and BridgeU12Activity, and several methods cast this to
 * HandView, which throws unless the instance is one.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Extends AbsoluteLayout so each card and bid child is placed by explicit x, y, width and height
 * layout params computed by the methods below.
 */
public class HandViewCtl extends AbsoluteLayout
{
	static final String TAG = "HandViewCtl =============";
	public enum modeType {DECLARER, DUMMY, PARTNER, OPPO}
	/***************************************************************************************
	 *
	 * General variable
	 *
	 ***************************************************************************************/
	public int mOrientation;
	/**
	 * Static, so all four hands share it; it is added to the north/south hand height and
	 * subtracted from bid sizes in GetBidLayout so bids clear the line.
	 */
	public static int mShoutWidth = C.dp2px(2);   // stroke width of the line showing whose turn it is
	
	/***************************************************************************************
	 *
	 * Handview-specific variables
	 *
	 ***************************************************************************************/
	boolean mDummyLaidOut;
	/**
	 * setMyDirection, LayoutCardsThisDirection and LayoutPlayedCard each recompute mDummyLaidOut
	 * as mDummyHand && !mHideDummyShape, so a change made through FanCards shows at the next
	 * layout pass; the default true keeps dummy fanned.
	 */
	boolean mHideDummyShape = true;
	public boolean mDummyHand = false;
	/**
	 * Most cards stacked in one dummy column before a new column starts; reset from preferences in
	 * setMyDirection and then capped.
	 */
	private int mMaxDummyDepth = 4;
	/**
	 * Extra pixels added to a dummy's hand height (north/south) or width (east/west) so cascaded
	 * columns fit; zero for non-dummy hands.
	 */
	private int mExtraDummySpace = 0;
	
	/**
	 * Margin used when placing played and trick cards.
	 */
	int dGap = C.dp2px(4);
	
	/**
	 * Stays -1 until SetAutomation runs; onDraw indexes shoutColours with mAutomation+1, so the
	 * values -1 to 3 map onto the five colours.
	 */
	int mAutomation = -1;
	/**
	 * Set by ShowPlayDirection; onDraw gives the turn line a visible colour only when this equals
	 * mOrientation.
	 */
	private int playDirection;
	
	/***************************************************************************************
	 *
	 * Handview-specific variables
	 *
	 ***************************************************************************************/
	private boolean isNS = false;
	
	
	/***************************************************************************************
	 *
	 * Sizes of this Handview and of the component cards
	 * 
	 ***************************************************************************************/
	private int mHandWidth = 0;
	/**
	 * For a north or south dummy, setMyDirection adds mExtraDummySpace to this after the base
	 * height is set.
	 */
	public int mHandHeight = 0;
	/**
	 * Set from the card table's layout x when the south hand is wide, and added to south x
	 * positions of cards, played cards, bids and drawn text.
	 */
	int southOffset=0;          // offset if south hand is wide
	
	private int mCardWidth = 0;		// card widths and heights
	/**
	 * Width given to each card that is not enlarged in LayoutCardsThisDirection; north/south dummy
	 * layout overwrites it with the column width.
	 */
	private int mCardWidthMax = 0;	// card widths and heights
	private int mCardHeight = 0;
    
	/***************************************************************************************
	 *
	 * Paint for shout line
	 * 
	 ***************************************************************************************/
	Paint mShoutPaint = new Paint();
    /**
     * Reset and rebuilt on each onDraw to form the arrow head next to the turn line.
     */
    Path mShoutPath = new Path();
    Paint mBoardPaint = new Paint();
    Paint mVulnPaint = new Paint();
    /**
     * Decoded once here and drawn in onDraw when this hand is played over the connection.
     */
    Bitmap btIcon;

	// constructor
	public HandViewCtl(Context context, final int dir, final boolean dummy) 
	{
		super(context);
		btIcon = BitmapFactory.decodeResource(getResources(),  R.drawable.bluetooth_icon);
		mDummyHand = dummy;
		// Must follow the mDummyHand assignment, because setMyDirection reads it to size dummy
		// space.
		setMyDirection (dir); 
		// Colour 0 is fully transparent ARGB, so the table shows through the hand.
		setBackgroundColor(0);
	}
	
	public int getHandWidth()
	{
		return mHandWidth;
	}	
	
	
	public int getHandHeight()
	{
		return mHandHeight;
	}
	
	/***************************************************************************************
	 *
	 * Inferred values
	 *
	 ***************************************************************************************/
	enum RelDir {
		ME,
		RHO,
		LHO,
		PTNR
	}
	
	/**
	 * Maps a seat relative to this hand to one of the four InferredData records; the default
	 * branch logs and returns null, and is not reached by the four enum values.
	 */
	InferredData GetInferredRecord (RelDir relativeDirection)
	{
		InferredData rtn;
		switch (relativeDirection)
		{
		case ME:
			rtn = this.mBidAndCountInfers;
			break;
		case RHO:
			rtn = mRhoInferred;
			break;
		case LHO:
			rtn = mLhoInferred;
			break;
		case PTNR:
			rtn = mPartnerInferred;
			break;
		default:
			Log.d(TAG, "GetInferredRecord invalid direction");
			rtn = null;
			break;
		}
		return rtn;
	}
	
	/***************************************************************************************
	 *
	 * Handview properties
	 *
	 ***************************************************************************************/
	public modeType myMode = modeType.DECLARER; // role of this hand in the play
	
	/**
	 * Bids in the order added; mBidSeqThisHand tracks how many count toward layout.
	 */
	public ArrayList<BidView> bids = new ArrayList<BidView>(20);

	/**
	 * MoveCardToTable adds a card to cardsPlayedList without removing it from here, so played
	 * cards stay in this list and are skipped through IsPlayed checks.
	 */
	public ArrayList<CardView> cardsInHand = new ArrayList<CardView> (13);
	ArrayList<CardView> cardsPlayedList = new ArrayList<CardView>(13);
	/**
	 * Per-suit counts taken at deal time by NewCardsToHand; they stay fixed while cards are
	 * played.
	 */
	int[] suitCounts = new int[4];

	/**
	 * Most recent bid from AddBid, cleared for each new deal.
	 */
	BidView latestBid = null;
	
	// inferred data
	public InferredData mBidAndCountInfers = new InferredData();
	public InferredData mPartnerInferred = new InferredData();
	public InferredData mRhoInferred = new InferredData();
	public InferredData mLhoInferred = new InferredData();

	/**
	 * Sequence number the next bid gets; it drives the bid's size and offset in GetBidLayout.
	 */
	int mBidSeqThisHand = 0;

	/**
	 * Counts non-null cards not yet played; LayoutCardsThisDirection uses the count to spread and
	 * centre the cards.
	 */
	public int GetNoCardsInHand()
	{
		int rtn = 0;
		for (CardView c: cardsInHand)
		{ if (c != null) 
			if (!c.IsPlayed())
				rtn++;
		}
		return rtn;
	}
	
	/***************************************************************************************
	 *
	 * Call when orientation has changed to reposition cards
	 *
	 ***************************************************************************************/
	public void setMyDirection (int myDirection)
	{
		// The log reads mOrientation before it is overwritten, so it shows the old and new
		// direction.
		Log.i(TAG, "setMyDirection from " + C.dirText (mOrientation) + " to " + C.dirText(myDirection));

		mOrientation = myDirection;
		mDummyLaidOut = (mDummyHand && !mHideDummyShape);
		isNS = C.isNS(myDirection);
		boolean isN = (myDirection == 0);
		// North and south span the full table width; east and west take their card strip plus
		// their bid strip.
		mHandWidth = isNS ? C.mTableWidth : C.pixEWCardBorder+C.pixEWBidBorder;
		// North/south height is its card border (north has its own value) plus the bid border and
		// turn line; east/west height is the table height less both north/south card borders, e.g.
		// 1000-150-120 = 730.
		mHandHeight = isNS ? (isN ? C.pixNCardBorder : C.pixNSCardBorder)+C.pixNSBidBorder+mShoutWidth : 
			C.mTableHeight - (C.pixNSCardBorder+C.pixNCardBorder);
	
		// East and west stack thirteen cards vertically, so each gets a thirteenth of the height,
		// e.g. 730/13 = 56; a north/south dummy then uses three quarters of the bid border
		// instead.
		if (C.isEW(mOrientation))
			mCardHeight = mHandHeight/13;

		else
		    mCardHeight = isN ? C.pixNCardBorder : C.pixNSCardBorder;
		if (isNS && mDummyHand)
			mCardHeight = C.pixNSBidBorder*3/4;

		int xOrigin = 0;
		int yOrigin = 0;
		
		southOffset = 0;
		

		// Starts from the preference and is only lowered below by device type, orientation and
		// magnification.
		mMaxDummyDepth = C.Prefs.dummyCols;  // depends on device and direction

		if (!mDummyHand)
			mExtraDummySpace = 0;
		else
		{		
			if (C.isLargeTablet)
			{ if (C.isEW(mOrientation) && C.isPortrait)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth, 6);
			  if (C.isNS(mOrientation) && C.isLandscape)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth, 7);

			}
			else if (C.isTablet)
			{ if (C.isEW(mOrientation) && C.isPortrait)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth, 6);
			   
			  if (C.isNS(mOrientation) && C.isLandscape)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth, C.Prefs.CardsMagnified() ? 5 : 6);
			}
			else //phone
			{ if (C.isEW(mOrientation) && C.isPortrait)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth,C.Prefs.CardsMagnified() ? 5 : 6);
			  if (C.isNS(mOrientation) && C.isLandscape)
				  mMaxDummyDepth = Math.min(mMaxDummyDepth,C.Prefs.CardsMagnified() ? 5 : 6 );
			}
			// No column is deeper than the longest suit; before NewCardsToHand fills suitCounts,
			// this count reads 0 and so does the depth.
			int maxDummyCards = SuitCount(((HandView) this).LongestSuit());
			if (maxDummyCards < mMaxDummyDepth)
				mMaxDummyDepth = maxDummyCards;
	
			// LITE builds in landscape trim a depth of 5 to 4.
			if (C.IsLITE() && C.isLandscape && mMaxDummyDepth ==5)
				mMaxDummyDepth =4;

			// See how much extra space is needed for dummy cascades
			if (mDummyHand)
			{ if (C.isNS(mOrientation))
				mExtraDummySpace = ( (mOrientation == 2) ? C.pixNCardBorder : mCardHeight) *(mMaxDummyDepth-2)*13/20;
			  else
				mExtraDummySpace = mCardWidth*(mMaxDummyDepth-2)*10/20;			
		}	}
		
		int handX;
		int handY;

		// North and south overwrite this below; east and west keep the previous call's mCardWidth.
		mCardWidthMax = mCardWidth;
		switch (myDirection)
		{
		case 0:		// north
			mCardWidth = C.NorthCardWidth();
			// A north dummy card is at least one seventh of the width between the east/west
			// borders; getWidth is the current measured width, 0 before the first layout.
			if (mDummyHand)
				mCardWidthMax = Math.max(mCardWidth, (getWidth()-2*C.pixEWCardBorder)/7);
			else
				mCardWidthMax = Math.max(mCardWidth, 1*mCardHeight/5);
			
			xOrigin = 0;
			yOrigin = 0;
			// The doubled + is a unary plus, so this simply adds the extra space.
			if (mDummyHand)
				mHandHeight += + mExtraDummySpace;
			
			handX = xOrigin;
			handY = yOrigin;
			break;
		case 1:		// east
			mCardWidth = C.pixEWCardBorder;
			if (mDummyHand)		// make it big enough to take width of cards
				mHandWidth += mExtraDummySpace;				
				
			// East sits against the right table edge, below the north card strip.
			xOrigin = C.mTableWidth - mHandWidth;
			yOrigin = C.pixNCardBorder;
			handX = xOrigin;
			handY = yOrigin;
			break;
		case 2:		// south
			mCardWidth = C.SouthCardWidth();
			
			// if not manual dealing want to adjust size to fit over centre section of table
			if (!C.ManualDealing())
				mCardWidthMax = Math.max(mCardWidth, (mDummyHand ? (C.GetHandAtUpDownOrientation(0).getWidth()-2*C.pixEWCardBorder)/7 : 4*mCardHeight/5));
			mHandWidth = C.SouthHandWidth();  //may be changed for wide hand
			if (mDummyHand)		// make it big enough to take width of cards
				mHandHeight += + mExtraDummySpace;			
			yOrigin = C.mTableHeight-mHandHeight;
			xOrigin = 0;
			
			// A wide south hand takes the card table's x as its offset and spans mBrijWidth.
			if (C.SouthIsWide())
			{	southOffset = ((AbsoluteLayout.LayoutParams) BridgeU12Activity.mCardTable.getLayoutParams()).x;  
				mHandWidth = C.mBrijWidth;
			}
			
			handX = xOrigin;
			handY = yOrigin;
			break;
		case 3:		// west
			mCardWidth = C.pixEWCardBorder;
			if (mDummyHand)		// make it big enough to take width of cards
				mHandWidth += mExtraDummySpace;						
			
			xOrigin = 0;
			yOrigin = C.pixNCardBorder;
			handX = xOrigin;
			handY = yOrigin;
			break;
		default:
			handX = 0;
			handY = 0;	
		}

		// Automation depends on the direction, so it is recomputed here.
		SetAutomation(mOrientation);
		
		// In makeable-tricks mode the hand is sized but no layout params are applied.
		if (!PlayCtl.mMakeableTricksMode)
		{
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams (mHandWidth, mHandHeight, handX, handY);
			Log.d(TAG, "setMyDirection: new layoutParams for: " + C.dirText(myDirection)
					+ " x = " + Integer.toString(p.x) 
					+ " y = " + Integer.toString(p.y) 
					+ " width = " + Integer.toString(p.width)
					+ " height = " + Integer.toString(p.height));
			
			setLayoutParams(p);
		}
	}
	public void SetAutomation(int direction)
	{
		// Bidding and play have separate preference options.
		if (C.Bidding())
			mAutomation = GetAutomationOption (C.Prefs.biddingOption, direction);
		else
			mAutomation = GetAutomationOption (C.Prefs.playingOption, direction);
	}
	
	/**
	 * Returns 0, 3 or the seat's stored preference; apart from PLAY_ONE_AT_A_TIME it tests
	 * mOrientation, not direction, and any other option leaves 0.
	 */
	int GetAutomationOption (C.playOption option, int direction)
	{
		int rtn = 0;

		switch(option)
		{
		case PLAY_AGAINST_COMPUTER:
			// && binds tighter than ||, so south always gets 0, north gets 0 only during play when
			// on declarer's side, and east and west get 3.
			rtn = (C.Playing() && (mOrientation == 2 || mOrientation == 0) &&
	    		C.SameSide(mOrientation, PlayCtl.mDeclarer) || mOrientation == 2) ? 0 : 3;
			break;
    	case PLAY_ONE_AT_A_TIME:
    		// Only the seat whose turn it is, in bidding or in play, gets 0.
    		rtn = (C.Bidding() && direction == BidCtl.mBidDirection || C.Playing() && direction == PlayCtl.mPlayDirection) ? 0 : 3;
    		break;
    	case USE_NETWORK_SETTINGS:
    		Log.d(TAG, "automation for dir " + C.dirText(direction) + " = " + java.lang.Integer.toString(C.Prefs.automation[this.mOrientation]));
    		// During play a north/south hand on declarer's side gets 0, unless the game is
    		// networked and its preference is 1; every other case returns the seat's preference.
    		rtn = (C.Playing() && (!C.IsNetworked() ? ((mOrientation == 2 || mOrientation == 0) && C.SameSide(mOrientation, PlayCtl.mDeclarer)) :
    			((mOrientation == 2 || mOrientation == 0) && C.SameSide(mOrientation, PlayCtl.mDeclarer) && C.Prefs.automation[this.mOrientation] != 1)))
    					? 0 : C.Prefs.automation[this.mOrientation];
    		break;
		}

		return rtn;
	}
	
	/**************************************************************************************
	 *  Set whether dummy's cards are fanned instead of laid out in suit columns
	 * 
	 */
	public void FanCards (boolean hide)
	{
		// True fans dummy like any hand; false lays it out in suit columns at the next layout.
		mHideDummyShape = hide;
	}
	public void Refresh ()
	{	// bring all cards in hand to front
		// Raising in list order leaves later cards drawn over earlier ones.
		for (int i = 0; i < cardsInHand.size(); i++)
			cardsInHand.get(i).bringToFront();
	}
	
	/**
	 * Recomputes layout params for every unplayed card from the sizes set in setMyDirection,
	 * either as a fan or, for a dummy that is not fanned, as suit columns; cards in READYTOPLAY
	 * state are sent to the table.
	 */
	protected void LayoutCardsThisDirection()
	{
		mDummyLaidOut = (mDummyHand && !mHideDummyShape);
		int cd = mCardWidthMax;
		
		// Counts unplayed cards for any direction, not only south.
		int southCards = GetNoCardsInHand();
		int S_Width = Math.max(4*mCardHeight/5, C.SouthCardWidth());
		if (C.ManualDealing())	// no overlap when dealing manually
		{
			S_Width = cd;
		}
		// Inc is the overlap: full card width minus each card's share of the hand width. E.g.
		// width 120, hand 1000, 13 cards gives a share of 76, Inc 44 and a visible step of 76;
		// with no cards Inc equals the width and the step is 0.
		int Inc = S_Width - (southCards==0 ? 0 : mHandWidth/southCards);
		
		// When the share exceeds the card width the cards sit edge to edge instead of spreading
		// apart.
		if (Inc < 0)	// no negative overlap
			Inc = 0;
		int southCd = S_Width - Inc;  // visible width of each south card
		
		if (C.ManualDealing())		// no incremental offset
		{	southCd = cd; 
		}

		int cHt = mCardHeight;      	
		// Dummy columns on north/south split the north hand's inner width into 8 in landscape or 6
		// in portrait; storing it in mCardWidthMax gives every card that width.
		if (mDummyLaidOut && C.isNS(mOrientation))
		{	cd =   (C.GetHandAtUpDownOrientation(0).getWidth()-2*C.pixEWCardBorder)/(C.isLandscape ?  8 : 6);
			mCardWidthMax  = cd;
		}

		// Scales the horizontal step of a fanned north hand and of manually dealt south cards.
		float squash = C.GetSquashFactor(mOrientation);
		
      	if (C.isNS(mOrientation) && !mDummyLaidOut)
      		cHt = 	mCardHeight;

      	// East/west dummy cards are a third taller than the thirteenth-of-table stacking height.
      	if (C.isEW(mOrientation) && mDummyLaidOut)
      		cHt = 	(C.mTableHeight/13)*4/3;

		if (C.isEW(mOrientation) && !mDummyLaidOut)
  		{	cd =  	mCardWidth;
  		}
		

		int currentSuit = -1;
		
		int xAddr = 0;
		int yAddr = 0;
		boolean originEstablished = false;
		// Fanned hands keep -1, which the suit-hiding test below ignores because mDummyLaidOut is
		// false.
		int cardCount = -1;
		if (mDummyLaidOut) 
			cardCount = 0;
		
		// set attributes of each card
		AbsoluteLayout.LayoutParams p;
		CardView prevcv = null;
		CardView touched = null;
		int offsetNS, offsetEW;
		int vertOffset = C.dp2px(2);   // gap between suits
		
		// Refreshes mAutomation before onDraw uses it for colour.
		SetAutomation(mOrientation);
		
		// Loop over the cards
		for (int i = 0; i < cardsInHand.size(); i++)
		{
			CardView cv = cardsInHand.get(i);
			if (cv.IsPlayed())
				continue;
			
			CardView.stateType s = cv.getState();
			// Such cards are placed as played cards instead and take no slot in the hand.
			if (s == CardView.stateType.READYTOPLAY)
			{	MoveCardToTable(cv);
				continue;
			}
			// The origin is set one step before the first card, because each iteration advances
			// before placing; e.g. a fanned north hand starts cd left of its centred start so the
			// first step lands on it.
			if (!originEstablished)
			{
				originEstablished = true;
				switch (mOrientation)
				{
				case 0:		// north
					if (mDummyLaidOut)
						  xAddr = ((C.mTableWidth-cd*5)/2)-cd;
					else
						  xAddr = (C.mTableWidth-(int)(cd*southCards*squash))/2-cd;
					yAddr = C.sGap;
					break;
				case 2:		// south
					if (mDummyLaidOut)
						  xAddr = (C.mTableWidth/2)-(5*cd/2)-cd + southOffset;
					else
						  xAddr = (mHandWidth-(int)(southCd *southCards*squash))/2-southCd ;
					yAddr = C.pixNCardBorder+C.pixNSBidBorder-(cHt)-C.sGap;
					break;
				case 1:		// east
					xAddr = C.pixEWCardBorder+C.pixEWBidBorder-cd-C.sGap;
					if (mDummyLaidOut)
						yAddr = mHandHeight/2+5*cHt/2;
					else
						yAddr = C.sGap-cHt+(13-southCards)*cHt/2;
					break;
				case 3:		// west
					xAddr = C.sGap;
					if (mDummyLaidOut)
						yAddr =  mHandHeight/2-5*cHt/2-cHt;
					else
						yAddr = mHandHeight-C.sGap-(13-southCards)*cHt/2;
					break;
				}
			}
			int suit = cv.GetSuit();
      		switch (mOrientation)
      		{
      			case 0:		// north
				// A new suit starts a column cd+vertOffset to the right; a full column wraps one
				// card width right; otherwise the card steps down 13/20 of its height. With depth
				// 4, counts run 0 to 3, so the fifth card of a suit wraps.
				if (mDummyLaidOut)
				{	if (suit != currentSuit)
					{	xAddr = xAddr + cd + vertOffset;
						cardCount = 0;
						currentSuit = suit;
						yAddr = C.sGap;
					}
					else if (cardCount+1 >= mMaxDummyDepth)
					{	xAddr = xAddr + cd;
						yAddr = C.sGap;
						cardCount = 0;
					}
					else
					{	yAddr = yAddr + 13*cHt/20;
					    cardCount++;  
				}	}
	  			else
	  			{	xAddr = (int)(xAddr + cd*squash);
	  				yAddr = C.sGap;
	  			}
      				break;
      			case 2:		// south
				// South dummy columns grow upward from the bottom of the hand.
				if (mDummyLaidOut)
				{	if (suit != currentSuit)
					{	xAddr += cd + vertOffset;
						yAddr = mHandHeight - cHt-C.sGap;
						cardCount = 0;
						currentSuit = suit;
					}
					else if (cardCount+1 >= mMaxDummyDepth)
					{	xAddr = xAddr + cd;
						yAddr = mHandHeight - cHt-C.sGap;				
						cardCount = 0;				
					}
					else
					{	yAddr = yAddr - 13*cHt/20;
						cardCount++;
					}
				}
      				else
      				{  float vOffset = (C.ManualDealing()  ? cd*squash :  southCd);
      					xAddr = (int)(xAddr + vOffset);
      					yAddr =  mHandHeight - cHt - C.sGap;
      				}
      				break;
      			case 1:		// east
				// East dummy suits form rows going upward, cards stepping left by half a card
				// width within a row.
				if (mDummyLaidOut)
				{	if (suit != currentSuit)
					{	xAddr = mHandWidth-cd-C.sGap;
						yAddr = yAddr - cHt-vertOffset;
						currentSuit = suit;
						cardCount = 0;
					}
					else if (cardCount+1 >= mMaxDummyDepth)
					{	xAddr = mHandWidth-cd - C.sGap;
						yAddr = yAddr - cHt;
						cardCount = 0;
					}
					else
					{	xAddr = xAddr - 10*cd/20;
						cardCount++; 
					}
				}
				else
				{	xAddr = mHandWidth-cd - C.sGap; 
					yAddr = yAddr + cHt;
				}
      				break;
      			case 3:		// west
				// West dummy suits form rows going downward, cards stepping right by 12/20 of the
				// card height.
				if (mDummyLaidOut)
				{	if (suit != currentSuit)
					{	xAddr = C.sGap;
						yAddr = yAddr + cHt+ vertOffset;
						cardCount = 0;
						currentSuit = suit;
					}
					else if (cardCount+1 >= mMaxDummyDepth)
					{	xAddr = C.sGap;
						yAddr = yAddr + cHt;
						cardCount = 0;
					}
					else
					{	xAddr = xAddr + 12*cHt/20;
						cardCount++;  
					}
				}
				else
				{	xAddr = C.sGap;
					yAddr = yAddr - cHt;
				}
      				break; 
      		}
      		cv.setHideSuit(false);
			// only the last card of a dummy column shows its suit
			if (mDummyLaidOut && cardCount+1 != mMaxDummyDepth)
			    	cv.setHideSuit(true);
			if (mDummyLaidOut && prevcv!=null && prevcv.GetSuit() != cv.GetSuit())
				prevcv.setHideSuit(false);
			
			// Enlarged cards are pushed a tenth of a card further out, except in a dummy.
			offsetEW = mDummyHand ? 0 : cd/10;
			offsetNS = mDummyHand ? 0 : cHt/10;
			
			// if a card the user has selected, enlarge it
			if (cv.isTouched)
			{
				touched = cv;
				double widthSizeFactor;

                // Phone, non-dummy: 1.5 wide and 1.8 high, e.g. cd 100 and cHt 140 give 150 by
                // 252; a north/south dummy uses 1.25 and 1.5, tablets 1.2.
                double htFactor = isTablet() ? 1.2 : (mDummyHand && isNS ? 1.5 : 1.8);
				
				if (isTablet())
					widthSizeFactor = 1.2;
				else 
					widthSizeFactor = (mDummyHand && isNS ? 5.0 : 6.0) / 4.0;
			
				if (mDummyHand && isNS)
					htFactor = 1.5;

			    // Magnified south cards grow less: width 1.125 (1.025 for dummy), height 1.25
			    // (1.125 for dummy).
			    if (C.Prefs.CardsMagnifactor() > 1.5 && mOrientation == 2)
			    {
 		            widthSizeFactor =  (mDummyHand && isNS ? 4.1 : 4.5) / 4.0;
       	 			htFactor = (mDummyHand && isNS ? 4.5 : 5.0) / 4.0;
			    }
				
	            int wid = (int) (cd*widthSizeFactor);
	            int ht = (int) (cHt * htFactor);
	            switch (mOrientation)
	            {
	            	case 0:		// north
	            		yAddr = yAddr + offsetNS;
	            		xAddr = xAddr - cd/7;
	            		break;
	            	case 2:		// south
	            		// Moving up by the extra height keeps the bottom edge in place apart from
	            		// offsetNS, e.g. ht 252, cHt 140 raises the card 112 plus the offset.
	            		yAddr = yAddr - offsetNS - ht + cHt;
	            		xAddr = xAddr - cd/7;
	            		break;
	            	case 1:		// east
	            		// East grows leftward by the extra width so the right edge stays put.
	            		xAddr = xAddr - offsetEW -wid+cd;
	            		yAddr = yAddr - cHt/7;
	            		break;
	            	case 3:		// west
	            		xAddr = xAddr + offsetEW;
	            		yAddr = yAddr - cHt/7;
	            		break;
	            }

            	p = new AbsoluteLayout.LayoutParams ( wid, ht, xAddr, yAddr);
			}
			else
            	p = new AbsoluteLayout.LayoutParams ( mCardWidthMax,  cHt, xAddr, yAddr);
		    
		    cv.setLayoutParams(p);
		    prevcv = cv;
		}
		// The last card laid out always shows its suit.
		if (prevcv!=null)
			prevcv.setHideSuit(false);
		
		// make sure touched card is in front
		if (touched!= null)
			touched.bringToFront();
	}

	private static boolean isTablet()
	{
		return C.isTablet;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	   LayoutCardsThisDirection();
	   super.onLayout(changed, l, t, r, b);
	}

	public void MoveCardToTable (CardView cv)
	{
		// The card stays in cardsInHand and is also appended here.
		cardsPlayedList.add(cv);
		LayoutPlayedCard(cv); // go straight to the takeout animation which includes positioning it
	}
	
	/**
	 * Re-places only cards already in PLAYED state, without animation; WON and LOST cards are left
	 * to LayoutTricks.
	 */
	public void LayoutPlayedCard()
	{  // re-position any cards that are already in played state
		for (CardView cv: cardsPlayedList)
		{
			if (cv.getState() == CardView.stateType.PLAYED)
			{	Log.d(TAG, "found PLAYED card");
				LayoutPlayedCard(cv);
			}
		}
	}
	
	/**
	 * Places a played card between the hand and the table centre; paramsOld records the card's
	 * current on-screen box as the animation start. pnew and pOrig are the same object, so writes
	 * through either name change both.
	 */
	public void LayoutPlayedCard(CardView cv)
	{
		AbsoluteLayout.LayoutParams pars = (AbsoluteLayout.LayoutParams) cv.getLayoutParams();
		AbsoluteLayout.LayoutParams paramsOld = new AbsoluteLayout.LayoutParams(cv.getWid(), cv.getHt(), cv.getLeft(), cv.getTop());
		
		if (pars != null)
		{
			AbsoluteLayout.LayoutParams pOrig = new AbsoluteLayout.LayoutParams(pars.width, pars.height, pars.x, pars.y);
			
			mDummyLaidOut = (mDummyHand && !mHideDummyShape);
			// The played card keeps a 4:3 shape: upright for north/south, turned sideways for
			// east/west.
			int length = C.pixNSBidBorder-C.mGap;
			int width = length*3/4;

			AbsoluteLayout.LayoutParams pnew = pOrig; 
			
			
			switch (mOrientation)
			{ case 0:	// north
				pOrig.height = length;
				pOrig.width = width;
				// Centred using mCardWidth rather than the new width.
				pnew.x = (C.mTableWidth-mCardWidth)/2;
				if (mDummyLaidOut)
					pnew.y = mHandHeight-pnew.height-dGap;
				else
					pnew.y = C.pixNCardBorder+C.mGap;
				break;
			  case 1:	// east
				  pnew.width = length;
				  pnew.height = width;
				  if (mDummyLaidOut)
					  pnew.x = dGap;
				  else
				      pnew.x= mHandWidth-C.pixEWCardBorder-pOrig.width-C.mGap; 
				  // East and west centre vertically within the space between the north and south
				  // card strips.
				  pnew.y = (C.mTableHeight-(C.pixNSCardBorder+C.pixNCardBorder)-mCardHeight)/2;
				  break;
			  case 2:	// south
				  pOrig.height = length; 
				  pOrig.width = width;
				  pnew.x = (C.mTableWidth-mCardWidth)/2 + southOffset;
				  if (mDummyLaidOut)
					  pnew.y = dGap; 
				  else
					  pnew.y = C.sGap;
				  break;
			  case 3:	// west
				  pnew.width = length;
				  pnew.height = width;
				  if (mDummyLaidOut)
					  pnew.x = mHandWidth-pnew.width-dGap;
				  else
				      pnew.x= C.pixEWCardBorder+C.mGap; 
				  pnew.y = (C.mTableHeight-(C.pixNSCardBorder+C.pixNCardBorder)-mCardHeight)/2;
				  break;
			}
			cv.setLayoutParams(pnew);
			cv.bringToFront();
			// Animates only on a card's first placement, before its state becomes PLAYED; the
			// translation starts at the old offset, e.g. old x 500 and new x 300 starts 200 to the
			// right, and slides to zero.
			if (C.PlayAnimationDuration() != 0 && cv.getState() != CardView.stateType.PLAYED)
			{
				AnimationSet aniSet = new AnimationSet(true);
				aniSet.setDuration(C.PlayAnimationDuration());
				aniSet.setRepeatCount(0);

				Animation an = new TranslateAnimation(-pnew.x + paramsOld.x, 
                        0.0f,
                        -pnew.y + paramsOld.y, 
                        0.0f);
                 aniSet.addAnimation(an);
			
				if (C.Prefs.doAnimation)
					cv.startAnimation(aniSet);
			}
			// Marking PLAYED keeps later calls from animating again.
			cv.setState(CardView.stateType.PLAYED);
	}	}

	/**
	 * Lays WON and LOST cards out as a row of small cards by the inner table edge; PLAYED cards in
	 * the list are placed as played cards instead. The index i comes from the whole list, so each
	 * card keeps its own slot.
	 */
	public void LayoutTricks() 
	{
		int trickCount = cardsPlayedList.size();
		Log.i(TAG, "LayoutTricks entry, trickCount = " + Integer.toString(trickCount));		
		boolean originEstablished = false;
		int xOrigin = 0;
		int yOrigin = 0;
		// Each slot advances 9/16 of a card; the axis a side does not use is zeroed below.
		int xInc = C.NorthCardWidth()*9/16;
		int yInc = mCardHeight*9/16;
		
	    // set attributes of each card
		AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams ( 0, 0, 0, 0);
		int maxEdge = Math.max(mCardHeight, mCardWidth);
		
		for (int i = 0; i < trickCount; i++)
		{
			CardView cv;
			try
			{	cv =  cardsPlayedList.get(i);
			}		
			catch (IndexOutOfBoundsException e)
			{
				String excep = e.toString();
				Log.e(TAG, excep);
				continue;
			}
			CardView.stateType s = cv.getState();
			if (s == CardView.stateType.PLAYED)
			{
				LayoutPlayedCard(cv);  // if it has already been played then don't relay it out as a trick
			}
			else
			{
				if (!originEstablished)
				{
					originEstablished = true;
					// The inner table edges come from the neighbouring hands: west's width on the
					// left, east's on the right, north's and south's heights less the north card
					// strip.
					int li = C.GetHandAtUpDownOrientation(3).getWidth(); 
					int ri =  C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();
					int ti = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
		            int bi = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight()-C.pixNCardBorder; 

					switch (mOrientation)
					{
					// North's row grows leftward from the right inner edge, east's upward from the
					// bottom, south's rightward from the left, and west's downward from the top.
					case 0:		// north
						xOrigin = ri;
						yOrigin = mHandHeight-C.pixNSBidBorder+dGap;
						yInc = 0;
						break;
					case 1:		// east
						xOrigin = dGap;
						yOrigin = bi;
						xInc = 0;
						break;
				    case 2:		// south
						xOrigin = li-dGap+southOffset;
						yOrigin = dGap;
						yInc = 0;
						break;
					case 3:		// west
						xOrigin = li-maxEdge-dGap;
						yOrigin = ti;
						xInc = 0;
						break;
				    }
				}
		    
			    int nudge = 0;	// offset for cards of lost tricks
			    int newHeight;
			    int newWidth;
			    // WON cards stand upright at 5/7 of the bid border, e.g. 140 gives 100 by 66; a
			    // card in any other state is turned sideways and nudged 1/8 of the border, 17
			    // here.
			    if (C.isNS(mOrientation))
			    {	if (s == CardView.stateType.WON)
			    	{	newHeight = C.pixNSBidBorder*5/7;
			    		newWidth = newHeight*2/3;
			    	}
			    	else
			    	{	newWidth = C.pixNSBidBorder*5/7;
			    		newHeight = newWidth*2/3;
			    		nudge = C.pixNSBidBorder/8;
			    	}
			    }
			    else
			    {	//east/west
			    	if (s == CardView.stateType.WON)
			    	{	newWidth = C.pixEWBidBorder*5/7;
			    		newHeight = newWidth*2/3;		    		 
			    	}
			    	else
			    	{	newHeight = C.pixEWBidBorder*5/7;
			    		newWidth = newHeight*2/3;
			    		nudge = C.pixEWBidBorder/8;
			    	}
			    }
			    int nudgeEW;
			    int nudgeNS;
			    
		   		nudgeNS = 0;
		   		nudgeEW = 0;
		   		
			    switch (mOrientation)
			    {
			    case 0:	nudgeNS = nudge;
			    			break;		
			    case 1:	nudgeEW = nudge;
	                        break;		
			    case 2:	nudgeNS = nudge;
	                        break;		
			    case 3:	nudgeEW = nudge;
	                        break;		
			    }
			    
			    switch (mOrientation)
			    {
			    // E.g. i 2, xInc 56, width 66 places the card at ri-66-112.
			    case 0: p = new AbsoluteLayout.LayoutParams(newWidth, newHeight, xOrigin-newWidth-(i*xInc)+nudgeEW, yOrigin + nudgeNS);
			    			break;		
			    case 1:	p = new AbsoluteLayout.LayoutParams(newWidth, newHeight,  xOrigin + nudgeEW, yOrigin-newHeight-(i*yInc) + nudgeNS);
	                        break;		
			    case 2:	p = new AbsoluteLayout.LayoutParams(newWidth, newHeight,  (i*xInc)+xOrigin+ nudgeEW, (i*yInc)+yOrigin + nudgeNS);
	                        break;	        
			    case 3:	p = new AbsoluteLayout.LayoutParams(newWidth, newHeight, (i*xInc)+xOrigin+nudgeEW, (i*yInc)+yOrigin + nudgeNS );
		        	break;	
	        	}
			    cv.setLayoutParams(p);
			}
		}
	}	
	
	
	/**
	 * Removes every child, bids included, and empties cardsInHand; cardsPlayedList is left as it
	 * is.
	 */
	void RemoveCards()
	{	this.removeAllViews();
		this.cardsInHand.removeAll(cardsInHand);
		
	}
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		boolean rtn = false;
		if (C.ManualDealing())
		{
			Log.i(TAG, "onTouchEvent Manual Dealing");
			CardPack.SelectTargetHand((HandView) this);
			rtn = true;
		}
		else
		{	Log.i(TAG, "onTouchEvent NOT Manual Dealing");
			// de-selects a touched card
			boolean done = RetractCardPartPlayed();
		    if (done)
		    { // there was a part-played card
		      BridgeU12Activity.ReSizeMainView();
		      rtn =  super.onTouchEvent(event);
		}	}
	    return rtn; 
	}
	

    /**
     * In makeable-tricks mode child views are kept and new cards are not added as views.
     */
    public void NewCardsToHand (CardPack gDeck,  final int trumpSuit, final int dummyDir )
    {
    	if (!PlayCtl.mMakeableTricksMode)
    		this.removeAllViews();
    	
    	this.cardsInHand.removeAll(cardsInHand);
    	this.cardsPlayedList.removeAll(cardsPlayedList);
    	
    	// Set before getHand, which takes the dummy flag as input.
    	this.mDummyHand = (dummyDir == mOrientation);
    	int[] hand = CardPack.getHand(mOrientation, trumpSuit, this.mDummyHand);

    	// Cards are inserted at positions 0 to 12 in the order getHand returns, without
    	// re-sorting.
    	for (int i=0; i < 13; i++)
			AddCard(i, hand[i]);
    
    	// Taken after all cards exist; SuitCountInhand skips exposed cards.
    	for (int i = 0; i < 4; i++)
    		this.suitCounts[i] = SuitCountInhand(i);

    	this.latestBid = null;
    }
    
    
    /**
     * Undoes one play: the card becomes INHAND again and leaves the played list.
     */
    public void ReturnCardToHand (CardView cv)
    {	
    	cv.setState(CardView.stateType.INHAND);
    	cardsPlayedList.remove(cv);
    	LayoutCardsThisDirection();
		invalidate();
    }
    
    /**
     * Matches by suit and denomination; played cards stay in cardsInHand, so the second loop finds
     * only cards that are not there.
     */
    CardView FindCardInHand(CardView target)
    {   // find the card in the full set of cards it was originally dealt
    	for (CardView cd: this.cardsInHand)
    		if (cd.GetSuit() == target.GetSuit() && cd.GetDenom() == target.GetDenom())
    			return cd;
    	// see if its been played
    	for (CardView cd: this.cardsPlayedList)
    		if (cd.GetSuit() == target.GetSuit() && cd.GetDenom() == target.GetDenom())
    			return cd;
    	return null;
    }
	/**
	 * States are reset and the layout runs before the played list is cleared; the layout reads
	 * only cardsInHand.
	 */
	public void ReturnCardsToHand()
    {
		for (CardView cv: this.cardsPlayedList)
			cv.setState(CardView.stateType.INHAND);
    	LayoutCardsThisDirection();
		invalidate();
    	this.cardsPlayedList.removeAll(cardsPlayedList);
    }
	
  	/**
  	 * The loop reads indices 0 to 12, so get throws unless the hand has at least 13 entries.
  	 */
  	public int CardsInHandCount(int suit)
    {	// return how many are available in this hand in this suit
        int returnValue = 0;
        for (int i=0; i < 13; i++)
        {
        	CardView card =  cardsInHand.get(i);
        	Log.Fe(TAG, "zzz card = " + card.toString() + " status " + card.getState().toString() + "card.IsPlayed() " + java.lang.Boolean.toString(card.IsPlayed() ));
    		if (card != null)
        		if (!card.IsPlayed())
        			if (card.GetSuit() == suit)
        				returnValue++;
        }
        return returnValue;
   }

	/**
	 * True when any card in either list is READYTOPLAY or PLAYED; WON and LOST do not count.
	 */
	public boolean IsBeingPlayed()
    {
    	for (CardView cv: cardsPlayedList)
    		if (cv.getState() == CardView.stateType.READYTOPLAY || cv.getState() == CardView.stateType.PLAYED)
    			return true;
    	for (CardView cv: cardsInHand)
    		if (cv.getState() == CardView.stateType.READYTOPLAY || cv.getState() == CardView.stateType.PLAYED)
    			return true;
    	return false;
    }
    
    
	/**
	 * Clears every touched card back to INHAND, then re-layers and re-lays the hand; returns
	 * whether any was found.
	 */
	boolean RetractCardPartPlayed()
	{ 
		boolean rtn = false;
		Log.d (TAG, "RetractCardPartPlayed");
		boolean found = false;
		for (CardView cv: cardsInHand)
			if (cv.isTouched)
			{	found = true;
			    cv.isTouched = false;
			    cv.setState(CardView.stateType.INHAND);
			    Log.d (TAG, "found part-played card");
			}
	    if (found)
	    {   // at least one card was retracted
			Refresh();
			LayoutCardsThisDirection();
			invalidate();
			
			rtn =true;
		}
	    return rtn;
	}
	
    
    /**
     * Index 2 keeps Java's default 0, so suits are raised in order 3, 2, 0, 1 and the last-raised
     * suit ends on top.
     */
    void OrderCards()
    {	// bring all cards in hand to front in order
    	int[] suitSequence = new int[4];
			suitSequence[0] = 3;
			suitSequence[1] = 2;
			suitSequence[3] = 1;
			for (int i=0; i < 4; i++)
			{
				int suit = suitSequence[i];	
			    for (int j = 0; j < cardsInHand.size(); j++)
			    {
				   CardView c = cardsInHand.get(j);
				   if (c.GetSuit() == suit)
				        c.bringToFront();
			    }
			}
	}
	
	void ReLayerCards()
	{	// bring all cards in hand to front
		// Fixed at 13, so get throws if the hand has fewer cards.
		for (int i=0; i < 13; i++)
			cardsInHand.get(i).bringToFront();
	}
	
	/***************************************************************************************
     * Move the previous round's card from played status to trick status.
	 ***************************************************************************************/
	public void PlayedCardtoTrick(int roundWinningDirection, int roundNumber)
	{   // the current round is the external roundnumber, so the index into cardsPlayedList is roundnumber-2

		// The card from round roundNumber-1 sits at index roundNumber-2, e.g. round 3 uses index
		// 1; the guard needs roundNumber above 1 and enough played cards.
		int count = this.cardsPlayedList.size();
		Log.i(TAG, "PlayedCardtoTrick cardsPlayedList.size()  = " + Integer.toString(cardsPlayedList.size()));
		if (count > roundNumber -2 && roundNumber > 1)
		{
			CardView cv = cardsPlayedList.get(roundNumber-2);
			// The card is WON if the winner is on this hand's side, otherwise LOST.
			if (C.SameSide(mOrientation, roundWinningDirection))
			{
				cv.setState(CardView.stateType.WON);
			}
			else
				cv.setState(CardView.stateType.LOST);
		}
		else
			Log.d(TAG, "PlayedCardtoTrick no cards to put away: roundWinningDirection = " + C.dirText(roundWinningDirection) +
					" roundNumber = " +  Integer.toString(roundNumber) + " count = " + Integer.toString(count));				
	
		// and now layout the tricks in the corner of the screen
		if (!PlayCtl.mMakeableTricksMode)
		{	LayoutTricks();
		
			// bring the cards that are still in hand to front
			for (int i=0; i < cardsInHand.size(); i++)
			{	CardView cv = cardsInHand.get(i);
				// Only INHAND cards are raised, so trick cards stay below the hand.
				if (cv.state == CardView.stateType.INHAND)
					cv.bringToFront();
			}
		}
	}
	
	
	/**
	 * Relays and redraws so the turn line moves to the new seat.
	 */
	public void ShowPlayDirection (int dir)
	{
		playDirection = dir;
		if (!PlayCtl.mMakeableTricksMode)
		{	LayoutCardsThisDirection();
			invalidate();
		}
	}
	
	public int GetExtraSpace()
	{
		return mExtraDummySpace;
	}
	
	
	/***************************************************************************************
	 *
	 * Highlight whose move it is to play
	 *
	 ***************************************************************************************/
	@Override
	protected void onDraw (Canvas canvas)
	{
		// Nothing is drawn in makeable-tricks mode.
		if (PlayCtl.mMakeableTricksMode)
			return;

		// Preference value 1 marks a seat played over the connection.
		boolean handIsBt = BridgeU12Activity.mConnected && C.Prefs.automation[mOrientation] == 1;    // hand is played over the connection

		int dealYoffset, vulnYoffset, vulnXoffset;
		// North shows the file name and board number at the bottom of its hand, right of the
		// east/west strips.
		if (mOrientation == 0)
		{	mBoardPaint.setColor(Color.WHITE);
			mBoardPaint.setTextSize(C.pixNSBidBorder/5);
			dealYoffset = mHandHeight -C.mGap;
            String text = GetPbnFileName()+ " " + GetPbnBoard();
			canvas.drawText( text,  southOffset + C.pixEWBidBorder+C.pixEWCardBorder , dealYoffset, mBoardPaint);
		}

	    vulnXoffset = vulnYoffset = 0;
	    // Light red when this side is vulnerable, light green otherwise.
	    if (WeAreVulnerable())
			mVulnPaint.setColor(Color.argb(255, 255, 127, 127));
		else
	        mVulnPaint.setColor(Color.argb(255, 127, 255, 127));
	    // Text size is 11/35 of the bid border for north/south and 12/35 for east/west, e.g. 140
	    // gives 44 or 48.
	    int s = C.isNS(mOrientation) ? 11 : 12;
	    int x = C.pixNSBidBorder*s/35;	
		mVulnPaint.setTextSize(x);	

	    if (C.isNS(mOrientation) )
    	{   if (mOrientation == 0)
    		{	vulnYoffset = C.pixNCardBorder + x+C.mGap;      // move to N
    		}
    	    else
    		{	vulnYoffset = C.pixNSBidBorder-C.mGap;     // at bottom of S
    		}
			vulnXoffset = southOffset + C.pixEWBidBorder+C.pixEWCardBorder + C.mHandWidthDummy(mHandWidth) ;      // move to a bit to the east
			// The seat label is underlined on the dealer's hand.
			mVulnPaint.setUnderlineText((mOrientation == BidCtl.mDealer));        
			canvas.drawText(C.dirText(C.OrigPosition(mOrientation)),  vulnXoffset , vulnYoffset, mVulnPaint);
			s = C.pixNSBidBorder/5;
			// Shows BidCtl.mContract on south during bidding when the preference is on and it is
			// not empty; equals needs it non-null.
			if (mOrientation == 2  && ! BidCtl.mContract.equals("") && C.Prefs.showRobotContractBeforeBid && C.Bidding())
				{	mVulnPaint.setTextSize(s);
					mVulnPaint.setColor(Color.argb(255, 255, 255, 0));
					mVulnPaint.setUnderlineText(false);
					canvas.drawText(BidCtl.mContract, southOffset + C.pixEWBidBorder+C.pixEWCardBorder + mHandWidth/5 , C.mGap + s, mVulnPaint);
				}
		}
		// Indexed by mAutomation+1, so -1 picks white and 0 to 3 pick the others.
		int shoutColours[] = {Color.WHITE, Color.YELLOW, Color.argb(255, 127, 127, 255), Color.argb(255, 127, 255, 127), Color.argb(255, 255, 127, 127) };

		if (BridgeU12Activity.mCurrentHintPopup == null && !C.ManualDealing())
		{
		
	    // Other seats get alpha 0, so their line is drawn invisibly.
	    if ( mOrientation == playDirection)
	    	mShoutPaint.setColor(shoutColours[mAutomation+1]);
	    else
	    	mShoutPaint.setColor(Color.argb(0,  255, 255, 255));

	    int o = 1;  // offset
	    int arrowSize =  C.mTableHeight/100;
	    mShoutPaint.setStyle(Paint.Style.STROKE);
	    mShoutPaint.setStrokeWidth(mShoutWidth);
	    mShoutPath.reset();
	    // Inner table rectangle from the neighbouring hands; mw and mh are its centre.
	    int left = C.GetHandAtUpDownOrientation(3).getWidth(); 
		int right =  C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();
		int top = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
        int bottom = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight()-C.pixNCardBorder; 
	    int mw = (left + right)/2;
	    int mh = (top + bottom)/2;
	    
	    switch (mOrientation)
	    { case 0:	// north
	    	     canvas.drawLine(left, mHandHeight - o, right, mHandHeight - o, mShoutPaint);
	    	     mShoutPath.moveTo(mw, mHandHeight - o -2);
	    	     mShoutPath.rLineTo(arrowSize, -arrowSize);
	    	     mShoutPath.rLineTo(-2*arrowSize, 0);
	    	     mShoutPath.close();
	    	     canvas.drawPath(mShoutPath, mShoutPaint);
	    	     if (handIsBt)
 	    	     {    canvas.drawBitmap(btIcon, vulnXoffset-btIcon.getWidth(),  vulnYoffset-btIcon.getHeight()*3/4, null);
	    	     }
	    	     break;
	      case 1:	// east
	      {
	    	     canvas.drawLine(o, top, o, bottom, mShoutPaint);
	    	     // East's tip is at the left edge and its base to the right, pointing left into
	    	     // the table.
	    	     mShoutPath.moveTo(o+2, mh);
	    	     mShoutPath.rLineTo(arrowSize, arrowSize);
	    	     mShoutPath.rLineTo(0, -2*arrowSize);
	    	     mShoutPath.close();
	    	     canvas.drawPath(mShoutPath, mShoutPaint);
	    	     if (handIsBt)
	    	     {  canvas.drawBitmap(btIcon, C.lGap,  C.pixNCardBorder+top, null); }
                 x = mHandWidth-C.pixEWCardBorder-C.lGap;
                 int y = mHandHeight/2;
                 // The label is drawn rotated about (x, y) and the canvas turned back so later
                 // drawing is upright.
                 canvas.rotate(-90f, x,y); 
                 
 			     mVulnPaint.setUnderlineText((mOrientation == BidCtl.mDealer));
	    	     canvas.drawText(C.dirText(C.OrigPosition(mOrientation)), x,y, mVulnPaint);
	    	     canvas.rotate(90f, x,y);
	    	     break;
	      }
	      case 2:	// south
	    	     canvas.drawLine(southOffset+left, o, southOffset+right, o, mShoutPaint);
	    	     // South's tip is at the top and its base below, pointing up into the table.
	    	     mShoutPath.moveTo(southOffset+mw, o+2);
	    	     mShoutPath.rLineTo(arrowSize, arrowSize);
	    	     mShoutPath.rLineTo(-2*arrowSize, 0);
	    	     mShoutPath.close();
	    	     canvas.drawPath(mShoutPath, mShoutPaint);
	    	     if (handIsBt)
	    	    	 canvas.drawBitmap(btIcon, vulnXoffset-btIcon.getWidth(),  vulnYoffset-btIcon.getHeight() *3/4, null);
	    	     break;
	      case 3:	// west
	      {
	    	     canvas.drawLine(left-o, top, left-o, bottom, mShoutPaint);
	    	     // West's tip is at the right and its base to the left, pointing right into the
	    	     // table.
	    	     mShoutPath.moveTo(left-o-2, mh);
	    	     mShoutPath.rLineTo(-arrowSize, arrowSize);
	    	     mShoutPath.rLineTo(0, -2*arrowSize);
	    	     mShoutPath.close();
	    	     canvas.drawPath(mShoutPath, mShoutPaint);
	    	     if (handIsBt)
	    	    	 canvas.drawBitmap(btIcon,C.pixNCardBorder+C.lGap, bottom-2*C.pixNSCardBorder, null);
	    	     
                 x = C.pixEWCardBorder+C.lGap;
                 int y = mHandHeight/2;
                 canvas.rotate(90f, x,y); 
  			     mVulnPaint.setUnderlineText((mOrientation == BidCtl.mDealer));
	    	     canvas.drawText(C.dirText(C.OrigPosition(mOrientation)), x , y, mVulnPaint);
                 canvas.rotate(-90f, x,y); 
	    	     break;
	      }
	    }
		}
	}
	
	static String  GetPbnFileName()
	{ 	String rtn = BridgeU12Activity.pbnFileName;
        // Null becomes an empty string so onDraw can concatenate it.
        if (rtn == null) 
        	rtn = "";
   		return rtn;
	}
	static String  GetPbnBoard()
	{   String rtn = BridgeU12Activity.pbnLastBoard;
	    if (rtn == null) rtn = "";
	    else rtn = rtn.replace("*Board", "");
	    if (rtn.equalsIgnoreCase("1"))
		    rtn = "";
		return rtn;
	} 

	public boolean WeAreVulnerable()
	{
		int vuln = BridgeU12Activity.vulnerability;
		// 3 makes both sides vulnerable, 1 north/south and 2 east/west, judged by original
		// position; e.g. 2 on west gives true.
		return (vuln == 3) ||
	        ((C.isNS(C.OrigPosition(mOrientation)) && vuln==1) || 
	    	 (C.isEW(C.OrigPosition(mOrientation)) && vuln==2));
	}
	
	/**
	 * Builds a card sized from the current mCardWidth and mCardHeight and inserts it at xPos; in
	 * makeable-tricks mode it is not added as a view but still gets its hand.
	 */
	public void AddCard(int xPos, int cardNo)
    {
		CardView cv = new CardView (BriJ.context(), (HandView) this, mOrientation, cardNo, mCardWidth, mCardHeight );
		cardsInHand.add ( xPos, cv);
		if (!PlayCtl.mMakeableTricksMode)
   		   addView(cv);
		else
			cv.myHand = (HandView) this;
    }
	
    /**
     * Sorted insert: suit is cardNo/13 and denomination cardNo%13, e.g. 27 gives suit 2,
     * denomination 1. Suits are ordered by suitSequence rank (3, 2, 0, 1) and higher denominations
     * come first within a suit; cardNo must be below 52 or the suit index overruns the array.
     */
    public void AddCard(int cardNo)
    {   Log.i(TAG,  String.format("Add card %d to hand", cardNo));
        int[] suitSequence = {3, 4, 2, 1};
        int cardSuit =  cardNo/13;
        int cardDenom =  cardNo%13;
        Log.d(TAG, "card to insert " + C.StrDenom(cardDenom, false) + C.suitChar(cardSuit) );

        int where = 0;
        while (where < cardsInHand.size())
        {
        	CardView card = cardsInHand.get(where);
            int xSuit =  card.GetSuit();
            int xDenom = card.GetDenom();  
            if (cardSuit == xSuit && cardDenom > xDenom 
            	|| suitSequence[cardSuit] < suitSequence[xSuit])
            	break;
            where++;
        }
		AddCard(where, cardNo);
    }
    
    // ------------------------------------------------------------------------------
    // add bid to hand and rearrange bids if necessary
    // ------------------------------------------------------------------------------
    public void AddBid(BidView bv)
    {
        // there will never be more than one active Suit-Stop/Alert, because they'll
    	// always remove each other. So if we find one we can safely delete it.
    	if (mBidSeqThisHand > 0)
    	{
    	  // A trailing STOP or ALERT is dropped before the new bid, which then reuses its sequence
    	  // number.
    	  BidView lastBv = bids.get(mBidSeqThisHand-1);
    	  if (lastBv.mSpecialType == BiddingBox.specialType.STOP || lastBv.mSpecialType == BiddingBox.specialType.ALERT)
    	  {
    		  lastBv.myBidSeqThisHand--;
    		  mBidSeqThisHand--;
    		  bids.remove(lastBv);
    		  removeView(lastBv);
    	  }
    	}
    	
    	// pars holds the final position of the new bid
    	AbsoluteLayout.LayoutParams pars  =  GetBidLayout(bv.mBidSuit, bv.mBidLevel, mBidSeqThisHand); 
    	
    	bv.setLayoutParams (pars);
       	
    	// set the sequence number and size of the bid
    	bv.myBidSeqThisHand = mBidSeqThisHand;
    	bv.setWidth(pars.width);
    	bv.setHeight(pars.height);

    	// Add the bid to the view
       	addView(bv);  
    	
       	// Add the bid to the end of the arraylist
        bids.add(bv);
       
        // Increase the bid count for this hand
        mBidSeqThisHand++;
    	// The animation is attached, not started; it runs at the next draw, and only if the
    	// preference allows.
    	latestBid = bv;
    	
    	// animate the bid in from the edge of the table
    	Animation an = null;
    	
    	// Each bid slides in from its own side of the table; a direction outside 0 to 3 leaves an
    	// null and the next line throws.
    	switch (mOrientation)
    	{
    	case 0:		// north
    		an = new TranslateAnimation (-C.mTableWidth, 0f, C.pixNSBidBorder * 2/3, 0f);
    		break;
    	case 1:		// east
    		an = new TranslateAnimation (-C.pixEWBidBorder*2/3, 0f, -C.mTableHeight, 0f);
    		break;
    	case 2:		// south
    		an = new TranslateAnimation (C.mTableWidth, 0f, -C.pixNSBidBorder * 2/3, 0f);
    		break;
    	case 3:		// west
    		an = new TranslateAnimation (C.pixEWBidBorder*2/3, 0f, C.mTableHeight, 0f);
    		break;
    	}
    	an.setInterpolator(new DecelerateInterpolator(2f)); 
    	
    	an.setDuration(C.BidAnimationDuration());
    	an.setRepeatCount(0);

    	if (C.Prefs.doAnimation)
    		bv.setAnimation(an);
    }
    // ------------------------------------------------------------------------------
    // end AddBid
    // ------------------------------------------------------------------------------
    
    public void LayoutBids()
    {
        // Re-places each bid from its stored sequence number, e.g. after setMyDirection changed
        // the hand's size.
        Log.i(TAG, "layoutBids, size=" + Integer.toString(bids.size()) + (bids.size() != 0 && bids.get(0) != null ? bids.get(0).ToString() : "bid=null"));
    	for (int i = 0; i < bids.size(); i++)
    	{
    		// find the location in the sequence that was reached
    		BidView bv = bids.get(i);
    	
    	    if (bv != null) 
    	    {   // now we know the bid sequence for each bid and the game direction. Use them to  truly set the view
	        	AbsoluteLayout.LayoutParams pars  =  GetBidLayout(bv.mBidSuit, bv.mBidLevel, bv.myBidSeqThisHand); 
	        	bv.setLayoutParams (pars);
	        	bv.setWidth(pars.width);
	        	bv.setHeight(pars.height);
	        	bv.bringToFront();
    	    }
    	}
    }
    
	/**
	 * Later bids shrink: width is full width minus a twelfth per step, e.g. 120 at sequence 3
	 * gives 90, reaching 0 at 12; negative suits get the full bid border. offset is (bidSeq-1)
	 * steps, so sequence 0 sits one step before the start.
	 */
	AbsoluteLayout.LayoutParams GetBidLayout(int suit, int level, int bidSeq)
    {
   	   int border = 0;
	   int handWidth = mHandWidth;
	   int handHeight = mHandHeight;
	   int width = 0, height = 0, offset = 0, nsOffset =0, ewOffset =0;
	    
       AbsoluteLayout.LayoutParams pars  =  null;
       switch (mOrientation)
       {
   	   case 0:		// north
   	   case 2:		// south
   		if (suit<0)
   		{	width = C.pixNSBidBorder;
   		}
   		else
   		      width = C.pixNSBidWidth - C.pixNSBidWidth*bidSeq/12;

   		height = C.pixNSBidBorder-C.mGap-mShoutWidth;
   		border    = C.pixNSBidOffset;
   	    offset = (bidSeq-1)*border; 
           
           // North's bids are right-aligned and move left; south's start after the west card strip
           // and move right, shifted by southOffset when south is wide.
           if (mOrientation == 0)
           { nsOffset = mCardHeight + C.mGap;
             ewOffset = handWidth - offset  -  width - (C.pixEWCardBorder+C.mGap+C.dp2px(2));
           }
           else
           { nsOffset = mShoutWidth;
           	 ewOffset = C.pixEWCardBorder + offset+C.mGap;
             if (C.SouthIsWide())	// must adjust for wide south hand
           	    ewOffset += southOffset;
           }
   		   break;

   	   case 1:		// east
   	   case 3:		// west
   		   width     = C.pixEWBidBorder-C.mGap-mShoutWidth;
   		   if (suit<0)
   		      height = C.pixEWBidBorder;
   		   else
   		      height = C.pixEWBidHeight - C.pixEWBidHeight*bidSeq/12;

   		   border    = C.pixEWBidOffset;

   		   offset    = (bidSeq-1)*border; 

           // West's bids run downward from below the north strip; east's run upward from the
           // bottom.
           if (mOrientation == 3)
           { nsOffset = (C.pixNCardBorder + C.pixNSBidBorder) + offset; 
             ewOffset = handWidth - width - mShoutWidth;
           }
           else
           { nsOffset = handHeight - height - (C.pixNSBidBorder + C.pixNCardBorder) - offset; 
        	 ewOffset = mShoutWidth;             
           }
   		   break;
       }
       
       pars = new AbsoluteLayout.LayoutParams (width, height, ewOffset, nsOffset);

       // shift north and south bids by their width
       int offsetx = 0;
       int offsety = 0;

       // North moves left and south right by one bid width; east and west stay put.
       switch (mOrientation)
       {
       case 0: offsetx = -pars.width; offsety = 0; break;
       case 1: offsetx = 0; offsety = 0; break;
       case 2: offsetx = +pars.width; offsety = 0; break;
       case 3: offsetx = 0; offsety = 0; break;	   
       }
       pars  =  new AbsoluteLayout.LayoutParams (pars.width, pars.height, pars.x + offsetx, pars.y + offsety);

       return pars;
    }
    
    
    /**
     * Each entry needs at least four characters: character 0 is the direction, character 2 the
     * suit, the rest the trick count, so entry X?Y?Z appends " X: ZY,"; consecutive entries with
     * the same direction share one label, and a null list gives an empty string.
     */
    String MakeableContracts()
    {	// summary of the makeable contracts for each direction
    	ArrayList<String> array = BridgeU12Activity.makeableContracts;
    	if (array != null)
    	{
    		StringBuilder str = new StringBuilder();
    		char curr = ' ';
    		for (String s: array)
    			{ char dir = s.charAt(0);
    			char suit = s.charAt(2);
    			String tricks = s.substring(4);
    			  if (dir != curr)
    			  {
    				  curr = dir;
    				  str.append(" " + dir + ": ");
    			  }
    			str.append(tricks);
    			str.append(suit + ",");   // trump suit
    			}
    		return str.toString();
    	}
    	else
    		return "";
    }


    public void RemoveBids()
    {
    	mBidSeqThisHand = 0;
    	bids.clear();
    	// Walks backwards so removeViewAt does not shift children not yet visited; only children
    	// whose class is exactly BidView are removed.
    	for (int i = this.getChildCount()-1; i >= 0; i--)
    	{
    		View v = getChildAt(i);
    		if (v != null)
    		{
    	   	  String name = v.getClass().getName();
    	   	  if (name.equals(BidView.class.getName()))
    	   		  this.removeViewAt(i);
    	}	}
    }
   
    /**
     * Reads the deal-time count; i must be 0 to 3.
     */
    public int SuitCount(int i)
    {   return suitCounts[i];
    }
    
    /**
     * Includes played cards but skips exposed ones.
     */
    public int SuitCountInhand(int i)
    {   int rtn = 0;
        for (CardView cv: cardsInHand)
        {
        	if (cv != null)
        	if (!cv.HasBeenExposed())
        		if (cv.GetSuit() == i)
        			rtn++;
        }
    	return rtn;

    }
    
    /**
     * A negative trump gives 0; values above 3 overrun suitCounts.
     */
    public int OrigSuitCount(int trump)
    {   if (trump < 0)
    		return 0;
    	else 
    		return SuitCount(trump);
    }
    
    /**
     * Deal-time count less the cards of that suit in the played list; suits outside 0 to 3 log and
     * return 0.
     */
    public int SuitCountRemaining(int trump)
    {   
    	int rtn;
    	if (trump < 0 || trump > 3)
    	{
    		Log.e(TAG, "SuitCountremaining: invalid suit " + Integer.toString(trump));
    		rtn = 0;
    	}
    	else 
    	{   rtn = SuitCount(trump);
    	    for (CardView cv: cardsPlayedList)
    	    {	if (cv != null)
    		       if (cv.GetSuit() == trump)
    			        rtn--;
    	    }
    	}
    	return rtn;
    }
    
    
    /**
     * Returns the first unplayed card of the suit in list order, the highest denomination when
     * cards came in through AddCard(int).
     */
    public CardView TopCard(int suit)
    {   for (CardView cv: cardsInHand)
    		if (cv !=  null)
    			if (!cv.IsPlayed())
    				if (cv.GetSuit() == suit)
    					return cv;
    	return null;    	
    }

    /**
     * Counts unplayed cards above denomination 8, each worth denomination minus 8, e.g.
     * denominations 12 and 9 give 4 + 1 = 5.
     */
    public int hcp(int suit)
    {   int rtn = 0;
    	for (CardView cv: cardsInHand)
		    if (cv != null)
			    if (!cv.IsPlayed())
			        if (cv.GetSuit() == suit) 
			        	if (cv.GetDenom() > 8) 
			        		rtn += (cv.GetDenom()-8);
		return rtn;
    }
    

    /**
     * Same count as hcp but includes played cards.
     */
    public int origHcp(int suit)
    {   int rtn = 0;
    	for (CardView cv: cardsInHand)
		    if (cv != null)
		        if (cv.GetSuit() == suit) 
			        if (cv.GetDenom() > 8) 
			        	rtn += (cv.GetDenom()-8);
		return rtn;
    }

    /**
     * Throws on an empty played list.
     */
    CardView GetLastPlayed()
    {	return cardsPlayedList.get(cardsPlayedList.size()-1);
    }
    
    /**
     * Latest played denomination in the suit, or -1 when none.
     */
    public int GetLastPlayed(int suitIndex)
    {   for (int i = cardsPlayedList.size()-1; i>=0; i--)
    	{   
    		CardView cv = cardsPlayedList.get(i);
    		int suit = cv.GetSuit();
    		if (suit == suitIndex)
    		{   return cv.GetDenom();
    	}	}
    	return -1;
    }
    /**
     * Searches cardsInHand, so played cards match too.
     */
    CardView Find(int denom, int suit)
    {   for (CardView cv : cardsInHand)
    	{   if (cv.GetDenom() == denom)
    		    if (cv.GetSuit() == suit)
    			    return cv;
    	}
    	return null;
    }
    
    
}
