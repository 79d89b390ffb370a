package com.qualanix.bridge;

/**
 * Suggests a bid for the current auction position. Each helper returns a BidView holding
 * explanation text plus a level and suit, or the "pass" form. Suit indices run clubs 0 to spades
 * 3, and 4 is no-trump.
 */
public class BidEngineSuggest extends BidEngine {
	
	static int hcp;
	static int ltc;
	static int minTotHcp;
	static int trueHcp;
	static int trueLtc;
	static boolean mTakeout = false;
	/**
	 * The static fields are shared by every instance. A fitSuit of -1 means no fit has been found
	 * yet, and FitCore and the slam routines read it.
	 */
	static int fitSuit = -1;
	String TAG = "0BidEngine.Suggest:------------------->> ";

	BidView Open1Suit() {
		int longestSuit = hand.LongestSuit();
		int longestMajor = hand.LongestMajor();
		Log.e(TAG,"longest suit "+C.suitChar(longestSuit)+" heart length "+Integer.toString(hand.SuitCount(2))
				+" spade length "+Integer.toString(hand.SuitCount(3)));
		// with four cards in each major, open hearts
		if (longestSuit == 3 && hand.SuitCount(2) == 4 && hand.SuitCount(3) == 4) {
			longestSuit = 2;
			Log.e(TAG,"longest suit "+C.suitChar(longestSuit));
		}
		BidView bid;
		if (C.Prefs.fiveCardMajors) {
			if (longestMajor > 0 && hand.SuitCount(longestMajor) < 5 && hand.SuitCount(1) < 4
					&& trueHcp <= C.Prefs.oneSuitMax) {
				// no five-card major and fewer than four diamonds: open 1C
				bid = new BidView(BriJ.context().getString(R.string.open_with_)+Integer.toString(C.Prefs.oneSuitMin)
						+BriJ.context().getString(R.string._19_points_unbalanced_or_)+Integer.toString(C.Prefs.oneSuitMin-2)
						+BriJ.context().getString(R.string._points_with_shape)
						+BriJ.context().getString(R.string.playing_5_card_majors_)
						+BriJ.context().getString(R.string.the_same_bid_could_)+Integer.toString(C.Prefs.oneNTMin)
						+BriJ.context().getString(R.string._to_)+Integer.toString(C.Prefs.oneNTMax)+".",1,0);
				bid.alertable = C.Prefs.biddingStyle != C.BiddingStyleCodes.SAYC;
			}
			else {
				// This reassigns longestSuit, so the hearts choice for 4-4 majors above only takes
				// effect when not playing five-card majors. The order is a five-card major, then
				// four or more diamonds, then clubs.
				if (longestMajor > 0 && hand.SuitCount(longestMajor) > 4) {
					longestSuit = longestMajor;
				}
				else if (hand.SuitCount(1) >= 4) {
					longestSuit = 1;
				}
				else {
					longestSuit = 0;
				}
				bid = new BidView("Open a suit with "+Integer.toString(C.Prefs.oneSuitMin)
						+BriJ.context().getString(R.string._19_points_unbalanced_or_)+Integer.toString(C.Prefs.oneSuitMin-2)
						+BriJ.context().getString(R.string._points_with_shape)
						+BriJ.context().getString(R.string.playing_5_card_majors_)
						+BriJ.context().getString(R.string.the_same_bid_could_)+Integer.toString(C.Prefs.oneNTMin)
						+BriJ.context().getString(R.string._to_)+Integer.toString(C.Prefs.oneNTMax)+".",1,longestSuit);
			}
		}
		else {
			Log.e(TAG,"longest suit "+C.suitChar(longestSuit));
			bid = new BidView(BriJ.context().getString(R.string.open_longest_suit)+Integer.toString(C.Prefs.oneSuitMin)
					+BriJ.context().getString(R.string._19_points_unbalanced_or_)+Integer.toString(C.Prefs.oneSuitMin-2)
					+BriJ.context().getString(R.string._points_with_shape)
					+BriJ.context().getString(R.string.the_same_bid_could_)+Integer.toString(C.Prefs.oneNTMin)
					+BriJ.context().getString(R.string._to_)+Integer.toString(C.Prefs.oneNTMax)+".",1,longestSuit);
		}
		return bid;
	}
	
	private BidView Transfer1(int majorSuit,boolean oneNTDoubled) {
	    Log.i(TAG,"Suggest.Transfer1 entry");
		BidView bid;
		if (oneNTDoubled) {
			if (majorSuit == 0) {
				bid = new BidView(BriJ.context().getString(R.string.transfer_to_clubs_),2,majorSuit, BiddingBox.specialType.REDOUBLE);
			}
			else {
				bid = new BidView(BriJ.context().getString(R.string.transfer_to_)+C.suitChar(majorSuit)+BriJ.context().getString(R.string._with_5_card_suit),2,majorSuit-1);
			}
			bid.alertable=true;
		}
		else {
		    // Bids the suit below the target. Spades 3 gives (3+3)%4 = 2, hearts. Hearts 2 gives
		    // diamonds 1. Any minor maps to 0 and gives (0+3)%4 = 3, spades.
		    int minSuit = majorSuit > 1 ? majorSuit : 0;
            bid = new BidView(BriJ.context().getString(R.string.transfer_),2,(minSuit+3)%4);
            // If the auction is already at or above the transfer bid, fall back to Stayman1.
            if (!currentBid.LowerThan(bid.mBidLevel, bid.mBidSuit)) { 
                bid = Stayman1();  // the transfer bid is no longer available
            }
		}
			
		return bid;
	}
	
	private BidView ObeyTransfer(int level){
	    Log.i(TAG,"Suggest.ObeyTransfer entry");
		if (rhoBid.IsNormalNonPass() && rhoBid.mBidLevel > level) {
			// RHO's bid is above the transfer level
			return new BidView(BriJ.context().getString(R.string.cannot_obey_transfer),"pass");
		}
		int suit = partnerBid.mBidSuit;
		if (level == 3 && suit == 3) {
			if (hand.SuitCount(2)>=4){
				return new BidView("Partner has 4 hearts so we have a heart fit",4,2,currentBid,4);
			}
			else if (hand.SuitCount(3)>=3) {
				return new BidView("Partner has 5 spades so we have a spade fit",4,3,currentBid,4);
			}
			return new BidView("We have no major fit",3,4,currentBid,3);
		}
		// A redouble as the transfer sets suit to -1, so (-1+1)%4 asks for clubs. Hearts 2 gives
		// spades 3, and spades 3 wraps to clubs 0.
		if (partnerBid.IsReDouble()) {
			suit = -1;
		}
		// suit is partner's suit, we need 'next after that'
		return new BidView(BriJ.context().getString(R.string.obey_),level,(suit+1)%4,currentBid,4);

	}
	
	private BidView InviteNTGame(){
		if (trueHcp < C.Prefs.oneNTMax) {
			return new BidView(BriJ.context().getString(R.string.leave_in_2nt),"pass"); 
		}
		
		return new BidView(BriJ.context().getString(R.string.bid_nt_game),3,4,BiddingBox.specialType.NONE);
	}
	
	private BidView Fit(String text, int suit) {
		// fitSuit is used by Fit(text) and FitCore below
	    Log.i(TAG,"Fit(text, suit): suit = "+C.suitChar(suit)+" - "+text);
		// Must be set before Fit(text), which passes fitSuit on to FitCore.
		fitSuit = suit;
		return Fit(text+(suit > 1 ? " major" : " minor")+BriJ.context().getString(R.string._fit_found_));
	}
	
	private BidView Fit() {
	    Log.i(TAG,"Fit(): unspecified Fit");
		return Fit("");
	}
	
	private BidView FitAfterIntervention(String text) {
	    Log.i(TAG,"Suggest.Fit after intervention: "+text+" entry");
		int maxLtc = MaxLevel(ltc, partnerInf.ltc);
		BidView fitBid = FitCore(text, maxLtc);
		if (fitBid.IsPass()) {
			// Only when FitCore would pass do we try showing a fit in partner's suit instead.
			BidView fs = ShowFitIfPoss(partnerBid.mBidSuit);
			if (!fs.IsPass()) {
				fitBid = fs;
			}
		}
		return fitBid;
	}
	
	private BidView Fit(String text){
	    Log.i(TAG,"Suggest.Fit: "+text+" entry");
		int maxLtc = MaxLevel(ltc, partnerInf.ltc);
        Log.i(TAG,"Suggest.Fit: ltc="+Integer.toString(ltc)+" ptnrltc="+Integer.toString(partnerInf.ltc)+" level="+Integer.toString(maxLtc));
		// drop a level when our combined minimum points are too few for it
		if (((maxLtc>3)&&(minTotHcp <19))
		    ||
		    	((maxLtc>4)&&(minTotHcp <20))
			||
				((maxLtc>5)&&(minTotHcp <25))
		) {
				maxLtc--;
		}
		// Lift to the cheapest legal level in the fit suit. For example, over 3 spades with a
		// heart fit, level 3 becomes 4.
		if (mTakeout && !(currentBid.LowerThan(maxLtc,fitSuit))) {
		    maxLtc = currentBid.mBidLevel;
		    if (currentBid.mBidSuit > fitSuit) {
				maxLtc++;
	    	}
		}
		return FitCore(text, maxLtc);
	}
	
	private BidView Fit2Found() {
    	Log.i(TAG,"Fit2Found:"+C.suitChar(fitSuit));
		// Only majors can pass below game here. Minors always go to CatchAll.
		if (fitSuit>1) {
			int maxLtc = MaxLevel(trueLtc, partnerInf.ltc);
        	Log.d(TAG,"Fit2Found level = "+Integer.toString(maxLtc)); 

			if (maxLtc<4){
				return new BidView(BriJ.context().getString(R.string.fit_found_but_l),"pass");
			}
		}
		return CatchAll();
	}
	
	private BidView FitCore(String text, int maxLtc) {
		// Majors stop at 4 unless the level is 6 or more and we hold 25 or more combined points.
		// Then we bid slam directly, or ask with a convention if one is enabled.
		if (fitSuit > 1) {
			if (maxLtc==5) {
				maxLtc=4;
			}
			else if (maxLtc>=6) {
				if (minTotHcp>=25) {
					if (!C.Prefs.RKCB && !C.Prefs.Blackwood && !C.Prefs.GerberAlways)
						return new BidView(text+BriJ.context().getString(R.string._raise_fit_suit_),fitSuit<2?6:5,fitSuit,currentBid,7);
					else { // slam ask if appropriate
						return TryForSlam();
					}
				}
				maxLtc=4;
			}

			if (minTotHcp>24) {
				maxLtc = 4;
			}
		}
		else {
			// For minors a level of 6 is capped at 5. Above 6, 26 or more points go on toward
			// slam.
			if (maxLtc==6) {
				maxLtc=5;
			}
			else if (maxLtc>=6) {
				if (minTotHcp >25) {
					if (!C.Prefs.RKCB && !C.Prefs.Blackwood)
						return new BidView(text+BriJ.context().getString(R.string._raise_fit_suit_),fitSuit<2?6:5,fitSuit,currentBid,7);
					else { // slam ask if appropriate
						return TryForSlam();
					}
					
				}
				maxLtc = 5;
			}

		}
		// Raise only if the bid is legal. Otherwise pass, and the text records the level we
		// reached.
		if (currentBid.LowerThan(maxLtc, fitSuit)) {
			return new BidView(text+BriJ.context().getString(R.string._raise_fit_suit_),maxLtc, fitSuit);
		}
		return new BidView(text+BriJ.context().getString(R.string._ltc_insufficient)+Integer.toString(maxLtc),"pass");
	}
	
	private BidView TryForSlam() {
	    Log.i(TAG,"Suggest.TryForSlam by bidding (KeyCard) 4NT or GerberAlways 4C: entry");
		// bid KeyCard if possible, otherwise bid slam
		if (C.Prefs.GerberAlways) {
			// Gerber asking
			if  (currentBid.LowerThan(4,0))
				return new BidView("After fit found, try for slam with Gerber",4,0);
			// a case of falling through
		}
		else if (currentBid.LowerThan(4,4)) {  // KeyCard or Blackwood
			if (C.Prefs.RKCB)
				return new BidView(BriJ.context().getString(R.string.after_fit_found_roman_keycard_),4,4);
			else {
				return new BidView(BriJ.context().getString(R.string.after_fit_found_use_blackwood_to_ask_for_aces),4,4);
			}
		}

		// Once partner is above the four level there is no room to ask, so bid six in the fit
		// suit. If our side has already asked, pass.
		if (partnerBid.mBidLevel > 4) {
			if (!KeyCardAskingBidMade())
				return new BidView(" raise if too late to use slam asking bid",6,fitSuit,currentBid,7);
			else
				return new BidView(" We've already made the 'slam ask' bid, so now pass","pass");
		}
		if (!KeyCardAskingBidMade())
			return new BidView(BriJ.context().getString(R.string.after_fit_found_slam_on_),5,fitSuit,currentBid,6);
		else
			return new BidView(" We've already made the 'slam ask' bids, so now pass","pass");
				
	}
	
	boolean KeyCardAskingBidMade(){
        // Scans the whole auction for an asking bid made by our side, skipping empty slots.
        for (BidView bid:bids) {
        	if (bid == null) continue;
        	if (C.SameSide(bid.getMyDirection(),hand.mOrientation)) {
        		Log.e(TAG,"KeyCardAskingBidMade, Status= "+bid.Status.toString());

        		switch (bid.Status) {
        		case fourA :
        		case fourNT :
        		case fourC : return true;
        		default :
        			break;
        		}
        	}
        }
        return false;
	}
	
	private BidView AfterQuant4NT() {
		// Four bids back is our own earlier bid. This needs bidIndex to be at least 4.
		BidView oneNTBid = (bids.get(bidIndex-4));
		if ((oneNTBid.Status == BidEngineCtl.statusType.oneNT && trueHcp >= C.Prefs.oneNTMax)
				||
			(oneNTBid.Status == BidEngineCtl.statusType.twoNT && trueHcp >= C.Prefs.twoNTMax)
				) {
			
			if (C.Prefs.quant4NT) {
				return new BidView(BriJ.context().getString(R.string.after_quantitative_4nt_bid_bid_slam_with_my_maximum_nt_point_count),6,4,currentBid,7);
			}
			else {
				return new BidView(BriJ.context().getString(R.string.after_partner_s_4nt_bid_slam_with_my_maximum_nt_point_count),6,4,currentBid,7);
			}
		}
		else  {
			return new BidView(BriJ.context().getString(R.string.without_maximum_points_for_my_nt_bid_pass_4nt),"pass");		
		}
	}
	private BidView After4NT() {
	    Log.i(TAG,"Suggest.After4NT entry");
		BidView response = null;
		if ((!C.Prefs.RKCB && !C.Prefs.Blackwood)
			|| rhoBid.IsNormalNonPass()) {
			response = CatchAll(4,BriJ.context().getString(R.string.after_4nt_not_playing_rkcb));
		}
		else {

			// 4NT RKCB response
			int lastSuit;
			if (C.isNS(hand.mOrientation)) {
				lastSuit = BidEngineCtl.mNSlastSuit;
			}
			else {
				lastSuit = BidEngineCtl.mEWlastsuit;
			}
			Log.i(TAG,"trumps assumed: "+C.suitChar(lastSuit));
			// No-trump, or no suit bid, treats clubs as trumps for the key-card count.
			if (lastSuit == 4 || lastSuit == -1) {
				lastSuit = 0;
			}
			
			if (C.Prefs.RKCB) {
				int rkcbResponse = hand.KeyCardCount(lastSuit);
				// Replies: 0 or 3 bids 5D, 1 or 4 bids 5C, 2 bids 5S or 5H depending on the Holds
				// check. Any other count falls through to Blackwood if that is enabled.
				switch (rkcbResponse) {
				case 0 :
				case 3 : 
					response = new BidView(BriJ.context().getString(R.string.RKCB_count_0_or_3),5,1);
					break;
				case 1 : 
				case 4 : 
					response = new BidView(BriJ.context().getString(R.string.RKCB_count_1_or_4),5,0);
					break;
				case 2 :
					if (hand.Holds(10, lastSuit)) {
						response = new BidView(BriJ.context().getString(R.string.RKCB_count_2_with_q_trumps),5,3);
					}
					else {
						response = new BidView(BriJ.context().getString(R.string.RKCB_count_2_without_q_trumps),5,2);
					}
					break;
				default :
					break;
				}
			}
			if (response == null && C.Prefs.Blackwood) {
				int response2 = hand.AcesCount();
				switch (response2) {
				case 0 :
				case 4 : 
					response = new BidView(BriJ.context().getString(R.string.blackwood_response_0_or_4_aces),5,0);
					break;
				case 1 :
					response = new BidView(BriJ.context().getString(R.string.blackwood_response_1_ace),5,1);
					break;
				case 2 :
					response = new BidView(BriJ.context().getString(R.string.blackwood_response_2_aces),5,2);
					break;
				case 3 :
					response = new BidView(BriJ.context().getString(R.string.blackwood_response_3_aces),5,3);
					break;
				default :
					break;
				}
			}
			if (response == null) {
				response = new BidView("no Blackwood response suitable - impossible in practice","pass");
			}
		}
		return response;
	}

	private BidView AfterGerber() {
		int response = hand.AcesCount();
		BidView gerberBid;
		// Steps above 4C: 0 or 4 aces bids 4D, 1 bids 4H, 2 bids 4S, 3 bids 4NT.
		switch (response) {
		case 0 :
		case 4 : 
			gerberBid = new BidView("Gerber response: 0 or 4 Aces",4,1);
			break;
		case 1 : 
			gerberBid = new BidView("Gerber response: 1 Ace",4,2);
			break;
		case 2 : 
			gerberBid = new BidView("Gerber response: 2 Aces",4,3);
			break;
		case 3 :
			gerberBid = new BidView("Gerber response: 3 Aces",4,4);
			break;
		default :
			gerberBid = new BidView("Gerber invalid analysis","pass");
			break;
		}
		return gerberBid;
	}
		
	private BidView AfterGerberResponse(int response) {

		if (response == 0 && hand.AcesCount()==0) {
			// with no aces ourselves, read the 0/4 response as 4 when too few points are left for partner to lack them
			if ((40-(trueHcp+partnerInf.hcpMin)) < 4*(4-hand.AcesCount()))
				response = 4;
		}
		
		if (fitSuit < 0)
			return (hand.AcesCount()+response>=3) ? new BidView("Bid slam with 3 or 4 Aces",6,4,currentBid,7)
					 	: new BidView("Not enough Aces for slam bid",4,4,currentBid,5);
		else {
			return (hand.AcesCount()+response>=3) ? new BidView("Bid slam with 3 or 4 Aces",6,fitSuit,currentBid,7)
				:	new BidView("Not enough Aces for slam bid",5,fitSuit,currentBid,5);			
		}
			
	}

	private BidView AfterRKCBResponse(int response) {
		int lastSuit;
		if (C.isNS(hand.mOrientation)) {
			lastSuit = BidEngineCtl.mNSlastSuit;
		}
		else {
			lastSuit = BidEngineCtl.mEWlastsuit;
		}
		// With no trump suit, take the first suit where our length plus partner's minimum reaches
		// 8 cards, defaulting to clubs.
		if (lastSuit == 4 || lastSuit == -1) {
			fitSuit = 0;
			if (myInf.fitSuit < 0) {
				for (int s=0;s<4;s++) {
					if (hand.SuitCount(s) + partnerInf.suitCountsMin[s] > 7) {
						fitSuit = s;
						break;
					}
				}
			}
			else
				fitSuit = myInf.fitSuit;
			lastSuit = fitSuit;
		}
		
		if (fitSuit == -1) {
			// Without a fit, use our suit from six bids back, or no-trump if the auction is that
			// short.
			fitSuit = (bidIndex >= 6) ? bids.get(bidIndex-6).mBidSuit : 4;
		}
		
		BidView rkcbBid;
		if (C.Prefs.RKCB) {
			int myKeyCards = hand.KeyCardCount(lastSuit);
			int keyCardScore;
			// Decodes partner's reply suit using the After4NT mapping. 5C (1 or 4) counts 4 when
			// we hold fewer than 2 key cards. 5D (0 or 3) counts 3 when we hold fewer than 3, or
			// partner shows more than 15 points.
			switch (response) {
			case 0 : 
				keyCardScore = myKeyCards < 2 ? 4 : 1;
				break;
			case 1 :
				keyCardScore = (myKeyCards < 3 || partnerInf.hcpMin > 15) ? 3 : 0;
				break;
			case 2 :
			case 3 :
				keyCardScore = 2;
				break;
			default :
				keyCardScore = 0;
				break;
			}
			
			// Slam needs at least 4 of the 5 key cards between the two hands.
			if (keyCardScore + myKeyCards >= 4) {
				rkcbBid = new BidView(BriJ.context().getString(R.string.try_for_slam_),6,fitSuit);
			}
			else
				if (response != fitSuit)
					rkcbBid = BidConvention(BriJ.context().getString(R.string.too_few_key_cards_),5,fitSuit,currentBid,6);
				else
					rkcbBid = new BidView(BriJ.context().getString(R.string.too_few_key_cards_for_slam_),"pass");
		}
		else if (C.Prefs.Blackwood) {
			// Under Blackwood the reply suit index equals the ace count, except that 5C also
			// stands for 4 aces.
			int totalAces = response + hand.AcesCount();
			if (totalAces == 0) {
				totalAces = 4;   // the 0-ace response also stands for 4
			}
			if (totalAces >= 3) {
				rkcbBid = new BidView(BriJ.context().getString(R.string.try_for_slam_after_blackwood_response_shows_enough_aces),6,fitSuit);
			}
			else {
				if (response != fitSuit) {
					rkcbBid = BidConvention(BriJ.context().getString(R.string.too_few_aces_after_blackwood_response),5,fitSuit,currentBid,6);
				}
				else {
					rkcbBid = new BidView(BriJ.context().getString(R.string.too_few_aces_for_slam_and_we_re_already_in_the_right_suit),"pass");
				}
			}
		}
		else
			rkcbBid = BidConvention("Response after RKCB or Blackwood is neither of these cases!",5,fitSuit,currentBid,6);
		return rkcbBid;
	}
	
	/////////////// 1NT routines //////////////////////////////

	private BidView After1NT(){
	    Log.i(TAG,"Suggest.After1NT entry");
		int longMajor = hand.LongestMajor();
		int longMinor = hand.LongestMinor();
		// Points we need for game opposite a maximum 1NT. For example, a game total of 25 with a
		// 17 maximum needs 8.
		int gftHcp = C.ptsForGame - C.Prefs.oneNTMax;
		BidView bid;
		if ((hand.SuitCount(longMajor)>5)&&(hcp>=gftHcp)) {
			bid=Fit(BriJ.context().getString(R.string.after_1nt_6_card),longMajor);
		}
		else if (hand.SuitCount(longMinor)>6 && hcp>=gftHcp) {
			bid=Fit(BriJ.context().getString(R.string.after_1nt_7_card),longMinor);
		}
		else if (C.Prefs.majorTransfers && hand.SuitCount(longMajor) >=5 && !rhoBid.IsNormalNonPass()) {
			bid=Transfer1(longMajor,rhoBid.IsDouble());
		}
		else {
			// For example, a 15-point minimum gives a take-out threshold of 6. A suitsBid value of
			// -1 means the major has not been bid yet.
			int threshHold = 21 - C.Prefs.oneNTMin;
			if (hand.SuitCount(longMajor) >= 5 && rhoBid.IsNormalNonPass() && hcp >= threshHold && suitsBid[longMajor] == -1) {
				bid = new BidView(BriJ.context().getString(R.string.take_out_)+Integer.toString(threshHold)+BriJ.context().getString(R.string._points),currentBid.mBidLevel,longMajor,currentBid,MaxLevel(ltc,8));
			}
			else if (hcp>=gftHcp) {
				bid= Stayman1();
			}
			else if ((C.Prefs.minorTransfers)&&
						((rhoBid.IsDouble() && hand.SuitCount(longMinor) >=5) 
							|| (rhoBid.IsPass() && hand.SuitCount(longMinor) >= 6))
					) {
				bid=Transfer1(longMinor,rhoBid.IsDouble());
			}
			else {
				if (!C.Prefs.majorTransfers && trueHcp+C.Prefs.oneNTMin <= 22) {
					// take a flier with a weak hand and long suit
					int maxLen = -1,maxSuit = -1;
					// Skips clubs. Using >= means a tie goes to the higher-ranking suit.
					for (int s=1;s<=3;s++) {
						if (hand.SuitCount(s)>=maxLen) {
							maxLen =hand.SuitCount(s);
							maxSuit = s;
						}
					}
					if (maxLen >= 5) {
						// Returns at once, bypassing the pass below.
						return new BidView("Weak take-out into a long suit when we don't do transfers",2,maxSuit,currentBid,2);
					}
				}
				bid = new BidView(BriJ.context().getString(R.string.too_weak_),"pass");
			}
		}
		return bid;
	}
		

}
