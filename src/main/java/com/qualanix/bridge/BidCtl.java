/*
 * Runs the auction of a bridge deal, with all of its state kept in static fields. StartNewGame
 * deals the cards, retrying while deal filters are on until one matches, and then calls
 * StartBidding. StartBidding has the bid engine bid all four seats silently in DoSilentBidding to
 * fix a target contract and its makeable tricks, removes those bids and shows a pause screen;
 * touching the pause screen starts the live auction through DoBidding. Each live bid comes from
 * the user through CheckAndRegisterBid or from MakeAutoBid through PlaceBid, and goes through
 * RegisterBid, which validates it, records it with BidMade, confirms it with the bid engine and
 * calls NextBid to move the turn on and start an automatic bid where needed. When three passes
 * follow a bid, or four passes open the auction, BidMade snapshots each seat's inferred data and
 * schedules play. InitialiseBidding must run before the first bid of any auction, since it resets
 * the counters, flags and engine that the other methods share.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class BidCtl {
	
	static String TAG = "BidCtl ================== ";	
	
	// scalars (single values to be shared)
	
			static BidView 	mLatestBidExSpecials = null;
			/**
			 * Level and suit of the latest normal bid; suit -1 means nothing has been bid yet.
			 * After a STOP card, BidMade raises the level by one so the box scrolls ahead.
			 */
			static int 		mCurrentLevel = 1;
			static int 		mCurrentSuit = 0;
			static int 		mBidDirection;
			static int 		mDeclarerFromBidding;
			/**
			 * Counts the bids recorded by BidMade, not including ALERT and STOP cards; the tip
			 * text changes once it passes six.
			 */
			static int 		mBidSeqNo = 0;
			/**
			 * Passes since the latest normal bid. It is -1 before the first call, so an auction
			 * with no bid needs four passes to reach 3, while after any normal bid it is reset to
			 * 0 and three passes end the auction.
			 */
			static int 		mNoOfPasses = -1;
			/**
			 * True only between the ending pass and the delayed start of play.
			 */
			static boolean    endOfBiddingReached = false;
			static int 		mDealer = 0;
			static boolean 	mLatestBidWasDoubled;
			static boolean 	mLatestBidWasRedoubled;
			/**
			 * Set when a STOP or ALERT card is accepted and cleared when the next normal bid is
			 * accepted, so each card can be played once per bid.
			 */
			static boolean 	mStopPlayed = false;
			static boolean 	mAlertPlayed = false;
			static boolean 	mIsAutoBidMode = false;  // if set, auto bid is player for all (and future) bids
			static BiddingBox mBiddingBox = null;
	
			static BidEngineConfirm mBidEngine = new BidEngineConfirm();
	
			/**
			 * Level and suit saved by a STOP card while they are negative; a normal bid resets
			 * them to -1.
			 */
			static int 		 rememberedLevel;
			static int 		 rememberedSuit;
	// boolean list (some booleans)
			static boolean 	 biddingStarted = false;
			
	// lists
	static InferredData[] mEndOfBiddingInfo = new InferredData[4];
	// final contract
	
	public static String mContract = "";
	
	/**
	 * Target contract found by DoSilentBidding; these fields keep it after its bids are removed,
	 * and RecordBrijTarget and the score sheet read them.
	 */
	static int mRoboTargetLevel= 2;
	static int mRoboTargetContractSuit;
	static int mRoboTargetDeclarer;
	static boolean mRoboTargetWasDbld;
	static boolean mRoboTargetWasRedbld;
	static String mRoboTargetContract;
	/**
	 * Tricks computed for the target declarer in the target suit; keeps its previous value if that
	 * calculation throws.
	 */
	static int mMakeableTricks;
	
	/**
	 * True while UndoBids replays history; any further undo is refused until the replay ends.
	 */
	static boolean mUndoMode = false;

	/**
	 * With deal filters on, deals up to 40 times. After each shuffle and redeal, MatchesFilters
	 * names a seat whose hands fit a set filter, and that seat becomes dealer and first bidder;
	 * with filters off the first deal is kept. If no attempt matches, the last deal stands with
	 * the caller's dealer. Returns the dealer actually used, which may differ from the argument.
	 */
	public static int StartNewGame(int dealer) {

		Log.i(TAG, "startNewGame, dealer "+C.dirText(dealer));
		mDealer = dealer;
		int filterDealer = -1;
		mBidDirection = mDealer;
		BtMsg.Initialise();
		BtMsg.ResetBiddingAutomation();
		mRoboTargetContract = null;
		
		for (int attempts=0; attempts<40; attempts++)
			{
			BridgeU12Activity.mCardPack.Shuffle();
			BridgeU12Activity.RedealHands(-1, -1);
			if(!C.IsFilteredDeals()) 
				break;
			filterDealer = MatchesFilters(BridgeU12Activity.hands);
			if(filterDealer<0) 
				continue;
			Toast.makeText(BriJ.context(),
					BriJ.context().getString(R.string.filtered_deal_found_) , Toast.LENGTH_LONG).show();
			BriJ.TrackEvent(BriJ.ProgName(), "Filtered deal found");
			mDealer = filterDealer;
			mBidDirection = filterDealer;
			break;
			}
	
		// filterDealer is still -1 here only when all 40 attempts failed, because a match leaves
		// the loop holding a seat index from 0 to 3.
		if(C.IsFilteredDeals() && filterDealer<0)
			{
			Toast.makeText(BriJ.context(),
					BriJ.context().getString(R.string.filtered_deal_not_found_) , Toast.LENGTH_LONG, 2).show();
			BriJ.TrackEvent(BriJ.ProgName(), "Filtered deal NOT found");
			}
		
		// NewGameString reads mDealer, so it must come after the filter loop, which may change the
		// dealer.
		String ng = NewGameString();				
		if (BridgeU12Activity.mServer)
			BtMsg.SendNewGameMessage(ng);
		
		BridgeU12Activity.ReSizeMainView();

		ShowBiddingBox();
					
		BidHistory.Restart();
		
		BridgeU12Activity.FadeScreenUp();

		Log.i(TAG, "StartBidding in StartNewGame");		
		// StartBidding runs the silent auction and leaves the pause screen up; the live auction
		// begins only when the pause is touched.
		StartBidding(mDealer);
		return mDealer;
	}
	
	static boolean BiddingIsStarted()
		{
		return biddingStarted;
		}
	
	/**
	 * Tries each deal filter in enum order and returns the seat found by the first set filter that
	 * matches, or -1. The Weak 2 filter is skipped with a message when every suit is marked
	 * strong, and the Strong 2 filter when none is, because no hand could then pass those tests.
	 */
	static  int MatchesFilters(HandView[] hands)
		{
		int matchedDealer = -1;
		for (C.Filters.DealFilterType t : C.Filters.DealFilterType.values())
			{
			if (C.Filters.IsSet(t))
				{
				switch (t) {
				case ONE_NT : 		
					matchedDealer = One_NT(hands);
					break;
				case SLAM :
					matchedDealer = Slam(hands);
					break;
				case ELH : 
					matchedDealer =  ELH(hands);
					break;
				case ASPTRO :
					matchedDealer = ASPTRO(hands);
					break;
				case PUPPETSTAYMAN : 
					matchedDealer =  Puppet(hands);
					break;
				case STAYMAN :
					matchedDealer = Stayman(hands);
					break;
				case WEAK2:  		
					if (C.Prefs.spadesStrong && C.Prefs.heartsStrong &&
						C.Prefs.diamondsStrong && C.Prefs.clubsStrong)
						{
						Toast.makeText(BriJ.context(),
							BriJ.context().getString(R.string.no_weak_2s_), Toast.LENGTH_LONG).show();
						break;
						}
					matchedDealer =  Weak2(hands);
					break;
				case STRONG2:  		
					if (!C.Prefs.spadesStrong && !C.Prefs.heartsStrong &&
						!C.Prefs.diamondsStrong && !C.Prefs.clubsStrong)
						{
						Toast.makeText(BriJ.context(),
							BriJ.context().getString(R.string.no_strong_2s_), Toast.LENGTH_LONG).show();
						break;
						}
					matchedDealer = Strong2(hands);
					break;
				default : break;
				}
				// A filter that returns -1 does not end the loop; only a seat index ends the
				// search early.
				if (matchedDealer >= 0)
					return matchedDealer;
				}
			}
		return matchedDealer;
		}
	
	/**
	 * Returns the first seat, checking 0 to 3 in order, whose hand is balanced and whose hcp lies
	 * within the preferred 1NT range inclusive, or -1.
	 */
	static int One_NT (HandView[] hands)
		{
		Log.i(TAG, "Filter: One_NT");
		for (int dealer=0; dealer<4; dealer++)
			{
			if(hands[dealer].hcp() >= C.Prefs.oneNTMin &&
					hands[dealer].hcp() <= C.Prefs.oneNTMax &&
					hands[dealer].IsBalanced())
				{
				Log.i(TAG, "Filter: One_NT returns "+C.dirText(dealer));
				return dealer;
				}
			}
		Log.i(TAG, "Filter: One_NT returns -1");
		return -1;
		}
	
	/**
	 * Returns the first seat whose hand and its C.Partner hand have a combined hcp above 28 or a
	 * combined ltc below 12, or -1. For example, 16 + 13 = 29 hcp passes, and so does ltc 5 + 6 =
	 * 11.
	 */
	static int Slam (HandView[] hands)
		{
		Log.i(TAG, "Filter: One_NT");
		for (int dealer=0; dealer<4; dealer++)
			{
			if(hands[dealer].hcp()+hands[C.Partner(dealer)].hcp() > 28 ||
					hands[dealer].ltc()+hands[C.Partner(dealer)].ltc() < 12)
				{
				Log.i(TAG, "Filter: Slam returns "+C.dirText(dealer));
				return dealer;
				}
			}
		Log.i(TAG, "Filter: Slam returns -1");
		return -1;
		}
	
	/**
	 * Looks for a dealer with 12 to 14 hcp and an unbalanced hand, or 15 to 18 hcp of any shape,
	 * where the hand at C.lho(dealer) has at least 11 hcp, ltc of 7 or less and two suits of five
	 * or more cards. A suit of five or more also raises the four-card counter, so the test needs
	 * two five-card suits: a 5-4 hand gives counters of 2 and 1 and fails.
	 */
	static int ELH (HandView[] hands)
		{
		Log.i(TAG, "Filter: ELH");
		int fiveFourInTwoSuits, fourFourInTwoSuits;
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView dealerHand = hands[dealer];
			int dealerHcp = dealerHand.hcp();
			// && binds tighter than ||, so the unbalanced condition applies only to the 12 to 14
			// range.
			if((dealerHcp > 11) && (dealerHcp < 15) && !dealerHand.IsBalanced() ||
					(dealerHcp > 14) && (dealerHcp < 19))
				{
				HandView lho = hands[C.lho(dealer)];
				if(lho.hcp() >=11 && lho.ltc() <= 7)
					{
					fiveFourInTwoSuits = fourFourInTwoSuits = 0;
					for (int suit=0; suit<4; suit++)
						{
						if(lho.SuitCount(suit) >= 4)
							{
							fourFourInTwoSuits++;
							if(lho.SuitCount(suit) >= 5)
								{
								fiveFourInTwoSuits++;
								}
							}
						// The check sits inside the suit loop, so the seat is returned as soon as
						// the second long suit is counted.
						if(fourFourInTwoSuits >= 2 && fiveFourInTwoSuits >= 2) // ELH
							{
							Log.i(TAG, "Filter: ELH returns "+C.dirText(dealer));
							return dealer;
							}
						}
					}
				}
			}
		Log.i(TAG, "Filter: ELH returns -1");
		return -1;
		}
	
	/**
	 * Looks for a balanced dealer within the preferred 1NT range where the hand at C.lho(dealer)
	 * has at least 10 hcp, ltc of 7 or less, and two suits of four or more cards with at least one
	 * of five or more. A 5-4 pattern gives counters of 2 and 1 and matches; a 4-4 pattern gives 2
	 * and 0 and does not.
	 */
	static int ASPTRO (HandView[] hands)
		{
		Log.i(TAG, "Filter: ASPTRO");
		int fourInTwoSuits, fiveInOneSuit;
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView dealerHand = hands[dealer];
			int dealerHcp = dealerHand.hcp();
			if((dealerHcp >= C.Prefs.oneNTMin) && (dealerHcp <= C.Prefs.oneNTMax) && dealerHand.IsBalanced())
				{
				HandView lho = hands[C.lho(dealer)];
				if(lho.hcp() >=10 && lho.ltc() <= 7)
					{
					fourInTwoSuits = fiveInOneSuit = 0;
					for (int suit=0; suit<4; suit++)
						{
						if(lho.SuitCount(suit) >= 4 ) 
							{
							fourInTwoSuits++;
							if(lho.SuitCount(suit) >= 5)
								{
								fiveInOneSuit++;
								}
							}
						if(fourInTwoSuits >= 2 && fiveInOneSuit >= 1)
							{
							Log.i(TAG, "Filter: ASPTRO returns "+C.dirText(dealer));
							return dealer;
							}
						}
					}
				}
			}
		Log.i(TAG, "Filter: ASPTRO returns -1");
		return -1;
		}
	
	/**
	 * Returns the first dealer whose hand is IsBalancedIsh with hcp in the 2NT range, whose
	 * C.Partner hand holds at least three cards in its LongestMajor, and whose C.Partner hcp plus
	 * the 2NT maximum reaches C.ptsForGame, or -1.
	 */
	static int Puppet (HandView[] hands)
		{
		Log.i(TAG, "Filter: Puppet Stayman");
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView dealerHand = hands[dealer];
			int dealerHcp = dealerHand.hcp();
			HandView partnrHand = hands[C.Partner(dealer)];
			if(dealerHand.IsBalancedIsh() && dealerHcp >= C.Prefs.twoNTMin &&
					dealerHcp <= C.Prefs.twoNTMax &&
					partnrHand.hcp()+C.Prefs.twoNTMax >= C.ptsForGame &&
					partnrHand.SuitCount(partnrHand.LongestMajor()) > 2)
				{
				Log.i(TAG, "Filter: Puppet returns "+C.dirText(dealer));
				return dealer;
				}
			}
		Log.i(TAG, "Filter: Puppet returns -1");
		return -1;
		}
	
	/**
	 * Returns the first balanced dealer in the 1NT range whose C.Partner hand meets one of two
	 * tests, or -1. The first test is exactly four cards in LongestMajor with hcp that reach
	 * C.ptsForGame when added to the 1NT maximum. The second is a count test: more than two cards
	 * in suit 2, more than six across suits 2 and 3, and more than three in suit 1.
	 */
	static int Stayman (HandView[] hands)
		{
		Log.i(TAG, "Filter: Stayman");
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView dealerHand = hands[dealer];
			int dealerHcp = dealerHand.hcp();
			HandView partnrHand = hands[C.Partner(dealer)];
			int partnrHcp = partnrHand.hcp();
			if( dealerHand.IsBalanced() &&
					dealerHcp >= C.Prefs.oneNTMin && dealerHcp <= C.Prefs.oneNTMax &&
					((partnrHand.SuitCount(partnrHand.LongestMajor()) == 4 &&
							C.Prefs.oneNTMax + partnrHcp >= C.ptsForGame)
								||(partnrHand.SuitCount(2) > 2 && 
									partnrHand.SuitCount(3)+partnrHand.SuitCount(2) > 6 && 
									partnrHand.SuitCount(1) > 3)))
				{
				Log.i(TAG, "Filter: Stayman returns "+C.dirText(dealer));
				return dealer;
				}
			}
		Log.i(TAG, "Filter: Stayman returns -1");
		return -1;
		}
	
	/**
	 * Returns the first seat with 5 to 10 hcp and exactly six cards in a suit whose strong flag is
	 * off, or -1. Suit index 3 is paired with spadesStrong, and so on down to index 0 with
	 * clubsStrong.
	 */
	static int Weak2 (HandView[] hands)
		{
		Log.i(TAG, "Filter: Weak 2");
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView h = hands[dealer];
			int hcp = h.hcp();
			if(hcp > 4 && hcp < 11)
				{
				if (
						(h.SuitCount(3) == 6 && !C.Prefs.spadesStrong) ||
						(h.SuitCount(2) == 6 && !C.Prefs.heartsStrong) ||
						(h.SuitCount(1) == 6 && !C.Prefs.diamondsStrong) ||
						(h.SuitCount(0) == 6 && !C.Prefs.clubsStrong)  )
					{
					Log.i(TAG, "Filter: Weak2 returns "+C.dirText(dealer));
					return dealer;
					}
				}
			}
		Log.i(TAG, "Filter: Weak 2 returns -1");
		return -1;
		}
	
	/**
	 * Works like Weak2 with the flags reversed: the seat needs at least the preferred strong-two
	 * minimum hcp and exactly six cards in a suit whose strong flag is on.
	 */
	static int Strong2 (HandView[] hands)
		{
		Log.i(TAG, "Filter: Strong 2");
		for (int dealer=0; dealer<4; dealer++)
			{
			HandView h = hands[dealer];
			int hcp = h.hcp();
			if(hcp >= C.Prefs.strong2Min)
				{
				if (
						(h.SuitCount(3) == 6 && C.Prefs.spadesStrong) ||
						(h.SuitCount(2) == 6 && C.Prefs.heartsStrong) ||
						(h.SuitCount(1) == 6 && C.Prefs.diamondsStrong) ||
						(h.SuitCount(0) == 6 && C.Prefs.clubsStrong)  )
					{
					Log.i(TAG, "Filter: String2 returns "+C.dirText(dealer));
					return dealer;
					}
				}
			}
		Log.i(TAG, "Filter: Strong 2 returns -1");
		return -1;
		}
	
	/**
	 * Builds the new-game message: the NG prefix followed by tag lines for file name, board,
	 * rotation count, vulnerability and deal. The deal tag holds the first character of C.dirText
	 * for the dealer, a colon and PbnReader.DealLine for that seat, with the dealer passed through
	 * C.OrigPosition first.
	 */
	static String NewGameString()
		{
		int reportDealer = C.OrigPosition(mDealer);		
		Log.i(TAG, "NewGameString entry");
		String str = "NG[FileName \""+HandViewCtl.GetPbnFileName()+"\"]\n[Board \"" + 
				HandViewCtl.GetPbnBoard() + "\"]\n[Rotation \"" + Integer.toString(C.GetRotationCount())+"\"]\n[Vulnerable \""+
			C.TxtVulnEnglish() + "\"]\n[Deal \"" + C.dirText(reportDealer).charAt(0) + ":";
		str += PbnReader.DealLine(reportDealer);
		Log.d(TAG, "newgamestring: "+str);
		str += "\"]\n";
		Log.d(TAG, "NewGameString exit, str="+str);
		return str;
		}
	
	/**
	 * Bids the current deal again. The table is unrotated and bidding automation reset before
	 * RestartBidding, and a server first sends the deal to its client as a rebid message.
	 */
	static void Rebid()		
		{	
	
		BriJ.TrackEvent(BriJ.ProgName(), "Rebid");
		
		BridgeU12Activity.UnRotateTable();
		
		BtMsg.ResetBiddingAutomation();
		
				
		if (BridgeU12Activity.mServer)
			{
			BtMsg.SendRebidGameMessage(NewGameString());
			}
	
		RestartBidding();
		}
	
	/**
	 * Re-runs the silent auction on the current hands and returns to the pause screen, without
	 * dealing again or changing the dealer. Saved scores are restored from the STATE preferences
	 * before DoSilentBidding, which then sets the target contract's score.
	 */
	@SuppressLint("WorldWriteableFiles")
	static void RestartBidding()
		{	
		BridgeU12Activity.mReviewMode = false;
		
		BtMsg.Initialise();

		BidHistory.Restart();
		
		C.SetBiddingMode();

		C.SetAutoBiddingSpeed();

		BridgeU12Activity.mContractWindow .setVisibility(View.GONE);

		BridgeU12Activity.RedealHands(-1, 4);
				
		ShowBidDirection(mDealer);
		
		SharedPreferences settings =
				BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);

        BridgeU12Activity.mScoreSheet.RestoreScores(null, settings); 
        
        DoSilentBidding();
        mRoboTargetContract = mContract;

        BridgeU12Activity.hintView.invalidate();
        BridgeU12Activity.ReSizeMainView();
		PauseBeforeBidding();

		}
	
	/**
	 * Prepares a deal for bidding: it resets the bidding state, runs the silent auction to get the
	 * target contract shown in the hint view, then waits on the pause screen. A connected client
	 * instead reports its hands and goes through RestartBidding, which also ends on the pause
	 * screen.
	 */
	@SuppressLint("WorldWriteableFiles")
	static void StartBidding(int dealer)
		{	
		
		BridgeU12Activity.mReviewMode = false;
		BtMsg.Initialise();
		InitialiseBidding(dealer);
		C.SetBiddingMode();
		BridgeU12Activity.mContractWindow .setVisibility(View.GONE);
		SharedPreferences settings =
				BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
        BridgeU12Activity.mScoreSheet.RestoreScores(null, settings); 
        DoSilentBidding();
        mRoboTargetContract = mContract;
        
        BridgeU12Activity.hintView.SetTarget(mContract);
        BridgeU12Activity.hintView.invalidate();
		BridgeU12Activity.SetDummy(false);

		if (BridgeU12Activity.mConnected)
			{
			if (BridgeU12Activity.mClient)
				{
				Log.e(TAG, "SendHandsPlayed at StartBidding for Client");
				BtMsg.SendHandsPlayed();
				RestartBidding();
				}
			else
				{
				PauseBeforeBidding();
				}
			}
		else
			{
			Log.i(TAG, "coming in to PauseBeforeBidding()");
			PauseBeforeBidding();
			}
		}

	/**
	 * Shows the pause screen that gates the live auction. A client keeps only the options,
	 * show-all and auto buttons; a server keeps rotate, new game, options, load board and
	 * show-all. biddingStarted stays false until a server touch reaches PauseOnTouch.
	 */
	static void PauseBeforeBidding()
		{
		
		C.SetBiddingMode();
		biddingStarted = false;

		mBiddingBox.ScrollTo(0, -1);

		BridgeU12Activity.ReSizeMainView();
		// disable most buttons
 		
		if (BridgeU12Activity.mClient)
			{
			// client
			HintView.DisableButtonsExcept(new HintView.btnType[] { HintView.btnType.BTN_OPTIONS,
					HintView.btnType.BTN_SHOWALL, HintView.btnType.BTN_AUTO});
			}
		else
			{
			// server
			HintView.DisableButtonsExcept(new HintView.btnType[] { HintView.btnType.BTN_ROTATE,
					HintView.btnType.BTN_NEW_GAME, HintView.btnType.BTN_OPTIONS, HintView.btnType.BTN_LOAD_BRD,
					HintView.btnType.BTN_SHOWALL});
			}
			
		Log.i(TAG, "C.EstablishPauseScreen entered in PauseBeforeBidding()");		
		HintView.BlankHintForNewGame();
		
		ShowBidDirection(mDealer);	
		C.EstablishPauseScreen();
		C.pauseView.SetPauseOnTouch(new View.OnTouchListener()
			{
			@Override
			public boolean onTouch(View view, MotionEvent evt)
				{
				view.performClick();
				// This is tested before the action type, so every touch event is consumed while
				// the makeable-tricks display is busy.
				if (HintView.IsBusyWithMakeables())
				{
					Toast.makeText(BriJ.context(), "please wait for BriJ target display to complete", Toast.LENGTH_LONG).show();
					return true;
				}
				else if (evt.getAction() == MotionEvent.ACTION_DOWN) {
					// On a client the touch only shows a message; only the server branch clears
					// the pause and starts bidding.
					if (BridgeU12Activity.mClient) {
						Toast.makeText(BriJ.context(), "please wait for partner to start", Toast.LENGTH_LONG).show();
					} else {
						C.ClearPause();
						Log.i(TAG, "onTouch in PauseBeforeBidding()");
						PauseOnTouch();
					}
					return true;}
				return false;
				}
			});
		}
	
	/**
	 * Starts the live auction: sends the start-bidding message, re-enables all buttons except on a
	 * client, marks bidding as started and calls DoBidding for the dealer. It always returns null.
	 */
	static View.OnClickListener PauseOnTouch()
		{		
		BriJ.TrackEvent(BriJ.ProgName(), "New game", BridgeU12Activity.mConnected ? "Bt Connected" : "-", C.Prefs.biddingStyle.toString());
		Log.d(TAG, "xxxx OnClickListener called");
		BtMsg.SendStartBiddingMessage();
		if (!BridgeU12Activity.mClient)
			HintView.EnableAllButtons();
		BridgeU12Activity.FadeScreenUp();
		
		biddingStarted = true;
		DoBidding(mDealer);
		return null;
		}
			
	/**
	 * Resets the auction with InitialiseBidding so the live auction starts from the same counters
	 * as the silent one. If the dealer's seat is automatic it starts an automatic bid, then
	 * scrolls the box to level 1 and suit -1, which the reset has just set.
	 */
	static void DoBidding(int dealer)
		{
		Log.i(TAG, "DoBidding: BRIJlevel = "+Integer.toString(mRoboTargetLevel));
		InitialiseBidding(dealer);
		
		if(IsAuto(mBidDirection))
			DoAutoBid(mBidDirection, mCurrentLevel, mCurrentSuit);  // assigned by InitialiseBidding
		
		Log.i(TAG, "Scrollto");
		mBiddingBox.ScrollTo(mCurrentLevel, mCurrentSuit);
		ShowTip(mBidDirection, mBidSeqNo, mCurrentLevel,  mCurrentSuit);
		if (C.Bidding())
			BridgeU12Activity.ShowHint(true, false);				
		Log.i(TAG, "End Busy state");
		}
	
	/**
	 * Builds the beginner tip as styled text: a blue heading with the hand's hcp and seat, then
	 * advice in darker green, then a closing yellow line, all at the tip font size (14 when no
	 * card table exists). The round test reads mBidSeqNo: once more than six bids are recorded,
	 * only the generic later-round text is added.
	 */
	static CharSequence BidTip(int bidDirection, int bidSeq, int currentLevel, int currentSuit)
		{
		int tipFontSize = 14;
		
		if (BridgeU12Activity.mCardTable != null)
			tipFontSize = BridgeU12Activity.mCardTable.getResources().getDimensionPixelSize(R.dimen.tip_text_font_size);

		HandView h = C.GetHandAtUpDownOrientation(bidDirection);
		int hcp = h.hcp();
		int longest = h.LongestSuit();
		StyleableSpannableStringBuilder tip = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder shorttip = new StyleableSpannableStringBuilder();
		
		tip.append(String.format(BriJ.context().getString(R.string.tips_for_beginners_touch_), 
				Integer.valueOf(hcp), C.dirText(C.OrigPosition(bidDirection))));
		
		tip.setSpan(new ForegroundColorSpan(Color.BLUE), 0, tip.length(), 0);
		tip.setSpan(new AbsoluteSizeSpan(tipFontSize, false), 0, tip.length(), 0);	
		if (mBidSeqNo > 6)
			// more generic tip after first round
			tip.append(BriJ.context().getString(R.string.after_the_first_round_)+BriJ.context().getString(R.string.bid_another_suit_));

		else
			{  //#region tip for 1st and second round
			shorttip.clear();
			shorttip.append(BriJ.context().getString(R.string._count_4_for_each_ace_));
			shorttip.setSpan(new AbsoluteSizeSpan(tipFontSize, false), 0, shorttip.length(), 0);
			tip.append(shorttip);
			shorttip.clear();
				
			// Before anyone opens, the advice depends on hcp: under 12 is too few; 12 to 18 should
			// open, with a separate line for a balanced hand of 14 or less and otherwise the
			// longest suit at the one level; 19 or more is treated as very strong.
			if (!BidEngine.biddingOpened)  
				{  /*#region lead-up to opening bid*/
				shorttip.append(BriJ.context().getString(R.string.nobody_has_bid_yet_));
				if(hcp < 12)
					{
					shorttip.append(BriJ.context().getString(R.string._but_you_have_too_few_));
					}
				else if(hcp > 11 && hcp < 19)
					{
					shorttip.append(BriJ.context().getString(R.string._and_with_12_or_more_));
					if (hcp <= 14 && h.IsBalanced())
						{
						shorttip.append(BriJ.context().getString(R.string.with_a_balanced_hands_up_to_));
						}
					else
						{
						shorttip.append(BriJ.context().getString(R.string.usually_bid_your_longest_suit_)+ C.suitChar(longest) + BriJ.context().getString(R.string._at_the_one_level_));
						}

					}
				else
					{
					shorttip.append(BriJ.context().getString(R.string._and_you_have_a_very_strong_));
					shorttip.append(BriJ.context().getString(R.string.there_are_special_conventional_));
					}
				}  //#endregion lead-up to opening bid
			else
				{  // there has been a bid, not necessarily us
				HandView ptr = C.GetHandAtUpDownOrientation(C.Partner(bidDirection));
				BidView partnersLatestBid = ptr == null ? null : ptr.latestBid;
				// A partner's latest bid, pass or not, chooses the partner advice; with none yet,
				// the opposition text is used.
				if (partnersLatestBid != null)
					{
					// our partner has bid -
					if (partnersLatestBid.IsPass())
						{   //#region partner has passed
						shorttip.append(BriJ.context().getString(R.string.partner_has_passed_));
						if (hcp > 11)
							{
							shorttip.append(BriJ.context().getString(R.string.you_may_be_able_to_double_)+C.suitChar(longest));
							if (h.SuitCount(longest) <= 4)
								{
								shorttip.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
								}
							else
								{
								shorttip.append("\n\n");
								}
								}
						else if (hcp > 7)
							{
							shorttip.append(BriJ.context().getString(R.string.with_11_or_fewer_points_)+C.suitChar(longest)+"\n\n");
							}
						else
							{
							shorttip.append(BriJ.context().getString(R.string.with_7_or_fewer_));
							}
						}  //#endregion
					else
						{   //#region partner bids normal
						// The range shown comes from the inferred record that the partner hand
						// holds for RelDir.ME.
						shorttip.append(String.format(BriJ.context().getString(R.string.partner_has_bid_showing_),
								Integer.valueOf(ptr.GetInferredRecord(HandViewCtl.RelDir.ME).hcpMin),
								Integer.valueOf(ptr.GetInferredRecord(HandViewCtl.RelDir.ME).hcpMax)));
						if (hcp > 11)
							{
							shorttip.append(BriJ.context().getString(R.string.with_12_points_));
							}
						else if (hcp > 9)
							{
							shorttip.append(BriJ.context().getString(R.string.with_10_points_));
							}
						else
							{
							shorttip.append(BriJ.context().getString(R.string.you_may_be_able_));
							}//#endregion

						}
					}
				else
					{  //#region oposition has bid
					shorttip.append(BriJ.context().getString(R.string.the_opposition_has_bid_));
					if (hcp < 7)
						{
						shorttip.append(BriJ.context().getString(R.string.you_are_not_strong_));
						}
					else if (hcp < 12)
						{
						shorttip.append(BriJ.context().getString(R.string.you_may_be_able_to_overcall_)+C.suitChar(longest));
						if (h.SuitCount(longest) <= 4)
							{
							shorttip.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
							}
						else
							{
							shorttip.append("\n\n");
							}
						}
					else if (hcp > 11)
						{
						// Reached for 12 or more hcp, the only values left after the two tests
						// above.
						shorttip.append(BriJ.context().getString(R.string.you_may_be_able_to_double_)+C.suitChar(longest));
						if (h.SuitCount(longest) <= 4)
							{
							shorttip.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
							}
						else
							{
							shorttip.append("\n\n");
							}
						}
					} //#endregion

				}
			shorttip.setSpan(new AbsoluteSizeSpan(tipFontSize, false), 0, shorttip.length(), 0);
			shorttip.setSpan(new ForegroundColorSpan(C.DARKERGREEN), 0, shorttip.length(), 0);			
			tip.append(shorttip);
			} // #endregion tip for 1st and second round

		// Runs after either branch, so every tip ends with the touch-the-hint line.
		shorttip.clear();
		shorttip.append(BriJ.context().getString(R.string.touch_the_hint_));
		shorttip.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, shorttip.length(), 0);
		shorttip.setSpan(new AbsoluteSizeSpan(tipFontSize, false), 0, shorttip.length(), 0);			
		tip.append(shorttip);
		return tip;
		}


	/**
	 * Resets every shared auction field to the no-bid state and removes bids from all four hands;
	 * it must run before the first bid of any auction, whether live, silent or replayed. Each call
	 * reinitialises the bid engine, gives it a fresh inference dictionary and the current hands
	 * with this dealer, and turns automatic-bid mode off.
	 */
	static void InitialiseBidding(int dealer)
		{
		Log.i( TAG, "InitialiseBidding, dealer = "+Integer.toString(dealer)); 
		C.SetBiddingMode();
		mBidSeqNo = 0;
		
		RemoveBids();
		
		// No seat until the auction names one.
		BridgeU12Activity.mDummy = C.NODIRECTION;
		PlayCtl.mDeclarer = C.NODIRECTION;  
		mDeclarerFromBidding = C.NODIRECTION;
		
		mCurrentLevel = 1;
		// -1 also lets RegisterBid refuse a double or redouble as the opening call.
		mCurrentSuit = -1; // OK for first auto bid
		mLatestBidExSpecials = null;
		mLatestBidWasDoubled = false;
		mLatestBidWasRedoubled = false;
		
		mStopPlayed = false;
		mAlertPlayed = false;
		
        mBidEngine.Initialise();

        // make a sub-dictionary of possible inferred states
        BidEngineCtl.CreateBidInferDictionary(BriJ.context());					
        
        // supply the hands to the bid engine
        mBidEngine.SetHands(BridgeU12Activity.hands, dealer);
        
        mBidDirection = dealer;
        mNoOfPasses = -1; // not passed yet
        
        ShowBidDirection(dealer);
        ShowBiddingBox();

        BridgeU12Activity.BringTipToFront();

        mIsAutoBidMode = false;
        HintView.SetAutoState(false);
		}
	
	public static void DoSilentBiddingreplace()
		{
		
		}
	
	/**
	 * Lets the bid engine bid all four seats, with no user input, to find the target contract.
	 * Bids are added straight to the hands and bypass BidMade, so none is recorded in BidHistory,
	 * sent over Bluetooth or counted in mBidSeqNo. When the auction ends, its level, suit,
	 * declarer and double state become the target; makeable tricks are computed, the target
	 * contract string and score are stored, and the bids are removed again.
	 */
	public static void DoSilentBidding()
		{
		Log.i( TAG, "DoSilentBidding, dealer "+C.dirText(mDealer));
		
		BridgeU12Activity.RedealHands(-1, -1);
		BridgeU12Activity.ReSizeMainView();
		ShowBiddingBox();
					
		BidHistory.Restart();
		InitialiseBidding(mDealer);
		
		// Ends on the same rule as BidMade: three passes after a bid, or four passes from the -1
		// start.
		while (mNoOfPasses < 3)
			{
			// 1. get bids but no update of hand yet (so my ShowInfo will show the right thing)
    		BidView bid;
    		bid = Suggest(mBidDirection);
    		bid.SetMyOrientation(mBidDirection);
        	Log.i(TAG, "DoSilentBidding: bid = "+bid.ToString()+" "+bid.explain);
        	
        	// 2. Inform BidEngine that we bid
	        mBidEngine.ConfirmBid(bid);

	        int level = bid.mBidLevel;
	        int suit = bid.mBidSuit;
    		BiddingBox.specialType badgeType = bid.mSpecialType;
    		
    		// 3. register the bid and update the hand object
        	
    		C.GetHandAtUpDownOrientation(mBidDirection).AddBid(bid);
           	bid.SetMyOrientation(mBidDirection);
    		
    		Log.i(TAG, "DoSilentBidding, noOfPasses = "+Integer.toString(mNoOfPasses)+
					" bid = "+bid.ToString());
			if (bid.mSpecialType == BiddingBox.specialType.NONE)
				{
				mLatestBidExSpecials = bid;
				mLatestBidWasDoubled = false;
				mLatestBidWasRedoubled = false;
				}
			
			else if (bid.mSpecialType == BiddingBox.specialType.DOUBLE) 
				{
				mLatestBidWasDoubled = true;
				}
			
			else if (bid.mSpecialType == BiddingBox.specialType.REDOUBLE) 
				{
				mLatestBidWasDoubled = false;
				mLatestBidWasRedoubled = true;
				}
			
			if(badgeType == BiddingBox.specialType.NONE)
				{
				Log.d(TAG, "BidMade: normal bid");
				mCurrentLevel = level;
				mCurrentSuit = suit;
				
				// FirstPartnershipBid runs after AddBid, so this seat's own bid in the suit is
				// already counted when choosing the declarer.
				if (FirstPartnershipBid(suit, mBidDirection))
					mDeclarerFromBidding = mBidDirection;
				else
					mDeclarerFromBidding = C.Partner(mBidDirection);
			
				mNoOfPasses = 0;
				}
			else
				{
				Log.i(TAG, "BidMade: special bid: "+badgeType.toString());
				if (badgeType == BiddingBox.specialType.PASS)
					{
					mNoOfPasses++;
					}
				else
					{
					mNoOfPasses = 0;
					}
				}
	
			if(mNoOfPasses >= 3 )
				{
				for (int seat=0; seat<4; seat++)
					{
					mEndOfBiddingInfo[seat] = 
							C.GetHandForCompassDir(seat).mBidAndCountInfers.CopyInferredData();
					}
				break;
				}
			else
	    		{
				mBidDirection = C.Rotate(mBidDirection);
				// Ends the loop once the next seat already holds more than 15 bids, so an auction
				// that never reaches three passes still stops.
				if (C.GetHandAtUpDownOrientation(mBidDirection).bids.size() > 15)
					{
					Toast.makeText(BriJ.context(), "problem hand - bidding ended" , Toast.LENGTH_SHORT).show();
					break;
					}
	    		}
			}
				
			Log.i(TAG, "Contract "+Integer.toString(mCurrentLevel)+C.suitChar(mCurrentSuit));
			mRoboTargetLevel = mCurrentLevel;
			mRoboTargetContractSuit = mCurrentSuit;
			mRoboTargetDeclarer = mDeclarerFromBidding;
			mRoboTargetWasDbld = mLatestBidWasDoubled;
			mRoboTargetWasRedbld = mLatestBidWasRedoubled;
			C.SetPlayingMode();
			// Prepare for makeable tricks calculation
			
			BridgeU12Activity.RedealHands(mCurrentSuit, C.Partner(mDeclarerFromBidding));
			// Now ask BriJ to work out the makeable tricks
			
			Log.i("+++++++","QQQ GetMakeableTricks  at start of BidCtl mCurrentSuit = "+C.suitLetter(mCurrentSuit));			
			// A failure in the trick calculation is only logged, leaving mMakeableTricks at its
			// previous value, and the finally block clears makeable-tricks mode whatever happens.
			// With no declarer the calculation is skipped.
			try
				{
				if (mDeclarerFromBidding != C.NODIRECTION)
					mMakeableTricks = PlayCtl.GetMakeableTricks(mDeclarerFromBidding, mCurrentSuit);
				}
			catch (Exception e)
				{
				Log.e(TAG, "Execption in DoSilentBidding: GetMakeableTricks: "+e.toString());
				}
			finally
				{
				Log.d(TAG, "DoSilentBidding: Continue after GetMakeableTricks");
				PlayCtl.mMakeableTricksMode = false;
				}
			Log.e(TAG, "Continued");
			Log.i(TAG, "yyyy mMakeableTricks worked out to "+Integer.toString(mMakeableTricks));
			// Redeals with the same arguments RestartBidding uses before switching back to bidding
			// mode.
			BridgeU12Activity.RedealHands(-1, 4);
			C.SetBiddingMode();

			mContract = BridgeU12Activity.RecordBrijTarget(mRoboTargetLevel, mRoboTargetContractSuit,
					mRoboTargetDeclarer, mMakeableTricks, mLatestBidWasDoubled, mLatestBidWasRedoubled);	
			
	    	Log.d(TAG, "DoSilentBidding set BRIJ_ score 2");
			BridgeU12Activity.mScoreSheet.SetScores
				(ScoreSheet.scoreTypes.BRIJ_BRIJCONTRACT, "BriJ2",
						mRoboTargetLevel, 
				mRoboTargetContractSuit, 
				mRoboTargetWasDbld, 
				mRoboTargetWasRedbld, 
				mRoboTargetDeclarer, 
				mMakeableTricks,
				C.IsVulnerable(mRoboTargetDeclarer)
				);
			
			
			Log.i(TAG, "DoSilentBidding BRIJlevel = "+Integer.toString(mRoboTargetLevel));

			for (HandView h : BridgeU12Activity.hands)
				h.invalidate();
			
			// Clears the silent bids from the hands so the live auction starts empty; the target
			// fields above keep the result.
			RemoveBids();


	}
	
	/**
	 * Rebuilds mContract from the stored target level, suit, declarer, makeable tricks and double
	 * flags without running the silent auction again.
	 */
	static void RecordBrijTarget()
		{
		Log.i(TAG, "RecordBriJTarger mMakeableTricks = "+Integer.toString(mMakeableTricks));
		
		mContract = BridgeU12Activity.RecordBrijTarget(mRoboTargetLevel, mRoboTargetContractSuit,
				mRoboTargetDeclarer, mMakeableTricks, mRoboTargetWasDbld, mRoboTargetWasRedbld);	

		}
	
	/**
	 * Takes back the most recent bid the user may undo, together with every bid after it, by
	 * clearing the auction and replaying the earlier bids from BidHistory. When the user plays all
	 * hands this is simply the last bid; otherwise it is the last bid by a seat that IsAuto
	 * reports as manual. For example, with history P, 1H, 1S, 2H where only 1S came from a manual
	 * seat, bidToIndex is 2 and only P and 1H are replayed.
	 */
	public static void UndoBids()
		{
		
		if(mUndoMode)
			{
			Toast.makeText(BriJ.context(), "already undoing" , Toast.LENGTH_SHORT).show();
			return;
			}
			
		int bidCount = BidHistory.GetBidCount();
		
		int bidToIndex = -1;
		for (int i=bidCount-1; i>=0; i--)
			{
			if ((C.Prefs.biddingOption == C.playOption.PLAY_ALL_HANDS) || !IsAuto(BidHistory.bids[i].getMyDirection()))
				{
				bidToIndex = i;
				break;
				}
			}
		
		if (bidToIndex < 0)
			{
			Toast.makeText(BriJ.context(), "there are no bids to undo" , Toast.LENGTH_SHORT).show();
			return;
			}
		
		mUndoMode = true;
		RemoveBids();
		// Replay mode makes IsAuto return false, so the NextBid calls made during the replay start
		// no automatic bids, and CheckAndRegisterBid lets bids past the alert check.
		BidHistory.SetReplayMode(true);
		InitialiseBidding(mDealer);

		
		boolean animation = C.Prefs.doAnimation;
		// Animation is turned off for the replay and restored afterwards from the saved value.
		C.Prefs.doAnimation = false;
		for (int j=0; j < bidToIndex; j++)
			{
			BidView b = null;
			b = BidHistory.GetFirstNextBid();
			Log.i(TAG, "GetFirstNextBid : "+b.ToString()+" j="+Integer.toString(j)+
					", bidCount = "+Integer.toString(bidCount)+
					" automation = "+Integer.toString(b==null?-1:BridgeU12Activity.hands[b.getMyDirection()].mAutomation));
				if(b != null)
					RegisterBid(b, b.getMyDirection());
			}
		C.Prefs.doAnimation = animation;
	
		
		Log.i(TAG, "end TestRun2");
		BidHistory.SetReplayMode(false);
		mUndoMode=false;
		}
	
	private static void RemoveBids()
		{
		HandView h;
		for (int i=0; i<4; i++)
			{
			h= C.GetHandAtUpDownOrientation(i);
			h.RemoveBids();
			}
	
		}
	
	/**
	 * Decides whether a seat bids automatically. During a history replay no seat does; a hand with
	 * automation value 3 always does. With auto-bid mode on, every seat is automatic unless the
	 * bidding option is USE_NETWORK_SETTINGS; in that case the seat whose turn it is
	 * (mBidDirection) stays manual when its automation value is 1 or 2.
	 */
	static boolean IsAuto(int direction)
		{
		if(BidHistory.IsReplayMode())
			return false;
		
		if (C.GetHandAtUpDownOrientation(direction).mAutomation == 3)
			return true;
		
		
		if (mIsAutoBidMode)
			{
			if (C.Prefs.biddingOption != C.playOption.USE_NETWORK_SETTINGS)
				return true;
			if (C.GetHandAtUpDownOrientation(mBidDirection).mAutomation !=1 &&
				C.GetHandAtUpDownOrientation(mBidDirection).mAutomation !=2)
				return true;
			}
		return false;
		}
	
	
	/**
	 * Resets the box to no suit bid and top level 1, then rebuilds and re-adds it through
	 * ReShowBiddingBox.
	 */
	static void ShowBiddingBox()
		{
		Log.i(TAG, "ShowBiddingBox (and reset last bid)");
		if (mBiddingBox != null)
			{
			mBiddingBox.currentSuit = -1;  // last bid or none 
			mBiddingBox.mTopLevel = 1;
			}
		ReShowBiddingBox();
		}
	
	static void HideBiddingBox()
		{
		
		if (mBiddingBox != null) mBiddingBox.setVisibility(View.GONE);
		}
	
	
	/**
	 * Sizes the bidding box to the table minus the bid and card borders on each side and twice
	 * mShoutWidth, and places it just inside the top-left borders. For example, a table 800 wide
	 * with east-west borders of 20 and 60 gives a box 800 - 2 × 80 = 640 wide at x = 80. The box
	 * is created once and reused after that.
	 */
	static void ReShowBiddingBox()
		{
		
		Log.i(TAG, "ReShowBiddingBox");
		
		int bWidth = C.mTableWidth - (C.pixEWBidBorder+C.pixEWCardBorder) * 2;
		int bHeight = C.mTableHeight - (C.pixNSBidBorder*2+C.pixNSCardBorder+C.pixNCardBorder) - HandViewCtl.mShoutWidth * 2;
		int bX = C.pixEWBidBorder + C.pixEWCardBorder;
		int bY = C.pixNSBidBorder + C.pixNCardBorder;
			
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(bWidth, bHeight, bX, bY);


		if (mBiddingBox == null)
			{
			mBiddingBox = new BiddingBox(null, BriJ.context(), bWidth, bHeight);
			}
		else
			mBiddingBox.ReUse(bWidth, bHeight);

		mBiddingBox.setLayoutParams(params);
		mBiddingBox.setVisibility(View.VISIBLE);
		if (BridgeU12Activity.mCardTable != null)
			{
			// Removing the box first lets it be added to the same layout again, now after the
			// other children; adding a view that still has a parent throws.
			BridgeU12Activity.mCardTable.removeView(mBiddingBox);
			BridgeU12Activity.mCardTable.addView(mBiddingBox);
			}
		if (BridgeU12Activity.mScoreSheet != null && BridgeU12Activity.mScoreSheet.getVisibility()== View.VISIBLE)
			{
			BridgeU12Activity.mScoreSheet.ReDisplayScores();
			}
		mBiddingBox.ReScroll();
		}
	
	/**
	 * Rebuilds the box for the current table dimensions and then reshapes its sheets;
	 * ReShowBiddingBox makes sure the box exists first.
	 */
	public static void RepositionBiddingBox()
		{
		ReShowBiddingBox();
		mBiddingBox.ReshapeSheets();
		}
	
	
	/**
	 * Each of the four hands is given the seat that is now to act.
	 */
	static void ShowBidDirection(int direction)
		{
		for (int i=0; i<4; i++)
			C.GetHandAtUpDownOrientation(i).ShowPlayDirection(direction);
		}
	
	/**
	 * Records a bid on the table: adds it to the bidder's hand, sends it over Bluetooth and
	 * updates the shared auction counters. ALERT and STOP cards are shown for 4000 ms and then
	 * hidden; they change no level, suit, pass count or sequence number and are not put in
	 * BidHistory. Returns false only when this bid is the pass that ends the auction, with play
	 * starting 1000 ms later; every other case returns true.
	 */
	public static boolean BidMade(BidView bid, int biddingDirection)
		{
		int level = bid.mBidLevel;
		int suit = bid.mBidSuit;
		
		BiddingBox.specialType badgeType = bid.mSpecialType;

		C.GetHandAtUpDownOrientation(biddingDirection).AddBid(bid);
		bid.SetMyOrientation(biddingDirection);
		bid.bringToFront();

		
    	Log.i(TAG, "BidMade entry, noOfPasses = "+Integer.toString(mNoOfPasses)+
				" bid = "+bid.ToString());

    	
    	BtMsg.SendBidViaBluetooth(bid);
		if (badgeType == BiddingBox.specialType.ALERT || badgeType == BiddingBox.specialType.STOP)
			{
			int displayTime = 4000;
			Handler handler = new Handler();
			final HandViewCtl ptr = C.GetHandAtUpDownOrientation(biddingDirection);
			final BidView b = bid;
			Runnable removeBid = new Runnable()
				{
				public void run()
					{
					b.setVisibility(View.GONE);
					ptr.LayoutBids();
					}
				};
			handler.postDelayed(removeBid, displayTime);
			// A STOP saves the current level and suit only while the remembered values are
			// negative, so CheckAndRegisterBid can scroll back to them. It then raises
			// mCurrentLevel by one so that, for a manual bidder, the box shows the next level;
			// levels of 5 and above are not scrolled to.
			if (badgeType == BiddingBox.specialType.STOP)
				{
				if (rememberedLevel < 0)
					rememberedLevel = mCurrentLevel;
				if (rememberedSuit < 0)
					rememberedSuit = mCurrentSuit;
				mCurrentLevel++;
				// scroll to the next level unless the next bidder is automatic
				if ((!IsAuto(mBidDirection))&&(mCurrentLevel < 5))
					mBiddingBox.ScrollTo(mCurrentLevel, 0);
				}
			}
		else
			{
			bid.setVisibility(View.VISIBLE);
			
			if (badgeType == BiddingBox.specialType.NONE)
				{
				Log.d(TAG, "BidMade: normal bid");
				mCurrentLevel = level;
				mCurrentSuit = suit;
				// Setting these negative lets the next STOP save a fresh position.
				rememberedLevel = -1;
				rememberedSuit = -1;
				if (!C.Prefs.fastAutoPlay)
					mBiddingBox.ScrollTo(mCurrentLevel, mCurrentSuit);
				
				// The declarer is whichever member of the partnership first named this suit, as
				// FirstPartnershipBid decides.
				if (FirstPartnershipBid(suit, biddingDirection))
					mDeclarerFromBidding = biddingDirection;
				else
					mDeclarerFromBidding = C.Partner(biddingDirection);
			
				mNoOfPasses = 0;
				}
			else
				{
				Log.i(TAG, "BidMade: special bid: "+badgeType.toString());
				if (badgeType == BiddingBox.specialType.PASS)
					{
					mNoOfPasses++;
					}
				else
					{
					mNoOfPasses = 0;
					}
				}

			// Only bids that reach this point get a sequence number, so ALERT and STOP cards never
			// advance it.
			bid.myBidSeq = ++mBidSeqNo;
			BidHistory.Record(bid, C.OrigPosition(biddingDirection));
			if(mNoOfPasses >= 3 )
				{
				for (int seat=0; seat<4; seat++)
					{
					mEndOfBiddingInfo[seat] = 
							C.GetHandForCompassDir(seat).mBidAndCountInfers.CopyInferredData();
					}
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.end_of_bidding), Toast.LENGTH_SHORT).show();
				
				endOfBiddingReached = true;
				int delay = 1000;
				Handler handler = new Handler(); 
				Runnable StartPlay = new Runnable() 
					  {
					      public void run() 
					      {
							  endOfBiddingReached = false;
							  BridgeU12Activity.StartGamePlayAfterBidding(C.OrigPosition(mDeclarerFromBidding),
									  mCurrentLevel,  mCurrentSuit, mLatestBidWasDoubled, mLatestBidWasRedoubled);
					      } 
					  }; 
					  handler.postDelayed(StartPlay, delay);
	        return false;
	        }

			endOfBiddingReached = false;
			ShowBidDirection(biddingDirection);
			
			}
		return true;
		}
	
	/**
	 * Returns true when this seat, rather than partner, first bid the suit. It finds this seat's
	 * lowest level in the suit (7 when it has none) and returns false if partner bid the suit at
	 * any lower level. For example, partner 1H followed by this seat's 2H gives a lowest level of
	 * 2; partner's 1 is lower, so partner declares. Both callers add the new bid to the hand
	 * before calling.
	 */
	static boolean FirstPartnershipBid(int suit, int bidDirection)
		{
		HandView  myptr = C.GetHandAtUpDownOrientation(bidDirection);
		HandView  partnersptr = C.GetHandAtUpDownOrientation(C.Partner(bidDirection));
		int lowestLevelBidFound =  7;
		  
		  for (BidView b2nd : myptr.bids)
			  {
			  if (b2nd.IsNormalNonPass() && b2nd.mBidSuit == suit && b2nd.mBidLevel < lowestLevelBidFound)
				  {
				  lowestLevelBidFound = b2nd.mBidLevel;
				  }
			  }
		  for (BidView bpart : partnersptr.bids)
			  {
			  if(bpart.IsNormalNonPass() && bpart.mBidSuit == suit && bpart.mBidLevel < lowestLevelBidFound)
				  return false;
			  }
		  
		  Log.d(TAG, "FirstPartnershipBid for "+C.suitChar(suit)+C.dirText(bidDirection));
		  
		  return true;
		}
	
	
	
	/**
	 * Sets mBidDirection to C.Rotate of the seat that just bid. While the auction is open it
	 * starts an automatic bid for an automatic seat, or scrolls the box for a manual one. Once
	 * BidMade has ended the auction, the pass test stops any further bid, but the tip and hint are
	 * still refreshed.
	 */
	static void NextBid(int currentDirection)
	{
		Log.i(TAG, "NextBid, currentDirection = "+C.dirText(currentDirection));
		mBidDirection = C.Rotate(currentDirection);
		
		Log.Fe(TAG, "xxxx NextBid, mBidDirection = "+C.dirText(mBidDirection));
		ShowBidDirection(mBidDirection);
		if (mNoOfPasses < 3 && IsAuto(mBidDirection))
			{
			Log.Fe(TAG, "xxxx NextBid, about to DoAutoBid mBidDirection = "+C.dirText(mBidDirection));
			DoAutoBid(mBidDirection, mCurrentLevel,  mCurrentSuit );
			}
		else
		{
			Log.Fe(TAG, "xxxx NextBid, not auto so NO DoAutoBid mBidDirection = "+C.dirText(mBidDirection));
			if (mNoOfPasses < 3)
				{
				Log.Fe(TAG, "Scrollto");
				mBiddingBox.ScrollTo(mCurrentLevel,  mCurrentSuit);
				}
		}
		Log.Fe(TAG, "xxxx autotips bid currentlevel = "+C.suitChar(mCurrentSuit));
		ShowTip(mBidDirection, mBidSeqNo, mCurrentLevel, mCurrentSuit);
		if (C.Bidding())
			BridgeU12Activity.ShowHint(true, false);
		}
	
	/**
	 * Shows the beginner tip only when tips are on and the seat to bid is manual. The tip text
	 * uses the shared mBidDirection and counters, while the display time uses the bidSeqNo
	 * argument: 20000 for the first four bids and 40000 after that.
	 */
	static void ShowTip(int bidDirection, int bidSeqNo, int currentLevel, int currentSuit)
		{
		Log.Fe(TAG, "autotips bid currentlevel = "+C.suitChar(mCurrentSuit));

		if (C.Prefs.showTipsReqd && !IsAuto(mBidDirection))
			{
			BridgeU12Activity.SetTip(BidTip(mBidDirection, mBidSeqNo, mCurrentLevel,  mCurrentSuit));					
			BridgeU12Activity.ShowTip((bidSeqNo < 4)?20000:40000, true);
			}
		}


	/**
	 * Delays an automatic bid on a background thread and then makes it on the UI thread.
	 * doInBackground stores the direction, level and suit from the single int[] argument and
	 * sleeps, for 400 when no suit has been bid yet and for C.BidPauseDuration otherwise.
	 * onPostExecute, which AsyncTask runs after doInBackground finishes, then chooses and places
	 * the bid.
	 */
	public static class MakeAutoBid extends AsyncTask<int[], Void, int[]> {
		
		int bgbidDirection;
		int bgcurrentLevel;
		int bgcurrentSuit;
		
		@Override
		protected int[] doInBackground(final int[]... params) { 
			bgbidDirection = params[0][0];
			bgcurrentLevel = params[0][1];
			bgcurrentSuit = params[0][2];
			try {
				// pause to show bidding is active
				if(bgcurrentSuit >= 0)
					Thread.sleep(C.BidPauseDuration());
				else
					Thread.sleep(400);
			} catch (InterruptedException e) {
				Log.i(TAG, e.toString());
				e.printStackTrace();
			}
			Log.d(TAG, "MakeAutoBid: doInBackground");
			return null; 
	         }
	
	  @Override        
	  protected void onPostExecute(final int[] x)
	   {
		Log.d(TAG, "makeAutoBid: onPostExecute");
		BidView myAutoBid = ChooseAutoBid(bgcurrentLevel, bgcurrentSuit,  bgbidDirection);
		Log.d(TAG, "xxxx MakeAutoBid: onPostExecute, PlaceBid: bgbidDirection = "+C.dirText(bgbidDirection));
		PlaceBid(myAutoBid, bgcurrentLevel, bgcurrentSuit, bgbidDirection);
		}
	 
	 }
	
	/**
	 * Starts a MakeAutoBid for the seat while the auction is open. On a client, a seat whose
	 * automation preference is 3 is skipped when C.robotPlayByServer is set. C.SetBusy is called
	 * before the task starts.
	 */
	public static void DoAutoBid(int bidDirection, int currentLevel,  int currentSuit)
		{
		Log.i(TAG, "DoAutoBid, direction = "+ C.dirText(bidDirection));
		if(C.Prefs.automation[bidDirection] == 3 &&
				BridgeU12Activity.mClient && C.robotPlayByServer)
			{
			Log.e(TAG, "BT2 DoAutoBid bypassed; server will handle");
			}
		else if(mNoOfPasses<3)
			{
			C.SetBusy();
			Log.i(TAG, "Start Busy state");
			int[] params = new int[] {bidDirection, currentLevel,  currentSuit};
			new MakeAutoBid().execute(params);
			}
		}

	
	/**
	 * Places an automatic bid, first playing the special cards the rules expect. An ALERT goes
	 * first when partner's latest bid is alertable, and a STOP when the bid jumps, meaning it is
	 * over the barrier of the latest normal bid, or above level 1 when no normal bid exists yet.
	 * An insufficient bid is only reported; it still goes to RegisterBid, which checks it against
	 * the engine's current bid.
	 */
	static  void PlaceBid (BidView autoBid, int currBidLevel, int currBidSuit, int currBidDirection)
		{
		if(autoBid.IsNormalNonPass() && !autoBid.HigherThan(currBidLevel, currBidSuit))
			{
			Toast.makeText(BriJ.context(), "insufficent bid" , Toast.LENGTH_LONG).show();
			Log.e(TAG, "insufficient bid: "+autoBid.ToString());

			}
		
		BidView partnersBid = C.GetHandAtUpDownOrientation(
				C.Partner(currBidDirection)).latestBid;
				
		if(partnersBid != null && partnersBid.alertable)
			{
			
			RegisterBid(new BidView(BriJ.context().getString(R.string.partner_bid_is_alertable),
						 		0,0, BiddingBox.specialType.ALERT), 
						 		currBidDirection);
			}
		
		if( mLatestBidExSpecials != null && autoBid.OverTheBarrier(mLatestBidExSpecials) ||
			mLatestBidExSpecials == null && autoBid.mBidLevel > 1)
			{
			RegisterBid(new BidView("bid is a jump",
					 		0,0, BiddingBox.specialType.STOP), 
					 		currBidDirection);
			}
			
		RegisterBid(autoBid, currBidDirection);
		}
	
	/**
	 * Gets the engine's suggestion for the seat, marks which seat made it and shows it as the bid
	 * hint.
	 */
	static BidView ChooseAutoBid(int level, int suit, int direction)
	{
		// get next bid by logic
		BidView autoBid  = Suggest(direction);
		autoBid.SetMyOrientation(direction);

		BridgeU12Activity.ShowBidHint(autoBid, false, false);
	
		Log.i( TAG, "autoBid = "+autoBid.ToString()+" "+autoBid.explain);
		
		return autoBid;		
	}
	
	/**
	 * Sets the game stage to bidding before asking the engine, then copies the engine's inferred
	 * information onto the returned bid.
	 */
	static BidView Suggest(int direction)
		{
		C.SetGameStage(C.stage.BIDDING);
		BidView result = mBidEngine.Suggest(direction);
		result.SetInferredInfoFromBidEngine();	
		return result;
		}
	
	/**
	 * Entry point for bids the user chooses; it applies the STOP and ALERT rules before handing
	 * the bid to RegisterBid. After a STOP, another special card is refused; with the
	 * stops-and-alerts preference on, a jump needs a STOP first and a partner's alertable bid
	 * needs an ALERT. Returns false when a required card is missing, true when the STOP state is
	 * reset, and otherwise RegisterBid's result.
	 */
	static boolean CheckAndRegisterBid(BidView bid, int bidDirection)
		{
		int level = bid.mBidLevel;
		int suit = bid.mBidSuit;
		BiddingBox.specialType badgeType = bid.mSpecialType;
		Log.d(TAG, "CheckAndRegister: "+ Integer.toString(level)+C.suitChar(suit)+" "+badgeType.toString());
		Log.d(TAG, "latestBid: "+(mLatestBidExSpecials==null?"null":mLatestBidExSpecials.ToString()));
		
		if(mStopPlayed && bid.IsSpecial())
			{
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_must_follow_stop_) , Toast.LENGTH_LONG).show();
			// With the box's top level at 4, the box scrolls back to the position the STOP saved
			// and the current level and suit are restored; either way the STOP is forgotten.
			if (mBiddingBox.mTopLevel == 4)
			{
			mBiddingBox.ReScroll(rememberedLevel, rememberedSuit);
			mCurrentLevel = rememberedLevel;
			mCurrentSuit = rememberedSuit;
			mStopPlayed = false;
			Log.e(TAG, "stop must be follwed by 'normal' bid");
			return true;
			}
			else
			{
				mStopPlayed = false;
				return true;
				}
			}
			
		// Bids are ranked as level × 5 + suit, so a difference above 5 counts as a jump. For
		// example, after a latest normal bid at level 1 suit 2 (rank 7), a bid at level 2 suit 3
		// has rank 13, a difference of 6, and needs a STOP; level 2 suit 2 (rank 12) does not. Any
		// first normal bid above level 1 needs one too.
		if(C.Prefs.stopsAlertsReqd && 
				mLatestBidExSpecials == null && level > 1 && !mStopPlayed)
				{
				DisplayNeedStop();
				return false;
				}
		else if(C.Prefs.stopsAlertsReqd && mLatestBidExSpecials != null 
				&& badgeType == BiddingBox.specialType.NONE && !mStopPlayed &&
			level*5+suit - (mLatestBidExSpecials.mBidLevel*5+mLatestBidExSpecials.mBidSuit) > 5)
			{
			DisplayNeedStop();
			return false;
			}
		else
			{
			// get our partners latest
			HandView ptr = C.GetHandAtUpDownOrientation(C.Partner(bidDirection));
			BidView partnersLatestBid = ptr==null?null:ptr.latestBid;
			
			if(C.Prefs.stopsAlertsReqd && !mAlertPlayed &&	partnersLatestBid != null
							&& partnersLatestBid.alertable && bid.mSpecialType != BiddingBox.specialType.ALERT)
				{
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.partner_s_bid_is_alertable) , Toast.LENGTH_LONG, 3).show();
				Log.e(TAG, BriJ.context().getString(R.string.partner_bid_is_alertable));
			
				// During an undo replay the missing ALERT is only reported, and the bid goes
				// through.
				if (!BidHistory.IsReplayMode())
					return false;  
				}
			else
				{
				Log.i(TAG, "partner bid not alertable");
				}
			}
		return RegisterBid(bid, bidDirection);
		}
	
	static void DisplayNeedStop()
	{
	Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_need_a_stop_card) , Toast.LENGTH_LONG, 1).show();
	Log.e(TAG, "CheckAndRegisterBid: STOP bid needed");
	}

	
	
	/**
	 * Validates a bid against the box and the auction rules, records it through BidMade and the
	 * bid engine, and moves on with NextBid. The box must offer a sheet for the bid. Doubles and
	 * redoubles are refused when nothing has been bid, when BidEngineCtl.partnerBid is a real call
	 * and BidEngineCtl.rhoBid a pass, when the bid is already doubled or, for a redouble, when it
	 * is not doubled. Returns true only when a bid is accepted.
	 */
	static boolean RegisterBid(BidView bid, int bidDirection)
		{

		int level = bid.mBidLevel;
		int suit = bid.mBidSuit;
		BiddingBox.specialType badgeType = bid.mSpecialType;
	
		BiddingSheet sheet = mBiddingBox.SelectSheet(suit, level, badgeType, bid.explain);
		if(sheet == null)
			return false;  // to early maybe
		
		
		// these can be disallowed
		if (((bid.mSpecialType == BiddingBox.specialType.DOUBLE) ||
			 (bid.mSpecialType == BiddingBox.specialType.REDOUBLE)) 
			&& (mCurrentSuit == -1))
			{
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_may_not_open_dbl) , Toast.LENGTH_LONG).show();
			}
		
		else if (((bid.mSpecialType == BiddingBox.specialType.DOUBLE) ||
				 (bid.mSpecialType == BiddingBox.specialType.REDOUBLE)) && BidEngineCtl.rhoBid.IsPass() && !BidEngineCtl.partnerBid.IsPass())
				{
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_may_not_double_partner) , 
						Toast.LENGTH_LONG).show();
				}
		

		else if ((bid.mSpecialType == BiddingBox.specialType.DOUBLE) && (mLatestBidWasDoubled || mLatestBidWasRedoubled) )
			{
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.already_doubled) , 
					Toast.LENGTH_LONG).show();
			}
		
		else if ((bid.mSpecialType == BiddingBox.specialType.REDOUBLE) && !mLatestBidWasDoubled)
			{
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.bid_not_yet_doubled) , 
					Toast.LENGTH_LONG).show();
			}
		
		else if (bid.mSpecialType == BiddingBox.specialType.STOP)
			{
				if (mStopPlayed)
					{
					Toast.makeText(BriJ.context(), 
						BriJ.context().getString(R.string.you_have_already_played_the_stop_card) , Toast.LENGTH_SHORT).show();
					}
				else if (!BidMade(bid, bidDirection))
					{
					Log.e(TAG, "RegisterBid: Bidmade failed: "+bid.ToString());
					}
				else
					{
					// Stays set until the next accepted bid clears it, so CheckAndRegisterBid can
					// insist that a normal bid follows.
					mStopPlayed = true; 
					return true;
					}
				}
		else
			{
			// get our partners latest
			HandView ptr = C.GetHandAtUpDownOrientation( C.Partner(mBidDirection));
			// This partner belongs to the seat whose turn it is (mBidDirection).
			BidView partnersLatestBid = ptr == null ? null : ptr.latestBid;
	
			if(bid.mSpecialType == BiddingBox.specialType.ALERT)
				{
				if (partnersLatestBid != null && partnersLatestBid.alertable) 
					{
						if (mAlertPlayed)
							{
							Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_have_already_played_the_alert_card) , Toast.LENGTH_SHORT).show();
							}
						else
							{
							if (!BidMade(bid, bidDirection))
								{
								Log.e(TAG, "RegisterBid: Bidmade failed: "+bid.ToString());
					 
								}
							else
								{
								Log.i(TAG, "alertPlayed set TRUE");
								mAlertPlayed = true;
								return true;
								}
							}
						}
				else
					{
					Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.partner_s_bid_is_not_alertable) , Toast.LENGTH_LONG).show();
					Log.e(TAG, "partner bid is not alertable");
					}
			}
	
			else if (bid.IsValid(BidEngineSuggest.currentBid)) 
				{
				// BidMade returns false when this bid ends the auction; the steps below still run,
				// and NextBid's pass test then asks for no further bid.
				if (!BidMade(bid, bidDirection))
					{
					Log.e(TAG, "RegisterBid: Bidmade failed: "+bid.ToString());
					}
	
				// The bid's sheet is removed from the box once the bid is on the table.
				sheet.RemoveBidSheet();
	
				// inform the bid engine of our latest bid
				if (!mBidEngine.ConfirmBid(bid)) 
					{
					Toast.makeText(BriJ.context(), "Invalid Bid = "+bid.ToString()+" "+bid.explain, Toast.LENGTH_LONG).show();
					Log.e(TAG, "RegisterBid: INVALID bid card detected by ConfirmBid: "+bid.ToString()+" "+bid.explain);
					}
				else
					{
					// These two checks only warn with a message and a sound; the bid is still
					// accepted below.
					if (mStopPlayed && mLatestBidExSpecials == null && bid.mBidLevel <= 1) 
						{
						Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.first_bid_not_a_stop_bid), Toast.LENGTH_LONG).show();
						C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
						Log.e(TAG, "RegisterBid: 1st bid not a STOP bid: "+bid.ToString()+" "+bid.explain);
						C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
						}
					
					else if (mStopPlayed && mLatestBidExSpecials != null 
						&& !bid.OverTheBarrier(mLatestBidExSpecials))
						{
						Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_jump_so_not_a_stop_bid), Toast.LENGTH_LONG).show();
						C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
						Log.e(TAG, "RegisterBid: STOP bid not over the barrier "+bid.ToString()+" "+bid.explain);
						}
	
	
	
					bid.SetInferredInfoFromBidEngine();
					Log.d(TAG, "UUU: bid.Status="+bid.Status.toString()+
							" rhoInf "+bid.rhoInf.ToSummary()+" lhoInf "+bid.lhoInf.ToSummary()+
							" ptnrInf "+bid.partnerInf.ToSummary());  
	
					bid.SetMyInferrableInfo();
				
					Log.i(TAG, "stopPlayed and alertPlayed set FALSE");
					// Clearing both flags allows a new STOP and ALERT before the next bid.
					mStopPlayed = false;
					mAlertPlayed = false;
					
					// Only normal bids become the latest real bid; a double or redouble marks it,
					// and a new normal bid clears both marks.
					if (bid.mSpecialType == BiddingBox.specialType.NONE)
						{
						mLatestBidExSpecials = bid;
						mLatestBidWasDoubled = false;
						mLatestBidWasRedoubled = false;
						}
					else if (bid.mSpecialType == BiddingBox.specialType.DOUBLE) 
						{
						mLatestBidWasDoubled = true;
						}
					else if (bid.mSpecialType == BiddingBox.specialType.REDOUBLE) 
						{
						mLatestBidWasDoubled = false;
						mLatestBidWasRedoubled = true;
						}
					bid.setVisibility(View.VISIBLE);
	
					Log.i(TAG, "RegisterBid: normal bid card: "+bid.ToString()+" "+bid.explain);
					Log.d(TAG, "xxxx RegisterBid calls NextBid, biddingDirection = "+C.dirText(bidDirection));	

					NextBid(bidDirection);
					return true;
					}
				}
			}
			
		return false;
		}
	
	
	
}
