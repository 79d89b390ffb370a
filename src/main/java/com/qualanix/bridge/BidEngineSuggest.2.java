package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {
    /**
     * Maps each statusType ordinal to the case number used in the switch in Suggest.
     */
    private static int[] $SWITCH_TABLE$com$bjf$bridge$BidEngineCtl$statusType;

    String TAG = "0BidEngine.Suggest:------------------->> ";

    public enum adj {
        POS2,
        POS3,
        PROTECT,
        OCALLRESP, // responder to a suit overcall
        DBLRESP,   // responder to a takeout double
        OPENSUPP, // responder to a one-suit opener
    }

    static boolean mTakeout = false; 		// whether we should takeout
    static boolean mForceForOneRound = false ; // whether a cheap bid is forcing for one round

    /**
     * -1 means no fit suit.
     */
    static int fitSuit = -1;

    // Strength adjustment for the current bidding position, or null when none applies.
    static C.Prefs.AdjCounts mAdjStrengthEntry = null;

    // Combined strength of my hand and partner's, as far as it can be guessed.
    static int maxTotHcp;
    static int minTotHcp;
    static int minTotLtc;
    static int minTotTrueLtc;

    static int trueHcp, trueLtc;            // my individual hcp or ltc for the hand
    static int hcp, ltc; // applied strength of hand with mAdjStrengthEntry adjustments (if any)

    public BidView Suggest(int direction) {
        Log.i(TAG, "Suggest entry, bidIndex = " + Integer.toString(bidIndex));
        Log.i(TAG, "Suggest entry, dealer = " + Integer.toString(BidCtl.mDealer) +
                   " direction = " + Integer.toString(direction));
        // Hands are stored relative to the dealer. The +4 keeps the operand non-negative before
        // the modulo: direction 1 with dealer 3 gives (1-3+4)%4 = 2.
        hand = hands[(direction - BidCtl.mDealer + 4) % 4];
        SetHandBidRefs();
        // hcp and ltc are reset to the unadjusted counts on every call. FindAdjustmentCase
        // therefore reads the true strength, and the adjustment is added only after it returns.
        hcp = trueHcp = hand.hcp();
        ltc = trueLtc = hand.ltc();
        // A hand with 15+ points and 8+ losers counts one loser fewer. For example, 15 hcp with
        // ltc 8 gives trueLtc 7.
        if (trueHcp > 14 && trueLtc >= 8) --trueLtc;
        Log.d(TAG, "trueLtc = " + Integer.toString(trueLtc));
        // Initialize mAdjStrength according to default and options
        mAdjStrengthEntry = FindAdjustmentCase(hand.WeAreVulnerable());
        Log.d(TAG, "FindAdjustmentCase returns " +
                ((mAdjStrengthEntry==null)?"null":"hcp+" + Integer.toString(mAdjStrengthEntry.hcpAdj) +
                "/ltc-" + Integer.toString(mAdjStrengthEntry.ltcAdj)));
        if (mAdjStrengthEntry != null) {
            hcp = trueHcp + mAdjStrengthEntry.hcpAdj;
            ltc = trueLtc - mAdjStrengthEntry.ltcAdj;
        }
        GuessTotMinMaxHcp();
        minTotLtc = ltc + partnerInf.ltc;
        minTotTrueLtc = trueLtc + partnerInf.ltc;
        fitSuit  = myInf.fitSuit;
        fitSuit = -1;
        fitSuit =  FindMajorFit(fitSuit, false) ;
        Log.i(TAG, "Suggest fitsuit found " + Integer.toString(fitSuit));
        mTakeout = MustWeTakeOut();
        mForceForOneRound = mTakeout ? true : MustWeBid();
        // dispatch based on current auction situation
        if (!biddingOpened)                  return Opening();

        // These two indices are my seat and partner's seat, two calls apart.
        if (!biddingStarted[bidIndex%4] && !biddingStarted[(bidIndex+2)%4]) return Overcall();

        Log.d(TAG, "Suggest: partner status = "+ partnerStatus.toString());
        // This overwrites the shared partnerStatus, so a phony club is routed as a one-suit
        // opening here and in anything that reads partnerStatus later.
        if (partnerStatus == BidEngineCtl.statusType.phonyClub) partnerStatus = BidEngineCtl.statusType.oneSuit;
        // Case labels are the values the lookup table assigns to each status, not enum ordinals. A
        // status whose value has no case here falls through to CatchAll.
        switch ($SWITCH_TABLE$com$bjf$bridge$BidEngineCtl$statusType()[partnerStatus.ordinal()]) {
            case 2:   return RebidAfterPass();
            case 4:   return After1NT();
            case 7:   return InviteNTGame();
            // Partner's bid suit replaces the major fit found above before Fit() runs.
            case 9:   fitSuit = partnerBid.mBidSuit; return Fit();
            case 10:  return Fit2Found();
            case 11:  return ObeyTransfer(2);
            case 12:  return new BidView("Pass after a weakness takeout", "pass");
            case 13:  return ObeyTransfer(2);
            case 14:  return Complete1NTtransfer();
            case 15:  return AfterTransfer3();
            case 16:  return new BidView(BriJ.context().getString(R.string.transfer_sequence_is_complete), "pass");
            case 17:  return AfterStayman1();
            case 18:  return AfterStayman2();
            case 19:  return AfterStayman3();
            case 21:  return After1Suit();
            case 22:  return RebidAfter1Suit();
            case 23:  return RebidAfter1Suit();
            case 24:  return Response2After1Suit();
            case 25:  return RebidAfter1Suit();
            case 26:  return RebidAfter1Suit();
            case 27:  return RebidAfterTruscott();
            case 29:  return RebidAfterJacoby();
            case 30:  return RebidAfterOgust();
            case 32:  return RebidAfterSplinter();
            case 38:  return AfterSuitOvercall();
            case 41:  return SuitOvercallPassed();
            case 42:  return AfterSuitOvercall();
            case 43:  return AfterUcb();
            case 46:  return AfterTakeOutDouble();
            case 47:  return AfterNegativeDouble();
            case 50:  return AfterNegativeDouble();
            case 51:  return AfterPenaltyDouble();
            case 52:  return AfterNTdoubled();
            case 53:  return AfterBenj21();
            case 56:  return TwoNTResponse();
            case 57:
                return C.Prefs.twoNTTransfers ? ObeyTransfer(3)
                        : new BidView("Without 2NT transfers, just pass the takeout", "pass");
            case 58:  return Complete2NTtransfer();
            case 59:
            case 60:
                return C.Prefs.twoNTStayman ? TwoNTOpener2ndBid()
                        : C.Prefs.baron3C ? Baron3COpener2ndBid() : PuppetOpener2ndBid();
            case 61:
            case 68:
                return C.Prefs.twoNTStayman ? After2NTStayman4cMajor() : AfterPuppetStayman5cMajor();
            case 62:
            case 66:
                return C.Prefs.twoNTStayman ? After2NTStaymanNoMajor() : AfterPuppetStaymanNoMajor();
            case 63:  return Baron3COpener2ndBid();
            case 64:  return AfterBaron3CSuit();
            case 65:  return AfterBaron3CNoSuit();
            case 67:
                return C.Prefs.twoNTStayman ? After2NTStaymanNoMajor() : AfterPuppetStayman4cMajor();
            case 69:  return FinalBidAfter2NT();
            case 70:
            case 71:  return AfterBenjStrong(0);
            case 72:  return AfterBenjStrong(1);
            case 73:  return BenjStrongRebid();
            case 76:
            case 77:
            case 78:  return AfterELH();
            case 80:  return AfterASPTRO();
            case 81:  return ASPTROrebid();
            case 83:  return After4NT();
            case 84:  return AfterGerber();
            case 85:  return AfterGerberResponse(0);
            case 86:  return AfterGerberResponse(1);
            case 87:  return AfterGerberResponse(2);
            case 88:  return AfterGerberResponse(3);
            case 90:  return AfterQuant4NT();
            case 91:  return AfterRKCBResponse(0);
            case 92:  return AfterRKCBResponse(1);
            case 93:  return AfterRKCBResponse(2);
            case 94:  return AfterRKCBResponse(3);

            default:   			    return CatchAll(4, BriJ.context().getString(R.string.attempt_to_continue_bidding));
        }
    }

    /**
     *  Picks the strength adjustment that applies to the current bidding position.
     *
     * @param Vuln whether our side is vulnerable
     * @return the adjustment entry, or null when none applies
     */
    C.Prefs.AdjCounts FindAdjustmentCase(boolean Vuln) {
        Log.d(TAG, "FindAdjustmentCase: bidindex " + Integer.toString(bidIndex));
        // The first matching case wins, so positional cases (2nd/3rd seat, protective) take
        // precedence over responder cases.
        if (bidIndex == 2 && !biddingOpened) return GetAdjEntry(Vuln, adj.POS2);

        else if (bidIndex == 3 && !biddingOpened) return GetAdjEntry(Vuln, adj.POS3);

        else if (bidIndex == 3 &&
                 partnerBid.IsPass()) return GetAdjEntry(Vuln, adj.PROTECT);

        else if (bidIndex > 3 && bidIndex < 7 &&
                 bids.get(bidIndex-4).IsPass()) return GetAdjEntry(Vuln, adj.PROTECT);

        else if (bidIndex > 2 && partnerBid.Status == BidEngineCtl.statusType.suitOvercall &&
                 hcp < 11 && !rhoBid.IsPass()) {
            if (bidIndex > 3 && bids.get(bidIndex-4).IsPass()) return null;
            else return GetAdjEntry(Vuln, adj.OCALLRESP);

        } else if (bidIndex > 2 && partnerBid.Status == BidEngineCtl.statusType.takeoutDouble &&
                 hcp < 11 && !rhoBid.IsPass()) {
            if (bidIndex > 3 && bids.get(bidIndex-4).IsPass()) return null;
            else return GetAdjEntry(Vuln, adj.DBLRESP);
        }

        // Single-suit opener by partner, with an opponent bid in between
        else if (bidIndex >= 2 && partnerBid.Status == BidEngineCtl.statusType.oneSuit &&
                 rhoBid.Status != BidEngineCtl.statusType.noPrevBid) {
             // This applies when partner opened one suit and RHO's bid has some status other than
             // noPrevBid.
             return GetAdjEntry(Vuln, adj.OPENSUPP);

         } else return null;

    }

    /**
     * True when partner doubled or redoubled, RHO made no normal bid, and LHO preempted at the 3
     * or 4 level. It is also true when neither opponent bid above the cut-off, which is (3, 2)
     * with penaltyOver3H and (2, 3) without it.
     */
    boolean MustWeTakeOut() {

        return (partnerBid != null &&
                (partnerBid.IsDouble() || partnerBid.IsReDouble()) &&
                !rhoBid.IsNormalNonPass() &&
                (lhoBid.Status == BidEngineCtl.statusType.weak3opener ||
                 lhoBid.Status == BidEngineCtl.statusType.weak4opener ||
                (C.Prefs.penaltyOver3H ? !(lhoBid.HigherThan(3, 2) || rhoBid.HigherThan(3, 2)) :
                                         !(lhoBid.HigherThan(2, 3) || rhoBid.HigherThan(2, 3)))));
    }

    /**
     * A cheap bid is forcing only after partner's oneSuitResponse names a real suit other than
     * 1NT/2NT. That suit must differ from my previous suit, and RHO must have passed. Before my
     * second call, myPreviousSuit is -1.
     */
    boolean MustWeBid() {
        int myPreviousSuit = bidIndex >= 4 ? bids.get(bidIndex-4).mBidSuit : -1;
        if (partnerStatus != BidEngineCtl.statusType.oneSuitResponse ||
            !partnerBid.IsNormalNonPass() ||
            partnerBid.Is(1, 4) || partnerBid.Is(2, 4)) return false;
        Log.d(TAG, "MustWeBid: partnerSuit=" + partnerBid.mBidSuit + " mySuit=" + myPreviousSuit);
        return (partnerBid.mBidSuit != myPreviousSuit) &&
               (!rhoBid.IsNormalNonPass());
    }



    /**
     * maxTotHcp is capped at the 40 points in a deck and never left below minTotHcp. For example,
     * 12 hcp with partner 6-10 gives 18-22.
     */
    void GuessTotMinMaxHcp() {
        minTotHcp = trueHcp + partnerInf.hcpMin;
        maxTotHcp = Math.min(40, trueHcp + partnerInf.hcpMax);
        if (minTotHcp > maxTotHcp) maxTotHcp = minTotHcp;
        Log.d(TAG, "GuessTotMinMaxHcp, min=" + Integer.toString(minTotHcp) + " max=" + Integer.toString(maxTotHcp));
    }

    /**
     * This calculates the maximum level for natural bids, from the losing trick counts
     * and the combined point count.
     * @return the highest level worth bidding
     */
    int MaxLevel(int myLtc, int partnerLtc) {

        // Partner's losers count at most 9. myLtc 7 with partnerLtc 8 gives 18-7-8 = 3.
        int limitLevel = 18 - myLtc -
                    (partnerLtc < 10 ? partnerLtc : 9);  // partner's ltc is counted as at most 9
        limitLevel = Math.min(7, limitLevel);
        // With 18+ combined points the level is raised to at least 2.
        if (minTotHcp >= 18 && limitLevel <= 1) limitLevel = 2;
        // Above 27 combined points the level is 6. Otherwise a level above 4 is recomputed from
        // trueLtc instead of myLtc.
        if (minTotHcp > 27) limitLevel = 6;
        else if (minTotHcp > 31) limitLevel = 7;
        else if (limitLevel > 4)
            limitLevel = Math.min(7, 18 - trueLtc - (partnerLtc < 10 ? partnerLtc : 9));

        // Integer division truncates toward zero. maxTotHcp 25 gives 9/3+2 = 5, and 14 gives
        // -2/3+2 = 2.
        int pointLevel = Math.min(7, ((maxTotHcp - 16) / 3) + 2);
        Log.d(TAG, "pointLevel="+ Integer.toString(pointLevel) + " maxLevel=" + Integer.toString(limitLevel));
        // The result is not clamped from below, so high loser counts can give 0 or less.
        return Math.min(pointLevel, limitLevel);
    }

    /**
     * Overcall is used for calculating bids in contested auctions, after an opponent opened
     * the bidding. Includes overcalls, penalty doubles, takeout doubles, weak jumps, etc.
     * @return the suggested bid
     */
    private BidView Overcall() {
        Log.i(TAG, "Suggest.Overcall entry");
        BidView bid = null;

        Log.d(TAG, "check whether 1NT over 1-suit opener possible");
        // Over a 1NT response, the suit that needs a stopper is LHO's opening suit, not notrump.
        int bidSuit = (currentBid.Status == BidEngineCtl.statusType.oneSuitResponse &&
                          currentBid.Is(1, 4) ? lhoBid.mBidSuit : currentBid.mBidSuit);

        if ((bid = StrongJump()) != null) return bid;

        if (hcp >= C.Prefs.oneNTocallMin && hcp <= C.Prefs.oneNTocallMax &&
            currentBid.mBidLevel == 1 && bidSuit != 4 &&
            (hand.Top3Hons(bidSuit) > 1 ||
             (hand.Top3Hons(bidSuit) == 1 && hand.SuitCount(bidSuit) > 3) ||
             hand.Top4Hons(bidSuit) > 1 && hand.SuitCount(bidSuit) > 2))
            bid = new BidView(BriJ.context().getString(R.string.overcall_with_1nt_), currentBid.mBidLevel, 4);

        else {
            // ASPTRO applies over a direct 1NT by RHO, or in balancing seat after LHO's 1NT and
            // two passes.
            if (C.Prefs.ASPTRO &&
                 (rhoBid.Status == BidEngineCtl.statusType.oneNT ||
                  lhoBid != null && lhoBid.Status == BidEngineCtl.statusType.oneNT &&
                  partnerBid.IsPass() && rhoBid.IsPass()) && ltc <= 7 && hcp >= 10) {
                int longSuit,
                        otherSuit;

                longSuit = hand.LongestSuit(-1);
                // otherSuit is -1 unless some other suit holds at least 4 cards.
                otherSuit = FindOtherSuit(longSuit, 4);
                Log.w(TAG, String.format("longSuit = %d, otherSuit = %d", longSuit, otherSuit));
                // two minors need 5-5, otherwise a 5-card suit and a 4-card side suit
                if ((longSuit < 2 && otherSuit < 2 && otherSuit != -1) ?
                    (hand.SuitCount(longSuit) >= 5 && hand.SuitCount(otherSuit) >= 5) :
                     hand.SuitCount(longSuit) > 4 && otherSuit != -1)
                     return ASPTRO(longSuit, otherSuit);
            }

            if (trueHcp >= C.Prefs.oneNTocallMin) {  // see what we'd do with a double
                Log.d(TAG, "strong double try, currentBid.Status ="+ currentBid.Status.toString() +
                        " rhostatus =" + BidEngineSuggest.rhoBid.Status.toString());
                // This local variable hides the static rhoBid. When RHO passed, the call being
                // doubled is LHO's.
                BidView rhoBid =  (BidEngineSuggest.rhoBid.IsNormalNonPass() ? BidEngineSuggest.rhoBid : lhoBid);
                // Any 1-level bid can be doubled. A 2-level bid needs 18+ applied points and a
                // 3-level bid needs 20+, while weak preempts and benj21 need no extra.
                if (rhoBid.mBidLevel == 1 ||
                    (rhoBid.mBidLevel == 2 && hcp > 17) ||
                    (rhoBid.mBidLevel == 3 && hcp > 19) ||
                    rhoBid.Status == BidEngineCtl.statusType.weak3opener || rhoBid.Status == BidEngineCtl.statusType.weak4opener ||
                    rhoBid.Status == BidEngineCtl.statusType.benj21)
                       return new BidView(BriJ.context().getString(R.string.takeout_or_penalty_double),
                               rhoBid.mBidLevel, rhoBid.mBidSuit, BiddingBox.specialType.DOUBLE);
            }

            int overcallSuit = C.Prefs.ASPTRO ? hand.LongestMajor() : hand.LongestSuit(rhoBid.mBidSuit);
            int overcallCount = hand.SuitCount(overcallSuit);
            // Over 1NT, a natural 2-level bid needs six cards, or five with 13+ points or 6+
            // points in the suit.
            if (bidSuit == 4 && currentBid.mBidLevel == 1 && (hcp >= 10 || ltc <= 7) &&
                (overcallCount > 5 || overcallCount > 4 && (hcp > 12 || hand.hcp(overcallSuit) > 5)))
                bid = new BidView(BriJ.context().getString(R.string.overcall_1nt_), 2, overcallSuit);

            else {
                // find the longest suit for an overcall, avoiding the opponents' suits
                int longSuit, longCount;
                // A -1 is passed when an opponent made no normal bid, so only suits actually bid
                // by opponents are excluded.
                longSuit = hand.LongestSuit(rhoBid.IsNormalNonPass() ? rhoBid.mBidSuit : -1,
                                            lhoBid != null && lhoBid.IsNormalNonPass() ? lhoBid.mBidSuit : -1
                                            );
                longCount = hand.SuitCount(longSuit);
                Log.d(TAG, "check ELH");
                // ELH is tried first. The penalty double is tried only when ELH gives nothing, and
                // an ELH bid skips everything below and is returned at the end.
                if ((bid = ELH()) == null)
                if ((bid = TryPenaltyDouble()) == null) {
                    // Weak jumps need strongJumpOvercall off, a 1-level suit opening, and points
                    // in the preempt range. Eight cards go to the 3 level, and so do seven unless
                    // the suit is clubs under ELH. Six cards go to the 2 level only in a suit
                    // ranking above opener's, so that bid is a jump.
                    if (!C.Prefs.strongJumpOvercall &&
                        bidSuit != 4 && currentBid.mBidLevel == 1 &&
                        hcp <= C.Prefs.preEmptMax && hcp >= C.Prefs.preEmptMin) {
                        if (longCount >= 8 && currentBid.mBidLevel < 4)
                            bid = new BidView(BriJ.context().getString(R.string.weak_jump_), 3, longSuit);
                        else
                        if ((longSuit != 0 || !C.Prefs.ELH) && longCount == 7 && currentBid.mBidLevel < 3) // don't do with ELH clubs
                            bid = new BidView(BriJ.context().getString(R.string.weak_jump_3level), 3, longSuit);
                        else
                        if (longSuit > currentBid.mBidSuit && longCount == 6 && currentBid.mBidLevel == 1)
                        	bid = new BidView(BriJ.context().getString(R.string.weak_jump_2level), 2, longSuit);
                    }
                    if (bid != null) return bid;
                    // This is tried only with exactly four cards in the longest major.
                    // TakeoutDouble may decline, and then the overcall checks continue.
                    if (bidSuit != 4 && currentBid.mBidLevel == 1 && hand.SuitCount(hand.LongestMajor()) == 4) {
                        BidView dblBid = TakeoutDouble(BriJ.context().getString(R.string._10_points_but_no_good_5_card_suit_));
                        if (dblBid != null) return dblBid;
                    }
                    if (hcp < 8) bid = new BidView(BriJ.context().getString(R.string.no_5_6_card_suit_), "pass");
                    else {
                        Log.d(TAG, String.format("check 1-suit overcall with 8 - 15 hcp hcp = %d, bidLevel = %d, longSuit = %s, longCount = %d",
                                hcp, BidLevel(longSuit), C.suitChar(longSuit), longCount));
                        if (longCount >= 5) {
                            if (currentBid.mBidLevel == 1) {
                                if  (BidLevel(longSuit) == 1)
                                    bid = new BidView(BriJ.context().getString(R.string.overcall_at_1_level_), currentBid.mBidLevel, longSuit);
                                else if ((longCount >= 6 &&
                                          hand.Top3Hons(longSuit) >= 1) ||
                                         (longCount >= 5 && hand.Top3Hons(longSuit) >= 2)) {

                                    // Over 1NT with ASPTRO on, a minor is bid at the 3 level.
                                    // Otherwise a 1-level opening is overcalled at 2.
                                    boolean asptroPosition = bidSuit == 4 && C.Prefs.ASPTRO &&
                                                             longSuit < 2;

                                    bid = new BidView(BriJ.context().getString(R.string.overcall_at_2_or_3_level_) +
                                               (asptroPosition ? BriJ.context().getString(R.string.playing_the_asptro_): "")
                                               , Math.max(asptroPosition ? 3 : 2, Math.min(3, currentBid.mBidLevel+1)), longSuit);
                                }

                            } else {
                                if(hcp > 13 && ((longCount >= 6 && hand.Top3Hons(longSuit) >= 1) ||
                                                 (longCount >= 5 && hand.Top3Hons(longSuit) >= 2)))
                                    bid = new BidView(BriJ.context().getString(R.string.overcall_with_14_points),2, longSuit, currentBid, 3);
                                else
                                    if (currentBid.mBidLevel == 2 && hcp > 11 && longCount > 5)
                                        bid = new BidView(BriJ.context().getString(R.string.overcall_at_next_level_),2, longSuit, currentBid, 3);
                            }

                        }
                        // This guarantees a call whenever no overcall qualified.
                        if (bid == null) bid = new BidView(BriJ.context().getString(R.string.too_few_points_to_overcall_or_double), "pass");

                    }
                }
            }
        }
        return bid;
    }

    /**
     * Only the four suits are scanned. With >= a tie goes to the higher index: counts 4-4 in suits
     * 0 and 1 pick 1. The result is -1 if the best suit is shorter than length.
     */
    int FindOtherSuit(int longSuit, int length) {
        int otherSuit = -1;
        int otherSuitCount = 0;
        for (int i=0; i < 4; ++i) {
            if (i != longSuit  &&  hand.SuitCount( i ) >= otherSuitCount ) {
                otherSuitCount = hand.SuitCount(otherSuit = i);
            }
        }
        if (otherSuitCount < length) otherSuit = -1;
        return otherSuit;
    }


 }
