package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CardView extends View {
	private static final String TAG = "CardView+++++++++++++++";
		
	/**
	 * These paints are static and shared by every card, and each constructor call resets them.
	 * onDraw changes text size, colour and scale per card, so any drawing code must set these
	 * values before each use and must not rely on what another card left behind.
	 */
	static Paint whitePaint = new Paint(); // just one instantiated of each 		
    static Paint highLightPaint = new Paint();
	static Paint denomPaint = new Paint();
	static Paint outlinePaint = new Paint();
	static Paint suitPaint = new Paint();
	
	/**
	 * Shared by all cards, so at most one card hint popup is tracked at a time.
	 */
	static HintPopup mCurrentHintPopup = null;
	
	public enum stateType		
		{INHAND, READYTOPLAY, HALF_PLAYED, PLAYED, WON, LOST}		

	RectF rectF = new RectF(0, 1, 0, 0);
	
	public int width, height;    // dimensions of a card on the screen	
	private String explain;		
	
	HandView myHand;  // reference to the HandView that this card belongs to.
	CardView robotCard = null;  // reference to card suggested by the robot
	
	public stateType state = stateType.INHAND;
	
	private boolean hideSuit = false;     // whether to display the suit characters or hide them
	
	boolean isTouched = false;  	// set when the card has been touched to start a play
	
	private boolean[][] mCardsSeen = new boolean[4][13]; // record of what cards have been seen
	

	private InferredData mBidAndCountInfers = new InferredData();		
	private InferredData mPartnerInferred = new InferredData();
	private InferredData mRhoInferred = new InferredData(); //the hand of the RHO	 		
	private InferredData mLhoInferred = new InferredData();

	TextView txtHintPopup;
	HintPopup hintPopup;
	
	private String mRobotExplain;  // explanation from the robot why the card was played.
	

	int savWidth = 0, savHeight = 0;  // see whether these have changed
	int topSpace, bottomSpace, NSsuitGap, NSsuitAlign, NSleftSpace;		// for drawing the face of the card if it is visible
	int EWsuitGap, EWleftSpace, tenExtraWidth;

		
	Bitmap mCardBackImg;   // bitmap pointer for the card back.	
		
	
	private int cardNo,suit, denom;
		
	public CardView(Context context, HandView hand, int myDirection, int cardNumber, int w, int h)
	{		
		super(context);
		cardNo = cardNumber;
		suit = GetSuit();
		denom = GetDenom();
		myHand = hand;
		highLit = false;
		mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), w, h);
				
		// shared class based paint details
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL);
		highLightPaint.setColor(Color.CYAN);	
		highLightPaint.setStyle(Paint.Style.FILL);
		outlinePaint.setColor(Color.GRAY);
	    outlinePaint.setStyle(Paint.Style.STROKE);
	    outlinePaint.setStrokeWidth(C.dp2px(1));
	    denomPaint.setColor(Color.BLACK);
		denomPaint.setAntiAlias(true);
		denomPaint.setSubpixelText(true);
		denomPaint.setTypeface(Typeface.DEFAULT_BOLD);
		suitPaint.setAntiAlias(true);
		suitPaint.setSubpixelText(true);
		suitPaint.setTypeface(Typeface.MONOSPACE);
	}
	
	public CardView(Context context)
	{
		super(context);	
	}
			
	public int getWid(){
		return width;
	}
			
	public int getHt(){
		return height;
	}
	
	public int getMyDirection(){    // convenience function for accessing the orientation of the parent HandView
		if (myHand == null)
			return 0;
		else
			return myHand.mOrientation;
	}
	
	public int getCardNo(){
		return cardNo;		
	}	

	public int GetSuit(){
			// This also updates the cached suit field, which onDraw and toString read directly.
			// For example, card 27 gives suit 2 and, in GetDenom, denom 1.
			return suit = cardNo / 13;
	}

	public int GetDenom(){  // returns the internal 0 - 12 version of the denomination.
		return denom = cardNo % 13;
	}

	/**
	 * On the 0-12 scale, 8 is the ten, the only two-character denomination. It is drawn narrowed
	 * and shifted.
	 */
	private boolean IsTen(){
		return denom == 8;
	}
	
	public String getExplain()
	{
		return explain;
	}
	
	public CardView getRobotCard(){
		return robotCard;
	}
	
	public String getRobotExplain(){
		return mRobotExplain;
	}
	
	public void setExplain(String explain)
	{		
		this.explain = explain;
	}
	
	public stateType getState(){
		return state;
	}
	
	public void setState(stateType newState){
			state = newState;
	}	
	
	public void setHideSuit(boolean hide){  // a touched card always shows its suit
		hideSuit = isTouched ? false : hide;
	}
	
	public boolean[][] GetCardsSeen(){
		return mCardsSeen;
	}
	
	/**
	 * This is an element copy into this card's own array. rhs must be at least 4 x 13.
	 */
	void CopyCardsSeen(boolean[][] rhs){   // makes a copy of CardsSeen that can be retrieved later.
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < 13; r++){
				mCardsSeen[s][r] = rhs[s][r];								
			}		
	}
	
	/**
	 * Each direction stores the result of CopyInferredData rather than val itself. An unknown
	 * direction changes nothing.
	 */
	void SetInferred(HandViewCtl.RelDir dir, InferredData val) {
		switch (dir) {
		case ME:
			mBidAndCountInfers = val.CopyInferredData();
			break;
		case RHO:  // rho
			mRhoInferred = val.CopyInferredData();
			break;
		case LHO:  //	lho
			mLhoInferred = val.CopyInferredData();
			break;
		case PTNR:  //	partner
			mPartnerInferred = val.CopyInferredData();
			break;
		default:
			Log.d(TAG, "SetInferred invalid direction");
			break;
		}
	}

	/**
	 * This returns the stored object itself, so changes made by the caller alter this card's data.
	 * An unknown direction returns the ME data.
	 */
	public InferredData GetInferred(HandViewCtl.RelDir dir) {
		InferredData val;
		switch (dir) {
		case ME:
			val = mBidAndCountInfers;
			break;
		case RHO:  // rho
			val = mRhoInferred;
			break;
		case LHO:  //	lho
			val = mLhoInferred;
			break;
		case PTNR:  //	partner
			val = mPartnerInferred;
			break;
		default:
			Log.d(TAG, "GetInferred invalid direction");
			val = mBidAndCountInfers;
			break;
		}
		return val;		
	}	

	/**
	 * In makeable tricks mode the params are dropped entirely, so width and height keep their
	 * previous values.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		// layout params are ignored in makeable tricks mode
		if(!PlayCtl.mMakeableTricksMode){
			width = params.width;
			height = params.height;
			super.setLayoutParams(params);
		}
	}	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {  // called whenever a card is touched
		HintView.HideActionBar();		
		
		if (!C.Bidding())
		{			
			// Every touch event, of any action type, clears the highlights on this hand's played
			// cards.
			for (CardView cv : myHand.cardsPlayedList) {
				if(cv.highLit){
					cv.RemoveHighlight();						
				}
			}
			// Both static popup references are cleared together, so neither keeps pointing at a
			// closed popup.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if (mCurrentHintPopup != null){
					mCurrentHintPopup.ClosePopup();
					mCurrentHintPopup = null;
					BridgeU12Activity.mCurrentHintPopup = null;
				}
			}
			BridgeU12Activity.CancelTip();     // any active Tip is cancelled by default as the user has responded by causing an event on the screen
			
			// The card is removed from the view and from cardsInHand only if the pack accepted it
			// back.
			if (C.ManualDealing() && event.getAction() == MotionEvent.ACTION_UP) {
				Log.i(TAG, "onTouchEvent Manual Dealing");
				if (BridgeU12Activity.mCardPack.ReturnCardToPack(this)) {
					myHand.removeView(this);				
					myHand.cardsInHand.remove(this); // direct manipulation of cardsInHand list, not by myHand.
				}	
			}
			else {
				// First check that the card has been played and popup any accumulated hints
				if (event.getAction() == MotionEvent.ACTION_DOWN && 
						(state == stateType.PLAYED || state == stateType.WON || state == stateType.LOST)) {
					// hide all previously viewed hints prior to showing a new popup.		
					for (int k = 0; k < PlayHistory.GetPlayCount(); k++) {
						CardView card = PlayHistory.GetCard(k);
						if (card != null && card.hintPopup != null) {
							card.hintPopup.ClosePopup();						
							card.RemoveHighlight();
						}			
					}
					// Only a DOWN on a PLAYED, WON or LOST card reaches this point. All hint
					// popups in the play history are closed first, so only this card's hint is
					// shown.
					Highlight();
					CreateHintPopup();
				}		
				else {		
					int x = 0, y = 0, origX = 0, origY = 0;					
		
					// SIMPLE TOUCH DOWN AND THEN PLAY CARD ON TOUCH UP					
						if (event.getAction() == MotionEvent.ACTION_DOWN && !C.ManualDealing() && !isTouched) {
							// A pending put-away sequence is cleared first. If the plays are still
							// not ready, this touch is consumed and ignored.
							if (PlayCtl.mPutAwayHandler != null) {  // the put away sequence is active so we need to clear the plays now
								PlayCtl.TriggerClearPlays();	
								if (PlayCtl.NotReadyForMe())
								{
									return true;		// So we need to wait for the above sequence of events to finish!
								}	
							}
							C.PlaySound(BriJ.context(), C.soundType.SND_CLICK);
							if (myHand.IsBeingPlayed()) {
								Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.a_card_has_already_been_played_from_this_hand), Toast.LENGTH_SHORT).show();	
								C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
								Log.i(TAG, "IsBeingPlayed");
								return true;
							}
							// isTouched is set before the readiness check and is cleared again on
							// every refusal path below.
							isTouched = true;
							Log.d(TAG, "ACTION_DOWN for card " + toString());
							if (PlayCtl.NotReadyForMe() || C.IsBusy(BriJ.context())) {
								isTouched = false;
								Log.i(TAG, "NotReadyForMe or IsBusy");
								C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
								Toast.makeText(BriJ.context(), this.getContext().getString(R.string.not_your_turn_to_play_a_card), Toast.LENGTH_LONG).show();
								return true;
							}
							if (state == stateType.INHAND && PlayCtl.IsCardLegit(this, C.NODIRECTION)) {
								Log.d(TAG, "legit play recognised");
								x = (int) event.getX();
								y = (int) event.getY();
								myHand.LayoutCardsThisDirection();
								if(C.Prefs.twoTouchPlay)
									state = stateType.HALF_PLAYED;								
								// Returning here matters: without it the ACTION_DOWN block below
								// would see isTouched already true on this same event and play the
								// card at once, skipping the half-played step.
								return true;
							}
							else {
								isTouched = false;
								C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
							}
						}		
						// This is a second DOWN while the card is already touched. Only INHAND or
						// HALF_PLAYED cards are played, and the part-played card is always
						// retracted afterwards.
						if (event.getAction() == MotionEvent.ACTION_DOWN && !C.ManualDealing() && isTouched) {  
							isTouched = false;
							C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
							if ((state == stateType.INHAND || state == stateType.HALF_PLAYED) && PlayCtl.IsCardLegit(this, C.NODIRECTION)) {
								PlayCard();
							}
							myHand.RetractCardPartPlayed();
						}	
					
					// Only used for one-touch play. In two-touch mode the second ACTION_DOWN plays
					// the card instead.
					if (event.getAction() == MotionEvent.ACTION_UP && !C.Prefs.twoTouchPlay) {  //  invoke this for one touch play only
						Log.d(TAG, "UP isTouched = " + Boolean.toString(isTouched));
						// If busy processing a prior touch then ignore this one
						if (C.IsBusy(this.getContext())) {
							Log.i(TAG, "IsBusy");
							return true;
						}
						if (isTouched && !C.Prefs.twoTouchPlay) 
						{
							Log.i(TAG, "isTouched true");
							isTouched = false;
							// origX and origY stay 0, so the distance is measured from the view's
							// top-left corner, as event coordinates are view-relative. For
							// example, a card 60 wide and 90 high cancels the play when released
							// more than 150 px from that corner on either axis.
							if (((Math.abs(event.getY() - origY) > height + width) || (Math.abs(event.getX() - origX) > width + height))) {
								// touch released too far away, so the play is cancelled
								myHand.requestLayout();
								C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
								myHand.Refresh();
								return true;
							}
							// a click with a small amount of movement plays the card
							C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
							if (state == stateType.INHAND && PlayCtl.IsCardLegit(this, C.NODIRECTION)) {
								PlayCard();
							}				
						}	
					}
				}
			}
		}
		else {  // must bid, card cannot be played.
			// popup a toast explaining this!!
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_choose_a_bid_from_the_bidding_box), Toast.LENGTH_SHORT, 4).show();			
			// A touch during bidding never leaves a card marked as touched.
			isTouched = false;
			Log.i(TAG, "can't play card during bidding");
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
		}
		// Every event is consumed, including those that were rejected or ignored.
		return true;		
	}			
	
	void PlayCard(){   // called when recognised a legit play.		
		PlayCtl.TriggerClearPlaysForCardTouched();
		bringToFront();
		// The suggestion is taken before cardPlayed registers this card, and before the state
		// leaves INHAND.
		robotCard = PlayCtl.Suggest();
		state = stateType.READYTOPLAY;	
		if (robotCard != null)
			mRobotExplain = robotCard.explain;			
		else
			mRobotExplain = "failed to find suggested play";
		explain = "";  // this can be overwritten later.
		if (!(PlayCtl.cardPlayed(this, getMyDirection()))) {
			explain = "";
			state = stateType.INHAND;  // try to rewind      					
		}
		// An accepted card is moved to the table, and into cardsPlayedList, when cardPlayed
		// lays out its hand.
	}
	
	void DismissHint(){  // code not yet implemented ...
		Log.d(TAG, "DismissHint");
	}	

	boolean IsPlayed()   // Tests if the card has been played.
	{
		// HALF_PLAYED, PLAYED, WON and LOST count as played. READYTOPLAY does not.
		return (state != CardView.stateType.INHAND && state != CardView.stateType.READYTOPLAY);				
	}
	
	boolean HasBeenExposed()    // Tests if the card has been exposed i.e. not still in a hand
	{
		// Unlike IsPlayed, this is also true for READYTOPLAY.
		return (state != CardView.stateType.INHAND);				
	}

	void CreateHintPopup(){
		BriJ.TrackEvent(BriJ.ProgName(), "Card Popup Hint");		
		// The popup covers the table minus the bidding and card borders. For example, table width
		// 1000 with EW borders 50 and 100 gives bWidth 700 and bX 150.
		int bWidth = C.mTableWidth - (C.pixEWBidBorder + C.pixEWCardBorder) * 2;		
		int bHeight = C.mTableHeight - (C.pixNSBidBorder * 2 + C.pixNSCardBorder + C.pixNCardBorder);
		int bX = C.pixEWBidBorder + C.pixEWCardBorder;
		int bY = C.pixNSBidBorder + C.pixNCardBorder;
		hintPopup = new HintPopup(BriJ.context(), BridgeU12Activity.mCardTable, bWidth, bHeight, bX, bY);
		hintPopup.ShowHint(getExplain(), false, false, getMyDirection(), null, this);  //<--- this is where the text of the hint gets set.
		BridgeU12Activity.mCurrentHintPopup = mCurrentHintPopup = hintPopup;		
		hintPopup.SetExitOnClick(new OnClickListener() {				  		
		      @Override
		      public void onClick(View arg0) {		    	  
		    	  Log.d(TAG, "exit onClick");
		    	  RemoveHighlight();
	  			  hintPopup.ClosePopup();
	  			  mCurrentHintPopup = null;  // index set to null so it is not possible to click on the close screen region twice and reclose the popup.
	  			  BridgeU12Activity.mCurrentHintPopup = null;
	  			}
	  		});	
		final CardView view = this;
		hintPopup.SetNextOnClick(new OnClickListener() {				  		
		      @Override
		      public void onClick(View arg0) {
			    	Log.d(TAG, "next onClick");
			    	PopupNextHint(view);
		      }
		});
		hintPopup.SetPreviousOnClick(new OnClickListener() {				  		
		      @Override
		      public void onClick(View arg0) {
			    	Log.d(TAG, "previous onClick");
			    	PopupPreviousHint(view);
		      }
		});		
	}
	
	void PopupNextHint(CardView playedCard){
		Log.d(TAG, "PopupNextHint");
		playedCard.RemoveHighlight();
		int count = PlayHistory.GetPlayCount();
		// Cards are matched by reference. On the last played card the sequence ends instead of
		// closing this popup.
		for (int k = 0; k < count; k++) {
			Log.Fe(TAG, "PopupNextHint seq=" + Integer.toString(k) + ", count = " + Integer.toString(count));
			CardView card = PlayHistory.GetCard(k);
			if(playedCard == card){	//remember JAVA is references only !!			
				if(k + 1 < count){	// not the last card played
					CardView nextCard = PlayHistory.GetCard(k + 1);
					if(nextCard != null){
						nextCard.Highlight();
						nextCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				}
				else{
					hintPopup.EndNextHintSequence();
				}
			}
		}
	}	
	
	void PopupPreviousHint(CardView playedCard){
		Log.d(TAG, "PopupPreviousHint");
		playedCard.RemoveHighlight();
		int count = PlayHistory.GetPlayCount();
		for (int k = count - 1; k >= 0; k--) {
			Log.Fe(TAG, "PopupNextHint seq=" + Integer.toString(k));
			CardView card = PlayHistory.GetCard(k);
			if(playedCard == card){
				if(k > 0){	// not the first card played
					CardView previousCard = PlayHistory.GetCard(k - 1);
					if(previousCard != null){
						previousCard.Highlight();
						previousCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				}
				else{
					hintPopup.EndPreviousHintSequence();
				}
			}		
		}

	}

	boolean highLit;

	void Highlight(){
		highLit=true;
		invalidate();		
	}
	
	void RemoveHighlight(){
		highLit = false;
		invalidate();		
	}
	
	@Override
    @SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas){
		if(!PlayCtl.mMakeableTricksMode){
			Boolean showBacks = highLit ? false : IsCardHidden();
			// The spacing is recalculated only when the size changes or C.mStyleChanged is set;
			// this method never clears that flag. Multiplying before dividing keeps integer
			// precision. For example, height 90 and width 60 give topSpace 1, bottomSpace 4,
			// NSsuitGap 4, NSleftSpace 10 and EWleftSpace 6.
			if(width != savWidth || height != savHeight || C.mStyleChanged){		// recalculate the spacing when the card size or style changes
				topSpace = height * 1/70;
				bottomSpace = height * 2/40;   // 2/40 about 5%
				NSsuitGap = height * 2/40;  
				NSleftSpace = width * 7/40;
				EWleftSpace = width * 4/40; 
				mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), width, height);		
				savWidth = width;
				savHeight = height;				
			}
			// This is the font height as a fraction of the card height. A north/south card 90 high
			// with no dummy laid out gets (int)(90 * 0.39) = 35.
			float x = (float) ((C.isNS(getMyDirection())) ? ((myHand.mDummyLaidOut) ? 0.36 : 0.39) : 0.65);
			int fontHeight = (int)(height * x);
			int cornerRound = (width + height) / 15;
			// The face is filled inset by 1 px. The outline is then stroked from 0,0 to
			// width-1,height-1, because only left and top are reset.
			rectF.set(1, 1, width - 1 , height - 1);			
			canvas.drawRoundRect(rectF, cornerRound, cornerRound, (highLit) ? highLightPaint : whitePaint);	 // white or highlighted card face
			rectF.left = 0;
			rectF.top = 0;
			canvas.drawRoundRect(rectF, cornerRound, cornerRound, outlinePaint);	
			if(C.Prefs.cardsVisible && state != stateType.WON && state != stateType.LOST)
				showBacks = false;
			if(showBacks){  // draw back of card
				if(mCardBackImg != null)
					canvas.drawBitmap(mCardBackImg, 2, 2, null);
			}
			else{
				if (state == stateType.WON || state == stateType.LOST){
					// Trick cards size the font from the shorter side, so a 60 x 90 card gets 24.
					fontHeight = Math.min(width, height) * 4 / 10;
				}				
				// Continuing the example, 35 * 13 / 16 = 28 for the suit glyph.
				int scaledFontHeight = fontHeight * 13 / 16;   // the suit is drawn smaller than the denomination
				
				if (C.isEW(myHand.mOrientation) && myHand.mDummyLaidOut && state != stateType.PLAYED){
					fontHeight = fontHeight * 4/5;					
					scaledFontHeight = scaledFontHeight * 3 / 4;		// not a round but an empirical choice ...
				}				
					
				denomPaint.setTextSize(fontHeight);
				suitPaint.setTextSize(scaledFontHeight);

				denomPaint.setTextScaleX(IsTen() ? (float)0.7 : 1);
				// below lies all the problem with not being able to paint a suit character in the same font size and be symmetrically placed (algorithmically = compensating for blank areas in or around the character) the same way across all suits.
				float[] fWidths = {0, 0};    			
				// getTextWidths writes one width per character into fWidths, so StrDenomTrans must
				// return at most two characters. Unused slots stay 0, so a one-character
				// denomination adds nothing extra to denomWidth.
				denomPaint.getTextWidths(C.StrDenomTrans(denom, false), fWidths);
				int denomWidth = (int) (fWidths[0] + fWidths[1]);   // width of up to two characters (e.g. 10)
				denomPaint.setColor(C.suitColour[suit]);
				suitPaint.setColor(C.suitColour[suit]);
				// Every suit is spaced using the width of suit character 2, so the layout is the
				// same whatever the suit. Only fWidths[0] is read.
				suitPaint.getTextWidths(C.suitChar(2), fWidths);
				int suitWidth = (int)fWidths[0];
				EWsuitGap = suitWidth * 2/15;				
				NSsuitAlign = denomWidth/5;
				tenExtraWidth = (IsTen()) ? denomWidth/6 : 0;	
				int denomXadj = NSsuitAlign + NSleftSpace - tenExtraWidth;			//(NS sitting at bottom) so this is shifted right so that suit char can be above and to the left.
				int denomYadj = fontHeight;
				int suitXadj = NSleftSpace;
				int suitYadj = fontHeight * 2 + topSpace;   // add is down, subtract is up
				
				if(myHand.mDummyLaidOut && state == stateType.INHAND){
					switch(getMyDirection()){				// if this is the dummy's hand then it is displayed differently, as otherwise the main display has 4 hands of 13 cards in each.
					case 0:	// NORTH					
					break;
					case 1: // EAST
						denomYadj = fontHeight + topSpace;
						denomXadj = width - denomWidth - EWleftSpace + tenExtraWidth;  //suit should be to the left
						suitYadj = fontHeight/4;		
						suitXadj = width/10;
					break;
					case 2: // SOUTH
						denomYadj = height - bottomSpace;
						suitYadj = fontHeight + NSsuitGap + topSpace; 						
					break;
					case 3: // WEST
						denomYadj = fontHeight + topSpace;
						denomXadj = EWleftSpace - tenExtraWidth;		//suit should be to the right
						suitYadj = fontHeight/4;						
						suitXadj = width - fontHeight*5/6 - width/10;
					break;
					default:
						break;
					}
				}
				else if (state != stateType.WON && state != stateType.LOST){
					switch(getMyDirection()){
					case 0:				// NORTH
						break;				
					case 1:				// EAST
					case 3:				// WEST
						denomYadj = fontHeight + topSpace;
						denomXadj = EWleftSpace - tenExtraWidth;		//suit should be to the right
						suitYadj = fontHeight/4;						
						suitXadj = width - suitWidth*6/5;
					break;
					case 2:				// SOUTH
						suitXadj = fontHeight/9;
						denomXadj = suitXadj + (suitWidth - denomWidth)/2;	// straddle the denomination value above the suit character
						break;
					default:
					break;
					}
				}
				else{     // cards of tricks already won or lost
					switch(getMyDirection()){
					case 0:				// NORTH
						denomXadj = width - denomWidth - EWleftSpace * 2;
						denomYadj = fontHeight;
						suitXadj = denomXadj - NSsuitAlign;
						suitYadj = fontHeight * 2 + NSsuitGap;
					break;
					case 1:				// EAST
						denomXadj = EWleftSpace - tenExtraWidth;
						denomYadj = height - topSpace * 3;
						suitXadj = width - fontHeight;
						suitYadj = height - fontHeight * 5 / 6;
					break;
					case 3:				// WEST
						denomXadj = EWleftSpace;
						denomYadj = fontHeight;
						suitXadj = denomXadj + denomWidth + NSsuitGap;
						suitYadj = denomYadj;
					break;
					default:
					break;
					}
				}
				
				canvas.drawText(C.StrDenomTrans(denom, false), denomXadj, denomYadj, denomPaint);				
				// In a laid-out dummy with hideSuit set, only the denomination is drawn.
				if (state == stateType.INHAND && myHand.mDummyLaidOut && this.hideSuit)
					return;
									
				Bitmap bm = null;
				if (C.Prefs.imagesForSuits) {
					int scaledSizePX = fontHeight * 5 / 6;   // so as not to draw outside the outline of the card
					// Suit bitmaps exist only for suits 0-3. Suit 4 falls through to the character
					// below.
					if (suit >= 0 && suit < 4) {
						bm = C.GetBitmapSuit(suit, scaledSizePX, 0);
					}
					if (bm != null) {
						switch(getMyDirection()){
						case 0:				// NORTH
							float yOffset =  (myHand.mDummyLaidOut && state == stateType.INHAND) ? height - fontHeight * 13/9 : height - fontHeight * 11/9;
							canvas.drawBitmap(bm, suitXadj, yOffset, suitPaint);
						break;
						case 1:				// EAST
						case 3:				// WEST
							canvas.drawBitmap(bm, suitXadj, suitYadj, suitPaint);
						break;
						case 2:				// SOUTH
							yOffset =  (myHand.mDummyLaidOut && state == stateType.INHAND) ? height * 6/30 : height - fontHeight * 11/9;
							canvas.drawBitmap(bm, suitXadj, yOffset, suitPaint);
							
						break;
						default:
						break;
						}
					}
				}
				// For east and west, suitYadj marks the top of the glyph, so the baseline is moved
				// down by 5/6 of the font height.
				if (suit == 4 || bm == null) {// if "NT" or no bitmap was available for this suit then show as a character
					if(C.isNS(getMyDirection()))
						canvas.drawText(C.suitChar(suit), suitXadj, suitYadj, suitPaint);
					else
						canvas.drawText(C.suitChar(suit), suitXadj, fontHeight*5/6 + suitYadj, suitPaint);
				}
			}
		}
	}
	
	/**
	 * The rules are checked in order and the first match decides. Anything not matched stays
	 * hidden.
	 */
	boolean IsCardHidden(){
		// SHOW THE CARDS IF ...                			
		if (C.Prefs.cardsVisible){
			// User has set PREF to reveal  				
			return false;				
		}						
		if((state == stateType.WON || state == stateType.LOST) && !C.Prefs.cardsVisible){
			// current round over, user PREF not to show cards at the end of each trick							
			return true;
		}					
		// A hand with mAutomation 0 always shows its face once the earlier rules pass.
		if(myHand.mAutomation == 0 || state == stateType.READYTOPLAY || state == stateType.PLAYED){
			// hand is not automated or the card is being or has been played
			return false;
		}
		if(myHand.mDummyLaidOut){
			// dummy has been laid out
			if(PlayCtl.mRoundNumber < 2 && PlayCtl.mLeadSuit == -1) {
				// Before the opening lead of the first round, the dummy's cards stay face down.
				return true;
			}
			return false;
		}
		else {
			// Mode = play one at a time, declarer's side is playing and this card belongs to declarer's side.
			if(C.Playing() 
					&& (C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME)
					&& C.SameSide(PlayCtl.mPlayDirection, PlayCtl.mDeclarer)
					&& C.SameSide(getMyDirection(), PlayCtl.mDeclarer)
					){   
				return false;
			}
			// Mode = not one at a time, this card is declarer's and dummy is human.
			if(	(getMyDirection() == PlayCtl.mDeclarer) 
					&& (C.Playing()) 
					&& (C.Prefs.playingOption != C.playOption.PLAY_ONE_AT_A_TIME) 
					&& (C.GetHandAtUpDownOrientation(C.Partner(getMyDirection())).mAutomation == 0)){ // Dummy is human
				return false;
			}
		}		
		// Mode = bid one at a time, my bid
		if(C.Bidding() && (C.Prefs.biddingOption == C.playOption.PLAY_ONE_AT_A_TIME) 
				&& (getMyDirection() == BidCtl.mBidDirection)){
			return false;
		}
		// Mode - play one at a time, this card is the card to play now
		if(C.Playing() && (C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME) 
				&& (getMyDirection() == PlayCtl.mPlayDirection)){
			return false;
		}
		return true;  // catch all - if preferences or circumstances not covered by a rule above then don't display this card's face.					
	}
	
	/**
	 * Only cardNo, the cached suit and denom, and state are reset here.
	 */
	public void Reset(int newCardNo)
	{
		cardNo = newCardNo;
		GetSuit();
		GetDenom();
		state = stateType.INHAND;
		invalidate();
	}
		
	@Override
	public String toString() {
		return C.StrDenom(denom, false) + C.suitChar(suit);
	}	

	public String toStringTrans() {
		return C.StrDenomTrans(denom, false) + C.suitChar(suit);
	}
	
	public String ToPbnString(){
		return C.suitLetter(suit) + C.StrDenom(denom, true);
	}
	
	/**
	 * A null winCard is always beaten. Within a suit the higher denom wins; otherwise only a trump
	 * wins. The same rank never beats itself. For example, with trumps 3, the trump two (3,0)
	 * beats the ace of suit 0 (0,12).
	 */
	public boolean Beats(CardView winCard, int trumpSuit){
		boolean result;
		if(winCard == null)
			result = true;
		else{
			if(GetSuit() == winCard.GetSuit())
				result = (GetDenom() > winCard.GetDenom());
			else
				result = (GetSuit() == trumpSuit);
		}
		return result;
	}
	
	void CopyInferredToHand(HandView destHand){		
		if(destHand != null){
			// This writes into the hand's existing InferredData field by field instead of
			// replacing it, so anything already holding that object sees the new values. The count
			// arrays must have at least 4 entries.
			InferredData destInferred = destHand.mBidAndCountInfers;
			destInferred.ltc = mBidAndCountInfers.ltc;
			destInferred.hcpMin = mBidAndCountInfers.hcpMin;  
			destInferred.hcpMax = mBidAndCountInfers.hcpMax; 			  										
			destInferred.fitSuit = mBidAndCountInfers.fitSuit;
			for(int k = 0; k < 4; k++){
				destInferred.suitCountsMin[k] = mBidAndCountInfers.suitCountsMin[k]; 
				destInferred.suitCountsMax[k] = mBidAndCountInfers.suitCountsMax[k];
				destInferred.suitsVoid[k] = mBidAndCountInfers.suitsVoid[k];
			}			 							
			destInferred.Status = mBidAndCountInfers.Status; 
		}
		else
			Log.e(TAG, "cannot copy inferred data to hand as parent hand is unknown");
	}

	

	
}
