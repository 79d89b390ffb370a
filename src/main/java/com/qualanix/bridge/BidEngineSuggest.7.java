package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {
    String TAG = "0BidEngine.Suggest:------------------->> ";
    /**
     * These are static, so one value is shared by every instance of the engine.
     */
    static int trueHcp;
    static int hcp;
    static int ltc;
    static int minTotHcp;
    static boolean mTakeout = false;            // we made a takeout double.
    static boolean mForceForOneRound = false;   // we made a new-suit response
    /**
     * -1 means no fit yet. Indices 2 and 3 are treated as majors and 4 as NT.
     */
    static int fitSuit = -1;

    // -----------------------------------------------------------------------------------------------------------------
    BidView RebidAfterJacoby() {
        Log.i(TAG,"Check for rebid after Jacoby");
        // bids holds one entry per seat in rotation, so bidIndex - 4 is my own previous bid. This
        // needs bidIndex >= 4.
        int prevSuit = bids.get(bidIndex - 4).mBidSuit;
        BidView b = null;

        if (trueHcp < 14) {
            b = new BidView("After Jacoby 2NT, bid game as possible sign-off if weak", 4, prevSuit);
        } else if (trueHcp > 14 && hand.Top3Hons(prevSuit) < 2 && !currentBid.HigherThan(3, 3)) {
            b = new BidView("After Jacoby 2NT, show 15+ hcp and a weak suit", 3, prevSuit);
        } else {
            if (trueHcp <= 14 || hand.Top3Hons(prevSuit) < 2) {
                for (int i = 0; i < 3; i++) {
                    if (hand.SuitCount(i) < 2) {
                        // Later suits overwrite earlier ones, so the highest-indexed short suit is
                        // the one shown.
                        b = new BidView("After Jacoby 2NT, suit at 3 level shows singleton or void", 3, i);
                    }
                }
                if (b == null) {
                    for (int i = 0; i < 3; i++) {
                        if (i != prevSuit && hand.SuitCount(i) >= 5) {
                            b = new BidView("After Jacoby 2NT, suit at 4 level shows 5 cards", 4, i);
                        }
                    }
                }
            } else {
                b = new BidView("After Jacoby 2NT, show 15+ hcp and a strong suit", 3, prevSuit);
            }
            // If no shortness or second suit was found, or the choice was pass, fall back to the
            // fit level.
            if (b == null || b.IsPass()) {
                b = Fit("After Jacoby 2NT, if no alternative, bid the suit to the fit level", prevSuit);
            }
            // Without interference from RHO we must not pass after Jacoby, so we rebid the suit at
            // 3.
            if (b.IsPass() && !rhoBid.IsNormalNonPass()) {
                b = new BidView("After Jacoby 2NT, bidding my suit at the 3 level says I am strong (15+ hcp)", 3, prevSuit);
            }
        }
        return b;
    }

    // -----------------------------------------------------------------------------------------------------------------
    BidView RebidAfterOgust() {
        Log.i(TAG,"Check for RebidAfterOgust");
        int prevSuit = bids.get(bidIndex - 4).mBidSuit;

        if (rhoBid.IsNormalNonPass())
            return new BidView("Can't respond after opposition intervention", "pass");
        // There are four step replies. Suit 3 means strong with good quality, 1 weak with good, 2
        // strong with poor, and 0 weak with poor. Good quality means two of the top three honours;
        // strong means 8+ hcp.
        if (hand.Top3Hons(prevSuit) >= 2 && trueHcp > 7)
            return new BidView("Conventional bid to show a strong hand and a good quality suit", 3, 3);
        else if (hand.Top3Hons(prevSuit) >= 2)
            return new BidView("Conventional bid to show poor strength but a good quality suit", 3, 1);
        else if (trueHcp > 7)
            return new BidView("Conventional bid to show good strength but a poor quality suit", 3, 2);
        return new BidView("Conventional bid to show a weak hand with a poor quality suit", 3, 0);
    }

    // -----------------------------------------------------------------------------------------------------------------
    BidView RebidAfterSplinter() {
        int prevSuit = bids.get(bidIndex - 4).mBidSuit;
        BidView b = Fit("After Splinter, bid the suit or look for slam;", prevSuit);
        // After a Splinter we rebid the suit at 4 rather than pass, unless RHO has intervened.
        if (b.IsPass() && !rhoBid.IsNormalNonPass())
            b = new BidView("After a Splinter bid we must rebid the suit even if weak", 4, prevSuit);
        return b;
    }

    // ------------------------------------------------------------------------------------------------------------
    private BidView RebidAfter1Suit() {
        Log.i(TAG,"Suggest.RebidAfter1Suit entry (partner didn't pass)");
        BidView b;

        if (fitSuit >= 2) {
            Log.d(TAG, "RebidAfter1Suit: fitSuit=" + Integer.toString(fitSuit) + " forcing=" + Boolean.toString(mForceForOneRound));
            // The fit raise is taken only when the target level stays at 5 or below. For example,
            // partner at 3 with MaxLevel 4 gives max(4, 4) = 4, so we raise. Above 5 we try for
            // slam only with 25+ combined minimum and a slam convention enabled; otherwise we fall
            // through to the NT rebids.
            if (Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)) <= 5)
                return Fit(BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), fitSuit);
            if (minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood || C.Prefs.GerberAlways)) {
                return TryForSlam();
            }
        }
        // Balanced hands are tried before any suit rebid.
        b = DoNTRebids();
        if (b != null)
            return b;

        if (partnerBid.Is(2, 4) || partnerBid.Is(3, 4))
            return CheckNTGameSlam();

        if (partnerBid.Is(0,0, BiddingBox.specialType.DOUBLE) ||
            partnerBid.Is(0,0, BiddingBox.specialType.REDOUBLE) ) {  // normal response to penalty double
            // We pass partner's double only when RHO passed and our own double was not for
            // takeout. Otherwise we look for a 4-card major.
            if (rhoBid.IsPass() && !mTakeout) {    // possible penalty double??
                return new BidView("we may pass partner's penalty double", "pass");
            } else if (hand.SuitCount(2) > 3 && suitsBid[2] < 0) {
                return BidConvention(BriJ.context().getString(R.string.respond_to_negative_double_by_bidding_4_major), 2, 2, currentBid, 3);
            } else if (hand.SuitCount(3) > 3 && suitsBid[3] < 0) {
                return BidConvention(BriJ.context().getString(R.string.respond_to_negative_double_by_bidding_4_major), 2, 3, currentBid, 3);
            }
        }
        int prevSuit = bids.get(bidIndex - 4).mBidSuit;   // same as partner's 1st suit.
        // Balanced hands with 12-14 hcp choose NT bids above
        boolean phonyClub = C.Prefs.fiveCardMajors && prevSuit == 0;

        // (1) Rebid long suit with a jump if 16+ or another good suit, or 6 cards & 15 hcp
        if (hand.SuitCount(prevSuit) > 5 && hcp > 15) {
            if (bids.get(bidIndex - 4).mBidLevel == 2 && C.Prefs.IsSuitOpenerStrong(prevSuit))
                return BidConvention("Rebid strong opener suit to show 6 cards", 3, prevSuit, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));
            return BidConvention(BriJ.context().getString(R.string.rebid_after_the_1_suit_opener_jump_), 3, prevSuit, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));
        }

        if (hcp > 17 && currentBid.mBidLevel < 3) {
            // (2) bid 2nd then 3rd suit
            for (int suit = prevSuit + 1; suit < prevSuit + 5; suit++) {
                if (hand.SuitCount(suit % 4) > 3 && !(suit % 4 == 0 && phonyClub) && suitsBid[suit % 4] < 0) {
                    // A suit ranking above the opened one goes at level 2 and a lower one at level
                    // 3. For example, after opening suit 2, suit 3 goes at level 2 and suit 0 at
                    // level 3.
                    int level = (suit % 4 > prevSuit ? 2 : 3);
                    return BidConvention(BriJ.context().getString(R.string.rebid_after_the_1_suit_8_points), level, suit % 4, currentBid, 4);
                }
            }
        }
        if (hcp > 14 && currentBid.mBidLevel < 3) {
            // (3) or bid a reversing suit.  Strict reverse is lesser suit with 17+ points, same suit with 15+ points
            for (int suit = 3; suit > prevSuit; suit--) {
                if (hand.SuitCount(suit) > 3 && suitsBid[suit] < 0) {
                    Log.d(TAG, "(possible) reverse into " + C.suitChar(suit) + " fitSuit " + C.suitChar(fitSuit));
                    // The 2-level reverse is offered only while the auction is still below it.
                    // Otherwise a reverse needs 18+ hcp, or partner must have shown 4+ cards in
                    // the suit.
                    if (currentBid.mBidLevel == 1 || (currentBid.mBidLevel == 2 && currentBid.mBidSuit < suit)) {
                        return BidConvention(BriJ.context().getString(R.string.rebid_reverse_to_show_15_hcp), 1, suit, currentBid, 2);
                    }
                    if (hcp > 17) {
                        return BidConvention(BriJ.context().getString(R.string.rebid_reverse_to_show_17_points), 2, suit, currentBid, 3);
                    }
                    // This sets the static fitSuit before calling the no-argument Fit(), which
                    // works from that field, so the assignment must come first.
                    if (partnerInf.suitCountsMin[suit] > 3) {   // support for reversing suit (why didn't we find it before?)
                        fitSuit = suit;
                        return Fit();
                    }
                }
            }
        }
        if (hcp < 16) {
            // (4) or bid a non-reverse suit.
            for (int suit = prevSuit - 1; suit >= 0; suit--) {
                if (hand.SuitCount(suit) > 3 && suitsBid[suit] < 0 && currentBid.LowerThan(2, suit))
                    return BidConvention(BriJ.context().getString(R.string.rebid_non_reverse_), 2, suit, currentBid, 2);
            }
        }
        // (5)  give preference to partner (raise level if fitting with partner)
        if (hand.SuitCount(prevSuit) > 6)
            return BidConvention(BriJ.context().getString(R.string.rebid_without_any_strength), 2, prevSuit, currentBid, 3);

        Log.i(TAG, "RebidAfter1Suit: simple raise if weak, firstSuit=" + Integer.toString(prevSuit) + " length=" + Integer.toString(hand.SuitCount(prevSuit)));
        // We raise when my actual length exceeds what my earlier bids promised: 5 cards shown as
        // fewer than 5 below the 3 level, or 6 cards shown as fewer than 6.
        if ((currentBid.mBidLevel < 3 && myInf.suitCountsMin[prevSuit] < 5 && hand.SuitCount(prevSuit) > 4)
                || (myInf.suitCountsMin[prevSuit] < 6 && hand.SuitCount(prevSuit) > 5)) {    // with at least 5-card fit, raise opener's suit
            return BidConvention(BriJ.context().getString(R.string.rebid_raising_level), 2, prevSuit, currentBid, 3);
        }
        // If my hcp plus partner's hcpMin  >= points for game, and all suits covered, bid game for now
        if (partnerInf.hcpMin + trueHcp >= C.ptsForGame && AllSuitsCovered()) {
            return new BidView("All suits covered and points for game", 3, 4, currentBid, 3);
        }

        // (6a) choose suit partner forced me to bid if there is a fit.
        //   (partner could have shown more ways to go, but didn't)
        if (!partnerBid.IsSpecial()) {
            int suit = partnerBid.mBidSuit;
            // Only minor suits (0 and 1) with 8+ combined cards are handled here. Majors are taken
            // by the fitSuit >= 2 check at entry.
            if (suit != 4 && suit < 2 && hand.SuitCount(suit) + partnerInf.suitCountsMin[suit] > 7) {
                // When partner's new suit was forcing, we raise to the higher of partner's level +
                // 1 and the LTC level. If that passes 5 with 25+ combined hcp, we try for slam
                // instead. When it was not forcing, Fit picks the level.
                return (mForceForOneRound) ?
                        (Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)) > 5 &&
                         minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood) ? TryForSlam() :
                                new BidView("partner's change of suit is forcing for one round. With a fit and nothing better to bid, just raise", Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)), suit, currentBid, 5)) :
                                Fit(BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), suit);
            }
        }
        if (fitSuit >= 0)   // found?  Bid at preempt levels
            return Fit();
        if (partnerBid.Is(2, 4))
            return (partnerInf.hcpMin + hcp >= C.ptsForGame) ?
                    new BidView(BriJ.context().getString(R.string.rebid_nt_to_show_points_for_game), 3, 4, currentBid, 3) :
                    new BidView(BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
        if (partnerBid.Is(3, 4)) {
            // check for a major suit fit, else a long minor with points for game
            int suit = hand.LongestMajor();
            // The major is taken with 6+ cards. The minor needs 6+ cards, game points together and
            // fewer than 6 losers.
            if (hand.SuitCount(suit) > 5)
                return Fit(BriJ.context().getString(R.string.rebid_after_1_suit_major_fit), suit);
            suit = hand.LongestMinor();
            return (hand.SuitCount(suit) > 5 && hcp + partnerInf.hcpMin >= C.ptsForGame && ltc < 6) ?
                    Fit(BriJ.context().getString(R.string.rebid_after_1_suit_minor_fit), suit) :
                    new BidView(BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
        }
        Log.d(TAG, "mForceForOneRound || mTakeout = " + Boolean.toString(mForceForOneRound || mTakeout));
        if (mForceForOneRound || mTakeout) {
            // A stopper in LHO's suit (4+ cards or 4+ hcp in it) lets a forced hand bid NT instead
            // of a suit.
            if (lhoBid.IsNormalNonPass() && lhoBid.mBidSuit != 4) {
                int suit = lhoBid.mBidSuit;
                if (hand.SuitCount(suit) >= 4 || hand.hcp(suit) > 3)
                    return new BidView(mTakeout ?
                            BriJ.context().getString(R.string.partner_doubled_i_have_opponent_s_suit_so_bid_nt) :
                            "partner's response is forcing. we must find a bid, so try NT", 1, 4, currentBid, 3);
            }
            // Suits are tried upward from the current bid's suit, wrapping round. Each candidate
            // must be unbid and hold 3+ cards, or a doubleton with 3+ hcp. The next loop relaxes
            // this to any doubleton, and CatchAll is the last resort.
            for (int suit = currentBid.mBidSuit + 1; suit < currentBid.mBidSuit + 5; suit++) {
                if (suitsBid[suit % 4] < 0 && (hand.SuitCount(suit % 4) >= 3 || (hand.SuitCount(suit % 4) == 2 && hand.hcp(suit % 4) > 2))) {
                    return new BidView(mTakeout ? BriJ.context().getString(R.string.partner_doubled_for_takeout_i_have_to_bid_something_) :
                            "Partner's bid is forcing so choose a longish or strong suit or NT if nothing better", 1, suit % 4, currentBid, 3);
                }
            }
            for (int suit = currentBid.mBidSuit + 1; suit < currentBid.mBidSuit + 5; suit++) {
                Log.d(TAG, "last resort try suit " + Integer.toString(suit % 4));
                if (suitsBid[suit % 4] < 0 && hand.SuitCount(suit % 4) >= 2) {
                    return new BidView("Partner's bid is forcing for one round, so must bid something!", 1, suit % 4, currentBid, 3);
                }
            }
            return CatchAll(2, "Partner's bid is forcing for one round. ");  // no suit we can bid
        }
        return CatchAll();
    }

    // ------------------------------------------------------------------------------------------------------------
    BidView DoNTRebids() {
        BidView b = null;

        if (hand.IsBalancedIsh() && partnerBid.IsNormalNonPass() && partnerBid.mBidLevel <= 2 && trueHcp >= 12) {
            if (C.Prefs.IsStrongNT()) {
                if (trueHcp < C.Prefs.oneNTMin && partnerBid.mBidSuit != 4)
                    b = new BidView("Bid to show a balanced, weak hand", partnerBid.mBidLevel, 4, currentBid, 2);
                else if (trueHcp >= C.Prefs.oneNTMin || partnerBid.mBidSuit != 4) {
                    if (trueHcp > C.Prefs.oneNTMax && trueHcp > C.Prefs.oneNTMax && trueHcp < C.Prefs.oneNTMax + 2)
                        b = new BidView("Bid to show a balanced hand, stronger than a 1NT opener", partnerBid.mBidLevel + 1, 4, currentBid, 3);
                }
            } else {    // weak NT - hcp can be 12+
                // Use bidLevel, but bid next level if that's a jump NT
                if (trueHcp > C.Prefs.oneNTMax) {
                    if (trueHcp < C.Prefs.oneNTMax + 3)
                        b = new BidView("Bid to show a balanced hand, stronger than a 1NT opener (which has a maximum of " +
                                Integer.toString(C.Prefs.oneNTMax) + " hcp)", partnerBid.mBidLevel, 4, currentBid, 2);
                    else if (trueHcp < C.Prefs.oneNTMax + 5) {
                        // Show super strength with a jump bid
                        b = new BidView("Bid to show a balanced hand, stronger than a 1NT opener (which has a maximum of " +
                                Integer.toString(C.Prefs.oneNTMax) + " hcp) by at least 2 clear hcp", partnerBid.mBidLevel + 1, 4, currentBid, 3);
                    } else if (trueHcp < C.Prefs.oneNTMax + 7) {
                        b = new BidView("Bid to show a balanced hand, stronger than a 1NT opener (which has a maximum of " +
                                Integer.toString(C.Prefs.oneNTMax) + " hcp) by at least 4 clear hcp", 3, 4, currentBid, 3);
                    }
                }
            }
        }
        return b;
    }

    // ------------------------------------------------------------------------------------------------------------
    BidView CheckNTGameSlam() {
        BidView b;

        // Only a 2NT from partner is checked against partner's minimum for game. For slam,
        // partner's maximum is enough to start SlamAsk, which gets partner's full range.
        if (partnerBid.Is(2, 4) && trueHcp + partnerInf.hcpMin < C.ptsForGame) {
            b = new BidView("Not enough combined points for NT game.", "pass");
        } else if (trueHcp + partnerInf.hcpMax < C.ptsForSlamInNT) {
            b = (partnerBid.Is(2, 4) ? new BidView("Enough combined points for a NT game, not enough for slam.", 3, 4) :
                    new BidView(BriJ.context().getString(R.string.nt_game_reached), "pass"));
        } else {
            b = SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
        }
        return b;
    }

    //-------------------------------------------------------------------------------------------------------
    private BidView Response2After1Suit() {
        Log.i(TAG,"Suggest.Response2After1Suit entry fitSuit = " + C.suitChar(fitSuit));
        BidView b;

        if (partnerBid.IsPass()) {
            b = ResponseToRebidPassAfter1Suit();
        } else if (partnerBid.mBidSuit == 4) {
            b =  ResponseToRebididNTAfter1Suit();
        } else if (partnerBid.mBidSuit == bids.get(bidIndex - 6).mBidSuit) {    // partner showed 1st suit again.
            b = ResponseToRebidFirstSuitAfter1Suit();
        } else {
            if (fitSuit < 2) {
                // We adopt partner's fit only when ours is not already a major.
                fitSuit = partnerInf.fitSuit;
                if (fitSuit >= 2)
                    return Fit(BriJ.context().getString(R.string.after_partner_s_raise_to_game));
            }
            b = (partnerInf.fitSuit == 0 || fitSuit == 1) ?
                    Fit(BriJ.context().getString(R.string.after_partner_s_support_for_minor_consider_raise_to_game_or_nt)) :
                    ResponseToRebidNewSuitAfter1Suit();
        }
        return b;
    }

    // -----------------------------------------------------------------------------------------------------------------
    private BidView ResponseToRebidPassAfter1Suit() {
        Log.i(TAG,"Suggest.ResponseToRebidPassAfter1Suit entry");
        // with a majority of the points and a 6+ card suit, show the suit
        if (minTotHcp > C.ptsForGame - 5) {
            int lSuit = hand.LongestSuit();
            if (hand.SuitCount(hand.LongestSuit()) >= 6 && currentBid.mBidLevel < 4) {
                return new BidView(BriJ.context().getString(R.string.partner_passed_majority_points_and_a_long_suit), 2, lSuit, currentBid, 3);
            }
        }
        // no strength for my side.  If we have a reasonably long fit with partner, bid that instead of pass
        int fitSuit = (bidIndex >= 6 ? bids.get(bidIndex - 6).mBidSuit : -1);     // partner first suit
        if (fitSuit >= 0 && partnerInf.suitCountsMin[fitSuit] + hand.SuitCount(fitSuit) > 7) {
            this.fitSuit = fitSuit;
            return Fit(BriJ.context().getString(R.string.fit_found));
        }
        // no strength for my side.
        return (minTotHcp < C.ptsForGame) ?
                new BidView(BriJ.context().getString(R.string.partner_passed_fewer_than_25_points), "pass") :
                JumpShift();
    }

    // ------------------------------------------------------------------------------------------------------------
    private BidView ResponseToRebididNTAfter1Suit() {
        Log.i(TAG,"Suggest.ResponseToRebidNTAfter1Suit entry");
        int suit;

        // Partner changed suit to NT - try for a major fit
        if (hand.SuitCount((suit = hand.LongestMajor())) > 7) {
            return Fit(BriJ.context().getString(R.string._1_suit_2nd_response_after_nt_bid_8_card_major), suit);
        } else if (myInf.suitCountsMin[suit] >= 4 && myInf.suitCountsMin[suit] < hand.SuitCount(suit)) {
            return new BidView(BriJ.context().getString(R.string._1_suit_2nd_response_after_nt_bid_show_major_increased_length), 2, suit, currentBid, 3);
        }
        // bid a 7-card minor as second suit.
        else if (hand.SuitCount((suit = hand.LongestMinor())) > 6) {
            return Fit(BriJ.context().getString(R.string._1_suit_2nd_response_to_nt_7_card_minor), suit);
        }
        if (minTotHcp >= C.ptsForGame) {   // if I have game points
            return new BidView(BriJ.context().getString(R.string._1_suit_2nd_response_to_nt_game_on), 3, 4, currentBid, 3);
        } else if (trueHcp + partnerInf.hcpMax > C.ptsForGame && partnerBid.mBidLevel == 1) {
            return new BidView(BriJ.context().getString(R.string._1_suit_2nd_response_to_nt_possible_game), 2, 4, currentBid, 3);
        } else {
            return CatchAll();
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    private BidView ResponseToRebidFirstSuitAfter1Suit() {
        Log.i(TAG,"Suggest.ResponseToRebidFirstSuitAfter1Suit entry");
        BidView lastBid = bids.get(bidIndex - 4);    // my last bid.
        BidView b;

        int mSuit = lastBid.mBidSuit;
        int pSuit = partnerBid.mBidSuit;

        // My last bid was NT.
        if (mSuit == 4) {
            return CatchAll(5, BriJ.context().getString(R.string.my_last_bid_was_a_bucket_1nt));
        }

        // partner's suit is a minor: bid game if no suit is short and point count high enough
        if (pSuit <= 1 && minTotHcp > 21 && AllSuitsCovered())
            return CatchAll(4, BriJ.context().getString(R.string.all_suits_covered));

        // Partner showed a fitting suit?  Raise it
        if (hand.SuitCount(pSuit) + partnerInf.suitCountsMin[pSuit] > 7) {
            return Fit(BriJ.context().getString(R.string.after_1_suit_rebid_), pSuit);
        }

        // ---------------------------------------------------------------------------------------------------------
        // I didn't find fit with partner; consider rebidding my suit if nothing better to do.
        if (mSuit > 1) {    // my suit is a major and partner doesn't have a fit.
            // rebid my 1st suit to show extra length
            if (minTotHcp > 24 && myInf.suitCountsMin[mSuit] + 1 < hand.SuitCount(mSuit) && currentBid.mBidLevel < 4) {
                // With 25+ combined hcp and at least two cards more than shown, we rebid one level
                // above BidLevel. With 20+ and at least one more card, we rebid at BidLevel.
                b = new BidView(BriJ.context().getString(R.string.after_1_suit_rebid_show_longer_suit), BidLevel(mSuit)+1, mSuit, currentBid, BidLevel(mSuit)+1);
                return b;
            } else if (minTotHcp > 19 && myInf.suitCountsMin[mSuit] < hand.SuitCount(mSuit) && currentBid.mBidLevel < 4) {
                b = new BidView(BriJ.context().getString(R.string.after_1_suit_rebid_show_longer_suit), BidLevel(mSuit), mSuit, currentBid, BidLevel(mSuit));
                return b;
            }
        }
        return CatchAll();
    }
}
