package com.qualanix.bridge;

// Bid calculation code
public class BidEngineSuggest extends BidEngine {

	// Working fields needed for suggestions
	static int fitSuit = -1;							// The agreed trump suit, -1 if none
	/**
	 * These static fields are shared by every instance of the class.
	 */
	static int hcp;										// The hcp used for bidding decisions
	static int ltc;										// The losing trick count used for bidding decisions
	static int minTotHcp;								// The lower bound of total hcp (mine + partner's)
	static int trueHcp;									// Real hcp value, used where it has to be told apart from hcp
	static int trueLtc;									// Real ltc value
	String TAG = "0BidEngine.Suggest:------------------->> "; // Logging string

	
	// Complete partner's transfer after our 1NT opener, deciding how far to go
	private BidView Complete1NTtransfer () {
		Log.i(TAG, "Suggest.Complete1NTtransfer entry");

		BidView bid;

		// Hcp at or below this cannot make game even opposite a maximum 1NT. With ptsForGame 25
		// and oneNTMax 17, that is 8 or fewer.
		int potentialHcp = C.ptsForGame - C.Prefs.oneNTMax;
		// A fit with fewer than 7 losers: bid game in the suit
		if (fitSuit >= 2 && ltc < 7)
			bid = new BidView("After transfer confirm game with a fit and fewer than 7 losers", 4, fitSuit);

		// Not enough for game even opposite a maximum 1NT
		else if (hcp <= potentialHcp) {
			// This corrects to diamonds only when partner's 3 clubs meets our 6+ diamonds and
			// fewer than 6 clubs.
			if (partnerBid.Is(3, 0) && hand.SuitCount(0) < 6 && hand.SuitCount(1) > 5)
				bid = new BidView("After transfer to clubs, correct to diamonds", 3, 1);
			else
				bid = new BidView("After transfer confirm weak take-out", "pass");
		}
		
		// Invite game in NT, go to game, or look at slam, as long as the bid is still higher
		else
		{
			bid = new BidView(BriJ.context().getString(R.string.after_transfer_min) + Integer.toString(C.ptsForGame - C.Prefs.oneNTMin - 1) + BriJ.context().getString(R.string._points), 2, 4);
			// Go up to 3NT when there is enough opposite a minimum 1NT, or when 2NT is no longer
			// above the current bid.
			if (hcp >= C.ptsForGame - C.Prefs.oneNTMin ||
					!bid.HigherThan(currentBid)) {
				bid = new BidView (BriJ.context().getString(R.string.after_transfer_show_25_points_), 3, 4);
				// Go up again when slam is possible opposite a maximum, or when 3NT is no longer
				// high enough.
				if ((hcp + C.Prefs.oneNTMax >= C.SLAMASK) ||
						!bid.HigherThan(currentBid)) {
					// 4NT is only bid with an ace-asking convention on. Otherwise the bid stays at
					// 3NT.
					if (C.Prefs.RKCB || 
							C.Prefs.Blackwood) {
						bid = new BidView (BriJ.context().getString(R.string.after_transfer_inviting_slam_), 4, 4); }
					// This checks whichever bid is left, so a bid that is too low always turns
					// into a pass.
					if (!bid.HigherThan(currentBid)) {
						bid = new BidView (BriJ.context().getString(R.string.after_transfer_no_more), "pass"); }
				}
			}
		}

		return bid;
	}
		
	// Show a fit with a 5+ card suit of partner's, else settle on NT or pass
	private BidView AfterTransfer3 () {
		Log.i(TAG, "Suggest.AfterTransfer3 entry");

		BidView answer;

		// Spades are checked first, so the highest-ranking suit where partner has 5+ and we have
		// 3+ wins.
		for (int suit = 3; suit >= 0; suit--) {
			if (partnerInf.suitCountsMin[suit] > 4 && hand.SuitCount(suit) > 2) {
				answer = Fit (BriJ.context().getString(R.string.after_transfer3_), suit);
				return answer; }
		}

		// No fit found
		if (hcp >= C.Prefs.oneNTMax) {
			answer = new BidView (BriJ.context().getString(R.string.after_transfer_no_fit_), 3, 4, currentBid, 3); }

		else {
			answer = new BidView (BriJ.context().getString(R.string.after_transfer_no_fit_and_no_points), "pass"); }

		return answer;
	}

	// Respond to partner's 1NT, using Stayman when we hold a 4 card major
	private BidView Stayman1 () {
		Log.i(TAG, "Suggest.stayman1 entry");

		BidView answer;

		// With a 4 card major and RHO passing, ask with Stayman if 2 clubs is still available
		if (hand.SuitCount(hand.LongestMajor()) >= 4 && rhoBid.IsPass()) {
			answer = new BidView(BriJ.context().getString(R.string.stayman_convention_), 2, 0);
			// With no room for 2 clubs, fall through to the NT decisions below.
			if (currentBid.LowerThan(answer.mBidLevel, answer.mBidSuit)) {
				return answer; }
		}
		
		// We have enough to bid game in NT, with no 4 card major
		if (hcp + C.Prefs.oneNTMin >= C.ptsForGame) {
			// SlamAsk returns null when slam is out of reach, and then the answer is 3NT.
			if ((answer = SlamAsk (C.Prefs.oneNTMin, C.Prefs.oneNTMax)) == null) {
				answer = new BidView (BriJ.context().getString(R.string.no_4_card_major), 3, 4, currentBid, 3); }
		}
		else

		// Game is possible only if partner is maximum
		if (hcp + C.Prefs.oneNTMax >= C.ptsForGame) {
			answer = new BidView (BriJ.context().getString(R.string.no_4_card_major_not_enough_points_for_immediate_nt_game), 2, 4, currentBid, 2); }
		
		else
		// not enough points to respond
		{
			answer = new BidView(BriJ.context().getString(R.string.not_enough_points_for_stayman_), "pass");
		}
		
		return answer;
	}

	// Partner has asked with Stayman: show a 4 card major or deny one
	private BidView AfterStayman1 () {
		Log.i(TAG, "Suggest.AfterStayman1 entry");

		BidView answer;

		// The opposition came in after the Stayman ask
		if (!rhoBid.IsPass())
			answer = CatchAll(3, BriJ.context().getString(R.string.opposition));

		// No room left for the 2-level reply
		else if (currentBid.HigherThan(2,1)) {
			if (hcp < C.Prefs.oneNTMax) {
				answer = BidOrPass(BriJ.context().getString(R.string.after_stayman_no_room_), 2, 4); }

			else {
				answer = BidOrPass(BriJ.context().getString(R.string.after_stayman_no_room_), 3, 4); }
		}

		// Show hearts first, then spades
		else if (hand.SuitCount(2) >= 4)
			answer = new BidView(BriJ.context().getString(R.string.responding_to_stayman_), 2, 2, currentBid, 3);

		else if (hand.SuitCount(3) >= 4)
			answer = new BidView(BriJ.context().getString(R.string.responding_to_stayman_show_4_card_), 2, 3, currentBid, 3);

		// No 4 card major: deny it with 2 diamonds
		else
			answer = new BidView(BriJ.context().getString(R.string.responding_to_stayman_deny_4_card_major), 2, 1, currentBid, 2);
		return answer;
	}

	// Partner has answered our Stayman ask
	private BidView AfterStayman2 () {
		Log.i(TAG, "Suggest.AfterStayman2 entry");

		BidView answer;

		// Partner's answer went past the 2 level
		if (partnerBid.mBidLevel > 2)
			answer = new BidView(BriJ.context().getString(R.string.after_stayman_cannot_bid), "pass");

		else
		// Raise partner's major if we have 4 of it ourselves
		{
			switch (partnerBid.mBidSuit)
			{
				// A 2 diamond denial has no fit to raise, so it goes on to the NT decision. Any
				// suit other than diamonds or a major ends in a pass.
				case 1:
					break;

				case 2:
					if (hand.SuitCount(2) >= 4)
						return Fit(BriJ.context().getString(R.string.after_stayman_fit_found_), 2);
					break;
	
				case 3:
					if (hand.SuitCount(3) >= 4)
						return Fit(BriJ.context().getString(R.string.after_stayman_fit_found_), 3);
					break;
					
				default:
					return new BidView(BriJ.context().getString(R.string.after_stayman_wrong_suit_for_convention), "pass");
			}
				
			// No major fit: go to game in NT, or look at slam, when the points are there
			if (hcp + C.Prefs.oneNTMin >= C.ptsForGame) {
				if ((answer = SlamAsk(C.Prefs.oneNTMin, C.Prefs.oneNTMax)) == null) {
					answer = new BidView(BriJ.context().getString(R.string.responding_to_stayman_deny_4_), 3, 4, currentBid, 3); }
			}
			else
			// Not enough to bid game
			{
				answer = new BidView(BriJ.context().getString(R.string.responding_to_stayman_deny_4_card_major_not_enough_points_for_game), 2, 4, currentBid, 2);
			}
			
		}
		return answer;
	}

	BidView SlamAsk (int partnerMinHcp, int partnerMaxhcp) {
		// No slam even opposite a maximum
		if (trueHcp + partnerMaxhcp < C.SLAMASK)
			return null;

		// Enough combined points for slam in NT even opposite a minimum
		if (trueHcp + partnerMinHcp >= C.ptsForSlamInNT)
			return new BidView(BriJ.context().getString(R.string.enough_combined_points_for_a_slam_try), 6, 4, currentBid, 6);

		else {
			// Already at the 5 level: double for penalty
			if (currentBid.mBidLevel >= 5)
				return new BidView(BriJ.context().getString(R.string.penalty_double_), 1, 1, BiddingBox.specialType.DOUBLE);
			
			// Ask for aces with Gerber
			if ((C.Prefs.Gerber || 
					C.Prefs.GerberAlways) &&
					currentBid.mBidLevel < 5) {
					return new BidView(BriJ.context().getString(R.string.gerber_asking_for_aces_in_nt_contract_looking_for_slam), 4, 0, currentBid, 4); }

			// no Gerber, so do some normal slam bidding
			else {
				// Quantitative 4NT
				if (C.Prefs.quant4NT)
					return new BidView(BriJ.context().getString(R.string.quantitative_try_for_slam_asks_partner_bids_to_slam_with_combined_32_33_points), 4, 4, currentBid, 5);
				
				// Or just suggest slam
				else
					return new BidView(BriJ.context().getString(R.string.without_the_quantitative_4nt_option_just_suggest_slam_possibility), 5, 4, currentBid, 6);
			}
		}
	}
	
	// Later continuation after Stayman: play in a fit if there is one, else settle the level
	private BidView AfterStayman3 () {
		Log.i(TAG, "Suggest.AfterStayman3 entry");

		BidView answer;
		// An agreed trump suit takes priority over looking for a spade fit.
		if (fitSuit != -1)

			answer = Fit(BriJ.context().getString(R.string.after_stayman_suit_));

		// A spade fit between the two hands
		else if (hand.SuitCount(3) > 3 && partnerInf.suitCountsMin[3] > 3)
			answer = Fit(BriJ.context().getString(R.string.after_stayman_spade_fit_found), 3);

		// Already at the 3 level or higher
		else if (currentBid.mBidLevel >= 3)
			answer = new BidView(BriJ.context().getString(R.string.after_stayman_already_at_game), "pass");
		
		else {
			if (hcp >= C.Prefs.oneNTMax)	// No fit, but enough for game
				answer = new BidView(BriJ.context().getString(R.string.after_stayman_no_4_card_major_but_points_for_game), 3, 4);

			else
				answer = new BidView(BriJ.context().getString(R.string.after_stayman_no_4_card_major_and_not_enough_points_for_game), "pass");
		}
		
		return answer;
	}

	
	// Partner has opened a suit
	private BidView After1Suit () {
		Log.i(TAG, "Suggest.After1Suit entry");

		BidView answer;
		// This pass check runs before every convention, Truscott included. With our 8 hcp opposite
		// a maximum of 15, the sum of 23 passes.
		if (hcp + partnerInf.hcpMax < 24)
			answer = new BidView(BriJ.context().getString(R.string.after_partner_bids_a_suit_), "pass");
		else
		if ((answer = Truscott2NT()) == null) {
			// Truscott is tried first, then a response to RHO's double, then to an overcall, and
			// only then the natural response.
			if (rhoBid.mSpecialType == BiddingBox.specialType.DOUBLE)
				answer = DoubledSuitResponse();
			else
			if (!rhoBid.IsPass())
				answer = OvercalledSuitResponse();
			else
				answer = RespondTo1Suit ();
		}
		return answer;
	}
	
	private BidView RespondTo1Suit () {
		Log.i(TAG, "Suggest.ResponmdTo1Suit entry");

		BidView answer;
		int suit;
		int majLen;
		int bidSuit;
		int suitPts;
		
		// Conventional responses are tried first
		if ((answer = TwoClubResponse()) == null)
			if ((answer = InvertedMinor()) == null)
				if ((answer = Splinter()) == null)
					if ((answer = Jacoby2NT()) == null) {
						suit = partnerBid.mBidSuit;

						// With an 8-card fit in partner's major, raise it
						if (suit <= 3 && suit >= 2 &&
							hand.SuitCount(suit) + partnerInf.suitCountsMin[suit] >= 8)
							answer = ShowFitIfPoss(suit);
						else {

							// Over spades, show 5+ hearts when the combined points allow
							suitPts = hcp + partnerInf.hcpMin;
							// Over spades, 5+ hearts are shown with 21+ combined at the 1 level or
							// 23+ at the 2 level.
							if (suit == 3 && hand.SuitCount(2) > 4 &&
								((currentBid.mBidLevel == 1 && suitPts >= 21) ||
								currentBid.mBidLevel == 2 && suitPts >= 23))
								answer = new BidView(BriJ.context().getString(R.string.responding_to_1_suit_), 2, 2, currentBid, 3);
							else {

								// Show our longest major if it ranks above partner's suit and is not yet bid
								bidSuit = hand.LongestMajor();
								majLen = hand.SuitCount(bidSuit);
								Log.i(TAG, "RespondTo1Suit: longest maj / length " + ((bidSuit >= 0 && bidSuit < 4) ? C.suitLetter(bidSuit) + "/" + Integer.toString(majLen) : "none")) ;
								// Our major must rank above partner's suit, have 4+ cards and not
								// be bid yet. It also needs 18+ combined when the 1 level is free
								// below it, else 21+.
								if (bidSuit > suit && majLen > 3 &&
									suitsBid[bidSuit] == -1 &&
									((currentBid.mBidLevel == 1 && 
									currentBid.mBidSuit < bidSuit &&
									suitPts >= 18) || suitPts >= 21))
								{

									// The natural response to a strong 2 needs trueHcp plus
									// oneSuitMax plus 1 to be above 24. The negative in
									// Strong2SuitResponse covers the rest.
									if (C.Prefs.IsSuitOpenerStrong(suit) && partnerBid.mBidLevel == 2 &&
										(trueHcp + C.Prefs.oneSuitMax + 1) > 24)
										answer = new BidView ("Respond naturally to partner's strong 2 if we have strength and suit length", 1, bidSuit, currentBid, 3);
									else
										answer = new BidView(BriJ.context().getString(R.string.after_partner_bids_a_suit_show_your_longest_major), 1, bidSuit, currentBid, 3);
									
									// The major stands unless a 4 card major has to go past the 1 level over a 1-level opener
									if (partnerBid.mBidLevel != 1 || answer.mBidLevel <= 1 || majLen > 4)
										return answer;

									// Over an overcall, show the 4 card major by doubling
									if (rhoBid.IsNormalNonPass())
										return new BidView(BriJ.context().getString(R.string.after_partner_bids_a_suit_show_your_major_by_doubling), answer.mBidLevel, -1, BiddingBox.specialType.DOUBLE);
								}
	
								// Weak response to a strong 2, else show a minor or settle
								if ((answer = Strong2SuitResponse(suit)) == null) {
								
									bidSuit = hand.LongestMinor();
									if (suit == 0 && !currentBid.IsNormalNonPass() &&
										suitPts > 17 && hand.SuitCount(1) >= 4)
										answer = new BidView(BriJ.context().getString(R.string.after_partner_opens_1_club_), 1, 1, currentBid, 2);
									else
									{
										answer = new BidView(BriJ.context().getString(R.string._without_a_4_card_major_show_your_longest_minor_) + BriJ.context().getString(R.string.provided_you_have_enough_), 1, bidSuit, currentBid, 3);

										// The minor bid is replaced if it is a pass, or unless the combined points are above its level's threshold
										if (answer.IsPass() || (answer.mBidLevel != 1 || minTotHcp <= 17) && (answer.mBidLevel != 2 || minTotHcp <= 20) && (answer.mBidLevel != 3 || minTotHcp <= 23) && (answer.mBidLevel != 4 || minTotHcp <= 26)) {
											// The first else belongs to the fit test and the
											// second to the level test. At the 1 level with 18+
											// points, raise partner's suit with 8+ cards between
											// us, else bid 1NT. In every other case, pass.
											if (currentBid.mBidLevel == 1 && suitPts > 17)
												if (hand.SuitCount(suit) + partnerInf.suitCountsMin[suit] > 7)
													answer = Fit(BriJ.context().getString(R.string._minor_fit_found_), suit);
												else
													answer = new BidView(BriJ.context().getString(R.string.we_are_weak_no_fit_no_room_), 1, 4, currentBid, 1);
											else
												answer = new BidView(BriJ.context().getString(R.string.no_suitable_response_to_suit_opener), "pass");
										}
									}
								}
							}
						}
					}
		return answer;
	}

	// Show a fit in partner's suit; with a fit, bid at least one level above RHO even if weak
	BidView ShowFitIfPoss (int suit) {
		BidView minBid, answer;
		answer = Fit (BriJ.context().getString(R.string.fit_with_partner), suit);

		// The weak raise is one level above RHO's bid: over RHO's 2 hearts, a raise of spades goes
		// to 3 spades.
		minBid = new BidView("With a fit,  we should bid even if very weak", rhoBid.mBidLevel + 1, suit);
		// A raise that Fit gives stands as it is. The forced minimum bid is dropped when RHO has
		// bid and it would not be above RHO's bid.
		if (!answer.IsPass() || (rhoBid.IsNormalNonPass() && !minBid.HigherThan(rhoBid)))
			minBid = answer;

		return minBid;
	}
	
	// Return a bid if this is a relay response to a strong 2-club opener, null otherwise
	BidView TwoClubResponse () {
		
		if (partnerBid.Is(2, 0) && C.Prefs.clubsStrong && rhoBid.IsPass())
			return new BidView ("Bid the relay response to a very strong 2 club, awaiting more information", 2, 1);
		else
			return null;
	}
	
	// Response to partner's strong 2 suit opener when we are too weak for game, null otherwise
	BidView Strong2SuitResponse (int suit) {
		
		BidView bid;
		// This is the complement of the strong-2 test in RespondTo1Suit (sum above 24). So a hand
		// never gets both the natural response and this negative one.
		if ((C.Prefs.IsSuitOpenerStrong (suit)) && partnerBid.mBidLevel == 2 &&
			(trueHcp + C.Prefs.oneSuitMax + 1 <= 24)) {
			if (rhoBid.IsPass())
				bid = new BidView ("Negative response to a strong 2 opener, denying points for game", 2, 4, currentBid, 2);
			else
				bid = new BidView ("After partner's strong 2 we are not strong enough to bid over the opposition", "pass"); }
		else
			bid = null;
		return bid;
	}
	
	// Inverted minor raise of partner's 1 club or 1 diamond opener, null otherwise
	BidView InvertedMinor () {
		BidView answer;
		// Inverted minors are used only when we hold no 4-card major.
		if (C.Prefs.invertedMinors &&
			(partnerBid.Is(1, 0) || partnerBid.Is(1, 1)) &&
			rhoBid.IsPass() && hand.SuitCount(3) < 4 && hand.SuitCount(2) < 4)
		{
			// Hands with few hcp jump to get in the way of the opposition
			if (trueHcp < 10)
				answer = new BidView("Inverted minors: with few hcp, support with jump bid to get in the way of the opposition", 2, partnerBid.mBidSuit);
			else
			// Hands with 10+ hcp raise at the 2 level, denying a major
				answer = new BidView("Inverted Minors: with 10 or more hcp, support at the 2 level, denying a major and looking for a NT contract", 2, partnerBid.mBidSuit);
		} else
			answer = null;
		return answer;
	}
	
	// Rebid after partner has passed
	private BidView RebidAfterPass () {
		Log.i(TAG, "Suggest.RebidAfterPass entry");

		BidView answer;
		
		// Four calls back is our own previous call, and bidIndex > 3 keeps that index from going
		// negative.
		if (bidIndex > 3 && (bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.benjStrong1 || bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.benjStrong2))
			answer = BenjStrongRebid();
		else
		if (bidIndex > 3 && bids.get(bidIndex - 4).mBidSuit != 4 && bids.get(bidIndex - 4).IsNormalNonPass() && bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.oneSuit)
			answer = RebidAfter1Suit ();
		else
		if (bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.takeoutDoubleResponse)
			answer = new BidView(BriJ.context().getString(R.string.pass_after_responding_to_takeout_double), "pass");
		else
		if ((answer = TryPenaltyDouble()) == null)
			answer = new BidView(BriJ.context().getString(R.string.pass_after_no_support_), "pass");
		return answer;
	}

	BidView TryPenaltyDouble () {
		BidView answer;
		
		// Double only an undoubled normal bid above the set level, with game+ points between us
		if (BidCtl.mLatestBidWasDoubled || 
			BidCtl.mLatestBidWasRedoubled || 
			minTotHcp <= 25 || 
			currentBid.mSpecialType != BiddingBox.specialType.NONE ||
			(C.Prefs.penaltyOver3H &&
			!currentBid.HigherThan(3, 2)) ||
			(!C.Prefs.penaltyOver3H &&
			!currentBid.HigherThan(2, 3))) {
				answer = null; }
		else {
			answer = new BidView("Penalty double when we have game+ points in our partnership", currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}
		return answer;
	}

	// Strong jump overcall with a good 6-card suit holding at least 2 of the top 4 honours
	BidView StrongJump () {
		
		Log.i(TAG, "Check for StrongJump overcall");
		BidView answer = null;
		int Level = currentBid.mBidLevel;
		int Suit = currentBid.mBidSuit;
		
		// Only over a 1-level suit bid
		if (Suit != 4 && Level <= 1 && C.Prefs.strongJumpOvercall) {
			// Both ends of the hcp range are inclusive.
			if (trueHcp >= C.Prefs.minStrongOcallHcp && trueHcp <= C.Prefs.maxStrongOcallHcp) {
				int longSuit = hand.LongestSuit();
				if (hand.SuitCount(longSuit) >= 6 && hand.Top4Hons(longSuit) >= 2) {

					// A suit ranking at or below the current one has to go to the 3 level to jump
					int Level2 = (longSuit <= Suit) ? 3 : 2;
					answer = new BidView ("A strong jump overcall to show 12-16 hcp and good 6-c suit", Level2, longSuit, currentBid, 3);
				}
			}
		}
		return answer;
	}
	
	// Rebid after partner's negative double
	private BidView AfterNegativeDouble () {
		int bidSuit;

		bidSuit = hand.LongestMajor();
		
		if (bidSuit != bids.get(bidIndex - 3).mBidSuit && lhoInf.suitCountsMin[bidSuit] < 5 && bidSuit > 3)
			return BidConvention(BriJ.context().getString(R.string.after_partner_negative_), 3, bidSuit, currentBid, 3);
		else
			return RebidAfter1Suit();
	}

	// Truscott 2NT after RHO doubles partner's 1-level major opener, null otherwise
	BidView Truscott2NT () {
		
		Log.i(TAG, "Check for Truscott");

		BidView answer;
		int partnerSuit = partnerBid.mBidSuit;
		int partnerLevel = partnerBid.mBidLevel;
		
		// Only when RHO has doubled
		if ((C.Prefs.truscott2NT) && (rhoBid.IsDouble()) &&
		
			// Must be responding to a 1-level major opening
			partnerSuit != 4 && partnerSuit >= 2 && partnerLevel == 1 &&
			
			// and have a 8-card (at least) fit
			(hand.SuitCount(partnerSuit) + partnerInf.suitCountsMin[partnerSuit]) >= 8 &&
			
			// fewer than 8 losers and at least 10 hcp
			trueLtc < 8 && hcp >= 10)
			answer = new BidView ("Truscott 2NT: shows support for partner's suit, at least to the 3 level", 2, 4);
		else
			answer = null;
		return answer;
	}
	
	// Rebid after partner's Truscott 2NT supporting our suit
	BidView RebidAfterTruscott () {
		Log.i(TAG, "Check for rebidAfterTruscott");

		BidView answer;
		int i;
		// Four calls back is our own opening bid.
		int openingSuit = bids.get(bidIndex - 4).mBidSuit;
		
		// With 13+ hcp and RHO silent, show another 4 card suit
		if (trueHcp >= 13 && !rhoBid.IsNormalNonPass()) {
			// The lowest-ranking 4-card side suit is shown first.
			for (i = 0; i <= 3; i++) {
				if (i != openingSuit && hand.SuitCount(i) >= 4) {
					answer = new BidView ("After partner's Truscott bid supporting my suit, show a 4 card suit if we didn't open light", 3, i);
					return answer;
				}
			}
		}
		
		// Otherwise show the level of the fit in our opening suit
		answer = Fit("After partner's Truscott bid supporting my suit, show fit level", openingSuit);
		
		// If RHO is silent, we must rebid the suit even when weak
		if (answer.IsPass() && !rhoBid.IsNormalNonPass())
			answer = new BidView ("After Truscott 2NT we must rebid the suit even if weak", 3, openingSuit);
		
		return answer;
	}
	
	// Splinter response showing a singleton or void, after an 8-card fit with partner's 1-level suit opener
	BidView Splinter () {
		
		Log.i(TAG, "Check for Splinter");

		BidView answer;
		int suit, partnerSuit = partnerBid.mBidSuit, partnerLevel = partnerBid.mBidLevel;
		
		// No splinter if they've entered the bidding
		if (!C.Prefs.splinter) answer = null; else
		if (rhoBid.IsNormalNonPass()) answer = null; else
		{

		Log.d(TAG, "Check for splinter: 1");
		
		if ((partnerSuit != 4) &&
		
			// Must be responding to a 1-level suit opening
			partnerLevel == 1)
		{
		Log.d(TAG, "Check for splinter: 2");
		
			// and have an 8-card (at least) fit
			if ((hand.SuitCount(partnerSuit) + partnerInf.suitCountsMin[partnerSuit]) < 8)
				answer = null;
			else
			// must have few enough losers and enough hcp
			{
			Log.d(TAG, "Check for splinter: 3");

			// A splinter needs 12+ hcp and either fewer than 7 losers or 14+ hcp.
			if ((trueLtc < 7 || hcp >= 14) && hcp >= 12) {
				Log.d(TAG, "Check for splinter: 4");
			
				// The lowest-ranking short suit is chosen first. Spades splinter at the 3 level,
				// the other suits at the 4 level.
				for (suit = 0; suit < 4; suit++)
				{
					if (suit != partnerSuit &&
					
						// A singleton or void to splinter in
						hand.suitCounts[suit] < 2)
						return new BidView ("Splinter with a singleton or void suit double jump: shows strong support for partner's suit, at least to game level", (suit != 3 ? 4 : 3), suit);
				}
				answer = null;
			} else
				answer = null;
			}
		} else 
			answer = null;
		}
		return answer;
	}
	
	// A Jacoby 2NT response to a 1-level major is a strong raise
	BidView Jacoby2NT () {
		
		Log.i(TAG, "Check for Jacoby");

		BidView answer;
		int suit = partnerBid.mBidSuit;
		int level = partnerBid.mBidLevel;
		
		// No Jacoby if they've entered the bidding
		if ((!C.Prefs.jacoby2NT) || rhoBid.IsNormalNonPass())
			answer = null;
		else
		{

		Log.d(TAG, "Check for Jacoby: 1");
		
		if ((suit != 4) && (suit >= 2) && (level == 1))
		{
		Log.d(TAG, "Check for Jacoby: 2");

			// and have an 8-card (at least) fit
			if ((hand.SuitCount(suit) + partnerInf.suitCountsMin[suit]) < 8)
				answer = null;
			else
			{
				// must have few enough losers and enough hcp
				Log.d(TAG, "Check for Jacoby: 3");
				// Jacoby needs 14+ hcp and either fewer than 7 losers or 15+ hcp.
				if ((trueLtc < 7 || hcp >= 15) && hcp >= 14) {

					Log.d(TAG, "Check for Jacoby: 4");
					answer = new BidView("Jacoby 2NT: show strong support for partner's suit, at least to game level", 2, 4);
				} else
					answer = null;
			}
		} else 
			answer = null;
		}
		return answer;
	}
}
