/*
 * Runs the card play of one bridge deal, from the opening lead through 13 tricks, keeping the
 * whole play state in static fields that every method reads and updates. In interactive play,
 * StartFirstRound and PauseOnTouch choose between auto-play and a hint. Each legal card goes
 * through cardPlayed and ChangePlayDirection. At the end of a trick, the next round is set up at
 * once and the trick is put away after a main-thread delay, before ContinueAfterChangeOfDirection
 * moves play on. Silent play (GetMakeableTricks, PlayToFindClaimTricks) loops Suggest,
 * cardPlayedLite and ChangePlayDirectionLite synchronously to count declarer-side tricks.
 * UndoPlays rebuilds the state by replaying PlayHistory from the first trick.
 */
package com.qualanix.bridge;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Because every field is static, only one deal is in play at a time, and the interactive and
 * silent paths overwrite the same round state.
 */
public class PlayCtl {

	static String TAG = "PlayCtl =========================";
	
	/**
	 * NODIRECTION means no direction. RotateTable skips rotating it, and IsCardLegit reads it as the current
	 * play direction.
	 */
	static int    mPlayDirection = C.NODIRECTION;
	/**
	 * Zero before play starts. Each SetupNextRound or SetupNextRoundLite adds one, so it runs 1 to
	 * 13 during play and becomes 14 once the 13th trick closes; loops and
	 * ContinueAfterChangeOfDirection test for that as "> 13".
	 */
	static int    mRoundNumber = 0;
	/**
	 * Counts the cards played in the current round; both setup methods reset it to 0 and each
	 * accepted card adds one.
	 */
	static int    mPlayerNo = 0;
	/**
	 * Holds the seat currently winning the trick. The lead sets it to the leader, and a later card
	 * replaces it only if that card Beats mWinningCard.
	 */
	static int    mRoundWinnerDirection = C.NODIRECTION;
	static int    mRoundLeadDirection = C.NODIRECTION;
	/**
	 * Tricks won by the declarer side, meaning any round winner for which C.SameSide with
	 * mDeclarer holds; credited once per completed round.
	 */
	static int    mTricksMade = 0;
	static int    mComputerTricksMade = 0; // tricks made in makeables mode
	static int    mContractSuit;
	static int    mDeclarer = C.NODIRECTION; // direction of declarer
	
	/**
	 * IsAuto compares a hand's side against this seat with C.SameSide; declarer-side hands on the
	 * same side as it are played manually.
	 */
	static int    myDirection = 2;
	
	/**
	 * Reinitialised with declarer and trump suit at the start of play, on RotateTable and on undo;
	 * every Suggest call delegates to it.
	 */
	static PlayEngine mPlayEngine = new PlayEngine();

	/**
	 * -1 means nothing has been led in the current round. IsRevoked, DummyExposed and the
	 * MakeAutoPlay pause choice all test for -1.
	 */
	static int mLeadSuit = -1; 
	/**
	 * Last card returned by Suggest, or null when it found none; ConfirmPlay receives it together
	 * with the card actually played.
	 */
	static CardView cardSuggested; 
	/**
	 * Null between rounds, and IsEndOfRound requires it to be non-null. This keeps the fresh-round
	 * state, where the play direction equals the lead direction, from being read as a finished
	 * trick.
	 */
	static CardView mWinningCard = null;
	/**
	 * While true, play updates no display, history or network, ShowPlayHint returns at once, and
	 * IsAuto treats every hand as automatic.
	 */
	public static boolean mMakeableTricksMode = false;
	/**
	 * Milliseconds that MakeAutoPlay sleeps before a lead in round 2 or later. It is set from
	 * C.StartOfRoundPause when a trick ends, then lowered to 400 once the trick has been put away.
	 */
	static int mStartOfRoundPause = 0;
	/**
	 * Handler and callback that show the DelayView after the first trick; TriggerClearPlays
	 * removes the callback.
	 */
	static Handler mDelayHelpHandler;
	static Runnable mDelayHelpCallback;
	/**
	 * Non-null only while a finished trick waits on the table for its delayed put-away.
	 * ShowPlayHint returns early while it is set, and both PutAwayTricks forms clear it.
	 */
	static Handler mPutAwayHandler;
	static Runnable mPutAwayCallBack;
	/**
	 * Winner of the trick awaiting put-away, kept separately because SetupNextRound has already
	 * reset mRoundWinnerDirection to NODIRECTION.
	 */
	static int    mDelayRoundWinnerDirection;
	/**
	 * True during an UndoPlays replay. It makes ChangePlayDirection put tricks away at once, takes
	 * away the auto-button shortcut in IsAuto, and rejects a second undo.
	 */
	static boolean mUndoMode = false;
	static DelayView mDelayView;
	
	/**
	 * Moves every stored seat one step with C.Rotate. The winner and lead directions are rotated
	 * only when set; play direction and declarer are rotated unconditionally.
	 */
	static void RotateTable() {
		mPlayDirection = C.Rotate(mPlayDirection);
		if( mRoundWinnerDirection != C.NODIRECTION )
			mRoundWinnerDirection = C.Rotate(mRoundWinnerDirection);
		if( mRoundLeadDirection != C.NODIRECTION )
			mRoundLeadDirection = C.Rotate(mRoundLeadDirection);
		mDeclarer = C.Rotate(mDeclarer);
		// The engine is reinitialised because its declarer has just changed.
		mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
	}
	
	/** Computes the tricks the declarer side can make by playing the hand out silently
	 *  
	 * @param decl declarer direction
	 * @param trumps contract suit
	 */
	static int GetMakeableTricks(int decl, int trumps) {
		// Prepares the same starting state as StartFirstRound but through SetupNextRoundLite, so
		// nothing on screen changes, then plays the deal out silently. The result is
		// mComputerTricksMade, or -111 or -222 when a card could not be suggested or played.
		Log.i(TAG,"GetMakeableTricks start");
		Log.d(TAG,"QQQ start decl "+C.dirText(decl)+" trumps "+C.suitLetter(trumps));
		mMakeableTricksMode = true;
		mDeclarer = decl;
		mContractSuit = trumps;
		mRoundNumber = 0;
		mTricksMade = 0; 
		// The opening lead comes from C.Rotate of the declarer, and SetupNextRoundLite moves the
		// round number from 0 to 1.
		mRoundLeadDirection = C.Rotate(decl);
		mPlayDirection = SetupNextRoundLite(mRoundLeadDirection);
		mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
		
		// set up computer's state of knowledge for hidden hands
		for (int i=0; i < 4; i++) {
			// Bidding inferences are loaded only when entry 0 of BidCtl.mEndOfBiddingInfo exists.
			// Each hand then gets CopyInferredData results for its own direction and for C.rho,
			// C.Partner and C.lho of it.
			if(BidCtl.mEndOfBiddingInfo[0] != null) {
				C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
				C.GetHandForCompassDir(i).mRhoInferred = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mPartnerInferred = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mLhoInferred = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
			}
			// Passes false where StartFirstRound passes DummyExposed(); at this point both give
			// false, because round 1 has no lead yet.
			C.GetHandAtUpDownOrientation(i).SetCardsSeen(i,false);
		}
		// play out the hand
		Log.i(TAG,"StartFirstRound() triggering DoAutoPlay in PlayCtl");
		return PlaySilentToEnd(mRoundLeadDirection, -1);
	}
	
	/**
	 * Run to the end of play and count tricks made (synchronous)
	 */
	static int PlayToFindClaimTricks() {
		// The round number is saved and restored because PlaySilentToEnd resets it to 0 when it
		// finishes; the other play fields keep their end-of-play values.
		mMakeableTricksMode = true;
		int savedRoundNo = mRoundNumber;
		int tricks = PlaySilentToEnd(mPlayDirection, mLeadSuit);
		mRoundNumber = savedRoundNo;
		return tricks;
	}
	
	/* play to the end of the hand without updating the display */
	
	static int PlaySilentToEnd(int playDirection, int suitLead) {
		// On each pass, Suggest picks a card for playDirection from the current lead direction and
		// winning card, and cardPlayedLite applies it. The next seat and lead suit are then read
		// back from the statics. On either failure the mode flag is cleared before returning, so
		// later interactive play is not treated as silent.
		int rc = 0;
		
		do { // play until the hand is over
			Log.d(TAG,"DoMakeablesLoop direction "+C.dirText(playDirection));
			
			if (mPlayDirection > 3) {
				Log.e(TAG,"RobotPlay failed because playDirection = "+Integer.toString(mPlayDirection));
				playDirection = 0;			
			}
			CardView suggestedCardView = Suggest(playDirection, mRoundLeadDirection, suitLead, mWinningCard);
			
			if ( suggestedCardView == null ) {
				Log.e(TAG,"Suggest failed to find a card");
				Toast.makeText(BriJ.context(), "In DoMakeablesLoop Suggest() failed to find a card", Toast.LENGTH_LONG).show();
				rc = -111;
				mMakeableTricksMode = false;
				return rc; // invalid game state
			} 

			if (!cardPlayedLite(suggestedCardView, playDirection)) {
				Log.e(TAG,"autoPlay failed in 'cardPlayed', explain = "+suggestedCardView.toString()+":"+suggestedCardView.getExplain());
				Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
				rc = -222;
				mMakeableTricksMode = false;
				return rc;
			}
			Log.d(TAG,"QQQ played "+ C.StrDenom(suggestedCardView.GetDenom(),false)+ C.suitLetter(suggestedCardView.GetSuit())+" "+
			C.dirText(playDirection)+" Winning: "+ (mWinningCard==null ? "null" : mWinningCard.toString())+" tricks "+Integer.toString(mTricksMade)+" trumps "+C.suitLetter(mContractSuit));
			Log.d(TAG, "MAKEABLES cardPlayedLite returned for "+suggestedCardView.toString()+" "+C.dirText(playDirection));

			// After the fourth card of a trick, SetupNextRoundLite has already moved
			// mPlayDirection to the trick winner and reset mLeadSuit to -1, so the next pass leads
			// a new trick.
			playDirection = mPlayDirection;
			suitLead = mLeadSuit; 
			Log.d(TAG, "MAKEABLESDEBUG changed after "+suggestedCardView.toString()+" "+C.dirText(playDirection));
		} while (mRoundNumber <= 13);
		mMakeableTricksMode = false;
		Log.i(TAG,"QQQ end tricks made "+Integer.toString(mTricksMade));
		// The count returned is the one cardPlayedLite stored in mComputerTricksMade once the
		// round number passed 13.
		mRoundNumber = 0;
		return mComputerTricksMade;	
	}

	static int SetupNextRoundLite(int direction) {
		
		// Same as SetupNextRound except for the display updates. It returns the lead direction so
		// callers can assign it to mPlayDirection.
		mRoundNumber += 1;
		mPlayerNo = 0;
		mLeadSuit = -1;
		mWinningCard = null;

		mRoundWinnerDirection = C.NODIRECTION;
		mPlayDirection = direction;
		mRoundLeadDirection = direction;
		PlayEngineConfirm.InitialiseNewRound();
	
		return direction;
	}

	/*  
	 * Lighter version of cardPlayed, used when playing silently in 'makeables' mode.
	 */
	
	public static boolean cardPlayedLite(CardView card, int thisDirection) {

        // Follows cardPlayed step for step but leaves out dummy exposure, network messages,
        // PlayHistory and the display-driven continuation.
        boolean rc = true;
        Log.i(TAG, "MAKEABES cardPlayedLite entry for " + card.toString() + " " + C.dirText(thisDirection));

        // An illegal card returns false and leaves every play field unchanged.
        if (!IsCardLegit(card, thisDirection)) // do legality checks
        {
            rc = false;
        } else {
            // The leader's card fixes the lead suit and is the provisional winner until a later
            // card beats it.
            if (thisDirection == mRoundLeadDirection) {
                Log.d(TAG,"card played in roundLeadDirection");
                mLeadSuit = card.GetSuit();
                mRoundWinnerDirection = thisDirection; // default until beaten
                Log.d(TAG,"roundLeadDirection: " + C.dirText(mRoundLeadDirection)
                        + " suit lead = " + C.suitChar(mLeadSuit));
                mWinningCard = card;

                PlayEngineConfirm.InitialiseNewRound();
            } else {
                Log.d(TAG,"card NOT played in roundLeadDirection");
                // Only a card that Beats the current winner, with mContractSuit as trumps, takes
                // over the trick.
                if (card.Beats(mWinningCard, mContractSuit)) {
                    Log.d(TAG,"roundWinnerDirection set to " + C.dirText(thisDirection));
                    mRoundWinnerDirection = thisDirection;
                    mWinningCard = card;
                }
            }

            // Position within the trick, 0 for the leader. For example, with the lead from 3 and
            // the card from 1, (1 - 3 + 4) % 4 = 2, so this is the third card. The +4 keeps the
            // operand non-negative.
            int playerNo = (thisDirection - mRoundLeadDirection + 4) % 4;
            PlayEngineConfirm.ConfirmPlay(cardSuggested, card, playerNo, thisDirection, mLeadSuit);

            mPlayerNo += 1;
            Log.d(TAG,"MAKEABLES cardPlayedLite after ConfirmPlay of "+card.toString()+" "
                    + C.dirText(thisDirection) + " roundWinner =  "
                    + C.dirText(mRoundWinnerDirection));
            // The card is marked PLAYED and appended to its hand's played list before the
            // direction changes, so a trick closed by this card includes it.
            HandView hand = card.myHand;
            card.setState(CardView.stateType.PLAYED);
            hand.cardsPlayedList.add(card);
            mPlayDirection = ChangePlayDirectionLite(thisDirection); // n.b. change playDirection
            Log.d(TAG,"MAKEABLES playDirection changed at end of cardPlayedLite to "
                    + C.dirText(mPlayDirection));
            // After the 13th trick SetupNextRoundLite has advanced the round number to 14, so this
            // records the final declarer count.
            if (mRoundNumber > 13) {
                mComputerTricksMade = mTricksMade;
                Log.i(TAG,"QQQ end tricks made " + Integer.toString(mTricksMade));
             }
        }
		return rc;
	}
	
	/** Start play of the hand
	 * 
	 * @param declarerDirection
	 * @param trumps
	 * 
	 */

	public static void StartFirstRound(int declarerDirection, int trumps) {
		
		// Sets display state before any play, then resets round, trick and declarer state.
		HintView.SetCardVisibility(C.Prefs.cardsVisible);
		BridgeU12Activity.ReSizeMainView();
		Log.i(TAG,"StartFirstRound");
		Log.d(TAG,"QQQ start decl "+C.dirText(declarerDirection)+
				" trumps "+C.suitLetter(trumps));
		mRoundNumber      = 0;
		mTricksMade = 0;
		mDeclarer = declarerDirection;
		mContractSuit = trumps;
		// The opening leader is the seat after the declarer, as given by C.Rotate.
		mRoundLeadDirection = C.Rotate(declarerDirection); 
		C.Prefs.IncrementTimesPlayed();
		ContractLayout.SetAutoState(false);
		HintView.SetAutoState(false);
		// Clears any busy state left from bidding before the first hand is asked to play.
		C.EndBusy();
		// SetupNextRound moves the round number from 0 to 1 and shows the lead direction.
		mPlayDirection = SetupNextRound(mRoundLeadDirection);
		mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
		
		// set up computer's state of knowledge for hidden hands
		for (int i=0; i < 4; i++) {
			if(BidCtl.mEndOfBiddingInfo[0] != null) {
				C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
				C.GetHandForCompassDir(i).mRhoInferred = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mPartnerInferred = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mLhoInferred = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
			}
			// DummyExposed() is false here: mLeadSuit is -1 and the round is 1, which is below 2.
			C.GetHandAtUpDownOrientation(i).SetCardsSeen(i,DummyExposed());
		}
		
		// In makeables mode play goes straight to auto-play or a hint; otherwise PauseOnTouch sets
		// the buttons first and then makes the same choice.
		if (mMakeableTricksMode) {
			if (IsAuto(mPlayDirection, mDeclarer)) {
				Log.i(TAG,"StartFirstRound() triggering DoAutoPlay in PlayCtl");
				DoAutoPlay(mPlayDirection, mLeadSuit);
				} else {
					ShowPlayHint();
				}
		} else { // real game play
			PauseOnTouch();
		}
	}
	
	/** Lighter version of ChangePlayDirection, used in makeables mode
	 * @param thisDirection
	 * @return the new play direction
	 */
	
	private static int ChangePlayDirectionLite (int thisDirection) {
		
		// Advances to the next seat. If that seat is the leader again, the trick is complete: it
		// is credited, the next round starts from the winner, and the cards are put away at once.
		mPlayDirection = C.Rotate( thisDirection);
		if (IsEndOfRound()) {
			Log.d(TAG,"ChangePlayDirectionLite: roundWinnerDirection = "+
					C.dirText(mRoundWinnerDirection)+
					" declarer = "+C.dirText(mDeclarer)+
					" tricks made = "+ Integer.toString(mTricksMade));
			// Any trick won by declarer or partner adds to mTricksMade.
			if (C.SameSide(mRoundWinnerDirection, mDeclarer)) {
				Log.d(TAG,"QQQ roundwinner "+C.dirText(mRoundWinnerDirection)+
						" decl "+C.dirText(mDeclarer)+
						" end round "+Integer.toString(mRoundNumber)+
						" trumps "+C.suitLetter(mContractSuit));
				mTricksMade++;
				Log.i(TAG,"ChangePlayDirectionLite: roundWinnerDirection = "+
						C.dirText(mRoundWinnerDirection)+
						" declarer = "+C.dirText(mDeclarer)+
						" tricks made = "+ Integer.toString(mTricksMade));
			} 
			// The winner is saved first because SetupNextRoundLite resets mRoundWinnerDirection to
			// NODIRECTION.
			int rwd = mRoundWinnerDirection;
			mPlayDirection = SetupNextRoundLite(mRoundWinnerDirection);
			// The two-argument form puts the trick away synchronously, with no handler or delay.
			PutAwayTricks(rwd, mRoundNumber);
			thisDirection = mPlayDirection;
		}
		else  {
			thisDirection = mPlayDirection;
		}
		return thisDirection;
	}
	
	/**
	 *  Continue play: set the button states, then auto-play or show a hint
	 */
	
	static View.OnClickListener PauseOnTouch() {
		// As a client, only the scoresheet, show-all, options and auto buttons stay enabled. A
		// server also keeps load-board, new-game and rebid. Standalone play enables every button.
		if(BridgeU12Activity.mClient) { // client mode pause
			HintView.btnType[] b = { 
				HintView.btnType.BTN_SCORESHEET, 
				HintView.btnType.BTN_SHOWALL, 
				HintView.btnType.BTN_OPTIONS,
				HintView.btnType.BTN_AUTO};
			HintView.DisableButtonsExcept( b);
		} else { // if pause in server mode then enable some buttons and disable others
			if(BridgeU12Activity.mServer) // extra restrictions
			{
				HintView.btnType[] b = { 
					HintView.btnType.BTN_SCORESHEET, 
					HintView.btnType.BTN_SHOWALL, 
					HintView.btnType.BTN_OPTIONS,
					HintView.btnType.BTN_AUTO,
					HintView.btnType.BTN_LOAD_BRD,
					HintView.btnType.BTN_NEW_GAME,
					HintView.btnType.BTN_REBID};
				HintView.DisableButtonsExcept( b);
			} 
			else {
					HintView.EnableAllButtons();			
			}
		}
		
		BridgeU12Activity.FadeScreenUp();
	
		// The seat to play is either auto-played after a pause or given a hint for a manual
		// choice.
		if (IsAuto(mPlayDirection,mDeclarer)) {
			Log.i(TAG,"StartFirstRound() triggering DoAutoPlay in PlayCtl");
			DoAutoPlay(mPlayDirection, mLeadSuit);
			} else {
				ShowPlayHint();
			}

			// The return value is always null.
			return null;
	}
	
	/**
	 *  Get hint on expert play (used by pause on touch and change play direction)
	 */ 
	
	static void ShowPlayHint() {
		// check whether suppressed
		if(  mMakeableTricksMode || !C.Prefs.autoPlayHints) 
			return;
		
		// disable card suggestion hints on last round
		if(mRoundNumber == 13 && IsEndOfRound())
			return;
		
		if(mPutAwayHandler != null) // tricks are still on the screen
			return;
		
		// Computes the hint from the current round state; this also updates cardSuggested.
		CardView suggestion = Suggest(mPlayDirection, mRoundLeadDirection,
				mLeadSuit, mWinningCard);
		
		// The cards-seen record of the hand to play is refreshed, with dummy exposure, before the
		// hint is shown.
		HandView hand = C.GetHandAtUpDownOrientation(mPlayDirection);
		hand.SetCardsSeen(mPlayDirection, DummyExposed());
		 
		if(suggestion != null)
			BridgeU12Activity.ShowPlayHint(suggestion, true, true);	
	}
	
	/**
	 *  Set up for the next round, led from the given direction.
	 */
	
	private static int SetupNextRound(int direction) {
		// The first call moves the round number from 0 to 1; the call made after the 13th trick
		// leaves it at 14.
		mRoundNumber += 1;
		mPlayerNo = 0;
		mLeadSuit = -1;
		mWinningCard = null;
		mRoundWinnerDirection = C.NODIRECTION;
		mPlayDirection = direction;
		mRoundLeadDirection = direction;
		PlayEngineConfirm.InitialiseNewRound();
		// Trick count and direction indicators are updated only in real play.
		if(!mMakeableTricksMode) {
			ContractLayout.SetTricksMade(mTricksMade);
			ShowPlayDirection(direction);
		}
		return direction;
	}

	/**
	 * Test automation requirement
	 */

	public static boolean IsAuto(int direction, int declarer) {
		// Defaults to automatic, so every hand is automatic in makeables mode, and in replay mode
		// every hand is manual.
		boolean automatic = true;
		if (!mMakeableTricksMode ) {
			if(PlayHistory.IsReplayMode()) {
				automatic = false;
			} else {

				// An out-of-range direction only raises a toast; the checks below still run with
				// it.
				if (direction < 0 || direction > 3) {
					Toast.makeText(BriJ.context(), "Invalid direction = "+Integer.toString(direction), Toast.LENGTH_LONG).show();
				}
				HandViewCtl myHand = C.GetHandAtUpDownOrientation(direction);
				// First rule: with auto pressed and no undo in progress, the hand plays itself.
				// The exception is network settings, where hands with automation 1 or 2 fall
				// through to the later rules.
				if ( !mUndoMode &&   // not in undo mode
					 ContractLayout.mAutoPressed &&  // and "auto" pressed
					 !((C.Prefs.playingOption ==  C.playOption.USE_NETWORK_SETTINGS) && 
					  (myHand.mAutomation == 1 || myHand.mAutomation == 2))
					) 
				{ // keep automatic = true 
				} else if (	C.Prefs.autoSingletonPlay && 
					            ((mLeadSuit != -1  &&
					              myHand.SuitCountRemaining(mLeadSuit) == 1) ||
					             myHand.GetNoCardsInHand() == 1)) {
					// keep automatic = true
				} else if (C.SameSide( declarer, direction ) && C.SameSide( direction, myDirection )) {
					automatic = false;		
				} else if ( C.GetHandAtUpDownOrientation(direction).mAutomation != 3) {
					automatic = false;
				}
			}
		}		
		return automatic;
	}
	
	public static void DoRobotPlay( int playDirection, int suitLead) {
		// Plays one card synchronously through Suggest and cardPlayed, which DoAutoPlay uses in
		// makeables mode. Within a trick, cardPlayed's ChangePlayDirection calls
		// ContinueAfterChangeOfDirection, which calls DoAutoPlay again, so plays chain by
		// recursion. Failures only log and show a toast.
		Log.i(TAG,"DoRobotPlay direction "+C.dirText(playDirection));
		
		if (mPlayDirection > 3) {
			Log.e(TAG,"RobotPlay failed because playDirection = "+Integer.toString(mPlayDirection));
			playDirection = 0;			
		}

		CardView suggestedCardView = Suggest(playDirection, mRoundLeadDirection, suitLead, mWinningCard);
		

		if ( suggestedCardView == null ) {
			Log.e(TAG,"DoRobotPlay failed to find a card");
			Toast.makeText(BriJ.context(), "DoRobotPlay failed to find a card", Toast.LENGTH_LONG).show();
		} else if (! cardPlayed(suggestedCardView, playDirection)) {
			Log.e(TAG,"autoPlay failed in 'cardPlayed', explain = "+suggestedCardView.toString()+":"+suggestedCardView.getExplain());
			Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
		} else {
			Log.d(TAG,"QQQ played "+ C.StrDenom(suggestedCardView.GetDenom(),false)+ C.suitLetter(suggestedCardView.GetSuit())+" "+
			C.dirText(playDirection)+" Winning: "+ (mWinningCard==null ? "null" : mWinningCard.toString())+" tricks "+Integer.toString(mTricksMade)+" trumps "+C.suitLetter(mContractSuit));
			Log.d(TAG, "MAKEABLESDEBUG cardPlayed auto "+suggestedCardView.toString()+C.dirText(playDirection));
		}	
	}
	
	/**
	 *  Play the next card for an automated hand: directly in makeables mode, otherwise after a pause
	 */
	public static void DoAutoPlay(int playDirection, int suitLead) {
		// Busy stays set until ContinueAfterChangeOfDirection reaches a manual hand and calls
		// C.EndBusy.
		C.SetBusy();
		Log.i(TAG,"DoAutoPlay "+C.dirText(playDirection));
		Log.i(TAG,"Start Play Busy state");
		// As a client that is not decoupled, an automated seat whose robot play is done by the
		// server is skipped here, so no card is played locally.
		if (!BtMsg.mDecoupled && C.Prefs.automation[playDirection] != 0 && BridgeU12Activity.mClient && C.robotPlayByServer) {
			Log.e(TAG,"BT2 DoAutoPlay bypassed; server will handle");
		} else if (mMakeableTricksMode) {
			DoRobotPlay(playDirection, suitLead);
		} else {
			// Packed as direction, lead suit, then 0 if the current state reads as a finished
			// round and 1 otherwise.
			int[] params = new int[3];
			params[0] = playDirection;
			params[1] = suitLead;
			params[2] = IsEndOfRound() ? 0 : 1;
			Log.d(TAG,"endofround() in DiAutoPlay");
			new MakeAutoPlay().execute(params);
		}
	}

	/**
	 *  Pauses in the background, then plays the suggested card for an automated hand
	 */
	public static class MakeAutoPlay extends AsyncTask<int[],Void,int[]> {
        /**
         * Filled from the params in doInBackground and read again in onPostExecute.
         */
        int bgplayDirection;
		int bgsuitLead;
		int bgendOfRound;
		/**
		 * These initialisers run when DoAutoPlay constructs the task. onPostExecute therefore
		 * suggests from the lead direction and winning card as they were when the play was
		 * scheduled.
		 */
		int bgroundLeadDirection = mRoundLeadDirection; // copies taken when the task is created
		CardView bgWinningCard = mWinningCard;
		
		@Override
		protected int[] doInBackground(int[]... params) { 
			Log.i(TAG,"MakeAutoPlay: doInBackground start");
			
			bgplayDirection = params[0][0];
			bgsuitLead = params[0][1];
			bgendOfRound = params[0][2];
			
			Log.d(TAG,"doInBackground: bgplayDirection / bgsuitLead / bgendOfRound "+Integer.toString(bgplayDirection)+"/"+
					Integer.toString(bgsuitLead)+"/"+Integer.toString(bgendOfRound));

			try {
				// pause longer at the start of a round
				if (bgsuitLead == -1 && mRoundNumber > 1)  // new round
					Thread.sleep(mStartOfRoundPause);
				else {
					Thread.sleep(C.autoPlayPause);     // some brief pause
				}
			} catch (InterruptedException e1) {
				Log.w(TAG,"makeAutoPlay.doInBackground: sleep interrupted "+e1.toString());
				e1.printStackTrace();	
			}
			Log.d(TAG,"MakeAutoPlay: doInBackground wakeup");
			return null;
		}
		
		@Override
		protected void onPostExecute(int[] x) {
			Log.i(TAG,"makeAutoPlay: onPostExecute");
			Log.d(TAG,": bgplayDirection / bgsuitLead / bgendOfRound "+Integer.toString(bgplayDirection)+"/"+
					Integer.toString(bgsuitLead)+"/"+Integer.toString(bgendOfRound));
			
			if (bgplayDirection > 3) {
				Toast.makeText(BriJ.context(), "autoPlay failed because bgplayDirection = "+Integer.toString(bgplayDirection), Toast.LENGTH_LONG).show();
				Log.e(TAG,"autoPlay failed because bgplayDirection = "+Integer.toString(bgplayDirection));
				bgplayDirection = 0;			
			}
	
			CardView suggestedCardView = Suggest(bgplayDirection, bgroundLeadDirection, bgsuitLead, bgWinningCard);
			
			if ( suggestedCardView == null ) {
				Log.e(TAG,"autoPlay failed to find a card");
				Toast.makeText(BriJ.context(), "autoPlay failed to find a card", Toast.LENGTH_LONG).show();
			} else {
				suggestedCardView.setState(CardView.stateType.READYTOPLAY);
				if (! cardPlayed(suggestedCardView, bgplayDirection)) {
					Log.e(TAG,"autoPlay failed in 'cardPlayed', explain = "+suggestedCardView.toString()+":"+suggestedCardView.getExplain());
					Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
				}
			
				Log.d(TAG,"QQQ played "+ C.StrDenom(suggestedCardView.GetDenom(),false)+ C.suitLetter(suggestedCardView.GetSuit())+" "+
				C.dirText(bgplayDirection)+" Winning: "+ (mWinningCard==null ? "null" : mWinningCard.toString())+" tricks "+Integer.toString(mTricksMade)+" trumps "+C.suitLetter(mContractSuit));
				Log.d(TAG, "MAKEABLESDEBUG cardPlayed postExecute "+suggestedCardView.toString()+C.dirText(bgplayDirection));
		
				Log.i(TAG,"End Play Busy state");
			}
		}
	}
	
	static boolean NotReadyForMe() {
		// True when a game is being played under network settings or against the computer and the
		// hand to play has a nonzero mAutomation; UndoPlays refuses to run when it holds.
		Log.d(TAG,"mPlayDirection = "+Integer.toString(mPlayDirection));
		Log.d(TAG,"C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation) = "+Integer.toString(C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation));
		return C.Playing() &&
				(C.Prefs.playingOption == C.playOption.USE_NETWORK_SETTINGS || C.Prefs.playingOption == C.playOption.PLAY_AGAINST_COMPUTER) &&
				C.Prefs.playingOption != C.playOption.PLAY_ALL_HANDS &&
				C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation != 0;
	}
	
	// Play a card: check legality, update the round state and move play on
	public static boolean cardPlayed(CardView card, int thisDirection) {
		
		// Applies the legality checks, updates the lead, winner and play position, and records the
		// card. ChangePlayDirection then moves play on. Returns false, with nothing changed, for
		// an illegal card.
		boolean rc = true;
		Log.i(TAG,"cardPlayed");

		if (!IsCardLegit(card,thisDirection)) // do legality checks
		{
			rc = false;
		}
		else {
			// DummyExposed() is checked before this card sets mLeadSuit. It is therefore false for
			// the opening lead, and that card triggers SetDummy(true).
			if(!mMakeableTricksMode && !DummyExposed())
				BridgeU12Activity.SetDummy(true);
			if (thisDirection == mRoundLeadDirection) {
				Log.d(TAG,"card played in roundLeadDirection");
				mLeadSuit = card.GetSuit();
				mRoundWinnerDirection = thisDirection; // default until beaten
				Log.d(TAG,"roundLeadDirection: "+C.dirText(mRoundLeadDirection)
						+" suit lead = "+C.suitChar(mLeadSuit));
				mWinningCard = card;
				
				PlayEngineConfirm.InitialiseNewRound();	
			} else { 
				Log.d(TAG,"card NOT played in roundLeadDirection");
				if (card.Beats(mWinningCard, mContractSuit)) {
					Log.d(TAG,"roundWinnerDirection set to "+C.dirText(thisDirection));
					mRoundWinnerDirection = thisDirection;
					mWinningCard = card;
				}
			}

			// Same seat-position formula as in cardPlayedLite, 0 for the leader.
			int playerNo = (thisDirection - mRoundLeadDirection+4)%4;
			PlayEngineConfirm.ConfirmPlay(cardSuggested, card, playerNo, thisDirection, mLeadSuit);

			if(!mMakeableTricksMode)
				BtMsg.SendCardViaBluetooth(card);        		

			if(!mMakeableTricksMode) 
			{
				// Recorded against C.OrigPosition of the current play direction, which
				// ChangePlayDirection has not yet advanced.
				PlayHistory.Record(card, C.OrigPosition(mPlayDirection));
				Log.d(TAG,"PlayHistory = "+PlayHistory.ToString());
			}

			
				mPlayerNo += 1;
				Log.d(TAG, "cardPlayed "+C.dirText(thisDirection)
							+" roundWinner =  "+C.dirText(mRoundWinnerDirection));
				
			
			// May also close the trick, schedule its put-away, and start the next automated play.
			mPlayDirection = ChangePlayDirection( thisDirection);  //n.b. updates playDirection
			Log.d(TAG,"playDirection changed to "+C.dirText(mPlayDirection));

		}
		
		return rc; 
	}

	
	/**
	 *  Post processing for card play when needed in main play or makeables
	 */
	static void ContinueAfterChangeOfDirection() {

			// While rounds remain, an automated hand is played through DoAutoPlay; otherwise busy
			// is cleared so the user can pick a card. After the 13th trick, which leaves the round
			// number at 14, play ends: auto is switched off, EndPlay runs in real play, and hints
			// are disabled.
			if (mRoundNumber <= 13  ) // carry on playing
			{
				if (IsAuto(mPlayDirection, mDeclarer)) {

					Log.i(TAG,"cardPlayed() triggering DoAutoPlay in PlayCtl");
					if(ContractLayout.mAutoPressed)
						BridgeU12Activity.hintView.ClearHintInAutoMode();
					DoAutoPlay(mPlayDirection, mLeadSuit);
				} else {
					C.EndBusy();
				}

				ShowPlayHint();
			} else {
				if(mMakeableTricksMode)
					mComputerTricksMade = mTricksMade;
				ContractLayout.SetAutoState(false);
				if(!mMakeableTricksMode)
					ContractLayout.EndPlay();

				BridgeU12Activity.hintView.DisablePlayHint();
				}
	}
	
	
	/**
	 * Returns a card view of the suggested play, with the hand's cards seen and
	 * inferred data copied into it
	 */

	static CardView Suggest(int playDirection,
			int roundLeadPlayDirection, int suitLead,
			CardView winningCardView) {
		
		// The engine's card is kept in cardSuggested. When there is one, its hand's cards-seen
		// record and one inferred record per HandViewCtl.RelDir are attached to the card, so the
		// card carries the knowledge behind the choice.
		cardSuggested = mPlayEngine.Suggest(playDirection, roundLeadPlayDirection, suitLead, winningCardView);

		if (cardSuggested != null) {
			// copy cardsSeen to the cardView
			cardSuggested.CopyCardsSeen(cardSuggested.myHand.GetCardsSeen());
			Log.d(TAG,"debug: Copy InferredData from hand to card");
			for (HandViewCtl.RelDir direction:HandViewCtl.RelDir.values()) {
				cardSuggested.SetInferred(direction, cardSuggested.myHand.GetInferredRecord(direction).CopyInferredData());
			}
			return cardSuggested;
		} else {
			Log.e(TAG,"Suggest returns null");
		}
		return null;
	}
	
	/**
	 * Suggests from the current round state.
	 */
	static CardView Suggest() {
		return Suggest(mPlayDirection, mRoundLeadDirection, mLeadSuit, mWinningCard);
		
	}
	
	// check a card to see whether legal to play; direction NODIRECTION means the current play direction
	
	public static boolean IsCardLegit(CardView card, int thisDirection) {
		// Passing NODIRECTION checks against the seat on turn. A card passes only if its hand is
		// that seat and it is not a revoke; each failure shows its own toast and returns false.
		boolean rc = false;

		Log.i(TAG,"IsCardLegit entry for "+card.toString()+" direction "+C.dirText(thisDirection));
		if (thisDirection == C.NODIRECTION) {
			thisDirection = mPlayDirection;
		}
					
		if (card.getMyDirection() != thisDirection) {
				Toast.makeText(BriJ.context(),BriJ.context().getString(R.string.you_played_out_of_turn_card_is_)+C.dirText(card.getMyDirection())+
							", "+BriJ.context().getString(R.string.reqd_is_)+C.dirText(thisDirection), Toast.LENGTH_LONG,5).show();
				Log.d(TAG,"suitLead = "+C.suitLetter(mLeadSuit)+" cardPlayed "+C.dirText(thisDirection)
						+" roundWinner =  "+C.dirText(mRoundWinnerDirection));
				Log.d(TAG,"myDir = "+ Integer.toString(card.getMyDirection())+" cardplay dir "+C.dirText(thisDirection));
		}
		else if (IsRevoked(card.GetSuit(), card.GetDenom(), thisDirection)) {
			Toast.makeText(BriJ.context(),BriJ.context().getString(R.string.you_revoked_card_played_)+card.toString()+
					", "+BriJ.context().getString(R.string.suit_lead_)+C.suitChar(mLeadSuit), Toast.LENGTH_LONG,6).show();
		} else { 
			rc = true;
		}
		
		return rc;
	}
	
	
	// Is played card a revoke
	private static boolean IsRevoked(int suit, int denom, int cardDirection ) {
	    // check for revoke player must play in suit lead if he has one
		boolean rc = false;
		Log.i(TAG,"Isrevoked entry: check for "+ Integer.toString(denom)+C.suitLetter(suit)+" suitLead = "+C.suitLetter(mLeadSuit)); 
		// A revoke means a suit was led, this card is of another suit, and the hand still holds
		// cards of the led suit. For example, with hearts led, a spade from a hand that still
		// holds one heart is a revoke.
		if ((mLeadSuit != -1) && (suit != mLeadSuit) && ( C.GetHandAtUpDownOrientation(cardDirection).CardsInHandCount(mLeadSuit)) != 0) {
			Log.e(TAG," says: REVOKED");
			rc = true;
		}
		return rc;
	}


/** * is round complete? tested after the play direction has been advanced
*/
	
   static boolean  IsEndOfRound() { 
	   Log.i(TAG,"IsEndOfRound "+ 
			   (mWinningCard == null ? "mWinniongCard null" :"X")+"rnd"+Integer.toString(mRoundNumber)
	    );
	   Log.i(TAG,"IsEndOfRound "+ Boolean.toString(mPlayDirection % 4 == mRoundLeadDirection) +
			   " playDirection = "+C.dirText(mPlayDirection)+
			   " roundLeadDirection "+C.dirText(mRoundLeadDirection) 
	    );
	   // Checked after the direction has advanced, so returning to the leader means four cards are
	   // down. The non-null winning card excludes the state just after SetupNextRound, where
	   // direction equals leader but nothing is played. The round test excludes the state before
	   // play starts.
	   return (   (mPlayDirection % 4 == mRoundLeadDirection) &&
			  ( mWinningCard != null)  &&
        		  (mRoundNumber > 0));
	}

	// change playDirection for the next player; at the end of a round the trick
	// is credited and put away to the round winner

	private static int ChangePlayDirection( int thisDirection ) {
		
		// Advances to the next seat. On a completed trick it credits the declarer side, starts the
		// next round from the winner at once, and puts the cards away either immediately or after
		// a main-thread delay. Mid-trick it continues play directly.
		mPlayDirection = C.Rotate( thisDirection);
		BridgeU12Activity.ReSizeMainView();
		if (IsEndOfRound()) { 
			Log.i(TAG, "ChangePlayDirection: at endofround ; roundWinnerDirection = "+
					C.dirText(mRoundWinnerDirection)+
					" declarer = "+C.dirText(mDeclarer)+
					" tricks made = "+ Integer.toString(mTricksMade));
			if (C.SameSide(mRoundWinnerDirection, mDeclarer)) {
				Log.d(TAG, "QQQ roundwinner "+C.dirText(mRoundWinnerDirection)+
						" decl "+C.dirText(mDeclarer)+
						" end round "+Integer.toString(mRoundNumber)+
						" trumps "+C.suitLetter(mContractSuit));
				mTricksMade++;
				Log.i(TAG, "ChangePlayDirection: roundWinnerDirection = "+
						C.dirText(mRoundWinnerDirection)+
						" declarer = "+C.dirText(mDeclarer)+
						" tricks made = "+ Integer.toString(mTricksMade));
			} 
			
			// Final locals are needed because the Runnable below runs after SetupNextRound has
			// reset the round fields.
			final int roundWinner = mRoundWinnerDirection; // copy local class data for callback
			
			final int pauseTime = C.StartOfRoundPause(); // time to pause for
			mStartOfRoundPause = pauseTime;   // it is also needed in makeAutoPlay


            // change playdirection to winner of trick immediately
			mPlayDirection = SetupNextRound(mRoundWinnerDirection);
			
			// Makeables and undo put the trick away at once and do not call
			// ContinueAfterChangeOfDirection; the caller drives the next play.
			if (mMakeableTricksMode || mUndoMode) {
				PutAwayTricks( roundWinner, mRoundNumber);
			} 
			else { // else wait on the time the round winner can take the trick off the table	
				Log.d(TAG, "endofround normal putawaytricks");

				// Posted to the main looper so the put-away and the next auto-play run on the UI
				// thread.
				mPutAwayHandler = new Handler(Looper.getMainLooper());
				mPutAwayCallBack = new Runnable() 
				{
				     public void run()
				     {
				            // After the delay the trick is cleared and the message sent. Later
				            // auto-play pauses drop to 400 ms, and play then continues through
				            // ContinueAfterChangeOfDirection.
				            PutAwayTricks(roundWinner);
				            BtMsg.SendPutawayTricksMessage();
				            mStartOfRoundPause = 400;
				            if(mRoundNumber < 13)
				            	ShowPlayHint();
				            ContinueAfterChangeOfDirection();
				     }
				};
				
				mPutAwayHandler.postDelayed(mPutAwayCallBack,pauseTime);
				// TriggerClearPlays uses this when it cancels the callback and puts the trick away
				// early.
				mDelayRoundWinnerDirection = roundWinner;
				
				// show the delay help view during the first rounds
				if(mRoundNumber < 3 && C.Prefs.PutAwayDlgReqd() ) {
					mDelayHelpHandler = new Handler(Looper.getMainLooper());
					if(C.Prefs.putAwayDlgReqd) 
					{
						mDelayHelpCallback = new Runnable() {
							public void run() {
								mDelayView = new DelayView(BriJ.context(), BridgeU12Activity.mContractWindow);
								mDelayView.setVisibility(View.VISIBLE);
							}
						};
						final int delay = 800;
						// The help view appears 800 ms after the trick ends, if it has not been
						// cancelled.
						mDelayHelpHandler.postDelayed(mDelayHelpCallback,delay);
					} 
				}

			}
		} else { // round not ended
			// Mid-trick: the new direction is shown and play continues without any delay.
			ShowPlayDirection(mPlayDirection);
			ContinueAfterChangeOfDirection();
		}
		return mPlayDirection;
	}
	
	public static void TriggerClearPlays() {
		// remove delay help view if its is showing
		if (mDelayHelpHandler != null) mDelayHelpHandler.removeCallbacks(mDelayHelpCallback);
		if (mDelayView != null) { mDelayView.Close(); mDelayView = null;}
		
		/* put away tricks without waiting for timeout */
		mStartOfRoundPause = 400;
		// Only acts while a trick is waiting. It cancels the delayed callback and does its work
		// now: put away, send the message and continue play. The saved winner is needed because
		// mRoundWinnerDirection was reset when the next round started.
		if(mPutAwayHandler != null) {
			mPutAwayHandler.removeCallbacks(mPutAwayCallBack);
			mPutAwayHandler = null;
			PutAwayTricks(mDelayRoundWinnerDirection); // note that we must use the delayed variable here

			BtMsg.SendPutawayTricksMessage();
			ContinueAfterChangeOfDirection();
		}
	}
	
	public static void TriggerClearPlaysForCardTouched() {
		// Cancels the pending put-away and clears the trick. It sends no message and does not
		// continue play, leaving that to the touched card's own play.
		if(mPutAwayHandler != null)	{
			mPutAwayHandler.removeCallbacks(mPutAwayCallBack);
			mPutAwayHandler = null;
			PutAwayTricks(mDelayRoundWinnerDirection);
		}
	}
	


	/**
	 *  Put away tricks after pause
	 * 
	 * @param trickTakerDirection
	 */
	static void PutAwayTricks(int trickTakerDirection) {
		Log.i(TAG,"PutAwayTricks, dir =  "+Integer.toString(trickTakerDirection));
		// Every seat moves its played card to the trick taker's pile. Clearing the handler marks
		// the table empty, so ShowPlayHint no longer returns early.
		for(int i = 0; i < 4; i++)
		{
			  C.GetHandAtUpDownOrientation(i).PlayedCardtoTrick(trickTakerDirection, mRoundNumber);
		}
		mPutAwayHandler = null;
		if(mRoundNumber < 13) 
			ShowPlayHint();
	}
	
	/**
	 *  Take tricks off the table ready for next round. Used for synchronous operation.
	 * 
	 * @param trickTakerDirection
	 */

	private static void PutAwayTricks(int trickTakerDirection, int roundNo) {
		// Same as the one-argument form but takes the round number from the caller; used by the
		// synchronous silent and undo paths.
		Log.i(TAG,"PutAwayTricks (sync), dir =  "+Integer.toString(trickTakerDirection));
		for (int i = 0; i < 4; i++)
		{
			HandView hand = C.GetHandAtUpDownOrientation(i);
			hand.PlayedCardtoTrick( trickTakerDirection, roundNo);
		}
		mPutAwayHandler = null;
		if(mRoundNumber < 13) 
			ShowPlayHint();
	}
	
	/**
	 *  Show which way the next card will be played from
	 */
	static void ShowPlayDirection(int direction) {
		
			// Visits all four seats, starting after mPlayDirection. For example, with
			// mPlayDirection 2, i runs 3 to 6 and the hands are 3, 0, 1, 2; each is given the same
			// direction to show.
			for (int i = mPlayDirection +1; i < mPlayDirection +5; i++)
			{
				int hand = i % 4;
			  C.GetHandAtUpDownOrientation(hand).ShowPlayDirection(direction);
			}
	}	


	
	/**
	 * @return true means dummy is exposed
	 */
	static boolean DummyExposed() {
		// False only before the opening lead: round 0, or round 1 while nothing has been led.
		return (mLeadSuit != -1 || mRoundNumber >= 2);
	}
	

	public static void UndoPlays()
		// undo previous play
	{
		// Undoes back to the most recent manual play.
		UndoPlays(true);
	}
	
	public static void ResetPlays()
	// just undo all plays 
	{
	// Rebuilds the state by replaying every recorded play.
	UndoPlays(false);
	}


	public static void UndoPlays(boolean toPreviousPlay) 
    // toPreviousPlay = true when undoing to the previous manual play; false replays all plays
		{
			// Before the last round, undo is refused while an automated seat is to play or auto is
			// pressed.
			if(mRoundNumber < 13 && (NotReadyForMe() || ContractLayout.mAutoPressed )) {
				Log.d(TAG, "UndoPlays: NotReadyForMe="+Boolean.toString(NotReadyForMe())+" autoPressed="+Boolean.toString(ContractLayout.mAutoPressed)+" mRoundNumber="+Integer.toString(mRoundNumber));
				Toast.makeText(BriJ.context(), "undo is not available at this time", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Log.i(TAG,"Playcount = "+Integer.toString(PlayHistory.GetPlayCount()));
			
			int playCount = PlayHistory.GetPlayCount();
			
			
			if (playCount == 0) return; // can't undo anything

			// Rejects re-entry while a replay is running; the flag is set before any cards move.
			if (mUndoMode) {
				Toast.makeText(BriJ.context(), "already undoing", Toast.LENGTH_SHORT).show(); // abort on multiple presses of undo
				return;
			}
			mUndoMode = true;

			HintView.SetAutoState(false);

			int playToIndex = -1; // set to -1 in case there is a contingency where this loop isn't entered

			CardView topcard;
			int i;
			// Works backwards through the history, returning each card to its hand, until it
			// reaches a card from a hand that is not automatic (or any card under PLAY_ALL_HANDS).
			// That card is also returned, and its index becomes playToIndex.
			for (i = (playCount - 1); i >= 0; i--) { // stops at 'latest' card that wasn't auto or when start of play is reached
				topcard = PlayHistory.GetCard(i);
				CardView c = topcard.myHand.FindCardInHand(PlayHistory.GetCard(i));
				{
					Log.d(TAG,"work back i = "+ Integer.toString(i));
					if(c != null)
					c.myHand.ReturnCardToHand(c);
				}
				 
				if (C.Prefs.playingOption == C.playOption.PLAY_ALL_HANDS ||
						!IsAuto(PlayHistory.GetCard(i).getMyDirection(),mDeclarer)) {
					playToIndex = i; // first entry where we decide that another manual pick shall be played
					break;
				}
			}
		    
			Log.d(TAG,"UndoPlays playToIndex="+Integer.toString(playToIndex)+" playCount="+Integer.toString(playCount));
			// If the manual card is the first play, or none was found, the game restarts from the
			// beginning instead.
			if (playToIndex < 1 ) {
				Toast.makeText(BriJ.context(), "already at the start of play", Toast.LENGTH_LONG).show();
				BridgeU12Activity.RestartGamePlay();
				mUndoMode = false;
				return;
			}
			
			// Everything is rebuilt from the start, as in StartFirstRound, and then the history is
			// replayed.
			BridgeU12Activity.ReturnCardsToHand();
			
			// set up the initial state


			mRoundNumber      = 0;
			mTricksMade = 0;
			mRoundLeadDirection = C.Rotate(mDeclarer);
			C.EndBusy();
			mPlayDirection = SetupNextRound(mRoundLeadDirection);
			mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
			// In replay mode IsAuto returns false, so ContinueAfterChangeOfDirection auto-plays
			// nothing during the replay.
			PlayHistory.SetReplayMode(true);

			// set up computer's state of knowledge for hidden hands
			for (i=0; i < 4; i++) {
				if(BidCtl.mEndOfBiddingInfo[0] != null) {
					C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
					C.GetHandForCompassDir(i).mRhoInferred = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
					C.GetHandForCompassDir(i).mPartnerInferred = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
					C.GetHandForCompassDir(i).mLhoInferred = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
				}
				C.GetHandAtUpDownOrientation(i).SetCardsSeen(i,DummyExposed());
			}

			// replay with all hands played manually
			C.playOption playWhichHands = C.Prefs.playingOption;
			// Hand selection and animation are overridden for the replay and restored after the
			// loop.
			C.Prefs.playingOption = C.playOption.PLAY_ALL_HANDS;
			boolean doAnimation = C.Prefs.doAnimation;
			C.Prefs.doAnimation = false; // turn off animation for replay
			
			// For an undo, the replay stops just before the manual card so that player chooses
			// again; a reset replays the whole history.
			int limit = 0;
			if(toPreviousPlay) limit = playToIndex;
			else limit = PlayHistory.GetPlayCount(); // replay all plays
			for (i = 0; i < limit; i++) {
				
				topcard = PlayHistory.GetCard(i);
				
				CardView card = topcard.myHand.FindCardInHand(PlayHistory.GetCard(i));
				mPlayDirection = card.getMyDirection();
				Log.d(TAG,	"UndoPlays replaying auto hands i="+Integer.toString(i)+
						" card="+(card==null ? "null" : card.toString()));
				if(card != null) 	
					// approximates but does not exactly track cardPlayed
					{
						if (mPlayDirection== mRoundLeadDirection) {
							Log.d(TAG,"UndoPlays: card played in roundLeadDirection");
							mLeadSuit = card.GetSuit();
							mRoundWinnerDirection = mPlayDirection; // default until beaten
							Log.d(TAG,"UndoPlays: roundLeadDirection: "+C.dirText(mRoundLeadDirection)
									+" suit lead = "+C.suitChar(mLeadSuit));
							mWinningCard = card;


							PlayEngineConfirm.InitialiseNewRound();
						} else { 
							Log.d(TAG,"UndoPlays: card NOT played in roundLeadDirection");
							if (card.Beats(mWinningCard, mContractSuit)) {
								Log.d(TAG,"roundWinnerDirection set to "+C.dirText(mPlayDirection));
								mRoundWinnerDirection = mPlayDirection;
								mWinningCard = card;
							}
						}

						int playCnt = (mPlayDirection-mRoundLeadDirection+4)%4;
						PlayEngineConfirm.ConfirmPlay(cardSuggested, card, playCnt, mPlayDirection, mLeadSuit);

						mPlayerNo += 1;
						Log.d(TAG, "UndoPlays: cardPlayed "+C.dirText(mPlayDirection)
								+" roundWinner =  "+C.dirText(mRoundWinnerDirection));
						
						Log.d(TAG, "UndoPlays, replaying cards: card="+card.toString());
						
						card.setState(CardView.stateType.READYTOPLAY);
						card.myHand.MoveCardToTable(card);
						card.myHand.LayoutPlayedCard(card);
											
						
						// With mUndoMode set, a completed trick is put away at once instead of
						// after a delay.
						mPlayDirection = ChangePlayDirection( mPlayDirection );  //n.b. updates playDirection
					} 
					}
			C.Prefs.doAnimation = doAnimation; // restore animation state
			// The history count is cut back to the plays just replayed, so the undone plays are
			// dropped.
			PlayHistory.SetPlayCount(limit);  // back up playcount to the replayed plays
			PlayHistory.SetReplayMode(false);
			C.Prefs.playingOption = playWhichHands;

			BridgeU12Activity.ReSizeMainView();
			// The undo flag is cleared before the hint, so later plays go back to the normal
			// delayed put-away.
			mUndoMode = false;
			ShowPlayHint();
		}

}
