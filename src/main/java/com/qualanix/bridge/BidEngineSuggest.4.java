package com.qualanix.bridge;

import android.util.Log;

// Engine that suggests a bid for the player

public class BidEngineSuggest extends BidEngine {
    /**
     * Static fields are shared by every instance and keep their values between calls; CatchAll and
     * SuitPreferenceBid overwrite fitSuit.
     */
    static int hcp;
    static int ltc;
    static int maxTotHcp;
    static int minTotHcp;
    static int minTotTrueLtc;
    static int trueHcp;
    static boolean mTakeout = false;
    static boolean mForceForOneRound = false;
    static int fitSuit = -1;
    String TAG = "0BidEngine.Suggest:------------------->> ";

    /**
     * Fallback when no other rule produced a bid; an unbid suit is shown with minSuitLength cards,
     * or one fewer with over 6 hcp in it.
     */
    private BidView CatchAll(int minSuitLength, String msg) { // We can't find a bid, so what do we show?
        BidView ret;
        Log.i(TAG, "Suggest.CatchAll entry: " + msg);
        // Pass partner's double only when RHO passed and the double isn't a takeout.
        if (partnerBid.IsDouble() && rhoBid.IsPass() && !mTakeout) {
            ret = new BidView("we may pass partner's penalty double", "pass");
        } else if (partnerBid.Is(2, 4)) { // partner bid 2NT
            if (minTotHcp >= C.SLAMASK) {
                ret = BidOrPass(BriJ.context().getString(R.string.invite_slam_), 4, 4);
            } else if (minTotHcp >= C.ptsForGame) {
                ret = BidOrPass(BriJ.context().getString(R.string.raise_nt_), 3, 4);
            } else {
                ret = new BidView(msg + BriJ.context().getString(R.string._not_enough_points_for_nt_game), "pass");
            }
        } else if (mForceForOneRound || mTakeout || maxTotHcp >= 18 || minTotTrueLtc <= 15) {
            Log.i(TAG, "Catchall: check maj fit");
            // Suits 2 and 3 are the majors, so only a major fit is taken here.
            if (fitSuit > 1) {
                ret = Fit(BriJ.context().getString(R.string.major_fit_found));
            } else if (minTotHcp >= C.SLAMASK && partnerBid.mBidLevel < 6) {
                ret = new BidView(msg+BriJ.context().getString(R.string._with_enough_points_for_slam_try), 6, 4, currentBid, 7);
            // Stop once partner's bid has reached game
            } else if (partnerBid.Is(currentBid.mBidLevel, currentBid.mBidSuit)
                    && (partnerBid.Is(3,4)
                        || (partnerBid.mBidSuit >= 2 && partnerBid.mBidLevel >= 4)
                        || (partnerBid.mBidSuit == 4 && partnerBid.mBidLevel >= 3)
                        || ((partnerBid.mBidSuit == 0 || partnerBid.mBidSuit == 1) && partnerBid.mBidLevel >= 5))) {
                ret = new BidView(msg+BriJ.context().getString(R.string._game_reached), "pass");
            } else {
                // NT needs the auction at level 3 or lower and over 19 combined minimum hcp. 20-23
                // below level 3 bids 2NT, else 3NT; 22 at the 1 level gives 2NT, 22 at the 3 level
                // gives 3NT.
                if (currentBid.mBidLevel <= 3 && AllSuitsCovered()) { // All suits covered, so NT can be bid
                    Log.d(TAG, String.format("minTotHcp = %d", minTotHcp));
                    if (minTotHcp > 19 ) {
                        if (minTotHcp < 24 && currentBid.mBidLevel < 3) {
                            return BidOrPass(msg+BriJ.context().getString(R.string._all_suits_covered_2nt), 2, 4);
                        } else {
                            return BidOrPass(msg+BriJ.context().getString(R.string._all_suits_covered_3nt), 3, 4);
                        }
                    }
                }
                Log.d(TAG, "Catchall, fitSuit="+Integer.toString(fitSuit)+"; myInf.fitSuit="+Integer.toString(myInf.fitSuit));
                // The assignment replaces the shared fitSuit with myInf.fitSuit even when that is
                // negative, so the value set here outlives this call.
                if ((fitSuit = myInf.fitSuit) >= 0) {
                    return Fit(msg+BriJ.context().getString(R.string._minor_fit_found_), fitSuit);
                }

                int i;
                for (i = 0; i < 2; i++) { // 8 card fit with minor
                    // Above 7 means 8+ cards, counting partner's inferred minimum.
                    if (hand.SuitCount(i) + partnerInf.suitCountsMin[i] > 7) {
                        Log.d(TAG, "Catchall minor fit suit: " + Integer.toString(i));
                        // Stores the suit in the shared fitSuit as well as passing it.
                        return Fit(msg+BriJ.context().getString(R.string._minor_fit_found_), fitSuit = i);
                    }
                }
                int startSuit = currentBid.mBidSuit;
                int startLevel = currentBid.mBidLevel;
                // maxLevel grows with combined strength. 19+ minimum hcp, true LTC of 16 or less
                // and 25+ maximum hcp allow level 2. 24+ with LTC 15 or less allows 3. 26+ with
                // LTC 13 or less allows 4. Anything weaker caps at 1. E.g. min 24, LTC 15, max 27
                // gives 3.
                int maxLevel = minTotHcp >= 19 && minTotTrueLtc <= 16 && maxTotHcp >= 25  ? minTotHcp >= 24 && minTotTrueLtc <= 15 ? minTotHcp >= 26 && minTotTrueLtc <= 13 ? 4 : 3 : 2 : 1;
                int suitToBid = -1, level = startLevel;
                // Walks the four suits above the current one in rank order, wrapping past spades;
                // wrapping round to clubs raises the level. From 1 heart: spades at 1, then clubs,
                // diamonds, hearts at 2.
                for (i = startSuit + 1; i < startSuit + 5; i++) {
                    suitToBid = i % 4;
                    if (suitToBid == 0) level++;
                    String levelDesc = Integer.toString(level) + (level == maxLevel ? "" : BriJ.context().getString(R.string._to_)+Integer.toString(maxLevel));
                    if (suitsBid[suitToBid] < 0) { // They haven't bid it
                        // Needs minSuitLength cards, or one fewer with over 6 hcp in the suit.
                        if (hand.SuitCount(suitToBid) >= minSuitLength || (hand.SuitCount(suitToBid) == minSuitLength - 1 && hand.hcp(suitToBid) > 6)) {
                            if (!currentBid.HigherThan(maxLevel, suitToBid)) {
                                return new BidView(msg+BriJ.context().getString(R.string._show_unbid_suit_at_)+levelDesc+" level", level, suitToBid, currentBid, maxLevel);
                            }
                        }
                    }
                }
                // Show 5-card length in the suit of our own earlier bid
                if (bidIndex >= 4) {
                    // Four bids back is our own previous bid, since the four seats bid in turn.
                    int prevBidSuit = bids.get(bidIndex - 4).mBidSuit;
                    // NT is excluded since it has no length to show; needs 5+ cards, more than
                    // already shown, 22+ combined minimum hcp, and room below 3 of that suit.
                    if (prevBidSuit != 4 && hand.SuitCount(prevBidSuit) > 4
                            && hand.SuitCount(prevBidSuit) > myInf.suitCountsMin[prevBidSuit]
                        && minTotHcp > 21
                            && currentBid.LowerThan(3, prevBidSuit)) {
                        return new BidView(msg + BriJ.context().getString(R.string._show_5_suit_length), 2, prevBidSuit, currentBid, 3);
                    }
                }
                ret = SuitPreferenceBid(BriJ.context().getString(R.string.no_trumps_looks_risky));
            }
        } else {
            ret = new BidView(msg+BriJ.context().getString(R.string._not_strong_enough_), "pass");
        }
        return ret;
    }

    private BidView SuitPreferenceBid(String msg) {
        BidView ret;
        if (mForceForOneRound || mTakeout || bidIndex >= 6) {
            // With fewer than six bids there is no earlier partner bid, so the latest one is used
            // as both; otherwise six back is partner's bid before their latest.
            BidView prevPtnrBid = bidIndex < 6 ? partnerBid : bids.get(bidIndex - 6);
            Log.i(TAG, "SuitPreferenceBid: prev ptnr bid "+prevPtnrBid.ToString()+" ptnr bid "+partnerBid.ToString());
            if (!(mForceForOneRound || mTakeout) && (prevPtnrBid.IsSpecial() || partnerBid.IsSpecial())) {
                ret = new BidView(msg+BriJ.context().getString(R.string._pass_if_), "pass");
            } else {
                int ptnrBid1stSuit = prevPtnrBid.mBidSuit;
                int ptnrBidSuit = partnerBid.mBidSuit;
                if (!(mForceForOneRound || mTakeout) && (ptnrBid1stSuit == 4 || ptnrBidSuit == 4)) {
                    ret = new BidView(msg+BriJ.context().getString(R.string.leave_as_2nd_), "pass");
                } else if (!(mForceForOneRound || mTakeout) && (ptnrBid1stSuit == ptnrBidSuit)) {
                    // Partner repeated one suit: pass unless we hold 23+ combined minimum hcp or
                    // 7+ combined cards.
                    if (minTotHcp <= 22 && partnerInf.suitCountsMin[ptnrBid1stSuit] + hand.SuitCount(ptnrBid1stSuit) < 7) {
                        ret = new BidView(msg+BriJ.context().getString(R.string.leave_in_partner_s_suit), "pass");
                    } else {
                        fitSuit = ptnrBid1stSuit;
                        ret = Fit(". With a 5/2 fit, bid partner's suit;");
                    }
                } else if (!(mTakeout) && (partnerInf.suitCountsMin[ptnrBid1stSuit] + hand.SuitCount(ptnrBid1stSuit) >= partnerInf.suitCountsMin[ptnrBidSuit] + hand.SuitCount(ptnrBidSuit))) {
                    ret = new BidView(msg+BriJ.context().getString(R.string.select_partner_s_first_suit), 2, ptnrBid1stSuit, currentBid, 4);
                } else if (!(mForceForOneRound || mTakeout)) {
                    if (minTotHcp >= 25) {
                        ret = new BidView(" With game points, bid NT to continue the bidding", 2, 4, currentBid, 3);
                    } else {
                        ret = new BidView(msg + BriJ.context().getString(R.string.leave_as_2nd_), "pass");
                    }
                } else { // forced to bid: bid my longest suit
                    // Forced to bid: longest suit, between levels 2 and 4.
                    int longest = hand.LongestSuit();
                    ret = new BidView("Partner bid forces me to bid, so just bid my longest suit", 2, longest, currentBid, 4);
                }
            }
        } else {
            ret = new BidView(msg+BriJ.context().getString(R.string.pass_because_i_m_not_strong_), "pass");
        }
        return ret;
    }

    private boolean AllSuitsCovered() {
        // Each suit must have been bid naturally by our side, hold 6+ cards between us, or have enough hcp in my hand
        Log.i(TAG, "AllSuitsCovered?");
        for (int i = 0; i < 4; i++) {
            Log.d(TAG, "Look for cover for "+C.suitChar(i));
            boolean boughtInSuit = false;
            if (bidIndex >= 2) {
                // Steps back two at a time from partner's last bid, so only our side's bids are
                // examined.
                int ourBidIndex = bidIndex - 2;
                while (ourBidIndex >= 0) {
                    BidView bid = bids.get(ourBidIndex);
                    Log.d(TAG, "previous partnership bid: "+ bid.ToString());
                    if (bid.IsNormalNonPass() && bid.mBidSuit == i && !IsConventional(bid.Status)) {
                        boughtInSuit = true;
                        Log.d(TAG, "suit bid before");
                        break;
                    }
                    ourBidIndex -= 2;
                }
            }
            if (!boughtInSuit) { // if we did not already bid this suit, check
                // Above 5 means 6+ cards between us, counting partner's inferred minimum, which
                // counts as covered without hcp.
                if (hand.SuitCount(i) + partnerHand.mBidAndCountInfers.suitCountsMin[i] > 5) {
                    continue;
                }
                Log.d(TAG, "fewer than 6 cards in "+C.suitChar(i)+" so look at hcp");
                int hcp = hand.hcp(i);
                // With under 6 combined cards the suit needs 4+ hcp in my hand, or 3 hcp with 3+
                // cards, or 2 hcp with 5+ cards; 3 hcp in a doubleton fails.
                if (hcp < 4 && !(hcp == 3 && hand.SuitCount(i) >= 3) && !(hcp == 2 && hand.SuitCount(i) >= 5)) {
                    Log.d(TAG, "hcp insufficient for this suit");
                    return false;
                }
                Log.d(TAG, "hcp sufficient for this suit");
            }
        }
        Log.d(TAG, "AllSuitsCovered returns true");
        return true;
    }

    private BidView Opening() { // Chooses between a balanced and an unbalanced opening
        // The 1NT range is tested on hcp with a strictly balanced hand; the 2NT and 21+ Benji
        // cases use trueHcp and allow near-balanced shapes.
        BidView ret = ((hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax && hand.IsBalanced())
            || (trueHcp >= C.Prefs.twoNTMin && trueHcp <= C.Prefs.twoNTMax && hand.IsBalancedIsh())
            || (trueHcp >= 21 && C.Prefs.Benji2s && hand.IsBalancedIsh()) )
            ? OpenBalanced() : OpenUnbalanced();
        return ret;
    }

    private BidView OpenBalanced() {
        Log.i(TAG, "Suggest.OpenBalanced entry");
        BidView ret;

        // Checked in the same order as Opening, so a hand fitting both ranges opens 1NT.
        if (hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax) {
            ret = new BidView(BriJ.context().getString(R.string.open_balanced_)+Integer.toString(C.Prefs.oneNTMin)
                +"-"+Integer.toString(C.Prefs.oneNTMax)+BriJ.context().getString(R.string._points_), 1, 4);
        } else if (trueHcp >= C.Prefs.twoNTMin && trueHcp <= C.Prefs.twoNTMax) {
            ret = new BidView(BriJ.context().getString(R.string.open_balanced_)+Integer.toString(C.Prefs.twoNTMin)
                +"-"+Integer.toString(C.Prefs.twoNTMax)+BriJ.context().getString(R.string._points_), 2, 4);
        } else if (trueHcp == 21 || trueHcp == 22 || (trueHcp == 25 || trueHcp == 26) ) {
            ret = new BidView(BriJ.context().getString(R.string.open_benji_strong_), 2, 0);
        } else if (trueHcp == 23 || trueHcp == 24 || (trueHcp == 27 || trueHcp == 28) ) {
            ret = new BidView(BriJ.context().getString(R.string.open_benji_very_strong), 2, 1);
        } else if (trueHcp > C.Prefs.oneNTMax) {
            ret = Open1Suit();
        } else {
            ret = new BidView(BriJ.context().getString(R.string.too_weak_to_open), "pass");
        }
        return ret;
    }

    private BidView OpenUnbalanced() {
        Log.i(TAG, "Suggest.OpenUnbalanced entry");
        BidView ret;
        // Exactly 6 spades opens a weak 2 only if 2 spades isn't kept as a strong opening; with 4+
        // hearts as well, pass instead.
        if ((C.Prefs.Benji2s || !C.Prefs.spadesStrong) && hand.SuitCount(3) == 6
                && hcp >= C.Prefs.preEmptMin && hcp <= C.Prefs.preEmptMax) {
            ret = hand.SuitCount(2) >= 4 ? new BidView(BriJ.context().getString(R.string.pass_because_weak_2_hand_has_other_major), "pass")
                : new BidView(BriJ.context().getString(R.string.open_benji_weak_2), 2, 3);
        } else if (hand.SuitCount(3) >= 7 && hcp >= C.Prefs.preEmptMin && hcp <= C.Prefs.preEmptMax ) { // pre-emptive in spades
            if (hand.SuitCount(2) >= 4) {
                ret = new BidView(BriJ.context().getString(R.string.pass_because_weak_preempt_hand_has_other_major), "pass");
            } else {
                ret = hand.SuitCount(3) >= 8 ? new BidView(BriJ.context().getString(R.string.pre_emptive_level_4_bid_), 4, 3)
                        : new BidView(BriJ.context().getString(R.string.pre_emptive_level_3_), 3, 3);
            }
        } else if ((C.Prefs.Benji2s || !C.Prefs.heartsStrong) && hand.SuitCount(2) == 6
                && hcp >= C.Prefs.preEmptMin && hcp <= C.Prefs.preEmptMax) {
            ret = hand.SuitCount(3) >= 4 ? new BidView(BriJ.context().getString(R.string.pass_because_weak_2_hand_has_other_major), "pass")
                    : new BidView(BriJ.context().getString(R.string.open_benj_weak_2), 2, 2);
        } else if (hand.SuitCount(2) >= 7 && hcp >= C.Prefs.preEmptMin && hcp <= C.Prefs.preEmptMax ) { // pre-emptive in hearts
            if (hand.SuitCount(3) >= 4) {
                ret = new BidView(BriJ.context().getString(R.string.pass_because_weak_preempt_hand_has_other_major), "pass");
            } else {
                ret = hand.SuitCount(2) >= 8 ? new BidView(BriJ.context().getString(R.string.pre_emptive_level_4_bid_), 4, 2)
                        : new BidView(BriJ.context().getString(R.string.pre_emptive_level_3_), 3, 2);
            }
        } else if (hand.SuitCount(1) >= 8 && hcp > 4 && hcp < 11 && hand.SuitCount(hand.LongestMajor()) < 4) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_4_), 4, 1); // pre-empt in diamonds
        } else if (hand.SuitCount(0) >= 8 && hcp > 4 && hcp < 11 && hand.SuitCount(hand.LongestMajor()) < 4) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_4_), 3, 0); // pre-empt in clubs
        } else if (hand.SuitCount(1) >= 7 && hcp > 4 && hcp < 11 && hand.SuitCount(hand.LongestMajor()) < 4) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_3), 3, 1);
        } else if (hand.SuitCount(0) >= 7 && hcp > 4 && hcp < 11 && hand.SuitCount(hand.LongestMajor()) < 4) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_3), 3, 0);
        } else if (hand.SuitCount(1) >= 6 && hcp > 4 && hcp < 11 && !C.Prefs.diamondsStrong && !C.Prefs.Benji2s) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_2_), 2, 1);
        } else if (hand.SuitCount(0) >= 6 && hcp > 4 && hcp < 11 && !C.Prefs.clubsStrong && !C.Prefs.Benji2s) {
            ret = new BidView(BriJ.context().getString(R.string.open_weak_2_), 2, 0);
        } else {
            if (C.Prefs.Benji2s) {
                int longest = hand.LongestSuit();
                // && binds tighter than ||, so this is hcp over 20, or hcp over 15 with LTC under
                // 5 and a 6+ card longest suit holding 6+ hcp.
                if (hcp > 20 || hcp > 15 && ltc < 5 && hand.SuitCount(longest) > 5 && hand.hcp(longest) > 5) {
                    return new BidView(BriJ.context().getString(R.string.open_benji_strong_two_), 2, 0);
                }
                if (hcp > 22) {
                    return new BidView(BriJ.context().getString(R.string.open_benji_very_strong_two), 2, 1);
                }
            } else {
                if (C.Prefs.clubsStrong && hcp >= C.Prefs.strongClubMin) {
                    return new BidView(BriJ.context().getString(R.string.open_acol_strongest_two)+Integer.toString(C.Prefs.strongClubMin)+BriJ.context().getString(R.string._points), 2, 0);
                }
                if (hcp > C.Prefs.oneSuitMax) {
                    int longest = hand.LongestSuit();
                    // No 5-card suit, so the strong hand opens 2NT.
                    if (hand.SuitCount(longest) <= 4) {
                        return new BidView(BriJ.context().getString(R.string.open_balanced_)+Integer.toString(
                            C.Prefs.oneSuitMax + 1)+BriJ.context().getString(R.string._points), 2, 4);
                    }
                    // Strong two in the longest suit only when prefs mark that suit strong;
                    // otherwise fall through to the one-suit checks below.
                    if ((longest==1 && C.Prefs.diamondsStrong) || (longest==2 && C.Prefs.heartsStrong) || (longest==3 && C.Prefs.spadesStrong)) {
                        ret = new BidView(BriJ.context().getString(R.string.open_acol_non_benji_strong_two_) + Integer.toString(C.Prefs.oneSuitMax + 1)+"+"+BriJ.context().getString(R.string._points), 2, hand.LongestSuit());
                        ret.alertable = true;
                        return ret;
                    }
                }
            }
            Log.i(TAG, "oneSuitMin = "+Integer.toString(C.Prefs.oneSuitMin));
            // Pass only when below oneSuitMin and also LTC 8+ or more than two points short. With
            // oneSuitMin 12, 10 hcp and LTC 7 still opens, while 9 hcp passes.
            if (hcp < C.Prefs.oneSuitMin && (ltc >= 8 || hcp < C.Prefs.oneSuitMin - 2)) {
                ret = new BidView(BriJ.context().getString(R.string.too_weak_to_open), "pass");
            } else {
                ret = Open1Suit();
            }
        }
        return ret;
    }
}
