/*
 * Lets the user deal a bridge deal by hand from a grid of 4 suit columns by 13 denomination rows,
 * drawn over the table, with a full-width finish button in a fourteenth row. A tap marks a cell
 * taken, and lifting the finger adds card number suit*13+denomination to the highlighted target
 * hand; dragging more than two rows' distance first moves the target to the hand in that
 * direction. The state lives in static fields: mAvailable says which cards are still in the pack
 * and mCurrentDirection which hand receives them. The finish button deals the leftovers randomly,
 * offers to save, and on dialog dismissal removes this view and returns to bidding. Shuffle and
 * getHand separately build random hands in mHand and return them sorted.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Random;

/**
 * Grid of the 52 cards, one column per suit and one row per denomination,
 * used to deal the hands manually. The bottom row holds the button that
 * deals the remaining cards randomly and finishes the deal.
 */
public class CardPack extends AbsoluteLayout {
	
	static final private String TAG="CardPack";
	float mSuitWidth;
	float mDenomHeight;
	int mFrameWidth, mFrameHeight;
	
	Paint linePaint = new Paint();
	Paint fillPaint = new Paint();
	Paint cardMissingPaint = new Paint();
	Paint suitPaint = new Paint();
	
	Button btnFinish;
	
	boolean cardsStartedVisible;		// to reestablish visibility at end
	
	/**
	 * Index of the hand that receives picked cards, 0 to 3, the same numbering the drag code uses:
	 * 0 up, 1 right, 2 down, 3 left.
	 */
	static int mCurrentDirection = 0;
		
	/**
	 * True while card [suit][denomination] is still in the pack; the constructor clears every
	 * entry and EmptyHands sets every entry.
	 */
	static boolean[][] mAvailable = new boolean[4][13];
	/**
	 * Four hands of 13 card numbers (0 to 51, suit = number / 13), filled by Shuffle and read by
	 * SortSuits.
	 */
	public static int[][]mHand = new int[4][13];
	
	/**
	 * Result buffer of getHand; each call overwrites it and returns this same array, so a caller
	 * must copy it before the next call.
	 */
	private static  int[]mSortedHand = new int[13];

	/**
	 * Card numbers Shuffle has already placed; Shuffle only takes numbers still false here, and
	 * getHand clears every entry.
	 */
	private static boolean[]picked= new boolean[52];

    /**
     * Origin the current drag is measured from; set on touch-down and moved by ResetTargetHand
     * each time the target changes.
     */
    static PointF moveFromPt;
     
    /**
     * Grid cell of the touch in progress; hitSuit is -1 after a rejected touch so the following
     * move and up events are ignored.
     */
    int hitSuit, hitDenom;
	
    public CardPack(Context context) {
    	super(context);
 	
    	for (boolean[] bb : mAvailable)
    	{
    		for (int i=0; i < 13; i++){
    			bb[i]=false;
    		}
    	}
    	btnFinish = new Button(BriJ.context());
    	addView(btnFinish);
    	btnFinish.setText(R.string.deal_rest_randomly_and_finish);
    	btnFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX,C.dp2px(10));	
    	btnFinish.setTextColor(Color.BLACK);
    	btnFinish.setBackgroundResource(R.drawable.brij_button_bkgnd);
    	btnFinish.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				btnFinishClicked();
			}
    	});
    }
    
    /**
     * Starts a fresh deal: empties all hands, returns all 52 cards to the pack and forces cards
     * visible; width sizes the finish button and fromLandscape is not read.
     */
    void NewManualDeal(int color, int width, boolean fromLandscape){
    	setBackgroundColor(color);
    	bringToFront();
    	btnFinish.setWidth(width);
    	EmptyHands();
    	ShowHands();
    }
    
    /**
     * Reopens the deal without emptying hands, so cards already held stay marked taken and the
     * target goes back to hand 0.
     */
    void AmendManualDeal(int color, int width){
    	setBackgroundColor(color);
    	bringToFront();
    	btnFinish.setWidth(width);
    	ShowHands();
        AmendHands();
    }
    /**
     * Also highlights the current target hand in translucent yellow, the colour ResetTargetHand
     * moves between hands.
     */
    void EmptyHands(){
    	
    	for (HandView h : BridgeU12Activity.hands){
    		h.RemoveCards();
    	}
		for (boolean[] bb : mAvailable)
    	{
    		for (int i=0; i < 13; i++){
    			bb[i]=true;
    		}
    	}
		C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(Color.argb(100, 255, 255, 0)); 
    }
    /**
     * Cards must show while dealing; the earlier setting is kept so TerminateManualDeal can toggle
     * it back.
     */
    void ShowHands(){
    	cardsStartedVisible = C.Prefs.cardsVisible;
    	if (!C.Prefs.cardsVisible) {
			C.Prefs.ToggleVisibility();
			HintView.SetCardVisibility(C.Prefs.cardsVisible);
		}
    }
    void AmendHands(){
    	mCurrentDirection = 0;
    	invalidate();
    }
    
    
    /**
     * Puts the finish button across the full width in the bottom row, one row high, at y = frame
     * height minus row height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	SetDimensions();
    	Log.Fe(TAG, String.format("onLayout: frame width %d and height %d", mFrameWidth, mFrameHeight));
    	Log.Fe(TAG, String.format("onLayout: cell width %f and height %f", mSuitWidth, mDenomHeight));
    	SetDimensions();
        int btnBot = (int) mDenomHeight;
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, btnBot,0,mFrameHeight-btnBot);
        btnFinish.setLayoutParams(layout);
        btnFinish.invalidate();
        super.onLayout(changed, left, top, right, bottom );
    }

    private void btnFinishClicked(){
    	// The remaining cards are dealt before the save dialog, so that the saved deal has all 52
    	// cards. The deal ends when the dialog closes, so bidding starts with the dealer and
    	// vulnerability saved.
    	DisposeOfUnusedCards();
    	PbnReader.showSavePbnDialog(BridgeU12Activity.pbnFileName, C.OrigPosition(BidCtl.mDealer), BridgeU12Activity.vulnerability)
    	.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
		    	Log.e(TAG,"btnFinishClicked before TerminateManualDeal. PbnReader.saveDealFileName=" + PbnReader.mSaveDealFileName);
		    	TerminateManualDeal();
			}
    	});
    }
    
    /**
     * Detaches this grid, clears hand highlights and orders each hand, then restores orientation
     * and bidding mode and hides cards again if they were hidden at the start.
     */
    void TerminateManualDeal(){
    	Log.i(TAG, "TerminateManualDeal entered");
    	((ViewGroup)this.getParent()).removeView(this);
    	for (HandView h : BridgeU12Activity.hands){
    		h.setBackgroundColor(0);
    		h.OrderCards();
    	}
		BridgeU12Activity.ReinstateOrientation();
		C.SetBiddingMode();
		if(!cardsStartedVisible){
			C.Prefs.ToggleVisibility();	
			HintView.SetCardVisibility(C.Prefs.cardsVisible);	
		}
		C.ReshowPause();
		BridgeU12Activity.ReSizeMainView();

    }
    
    /**
     * For each card still in the pack, tries up to 1000 random hands until one has fewer than 13
     * cards; with three hands full, each try has a one-in-four chance of hitting the open one.
     */
    public void DisposeOfUnusedCards() {
		Log.i(TAG, "DisposeOfUnusedCards");
		Random rand = new Random();
		HandView hand;
		int direction;
		for (int suitNo = 0; suitNo < 4; suitNo++){
			for (int denomNo = 0; denomNo < 13; denomNo++){
				if(mAvailable[suitNo][denomNo]){
					for (int i = 0; i < 1000; i++){
						direction = rand.nextInt(4);
						hand = C.GetHandAtUpDownOrientation(direction);
						if(hand.cardsInHand.size() < 13) {
							hand.AddCard(suitNo*13 +denomNo);
							mAvailable[suitNo][denomNo]=false;
							break;
						}
					}
				}
			}
    		}
    	}
    
    
    /**
     * Down selects and takes a card, move may retarget, up delivers it. With 100-pixel columns and
     * 50-pixel rows, a touch at (250, 130) selects column 2, row 2, card number 2*13+2 = 28.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	
    		moveFromPt = new PointF(event.getX(),event.getY());
        
    		hitSuit =  (int)(moveFromPt.x / mSuitWidth);
    		hitDenom = (int)(moveFromPt.y / mDenomHeight);
    		// Row 13 is the button row, so touches there that reach this view are rejected.
    		if (hitSuit > 3 || hitDenom > 12){
    			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.out_of_range),Toast.LENGTH_LONG).show();
        		hitSuit=-1;
        		return true;
    		}
    		if (!mAvailable[hitSuit][hitDenom]){
    			Toast.makeText(BriJ.context(), String.format("%s%s",C.StrDenomTrans(hitDenom,false), C.suitChar(hitSuit)) + BriJ.context().getString(R.string._is_not_available),Toast.LENGTH_SHORT).show();
    			hitSuit=-1;
    			return true;
    		}
    		// A full target hand rejects the tap and advances the target with C.Rotate, so the
    		// next tap can go to another hand.
    		HandView hand = C.GetHandAtUpDownOrientation(mCurrentDirection);
    		if (hand.GetNoCardsInHand() >= 13)
         	{
    			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) + BriJ.context().getString(R.string._hand),Toast.LENGTH_SHORT).show();
         		hitSuit=-1;
         		mCurrentDirection = C.Rotate(mCurrentDirection);
         		return true;
         	}
    		
    		// The card is available here, so the toggle marks it taken and the redraw greys it.
    		mAvailable[hitSuit][hitDenom] = !mAvailable[hitSuit][hitDenom];
    		invalidate();
    	}
     	if (event.getAction() == MotionEvent.ACTION_MOVE && hitSuit != -1) {
     		// The threshold is two row heights from moveFromPt; since each switch moves moveFromPt
     		// to the finger, a further switch needs another full two-row drag.
     		float cardLength = 2 * mDenomHeight;
     		if (event.getX()-moveFromPt.x > cardLength) ResetTargetHand(1, event);
     		if (event.getX()-moveFromPt.x < -cardLength) ResetTargetHand(3, event);
     		if (event.getY()-moveFromPt.y > cardLength)	ResetTargetHand(2, event);
     		if (event.getY()-moveFromPt.y < -cardLength) ResetTargetHand(0, event);
     	}
     	// Uses the target at release, which a drag may have changed since touch-down; if that hand
     	// is full the card goes back to the pack.
     	if (event.getAction() == MotionEvent.ACTION_UP && hitSuit != -1) {
     		HandView hand = C.GetHandAtUpDownOrientation(mCurrentDirection);
     		Log.d(TAG, String.format("hitSuit %d hitDenom %d: %s",hitSuit,hitDenom,C.StrDenom(hitDenom, false))+ C.suitChar(hitSuit));
           	if (hand.GetNoCardsInHand() < 13)
         	{
           		int thisCard = hitSuit*13 + hitDenom;
           		hand.AddCard(thisCard);
         	} else {
         		Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) + BriJ.context().getString(R.string._hand), Toast.LENGTH_SHORT).show();
         		mAvailable[hitSuit][hitDenom] = true;
         		invalidate();
         	}
    	}
    	return true;
    	}

    /**
     * A card from the current target hand goes back to the pack and true is returned; otherwise
     * that hand becomes the target, the card stays and false is returned.
     */
    public boolean ReturnCardToPack( CardView card ){
    	float dragFactor = 1;
    	int direction = card.getMyDirection();
    	if (direction == mCurrentDirection){
    		mAvailable[card.GetSuit()][card.GetDenom()] = true;
    		invalidate();
    		dragFactor = 1;
    	}
    	else{  	                                              
    		SelectTargetHand(card.myHand);
    		dragFactor = 0;		
    	}
    	return dragFactor!=0;   	
    }
    
    public static void SelectTargetHand(HandView h){
    	if (h.mOrientation != mCurrentDirection){
    		ResetTargetHand(h.mOrientation, null);
    	}
    	
    }

	/**
	 * A null event, as from SelectTargetHand, keeps the drag origin; otherwise the origin jumps to
	 * the finger, so moveFromPt must already be set by a touch-down. Moves the yellow highlight
	 * from the old hand to the new one.
	 */
	static void ResetTargetHand(int inDirection, MotionEvent event){
		if (event != null) {
			moveFromPt.x = (int)event.getX();
			moveFromPt.y = (int)event.getY();
		}
		if (inDirection != mCurrentDirection){
			Log.i(TAG, "ResetTargetHand " + C.dirText(inDirection));
			HandView hand = C.GetHandAtUpDownOrientation(inDirection); 
			hand.setBackgroundColor(Color.argb(100, 255, 255, 0)); 
			hand.invalidate();
			C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(0);      
			mCurrentDirection = inDirection;		
		}		
	}

    /**
     * Height is the card table's playing area less the south border. Width is divided by 4 as
     * ints, so 403 pixels gives 100-pixel columns; 14 rows share the height less a 10dp margin, so
     * 710 pixels less a 10-pixel margin gives 50-pixel rows.
     */
    private void SetDimensions(){
        mFrameWidth = this.getWidth();
        mFrameHeight = BridgeU12Activity.mCardTable.mBottom - BridgeU12Activity.mCardTable.mTop
        		- C.pixNSCardBorder;
        
		mSuitWidth = (mFrameWidth)/4;
        mDenomHeight = (mFrameHeight - C.dp2px(10))/14;		// 13 card rows plus the button row
    } 
    
    
	/**
	 * Recomputes the width-based sizes but keeps mFrameHeight from the last SetDimensions, so a
	 * layout pass must come first.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		
		mFrameWidth = this.getWidth();
		Log.i(TAG, String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));
		mSuitWidth = (mFrameWidth)/4;				// for onTouchEvent
		mDenomHeight = (mFrameHeight - C.dp2px(10))/14;		// 13 card rows plus the button row
		Log.i(TAG, String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));
	
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(1);
		linePaint.setTextSize(mFrameHeight/28);
		suitPaint.setTextSize(mFrameHeight/20);
		fillPaint.setColor(Color.WHITE);		cardMissingPaint.setColor(Color.DKGRAY);
		for ( int suit = 0; suit < 4 ; suit++)
		{	for (int denom = 0; denom < 13; denom++){
				float left = suit * mSuitWidth;
				float bottom = (denom+1) * mDenomHeight;
				float top = bottom - mDenomHeight;
				// Cells are inset one pixel on the right and bottom so the grid lines stay
				// visible; taken cards are filled dark grey.
				canvas.drawRect(left, top, mSuitWidth + left-1, bottom-1, mAvailable[suit][denom]? fillPaint : cardMissingPaint);
				suitPaint.setColor(C.suitColour(suit));
				String s = new StringBuilder()
				.append(C.StrDenomTrans(denom,false))
				.append(C.suitChar(suit))
				.toString();
				// The label baseline sits one fifth of a row above the cell bottom; taken cards
				// use the grey line paint instead of the suit colour.
				canvas.drawText( s, left + C.mGap, bottom-mDenomHeight*1/5, mAvailable[suit][denom] ? suitPaint :  linePaint);
			}
		}
		
		// fill the bottom row behind the finish button
		canvas.drawRect(0, mFrameHeight - mDenomHeight, mFrameWidth, mFrameHeight, cardMissingPaint );
		
		// Vertical lines stop above the button row; the horizontal lines for rows 1 to 13 include
		// the button row's top edge.
		for (int suit = 1; suit < 4; suit++){
			canvas.drawLine(suit*mSuitWidth,0, suit*mSuitWidth, mFrameHeight-mDenomHeight, linePaint);
		}
		for (int denom = 1; denom < 14; denom++){
			canvas.drawLine(0,denom*mDenomHeight, mFrameWidth, denom*mDenomHeight, linePaint);
		}
		
	  	super.onDraw(canvas);
	

    }
	
	/**
	 * Fills each of the 52 slots with a random card number not yet marked in picked, trying up to
	 * 1000 times per slot.
	 */
	public void Shuffle() {
		Log.i(TAG, "shuffle cards");
    	Random rand = new Random();
    	int i, j, c;
		
		for (i = 0; i < 4; i++){
    		for (j = 0; j < 13; j++){
    			for (int k = 0; k < 1000; k++){
    				c = rand.nextInt(52);
    				if (picked[c] == false){
    					mHand[i][j] = c;
    					picked[c] = true;
    					break;
    					}
    			}
    				
    		}
		}
    	
	}


	// suit sequences: rows 0-4 by trump suit (4 = no trumps), rows 5-9 the same for dummy
	private static int[][] suitOrder = {
		{0,2,3,1},
		{1,3,2,0},
		{2,3,1,0},
		{3,2,0,1},
		{3,2,0,1},
		// dummy list
		{2,3,1,0},
		{3,2,0,1},
		{3,1,0,2},
		{2,0,1,3},
		{3,2,0,1}
	
	};
	
	
	/**
	 * Only dummy uses the trump-specific rows: a non-dummy hand always gets row 4, dummy with
	 * trump suit 1 gets row 6, and dummy without trumps (-1) gets row 9. Suits follow that row,
	 * each with its cards in descending number.
	 */
	public static int[] getHand(int inDirection, int trumpSuit, boolean isDummy){
		Log.d(TAG, "getHand orientation=" + Integer.toString(inDirection) + " isDummy=" + Boolean.toString(isDummy));
    	
		int sortedNo = 0;
		int[] prevcardNum = new int[13];
		
		int row = 0;
		if (trumpSuit == -1 || isDummy == false) {
			row = 4;
		} else {
			row = trumpSuit;
		}
		if(isDummy) row += 5;
		int suitSortOrder[]=suitOrder[row];
		Arrays.fill(picked, false);
		Log.d(TAG, "getHand orientation " + Integer.toString(inDirection) + " dummy " + Boolean.toString(isDummy));
		Log.d(TAG, "unsorted hand " + C.dirText(inDirection) + " " + Arrays.toString(mHand[inDirection])); 		
		// Dummy in direction 0 takes the row's suits in reverse, so row 6 {3,2,0,1} is laid out as
		// 1, 0, 2, 3.
		if (isDummy && inDirection == 0){
			for (int i = 3; i >= 0; i--){
				sortedNo = SortSuits(suitSortOrder, i, inDirection, prevcardNum, sortedNo);
			}
		} else {
			for (int i = 0; i < 4; i++){
				sortedNo = SortSuits(suitSortOrder, i, inDirection, prevcardNum, sortedNo);
			}
		}

		Log.i(TAG, "sorted numbers = " + Arrays.toString(mSortedHand));
		return mSortedHand;
	}


	/**
	 * Appends one suit's cards from the hand at C.OrigPosition(inDirection) to mSortedHand at
	 * sortedNo and returns the new end; prevcardNum is scratch space, and 13 slots are enough
	 * because a hand holds 13 cards.
	 */
	static int SortSuits(int[] suitSortOrder, int suitIndex, int inDirection,
		int[] prevcardNum, int sortedNo) {
		int leadSuitNo = suitSortOrder[suitIndex];
		int numBeingSorted=0;
		for(int i = 0; i < 13; i++)
		{
			int testingCard = mHand[C.OrigPosition(inDirection)][i];	
			int suitThisCard = testingCard / 13;
			if (suitThisCard == leadSuitNo)
			{
				prevcardNum[numBeingSorted++] = testingCard;
			}
		}		
		int[] order = new int[numBeingSorted];
		for (int i = 0; i < numBeingSorted; i++){
			order[i] = prevcardNum[i];
		}
		// An ascending sort followed by the in-place swap gives descending order: 14, 25, 17
		// becomes 25, 17, 14.
		Arrays.sort(order);
		for (int i = 0, j = numBeingSorted-1; i < j; i++, j--){
			int x = order[i]; order[i] = order[j]; order[j] = x;
		}
		System.arraycopy(order, 0, mSortedHand, sortedNo, numBeingSorted);
		sortedNo += numBeingSorted;
		return sortedNo;
	}
	
}
