/*
 * Suggests a bid for the hand at a given direction and returns it as a BidView with an
 * explanation. Suggest first measures the hand (points and losing tricks), adjusts them for the
 * bidding position and estimates the partnership's combined strength. It then sends control to one
 * of many handlers chosen by the auction state, mostly by partner's status. The handlers read the
 * static working fields that Suggest fills in, so Suggest must run before any of them. They share
 * helpers: Fit, FitCore and MaxLevel choose the level for an agreed suit, TryForSlam and SlamAsk
 * handle slam tries, and CatchAll is the fallback. Suits are numbered 0 to 3 from clubs to spades,
 * with 4 standing for no trumps.
 */
package com.qualanix.bridge;

/**
 * Most working state is static, so every BidEngineSuggest instance sees the values left by the
 * last Suggest call, and each Suggest call overwrites them.
 */
public class BidEngineSuggest extends BidEngine {
    /**
     * Static, so TranslateAggression runs once for the whole process rather than once per engine
     * instance.
     */
    static boolean firstGetAdjEntry = true;

    // Lookup the AdjCounts entry for the specified vuln and adjCode
    C.Prefs.AdjCounts GetAdjEntry(boolean vuln,  adj adjCode) {
        // Row 1 of adjEntries holds the vulnerable adjustments and row 0 the non-vulnerable ones.
        int idx = vuln ? 1 : 0;
        // The table translation is done on the first lookup, before adjEntries is scanned for the
        // first time; after that the flag stays false and later lookups go straight to the scan.
        if (firstGetAdjEntry) {
            C.Prefs.TranslateAggression(BriJ.context());
            firstGetAdjEntry = false;
        }

        // This is a linear scan and the first entry whose code matches wins, so a later duplicate
        // code in the same row is never returned.
        for (C.Prefs.AdjCounts e : C.Prefs.AdjCounts.adjEntries[idx]) {
            if (e.adjCode == adjCode) {
                return e;
            }
        }
        // Null means the row has no entry for this code; FindAdjustmentCase passes the null on,
        // and Suggest then leaves hcp and ltc unadjusted.
        return null;

    }

    /**
     * Keys for the adjustment table. FindAdjustmentCase chooses one from the bidding position:
     * POS2 and POS3 when nobody has opened at bidIndex 2 or 3, PROTECT for protective positions,
     * and the other three for responding in a contested auction.
     */
    public enum adj {
        POS2,
        POS3,
        PROTECT,
        OCALLRESP, // responder to a suit overcall
        DBLRESP,   // responder to a takeout double
        OPENSUPP, // responder to a one-suit opener
    }

    /**
     * Recomputed by MustWeTakeOut on each Suggest call. Fit, CatchAll, SuitPreferenceBid and
     * RebidAfter1Suit read it to decide whether passing is allowed.
     */
    static boolean mTakeout = false; 		// whether we should takeout
    /**
     * Set to true whenever mTakeout is true, and otherwise to the result of MustWeBid.
     */
    static boolean mForceForOneRound = false ; // whether a cheap bid is forcing for one round

    // Strength adjustment for the current bidding position, or null when none applies.
    static C.Prefs.AdjCounts mAdjStrengthEntry = null;

    // Combined strength of my hand and partner's, as far as it can be guessed.
    static int maxTotHcp;
    /**
     * Equal to trueHcp plus partner's inferred minimum, computed in GuessTotMinMaxHcp. The
     * adjusted hcp is not used here.
     */
    static int minTotHcp;
    /**
     * The adjusted ltc plus partner's inferred ltc. Lower values mean a stronger partnership.
     */
    static int minTotLtc;
    /**
     * The same sum built from trueLtc, so it is unaffected by any position adjustment. CatchAll
     * uses it to judge whether to keep bidding.
     */
    static int minTotTrueLtc;

    /**
     * trueLtc is not the raw count in every case: Suggest lowers it by one when a hand with more
     * than 14 hcp has 8 or more losers.
     */
    static int trueHcp, trueLtc;            // my individual hcp or ltc for the hand
    /**
     * These start out equal to the raw values. When an adjustment entry applies, hcp gains hcpAdj
     * and ltc becomes trueLtc minus ltcAdj.
     */
    static int hcp, ltc; // applied strength of hand with mAdjStrengthEntry adjustments (if any)

    /**
     * Fills all the static working fields for this hand and then returns the result of the one
     * handler chosen for the auction state. The order of steps matters because later steps read
     * fields set by earlier ones.
     */
    public BidView Suggest(int direction) {
        Log.i(TAG, "Suggest entry, bidIndex = " + Integer.toString(bidIndex));
        Log.i(TAG, "Suggest entry, dealer = " + Integer.toString(BidCtl.mDealer) +
                   " direction = " + Integer.toString(direction));
        // Picks the hand counted from the dealer. Adding 4 keeps the value from going negative;
        // for example, with dealer 2 and direction 0, (0 - 2 + 4) % 4 = 2.
        hand = hands[(direction - BidCtl.mDealer + 4) % 4];
        // Called right after the hand is chosen, so that the steps below, which read partnerBid,
        // rhoBid, partnerInf and bids, run after it.
        SetHandBidRefs();
        // Both hcp and trueHcp start from the raw count.
        hcp = trueHcp = hand.hcp();
        // ltc takes the raw loser count here, before trueLtc is adjusted below. So without an
        // adjustment entry, ltc can end up one higher than trueLtc.
        ltc = trueLtc = hand.ltc();
        // For example, 16 hcp with 9 losers gives trueLtc 8, while ltc stays at 9.
        if (trueHcp > 14 && trueLtc >= 8) --trueLtc;
        Log.d(TAG, "trueLtc = " + Integer.toString(trueLtc));
        // Initialize mAdjStrength according to default and options
        mAdjStrengthEntry = FindAdjustmentCase(hand.WeAreVulnerable());
        Log.d(TAG, "FindAdjustmentCase returns " +
                ((mAdjStrengthEntry==null)?"null":"hcp+" + Integer.toString(mAdjStrengthEntry.hcpAdj) +
                "/ltc-" + Integer.toString(mAdjStrengthEntry.ltcAdj)));
        // For example, hcpAdj 2 and ltcAdj 1 turn 10 hcp and trueLtc 8 into hcp 12 and ltc 7.
        if (mAdjStrengthEntry != null) {
            hcp = trueHcp + mAdjStrengthEntry.hcpAdj;
            ltc = trueLtc - mAdjStrengthEntry.ltcAdj;
        }
        // Sets minTotHcp and maxTotHcp from trueHcp. The adjusted hcp does not affect these
        // totals.
        GuessTotMinMaxHcp();
        // Built from the adjusted ltc, while the next line uses trueLtc. Different handlers read
        // one or the other.
        minTotLtc = ltc + partnerInf.ltc;
        minTotTrueLtc = trueLtc + partnerInf.ltc;
        fitSuit  = myInf.fitSuit;
        fitSuit = -1;
        // Starting from -1, FindMajorFit checks hearts and then spades for an 8-card combined fit,
        // or a 7+ card suit holding two of the top three honours. fitSuit stays -1 when neither
        // major qualifies.
        fitSuit =  FindMajorFit(fitSuit, false) ;
        Log.i(TAG, "Suggest fitsuit found " + Integer.toString(fitSuit));
        // Both flags must be set before dispatch, because many handlers and CatchAll branch on
        // them.
        mTakeout = MustWeTakeOut();
        mForceForOneRound = mTakeout ? true : MustWeBid();
        // dispatch based on current auction situation
        if (!biddingOpened)                  return Opening();

        // Neither this seat's position nor the one two calls away has started bidding, so our side
        // has not yet come in after the opponents opened.
        if (!biddingStarted[bidIndex%4] && !biddingStarted[(bidIndex+2)%4]) return Overcall();

        Log.d(TAG, "Suggest: partner status = "+ partnerStatus.toString());
        // A phonyClub status is handled exactly like a natural one-suit opening.
        if (partnerStatus == BidEngineCtl.statusType.phonyClub) partnerStatus = BidEngineCtl.statusType.oneSuit;
        // A status with no case here falls through to CatchAll.
        switch (partnerStatus) {
            case pass:   return RebidAfterPass();
            case oneNT:   return After1NT();
            case twoNTafter1NT:   return InviteNTGame();
            // fitSuit is set to partner's suit before Fit is called, because Fit with no arguments
            // reads the static fitSuit.
            case fit6c1:   fitSuit = partnerBid.mBidSuit; return Fit();
            case fit2:  return Fit2Found();
            case transfer1:  return ObeyTransfer(2);
            case weaktakeout:  return new BidView("Pass after a weakness takeout", "pass");
            case minortransfer1:  return ObeyTransfer(2);
            case transfer2:  return Complete1NTtransfer();
            case transfer3:  return AfterTransfer3();
            case transfer4:  return new BidView(BriJ.context().getString(R.string.transfer_sequence_is_complete), "pass");
            case stayman1:  return AfterStayman1();
            case stayman2:  return AfterStayman2();
            case stayman3:  return AfterStayman3();
            case oneSuit:  return After1Suit();
            case oneSuitResponse:  return RebidAfter1Suit();
            case passAfter1suit:  return RebidAfter1Suit();
            case oneSuitRebid:  return Response2After1Suit();
            case invertedMinorWeak:  return RebidAfter1Suit();
            case invertedMinorStrong:  return RebidAfter1Suit();
            case truscott2NT:  return RebidAfterTruscott();
            case jacoby2NT:  return RebidAfterJacoby();
            case ogust2NT:  return RebidAfterOgust();
            case splinter:  return RebidAfterSplinter();
            case suitOvercall:  return AfterSuitOvercall();
            case suitOvercallPassed:  return SuitOvercallPassed();
            case afterSuitOvercall:  return AfterSuitOvercall();
            case ucb:  return AfterUcb();
            case takeoutDouble:  return AfterTakeOutDouble();
            case negativeDouble:  return AfterNegativeDouble();
            case reDouble:  return AfterNegativeDouble();
            case penaltyDouble:  return AfterPenaltyDouble();
            case NTdoubled:  return AfterNTdoubled();
            case benj21:  return AfterBenj21();
            case twoNT:  return TwoNTResponse();
            // The 2NT transfer is obeyed at the 3 level only when twoNTTransfers is on; otherwise
            // the transfer is passed.
            case transferAfter2NT:
                return C.Prefs.twoNTTransfers ? ObeyTransfer(3)
                        : new BidView("Without 2NT transfers, just pass the takeout", "pass");
            case transfer2NTConfirmed:  return Complete2NTtransfer();
            // Both statuses choose the continuation from the C.Prefs flags in a fixed order:
            // twoNTStayman first, then baron3C, and Puppet opener rebids last.
            case puppetStayman:
            case twoNTStayman:
                return C.Prefs.twoNTStayman ? TwoNTOpener2ndBid()
                        : C.Prefs.baron3C ? Baron3COpener2ndBid() : PuppetOpener2ndBid();
            case after2NTMajor:
            case afterPuppetStayman5cMajor:
                return C.Prefs.twoNTStayman ? After2NTStayman4cMajor() : AfterPuppetStayman5cMajor();
            case after2NTNoMajor:
            case afterPuppetStaymanNoMajor:
                return C.Prefs.twoNTStayman ? After2NTStaymanNoMajor() : AfterPuppetStaymanNoMajor();
            case baron3C:  return Baron3COpener2ndBid();
            case afterBaron3CSuit:  return AfterBaron3CSuit();
            case afterBaron3CNoSuit:  return AfterBaron3CNoSuit();
            // With twoNTStayman on, a 4-card-major reply from Puppet is treated like a no-major
            // reply.
            case afterPuppetStayman4cMajor:
                return C.Prefs.twoNTStayman ? After2NTStaymanNoMajor() : AfterPuppetStayman4cMajor();
            case finalBidAfter2NT:  return FinalBidAfter2NT();
            // A strong 2-club opening shares the first Benjamin strong handler, with relay type 0.
            case strong2Club:
            case benjStrong1:  return AfterBenjStrong(0);
            case benjStrong2:  return AfterBenjStrong(1);
            case benjStrongRelay:  return BenjStrongRebid();
            case elhE:
            case elhL:
            case elhH:  return AfterELH();
            case asptro:  return AfterASPTRO();
            case afterAsptro:  return ASPTROrebid();
            case fourNT:  return After4NT();
            case Gerber:  return AfterGerber();
            case Gerber1:  return AfterGerberResponse(0);
            case Gerber2:  return AfterGerberResponse(1);
            case Gerber3:  return AfterGerberResponse(2);
            case Gerber4:  return AfterGerberResponse(3);
            case quant4NT:  return AfterQuant4NT();
            case BlackwoodKey1:  return AfterRKCBResponse(0);
            case BlackwoodKey2:  return AfterRKCBResponse(1);
            case BlackwoodKey3:  return AfterRKCBResponse(2);
            case BlackwoodKey4:  return AfterRKCBResponse(3);

            // Any status without its own case asks CatchAll for a bid, looking for 4-card suits.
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
        // The cases are tested in order and the first match wins. With no opening yet, POS2
        // applies at bidIndex 2 and POS3 at bidIndex 3. PROTECT applies at bidIndex 3 after
        // partner's pass, or at bidIndex 4 to 6 when our own call four places back was a pass.
        // After that come the contested cases for partner's overcall, partner's takeout double and
        // partner's one-suit opening.
        if (bidIndex == 2 && !biddingOpened) return GetAdjEntry(Vuln, adj.POS2);

        else if (bidIndex == 3 && !biddingOpened) return GetAdjEntry(Vuln, adj.POS3);

        else if (bidIndex == 3 &&
                 partnerBid.IsPass()) return GetAdjEntry(Vuln, adj.PROTECT);

        else if (bidIndex > 3 && bidIndex < 7 &&
                 bids.get(bidIndex-4).IsPass()) return GetAdjEntry(Vuln, adj.PROTECT);

        else if (bidIndex > 2 && partnerBid.Status == BidEngineCtl.statusType.suitOvercall &&
                 hcp < 11 && !rhoBid.IsPass()) {
            // Because bidIndex 4 to 6 with a pass four back was already taken as PROTECT, this
            // null is only reached from bidIndex 7 on. There, an earlier pass of ours suppresses
            // the OCALLRESP adjustment.
            if (bidIndex > 3 && bids.get(bidIndex-4).IsPass()) return null;
            else return GetAdjEntry(Vuln, adj.OCALLRESP);

        } else if (bidIndex > 2 && partnerBid.Status == BidEngineCtl.statusType.takeoutDouble &&
                 hcp < 11 && !rhoBid.IsPass()) {
            // This works the same way as the overcall case: from bidIndex 7 on, an earlier pass of
            // ours means no DBLRESP adjustment.
            if (bidIndex > 3 && bids.get(bidIndex-4).IsPass()) return null;
            else return GetAdjEntry(Vuln, adj.DBLRESP);
        }

        // Single-suit opener by partner, with an opponent bid in between
        else if (bidIndex >= 2 && partnerBid.Status == BidEngineCtl.statusType.oneSuit &&
                 rhoBid.Status != BidEngineCtl.statusType.noPrevBid) {
             // Any call by RHO other than the noPrevBid status counts as intervention here,
             // including a double.
             return GetAdjEntry(Vuln, adj.OPENSUPP);

         } else return null;

    }

    /**
     * Returns true when partner's latest call is a double or redouble, RHO has made no normal bid
     * since, and LHO's bid is low. LHO's bid counts as low when it is a weak 3 or weak 4 opener,
     * or when neither opponent's bid is above 3H (if penaltyOver3H is on) or above 2S (otherwise).
     */
    boolean MustWeTakeOut() {

        // For example, with penaltyOver3H off, LHO 2H doubled by partner and RHO passing gives
        // true, so we must take out. LHO 3C gives false unless it was classed as a weak3opener.
        // Only partnerBid is null-checked here.
        return (partnerBid != null &&
                (partnerBid.IsDouble() || partnerBid.IsReDouble()) &&
                !rhoBid.IsNormalNonPass() &&
                (lhoBid.Status == BidEngineCtl.statusType.weak3opener ||
                 lhoBid.Status == BidEngineCtl.statusType.weak4opener ||
                (C.Prefs.penaltyOver3H ? !(lhoBid.HigherThan(3, 2) || rhoBid.HigherThan(3, 2)) :
                                         !(lhoBid.HigherThan(2, 3) || rhoBid.HigherThan(2, 3)))));
    }

    /**
     * Decides whether partner's new suit forces us to bid for one round.
     */
    boolean MustWeBid() {
        // Before our fourth call there is no earlier call of ours, so -1 is used and any suit
        // partner bids counts as different.
        int myPreviousSuit = bidIndex >= 4 ? bids.get(bidIndex-4).mBidSuit : -1;
        // Only a natural suit response counts. Responses of 1NT or 2NT, and statuses other than
        // oneSuitResponse, never force a bid here.
        if (partnerStatus != BidEngineCtl.statusType.oneSuitResponse ||
            !partnerBid.IsNormalNonPass() ||
            partnerBid.Is(1, 4) || partnerBid.Is(2, 4)) return false;
        Log.d(TAG, "MustWeBid: partnerSuit=" + partnerBid.mBidSuit + " mySuit=" + myPreviousSuit);
        // The response is forcing only when partner named a suit different from our previous one
        // and RHO made no normal bid after it.
        return (partnerBid.mBidSuit != myPreviousSuit) &&
               (!rhoBid.IsNormalNonPass());
    }



    /**
     * Estimates the combined hcp range from trueHcp and partner's inferred range. For example,
     * trueHcp 14 with partner shown as 12 to 18 gives min 26 and max 32.
     */
    void GuessTotMinMaxHcp() {
        minTotHcp = trueHcp + partnerInf.hcpMin;
        // The maximum is capped at the 40 hcp in a deck.
        maxTotHcp = Math.min(40, trueHcp + partnerInf.hcpMax);
        // If the minimum ends up above the capped maximum, the maximum is raised to match, so the
        // range never inverts.
        if (minTotHcp > maxTotHcp) maxTotHcp = minTotHcp;
        Log.d(TAG, "GuessTotMinMaxHcp, min=" + Integer.toString(minTotHcp) + " max=" + Integer.toString(maxTotHcp));
    }

    /**
     * This calculates the maximum level for natural bids, from the losing trick counts
     * and the combined point count.
     * @return the highest level worth bidding
     */
    int MaxLevel(int myLtc, int partnerLtc) {

        // The level starts from 18 minus both loser counts, with partner's count capped at 9. For
        // example, myLtc 7 and partnerLtc 8 give 3, and partnerLtc 12 is counted as 9, giving 2.
        int limitLevel = 18 - myLtc -
                    (partnerLtc < 10 ? partnerLtc : 9);  // partner's ltc is counted as at most 9
        limitLevel = Math.min(7, limitLevel);
        // With 18+ combined minimum points, a level of 1 or less is lifted to 2.
        if (minTotHcp >= 18 && limitLevel <= 1) limitLevel = 2;
        // Above 27 combined minimum points the level becomes 6 whatever the losers say. Otherwise
        // a level above 4 is recomputed with trueLtc in place of the myLtc argument.
        if (minTotHcp > 27) limitLevel = 6;
        else if (minTotHcp > 31) limitLevel = 7;
        else if (limitLevel > 4)
            limitLevel = Math.min(7, 18 - trueLtc - (partnerLtc < 10 ? partnerLtc : 9));

        // The points cap is (maxTotHcp - 16) / 3 + 2, at most 7. For example, maxTotHcp 25 gives 9
        // / 3 + 2 = 5 and 22 gives 4. The smaller of the two levels is returned.
        int pointLevel = Math.min(7, ((maxTotHcp - 16) / 3) + 2);
        Log.d(TAG, "pointLevel="+ Integer.toString(pointLevel) + " maxLevel=" + Integer.toString(limitLevel));
        return Math.min(pointLevel, limitLevel);
    }

    /**
     * Overcall is used for calculating bids in contested auctions, after an opponent opened
     * the bidding. Includes overcalls, penalty doubles, takeout doubles, weak jumps, etc.
     * @return the suggested bid
     */
    private BidView Overcall() {
        // The checks run in order and the first one that returns a bid wins. They are: a strong
        // jump overcall, a 1NT overcall, ASPTRO over 1NT, a strong double, a 2-level suit bid over
        // 1NT, ELH, a penalty double, weak jumps, a takeout double, and finally a plain suit
        // overcall or a pass.
        Log.i(TAG, "Suggest.Overcall entry");
        BidView bid = null;

        Log.d(TAG, "check whether 1NT over 1-suit opener possible");
        // When the current bid is a 1NT response, the suit to stop is the opening suit on LHO's
        // bid, not NT.
        int bidSuit = (currentBid.Status == BidEngineCtl.statusType.oneSuitResponse &&
                          currentBid.Is(1, 4) ? lhoBid.mBidSuit : currentBid.mBidSuit);

        // A strong jump overcall is looked for first; when one fits the hand, no other option is
        // considered.
        if ((bid = StrongJump()) != null) return bid;

        // A 1NT overcall needs hcp in the C.Prefs range, a 1-level suit bid and a stopper in that
        // suit. A stopper here is two of the top three honours, one of them with 4+ cards, or two
        // of the top four with 3+ cards. For example, K with three small cards qualifies on the
        // second test.
        if (hcp >= C.Prefs.oneNTocallMin && hcp <= C.Prefs.oneNTocallMax &&
            currentBid.mBidLevel == 1 && bidSuit != 4 &&
            (hand.Top3Hons(bidSuit) > 1 ||
             (hand.Top3Hons(bidSuit) == 1 && hand.SuitCount(bidSuit) > 3) ||
             hand.Top4Hons(bidSuit) > 1 && hand.SuitCount(bidSuit) > 2))
            bid = new BidView(BriJ.context().getString(R.string.overcall_with_1nt_), currentBid.mBidLevel, 4);

        else {
            // ASPTRO is used when RHO opened 1NT, or when LHO's 1NT was followed by passes from
            // partner and RHO, and the hand has 7 or fewer losers and 10+ hcp. Only the second
            // case checks lhoBid for null.
            if (C.Prefs.ASPTRO &&
                 (rhoBid.Status == BidEngineCtl.statusType.oneNT ||
                  lhoBid != null && lhoBid.Status == BidEngineCtl.statusType.oneNT &&
                  partnerBid.IsPass() && rhoBid.IsPass()) && ltc <= 7 && hcp >= 10) {
                int longSuit,
                        otherSuit;

                longSuit = hand.LongestSuit(-1);
                // The second suit must have at least 4 cards; FindOtherSuit returns -1 when no
                // other suit is that long.
                otherSuit = FindOtherSuit(longSuit, 4);
                Log.w(TAG, String.format("longSuit = %d, otherSuit = %d", longSuit, otherSuit));
                // two minors need 5-5, otherwise a 5-card suit and a 4-card side suit
                if ((longSuit < 2 && otherSuit < 2 && otherSuit != -1) ?
                    (hand.SuitCount(longSuit) >= 5 && hand.SuitCount(otherSuit) >= 5) :
                     hand.SuitCount(longSuit) > 4 && otherSuit != -1)
                     return ASPTRO(longSuit, otherSuit);
            }

            // The double test uses trueHcp, so a position adjustment does not decide it.
            if (trueHcp >= C.Prefs.oneNTocallMin) {  // see what we'd do with a double
                Log.d(TAG, "strong double try, currentBid.Status ="+ currentBid.Status.toString() +
                        " rhostatus =" + BidEngineSuggest.rhoBid.Status.toString());
                // This local rhoBid hides the static field of the same name. It holds RHO's bid
                // when that is a normal bid, and otherwise LHO's opening passed round to us.
                BidView rhoBid =  (BidEngineSuggest.rhoBid.IsNormalNonPass() ? BidEngineSuggest.rhoBid : lhoBid);
                // Double a 1-level bid on strength alone. A 2-level bid needs 18+ hcp and a
                // 3-level bid 20+. A weak 3 or weak 4 opener, or a benj21 opening, is doubled
                // whatever its level.
                if (rhoBid.mBidLevel == 1 ||
                    (rhoBid.mBidLevel == 2 && hcp > 17) ||
                    (rhoBid.mBidLevel == 3 && hcp > 19) ||
                    rhoBid.Status == BidEngineCtl.statusType.weak3opener || rhoBid.Status == BidEngineCtl.statusType.weak4opener ||
                    rhoBid.Status == BidEngineCtl.statusType.benj21)
                       return new BidView(BriJ.context().getString(R.string.takeout_or_penalty_double),
                               rhoBid.mBidLevel, rhoBid.mBidSuit, BiddingBox.specialType.DOUBLE);
            }

            // With ASPTRO on, the longest major is chosen, because the 2-level minor bids are
            // taken by the ASPTRO method. Otherwise the longest suit outside RHO's suit is chosen.
            int overcallSuit = C.Prefs.ASPTRO ? hand.LongestMajor() : hand.LongestSuit(rhoBid.mBidSuit);
            int overcallCount = hand.SuitCount(overcallSuit);
            // Over a 1-level NT, a natural 2-level bid needs 10+ hcp or 7 or fewer losers. It also
            // needs a 6+ card suit, or a 5-card suit with 13+ hcp or with 6+ hcp in the suit.
            if (bidSuit == 4 && currentBid.mBidLevel == 1 && (hcp >= 10 || ltc <= 7) &&
                (overcallCount > 5 || overcallCount > 4 && (hcp > 12 || hand.hcp(overcallSuit) > 5)))
                bid = new BidView(BriJ.context().getString(R.string.overcall_1nt_), 2, overcallSuit);

            else {
                // find the longest suit for an overcall, avoiding the opponents' suits
                int longSuit, longCount;
                // The longest suit is looked for outside any suit either opponent has bid
                // naturally; an opponent without a normal bid excludes nothing.
                longSuit = hand.LongestSuit(rhoBid.IsNormalNonPass() ? rhoBid.mBidSuit : -1,
                                            lhoBid != null && lhoBid.IsNormalNonPass() ? lhoBid.mBidSuit : -1
                                            );
                // longCount drives the weak jump lengths and the 5-card minimum for overcalls
                // below.
                longCount = hand.SuitCount(longSuit);
                Log.d(TAG, "check ELH");
                // The two ifs are nested without braces. The penalty double is tried only when ELH
                // returns null, and the whole block below runs only when both return null.
                // Otherwise the bid found is returned at the end.
                if ((bid = ELH()) == null)
                if ((bid = TryPenaltyDouble()) == null) {
                    // Weak jumps are used only when strong jump overcalls are off, over a 1-level
                    // suit opening, in the pre-empt hcp range. 8+ cards jump to the 3 level, and 7
                    // cards also bid at the 3 level except clubs when ELH is on. A 6-card suit
                    // ranking above the opening suit jumps to the 2 level.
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
                    // A weak jump found above ends the search here.
                    if (bid != null) return bid;
                    // A 4-card longest major over a 1-level suit opening makes a takeout double
                    // worth trying. TakeoutDouble returns null when the hand is short in an unbid
                    // suit, and the search then goes on.
                    if (bidSuit != 4 && currentBid.mBidLevel == 1 && hand.SuitCount(hand.LongestMajor()) == 4) {
                        BidView dblBid = TakeoutDouble(BriJ.context().getString(R.string._10_points_but_no_good_5_card_suit_));
                        if (dblBid != null) return dblBid;
                    }
                    // Below 8 hcp, a hand that has got this far passes.
                    if (hcp < 8) bid = new BidView(BriJ.context().getString(R.string.no_5_6_card_suit_), "pass");
                    else {
                        Log.d(TAG, String.format("check 1-suit overcall with 8 - 15 hcp hcp = %d, bidLevel = %d, longSuit = %s, longCount = %d",
                                hcp, BidLevel(longSuit), C.suitChar(longSuit), longCount));
                        // A plain overcall needs a 5+ card suit; shorter suits fall through to the
                        // pass.
                        if (longCount >= 5) {
                            if (currentBid.mBidLevel == 1) {
                                // BidLevel is 1 only when the suit outranks the opening suit, so
                                // the overcall can stay at the 1 level.
                                if  (BidLevel(longSuit) == 1)
                                    bid = new BidView(BriJ.context().getString(R.string.overcall_at_1_level_), currentBid.mBidLevel, longSuit);
                                else if ((longCount >= 6 &&
                                          hand.Top3Hons(longSuit) >= 1) ||
                                         (longCount >= 5 && hand.Top3Hons(longSuit) >= 2)) {

                                    // Over 1NT with ASPTRO on, 2C and 2D are taken by the ASPTRO
                                    // bids, so a natural minor overcall goes to the 3 level.
                                    boolean asptroPosition = bidSuit == 4 && C.Prefs.ASPTRO &&
                                                             longSuit < 2;

                                    // The level is the larger of the floor (2, or 3 in the ASPTRO
                                    // case) and one above the current level capped at 3. Over a
                                    // 1-level bid that gives 2, or 3 for an ASPTRO minor.
                                    bid = new BidView(BriJ.context().getString(R.string.overcall_at_2_or_3_level_) +
                                               (asptroPosition ? BriJ.context().getString(R.string.playing_the_asptro_): "")
                                               , Math.max(asptroPosition ? 3 : 2, Math.min(3, currentBid.mBidLevel+1)), longSuit);
                                }

                            } else {
                                // Over a 2-level or higher opening, 14+ hcp with suit quality
                                // overcalls at the 2 level with a ceiling of 3. Without that
                                // quality, a 2-level opening can still be overcalled with 12+ hcp
                                // and a 6+ card suit.
                                if(hcp > 13 && ((longCount >= 6 && hand.Top3Hons(longSuit) >= 1) ||
                                                 (longCount >= 5 && hand.Top3Hons(longSuit) >= 2)))
                                    bid = new BidView(BriJ.context().getString(R.string.overcall_with_14_points),2, longSuit, currentBid, 3);
                                else
                                    if (currentBid.mBidLevel == 2 && hcp > 11 && longCount > 5)
                                        bid = new BidView(BriJ.context().getString(R.string.overcall_at_next_level_),2, longSuit, currentBid, 3);
                            }

                        }
                        // When no overcall was chosen, the hand passes.
                        if (bid == null) bid = new BidView(BriJ.context().getString(R.string.too_few_points_to_overcall_or_double), "pass");

                    }
                }
            }
        }
        // The result is whatever the first successful check produced.
        return bid;
    }

    /**
     * Returns the longest suit other than longSuit, or -1 if that suit has fewer than length
     * cards.
     */
    int FindOtherSuit(int longSuit, int length) {
        // Passing -1 as longSuit lets all four suits be considered.
        int otherSuit = -1;
        int otherSuitCount = 0;
        for (int i=0; i < 4; ++i) {
            // The >= test lets a later suit win a tie, so the higher-ranking suit is chosen. For
            // example, with longSuit 2 and four clubs and four spades, spades (3) is returned.
            if (i != longSuit  &&  hand.SuitCount( i ) >= otherSuitCount ) {
                otherSuitCount = hand.SuitCount(otherSuit = i);
            }
        }
        // If the best length is below the required length, the result is -1 even though a suit was
        // found.
        if (otherSuitCount < length) otherSuit = -1;
        return otherSuit;
    }

/**
 * Proposes a bid for each of the many auction situations.
 * Each situation decides whether we have found a fit, and if so, bids it;
 * if not, it shows how much strength we have and our distribution.
 */
	static int fitSuit = -1;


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
		// Rows are matched in order, and 5 in a column matches any suit. For example, long hearts
		// with spades hits the first row and bids 2D. Long spades with hearts bids 2C. Long hearts
		// with a minor hits the third row and bids 2C. The last row matches every pair, so any
		// hand that reaches it, two minors for instance, bids 2NT.
		int ASPTROTypes = ASPTROExceptions.length;
		String explain = BriJ.context().getString(R.string.asptro_);
		int result;
		for (result = 0; result < ASPTROTypes; result++) {
			if (((longSuit == ASPTROExceptions[result][0]) || (ASPTROExceptions[result][0] == 5))
					&& ((otherSuit == ASPTROExceptions[result][1]) || (ASPTROExceptions[result][1] == 5))) {
				// The third column chooses the call: 0 is 2C, 1 is 2D and 4 is 2NT.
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
		// Looks for a two-suited hand over a 1-level opening and picks the ELH call from the
		// elhOptions table.
		int i;

		if (C.Prefs.ELH) {
			int openedSuit = currentBid.mBidSuit;
			int[] suitsLongerThan4 = new int[4];
			int suitCount = 0;
			// Only 5+ card suits other than the opened suit are collected, in order from clubs up.
			// Just the first two are compared with the table.
			for (i = 0; i < 4; i++) {
				if ((hand.SuitCount(i) > 4) && (i != openedSuit)) {
					suitsLongerThan4[suitCount++] = i;
				}
			}

			// Gives up when the hand has more than 7 losers, fewer than two such suits, or an
			// opening above the 1 level. It also gives up with hcp more than one below oneSuitMin.
			if (ltc > 7 || suitCount < 2 || currentBid.mBidLevel != 1 || hcp < C.Prefs.oneSuitMin - 1) {
				return null;
			}
			// Each of the 12 rows gives the opened suit, then two suits that may match the
			// collected pair in either order, then a choice. The choice maps to a cue bid of the
			// opened suit at 2, 2NT, or 3C. A row whose choice is none of these is skipped and the
			// search continues.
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
		// Answers partner's ASPTRO call; RHO must have passed, otherwise CatchAll handles it.
		int i;
		if (!rhoBid.IsPass()) {
			// the opponents intervened
			return CatchAll(3, BriJ.context().getString(R.string.opposition_intervened_after_asptro));
		}

		// After partner's 2NT, choose a minor: clubs only when longer, so equal length picks
		// diamonds. With 3+ cards in it, bid it at 3 or at MaxLevel, counting partner's losers as
		// 7. Without a fit, 15+ hcp bids 3NT, and anything less passes.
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

		// Partner's 2C showed hearts. With 3+ hearts, raise at MaxLevel limited to 2 to 4; with
		// fewer, relay with 2D.
		if (partnerBid.mBidSuit == 0) {
			if (hand.SuitCount(2) > 2) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_heart_fit)
						, Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 2);
			} else {
				return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_hearts)
						, 2, 1);
			}
		}

		// Partner's 2D showed spades. With 3+ spades, raise at MaxLevel limited to 2 to 4; with
		// fewer, relay with 2H.
		if (partnerBid.mBidSuit == 1) {
			if (hand.SuitCount(3) > 2) {
				return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_4_spade_fit)
						, Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 3);
			} else {
				return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_spades)
						, 2, 2);
			}
		}
		// Null is returned for any other partner suit, so the caller receives no bid.
		return null;
	}

	/**
	 * after our ASPTRO bid, show the other suit if there is room for it
	 */
	BidView ASPTROrebid() {
		// After partner passes or relays with 2D, a 4+ card suit other than hearts is shown with a
		// ceiling of 3.
		if (partnerBid.IsPass() || partnerBid.Is(2, 1)) {
			int otherSuit = FindOtherSuit(2, 4);
			if (otherSuit != -1) {
				return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit)
						, 2, otherSuit, currentBid, 3);
			}
		}
		// After a pass or a 2H relay, a 4+ card suit other than spades is shown. After a pass the
		// hearts test above runs first.
		if (partnerBid.IsPass() || partnerBid.Is(2, 2)) {
			int otherSuit = FindOtherSuit(3, 4);
			if (otherSuit != -1) {
				return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit)
						, 2, otherSuit, currentBid, 3);
			}
		}
		// With no second suit of 4+ cards, or no fitting relay, the hand passes.
		return new BidView(BriJ.context().getString(R.string.after_asptro_no_room_to_bid_the_other_suit)
				, "pass");
	}

	/*
	 * partner has overcalled in a suit: support it with an 8-card fit,
	 * possibly via an unassuming cue bid
	 */
	BidView AfterSuitOvercall() {
		BidView x;
		// Support needs partner's suit to be a real suit and at least 8 cards between us, counting
		// partner's inferred minimum. For example, 5 shown plus 3 held makes 8.
		if (partnerBid.mBidSuit < 4
				&& (partnerInf.suitCountsMin[partnerBid.mBidSuit] + hand.SuitCount(partnerBid.mBidSuit)) >= 8) {
			// The opponents' suit for the cue bid is LHO's, or RHO's earlier call four places
			// before rhoBid when LHO made no normal bid.
			int oppo1 = lhoBid.mBidSuit;
			if ((lhoBid.IsNormalNonPass() == false) && (bidIndex >= 5)) {
				oppo1 = bids.get(bidIndex - 5).mBidSuit;
			}
			// The cue bid is tried first; Fit is used when UnassumingCueBid declines.
			x = UnassumingCueBid(partnerBid.mBidSuit, oppo1);
			if (x == null) {
				x = Fit(BriJ.context().getString(R.string.support_partner_s_overcall_), partnerBid.mBidSuit);
			}
			return x;
		} else {
			// Without an 8-card fit, CatchAll looks for 5-card suits to bid.
			return CatchAll(5, BriJ.context().getString(R.string.can_t_support_partner_s_overcall_));
		}
	}

	/**
	 * Unassuming cue bid in the opponents' suit, asking partner to jump when strong
	 */
	BidView UnassumingCueBid(int fitSuit, int oppoSuit) {
		Log.i(TAG, "UnassumingCueBid entry: oppo suit = " + C.suitChar(oppoSuit));
		BidView x;
		// There is no cue bid when the ucb option is off, when the opponents' call was NT, or when
		// our combined maximum is below 24. For example, 9 hcp opposite a maximum of 14 is 23.
		if (! C.Prefs.ucb) {
			return null;
		}
		if (oppoSuit == 4) {
			return null;
		}
		if ((partnerInf.hcpMax + trueHcp) < 24) {
			// insufficient strength for game
			return null;
		}
		// The cue bid starts at the 2 level with a ceiling of 4.
		x = new BidView("Unassuming Cue Bid, asking partner to jump if strong", 2, oppoSuit, currentBid, 4);
		// drop the cue bid when it reaches the 3-level above our fit suit, or goes past the 3-level
		if (((oppoSuit >= fitSuit) || (x.mBidLevel > 3)) && (x.mBidLevel >= 3)) {
			return null;
		}
		return x;
	}

	/*
	 * partner has bid ELH: look for a fit, else bid the longest combined suit
	 */

	BidView AfterELH() {
		// Looks for an 8-card fit first, then for a suit to play, after partner's ELH call.
		int i;

		// first look for an 8-card fit
		for (i = 3; i >= 0; i--) {
			// Suits are tried from spades down, and the first fit whose Fit result is not a pass
			// is bid. Fit sets the static fitSuit, so it is left at the last suit tried even when
			// that gave a pass.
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
			// Without a fit and with RHO silent, the longest combined holding wins, from 9 cards
			// down to 5, and spades win a tie. It is bid at the lowest level with a ceiling of 4.
			for (int fitSize = 9; fitSize > 4; fitSize--) {
				for (i = 3; i >= 0; i--) {
					if ((hand.SuitCount(i) + partnerInf.suitCountsMin[i]) >= fitSize) {
						fitSuit = i;
						return new BidView(BriJ.context().getString(R.string.after_elh_no_fit_), 1, fitSuit, currentBid, 4);
					}
				}
			}
			// A pass is returned only when no suit holds even 5 cards between us.
			return new BidView("Fail ELH", "pass");

		}

		// After intervention, CatchAll handles the continuation with 5-card suits.
		return CatchAll(5, BriJ.context().getString(R.string.after_elh));
	}


	/**
	 * our suit overcall was passed round: raise it only with a long suit and enough strength
	 */
	private BidView SuitOvercallPassed() {
		Log.i(TAG, "suit overcall passed: pass unless something to show");
		// Our overcall was our own call four places back.
		int overCallSuit = bids.get(bidIndex - 4).mBidSuit;
		Log.e(TAG,  "OvercallPassed hcp=" + Integer.toString(hcp)
				+ " trueLtc=" + Integer.toString(trueLtc)
				+ " length=" + Integer.toString(hand.SuitCount(overCallSuit)));
		// Raise with 13+ hcp and 6+ cards, or with 10+ hcp and either 7+ cards or 6 cards with
		// fewer than 7 losers. For example, 11 hcp with six cards and trueLtc 6 raises. An NT
		// overcall (suit 4) is never raised here.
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
		// Continues after an Unassuming Cue Bid: with the suits matching, Fit bids; otherwise a
		// weak hand bids low and a strong hand jumps.
		Log.d(TAG, "AfterUCB");
		if (!C.Prefs.ucb) {
			return CatchAll();
		}
		// mySuit is our previous call; oppoSuit comes from the call two places back.
		int mySuit = bids.get(bidIndex - 4).mBidSuit;
		int oppoSuit = bids.get(bidIndex - 2).mBidSuit;
		int bidLevel = currentBid.mBidLevel;

		if (mySuit == partnerBid.mBidSuit) {
			// fit partner
			return Fit();
		}
		// A hand is weak here with fewer than 13 hcp or more than 7 losers. A weak hand passes
		// over intervention, and otherwise rebids its suit at the current level with a ceiling one
		// higher.
		if ((trueHcp < 13) || (trueLtc > 7)) {
			// weak
			if (rhoBid.IsNormalNonPass()) {
				return new BidView("After Unassuming Cue Bid and opposition intervention, we're not strong enough to bid", "pass");
			} else {
				return new BidView("After Unassuming Cue Bid, bid my suit at the lowest level as we're weak", bidLevel, mySuit, currentBid, bidLevel + 1);
			}
		} else {
			// strong: jump bid my suit, unless the opponents bid again
			if (!rhoBid.IsNormalNonPass()) {
				// A strong hand jumps by going one level up if its suit outranks the other suit,
				// and two levels otherwise. For example, over 2H, spades bids 3S and diamonds bids
				// 4D. After intervention the level is not raised.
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
		// Returns a takeout double, a pass, NTOvercall's result, or null when the hand is short in
		// an unbid suit so the caller can keep looking.
		Log.i(TAG, "Suggest.TakeoutDouble entry");
		// Pass with 9 hcp or fewer, or with 10 to 11 hcp and 8+ losers.
		if ((hcp <= 11) && (hcp <= 9 || ltc >= 8)) {
			return new BidView(explain + BriJ.context().getString(R.string._but_points_ltc_not_suitable), "pass");
		}
		if (currentBid.mBidSuit == 4) {
			return NTOvercall();
		}

		// With 16+ trueHcp, double whatever the shape; this goes ahead of the shape checks.
		if (trueHcp > 15) {
			// with 16+ points double whatever the shape
			return new BidView(BriJ.context().getString(R.string._16_points_so_double_)
					, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}

		boolean doublePrevented = false;
		// The shape checks apply only when an unbid major is held with fewer than 4 cards. A suit
		// with suitsBid not -1 counts as bid. Holding 3+ cards in any bid suit prevents the
		// double.
		if (((suitsBid[2] == -1) && (hand.SuitCount(2) < 4))
				|| ((suitsBid[3] == -1) && (hand.SuitCount(3) < 4))) {
			for (int i = 0; i < 4; i++) {
				if ((suitsBid[i] > -1) && (hand.SuitCount(i) > 2)) {
					doublePrevented = true;
					break;
				}
			}
			// Otherwise every unbid suit needs 3+ cards. Any shorter one gives null, and the
			// caller tries other bids.
			if (!doublePrevented) {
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
			// When each major is either bid or held four times, double directly.
			return new BidView(BriJ.context().getString(R.string.takeout_double_)
					, currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
		}
	}

	/**
	 * partner has doubled an opposing NT bid
	 */
	private BidView AfterNTdoubled() {
		// Partner doubled an opposing NT.
		Log.i(TAG, "AfterNTdoubled: rho bid " + rhoBid.ToString());
		// When RHO passes, leave the double in if oneNTdoubleAlwaysPenalty is set. Otherwise take
		// out below 6 hcp into the longest suit, at the current level with a ceiling of 2, and
		// with 6+ hcp pass.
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
			// When RHO acted, 6+ hcp bids a 5+ card longest suit with a ceiling of 3. Without one,
			// double RHO's normal bid; after RHO's double or redouble, pass.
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
		// With RHO passing, partner's penalty double is left in; otherwise the hand is treated as
		// if partner had doubled for takeout.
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

		// Only unbid suits are scored. The loop runs from spades down, and the strict > keeps the
		// higher-ranking suit on equal length. For example, four of each major picks spades, and
		// equal minors pick diamonds.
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
			// When RHO passed, the static ltc is reset to trueLtc, dropping any position
			// adjustment for the rest of this Suggest call.
			ltc = trueLtc;
		}
		// The level comes from MaxLevel and is one lower with fewer than 6 hcp.
		int suitLevel = MaxLevel(ltc, partnerInf.ltc);
		if (hcp < 6) suitLevel--;

		BidView x;
		// Pass when RHO's call had no special type and either we hold fewer than 5 hcp, or RHO bid
		// NT showing 12+ and we hold fewer than 10.
		if ((rhoBid.mSpecialType == BiddingBox.specialType.NONE)
				&& ((hcp < 6)
				|| ((rhoBid.mBidSuit == 4) && (rhoInf.hcpMin > 11) && (hcp < 10)))) {
			return new BidView(BriJ.context().getString(R.string.opponents_intervened_after_partner_s_take_out_), "pass");
		}
		// A 4+ card unbid major is bid at suitLevel capped at 4. Otherwise a 4+ card unbid minor
		// is bid at suitLevel capped at 5.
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
			if (minCount > majCount) {
				x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_show_least_bad) + explainQualifier
						, 1, minSuit, currentBid, 3);
			} else {
				x = new BidView(BriJ.context().getString(R.string.after_partner_s_double_show_least_bad) + explainQualifier
						, 1, majSuit, currentBid, 3);
			}
		} else {
			// Otherwise make a responsive double of the current bid, except over an RHO NT showing
			// 12+ when we hold fewer than 12.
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
		// A 1NT overcall needs a balanced hand, hcp at least oneNTocallMin, a 1-level opening and
		// 5+ hcp in the opened suit. Any failure gives the same pass.
		Log.i(TAG, "Suggest.NTOvercall entry");
		if (!hand.IsBalanced()) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		if (hcp < C.Prefs.oneNTocallMin) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		if ((currentBid.mBidLevel != 1) || (hand.hcp(currentBid.mBidSuit) <= 4)) {
			return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_), "pass");
		}
		return new BidView(BriJ.context().getString(R.string._1nt_overcall_), 1, 4, currentBid, 1);
	}

	/**
	 * Returns a major fit, or the fitSuit passed in. A known major fit (2 or 3) is returned
	 * unchanged without a search.
	 */
	int FindMajorFit(int fitSuit, boolean allow_43_52_fit) {
		int i, j;
		if (fitSuit < 2) {
			// Hearts are tried before spades and the first match wins.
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
		// The plain fallback looks for 4-card suits.
		Log.i(TAG, "Suggest.CatchAll entry");
		return CatchAll(4, BriJ.context().getString(R.string.difficult_bidding_sequence_with_decent_points));
	}

// Engine that suggests a bid for the player

    private BidView CatchAll(int minSuitLength, String msg) { // We can't find a bid, so what do we show?
        // The fallback when no situation handler found a bid. It tests a fixed series of cases:
        // penalty pass, partner's 2NT, and then, if the partnership has enough strength, a fit, a
        // slam try, stopping at game, NT, a new suit, a rebid of our suit, or suit preference.
        BidView ret;
        Log.i(TAG, "Suggest.CatchAll entry: " + msg);
        // Partner's double with RHO passing is left in as penalties unless this Suggest call found
        // it to be for takeout.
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
            // A major fit found earlier (fitSuit 2 or 3) goes straight to Fit.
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
                // Partner's call is the current bid and has reached game: 3NT or more in NT, 4+ in
                // a major, or 5+ in a minor. So we pass.
                ret = new BidView(msg+BriJ.context().getString(R.string._game_reached), "pass");
            } else {
                // NT is chosen only at the 3 level or below with every suit covered and 20+
                // combined. Bid 2NT when the total is below 24 and the auction is below the 3
                // level, and 3NT otherwise.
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
                // This assignment overwrites the static fitSuit with myInf's fit, which may be -1.
                if ((fitSuit = myInf.fitSuit) >= 0) {
                    return Fit(msg+BriJ.context().getString(R.string._minor_fit_found_), fitSuit);
                }

                int i;
                // An 8-card minor fit is taken from clubs first.
                for (i = 0; i < 2; i++) { // 8 card fit with minor
                    if (hand.SuitCount(i) + partnerInf.suitCountsMin[i] > 7) {
                        Log.d(TAG, "Catchall minor fit suit: " + Integer.toString(i));
                        return Fit(msg+BriJ.context().getString(R.string._minor_fit_found_), fitSuit = i);
                    }
                }
                int startSuit = currentBid.mBidSuit;
                int startLevel = currentBid.mBidLevel;
                // The new-suit ceiling rises with strength. It is 1 by default, and 2 with
                // minTotHcp 19+, minTotTrueLtc 16 or fewer and maxTotHcp 25+. It is 3 with 24+ and
                // 15 or fewer losers, and 4 with 26+ and 13 or fewer. For example, 24 points, 15
                // losers and a maximum of 28 give 3.
                int maxLevel = minTotHcp >= 19 && minTotTrueLtc <= 16 && maxTotHcp >= 25  ? minTotHcp >= 24 && minTotTrueLtc <= 15 ? minTotHcp >= 26 && minTotTrueLtc <= 13 ? 4 : 3 : 2 : 1;
                int suitToBid = -1, level = startLevel;
                // Suits are walked upward from the current one, wrapping round; passing clubs adds
                // a level. For example, over 1H the order is 1S, 2C, 2D, 2H.
                for (i = startSuit + 1; i < startSuit + 5; i++) {
                    suitToBid = i % 4;
                    if (suitToBid == 0) level++;
                    String levelDesc = Integer.toString(level) + (level == maxLevel ? "" : BriJ.context().getString(R.string._to_)+Integer.toString(maxLevel));
                    // Only suits nobody has bid qualify. A suit needs minSuitLength cards, or one
                    // fewer with 7+ hcp in it, and the current bid must not already be above
                    // maxLevel in that suit.
                    if (suitsBid[suitToBid] < 0) { // They haven't bid it
                        if (hand.SuitCount(suitToBid) >= minSuitLength || (hand.SuitCount(suitToBid) == minSuitLength - 1 && hand.hcp(suitToBid) > 6)) {
                            if (!currentBid.HigherThan(maxLevel, suitToBid)) {
                                return new BidView(msg+BriJ.context().getString(R.string._show_unbid_suit_at_)+levelDesc+" level", level, suitToBid, currentBid, maxLevel);
                            }
                        }
                    }
                }
                // Show 5-card length in the suit of our own earlier bid
                if (bidIndex >= 4) {
                    // Our own earlier suit, if not NT, is rebid at the 2 level with a ceiling of 3
                    // when we hold 5+ cards there, more than partner has been told, with 22+
                    // combined and the auction still below the 3 level of that suit.
                    int prevBidSuit = bids.get(bidIndex - 4).mBidSuit;
                    if (prevBidSuit != 4 && hand.SuitCount(prevBidSuit) > 4
                            && hand.SuitCount(prevBidSuit) > myInf.suitCountsMin[prevBidSuit]
                        && minTotHcp > 21
                            && currentBid.LowerThan(3, prevBidSuit)) {
                        return new BidView(msg + BriJ.context().getString(R.string._show_5_suit_length), 2, prevBidSuit, currentBid, 3);
                    }
                }
                // When nothing above applies, SuitPreferenceBid decides between partner's suits.
                ret = SuitPreferenceBid(BriJ.context().getString(R.string.no_trumps_looks_risky));
            }
        } else {
            ret = new BidView(msg+BriJ.context().getString(R.string._not_strong_enough_), "pass");
        }
        return ret;
    }

    /**
     * Chooses between partner's two suits, or passes. It acts only when we are forced, doubled for
     * takeout, or at bidIndex 6 or later.
     */
    private BidView SuitPreferenceBid(String msg) {
        BidView ret;
        if (mForceForOneRound || mTakeout || bidIndex >= 6) {
            // Partner's earlier call is taken from six places back; before bidIndex 6 partner's
            // latest call is used for both.
            BidView prevPtnrBid = bidIndex < 6 ? partnerBid : bids.get(bidIndex - 6);
            Log.i(TAG, "SuitPreferenceBid: prev ptnr bid "+prevPtnrBid.ToString()+" ptnr bid "+partnerBid.ToString());
            // When we are not forced and either of partner's calls was special, such as a double,
            // we pass.
            if (!(mForceForOneRound || mTakeout) && (prevPtnrBid.IsSpecial() || partnerBid.IsSpecial())) {
                ret = new BidView(msg+BriJ.context().getString(R.string._pass_if_), "pass");
            } else {
                int ptnrBid1stSuit = prevPtnrBid.mBidSuit;
                int ptnrBidSuit = partnerBid.mBidSuit;
                // When we are not forced and either call was NT, we pass.
                if (!(mForceForOneRound || mTakeout) && (ptnrBid1stSuit == 4 || ptnrBidSuit == 4)) {
                    ret = new BidView(msg+BriJ.context().getString(R.string.leave_as_2nd_), "pass");
                } else if (!(mForceForOneRound || mTakeout) && (ptnrBid1stSuit == ptnrBidSuit)) {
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
                    // Forced by a takeout double with no preference: bid the longest suit at the 2
                    // level with a ceiling of 4.
                    int longest = hand.LongestSuit();
                    ret = new BidView("Partner bid forces me to bid, so just bid my longest suit", 2, longest, currentBid, 4);
                }
            }
        } else {
            ret = new BidView(msg+BriJ.context().getString(R.string.pass_because_i_m_not_strong_), "pass");
        }
        return ret;
    }

    /**
     * Returns false as soon as one suit lacks cover.
     */
    private boolean AllSuitsCovered() {
        // Each suit must have been bid naturally by our side, hold 6+ cards between us, or have enough hcp in my hand
        Log.i(TAG, "AllSuitsCovered?");
        for (int i = 0; i < 4; i++) {
            Log.d(TAG, "Look for cover for "+C.suitChar(i));
            boolean boughtInSuit = false;
            // Steps back two calls at a time from partner's call, so every call by partner and by
            // us is checked.
            if (bidIndex >= 2) {
                int ourBidIndex = bidIndex - 2;
                while (ourBidIndex >= 0) {
                    BidView bid = bids.get(ourBidIndex);
                    Log.d(TAG, "previous partnership bid: "+ bid.ToString());
                    // Only a natural non-pass bid in the suit counts as cover; IsConventional
                    // excludes artificial calls.
                    if (bid.IsNormalNonPass() && bid.mBidSuit == i && !IsConventional(bid.Status)) {
                        boughtInSuit = true;
                        Log.d(TAG, "suit bid before");
                        break;
                    }
                    ourBidIndex -= 2;
                }
            }
            if (!boughtInSuit) { // if we did not already bid this suit, check
                // 6+ combined cards cover the suit, counting partner's inferred minimum.
                if (hand.SuitCount(i) + partnerHand.mBidAndCountInfers.suitCountsMin[i] > 5) {
                    continue;
                }
                Log.d(TAG, "fewer than 6 cards in "+C.suitChar(i)+" so look at hcp");
                // This local hcp hides the static field and holds only our points in suit i.
                int hcp = hand.hcp(i);
                // The suit needs 4+ hcp, or 3 hcp with 3+ cards, or 2 hcp with 5+ cards. For
                // example, Qx fails.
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

    /**
     * The balanced route needs the 1NT range on adjusted hcp with IsBalanced, the 2NT range on
     * trueHcp with IsBalancedIsh, or 21+ with Benji2s and IsBalancedIsh.
     */
    private BidView Opening() { // Chooses between a balanced and an unbalanced opening
        return ((hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax && hand.IsBalanced())
            || (trueHcp >= C.Prefs.twoNTMin && trueHcp <= C.Prefs.twoNTMax && hand.IsBalancedIsh())
            || (trueHcp >= 21 && C.Prefs.Benji2s && hand.IsBalancedIsh()) )
            ? OpenBalanced() : OpenUnbalanced();
    }

    private BidView OpenBalanced() {
        Log.i(TAG, "Suggest.OpenBalanced entry");
        BidView ret;

        // The 1NT and 2NT ranges are tested before the Benjamin counts, so where the 2NT range
        // includes 21 or 22, those hands open 2NT.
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
        // Checked in order. Exactly 6 spades in the pre-empt range opens 2S when Benji2s is on or
        // spades are not a strong opening. With 4+ hearts on the side it passes.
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
            // With Benji2s, 21+ opens 2C. So does 16+ with fewer than 5 losers, a 6+ card longest
            // suit and 6+ hcp in it.
            if (C.Prefs.Benji2s) {
                int longest = hand.LongestSuit();
                if (hcp > 20 || hcp > 15 && ltc < 5 && hand.SuitCount(longest) > 5 && hand.hcp(longest) > 5) {
                    return new BidView(BriJ.context().getString(R.string.open_benji_strong_two_), 2, 0);
                }
                if (hcp > 22) {
                    return new BidView(BriJ.context().getString(R.string.open_benji_very_strong_two), 2, 1);
                }
            } else {
                // Without Benji2s, clubsStrong with at least strongClubMin opens 2C.
                if (C.Prefs.clubsStrong && hcp >= C.Prefs.strongClubMin) {
                    return new BidView(BriJ.context().getString(R.string.open_acol_strongest_two)+Integer.toString(C.Prefs.strongClubMin)+BriJ.context().getString(R.string._points), 2, 0);
                }
                // Above oneSuitMax, no 5-card suit opens 2NT. A longest suit marked as a strong
                // opening opens at the 2 level and is alertable.
                if (hcp > C.Prefs.oneSuitMax) {
                    int longest = hand.LongestSuit();
                    if (hand.SuitCount(longest) <= 4) {
                        return new BidView(BriJ.context().getString(R.string.open_balanced_)+Integer.toString(
                            C.Prefs.oneSuitMax + 1)+BriJ.context().getString(R.string._points), 2, 4);
                    }
                    if ((longest==1 && C.Prefs.diamondsStrong) || (longest==2 && C.Prefs.heartsStrong) || (longest==3 && C.Prefs.spadesStrong)) {
                        ret = new BidView(BriJ.context().getString(R.string.open_acol_non_benji_strong_two_) + Integer.toString(C.Prefs.oneSuitMax + 1)+"+"+BriJ.context().getString(R.string._points), 2, hand.LongestSuit());
                        ret.alertable = true;
                        return ret;
                    }
                }
            }
            Log.i(TAG, "oneSuitMin = "+Integer.toString(C.Prefs.oneSuitMin));
            // Pass below oneSuitMin when the hand also has 8+ losers or is more than two short.
            // For example, with oneSuitMin 12, 11 hcp and 7 losers opens, 11 hcp and 8 losers
            // passes, and 9 hcp passes.
            if (hcp < C.Prefs.oneSuitMin && (ltc >= 8 || hcp < C.Prefs.oneSuitMin - 2)) {
                ret = new BidView(BriJ.context().getString(R.string.too_weak_to_open), "pass");
            } else {
                ret = Open1Suit();
            }
        }
        return ret;
    }


	BidView Open1Suit() {
		// Chooses the suit for a 1-level opening.
		int longestSuit = hand.LongestSuit();
		int longestMajor = hand.LongestMajor();
		Log.e(TAG,"longest suit "+C.suitChar(longestSuit)+" heart length "+Integer.toString(hand.SuitCount(2))
				+" spade length "+Integer.toString(hand.SuitCount(3)));
		// with four cards in each major, open hearts
		if (longestSuit == 3 && hand.SuitCount(2) == 4 && hand.SuitCount(3) == 4) {
			// The change to hearts matters only in the longest-suit branch, because the
			// five-card-major branch chooses its suit again.
			longestSuit = 2;
			Log.e(TAG,"longest suit "+C.suitChar(longestSuit));
		}
		BidView bid;
		if (C.Prefs.fiveCardMajors) {
			// Playing five-card majors, a hand with no 5-card major, fewer than 4 diamonds and at
			// most oneSuitMax opens 1C. The bid is alertable unless the style is SAYC.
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
				// Otherwise open a 5+ card major, else 1D with 4+ diamonds, else 1C.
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
			// Without five-card majors, open the longest suit.
			bid = new BidView(BriJ.context().getString(R.string.open_longest_suit)+Integer.toString(C.Prefs.oneSuitMin)
					+BriJ.context().getString(R.string._19_points_unbalanced_or_)+Integer.toString(C.Prefs.oneSuitMin-2)
					+BriJ.context().getString(R.string._points_with_shape)
					+BriJ.context().getString(R.string.the_same_bid_could_)+Integer.toString(C.Prefs.oneNTMin)
					+BriJ.context().getString(R.string._to_)+Integer.toString(C.Prefs.oneNTMax)+".",1,longestSuit);
		}
		return bid;
	}
	
	/**
	 * Chooses a transfer after partner's 1NT, or Stayman1 when the transfer call is already
	 * passed.
	 */
	private BidView Transfer1(int majorSuit,boolean oneNTDoubled) {
	    Log.i(TAG,"Suggest.Transfer1 entry");
		BidView bid;
		if (oneNTDoubled) {
			// Over a doubled 1NT, clubs is shown with a redouble, and any other suit by bidding
			// the suit below it, such as 2D for hearts. Both are alertable.
			if (majorSuit == 0) {
				bid = new BidView(BriJ.context().getString(R.string.transfer_to_clubs_),2,majorSuit, BiddingBox.specialType.REDOUBLE);
			}
			else {
				bid = new BidView(BriJ.context().getString(R.string.transfer_to_)+C.suitChar(majorSuit)+BriJ.context().getString(R.string._with_5_card_suit),2,majorSuit-1);
			}
			bid.alertable=true;
		}
		else {
		    // Undoubled, a major transfers from the suit below and any minor maps to 0, so (0 + 3)
		    // % 4 gives 2S. For example, hearts gives 2D and spades gives 2H.
		    int minSuit = majorSuit > 1 ? majorSuit : 0;
            bid = new BidView(BriJ.context().getString(R.string.transfer_),2,(minSuit+3)%4);
            // When the current bid is not below the transfer call, Stayman1 is used instead.
            if (!currentBid.LowerThan(bid.mBidLevel, bid.mBidSuit)) { 
                bid = Stayman1();  // the transfer bid is no longer available
            }
		}
			
		return bid;
	}
	
	/**
	 * Completes partner's transfer by bidding the next suit up at the given level.
	 */
	private BidView ObeyTransfer(int level){
	    Log.i(TAG,"Suggest.ObeyTransfer entry");
		// RHO's normal bid above the transfer level makes completing it impossible.
		if (rhoBid.IsNormalNonPass() && rhoBid.mBidLevel > level) {
			// RHO's bid is above the transfer level
			return new BidView(BriJ.context().getString(R.string.cannot_obey_transfer),"pass");
		}
		int suit = partnerBid.mBidSuit;
		// Over a 3-level transfer in spades: 4+ hearts bids 4H, 3+ spades bids 4S, and otherwise
		// 3NT.
		if (level == 3 && suit == 3) {
			if (hand.SuitCount(2)>=4){
				return new BidView("Partner has 4 hearts so we have a heart fit",4,2,currentBid,4);
			}
			else if (hand.SuitCount(3)>=3) {
				return new BidView("Partner has 5 spades so we have a spade fit",4,3,currentBid,4);
			}
			return new BidView("We have no major fit",3,4,currentBid,3);
		}
		// A redouble is treated as suit -1, so the completion is clubs (0).
		if (partnerBid.IsReDouble()) {
			suit = -1;
		}
		// suit is partner's suit, we need 'next after that'
		return new BidView(BriJ.context().getString(R.string.obey_),level,(suit+1)%4,currentBid,4);

	}
	
	/**
	 * Partner's invitation is accepted only with trueHcp at or above oneNTMax.
	 */
	private BidView InviteNTGame(){
		if (trueHcp < C.Prefs.oneNTMax) {
			return new BidView(BriJ.context().getString(R.string.leave_in_2nt),"pass"); 
		}
		
		return new BidView(BriJ.context().getString(R.string.bid_nt_game),3,4,BiddingBox.specialType.NONE);
	}
	
	/**
	 * Sets the static fitSuit first, because Fit(text) and FitCore read it.
	 */
	private BidView Fit(String text, int suit) {
		// fitSuit is used by Fit(text) and FitCore below
	    Log.i(TAG,"Fit(text, suit): suit = "+C.suitChar(suit)+" - "+text);
		fitSuit = suit;
		return Fit(text+(suit > 1 ? " major" : " minor")+BriJ.context().getString(R.string._fit_found_));
	}
	
	private BidView Fit() {
	    Log.i(TAG,"Fit(): unspecified Fit");
		return Fit("");
	}
	
	/**
	 * Unlike Fit(text), there is no points trim. A pass from FitCore is replaced by ShowFitIfPoss
	 * in partner's suit when that gives a bid.
	 */
	private BidView FitAfterIntervention(String text) {
	    Log.i(TAG,"Suggest.Fit after intervention: "+text+" entry");
		int maxLtc = MaxLevel(ltc, partnerInf.ltc);
		BidView fitBid = FitCore(text, maxLtc);
		if (fitBid.IsPass()) {
			BidView fs = ShowFitIfPoss(partnerBid.mBidSuit);
			if (!fs.IsPass()) {
				fitBid = fs;
			}
		}
		return fitBid;
	}
	
	/**
	 * The level comes from MaxLevel using the adjusted ltc and partner's ltc.
	 */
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
		// When doubled for takeout and the target is no longer above the current bid, bid at the
		// current level, one higher if the current suit outranks the fit. For example, 3S over us
		// with a heart fit gives 4H.
		if (mTakeout && !(currentBid.LowerThan(maxLtc,fitSuit))) {
		    maxLtc = currentBid.mBidLevel;
		    if (currentBid.mBidSuit > fitSuit) {
				maxLtc++;
	    	}
		}
		return FitCore(text, maxLtc);
	}
	
	/**
	 * A major fit with a MaxLevel below 4 on trueLtc passes. Every other case goes to CatchAll.
	 */
	private BidView Fit2Found() {
    	Log.i(TAG,"Fit2Found:"+C.suitChar(fitSuit));
		if (fitSuit>1) {
			int maxLtc = MaxLevel(trueLtc, partnerInf.ltc);
        	Log.d(TAG,"Fit2Found level = "+Integer.toString(maxLtc)); 

			if (maxLtc<4){
				return new BidView(BriJ.context().getString(R.string.fit_found_but_l),"pass");
			}
		}
		return CatchAll();
	}
	
	/**
	 * Turns a level limit into a bid in fitSuit.
	 */
	private BidView FitCore(String text, int maxLtc) {
		// With a major fit, level 5 becomes game at 4. At 6+, slam is bid directly or TryForSlam
		// is used with 25+ combined, and otherwise the level is 4.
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

			// With 25+ combined the major level is set to 4 even when MaxLevel was lower.
			if (minTotHcp>24) {
				maxLtc = 4;
			}
		}
		else {
			// With a minor fit, level 6 becomes 5.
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
		// The fit suit is bid only when it is still above the current bid; otherwise we pass,
		// giving the level in the text.
		if (currentBid.LowerThan(maxLtc, fitSuit)) {
			return new BidView(text+BriJ.context().getString(R.string._raise_fit_suit_),maxLtc, fitSuit);
		}
		return new BidView(text+BriJ.context().getString(R.string._ltc_insufficient)+Integer.toString(maxLtc),"pass");
	}
	
	/**
	 * Prefers a 4-level asking bid and otherwise bids towards slam.
	 */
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
			// The text shows whether 4NT is keycard or Blackwood.
			if (C.Prefs.RKCB)
				return new BidView(BriJ.context().getString(R.string.after_fit_found_roman_keycard_),4,4);
			else {
				return new BidView(BriJ.context().getString(R.string.after_fit_found_use_blackwood_to_ask_for_aces),4,4);
			}
		}

		// When partner is past the 4 level, bid 6 in the fit unless our side has already asked,
		// and pass if it has.
		if (partnerBid.mBidLevel > 4) {
			if (!KeyCardAskingBidMade())
				return new BidView(" raise if too late to use slam asking bid",6,fitSuit,currentBid,7);
			else
				return new BidView(" We've already made the 'slam ask' bid, so now pass","pass");
		}
		// Otherwise bid 5 of the fit with a ceiling of 6, unless our side has already asked.
		if (!KeyCardAskingBidMade())
			return new BidView(BriJ.context().getString(R.string.after_fit_found_slam_on_),5,fitSuit,currentBid,6);
		else
			return new BidView(" We've already made the 'slam ask' bids, so now pass","pass");
				
	}
	
	/**
	 * Scans every call, skipping null entries, for a fourNT or Gerber status made by either player
	 * on our side.
	 */
	boolean KeyCardAskingBidMade(){
        for (BidView bid:bids) {
        	if (bid == null) continue;
        	if (C.SameSide(bid.getMyDirection(),hand.mOrientation)) {
        		Log.e(TAG,"KeyCardAskingBidMade, Status= "+bid.Status.toString());

        		switch (bid.Status) {
        		case fourNT :
        		case Gerber : return true;
        		default :
        			break;
        		}
        	}
        }
        return false;
	}
	
	/**
	 * Our NT opening was our own call four places back.
	 */
	private BidView AfterQuant4NT() {
		BidView oneNTBid = (bids.get(bidIndex-4));
		// Accept a slam invitation over our opening by bidding 6NT when at the top of the range:
		// oneNTMax after 1NT, or twoNTMax after 2NT. The text depends on quant4NT.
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
		// With neither keycard nor Blackwood on, or after RHO's bid, CatchAll handles the hand.
		if ((!C.Prefs.RKCB && !C.Prefs.Blackwood)
			|| rhoBid.IsNormalNonPass()) {
			response = CatchAll(4,BriJ.context().getString(R.string.after_4nt_not_playing_rkcb));
		}
		else {

			// 4NT RKCB response
			int lastSuit;
			// The trump suit is our side's last suit; NT or no suit counts as clubs.
			if (C.isNS(hand.mOrientation)) {
				lastSuit = BidEngineCtl.mNSlastSuit;
			}
			else {
				lastSuit = BidEngineCtl.mEWlastsuit;
			}
			Log.i(TAG,"trumps assumed: "+C.suitChar(lastSuit));
			if (lastSuit == 4 || lastSuit == -1) {
				lastSuit = 0;
			}
			
			if (C.Prefs.RKCB) {
				int rkcbResponse = hand.KeyCardCount(lastSuit);
				// Keycard replies: 0 or 3 keycards bid 5D, and 1 or 4 bid 5C. With 2, bid 5S when
				// Holds(10, lastSuit) is true and 5H otherwise.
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
			// Plain Blackwood is used when keycard is off or gave no reply. 0 or 4 aces bid 5C, 1
			// bids 5D, 2 bids 5H and 3 bids 5S.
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

	/**
	 * Gerber replies: 0 or 4 aces bid 4D, 1 bids 4H, 2 bids 4S and 3 bids 4NT.
	 */
	private BidView AfterGerber() {
		int response = hand.AcesCount();
		BidView gerberBid;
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

		// The response index runs 0 to 3 from the four Gerber statuses.
		if (response == 0 && hand.AcesCount()==0) {
			// with no aces ourselves, read the 0/4 response as 4 when too few points are left for partner to lack them
			if ((40-(trueHcp+partnerInf.hcpMin)) < 4*(4-hand.AcesCount()))
				response = 4;
		}
		
		// With no fit, 3+ aces together bid 6NT and fewer bid 4NT. With a fit, 3+ aces bid 6 of it
		// and fewer bid 5.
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
		// When the trump suit is NT or unknown, the first suit with 8+ combined cards is used, or
		// clubs, or myInf's fit when one exists.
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
			// A fitSuit still at -1 takes partner's suit from six calls back, or NT before
			// bidIndex 6.
			fitSuit = (bidIndex >= 6) ? bids.get(bidIndex-6).mBidSuit : 4;
		}
		
		BidView rkcbBid;
		if (C.Prefs.RKCB) {
			int myKeyCards = hand.KeyCardCount(lastSuit);
			int keyCardScore;
			// Keycard score: response 0 gives 4 with fewer than 2 of our own keycards, else 1.
			// Response 1 gives 3 with fewer than 3, or with partner's minimum above 15, else 0.
			// Responses 2 and 3 give 2.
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
			
			// Slam needs a score plus our own keycards of 4+. For example, response 1 with two
			// keycards gives 3 + 2 = 5.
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
			// With plain Blackwood the replies are added to our aces. A total of 0 means 4, and 3+
			// aces bid slam.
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
	    // Responds to partner's 1NT opening.
	    Log.i(TAG,"Suggest.After1NT entry");
		int longMajor = hand.LongestMajor();
		int longMinor = hand.LongestMinor();
		// The minimum for game opposite a maximum 1NT. For example, a game total of 25 and
		// oneNTMax 14 give 11.
		int gftHcp = C.ptsForGame - C.Prefs.oneNTMax;
		BidView bid;
		// With game values, a 6+ card major or 7+ card minor goes to Fit.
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
			// After RHO's bid, a 5+ card unbid major is bid naturally with hcp at least 21 -
			// oneNTMin. For example, oneNTMin 12 gives 9.
			int threshHold = 21 - C.Prefs.oneNTMin;
			if (hand.SuitCount(longMajor) >= 5 && rhoBid.IsNormalNonPass() && hcp >= threshHold && suitsBid[longMajor] == -1) {
				bid = new BidView(BriJ.context().getString(R.string.take_out_)+Integer.toString(threshHold)+BriJ.context().getString(R.string._points),currentBid.mBidLevel,longMajor,currentBid,MaxLevel(ltc,8));
			}
			else if (hcp>=gftHcp) {
				// With game values and no long suit, Stayman1 decides.
				bid= Stayman1();
			}
			else if ((C.Prefs.minorTransfers)&&
						((rhoBid.IsDouble() && hand.SuitCount(longMinor) >=5) 
							|| (rhoBid.IsPass() && hand.SuitCount(longMinor) >= 6))
					) {
				bid=Transfer1(longMinor,rhoBid.IsDouble());
			}
			else {
				// Without major transfers and with at most 22 combined, a 5+ card suit among D, H
				// and S is bid at the 2 level. On equal length, the higher suit wins.
				if (!C.Prefs.majorTransfers && trueHcp+C.Prefs.oneNTMin <= 22) {
					// take a flier with a weak hand and long suit
					int maxLen = -1,maxSuit = -1;
					for (int s=1;s<=3;s++) {
						if (hand.SuitCount(s)>=maxLen) {
							maxLen =hand.SuitCount(s);
							maxSuit = s;
						}
					}
					if (maxLen >= 5) {
						return new BidView("Weak take-out into a long suit when we don't do transfers",2,maxSuit,currentBid,2);
					}
				}
				bid = new BidView(BriJ.context().getString(R.string.too_weak_),"pass");
			}
		}
		return bid;
	}

// Bid calculation code

	// Working fields needed for suggestions
	String TAG = "0BidEngine.Suggest:------------------->> "; // Logging string

	
	// Complete partner's transfer after our 1NT opener, deciding how far to go
	private BidView Complete1NTtransfer () {
		Log.i(TAG, "Suggest.Complete1NTtransfer entry");

		BidView bid;

		// The most points responder can hold and still fall short of game opposite a maximum 1NT.
		int potentialHcp = C.ptsForGame - C.Prefs.oneNTMax;
		// A fit with fewer than 7 losers: bid game in the suit
		if (fitSuit >= 2 && ltc < 7)
			bid = new BidView("After transfer confirm game with a fit and fewer than 7 losers", 4, fitSuit);

		// Not enough for game even opposite a maximum 1NT
		else if (hcp <= potentialHcp) {
			// A weak hand passes, except over 3C with fewer than 6 clubs and 6+ diamonds, where it
			// bids 3D.
			if (partnerBid.Is(3, 0) && hand.SuitCount(0) < 6 && hand.SuitCount(1) > 5)
				bid = new BidView("After transfer to clubs, correct to diamonds", 3, 1);
			else
				bid = new BidView("After transfer confirm weak take-out", "pass");
		}
		
		// Invite game in NT, go to game, or look at slam, as long as the bid is still higher
		else
		{
			// The choice climbs from 2NT to 3NT when we hold enough for game opposite a minimum,
			// or when 2NT is not above the current bid. It reaches 4NT only with slam values and a
			// slam convention. At any step, a bid no longer above the current one becomes a pass.
			bid = new BidView(BriJ.context().getString(R.string.after_transfer_min) + Integer.toString(C.ptsForGame - C.Prefs.oneNTMin - 1) + BriJ.context().getString(R.string._points), 2, 4);
			if (hcp >= C.ptsForGame - C.Prefs.oneNTMin ||
					!bid.HigherThan(currentBid)) {
				bid = new BidView (BriJ.context().getString(R.string.after_transfer_show_25_points_), 3, 4);
				if ((hcp + C.Prefs.oneNTMax >= C.SLAMASK) ||
						!bid.HigherThan(currentBid)) {
					if (C.Prefs.RKCB || 
							C.Prefs.Blackwood) {
						bid = new BidView (BriJ.context().getString(R.string.after_transfer_inviting_slam_), 4, 4); }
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

		// Spades are tried first: the first suit where partner showed 5+ and we hold 3+ goes to
		// Fit.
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
		// Responds to 1NT when Stayman is the candidate.
		Log.i(TAG, "Suggest.stayman1 entry");

		BidView answer;

		// With a 4 card major and RHO passing, ask with Stayman if 2 clubs is still available
		if (hand.SuitCount(hand.LongestMajor()) >= 4 && rhoBid.IsPass()) {
			// 2C is bid only with a 4+ card major, RHO passing and 2C still available.
			answer = new BidView(BriJ.context().getString(R.string.stayman_convention_), 2, 0);
			if (currentBid.LowerThan(answer.mBidLevel, answer.mBidSuit)) {
				return answer; }
		}
		
		// We have enough to bid game in NT, with no 4 card major
		if (hcp + C.Prefs.oneNTMin >= C.ptsForGame) {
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
			// 2D, and 2H or 2S without four of them, fall through to the NT choice. Any other suit
			// passes.
			switch (partnerBid.mBidSuit)
			{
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

	/**
	 * Returns null when even opposite partnerMaxhcp we fall short of SLAMASK.
	 */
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
		// A known fit goes to Fit. Four spades on each side make a spade fit. At the 3 level or
		// above we pass. Otherwise bid 3NT with at least oneNTMax and pass without.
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
		// Pass when we fall below 24 even with partner's maximum. For example, 4 hcp plus 19 is
		// 23.
		if (hcp + partnerInf.hcpMax < 24)
			answer = new BidView(BriJ.context().getString(R.string.after_partner_bids_a_suit_), "pass");
		else
		if ((answer = Truscott2NT()) == null) {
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
	
	/**
	 * Answers partner's suit opening when RHO has passed or the caller has come back here.
	 */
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
							// Over spades, 5+ hearts bid 2H with a ceiling of 3, needing 21+
							// combined at the 1 level or 23+ at the 2 level.
							if (suit == 3 && hand.SuitCount(2) > 4 &&
								((currentBid.mBidLevel == 1 && suitPts >= 21) ||
								currentBid.mBidLevel == 2 && suitPts >= 23))
								answer = new BidView(BriJ.context().getString(R.string.responding_to_1_suit_), 2, 2, currentBid, 3);
							else {

								// Show our longest major if it ranks above partner's suit and is not yet bid
								bidSuit = hand.LongestMajor();
								majLen = hand.SuitCount(bidSuit);
								Log.i(TAG, "RespondTo1Suit: longest maj / length " + ((bidSuit >= 0 && bidSuit < 4) ? C.suitLetter(bidSuit) + "/" + Integer.toString(majLen) : "none")) ;
								// A longest major ranking above partner's suit, with 4+ cards and
								// unbid, is shown. It needs 18+ combined when it fits at the 1
								// level, or 21+.
								if (bidSuit > suit && majLen > 3 &&
									suitsBid[bidSuit] == -1 &&
									((currentBid.mBidLevel == 1 && 
									currentBid.mBidSuit < bidSuit &&
									suitPts >= 18) || suitPts >= 21))
								{

									// The text differs after partner's strong two when our points
									// take the total above 24.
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
								
									// Otherwise, over 1C with 18+ combined and 4+ diamonds, bid 1D
									// with a ceiling of 2. Failing that, try the longest minor at
									// the 1 level with a ceiling of 3.
									bidSuit = hand.LongestMinor();
									if (suit == 0 && !currentBid.IsNormalNonPass() &&
										suitPts > 17 && hand.SuitCount(1) >= 4)
										answer = new BidView(BriJ.context().getString(R.string.after_partner_opens_1_club_), 1, 1, currentBid, 2);
									else
									{
										answer = new BidView(BriJ.context().getString(R.string._without_a_4_card_major_show_your_longest_minor_) + BriJ.context().getString(R.string.provided_you_have_enough_), 1, bidSuit, currentBid, 3);

										// The minor bid is replaced if it is a pass, or unless the combined points are above its level's threshold
										if (answer.IsPass() || (answer.mBidLevel != 1 || minTotHcp <= 17) && (answer.mBidLevel != 2 || minTotHcp <= 20) && (answer.mBidLevel != 3 || minTotHcp <= 23) && (answer.mBidLevel != 4 || minTotHcp <= 26)) {
											// The replacement, at the 1 level with 18+ combined,
											// is partner's suit with an 8-card fit, else 1NT.
											// Otherwise we pass.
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
		// Supports partner's suit even when weak, bidding one level above RHO when Fit passes.
		BidView minBid, answer;
		answer = Fit (BriJ.context().getString(R.string.fit_with_partner), suit);

		minBid = new BidView("With a fit,  we should bid even if very weak", rhoBid.mBidLevel + 1, suit);
		// Fit's answer is kept when it is not a pass, or when RHO bid and the minimum bid does not
		// beat it. For example, over RHO's 2D with a spade fit and a Fit pass, we bid 3S.
		if (!answer.IsPass() || (rhoBid.IsNormalNonPass() && !minBid.HigherThan(rhoBid)))
			minBid = answer;

		return minBid;
	}
	
	// Return a bid if this is a relay response to a strong 2-club opener, null otherwise
	BidView TwoClubResponse () {
		
		// A 2D relay over a strong 2C, only when RHO passed.
		if (partnerBid.Is(2, 0) && C.Prefs.clubsStrong && rhoBid.IsPass())
			return new BidView ("Bid the relay response to a very strong 2 club, awaiting more information", 2, 1);
		else
			return null;
	}
	
	// Response to partner's strong 2 suit opener when we are too weak for game, null otherwise
	BidView Strong2SuitResponse (int suit) {
		
		BidView bid;
		// Negative only when our points plus oneSuitMax + 1 stay at or below 24. For example,
		// oneSuitMax 19 allows up to 4 hcp.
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
		// Both branches bid 2 of the minor; only the text differs between weaker and stronger
		// hands. Neither may hold a 4-card major.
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
		
		// After partner's pass, the order is: Benjamin strong rebid, our one-suit opening, a pass
		// after a takeout double response, a penalty double, and then pass.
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

	/**
	 * Returns a penalty double of the current bid, or null.
	 */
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
			if (trueHcp >= C.Prefs.minStrongOcallHcp && trueHcp <= C.Prefs.maxStrongOcallHcp) {
				int longSuit = hand.LongestSuit();
				// Needs a 6+ card longest suit with two of the top four honours.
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

		// Otherwise the usual rebid handles it.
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
		// Our opening suit was our own call four places back.
		int openingSuit = bids.get(bidIndex - 4).mBidSuit;
		
		// With 13+ hcp and RHO silent, show another 4 card suit
		if (trueHcp >= 13 && !rhoBid.IsNormalNonPass()) {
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
		
		// Needs a 1-level suit opening, an 8+ card fit, 12+ hcp and fewer than 7 losers or 14+
		// hcp.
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

			if ((trueLtc < 7 || hcp >= 14) && hcp >= 12) {
				Log.d(TAG, "Check for splinter: 4");
			
				// The first short suit (0-1 cards) from clubs up, other than partner's, is bid at
				// the 4 level, or 3S for spades.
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

    // -----------------------------------------------------------------------------------------------------------------
    BidView RebidAfterJacoby() {
        Log.i(TAG,"Check for rebid after Jacoby");
        // Our opening suit was our own call four places back.
        int prevSuit = bids.get(bidIndex - 4).mBidSuit;
        BidView b = null;

        // Below 14 hcp, bid game in the suit.
        if (trueHcp < 14) {
            b = new BidView("After Jacoby 2NT, bid game as possible sign-off if weak", 4, prevSuit);
        } else if (trueHcp > 14 && hand.Top3Hons(prevSuit) < 2 && !currentBid.HigherThan(3, 3)) {
            b = new BidView("After Jacoby 2NT, show 15+ hcp and a weak suit", 3, prevSuit);
        } else {
            // Otherwise a short suit among clubs, diamonds and hearts is bid at the 3 level. The
            // loop keeps the last match, so hearts wins over clubs. Without one, a 5+ card side
            // suit is bid at the 4 level. A strong suit bids 3 of the suit instead.
            if (trueHcp <= 14 || hand.Top3Hons(prevSuit) < 2) {
                for (int i = 0; i < 3; i++) {
                    if (hand.SuitCount(i) < 2) {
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
            // When nothing above fits, Fit decides. If it passes and RHO is silent, bid 3 of the
            // suit.
            if (b == null || b.IsPass()) {
                b = Fit("After Jacoby 2NT, if no alternative, bid the suit to the fit level", prevSuit);
            }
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
        // 2+ top honours with 8+ hcp bid 3S, top honours alone 3D, points alone 3H, and otherwise
        // 3C.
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
        // Fit decides, but with RHO silent a pass becomes 4 of our suit.
        BidView b = Fit("After Splinter, bid the suit or look for slam;", prevSuit);
        if (b.IsPass() && !rhoBid.IsNormalNonPass())
            b = new BidView("After a Splinter bid we must rebid the suit even if weak", 4, prevSuit);
        return b;
    }

    // ------------------------------------------------------------------------------------------------------------
    private BidView RebidAfter1Suit() {
        // The rebid order is: a major fit, NT rebids, after partner's NT, after a double, then
        // numbered suit rebids and forced bids.
        Log.i(TAG,"Suggest.RebidAfter1Suit entry (partner didn't pass)");
        BidView b;

        if (fitSuit >= 2) {
            Log.d(TAG, "RebidAfter1Suit: fitSuit=" + Integer.toString(fitSuit) + " forcing=" + Boolean.toString(mForceForOneRound));
            // With a major fit, Fit is used when the target level is at most 5. Above that, 25+
            // combined with a slam convention try for slam; otherwise the search goes on.
            if (Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)) <= 5)
                return Fit(BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), fitSuit);
            if (minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood || C.Prefs.GerberAlways)) {
                return TryForSlam();
            }
        }
        // DoNTRebids returns null unless a balanced NT rebid fits.
        b = DoNTRebids();
        if (b != null)
            return b;

        // After partner's 2NT or 3NT, CheckNTGameSlam decides.
        if (partnerBid.Is(2, 4) || partnerBid.Is(3, 4))
            return CheckNTGameSlam();

        if (partnerBid.Is(0,0, BiddingBox.specialType.DOUBLE) ||
            partnerBid.Is(0,0, BiddingBox.specialType.REDOUBLE) ) {  // normal response to penalty double
            // After a double with RHO passing and no takeout, leave it in. Otherwise show an unbid
            // 4-card major at the 2 level with a ceiling of 3.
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
            // With 6+ cards in our suit and 16+ hcp, jump to 3 with a ceiling of the larger of 3
            // and MaxLevel.
            if (bids.get(bidIndex - 4).mBidLevel == 2 && C.Prefs.IsSuitOpenerStrong(prevSuit))
                return BidConvention("Rebid strong opener suit to show 6 cards", 3, prevSuit, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));
            return BidConvention(BriJ.context().getString(R.string.rebid_after_the_1_suit_opener_jump_), 3, prevSuit, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));
        }

        if (hcp > 17 && currentBid.mBidLevel < 3) {
            // (2) bid 2nd then 3rd suit
            for (int suit = prevSuit + 1; suit < prevSuit + 5; suit++) {
                // With 18+ and below the 3 level, the next unbid 4+ card suit above ours is bid:
                // at 2 if it ranks higher, else at 3. For example, after 1S, clubs are bid at 3.
                if (hand.SuitCount(suit % 4) > 3 && !(suit % 4 == 0 && phonyClub) && suitsBid[suit % 4] < 0) {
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
                    if (currentBid.mBidLevel == 1 || (currentBid.mBidLevel == 2 && currentBid.mBidSuit < suit)) {
                        return BidConvention(BriJ.context().getString(R.string.rebid_reverse_to_show_15_hcp), 1, suit, currentBid, 2);
                    }
                    if (hcp > 17) {
                        return BidConvention(BriJ.context().getString(R.string.rebid_reverse_to_show_17_points), 2, suit, currentBid, 3);
                    }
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
                // Below 16, a lower unbid 4+ card suit is bid at the 2 level while that is still
                // available.
                if (hand.SuitCount(suit) > 3 && suitsBid[suit] < 0 && currentBid.LowerThan(2, suit))
                    return BidConvention(BriJ.context().getString(R.string.rebid_non_reverse_), 2, suit, currentBid, 2);
            }
        }
        // (5)  give preference to partner (raise level if fitting with partner)
        if (hand.SuitCount(prevSuit) > 6)
            return BidConvention(BriJ.context().getString(R.string.rebid_without_any_strength), 2, prevSuit, currentBid, 3);

        Log.i(TAG, "RebidAfter1Suit: simple raise if weak, firstSuit=" + Integer.toString(prevSuit) + " length=" + Integer.toString(hand.SuitCount(prevSuit)));
        // Rebid our suit at 2 with a ceiling of 3 when it has 5+ cards but partner credits fewer
        // below the 3 level, or 6+ cards but partner credits fewer than 6.
        if ((currentBid.mBidLevel < 3 && myInf.suitCountsMin[prevSuit] < 5 && hand.SuitCount(prevSuit) > 4)
                || (myInf.suitCountsMin[prevSuit] < 6 && hand.SuitCount(prevSuit) > 5)) {    // with at least 5-card fit, raise opener's suit
            return BidConvention(BriJ.context().getString(R.string.rebid_raising_level), 2, prevSuit, currentBid, 3);
        }
        // If my hcp plus partner's hcpMin  >= points for game, and all suits covered, bid game for now
        if (partnerInf.hcpMin + trueHcp >= C.ptsForGame && AllSuitsCovered()) {
            // Game points on partner's minimum with all suits covered bid 3NT.
            return new BidView("All suits covered and points for game", 3, 4, currentBid, 3);
        }

        // (6a) choose suit partner forced me to bid if there is a fit.
        //   (partner could have shown more ways to go, but didn't)
        if (!partnerBid.IsSpecial()) {
            // With 8+ cards between us in partner's natural minor: when forcing, raise to the
            // higher of partner's level + 1 and MaxLevel with a ceiling of 5. Above 5, with 25+
            // and RKCB or Blackwood, try for slam instead. When not forcing, Fit decides.
            int suit = partnerBid.mBidSuit;
            if (suit != 4 && suit < 2 && hand.SuitCount(suit) + partnerInf.suitCountsMin[suit] > 7) {
                return (mForceForOneRound) ?
                        (Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)) > 5 &&
                         minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood) ? TryForSlam() :
                                new BidView("partner's change of suit is forcing for one round. With a fit and nothing better to bid, just raise", Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)), suit, currentBid, 5)) :
                                Fit(BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), suit);
            }
        }
        if (fitSuit >= 0)   // found?  Bid at preempt levels
            return Fit();
        // After partner's 2NT, bid 3NT with game points and pass without.
        if (partnerBid.Is(2, 4))
            return (partnerInf.hcpMin + hcp >= C.ptsForGame) ?
                    new BidView(BriJ.context().getString(R.string.rebid_nt_to_show_points_for_game), 3, 4, currentBid, 3) :
                    new BidView(BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
        if (partnerBid.Is(3, 4)) {
            // check for a major suit fit, else a long minor with points for game
            int suit = hand.LongestMajor();
            if (hand.SuitCount(suit) > 5)
                return Fit(BriJ.context().getString(R.string.rebid_after_1_suit_major_fit), suit);
            suit = hand.LongestMinor();
            return (hand.SuitCount(suit) > 5 && hcp + partnerInf.hcpMin >= C.ptsForGame && ltc < 6) ?
                    Fit(BriJ.context().getString(R.string.rebid_after_1_suit_minor_fit), suit) :
                    new BidView(BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
        }
        Log.d(TAG, "mForceForOneRound || mTakeout = " + Boolean.toString(mForceForOneRound || mTakeout));
        if (mForceForOneRound || mTakeout) {
            // When forced: with 4+ cards or 4+ hcp in LHO's suit, bid NT with a ceiling of 3.
            if (lhoBid.IsNormalNonPass() && lhoBid.mBidSuit != 4) {
                int suit = lhoBid.mBidSuit;
                if (hand.SuitCount(suit) >= 4 || hand.hcp(suit) > 3)
                    return new BidView(mTakeout ?
                            BriJ.context().getString(R.string.partner_doubled_i_have_opponent_s_suit_so_bid_nt) :
                            "partner's response is forcing. we must find a bid, so try NT", 1, 4, currentBid, 3);
            }
            // Otherwise bid the first unbid suit above the current one with 3+ cards, or 2 cards
            // and 3+ hcp. Failing that, any unbid suit with 2+ cards.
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

        // Needs a balanced-ish hand, partner's normal bid at the 2 level or below, and 12+
        // trueHcp.
        if (hand.IsBalancedIsh() && partnerBid.IsNormalNonPass() && partnerBid.mBidLevel <= 2 && trueHcp >= 12) {
            // With a strong NT, a hand below the 1NT range bids NT at partner's level with a
            // ceiling of 2. One point above oneNTMax jumps a level with a ceiling of 3.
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

        // After 2NT, pass when our points plus partner's minimum fall short of game.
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

        // Partner's rebid is sorted as a pass, NT, a repeat of the suit from six calls back, or a
        // new suit.
        if (partnerBid.IsPass()) {
            b = ResponseToRebidPassAfter1Suit();
        } else if (partnerBid.mBidSuit == 4) {
            b =  ResponseToRebidNTAfter1Suit();
        } else if (partnerBid.mBidSuit == bids.get(bidIndex - 6).mBidSuit) {    // partner showed 1st suit again.
            b = ResponseToRebidFirstSuitAfter1Suit();
        } else {
            // With no major fit yet, partner's inferred fit is adopted, and a major goes to Fit.
            if (fitSuit < 2) {
                fitSuit = partnerInf.fitSuit;
                if (fitSuit >= 2)
                    return Fit(BriJ.context().getString(R.string.after_partner_s_raise_to_game));
            }
            // Support for a minor goes to Fit; otherwise the new-suit response handles it.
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
    private BidView ResponseToRebidNTAfter1Suit() {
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
        // With game points, bid 3NT. After partner's 1-level rebid, if partner's maximum could
        // make game, bid 2NT. Otherwise CatchAll decides.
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
        // Our last call was four places back.
        BidView lastBid = bids.get(bidIndex - 4);    // my last bid.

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
                return new BidView(BriJ.context().getString(R.string.after_1_suit_rebid_show_longer_suit), BidLevel(mSuit)+1, mSuit, currentBid, BidLevel(mSuit)+1);
            } else if (minTotHcp > 19 && myInf.suitCountsMin[mSuit] < hand.SuitCount(mSuit) && currentBid.mBidLevel < 4) {
                return new BidView(BriJ.context().getString(R.string.after_1_suit_rebid_show_longer_suit), BidLevel(mSuit), mSuit, currentBid, BidLevel(mSuit));
            }
        }
        return CatchAll();
    }

    private BidView JumpShift ()
    {
        Log.i(TAG, "Suggest.JumpShift entry");
        int mySuit = bids.get(bidIndex-4).mBidSuit;
        int howStrong = bids.get(bidIndex-4).mBidLevel;

            // Spades are tried first. The first other 4+ card suit bid within two levels of our
            // opening jumps to that level while below 4; otherwise CatchAll decides. For example,
            // after 1H, 4 spades bid 3S.
            for (int i=3; i>=0; i--)
            {
                if (i != mySuit && hand.SuitCount(i) > 3) // if i is a different suit and has enough length...
                {
                    if (BidLevel(i)<=howStrong + 2) // ...and can be bid

                    {
                        if (howStrong +2 < 4) return

                        new BidView(BriJ.context().getString(R.string.rebid_jump_shift)
                                ,howStrong + 2, i, currentBid, howStrong + 2); // ... make it a jump shift if there is room

                        else return CatchAll(4, BriJ.context().getString(R.string.jump_shift_would_be_over_the_3nt_level_));
                    }
                    else if (BidLevel(i) <= howStrong +1)
                         return BidConvention(BriJ.context().getString(R.string.rebid_no_room_to_jump_shift), howStrong +1, i, currentBid, howStrong);
                }
            }
        // With no other 4-card suit, CatchAll decides.
        return CatchAll ();             // if no suit can be bid, take a catch all bid
    }

    private BidView ResponseToRebidNewSuitAfter1Suit ()
    {
        Log.i(TAG, "Suggest.ResponseToRebidNewSuitAfter1Suit entry, fitSuit="+Integer.toString(fitSuit));
        // A 7-card major fit is enough here. FitCore uses MaxLevel directly, without the points
        // trim in Fit(text).
        fitSuit= FindMajorFit(fitSuit,true);
        if (fitSuit >=2)
        {
            int max = MaxLevel(ltc,partnerInf.ltc);
            return FitCore(BriJ.context().getString(R.string.major_fit_found), max);
        }
        else return CatchAll(5, BriJ.context().getString(R.string.after_second_suit_consider_fit_or_nt));

    }

    private BidView DoubledSuitResponse()
    {
        Log.i(TAG, "Suggest.DoubledSuitResponse entry");
        // After partner is doubled, a major fit goes to FitAfterIntervention. Below 20 combined,
        // the undoubled answer is used.
        if (fitSuit >= 2)                            // major suit fit found
            return FitAfterIntervention(BriJ.context().getString(R.string.after_one_suit_doubled_));
        else if (trueHcp + partnerInf.hcpMin < 20)     // combined points below 20
            return RespondTo1Suit ();
        else            // combined points 20 or more
        {
            int suit = hand.LongestMajor();
            BidView takeout;
            // A 5+ card major is bid with a ceiling of 4. It is kept at the 2 level with 21+
            // combined or at the 3 level with 23+; otherwise the normal answer is used.
            if (hand.SuitCount(suit) > 4)
            {
                takeout = new BidView(BriJ.context().getString(R.string._bid_a_5_card_major),1, suit, currentBid, 4);
                if (       (minTotHcp >= 21 & takeout.mBidLevel <=2)
                        || (minTotHcp >= 23 & takeout.mBidLevel <=3))
                    return takeout;
            }
            else if (hand.SuitCount(suit) == 4 && minTotHcp >= 20)
                return  new BidView (BriJ.context().getString(R.string.redouble_after_1_suit_doubled_), partnerBid.mBidLevel, partnerBid.mBidSuit, BiddingBox.specialType.REDOUBLE);

            return RespondTo1Suit ();
        }
    }

    private BidView OvercalledSuitResponse()
    {
        Log.i(TAG, "Suggest.OvercalledSuitResponse entry");
        BidView responseBid;
        int oSuit = partnerBid.mBidSuit;

        // With 8+ cards between us in partner's major, FitAfterIntervention is used.
        if (oSuit >=2 && partnerInf.suitCountsMin[oSuit] + hand.SuitCount(oSuit) >= 8)
        {
            fitSuit = oSuit;
            responseBid = FitAfterIntervention(BriJ.context().getString(R.string.after_one_suit_overcalled_));
        }
        else
        {
            int unbidSuits = 0;
            // Counts unbid majors in which we hold fewer than 4 cards.
            for (int i=2; i<=3; i++ )
                if (suitsBid[i]== -1 && hand.SuitCount(i) < 4) unbidSuits++;
            Log.d(TAG,Integer.toString(unbidSuits)+ " unbid majors & points: "+Integer.toString(hcp));
            // With such a major and a 5+ card longest major, the natural answer is used.
            if (unbidSuits != 0 && hand.SuitCount(hand.LongestMajor()) > 4)
                responseBid = RespondTo1Suit();
            else
            {
                int total = trueHcp + partnerInf.hcpMin;
                // A negative double of RHO's call needs 20+ with no such major, 24+, or 22+ with
                // at most one.
                if ((total > 19 && unbidSuits == 0) || total > 23 || (total > 21 & unbidSuits <= 1))
                    responseBid = new BidView(BriJ.context().getString(R.string.negative_double_), bids.get(bidIndex-1).mBidLevel, bids.get(bidIndex-1).mBidSuit, BiddingBox.specialType.DOUBLE);
                else
                    responseBid = RespondTo1Suit();
            }
        }
        return (responseBid);
    }

    private BidView AfterBenj21()
        {
            Log.i(TAG, "Suggest.AfterBenj21 (not implemented) entry");
            // Over a weak two: Ogust 2NT with 14+ and RHO passing. Pass below 10. With 2+ cards in
            // partner's suit, Fit decides.
            if (C.Prefs.ogust2NT && partnerBid.mBidLevel == 2 && trueHcp >= 14 && rhoBid.IsPass())
                return new BidView("Ogust 2NT response to weak 2, asking opener to describe hand further: 3C=weak/poor quality suit, 3D= weak/good quality suit, 3H= strong/poor quality suit, 3S top of the range", 2, 4);
            else if (hcp < 10) return new BidView(BriJ.context().getString(R.string.without_strength_after_weak_2_do_not_bid), "pass");
            else if (hand.SuitCount(partnerBid.mBidSuit) > 1)   // have fit for partner's suit
                return Fit(BriJ.context().getString(R.string.support_weak_2_));
            else if (hcp > 11)
            {
                // With 12+, bid a 5+ card major or any 6+ card suit at the 2 level, with a ceiling
                // of 3 up to 14 hcp and 4 above.
                int suit = hand.LongestSuit(); // consider bidding non-trump suit, with 12 points and long suit
                if ((suit >=2 && hand.SuitCount(suit) > 4) || hand.SuitCount(suit) > 5)
                {
                    return new BidView(BriJ.context().getString(R.string.with_12_points_and_a_long_suit_bid_it), 2, suit, currentBid, hcp <=14 ? 3 : 4);
                }
                else return new BidView(BriJ.context().getString(R.string.without_strength_or_a_long_suit_after_weak_2_do_not_bid), "pass");
            }
            else return new BidView (BriJ.context().getString(R.string.without_strength_or_a_long_suit_after_weak_2_do_not_bid), "pass");
        }

    /**
     * Both tests assume partner holds the 2NT maximum.
     */
    private boolean TwoNTPtsForGame() { return trueHcp+C.Prefs.twoNTMax >= C.ptsForGame; }
    private boolean TwoNTPtsForSlam() { return trueHcp+C.Prefs.twoNTMax >= C.ptsForSlamInNT; }

    private BidView TwoNTResponse()
    {
        Log.i(TAG, "Suggest.TwoNTResponse entry, "+Integer.toString(hcp) +BriJ.context().getString(R.string._points));
        // SlamAsk, then transfers, then with game points Puppet, 2NT Stayman and Baron 3C are
        // tried in that order. The first non-null wins.
        BidView resp = SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
        if (resp != null) return resp;

        if (C.Prefs.twoNTTransfers)
        {
            resp = TransferToMajor();
            if (resp != null) return resp;
        }
        if (TwoNTPtsForGame())
        {
           if (C.Prefs.Puppet)
           {
               resp = PuppetStayman();
               if (resp != null) return resp;
           }

            if (C.Prefs.twoNTStayman)
            {
                resp = TwoNTStayman();
                if (resp != null) return resp;
            }
            if (C.Prefs.baron3C)
            {
                resp = Baron3C();
                if (resp != null) return resp;
            }
        }


        // Game points bid 3NT. Otherwise pass, unless there is a 5+ card major and no 2NT
        // transfers, which bids it at 3.
        if (TwoNTPtsForGame()) return new BidView(BriJ.context().getString(R.string.points_for_game_), 3, 4);
        else
        {
            if (C.Prefs.twoNTTransfers || hand.SuitCount(hand.LongestMajor()) <= 4)
                return new BidView(BriJ.context().getString(R.string.no_5_card_major_and_too_few_points_), "pass");
            else    // we have a 5+ card major and don't play transfers over 2NT, so we can still take out into it
                return new BidView("Consider takeout into a long major when we don't do transfers over 2NT",3, hand.LongestMajor());
        }

    }

    BidView TransferToMajor ()
    { // Consider transfering to 5-card major
        BidView resp = null;
        int bSuit = hand.LongestMajor();
        // A 5+ card major with RHO silent transfers from the suit below at the 3 level, with a
        // ceiling of 4, alertable.
        if (hand.SuitCount(bSuit) > 4 && !rhoBid.IsNormalNonPass())
        {
            resp = new BidView(BriJ.context().getString(R.string.transfer_to_major_), 3, bSuit -1, currentBid, 4);
            resp.alertable = true;
        }
        return resp;
    }

        private BidView Complete2NTtransfer ()
        {
            Log.i(TAG, "Suggest.Complete2NTtransfer entry");
            // Without game, pass. Below slam, 6+ cards in partner's suit bid game in it, else 3NT.
            // At slam level, 4NT with a ceiling of 7.
            if (!TwoNTPtsForGame()) return new BidView (BriJ.context().getString(R.string.after_2nt_transfer_confirm_weak_take_out), "pass");
            else if ((trueHcp +C.Prefs.twoNTMax) < C.SLAMASK) {
                if (hand.SuitCount(partnerBid.mBidSuit) > 5) {
                    return new BidView(" With a fit and sufficient partnership points, bid game", 4, partnerBid.mBidSuit, currentBid, 4);
                } else
                    return new BidView(BriJ.context().getString(R.string.after_2nt_transfer_show_25_points_), 3, 4, currentBid, 3);
            }
            else return new BidView (BriJ.context().getString(R.string.after_2nt_transfer_show_points_for_slam_), 4, 4,currentBid, 7);
        }

        BidView Baron3C ()
        {
            // Not used over intervention or with a balanced-ish hand.
            return (rhoBid.IsNormalNonPass() || hand.IsBalancedIsh()) ? null
                    : new BidView(
                    "Baron 3C, asking for any 4-card suit except clubs",3, 0);
        }

        BidView Baron3COpener2ndBid ()
        {
            if (rhoBid.IsNormalNonPass()) return CatchAll(3,"Opposition intervened after Baron 3C response");
            // Shows the lowest 4+ card suit from diamonds up at 3, or 3NT with none.
            for (int i=1; i<= 3; i++)
            {
                if (hand.SuitCount(i) >= 4)
                   return new BidView ("Response to Baron 3C, showing the lowest ranked 4-card suit *excluding clubs*)", 3, i);
            }
           return new BidView ("Response to Baron 3C, showing we don't have a 4-card suit except clubs",3, 4);
        }

        BidView AfterBaron3CSuit ()
        {
            Log.i(TAG, "AfterBaron3CSuit rebid");
            return AfterBaron3CRebid (partnerBid.mBidSuit);
        }

        BidView AfterBaron3CNoSuit ()
        {
            Log.i(TAG, "AfterBaron3CNoSuit rebid");
            // After the no-suit reply, the suit checked is clubs.
            return AfterBaron3CRebid(0);
        }

        BidView AfterBaron3CRebid (int suit)
        {
            Log.i(TAG, "AfterBaron3CRebid");
            BidView r;
            // With 4+ cards in the suit, pass below game points or go to Fit.
            if (hand.SuitCount(suit) >= 4)
            {
                if ( minTotHcp < C.ptsForGame) r = new BidView ("pass becase we don't have points for game", "pass");
                else r = Fit("After Baron 3C response shows a 4 card suit, we have a fit", suit);
            }
            else
            {
                // Without a fit, SlamAsk first. At the 3 level, over 3NT pass below NT slam
                // points, else 3NT. Otherwise CatchAll decides.
                r=SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
                if (r == null)
                {
                    if (currentBid.mBidLevel <= 3)
                    {
                        if (partnerBid.Is(3,4))
                        {
                            if (minTotHcp < C.ptsForSlamInNT)
                                r = new BidView("Stop at game when we have no interest in slam","pass");
                        }
                        else r = new BidView ("After Baron 3C response shows a 4 card suit, we have no suit fit", 3, 4, currentBid, 3);
                    }
                    if (r== null) r = CatchAll(4, "After baron 3C response and rebid");
                }
            }
            return r;
        }

        BidView TwoNTStayman ()
        {
            BidView r = null;
            if (!rhoBid.IsNormalNonPass())    // no intervention by RHO
            {
                int longest = hand.LongestMajor();
                // A 4+ card major with RHO silent bids 3C.
                if (longest >= 0 && hand.SuitCount(longest) >= 4)
                    r =  new BidView("'Normal' Stayman asking for a 4-card major", 3, 0);
            }
            return r;
        }

        BidView TwoNTOpener2ndBid ()
        {
            BidView r;
            // Above 3NT pass. After intervention bid 3NT. Show a 4+ card major, or 3D without one.
            if (currentBid.HigherThan(3,4)) r = new BidView ("Pass after opposition intervention over Stayman", "pass");
            else if (rhoBid.IsNormalNonPass()) r = new BidView ("Ignore Stayman question after an opposition intervention", 3, 4);
            else  // show major, if we have one or just lie:
            {
                int longest = hand.LongestMajor();
                if (longest > 1 && hand.SuitCount(longest) >= 4) r = new BidView("Show 4-card major in response to Stayman", 3, longest);
                else r = new BidView ("No major to offer in response to Stayman",3,1);
            }
            return r;
        }

    BidView After2NTStaymanNoMajor ()
    {
        // SlamAsk first; at 3NT pass; otherwise bid 3NT with a ceiling of 3.
        BidView r = SlamAsk(C.Prefs.twoNTMin,C.Prefs.twoNTMax);
        if (r == null)
        {
            if (currentBid.Is(3, 4))  // no fit, no slam interest and no need to bid more
                r = new BidView("Game reached and not enough partnership points for a slam try", "pass");
            else r = new BidView(BriJ.context().getString(R.string.no_major_fit_and_not_enough_points_for_slam), 3,
                    4, currentBid, 3);
        }
        return r;
    }

    BidView After2NTStayman4cMajor () {
        BidView r;
        // Fewer than 4 cards in partner's major go to the no-major path; otherwise Fit decides.
        if (hand.SuitCount(partnerBid.mBidSuit) < 4) r= After2NTStaymanNoMajor ();
        else r= Fit ("major fit found", partnerBid.mBidSuit);
        return r;
    }

    BidView PuppetStayman ()
    {
        BidView r = null;
        if (!rhoBid.IsNormalNonPass())    // no intervention by RHO
        {
            int longest = hand.LongestMajor();
            // A 3+ card major with RHO silent bids 3C.
            if (longest >= 0 && hand.SuitCount(longest) >= 3)
               r= new BidView(BriJ.context().getString(R.string.puppet_stayman_bid_asking_for_major), 3, 0);
        }
        return r;
    }

    BidView PuppetOpener2ndBid ()
    {
        BidView r;
        if (currentBid.HigherThan(3,4)) r = new BidView(
                BriJ.context().getString(R.string.pass_after_intervention_over_puppet_), "pass");
        else if (rhoBid.IsNormalNonPass()) r = new BidView(
                BriJ.context().getString(R.string.ignore_puppet_stayman_after_an_intervention), 3, 4);
        else  // show major, if we have one or just lie:
        {
            // A 5+ card major bids 3 of it, a 4-card major 3D, and none 3NT.
            int longest = hand.LongestMajor();
            if (longest > 1 && hand.SuitCount(longest) > 4) r = new BidView(
                    BriJ.context().getString(R.string.show_5_card_major_in_response_to_puppet_stayman),
                    3, longest);
            else if (longest > 1 && hand.SuitCount(longest) > 3) r =
                    new BidView(BriJ.context().getString(R.string.show_i_have_a_4_card_major_in_response_to_puppet_stayman),
                            3, 1);
            else
                r = new BidView(BriJ.context().getString(R.string.no_major_to_show_in_response_to_puppet_stayman),
                        3,4);
        }
        return r;
    }
    BidView AfterPuppetStaymanNoMajor ()
    {
        BidView r;
        // The game test uses hcp plus oneNTMin; then SlamAsk or 3NT, else pass.
        if (hcp+C.Prefs.oneNTMin  >= C.ptsForGame)
        {
            r = SlamAsk(C.Prefs.twoNTMin,C.Prefs.twoNTMax);
            if (r == null) r = new BidView (BriJ.context().getString(R.string.no_major_fit_and_not_enough_points_for_slam), 3,
                    4, currentBid, 3);
        }
        else r = new BidView (BriJ.context().getString(R.string.end_of_puppet_stayman), "pass");

        return r;
    }

    BidView AfterPuppetStayman4cMajor ()
    {
        BidView r;

        // Without a 4-card major, bid 3NT with a ceiling of 3.
        if (hand.SuitCount(hand.LongestMajor()) < 4)
            r= new BidView(BriJ.context().getString(R.string.puppet_stayman_partner_has_a_4_card_major_but_we_do_not),
                    3, 4, currentBid, 3);
        else
        {
            int major = 3, oMajor = 2;
            // Both majors bid 4D, with a ceiling of 5 with game points and 4 without. One major
            // sets major to it and oMajor to the other.
            if (hand.SuitCount(2) > 3)          // we have heart suit
            {
                major = 2; oMajor = 3;
                if (hand.SuitCount(3) > 3) // and spade suit, too
                {
                    return new BidView (BriJ.context().getString(R.string.puppet_stayman_show_both_majors),
                            4 , 1, currentBid, TwoNTPtsForGame() ? 5 : 4);
                }
            }

            // Above the 3 level without game, pass. With RHO silent, bid oMajor at 3; after
            // intervention, bid major at 3.
            if (currentBid.mBidLevel > 3 && !TwoNTPtsForGame())
                r = new BidView (BriJ.context().getString(R.string.end_of_puppet_stayman_), "pass");
            else if (!rhoBid.IsNormalNonPass())
                r = new BidView(BriJ.context().getString(R.string.puppet_stayman_show_the_opposite_major),
                        3, oMajor);
            else r = new BidView (BriJ.context().getString(R.string.puppet_stayman_after_intervention_show_your_major),
                    3, major);
        }
        return r;
    }

    BidView AfterPuppetStayman5cMajor ()
    {
         BidView r;

         int fit = partnerBid.mBidSuit;
         // 3+ card support below slam points bids game with a ceiling of 5; otherwise the no-major
         // path is used.
         if (hand.SuitCount(fit) >= 3 && !TwoNTPtsForSlam())   // responder asked for 5+ M
            r = new BidView(BriJ.context().getString(R.string.puppet_stayman_8_card_fit_found_),
                    4, fit, currentBid, 5);
         else r = AfterPuppetStaymanNoMajor ();

        return r;
    }

    BidView FinalBidAfter2NT ()
    {   // agree a major fit if one is found, otherwise settle the final contract
        if (partnerBid.IsNormalNonPass () && (partnerBid.mBidSuit == 2 || partnerBid.mBidSuit == 3))
        {
            // look for a major where both hands hold 4+ cards
            int fit = -1;
            // Spades are checked after hearts, so both majors held 4-4 give spades.
            for (int i= 2; i <4; i++)
            {
                if (partnerInf.suitCountsMin[i] >=4 && hand.SuitCount(i) >=4)
                    fit = i;
            }

            if (fit == -1)     // no major fit: NT is the last sensible option
                 return new BidView(BriJ.context().getString(R.string.puppet_stayman_no_major_fit),
                         3, 4);
            else    {
                return new BidView(BriJ.context().getString(R.string.puppet_stayman_agree_partner_s_opposite_major),
                                    4, fit, currentBid, 5);
            }
        }
        else if (partnerBid.IsNormalNonPass () && partnerBid.Is(4,1))   // agree an 8 card fit
        {
            // The default is hearts, switched to spades when both hands hold 4+ spades.
            int fit = 2; // pick cheapest M known
            for (int i= 2; i <4; i++)
            {
                if (partnerInf.suitCountsMin[i] >=4 && hand.SuitCount(i) >=4)
                    fit = i;
            }
                return new BidView(BriJ.context().getString(R.string.puppet_stayman_agree_an_8_card), 4,
                        fit, currentBid, 5);
        }

        int transferSuit = bids.get(bidIndex-4).mBidSuit;          // if trying for 2NT suit game
        // When partner bids 3NT and our call six back was 3D or 3H, 3+ cards in our last suit bid
        // game there; otherwise pass.
        if (bidIndex >= 6 && partnerBid.Is(3,4)
                && (bids.get(bidIndex-6).Is(3,1)   // responder showed hearts is transfer type 1
                || bids.get(bidIndex-6).Is(3,2))) // responder showed spades in transfer type 2
        {
                if (hand.SuitCount(transferSuit) > 2)
                    return new BidView(BriJ.context().getString(R.string.after_2nt_transfer_bid_suit_game_with_3_cards),
                            4, transferSuit, currentBid, 5);
                else return new BidView (BriJ.context().getString(R.string.without_3_cards_in_the_transfer_suit_leave_in_nt), "pass");
            }

        return new BidView(BriJ.context().getString(R.string.final_bid_after_2nt_opener_), "pass");
    }

        private BidView AfterBenjStrong(int type)
        {
            Log.i(TAG, "Suggest.AfterBenjStrong or very strong 2C entry: bid relay");
            // After RHO's call, pass.
            if (!rhoBid.IsPass()) return new BidView(BriJ.context().getString(R.string.leave_partner_to_bid_again)+" but with points > 5, consider showing a long suit", "pass");  //   >5 points
            else {
                // The relay suit is type + 1, so 2D for type 0 and 2H for type 1. The BidView
                // built here is only used to check for room.
                BidView bidRelay = new BidView("Bid relay to await further information from opener", currentBid.mBidLevel, type + 1);
                bidRelay.alertable = true;
                if (currentBid.HigherThan(bidRelay)) return new BidView(BriJ.context().getString(R.string.no_room_for_relay_so_pass_), "pass");
                else return new BidView(BriJ.context().getString(R.string.bid_benji_relay_), currentBid.mBidLevel, type + 1);
            }

        }

        private BidView BenjStrongRebid ()
        {
            BidView r;
            // Balanced-ish: below 25 bid 2NT, 25-28 bid 3NT, and 29+ bid 3NT with a ceiling of 4.
            // Otherwise bid the longest suit at the 2 level with a ceiling of 4.
            if (hand.IsBalancedIsh())
            {
                if (hcp < 25) r= new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_)
                    , 2, 4, currentBid, 3);
                else if (hcp < 29) r = new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_balanced_hand_25_points)
                    , 3, 4, currentBid, 3);
                else
                    r = new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_balanced_hand_29_points)
                            ,3, 4, currentBid, 4);
            }
            else
            {   // bid long suit
                int suit = hand.LongestSuit();
                r = new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_long_suit)
                        ,2, suit, currentBid, 4);
            }
            return r;
        }

        private int BidLevel (int s)
        {   // make level suffidient to bid suit s over current bid
            // For example, over 1H spades stay at 1 and diamonds need 2. Since NT is 4, every suit
            // over 1NT needs 2.
            return (s > currentBid.mBidSuit ? currentBid.mBidLevel : currentBid.mBidLevel+1);
        }


        private BidView BidConvention (String explain, int level, int suit, BidView currentBid, int maxLevel)
        { // force the bid when partner's call was alertable, doubled or redoubled and RHO did not intervene

            Log.i(TAG, "BidConvention call");
            BidView b;
            // After partner's alertable, doubled or redoubled call with RHO silent, the ceiling
            // becomes 7; otherwise maxLevel is used. This currentBid parameter hides the field of
            // the same name.
            if (partnerBid != null &&
                    (partnerBid.alertable || partnerBid.dbl || partnerBid.redbl)
                    && rhoBid != null && !rhoBid.IsNormalNonPass())
            {
                Log.d(TAG, "BidConvention: force bid");
                b= new BidView(explain, level,suit,currentBid,7);
            }
            else
            {
                Log.d(TAG, "Bidconvention: normal bid");
                b =  new BidView(explain, level, suit, currentBid, maxLevel);
            }
            return b;
        }
    }
