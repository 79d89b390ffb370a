package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {

    /**
     * These are static, so every instance shares one set of hand values.
     */
    static int hcp, ltc, minTotHcp;
    static int trueHcp;
    /**
     * -1 means no fit suit has been found yet. Values 2 and 3 are the majors.
     */
    static int fitSuit = -1;

    String TAG = "0BidEngine.Suggest:------------------->> ";

    public enum adj {POS2, POS3, PROTECT, OCALLRESP, DBLRESP, OPENSUPP};

    private BidView JumpShift ()
    {
        Log.i(TAG, "Suggest.JumpShift entry");
        // In a four-seat auction, four calls back is this seat's own earlier call. Its level is
        // the base for the jump.
        int mySuit = bids.get(bidIndex-4).mBidSuit;
        int howStrong = bids.get(bidIndex-4).mBidLevel;

            // Suits are tried from spades down, and the first one that qualifies is bid.
            for (int i=3; i>=0; i--)
            {
                if (i != mySuit && hand.SuitCount(i) > 3) // if i is a different suit and has enough length...
                {
                    if (BidLevel(i)<=howStrong + 2) // ...and can be bid

                    {
                        // A jump shift is two levels above our earlier bid. After a 1-level bid it
                        // lands at 3, but after a 2-level bid it would reach 4, so that case goes
                        // to CatchAll instead.
                        if (howStrong +2 < 4) return

                        new BidView(BriJ.context().getString(R.string.rebid_jump_shift)
                                ,howStrong + 2, i, currentBid, howStrong + 2); // ... make it a jump shift if there is room

                        else return CatchAll(4, BriJ.context().getString(R.string.jump_shift_would_be_over_the_3nt_level_));
                    }
                    else if (BidLevel(i) <= howStrong +1)
                         return BidConvention(BriJ.context().getString(R.string.rebid_no_room_to_jump_shift), howStrong +1, i, currentBid, howStrong);
                }
            }
        return CatchAll ();             // if no suit can be bid, take a catch all bid
    }

    private BidView ResponseToRebidNewSuitAfter1Suit ()
    {
        Log.i(TAG, "Suggest.ResponseToRebidNewSuitAfter1Suit entry, fitSuit="+Integer.toString(fitSuit));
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
        if (fitSuit >= 2)                            // major suit fit found
            return FitAfterIntervention(BriJ.context().getString(R.string.after_one_suit_doubled_));
        else if (trueHcp + partnerInf.hcpMin < 20)     // combined points below 20
            return RespondTo1Suit ();
        else            // combined points 20 or more
        {
            int suit = hand.LongestMajor();
            BidView takeout;
            if (hand.SuitCount(suit) > 4)
            {
                takeout = new BidView(BriJ.context().getString(R.string._bid_a_5_card_major),1, suit, currentBid, 4);
                // A 5-card major bid needs more combined points the higher it lands: 21 for level
                // 2 and 23 for level 3. Otherwise control drops through to RespondTo1Suit.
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

        // A major overcall by partner with 8+ combined cards is treated as a fit.
        if (oSuit >=2 && partnerInf.suitCountsMin[oSuit] + hand.SuitCount(oSuit) >= 8)
        {
            fitSuit = oSuit;
            responseBid = FitAfterIntervention(BriJ.context().getString(R.string.after_one_suit_overcalled_));
        }
        else
        {
            // Only majors that nobody has bid and where we hold fewer than 4 cards are counted.
            int unbidSuits = 0;
            for (int i=2; i<=3; i++ )
                if (suitsBid[i]== -1 && hand.SuitCount(i) < 4) unbidSuits++;
            Log.d(TAG,Integer.toString(unbidSuits)+ " unbid majors & points: "+Integer.toString(hcp));
            if (unbidSuits != 0 && hand.SuitCount(hand.LongestMajor()) > 4)
                responseBid = RespondTo1Suit();
            else
            {
                int total = trueHcp + partnerInf.hcpMin;
                // The more of those short unbid majors there are, the fewer combined points the
                // negative double needs: 20 with none, 22 with at most one, and 24 in any case.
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
            // Ogust is checked first. It applies only to a 2-level opening, with 14+ points, after
            // RHO passes.
            if (C.Prefs.ogust2NT && partnerBid.mBidLevel == 2 && trueHcp >= 14 && rhoBid.IsPass())
                return new BidView("Ogust 2NT response to weak 2, asking opener to describe hand further: 3C=weak/poor quality suit, 3D= weak/good quality suit, 3H= strong/poor quality suit, 3S top of the range", 2, 4);
            else if (hcp < 10) return new BidView(BriJ.context().getString(R.string.without_strength_after_weak_2_do_not_bid), "pass");
            else if (hand.SuitCount(partnerBid.mBidSuit) > 1)   // have fit for partner's suit
                return Fit(BriJ.context().getString(R.string.support_weak_2_));
            else if (hcp > 11)
            {
                int suit = hand.LongestSuit(); // consider bidding non-trump suit, with 12 points and long suit
                // A long suit means a 5+ card major or any 6+ card suit. The cap is 3 with up to
                // 14 points and 4 above that.
                if ((suit >=2 && hand.SuitCount(suit) > 4) || hand.SuitCount(suit) > 5)
                {
                    return new BidView(BriJ.context().getString(R.string.with_12_points_and_a_long_suit_bid_it), 2, suit, currentBid, hcp <=14 ? 3 : 4);
                }
                else return new BidView(BriJ.context().getString(R.string.without_strength_or_a_long_suit_after_weak_2_do_not_bid), "pass");
            }
            else return new BidView (BriJ.context().getString(R.string.without_strength_or_a_long_suit_after_weak_2_do_not_bid), "pass");
        }

    /**
     * The hand is measured against the top of partner's 2NT range. Example: if twoNTMax were 22
     * and ptsForGame 25, then 3 points reach game.
     */
    private boolean TwoNTPtsForGame() { return trueHcp+C.Prefs.twoNTMax >= C.ptsForGame; }
    private boolean TwoNTPtsForSlam() { return trueHcp+C.Prefs.twoNTMax >= C.ptsForSlamInNT; }

    private BidView TwoNTResponse()
    {
        Log.i(TAG, "Suggest.TwoNTResponse entry, "+Integer.toString(hcp) +BriJ.context().getString(R.string._points));
        // Each step returns the first non-null suggestion, so the order sets priority: slam ask,
        // then transfers, and only with game points Puppet, Stayman and Baron.
        BidView resp = SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
        if (resp != null) return resp;

        if (C.Prefs.twoNTTransfers)
        {
            // Transfers are tried whatever the point count, so weak hands can still sign off in a
            // major.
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


        if (TwoNTPtsForGame()) return new BidView(BriJ.context().getString(R.string.points_for_game_), 3, 4);
        else
        {
            // When transfers are played, a weak hand with a 5-card major was already caught by
            // TransferToMajor.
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
        if (hand.SuitCount(bSuit) > 4 && !rhoBid.IsNormalNonPass())
        {
            // The transfer is bid one suit below the major: hearts (2) goes through diamonds (1),
            // and spades (3) through hearts (2).
            resp = new BidView(BriJ.context().getString(R.string.transfer_to_major_), 3, bSuit -1, currentBid, 4);
            resp.alertable = true;
        }
        return resp;
    }

        private BidView Complete2NTtransfer ()
        {
            Log.i(TAG, "Suggest.Complete2NTtransfer entry");
            if (!TwoNTPtsForGame()) return new BidView (BriJ.context().getString(R.string.after_2nt_transfer_confirm_weak_take_out), "pass");
            else if ((trueHcp +C.Prefs.twoNTMax) < C.SLAMASK) {
                // A 6+ card holding in the transfer suit goes straight to game in it. Otherwise
                // 3NT is suggested.
                if (hand.SuitCount(partnerBid.mBidSuit) > 5) {
                    return new BidView(" With a fit and sufficient partnership points, bid game", 4, partnerBid.mBidSuit, currentBid, 4);
                } else
                    return new BidView(BriJ.context().getString(R.string.after_2nt_transfer_show_25_points_), 3, 4, currentBid, 3);
            }
            else return new BidView (BriJ.context().getString(R.string.after_2nt_transfer_show_points_for_slam_), 4, 4,currentBid, 7);
        }

        BidView Baron3C ()
        {
            // Returning null tells TwoNTResponse to try its next option.
            return (rhoBid.IsNormalNonPass() || hand.IsBalancedIsh()) ? null
                    : new BidView(
                    "Baron 3C, asking for any 4-card suit except clubs",3, 0);
        }

        BidView Baron3COpener2ndBid ()
        {
            if (rhoBid.IsNormalNonPass()) return CatchAll(3,"Opposition intervened after Baron 3C response");
            // The loop starts at diamonds, so clubs is never shown. The lowest-ranked 4+ card suit
            // wins, and with none the answer is 3NT.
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
            return AfterBaron3CRebid(0);
        }

        BidView AfterBaron3CRebid (int suit)
        {
            Log.i(TAG, "AfterBaron3CRebid");
            BidView r;
            if (hand.SuitCount(suit) >= 4)
            {
                if ( minTotHcp < C.ptsForGame) r = new BidView ("pass becase we don't have points for game", "pass");
                else r = Fit("After Baron 3C response shows a 4 card suit, we have a fit", suit);
            }
            else
            {
                r=SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
                if (r == null)
                {
                    // When there is no slam ask: after partner's 3NT we pass only below slam
                    // points, and any other call is answered with 3NT. Anything left unresolved
                    // goes to CatchAll.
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
                // A 4+ card major is needed to ask, and any call by RHO cancels Stayman.
                if (longest >= 0 && hand.SuitCount(longest) >= 4)
                    r =  new BidView("'Normal' Stayman asking for a 4-card major", 3, 0);
            }
            return r;
        }

        BidView TwoNTOpener2ndBid ()
        {
            BidView r;
            // Once the auction is above 3NT, opener passes. After an intervention at or below it,
            // opener bids 3NT.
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
        BidView r = SlamAsk(C.Prefs.twoNTMin,C.Prefs.twoNTMax);
        if (r == null)
        {
            // Once 3NT is already the contract and there is no slam ask, we pass.
            if (currentBid.Is(3, 4))  // no fit, no slam interest and no need to bid more
                r = new BidView("Game reached and not enough partnership points for a slam try", "pass");
            else r = new BidView(BriJ.context().getString(R.string.no_major_fit_and_not_enough_points_for_slam), 3,
                    4, currentBid, 3);
        }
        return r;
    }

    BidView After2NTStayman4cMajor () {
        BidView r;
        // Fewer than four cards in partner's major means no fit, which is handled like a no-major
        // reply.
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
            // Puppet needs only a 3-card major, where plain Stayman needs four.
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
            int longest = hand.LongestMajor();
            // A 5-card major is bid at the 3 level, a 4-card major is shown as 3D, and no major
            // goes to 3NT.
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

        if (hand.SuitCount(hand.LongestMajor()) < 4)
            r= new BidView(BriJ.context().getString(R.string.puppet_stayman_partner_has_a_4_card_major_but_we_do_not),
                    3, 4, currentBid, 3);
        else
        {
            // Spades is assumed first. Holding 4+ hearts swaps the pair.
            int major = 3, oMajor = 2;
            if (hand.SuitCount(2) > 3)          // we have heart suit
            {
                major = 2; oMajor = 3;
                if (hand.SuitCount(3) > 3) // and spade suit, too
                {
                    // With both majors held, the early return skips the remaining checks. The cap
                    // is 5 with game points and 4 without.
                    return new BidView (BriJ.context().getString(R.string.puppet_stayman_show_both_majors),
                            4 , 1, currentBid, TwoNTPtsForGame() ? 5 : 4);
                }
            }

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
         // A 3-card holding opposite partner's 5-card major makes an 8-card fit.
         if (hand.SuitCount(fit) >= 3 && !TwoNTPtsForSlam())   // responder asked for 5+ M
            r = new BidView(BriJ.context().getString(R.string.puppet_stayman_8_card_fit_found_),
                    4, fit, currentBid, 5);
         else r = AfterPuppetStaymanNoMajor ();

        return r;
    }

    BidView FinalBidAfter2NT ()
    {   // agree a major fit if one is found, otherwise settle the final contract
        // Both majors are scanned and the later match wins. When both fit, spades is agreed.
        if (partnerBid.IsNormalNonPass () && (partnerBid.mBidSuit == 2 || partnerBid.mBidSuit == 3))
        {
            // look for a major where both hands hold 4+ cards
            int fit = -1;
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
            // Hearts is the default when neither major shows 4+ cards in both hands.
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
        // Six calls back was responder's 3D or 3H transfer, and partner's last call is 3NT.
        // Holding 3+ cards in the transfer suit makes an 8-card fit worth playing at the 4 level.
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
            if (!rhoBid.IsPass()) return new BidView(BriJ.context().getString(R.string.leave_partner_to_bid_again)+" but with points > 5, consider showing a long suit", "pass");  //   >5 points
            else {
                // The relay is the suit just above type, at the current level. For example, type 0
                // relays in diamonds.
                BidView bidRelay = new BidView("Bid relay to await further information from opener", currentBid.mBidLevel, type + 1);
                bidRelay.alertable = true;
                // If the auction is already past the relay, there is no room for it, so we pass.
                if (currentBid.HigherThan(bidRelay)) return new BidView(BriJ.context().getString(R.string.no_room_for_relay_so_pass_), "pass");
                else return new BidView(BriJ.context().getString(R.string.bid_benji_relay_), currentBid.mBidLevel, type + 1);
            }

        }

        private BidView BenjStrongRebid ()
        {
            BidView r;
            // Balanced hands are shown by range: under 25 bid 2NT, 25 to 28 bid 3NT capped at 3,
            // and 29+ bid 3NT capped at 4.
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

        /**
         * The result is the lowest level at which suit s outranks the current bid. Over 1H (level
         * 1, suit 2), spades (3) stay at level 1 but clubs (0) need level 2. No trump is suit 4,
         * so over any NT bid every suit needs one level more.
         */
        private int BidLevel (int s)
        {   // make level suffidient to bid suit s over current bid
            return (s > currentBid.mBidSuit ? currentBid.mBidLevel : currentBid.mBidLevel+1);
        }


        private BidView BidConvention (String explain, int length, int suit, BidView currentBid, int maxLevel)
        { // force the bid when partner's call was alertable, doubled or redoubled and RHO did not intervene

            Log.i(TAG, "BidConvention call");
            BidView b;
            if (partnerBid != null &&
                    (partnerBid.alertable || partnerBid.dbl || partnerBid.redbl)
                    && rhoBid != null && !rhoBid.IsNormalNonPass())
            {
                Log.d(TAG, "BidConvention: force bid");
                b= new BidView(explain, length,suit,currentBid,7);
            }
            else
            {
                Log.d(TAG, "Bidconvention: normal bid");
                b =  new BidView(explain, length, suit, currentBid, maxLevel);
            }
            return b;
        }
    }
