package com.qualanix.bridge;

import android.util.Log;

/**
 * Proposes a bid for each of the many auction situations.
 * Each situation decides whether we have found a fit, and if so, bids it;
 * if not, it shows how much strength we have and our distribution.
 */
public class BidEngineSuggest extends BidEngine {
	/**
	 * These are static, so every instance shares the same values.
	 */
	static int hcp;
	static int ltc;
	static int trueHcp;
	static int trueLtc;
	/**
	 * -1 means no fit suit. AfterASPTRO's local variable and FindMajorFit's parameter of the same
	 * name hide this field.
	 */
	static int fitSuit = -1;
	String TAG = "0BidEngine.Suggest:------------------->> ";


	/**
	 * ASPTRO bid, chosen from the long suit and the other suit of our two-suiter
	 */
	BidView ASPTRO(int longSuit, int otherSuit) {
		// long suit, other suit (5 = any), suit to bid
		int[][] ASPTROExceptions = {
				{2, 3, 1},
				{3, 2, 0},
				{2, 5, 0},
				{5, 2, 0},
				{3, 5, 1},
				{5, 3, 1},
				{5, 5, 4},
		};
		// Rows are tried in order and the first match wins, so the all-wildcard row must stay
		// last. Example: long suit 2 with other suit 3 matches the first row and bids suit 1; long
		// suit 0 with other suit 1 reaches only the last row and bids suit 4.
		int ASPTROTypes = ASPTROExceptions.length;
		String explain = BriJ.context().getString(R.string.asptro_);
		int result;
		for (result = 0; result < ASPTROTypes; result++) {
			if (((longSuit == ASPTROExceptions[result][0]) || (ASPTROExceptions[result][0] == 5))
					&& ((otherSuit == ASPTROExceptions[result][1]) || (ASPTROExceptions[result][1] == 5))) {
				// The third column must be 0, 1 or 4. Any other value logs an error and returns
				// null.
				switch (ASPTROExceptions[result][2]) {
					case 0:
						return new BidView(explain + BriJ.context().getString(R.string.including_hearts_), 2, 0);
					case 1:
						return new BidView(explain + BriJ.context().getString(R.string.including_spades_), 2, 1);
					case 4:
						return new BidView(explain + BriJ.context().getString(R.string.showing_the_minors), 2, 4);
					default:
						Log.e(TAG, "ASPTRO invalid bid suit");
						return null;
				}
			}
		}
		return null;
	}

	/*
	 * ELH bid
	 */
	BidView ELH() {
		int i;

		if (C.Prefs.ELH) {
			int openedSuit = currentBid.mBidSuit;
			int[] suitsLongerThan4 = new int[4];
			int suitCount = 0;
			for (i = 0; i < 4; i++) {
				if ((hand.SuitCount(i) > 4) && (i != openedSuit)) {
					suitsLongerThan4[suitCount++] = i;
				}
			}

			// This needs two 5+ card suits besides the opened one, a 1-level opening, ltc of 7 or
			// less, and hcp at most one below oneSuitMin. With oneSuitMin 12, 11 hcp is enough.
			// Only the first two entries of suitsLongerThan4 are matched below, so a third long
			// suit is ignored.
			if (ltc > 7 || suitCount < 2 || currentBid.mBidLevel != 1 || hcp < C.Prefs.oneSuitMin - 1) {
				return null;
			}
			// Rows hold the opened suit, two long suits in either order, and a choice. A choice
			// other than 0, 1 or 2 leaves the switch, and the loop goes on to the next row.
			for (i = 0; i < 12; i++) {
				if (elhOptions[i][0] == openedSuit
						&& (elhOptions[i][1] == suitsLongerThan4[0] || elhOptions[i][1] == suitsLongerThan4[1])
						&& (elhOptions[i][2] == suitsLongerThan4[0] || elhOptions[i][2] == suitsLongerThan4[1])) {
					Log.d(TAG, "elhChoice = " + Integer.toString(elhOptions[i][3]));
					String explain = "ELH (" + elhDesc[elhOptions[i][3]] + BriJ.context().getString(R.string._showing_2_suit);
					switch (BidEngineCtl.elhOptions[i][3]) {
						case 0:
							return new BidView(explain, 2, openedSuit);
						case 1:
							return new BidView(explain, 2, 4);
						case 2:
							return new BidView(explain, 3, 0);
						default:
					}
				}
			}
		}
		return null;
	}

	/**
	 * respond to partner's answer to our ASPTRO bid
	 */
	BidView AfterASPTRO() {
		int i;
		if (!rhoBid.IsPass()) {
			// the opponents intervened
			return CatchAll(3, BriJ.context().getString(R.string.opposition_intervened_after_asptro));
		}

		// The level is at least 3. If MaxLevel gives 2, we still bid 3.
		if (partnerBid.mBidSuit == 4) {
			// pick the longer minor, diamonds on equal length
			i = hand.SuitCount(0);
			int j = hand.SuitCount(1);
			int fitSuit;
			if (i > j) fitSuit = 0;
			else fitSuit = 1;

			if (hand.SuitCount(fitSuit) > 2) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_minor_fit)
						, Math.max(3, MaxLevel(ltc, 7)), fitSuit);
			} else if (hcp > 14) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_no_minor_fit)
						, 3, 4);
			} else {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_no_minor_fit_and_few_points)
						, "pass");
			}
		}

		// The raise level is clamped to 2..4. Without 3 cards, we relay to the next suit up at the
		// 2-level.
		if (partnerBid.mBidSuit == 0) {
			if (hand.SuitCount(2) > 2) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_heart_fit)
						, Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 2);
			} else {
				return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_hearts)
						, 2, 1);
			}
		}

		if (partnerBid.mBidSuit == 1) {
			if (hand.SuitCount(3) > 2) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_4_spade_fit)
						, Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 3);
			} else {
				return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_spades)
						, 2, 2);
			}
		}
		return null;
	}

	/**
	 * after our ASPTRO bid, show the other suit if there is room for it
	 */
	BidView ASPTROrebid() {
		if (partnerBid.IsPass() || partnerBid.Is(2, 1)) {
			int otherSuit = FindOtherSuit(2, 4);
			// -1 from FindOtherSuit means there is no suit to show.
			if (otherSuit != -1) {
				return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit)
						, 2, otherSuit, currentBid, 3);
			}
		}
		if (partnerBid.IsPass() || partnerBid.Is(2, 2)) {
			int otherSuit = FindOtherSuit(3, 4);
			if (otherSuit != -1) {
				return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit)
						, 2, otherSuit, currentBid, 3);
			}
		}
		return new BidView(BriJ.context().getString(R.string.after_asptro_no_room_to_bid_the_other_suit)
				, "pass");
	}

	/*
	 * partner has overcalled in a suit: support it with an 8-card fit,
	 * possibly via an unassuming cue bid
	 */
	BidView AfterSuitOvercall() {
		BidView x;
		// Partner's minimum length plus ours must reach 8. Example: 5 + 3. This applies only to
		// suit overcalls, since suit 4 is excluded.
		if (partnerBid.mBidSuit < 4
				&& (partnerInf.suitCountsMin[partnerBid.mBidSuit] + hand.SuitCount(partnerBid.mBidSuit)) >= 8) {
			int oppo1 = lhoBid.mBidSuit;
			// The bid five entries back replaces lhoBid here. The bidIndex >= 5 check keeps get()
			// in range.
			if ((lhoBid.IsNormalNonPass() == false) && (bidIndex >= 5)) {
				oppo1 = bids.get(bidIndex - 5).mBidSuit;
			}
			x = UnassumingCueBid(partnerBid.mBidSuit, oppo1);
			if (x == null) {
				x = Fit(BriJ.context().getString(R.string.support_partner_s_overcall_), partnerBid.mBidSuit);
			}
			return x;
		} else {
			return CatchAll(5, BriJ.context().getString(R.string.can_t_support_partner_s_overcall_));
		}
	}

	/**
	 * Unassuming cue bid in the opponents' suit, asking partner to jump when strong
	 */
	BidView UnassumingCueBid(int fitSuit, int oppoSuit) {
		Log.i(TAG, "UnassumingCueBid entry: oppo suit = " + C.suitChar(oppoSuit));
		BidView x;
		if (! C.Prefs.ucb) {
			return null;
		}
		if (oppoSuit == 4) {
			return null;
		}
		// Example: partner max 12 plus our 11 gives 23, so no cue bid is made.
		if ((partnerInf.hcpMax + trueHcp) < 24) {
			// insufficient strength for game
			return null;
		}
		x = new BidView("Unassuming Cue Bid, asking partner to jump if strong", 2, oppoSuit, currentBid, 4);
		// drop the cue bid when it reaches the 3-level above our fit suit, or goes past the 3-level
		if (((oppoSuit >= fitSuit) || (x.mBidLevel > 3)) && (x.mBidLevel >= 3)) {
			// Example: with fitSuit 2, a cue bid at the 3-level in suit 3 is dropped, in suit 1 it
			// is kept, and any 4-level cue bid is dropped.
			return null;
		}
		return x;
	}

	/*
	 * partner has bid ELH: look for a fit, else bid the longest combined suit
	 */

	BidView AfterELH() {
		int i;

		// first look for an 8-card fit
		for (i = 3; i >= 0; i--) {
			if ((hand.SuitCount(i) + partnerInf.suitCountsMin[i]) > 7) {
				fitSuit = i;
				BidView x = Fit(BriJ.context().getString(R.string.after_elh_), fitSuit);
				if (!x.IsPass()) {
					return Fit(BriJ.context().getString(R.string.after_elh_), fitSuit);
				}
			}
		}
		// no fit: bid the longest combined suit at the lowest level
		if (rhoBid.IsNormalNonPass() == false) {
			// Lengths run from 9 down to 5 and suits run from high to low. The longest combined
			// suit wins, and a tie goes to the higher suit. Example: 4+4 in suit 2 beats 4+3 in
			// suit 3. Below 5 combined cards we pass.
			for (int fitSize = 9; fitSize > 4; fitSize--) {
				for (i = 3; i >= 0; i--) {
					if ((hand.SuitCount(i) + partnerInf.suitCountsMin[i]) >= fitSize) {
						fitSuit = i;
						return new BidView(BriJ.context().getString(R.string.after_elh_no_fit_), 1, fitSuit, currentBid, 4);
					}
				}
			}
			return new BidView("Fail ELH", "pass");

		}

		return CatchAll(5, BriJ.context().getString(R.string.after_elh));
	}


	/**
	 * our suit overcall was passed round: raise it only with a long suit and enough strength
	 */
	private BidView SuitOvercallPassed() {
		Log.i(TAG, "suit overcall passed: pass unless something to show");
		// This is the entry four back in bids, so bidIndex must be at least 4.
		int overCallSuit = bids.get(bidIndex - 4).mBidSuit;
		Log.e(TAG,  "OvercallPassed hcp=" + Integer.toString(hcp)
				+ " trueLtc=" + Integer.toString(trueLtc)
				+ " length=" + Integer.toString(hand.SuitCount(overCallSuit)));
		// The raise needs 13+ hcp with 6+ cards, or 10+ hcp with either 7+ cards or 6+ cards and
		// trueLtc of 6 or less.
		if ((hcp > 12 && overCallSuit < 4 && hand.SuitCount(overCallSuit) > 5)
				|| (hcp > 9 && overCallSuit < 4 && (hand.SuitCount(overCallSuit) > 6
				|| (hand.SuitCount(overCallSuit) > 5 && trueLtc < 7)))) {
			return new BidView(BriJ.context().getString(R.string.raise_overcall_)
					, 2, overCallSuit, currentBid, 3);
		}
		return new BidView(BriJ.context().getString(R.string.too_few_points_), "pass");
	}

	/*
	 * continue after an unassuming cue bid
	 */

	BidView AfterUcb() {
		Log.d(TAG, "AfterUCB");
		if (!C.Prefs.ucb) {
			return CatchAll();
		}
		// These are the entries four and two back, so bidIndex must be at least 4.
		int mySuit = bids.get(bidIndex - 4).mBidSuit;
		int oppoSuit = bids.get(bidIndex - 2).mBidSuit;
		int bidLevel = currentBid.mBidLevel;
		BidView x;

		if (mySuit == partnerBid.mBidSuit) {
			// fit partner
			return Fit();
		}
		if ((trueHcp < 13) || (trueLtc > 7)) {
			// weak
			if (rhoBid.IsNormalNonPass()) {
				return new BidView("After Unassuming Cue Bid and opposition intervention, we're not strong enough to bid", "pass");
			} else {
				x = new BidView("After Unassuming Cue Bid, bid my suit at the lowest level as we're weak", bidLevel, mySuit, currentBid, bidLevel + 1);
				return x;
			}
		} else {
			// strong: jump bid my suit, unless the opponents bid again
			if (!rhoBid.IsNormalNonPass()) {
				// When RHO passed, the bid goes up one level if our suit ranks above oppoSuit,
				// else two. Example: at level 3 with mySuit 1 and oppoSuit 2, we bid 5.
				if (mySuit > oppoSuit) {
					bidLevel++;
				} else {
					bidLevel += 2;
				}
			}
			return new BidView("After Unassuming Cue Bid, jump bid my suit to show we're strong", bidLevel, mySuit, currentBid, 5);
		}
	}

	/*
	 * decide on a takeout double; over NT try a NT overcall instead
	 */
	private BidView TakeoutDouble(String explain) {
		Log.i(TAG, "Suggest.TakeoutDouble entry");
		BidView x;
		// We pass with 9 or fewer hcp, or with 10–11 hcp and ltc of 8 or more.
		if ((hcp <= 11) && (hcp <= 9 || ltc >= 8)) {
			return new BidView(explain + BriJ.context().getString(R.string._but_points_ltc_not_suitable), "pass");
		}
		if (currentBid.mBidSuit == 4) {
			x = NTOvercall();
			return x;
		}

		if (trueHcp > 15) {
			// with 16+ points double whatever the shape
			return new BidView(BriJ.context().getString(R.string._16_points_so_double_)
					, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}

		boolean peck = false;
		// This branch runs when an unbid major has fewer than 4 cards. If we hold 3+ cards in any
		// suit the opponents bid, we pass. Otherwise 2 or fewer cards in an unbid suit returns
		// null instead of a bid.
		if (((suitsBid[2] == -1) && (hand.SuitCount(2) < 4))
				|| ((suitsBid[3] == -1) && (hand.SuitCount(3) < 4))) {
			for (int i = 0; i < 4; i++) {
				if ((suitsBid[i] > -1) && (hand.SuitCount(i) > 2)) {
					peck = true;
					break;
				}
			}
			if (!peck) {
				for (int i = 0; i < 4; i++) {
					if ((suitsBid[i] == -1) && (hand.SuitCount(i) < 3)) {
						// short in an unbid suit
						return null;
					}
				}
				return new BidView(BriJ.context().getString(R.string.takeout_double_)
						, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
			}
			return new BidView(BriJ.context().getString(R.string.double_prevented), "pass");
		} else {
			return new BidView(BriJ.context().getString(R.string.takeout_double_)
					, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}
	}

	/**
	 * partner has doubled an opposing NT bid
	 */
	private BidView AfterNTdoubled() {
		Log.i(TAG, "AfterNTdoubled: rho bid " + rhoBid.ToString());
		if (rhoBid.IsPass()) {
			if (C.Prefs.oneNTdoubleAlwaysPenalty) {
				return new BidView("When 1NT doubled is always for penalties, leave the double in", "pass");
			} else if (hcp < 6) {
				// too weak to defend, take out into our longest suit
				return new BidView(BriJ.context().getString(R.string.fewer_than_6_points_so_take_out)
						, currentBid.mBidLevel, hand.LongestSuit(), currentBid, 2);
			} else {
				return new BidView(BriJ.context().getString(R.string.with_6_points_leave_the_penalty_double_in), "pass");
			}
		} else {
			int bidSuit;
			// With 6+ hcp we bid our longest suit if it has 5+ cards. Otherwise we double if RHO
			// bid normally, else pass.
			if (hcp > 5) {
				bidSuit = hand.LongestSuit();
				if (hand.SuitCount(bidSuit) > 4) {
					return new BidView(BriJ.context().getString(R.string.with_6_points_try_for_a_long_suit)
							, currentBid.mBidLevel, bidSuit, currentBid, 3);
				} else if (rhoBid.IsNormalNonPass()) {
					return new BidView(BriJ.context().getString(R.string.with_6_points_but_no_5_card_suit)
							, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
				} else {
					return new BidView("Can't easily bid without a 5-card suit", "pass");
				}
			} else {
				return new BidView(BriJ.context().getString(R.string.with_fewer_than_6_points_give_up), "pass");
			}
		}
	}

	/*
	 * partner has made a penalty double: pass it unless the opponents bid again,
	 * then treat it as after a takeout double
	 */


	private BidView AfterPenaltyDouble() {
		Log.i(TAG, "Suggest.AfterenaltyDouble entry");
		return rhoBid.IsPass() ? new BidView("we may pass partner's penalty double", "pass") : AfterTakeOutDouble();
	}


	/**
	 * respond to partner's takeout double, preferring the longest unbid major,
	 * then the longest unbid minor, then a responsive double
	 */
	private BidView AfterTakeOutDouble() {
		Log.i(TAG, "Suggest.AfterTakeOutDouble entry");
		// find the longest unbid major and the longest unbid minor
		int initMajSuit = 2, initMinSuit = 1;
		int majSuit = -1, majCount = 0, minSuit = -1, minCount = 0;

		// The strict > comparison keeps the higher suit on equal length. Counts start at 0, so a
		// void is never picked and a suit index may stay -1.
		for (int i = 3; i >= 0; i--) {
			if (suitsBid[i] < 0) {
				int j = hand.SuitCount(i);
				if (i >= initMajSuit) {
					// major
					if (j > majCount) {
						majCount = j;
						majSuit = i;
					}
				}
				if (i <= initMinSuit) {
					// minor
					if (j > minCount) {
						minCount = j;
						minSuit = i;
					}
				}
			}
		}
		String explainQualifier = "";
		if (rhoBid.IsPass()) {
			// This overwrites the shared static ltc, so later calls in this class see trueLtc.
			ltc = trueLtc;
		}
		int suitLevel = MaxLevel(ltc, partnerInf.ltc);
		// With fewer than 6 hcp the level drops by one.
		if (hcp < 6) suitLevel--;

		BidView x;
		if ((rhoBid.mSpecialType == BiddingBox.specialType.NONE)
				&& ((hcp < 6)
				|| ((rhoBid.mBidSuit == 4) && (rhoInf.hcpMin > 11) && (hcp < 10)))) {
			return new BidView(BriJ.context().getString(R.string.opponents_intervened_after_partner_s_take_out_), "pass");
		}
		// The major is capped at the 4-level and the minor at the 5-level. Either needs 4+ cards.
		if ((majSuit > 0) && (majCount > 3)) {
			x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_) + explainQualifier
					, (suitLevel > 4) ? 4 : suitLevel, majSuit, currentBid, 4);
		} else if ((minSuit >= 0) && (minCount > 3)) {
			x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_select_a_minor_) + explainQualifier
					, (suitLevel > 5) ? 5 : suitLevel, minSuit, currentBid, 5);
		} else if ((rhoBid.mSpecialType != BiddingBox.specialType.NONE)
				|| (hcp <= 7)) {
			Log.i(TAG, "AfterTakeoutDouble" + " minCount=" + Integer.toString(minCount) + " majCount=" + Integer.toString(majCount)
			+ " minSuit=" + Integer.toString(minSuit) + " majSuit=" + Integer.toString(majSuit));
			// With equal counts the major is shown.
			if (minCount > majCount) {
				x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_show_least_bad) + explainQualifier
						, 1, minSuit, currentBid, 3);
			} else {
				x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_show_least_bad) + explainQualifier
						, 1, majSuit, currentBid, 3);
			}
		} else {
			// Over an RHO notrump showing 12+, we need 12+ hcp to make a responsive double.
			if ((rhoBid.mBidSuit == 4)
					&& (rhoInf.hcpMin > 11)
					&& (hcp < 12)) {
				return new BidView("do not make a responsive double over opposition NT bid unless we have good strength", "pass");
			}
			x = new BidView(BriJ.context().getString(R.string.after_partner_doubled_use_a_responsive_double) + explainQualifier
					, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}
		return x;
	}

	/*
	 * 1NT overcall: balanced hand, enough points, a 1-level opening and
	 * more than 4 points in the opponents' suit
	 */

	private BidView NTOvercall() {
		Log.i(TAG, "Suggest.NTOvercall entry");
		if (!hand.IsBalanced()) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		if (hcp < C.Prefs.oneNTocallMin) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		// A 1NT overcall needs a 1-level opening and at least 5 points in the opponents' suit.
		if ((currentBid.mBidLevel != 1) || (hand.hcp(currentBid.mBidSuit) <= 4)) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		return new BidView(BriJ.context().getString(R.string._1nt_overcall_), 1, 4, currentBid, 1);
	}

	/**
	 * This searches only when fitSuit is below 2, a minor or -1. It returns the first qualifying
	 * major, suit 2 before 3, else returns fitSuit unchanged. Example: partner 4 plus our 4 gives
	 * 8 > 7. With allow_43_52_fit, 4 + 3 = 7 > 6 is enough.
	 */
	int FindMajorFit(int fitSuit, boolean allow_43_52_fit) {
		int i, j;
		if (fitSuit < 2) {
			for (i = 2; i <= 3; i++) {
				j = hand.SuitCount(i);
				// 7-card fit when allowed, else 8-card fit
				if (((partnerInf.suitCountsMin[i] + j) > (allow_43_52_fit ? 6 : 7))
						// or a 7+ card suit with two of the top three honours
						|| ((hand.SuitCount(i) > 6) && (hand.Top3Hons(i) >= 2))) {
					fitSuit = i;
					break;
				}
			}

		}
		return fitSuit;
	}

	/*
	 * default for sequences without a more specific suggestion
	 */

	private BidView CatchAll() {
		Log.i(TAG, "Suggest.CatchAll entry");
		return CatchAll(4, BriJ.context().getString(R.string.difficult_bidding_sequence_with_decent_points));
	}


}
