/*
 * Classifies one call in the auction and updates what it reveals about the caller's hand: HCP
 * range, losing-trick count (ltc), per-suit length limits and fit suit. ConfirmBid is the entry
 * point. It rejects illegal calls, points the static mInf at myInf, and runs ConfirmViaTable. That
 * method matches the first BidTable entry, merges the entry's limits and lets DoSpecials refine
 * them by target status; a chain of convention checks can then override the result. Calls nothing
 * recognises go to CatchAllConfirm, and ConfirmBid then records history in suitsBid, currentBid,
 * the static bids list and bidIndex. Helpers index bids relative to bidIndex before it is
 * incremented: −2 is partner's last call and −4 this seat's previous call.
 */
package com.qualanix.bridge;

public class BidEngineConfirm extends BidEngineSuggest {
	
	static String TAG =  "0BidEngine.Confirm:-------------------<< ";
	
	final static int WILD = 0; // wild card suit

	/**
	 * Static alias of the bidding seat's inference record. ConfirmBid points it at myInf before
	 * any helper runs, so every write through mInf lands in myInf and is also visible to static
	 * members such as PartnerHasBidSuit.
	 */
	static InferredData mInf;
	
	/**
	 * HCP and LTC adjustments chosen by FindAdjustmentCase for the call being confirmed.
	 * ConfirmViaTable resets both to zero for each call and copies them onto the BidView, and the
	 * takeoutDoubleResponse case in DoSpecials reads mAdjHcp.
	 */
	int mAdjHcp = 0;
	int mAdjLtc = 0;

	//=======================================================================================
	//
	//  Confirm bid process updates inferred data based on the bid and sets
	//  BidView.Status from BidEngineCtl.statusType
	//
	//=======================================================================================
	public boolean ConfirmBid(BidView bid)
	{
		Log.d(TAG, "ConfirmBid entry");

		// check for Alert / Stop
		if (bid.mSpecialType == BiddingBox.specialType.ALERT || bid.mSpecialType == BiddingBox.specialType.STOP)
		{
			// Alert and Stop are not calls, so they are accepted without touching inferences,
			// history or bidIndex.
			return true;
		}
		
		// check for invalid (illegal) status of bid passed to us
		if (bid.IsValid(currentBid) == false)
		{
			// A call that is not legal over currentBid is rejected before any state changes, so
			// nothing needs undoing.
			return false; 
		}

		// Runs ahead of every read of hand, myInf, partnerInf and the partner and opponent bid
		// fields in this method and its helpers.
		SetHandBidRefs();

		int suit = bid.mBidSuit;
		int orientation = bid.getMyDirection();
		
		// From here on, all inference writes go through mInf into this seat's record.
		mInf = myInf;
		
		// Make sure bid.Status is set and do any necessary adjustments to inference data
		// This also sets Status and alertable based on confirm table "to" status
		
		bid.Status = statusType.none;
		
		// Look through table for first match and confirm HCP inferences etc
		ConfirmViaTable(bid);
		Log.d(TAG, "ConfirmBid: after ConfirmViaTable, penaltyDouble? Status=" + bid.Status.toString() + " mInf.hcpMin="+mInf.hcpMin);
		
		//  Check for rebid after a Benji strong relay
		Log.d(TAG, "UUU looking for Benji rebid : partnerBid.Status = "+((partnerBid != null) ? partnerBid.Status.toString() : "null")+" mInf.hcpMin="+mInf.hcpMin);
	
		// A natural suit rebid after partner's benjStrongRelay shows at least six cards, at least
		// 16 HCP and five losers; notrump (strain 4) is excluded. This runs after ConfirmViaTable,
		// so these three values replace whatever the table set.
		if (partnerBid != null && partnerBid.Status == BidEngineCtl.statusType.benjStrongRelay && bid.mBidSuit != 4)
		{
			mInf.suitCountsMin[bid.mBidSuit] = 6;
			mInf.hcpMin = Math.max(16, mInf.hcpMin);
			mInf.ltc = 5;
		}
	
		// Set normal status if the table didn't match
		if (!bid.IsPass())
		{
			if (bid.Status == BidEngineCtl.statusType.none)
			{
				// no fit suit inferred: use the catch-all inferences
				if (mInf.fitSuit <0 || mInf.fitSuit >=4) 
				{
					CatchAllConfirm(bid);
					bid.Status = BidEngineCtl.statusType.catchall;
				}
				Log.d(TAG,"status = " + bid.Status.toString() + " mInf.hcpMin="+mInf.hcpMin);
			}
			
			if (bid.IsNormalNonPass())      // Bid is not double, redouble, pass or other special.
			{
				Log.d(TAG,"normal: record suit " + C.suitLetter(bid.mBidSuit) + " mInf.hcpMin="+mInf.hcpMin);
				// Only natural suit bids (strains 0 to 3) with a non-conventional status enter
				// suitsBid. Because −1 marks a suit nobody has bid, the first seat to name a suit
				// keeps the entry; for example a call at bidIndex 6 records seat 2.
				if (bid.mBidSuit < 4 && bid.mBidSuit >= 0 && IsConventional(bid.Status) == false)
				{
					// save bid history
					if (suitsBid[suit] == -1)
					{
						suitsBid[suit] = bidIndex % 4;  // record seat bidding this suit
					}
				}
				// Update currentBid (since we finished evaluating the status above)
				currentBid = new BidView("copy",bid.mBidLevel,bid.mBidSuit);
				Log.d(TAG, "currentBid saved = " + currentBid.ToString());
			}	
			
			// Make sure we record a 'bid' for this seat even if it was a double!!!
			
			if (!biddingOpened)
			{
				// The first non-pass call, a double included, is flagged as the opening and sets
				// biddingOpened.
				bid.openingBid = true;
				biddingOpened = true;
			}
			
			// Marks this seat as having entered the auction. Overcalling and the pass
			// classification below read these flags for this seat and for its partner at index +
			// 2.
			biddingStarted[bidIndex % 4] = true;
			
			Log.d(TAG, "end of non-pass process in ConfirmBid(): mInf.ltc = " + Integer.toString(mInf.ltc) + " mInf.hcpMin="+mInf.hcpMin);
		}
		else
		{
			if (!biddingOpened)
			{
				// For example, a oneSuitMin of 12 caps a pass before the opening at 11 HCP.
				mInf.hcpMax = C.Prefs.oneSuitMin - 1; // passing before the opening limits the hand below an opening bid
			}
			else if (mInf.Status == BidEngineCtl.statusType.noPrevBid)
				mInf.hcpMax = 9;

			if (bid.Status == BidEngineCtl.statusType.none)
			{
				// Once either partner has bid, a pass is a plain pass; before that it is
				// noPrevBid.
				if (biddingStarted[bidIndex % 4] || biddingStarted[(bidIndex + 2) % 4])
				{
					bid.Status = BidEngineCtl.statusType.pass;
				}
				else
				{
					bid.Status = BidEngineCtl.statusType.noPrevBid;
				}	
			}	
			Log.d(TAG,"status = " + bid.Status.toString());
		}

		switch (bid.Status)  // conventional bids don't record the last suit bid
		{
		// The statuses listed here are artificial, so the side's last named suit is left as it
		// was. Any other call whose strain is not notrump records that strain for NS or EW,
		// depending on the bidder's direction.
		case transfer1:
		case minortransfer1:
		case stayman1:
		case transferAfter2NT:
		case puppetStayman:
		case afterPuppetStayman4cMajor:
		case benjStrong1:
		case benjStrong2:
		case benjStrongRelay:
		case elhE:
		case elhL:
		case elhH:
		case asptro:
		case afterAsptro:
			break;
		default:
			if (bid.mBidSuit != 4)
			{
				if (C.isNS(orientation))
				{
					mNSlastSuit = bid.mBidSuit;
				}
				else
				{
					mEWlastsuit = bid.mBidSuit;
				}
			}
		}

		// increment bid counters
		bids.add(bid);         // This BidView 
		bidIndex += 1;         // our bidding sequence #
		
		// Saving the status on the inference record lets this seat's next call see its previous
		// status, as the pass branch above does.
		mInf.Status = bid.Status;

		Log.d(TAG, "UUU:ConfirmBid exit, status = " + bid.Status.toString());
		Log.d(TAG, ": mInf.ltc = " + Integer.toString(mInf.ltc) + " mInf.hcpMin="+mInf.hcpMin);
		return true;
	}

	//=======================================================================================
	// Use BidConfirmTable entries to set Status and inference data for BidView 
	//=======================================================================================
	private void ConfirmViaTable(BidView thisBid)
	{
		Log.i(TAG, "ConfirmViaTable entry mInf.hcpMin="+mInf.hcpMin);

		// Adjustments are cleared first, so a call with no adjustment case carries zeros rather
		// than the previous call's values.
		mAdjLtc = 0;
		thisBid.adjLtc = mAdjLtc;
		mAdjHcp = 0;
		thisBid.adjHcp = mAdjHcp;
		thisBid.adjReason = "";
		// adjust LTC/hcp for the current vulnerability / bidding situation
		C.Prefs.AdjCounts adjEntry = FindAdjustmentCase(hand.WeAreVulnerable());
		Log.d(TAG,"FindAdjustmentCase returns "+((adjEntry == null) ? "null" : adjEntry.toString()));
		// A null result means no vulnerability or situation adjustment applies, and the zeros
		// stay.
		if (adjEntry !=null)
		{
			mAdjHcp = adjEntry.hcpAdj;
			thisBid.adjHcp = mAdjHcp;
			mAdjLtc = adjEntry.ltcAdj;
			thisBid.adjLtc = mAdjLtc;
			thisBid.adjReason = adjEntry.adjReason;
		}

		int suit = thisBid.mBidSuit;
		
		// ordinary fit bids
		if (thisBid.IsNormalNonPass() && SuitFit(suit) && PartnerHasBidSuit(suit)
			&& !IsConventional(partnerBid.Status))
		{
			// Before searching Table, if partner has already bid this suit we can infer fitSuit, length and ltc
			Log.d(TAG,"Before searching Table, if partner has already bid this suit we can infer fitSuit, length and ltc");
			mInf.fitSuit = suit;
			Log.i(TAG,"PartnerInf.fitSuit set mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);

			partnerInf.fitSuit = suit;
			// This fit rule applies before the table, to a natural call in a suit partner bid
			// naturally where partner's known minimum plus this hand's length exceeds seven.
			// Example: partner opened 1H showing 5 with ltc 7, and we bid 3H. We show 3 cards, ltc
			// 18 − 7 − 3 = 8, hcpMin at least 3 + 3×2 = 9 less adjHcp, and hcpMax raised to at
			// least 12.
			mInf.suitCountsMin[suit] = 8 - partnerInf.suitCountsMin[suit]; 
			mInf.ltc = 18 - partnerInf.ltc - thisBid.mBidLevel + thisBid.adjLtc;
			mInf.hcpMin = Math.max(mInf.hcpMin, 3 + 3*(thisBid.mBidLevel - partnerBid.mBidLevel) - thisBid.adjHcp); //FIXME Tricky: maybe one or two levels better here!
			mInf.hcpMax = Math.max(mInf.hcpMax,6 + 3*(thisBid.mBidLevel - partnerBid.mBidLevel)); //FIXME Tricky: maybe one or two levels better here!
			// fit2 stays only if no matching entry or later convention check replaces it.
			thisBid.Status = statusType.fit2;
		}

		// Entries are tried in BidTable order. The first one that matches level, strain, special
		// type, partner's previous status and the overcalling mode wins, and each path through a
		// match ends in break.
		for (BidTableEntry entry : BidTable)
		{
			// entries for any suit don't apply to notrump bids
			if (entry.special == BiddingBox.specialType.NONE && entry.BidSuit == 5 && thisBid.mBidSuit > 3)
					continue;
			
			// This status is matched against entry.fromStatus. A negative double or redouble by
			// partner is matched as though partner had made a one-suit response.
			statusType ptnrStatus = partnerStatus;
			// a phony club opening is treated as a natural one-suit opening
			if (partnerStatus == statusType.phonyClub)
				partnerStatus = statusType.oneSuit;
			// respond the same way to a double of partner's suit
			if (partnerStatus == statusType.negativeDouble || partnerStatus == statusType.reDouble)
				ptnrStatus = statusType.oneSuitResponse;
			
			if (	(entry.fromStatus == statusType.any || entry.fromStatus == ptnrStatus) 
				&&
					thisBid.Is(entry.BidLevel, entry.BidSuit, entry.special)
				)
			{
				Log.d(TAG,"ConfirmViaTable: matched from: " + entry.fromStatus.toString() + " to: " + entry.toStatus.toString());
				Log.d(TAG,"ConfirmViaTable: matched " + entry.explain + " overcall " + Boolean.toString(entry.overcalling));
				// We found a match; it must also fit the overcalling mode (except doubles)
				if (entry.special == BiddingBox.specialType.DOUBLE 
						|| Overcalling(thisBid) == entry.overcalling)
				{
					Log.d(TAG,"confirm table entry match mInf.hcpMin="+mInf.hcpMin);

					// Interference path: past the first two calls, when partner's call is not a
					// phony club, RHO made a natural bid and either partner's call or the entry is
					// alertable, only DoSpecials runs. In that case the entry's status, alertable
					// flag and inference limits are not copied.
					if (partnerBid != null && partnerBid.Status != BidEngineCtl.statusType.phonyClub 
							&& bidIndex > 1)
					{
						if (rhoBid.IsNormalNonPass())
						{
							// alertable bids after interference only get the special processing
							if (partnerBid.alertable || entry.alertable)
							{
								DoSpecials(thisBid,entry);
								Log.d(TAG,"After DoSpecials: mInf.ltc = " + Integer.toString(mInf.ltc) + " mInf.hcpMin="+mInf.hcpMin);
								break;  // drop out of the loop (one match found is enough)
							}
						}
					}
					
					// Ok, record this bid info and break (drop out of loop)
					thisBid.alertable = entry.alertable;
					thisBid.Status = entry.toStatus;
					Log.d(TAG,"status = " + entry.fromStatus.toString() + " to " + thisBid.Status.toString() + " entry ltc = " + Integer.toString(entry.inf.ltc) + " mInf.ltc = " + Integer.toString(mInf.ltc));
					// Update with inferred data from the entry
					if (entry.inf.ltc != 0)
						mInf.ltc = Math.min(mInf.ltc, entry.inf.ltc);
					if (entry.inf.hcpMin != 0)
						mInf.hcpMin = Math.max(mInf.hcpMin, entry.inf.hcpMin);
					if (entry.inf.hcpMax != 0)
						mInf.hcpMax = Math.min(mInf.hcpMax, entry.inf.hcpMax);
					
					// We define a fit as two partners bidding the same suit.
					if (thisBid.IsNormalNonPass() && partnerBid != null && partnerBid.IsNormalNonPass() &&
							thisBid.mBidSuit == partnerBid.mBidSuit && thisBid.mBidSuit >= 0 && thisBid.mBidSuit <4)
					{
						// Same suit as partner's last natural call: ltc is recomputed from the
						// combined losers. Example: level 2, partner ltc 7 and adjLtc 0 give 18 −
						// 2 − 7 = 9.
						mInf.fitSuit = thisBid.mBidSuit;
						mInf.ltc = 18 - thisBid.mBidLevel - partnerInf.ltc + thisBid.adjLtc;
						Log.d(TAG,"adjust LTC by " + Integer.toString(thisBid.adjLtc) + ": now " + Integer.toString(mInf.ltc) + " mInf.hcpMin="+mInf.hcpMin);
					}
					else if (	(entry.fromStatus == statusType.oneSuitResponse
									|| entry.fromStatus == statusType.passAfter1suit
									|| entry.fromStatus == statusType.negativeDouble
									|| entry.fromStatus == statusType.reDouble
								)
							&&
								entry.toStatus == statusType.oneSuitRebid
							)
					{
						// adjust inferred data for specific cases
						Log.i(TAG,"adjust inferred data for repeated suit / reverse / jump shift mInf.hcpMin="+mInf.hcpMin);
						// Opener's rebid after a natural response. A jump shift adds a card to the
						// bid suit and lowers ltc by one with 16+ HCP when the call is not over
						// the barrier relative to partner's natural call. Otherwise it lowers ltc
						// by two with 18+ HCP. A reverse adds a card, lowers ltc by one and sets
						// 15+. Both HCP limits are only raised, and none of this applies when
						// partner doubled or redoubled.
						if (!partnerBid.IsDouble() && !partnerBid.IsReDouble()) 
						{
							if (IsJumpShift(thisBid, bidIndex) == true)
							{
								if (thisBid.mBidSuit >= 0 && thisBid.mBidSuit < 4)
									mInf.suitCountsMin[thisBid.mBidSuit]++;
								
								if (partnerBid.IsNormalNonPass() && ! thisBid.OverTheBarrier(partnerBid))
								{
									mInf.ltc -= 1;
									mInf.hcpMin = Math.max(16, mInf.hcpMin);
									mInf.hcpMax = Math.max(16, mInf.hcpMax);
								}	
								else
								{
									mInf.ltc -= 2;
									mInf.hcpMin = Math.max(18, mInf.hcpMin);
									mInf.hcpMax = Math.max(18, mInf.hcpMax);
								}
							}
							else
							{
								if (IsReverse(thisBid, bidIndex))
								{
									if (thisBid.mBidSuit >= 0 && thisBid.mBidSuit < 4)
										mInf.suitCountsMin[thisBid.mBidSuit]++;
									mInf.ltc -= 1;
									mInf.hcpMin = Math.max(15, mInf.hcpMin);
									mInf.hcpMax = Math.max(15, mInf.hcpMax);
								}
							}
						}
						
						// If this is not a repeated suit, add a card for prior suit
						if(IsRepeatedSuit(thisBid, bidIndex) == false)
						{
							// Without five-card majors, a new suit adds one card to the suit of
							// this seat's previous call, four positions back.
							if (bidIndex >= 4 && !C.Prefs.fiveCardMajors)
							{
								int priorsuit = bids.get(bidIndex-4).mBidSuit;
								mInf.suitCountsMin[priorsuit]++;
							}
						}
					}	
					
					// A fit suit given by the entry (0 or more) replaces any fit found above.
					if (entry.inf.fitSuit >= 0) 
					{
						Log.i(TAG,"possible duplication? mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);

						mInf.fitSuit = entry.inf.fitSuit;
					}
					
					// Notrump calls take every per-suit limit from the entry. A natural suit call
					// matched by a generic entry (BidSuit 5) applies slot 0 of the entry's counts
					// to the suit actually bid; specific entries use all four slots.
					if (entry.special == BiddingBox.specialType.NONE && thisBid.mBidSuit == 4) // No trump bid
					{
						SetSuitSizesFromTable(entry);
					}

					if (entry.special == BiddingBox.specialType.NONE && thisBid.mBidSuit < 4) // Non-Notrump suit bid ..
					{
						if (entry.BidSuit == 5)
						{
							// take the higher of the two suit length mins
							mInf.suitCountsMin[thisBid.mBidSuit] = Math.max(entry.inf.suitCountsMin[0], mInf.suitCountsMin[thisBid.mBidSuit]);
							if (entry.inf.suitCountsMax[0] != 0)
							{
								mInf.suitCountsMax[thisBid.mBidSuit] = Math.min(entry.inf.suitCountsMax[0],mInf.suitCountsMax[thisBid.mBidSuit]);
							}
						}
						else
						{
							SetSuitSizesFromTable(entry);
						}
					}
					// DoSpecials runs last on a matched path, so its assignments win over the
					// entry's values.
					DoSpecials(thisBid,entry);
					Log.i(TAG,"DoSpecials called from loop after match");
					Log.d(TAG,"After DoSpecials called from Loop: mInf.ltc = " + Integer.toString(mInf.ltc) + " mInf.hcpMin="+mInf.hcpMin);
					break;  // drop out of the loop
					
				}
				else
				{
					Log.d(TAG,"this bid doesn't match the confirm table 'overcalling' mode");
				}	
			}	
		}

		// AFTER this loop mInf has inferences estimated from the confirm table;
		// now check the conventions handled outside the table
		if (!InvertedMinors(thisBid) && ! Splinter(thisBid) && ! Ogust2NT(thisBid) && !Baron3C(thisBid) && ! Jacoby2NT(thisBid)
				&& ! Jacoby2NTResponse(thisBid) && ! UnassumingCueBid(thisBid) && ! BidAfterUcb(thisBid))
		{
			// Reached only when none of the first eight convention checks claimed the call. The
			// checks short-circuit, so a call claimed by one, such as Jacoby2NT, is never tested
			// by the later ones; each claiming check overwrites status and inferences set by the
			// table.
			Log.d(TAG,"check for 2NT after 1suit doubled");
			// Second group of checks, with the same short-circuit rule; the exit log runs only
			// when none claims the call.
			if (! Truscott2NT(thisBid) && !TruscottReply(thisBid) && !StrongTwoResponse(thisBid) && !FourClubalwaysGerber(thisBid))
			{
				Log.d(TAG,"ConfirmViaTable exit");
				Log.d(TAG,": mInf.ltc = " + Integer.toString(mInf.ltc) + " mInf.hcpMin "+mInf.hcpMin);
			}
		}
		return;
	}
	

	//=======================================================================================
	//
	//  Set inferred data from table entry
	//
	//=======================================================================================
	
	void SetSuitSizesFromTable(BidTableEntry entry)
	{
		int i;
		
		// take the higher of the mins for each suit
		for(i=0;i<4;i++)
		{
			// Zero in the entry means no limit for that suit, so it is skipped; otherwise minimums
			// only rise. For example, an entry minimum of 4 against a current 5 keeps 5.
			if (entry.inf.suitCountsMin[i] != 0)
			{
				mInf.suitCountsMin[i] = Math.max(entry.inf.suitCountsMin[i],mInf.suitCountsMin[i]);
			}
		}

		// and the lower of the maxes
		for(i=0;i<4;i++)
		{
			if (entry.inf.suitCountsMax[i] != 0)
			{
				// Maximums only fall: an entry maximum of 3 against a current 13 gives 3.
				mInf.suitCountsMax[i] = Math.min(entry.inf.suitCountsMax[i],mInf.suitCountsMax[i]);
			}
		}
	}

	//=======================================================================================
	//
	//  Do any processing for conventional bids to infer more specific partner suit
	//  and hand strength than is done in the conventions table
	//
	//=======================================================================================	
	private void DoSpecials(BidView bid, BidTableEntry entry)
	{
		Log.i(TAG,"DoSpecials entry: " + entry.toStatus.toString()+" mInf.hcpMin="+mInf.hcpMin);
		
		// Switches on the entry's target status, not on bid.Status, so on the interference path it
		// still acts although the status was never copied. Many cases set bid.Status and
		// mInf.Status themselves.
		switch(entry.toStatus)
		{
			case oneNT:
				mInf.hcpMin = C.Prefs.oneNTMin;
				mInf.hcpMax = C.Prefs.oneNTMax;
				break;
				
			case oneNT2:
				// 3NT over 1NT sets hcpMin to ptsForGame − oneNTMin; 2NT is invitational, from
				// ptsForGame − oneNTMax to ptsForGame − oneNTMin. Example: with ptsForGame 25 and
				// a 15–17 notrump, 2NT shows 8–10.
				if (bid.Is(3, 4))
				{
					mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMin;
					mInf.hcpMax = C.SLAMASK - C.Prefs.oneNTMax;
				}
				else if (bid.Is(2, 4))
				{
					mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
					mInf.hcpMax = C.ptsForGame - C.Prefs.oneNTMin;
				}
				break;
				
			case passAfter1NT:
				// Passing 1NT caps responder one below what reaches ptsForGame opposite a maximum;
				// with 25 and a 17 maximum that gives 7.
				mInf.hcpMax = C.ptsForGame - C.Prefs.oneNTMax - 1;
				break;
			case twoNTafter1NT:
				mInf.hcpMax = C.ptsForGame - C.Prefs.oneNTMin - 1;
				mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
				break;
			case passAfter2NTInvite:
				mInf.hcpMax = C.Prefs.oneNTMax -1;
				break;
				
			case fit6c1:
				Log.i(TAG, "4C response to 1/2NT");
				// 4C over 1NT or 2NT becomes Gerber only with a Gerber preference on. The range is
				// SLAMASK minus partner's notrump range, with partner's upper limit giving our
				// lower bound.
				if (	(partnerBid.Is(1,4) || partnerBid.Is(2,4)) && bid.Is(4,0) // Gerber 4C
						&& (C.Prefs.Gerber || C.Prefs.GerberAlways))
				{
					Log.i(TAG, "Gerber");
					mInf.Status = BidEngineCtl.statusType.Gerber;
					bid.alertable = true;
					bid.Status = BidEngineCtl.statusType.Gerber;
					mInf.hcpMin = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMax : C.Prefs.twoNTMax);
					mInf.hcpMax = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMin : C.Prefs.twoNTMin);
				}
				break;
		
			case minortransfer1:
				// With minor transfers off, the call is natural. It shows five cards and is a weak
				// takeout if RHO passed; otherwise it is a catch-all with hcpMin 21 minus
				// partner's minimum. With them on, control falls through to the major transfer
				// case.
				if (! C.Prefs.minorTransfers)
				{
					mInf.suitCountsMin[bid.mBidSuit] = 5;
					if (rhoBid.IsPass())	
					{
						bid.Status = BidEngineCtl.statusType.weaktakeout;  
						mInf.hcpMax = 21 - partnerInf.hcpMin; 
						mInf.ltc = 10;
						break;
					}
					else
					{
						bid.Status = BidEngineCtl.statusType.catchall;  
						mInf.hcpMin = 21 - partnerInf.hcpMin;   
						mInf.ltc = 10 - bid.mBidLevel;
						break;
					}
				}  // minor transfers: fall through to the major transfer case
				
			case transfer1:  // Jacoby transfer
				if (! C.Prefs.majorTransfers)
				{
					// With major transfers off, the call is natural: five cards in the bid suit
					// and no minimum in the next-higher suit. It is a weak takeout (hcpMax 21 −
					// partner's minimum, ltc 10) if RHO passed, otherwise a catch-all with ltc 10
					// − level.
					mInf.suitCountsMin[bid.mBidSuit] = 5;
					if (bid.mBidSuit < 3)
							mInf.suitCountsMin[bid.mBidSuit+1] = 0;
					if (rhoBid.IsPass())	
					{
						bid.Status = BidEngineCtl.statusType.weaktakeout;			
						mInf.hcpMax = 21 - partnerInf.hcpMin;
						mInf.ltc = 10;
					}
					else
					{
						bid.Status = BidEngineCtl.statusType.catchall;  
						mInf.hcpMin = C.Prefs.majorTransfers ? 21 - partnerInf.hcpMin : 0;   
						mInf.ltc = 10 - bid.mBidLevel;
					}
				}
				break;
				
			case transfer3:
				// With major transfers on, 2NT here is kept as transfer3 and sets hcpMin to
				// ptsForGame − oneNTMax.
				if (C.Prefs.majorTransfers && bid.Is(2, 4))
				{ 
					bid.Status = BidEngineCtl.statusType.transfer3;
					mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
				}
				break;

			case stayman1:  // Stayman to find major suit fit
				// When RHO doubled, 2C is re-read as a transfer showing five diamonds (suit 1),
				// with no club minimum and no HCP minimum; otherwise Stayman promises ptsForGame −
				// oneNTMax.
				if (rhoBid.IsDouble())
				{
					Log.i(TAG,"2C after 1NT doubled");
					bid.Status = BidEngineCtl.statusType.transfer1;
					mInf.suitCountsMin[1] = 5;
					mInf.suitCountsMin[0] = 0;
					mInf.hcpMin = 0;
				}
				else
				{
					mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
				}
				break;
				
			case oneSuit: 
				mInf.hcpMin = C.Prefs.oneSuitMin;
				mInf.hcpMax = C.Prefs.oneSuitMax;
				// With five-card majors, 1H and 1S show five cards. 1C may be short: 2+ clubs, at
				// most four in each other suit, status phonyClub, alertable unless the style is
				// SAYC. A club opening above the one level shows five.
				if (C.Prefs.fiveCardMajors)
				{
					switch(bid.mBidSuit)
					{
					case 3:
						mInf.suitCountsMin[3] = 5;
						break;

					case 2:
						mInf.suitCountsMin[2] = 5;
						break;

					case 0:
						if (bid.mBidLevel == 1)	// 1C may be a short club
						{
							mInf.suitCountsMax[3] = 4;
							mInf.suitCountsMax[2] = 4;
							mInf.suitCountsMax[1] = 4;
							mInf.suitCountsMin[0] = 2;
							mInf.Status = BidEngineCtl.statusType.phonyClub;
							bid.alertable = (C.Prefs.biddingStyle != C.BiddingStyleCodes.SAYC);
							bid.Status = BidEngineCtl.statusType.phonyClub;
						}
						else
						{
							mInf.Status = BidEngineCtl.statusType.oneSuit;
							mInf.suitCountsMin[0] = 5;
						}
						break;
					default:
						break;
					}
				}
				break;		
				
			case oneSuitResponse:
				Log.d(TAG,"DoSpecials: oneSuitResponse");

				if ( PartnerHasBidSuit(bid.mBidSuit) ) // support for partner's suit
				{
					// Support for partner's natural suit shows the cards needed for an eight-card
					// fit, and the vulnerability adjustment lowers hcpMin.
					mInf.suitCountsMin[bid.mBidSuit] = 8 - partnerInf.suitCountsMin[bid.mBidSuit];
					mInf.hcpMin -= bid.adjHcp;
					break;
				}
				else  // introducing a new suit
				{
					// A new suit caps the majors it skipped. When currentBid is special or
					// LowerThan(1,2) and the call is neither 1H nor 1S, both majors are capped at
					// 3; the LowerThan(1,3) test caps only spades. The two-level tests cap at 4
					// instead.
					if (currentBid.IsSpecial() || (currentBid.LowerThan(1,2) && (!bid.Is(1,2) && !bid.Is(1,3))))
					{
						mInf.suitCountsMax[2] = 3;
						mInf.suitCountsMax[3] = 3;
					}
					if (currentBid.IsSpecial() || (currentBid.LowerThan(1,3) && (!bid.Is(1,3)) ))
						mInf.suitCountsMax[3] = 3;
					
					if (currentBid.IsSpecial() || (currentBid.mBidLevel == 2 && currentBid.LowerThan(2,2) && (!bid.Is(2,2) && !bid.Is(2,3)) ))
					{
						mInf.suitCountsMax[2] = 4;
						mInf.suitCountsMax[3] = 4;
					}
					if (currentBid.IsSpecial() || (currentBid.mBidLevel == 2 && currentBid.LowerThan(2,3) && !bid.Is(2,3) ))
						mInf.suitCountsMax[3] = 4;
				}
				// response to a strong two-level opening
				if (C.Prefs.IsSuitOpenerStrong(partnerBid.mBidSuit) && partnerBid.mBidLevel == 2)
				{
					// Opposite a strong two-level suit opening, 2NT sets hcpMin 0 and hcpMax
					// ptsForGame − oneSuitMax − 2; any other response sets hcpMin to ptsForGame −
					// oneSuitMax.
					if (bid.Is(2, 4))
					{
						mInf.hcpMin = 0;
						mInf.hcpMax = C.ptsForGame - C.Prefs.oneSuitMax + 1 - 3;
					}
					else
					{
						mInf.hcpMin = C.ptsForGame - C.Prefs.oneSuitMax + 1 - 1;
					}
				}
				Log.d(TAG,"DoSpecials: oneSuitResponse end mInf.hcpMin " + mInf.hcpMin);
				break;

			case oneSuitRebid:   // rebid by opener
				if (bid.IsNormalNonPass())
				{
					// Needs a previous call by this seat four positions back, which this case
					// treats as the opening.
					BidView lastBid = bids.get(bidIndex - 4);
					// After a two-level opening, a notrump rebid shows 2–5 cards in every suit and
					// a suit rebid shows six. HCP are oneSuitMax + 1 up to strongClubMin; for
					// clubs the maximum equals the minimum.
					if (lastBid.mBidLevel == 2)	// opened at the two level
					{
						if (bid.mBidSuit == 4)  // NT rebid: balanced
						{
							for (int i=0;i <= 3;i += 1)
							{	
								if (i != bid.mBidSuit)
								{
									mInf.suitCountsMin[i] = 2;
									mInf.suitCountsMax[i] = 5;
								}	
							}
						}
						else		// must be 6-card suit
						{
							mInf.suitCountsMin[bid.mBidSuit] = 6;
						}
						
						mInf.hcpMin = C.Prefs.oneSuitMax + 1;
						mInf.hcpMax = Math.max(mInf.hcpMin, bid.mBidSuit == 0 ? 0 : C.Prefs.strongClubMin);
						mInf.ltc = 6;
						break;
					}
					else if (bid.mBidSuit == lastBid.mBidSuit)
					{
						// unforced jump rebid of the same suit
						if (bid.mBidLevel > 2 && bid.OverTheBarrier(currentBid))
						{
							mInf.suitCountsMin[bid.mBidSuit] = 6;
							mInf.hcpMin = 16;
							mInf.ltc = 6;
							Log.i(TAG,"oneSuitRebid unforced jump mInf.hcpMin="+mInf.hcpMin);
						}
						else
						{
							mInf.suitCountsMin[bid.mBidSuit] = 5;
							mInf.hcpMin = C.Prefs.oneSuitMin;
							mInf.ltc = 7;
						}

						// find the highest suit bid at this level in the last round
						int suitSkipped = -1;
						for (int i=-3;i < 0;i += 1)
						{
							BidView b = bids.get(bidIndex + i);
							if (b.IsNormalNonPass() && b.mBidLevel == bid.mBidLevel)
							{
								suitSkipped = b.mBidSuit;
							}
						}
						Log.i(TAG,"oneSuitRebid after checking no lower ranked 4-c suit");
						for (int i=(suitSkipped+1);i < bid.mBidSuit;i += 1)
						{
							mInf.suitCountsMax[i] = 3;
						}
						if (partnerBid.IsNormalNonPass() && partnerBid.mBidSuit != 4)
							mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
						break;
					}
					else if (bid.mBidSuit == 4) // rebid of NT by opener
					{
						Log.i(TAG,"oneSuitRebid is NT");
						if (partnerBid.IsNormalNonPass() && partnerBid.mBidSuit != 4)
						{
							Log.i(TAG,"oneSuitRebid partner bid a suit");

							mInf.suitCountsMin[partnerBid.mBidSuit] = 0;
						}
						// The jump is measured from RHO's level if RHO made a natural call, else
						// from partner's level, or from level 1 when both made special calls.
						int currentLevel;
						if (rhoBid.IsSpecial())	// no interference: use partner's level
						{
							if (partnerBid.IsSpecial())
							{
								currentLevel = 1;
							}
							else
							{
								currentLevel = partnerBid.mBidLevel;
							}
						}
						else // rhoBid is a normal bid, use its level
						{
							currentLevel = rhoBid.mBidLevel;
						}
						Log.d(TAG, "1NT rebid for Strong 1NT system, currentlevel="+Integer.toString(currentLevel));

						if (C.Prefs.IsStrongNT() )
						{
							// Strong notrump: a rebid at the same level shows oneSuitMin up to
							// oneNTMin − 1, or up to oneNTMax if partner doubled or redoubled; a
							// jump shows oneNTMax + 1 to + 3.
							if (bid.mBidLevel == currentLevel) // no jump
							{
								Log.e(TAG,"strong: no raise");
								mInf.hcpMin = C.Prefs.oneSuitMin;
								mInf.hcpMax = partnerBid.IsDouble() || partnerBid.IsReDouble() ? C.Prefs.oneNTMax : C.Prefs.oneNTMin - 1;
							}
							else
							{
								Log.e(TAG,"strong: raise to "+Integer.toString(bid.mBidLevel));
								mInf.hcpMin = C.Prefs.oneNTMax + 1;
								mInf.hcpMax = C.Prefs.oneNTMax + 3;
							}
						}
						else // Weak NT
						{
							// Weak notrump: no jump shows oneNTMax + 1 to + 2 (oneSuitMin minimum
							// after partner's double or redouble), one level up + 3 to + 4, and
							// more + 5 to + 7.
							if (bid.mBidLevel == currentLevel)
							{
								Log.e(TAG,"weak: no raise");
								mInf.hcpMin = partnerBid.IsDouble() || partnerBid.IsReDouble() ? C.Prefs.oneSuitMin : C.Prefs.oneNTMax + 1;
								mInf.hcpMax = C.Prefs.oneNTMax + 2;
							}
							else if (bid.mBidLevel == currentLevel + 1)
							{
								Log.e(TAG,"weak: raise 1");
								mInf.hcpMin = C.Prefs.oneNTMax + 3;
								mInf.hcpMax = C.Prefs.oneNTMax + 4;
							}
							else
							{
								Log.e(TAG,"weak: raise 2");
								mInf.hcpMin = C.Prefs.oneNTMax + 5;
								mInf.hcpMax = C.Prefs.oneNTMax + 7;
							}
						}
					}
					else
					{
						// Any other new suit in opener's rebid shows four cards.
						mInf.suitCountsMin[bid.mBidSuit] = 4;
					}
										
					Log.i(TAG,"oneSuitRebid DoSpecial ends mInf.hcpMin="+mInf.hcpMin);
					
				}
				break;
				
			case suitOvercall:
				// ASPTRO and ELH set the status and inferences themselves
				if (ConfirmASPTRO(bid) || ConfirmELH(bid))
				{
				}
				else
				{
					if (bid.mBidSuit == 4)      // NT overcalls
					{
						// NT overcalls: 1NT shows 16–18, 2NT 18–22 and 3NT 23+. Higher levels set
						// only the status.
						switch (bid.mBidLevel)
						{
						case 1:
							mInf.hcpMin = 16;
							mInf.hcpMax = 18;
							mInf.ltc = 6;
							break;
						case 2:
							mInf.hcpMin = 18;
							mInf.hcpMax = 22;
							mInf.ltc = 6;
							break;
						case 3:
							mInf.hcpMin = 23;
							mInf.ltc = 5;
							break;
						}
						mInf.Status = statusType.NTOvercall;
						bid.Status = statusType.NTOvercall;
					}
					else if (IsStrongJumpOvercall(bid)) // Strong jump overcall
					{
						// status and inferences already set
					}
					else
					{
						Log.d(TAG,"not ELH so adjust inf.suitCountsMin[" + C.suitChar(bid.mBidSuit)+ "] = 5");
						mInf.suitCountsMin[bid.mBidSuit] = 5;
						
						Log.d(TAG,bid.Status.toString());
						
						// 1H/2S or 1S/3H etc: single jump
						if (		((currentBid.mBidLevel == 1) && (bid.mBidLevel == 2) && (currentBid.mBidSuit < bid.mBidSuit))
								|| 	((currentBid.mBidLevel == 1) && (bid.mBidLevel == 3) && (currentBid.mBidSuit > bid.mBidSuit))
							)
						{
							Log.i(TAG,"weak jump overcall showing 6 mInf.hcpMin="+mInf.hcpMin);
							SetWeak2and3Inferences(bid.mBidSuit, 6);
							mInf.Status = statusType.weakJumpOvercall;
							bid.Status = statusType.weakJumpOvercall;
						}
						else if ((currentBid.mBidLevel == 1) && (bid.mBidLevel == 3) && (currentBid.mBidSuit < bid.mBidSuit)) // double jump
						{
							Log.i(TAG,"weak jump overcall showing 7 mInf.hcpMin="+mInf.hcpMin);
							SetWeak2and3Inferences(bid.mBidSuit, 7);
							mInf.Status = statusType.weakJumpOvercall;
							bid.Status = statusType.weakJumpOvercall;
						}
						else
						{
							// Simple overcall: five cards, 8+ HCP at the one level and 10+ higher,
							// maximum 15.
							mInf.suitCountsMin[bid.mBidSuit] = 5;  
							mInf.hcpMin = (bid.mBidLevel == 1) ? 8 : 10;
							mInf.hcpMax = 15; 
							mInf.Status = statusType.suitOvercall;
							bid.Status = statusType.suitOvercall;
						}
					}
				}
				break;

			case takeoutDouble:
				// A double of RHO's 1NT is read as penalty, showing 15–19 HCP.
				if (rhoBid.Is(1, 4))
				{
					Log.i(TAG,"Penalty double of 1NT");
					bid.Status = statusType.NTdoubled; 
					mInf.hcpMin = 15;
					mInf.hcpMax = 19;
					mInf.ltc = 6;
				}
				else
				{
					Log.d(TAG,"DoSpecials: double detected. Possible penaltyDouble");				
					// Only check the double if nothing but a pass is between us and the opponents' bid.
					if (rhoBid.mSpecialType != BiddingBox.specialType.NONE && rhoBid.mSpecialType != BiddingBox.specialType.PASS)
					{
						break;
					}
					// Penalty when currentBid.HigherThan(3,2) holds with penaltyOver3H set, or
					// HigherThan(2,3) without it, unless the contract's status is weak3opener,
					// weak4opener or benj21. Penalty promises 15+ HCP and ltc 6; takeout promises
					// 12+ and ltc 7.
					if (((C.Prefs.penaltyOver3H && currentBid.HigherThan(3,2)) || (!C.Prefs.penaltyOver3H && currentBid.HigherThan(2,3)))
						&& currentBid.Status != BidEngineCtl.statusType.weak3opener && currentBid.Status != BidEngineCtl.statusType.weak4opener
						&& currentBid.Status != BidEngineCtl.statusType.benj21)
					{
						Log.d(TAG,"DoSpecials: penaltyDouble");					
						bid.Status = statusType.penaltyDouble;
						mInf.Status = statusType.penaltyDouble;
						mInf.hcpMin = Math.max(mInf.hcpMin, 15); 
						mInf.ltc = 6;
					}
					else
					{
						bid.Status = statusType.takeoutDouble;
						mInf.Status = bid.Status;
						mInf.hcpMin = Math.max(12, mInf.hcpMin);  
						mInf.ltc = 7;
					}
				}
				
				Log.d(TAG,"end of takeoutDouble processing: mInf.ltc = " + Integer.toString(mInf.ltc));
				break;
				
			case negativeDouble:
			{	
				Log.i(TAG, "negativeDouble");
				// Partner's major is capped at 2 with five-card majors, else 3.
				if (partnerBid.mBidSuit >= 2)
					mInf.suitCountsMax[partnerBid.mBidSuit] = C.Prefs.fiveCardMajors ? 2 : 3;
	
				// The level comes from RHO's call, or from partner's if RHO's call was special.
				// Integer division gives level 1 → 8 HCP, ltc 8; level 2 → 9 (3/2 = 1), ltc 7;
				// level 3 → 11, ltc 6.
				int priorLevel = (rhoBid.IsSpecial()) ? partnerBid.mBidLevel : rhoBid.mBidLevel;
				mInf.hcpMin = 8 + ((priorLevel - 1) * 3) / 2;
				mInf.ltc = 9 - priorLevel;
				// No fit suit !!
				mInf.fitSuit = -1;
				mInf.suitCountsMin[0] =  0;
				Log.d(TAG,"negativeDouble:" + String.format(" hcpMin %d ltc %d", mInf.hcpMin, mInf.ltc));
				break;
			}		
			case takeoutDoubleResponse:
				// Infer strength from how far above the doubled bid we bid
				BidView doubledBid = bids.get(bidIndex - 3);
				if (doubledBid.IsPass() && bidIndex >= 5)
					doubledBid = bids.get(bidIndex - 5);
				int oppBidGap = bid.mBidLevel * 5 + bid.mBidSuit - (doubledBid.mBidLevel * 5 + doubledBid.mBidSuit);

				switch (oppBidGap / 5) 
				{
				case 0:
					// Gap 0, such as 1H over 1D, is forced after an RHO pass or redouble (0–6 HCP)
					// but a free bid otherwise (7–9).
					if (rhoBid.IsPass() || rhoBid.IsReDouble())	// forced to bid
					{
						mInf.hcpMin = 0;
						mInf.hcpMax = 6;
						mInf.ltc = 10;
					}
					else	// free bid
					{
						mInf.hcpMin = 7;
						mInf.hcpMax = 9;
						mInf.ltc = 8;
					}
					break;
				
				case 1:
					mInf.hcpMin = 7;
					mInf.hcpMax = 9;
					mInf.ltc = 8;
					break;
				case 2:
					mInf.hcpMin = 10;
					mInf.hcpMax = 12;
					mInf.ltc = 7;
					break;
				case 3:
					mInf.hcpMin = 13;
					mInf.hcpMax = 40;
					mInf.ltc = 7;
					break;
				default:
					break;
				}

				
				// After RHO's interference, hcpMin drops by mAdjHcp, not below zero, and ltc
				// shifts up by the same amount.
				if (!rhoBid.IsPass()) 
				{
					mInf.hcpMin = Math.max(0, mInf.hcpMin - mAdjHcp);
					mInf.ltc += mAdjHcp;
				}
				break;
				
				
			case responsiveDouble:
				// limit the unbid majors by the opening suit
				int openingSuit = bids.get((bidIndex + 1) % 4).mBidSuit;
				if (openingSuit == 2 || openingSuit < 2) 
				{
					mInf.suitCountsMax[3] = Math.max(3, mInf.suitCountsMin[3]);
				}
				if (openingSuit == 3 || openingSuit < 2)
				{
					mInf.suitCountsMax[2] = Math.max(3, mInf.suitCountsMin[2]);
				}
				break;
				
			case reDouble:
				Log.i(TAG,"redouble bid");
				openingSuit = partnerBid.mBidSuit;
				// A redouble of partner's 1NT shows six clubs. Otherwise it is read like a
				// negative double: opened suit at most 3, unbid majors at least 4, no fit, and
				// strength from partner's level.
				if (partnerBid.Is(1, 4))
				{
					mInf.suitCountsMin[0] = 6;
				}
				else
				{
					Log.d(TAG,"redouble bid as negative double");
					mInf.suitCountsMax[openingSuit] = 3;
					if (openingSuit == 2 || openingSuit < 2) 
					{
						mInf.suitCountsMin[3] = Math.max(4, mInf.suitCountsMin[3]);
					}
					if (openingSuit == 3 || openingSuit < 2)
					{
						mInf.suitCountsMin[2] = Math.max(4, mInf.suitCountsMin[2]);
					}
					
					// No fit suit !!
					mInf.fitSuit = -1;
					
					mInf.hcpMin = 8 + ((partnerBid.mBidLevel - 1) * 3) / 2;
					mInf.ltc = 9 - partnerBid.mBidLevel;
				}
				break;
				
			case benj21:
				// With Benji2s off, 2H or 2S becomes a strong one-suit opening when that suit's
				// strong preference is set.
				if (!C.Prefs.Benji2s)
				{
					if (bid.mBidSuit == 3 && C.Prefs.spadesStrong)
					{
							mInf.Status = statusType.oneSuit;
							bid.Status = mInf.Status;
							SetStrong2Inferences(3);
					}	
					
					if (bid.mBidSuit == 2 && C.Prefs.heartsStrong)
					{
							mInf.Status = statusType.oneSuit;
							bid.Status = statusType.oneSuit;
							SetStrong2Inferences(2);
					}	
				}
				break;
				
			case twoNT:
				// 2NT after a benjStrongRelay shows 23–24 when this seat's previous call was
				// benjStrong2; otherwise 2NT uses the twoNTMin–twoNTMax range.
				if (partnerStatus == statusType.benjStrongRelay)
				{
					if (bidIndex >= 4 && bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.benjStrong2)
					{
						mInf.hcpMin = 23;
						mInf.hcpMax = 24;
					}
				}
				else
				{
					mInf.hcpMin = C.Prefs.twoNTMin;
					mInf.hcpMax = C.Prefs.twoNTMax;
				}
				break;
				
			case transferAfter2NT: 
				// With 2NT transfers off, the call is natural: five in the bid suit, major
				// minimums cleared, status catch-all.
				if (!C.Prefs.twoNTTransfers)
				{
					bid.Status = BidEngineCtl.statusType.catchall;
					mInf.Status = bid.Status;
					mInf.suitCountsMin[2] = 0;
					mInf.suitCountsMin[3] = 0;
					mInf.suitCountsMin[bid.mBidSuit] = 5;
				}
				break;
				
			case puppetStayman:
				// With neither Baron nor Puppet, 3C is twoNTStayman when that preference is set;
				// otherwise it becomes fit6c1 with clubs as fit suit and HCP left open.
				if (! C.Prefs.baron3C && !C.Prefs.Puppet)
				{
					if (C.Prefs.twoNTStayman)
					{
						bid.Status = mInf.Status = BidEngineCtl.statusType.twoNTStayman;
					}
					else
					{
						bid.Status = BidEngineCtl.statusType.fit6c1;
						Log.i(TAG, "mInf.fitSuit=" +mInf.fitSuit + "mInf.hcpMin="+mInf.hcpMin);
						mInf.fitSuit = 0;
						mInf.hcpMin = 0;  // hcp only known after responder's next bid
					}
				}
				break;
				
			case baron3C:
				Log.d(TAG,"baron3C status in DoSpecials");
				// Natural rebid after Baron with no RHO interference and a strain other than
				// notrump: four in the bid suit and at most three in each suit from diamonds up to
				// the one below it. For example 3S caps diamonds and hearts.
				if (!rhoBid.IsNormalNonPass() && bid.mBidSuit != 4)
				{
					int suit = bid.mBidSuit;
					for (int i=1;i < suit;i += 1)
					{
						mInf.suitCountsMax[i] = 3;
					}
					mInf.suitCountsMin[suit] = 4;
				}
				break;
				
			case afterBaron3CSuit:
				{
				// Four in the bid suit and at most three in every other suit.
				int suit = bid.mBidSuit;
				for (int i=0;i < 4;i += 1)
				{
					if (i != suit)
					{
						mInf.suitCountsMax[i] = 3;
					}
				}
				mInf.suitCountsMin[suit] = 4;
				}
				break;
				
			case afterPuppetStayman4cMajor:
				if (!C.Prefs.Puppet && C.Prefs.twoNTStayman)
				{					
					mInf.suitCountsMax[3] = 3;
					mInf.suitCountsMax[2] = 3;	
				}
				break;
				
			case afterPuppetStayman5cMajor:
				if (!C.Prefs.Puppet && C.Prefs.twoNTStayman)
				{					
					mInf.suitCountsMin[bid.mBidSuit] = 4;
					mInf.suitCountsMax[bid.mBidSuit] = 5;
				}
				break;
				
			case finalBidAfter2NT:
				// The final call after 2NT is read according to the status it follows; 4NT is
				// checked for slam interest in each branch that calls Check4NT.
				switch(entry.fromStatus)
				{
				case transfer2NTConfirmed:
					if (bid.Is(3, 4))
					{
						// 3NT after a confirmed transfer shows ptsForGame − twoNTMin up to
						// ptsForSlamInNT − twoNTMax.
						mInf.hcpMin = C.ptsForGame - C.Prefs.twoNTMin;
						mInf.hcpMax = C.ptsForSlamInNT - C.Prefs.twoNTMax; 
						mInf.ltc = 9;
						mInf.Status = BidEngineCtl.statusType.finalBidAfter2NT;
						bid.Status = BidEngineCtl.statusType.finalBidAfter2NT;
						break;
					}
					Check4NT(bid);
					break;
					
				case afterPuppetStaymanNoMajor:
					Check4NT(bid);
					break;
				
				case afterPuppetStayman4cMajor:
					Check4NT(bid);
					break;
					
				case afterPuppetStayman5cMajor:
					// After partner shows a five-card major, the other major is set to at least
					// four.
					mInf.suitCountsMin[partnerBid.mBidSuit == 3 ? 2 : 3] = 4;
					CatchAllConfirm(bid);
					Check4NT(bid);
					break;

				default:
					CatchAllConfirm(bid);
				}
				break;
					
			case benjStrong1:
				// With Benji2s off, 2C is strong2Club with clubsStrong (strongClubMin up to 40),
				// otherwise a weak two in clubs.
				if (!C.Prefs.Benji2s)
				{
					if (C.Prefs.clubsStrong)
						mInf.Status = statusType.oneSuit;
					bid.Status = BidEngineCtl.statusType.oneSuit;
					if (C.Prefs.clubsStrong)
					{
						mInf.hcpMin = C.Prefs.strongClubMin;
						mInf.hcpMax = 40;
						mInf.Status = statusType.strong2Club;
						bid.Status = statusType.strong2Club;
					}
					else
					{
						SetWeak2and3Inferences(0,6);
					}
				}
				break;

			case benjStrong2:
				// With Benji2s off, 2D is a strong or weak two in diamonds depending on
				// diamondsStrong.
				if (!C.Prefs.Benji2s)
				{
					mInf.Status = statusType.oneSuit;
					bid.Status = statusType.oneSuit;
					if (C.Prefs.diamondsStrong)
					{
						SetStrong2Inferences(1);
					}
					else
					{
						SetWeak2and3Inferences(1,6);
					}
				}
				break;

			case afterElh:
				// Shows at least two in the bid suit, and ltc 8 when the call is over the barrier
				// relative to partner's.
				mInf.suitCountsMin[bid.mBidSuit] = 2;
				if (bid.OverTheBarrier(partnerBid))
					mInf.ltc = 8;
				break;
				
			case afterAsptro:
				if (bid.mBidLevel == 2)
				{
					// 2D over partner's 2C caps hearts at 2, and 2H over 2D caps spades at 2; both
					// stop here.
					if (bid.Is(2,1) && partnerBid.mBidSuit == 0)
					{
						mInf.suitCountsMax[2] = 2;
						break;
					}
					else if (bid.Is(2,2) && partnerBid.mBidSuit == 1)
					{
						mInf.suitCountsMax[3] = 2;
						break;
					}						
				}
				
				// Any other call takes the response status and falls through into the
				// afterAsptroResponse case below.
				bid.Status = BidEngineCtl.statusType.afterAsptroResponse;
			case afterAsptroResponse:
				// Level sets strength: level 2 gives ltc 9 and hcpMin 3; level 3 gives ltc 8 and
				// hcpMin 6.
				mInf.ltc = 11 - bid.mBidLevel;
				mInf.hcpMin = (10 - mInf.ltc) * 3;
				if ((partnerBid.mBidSuit == 0 && bid.mBidSuit == 2) || (partnerBid.mBidSuit == 1 && bid.mBidSuit == 3))
				{
					// support for the major shown by partner
					mInf.suitCountsMin[bid.mBidSuit] = 3;
					switch (bid.mBidLevel)
					{
					case 2:
						mInf.hcpMin = 0;
						mInf.hcpMax = 7;
						break;
					case 3:
						mInf.hcpMin = 8;
						mInf.hcpMax = 10;
						mInf.ltc = 8;
						break;
					case 4:
						mInf.hcpMin = 11;
						mInf.ltc = 7; 
						break;
					}
				}	
				
				// At level 2 a suit is capped at five cards and 2NT shows 12+; three of a minor
				// over partner's notrump shows three cards.
				if (bid.mBidLevel == 2)
				{
					if (bid.mBidSuit != 4)
					{
						mInf.suitCountsMax[bid.mBidSuit] = 5;
					}
					else
					{
						mInf.hcpMin = 12;
					}
				}
				else if (partnerBid.mBidSuit == 4 && bid.mBidSuit < 2 && bid.mBidLevel == 3)
					mInf.suitCountsMin[bid.mBidSuit] = 3;
				break;
				
			case fourNT:  // could be Gerber reply, RKCB, Blackwood or Quantitative
				// 4NT is checked in order: Gerber reply over partner's 4C, then quantitative after
				// partner's notrump opening, then RKCB/Blackwood, else catch-all. The first two
				// break before the strength lines below.
				if ((C.Prefs.Gerber || C.Prefs.GerberAlways)
						&& partnerBid != null 
						&& partnerBid.Is(4,0))
				{
					mInf.Status = BidEngineCtl.statusType.Gerber4;
					bid.Status = mInf.Status;
					break;
				}
				
				else if ((C.Prefs.quant4NT && Partner1stBidWasNT(bid)) )
				{
					mInf.Status = BidEngineCtl.statusType.quant4NT;
					bid.Status = mInf.Status; 
					break;
				}
				
				else if (C.Prefs.RKCB || C.Prefs.Blackwood)
				{
					int fitSuit;
					// A natural non-conventional call by partner becomes the agreed suit, giving
					// the cards for an eight-card fit; otherwise no fit is set.
					if (partnerBid != null && partnerBid.IsNormalNonPass() && (!IsConventional(partnerBid.Status)))
					{
						fitSuit = partnerBid.mBidSuit;
					}
					else
					{
						fitSuit = 4;
					}
					
					Log.i(TAG,"4NT agrees partner suit ");
					if (fitSuit < 4)
					{
						Log.i(TAG,"mInf.fitSuit=" + mInf.fitSuit + "mInf.hcpMin="+mInf.hcpMin);
						mInf.fitSuit = fitSuit;
						mInf.suitCountsMin[fitSuit] = 8 - partnerInf.suitCountsMin[fitSuit];
					}
				}
				
				else
				{
					mInf.Status = BidEngineCtl.statusType.catchall;
					bid.Status = mInf.Status;
				}
				// Example: partner's minimum 15 gives hcpMin 26 − 15 = 11, but never above hcpMax;
				// ltc is 13 minus partner's ltc.
				mInf.hcpMin = Math.min(mInf.hcpMax, 26 - partnerInf.hcpMin);
				mInf.ltc = 13 - partnerInf.ltc;
				break;
				
			case quant4NT:
				int hcp;
				int ltc;
				// hcpMin is what reaches ptsForSlamInNT opposite partner's notrump maximum, with
				// ltc 6 after 1NT and 7 after 2NT.
				if (partnerBid.Is(1, 4)) 
				{
					hcp = C.Prefs.oneNTMax;
					ltc = 6;
				}
				else				// partner Bid 2NT
				{
					hcp = C.Prefs.twoNTMax;
					ltc = 7;
				}
				mInf.hcpMin = C.ptsForSlamInNT - hcp;
				mInf.ltc = ltc;
				break;
				
			default:
				break;
		}
		
		Log.d(TAG,"DoSpecials exit");
	    return;
	}
	
	//=======================================================================================
	//
	// Check for unassuming cue-bid
	//
	//=======================================================================================
	private boolean UnassumingCueBid(BidView bid)
	{
		boolean result = false;

		Log.i(TAG,"UnassumingCueBid entry");

		int oppoSuit, ourSuit;

		// Only after partner's suitOvercall. A natural call in strains 0 to 3 that repeats LHO's
		// suit, when LHO's call is not notrump, is an unassuming cue bid: 9+ HCP, three-card
		// support for partner's suit and ltc 7.
		if (C.Prefs.ucb && partnerBid != null &&
				partnerBid.Status == BidEngineCtl.statusType.suitOvercall && bid.IsNormalNonPass() && bid.mBidSuit <= 3)
		{
			ourSuit = partnerBid.mBidSuit;
			oppoSuit = lhoBid.mBidSuit;

			if (oppoSuit != 4 && bid.mBidSuit == oppoSuit)   // cue bid of the opponents' suit
			{
				mInf.Status = statusType.ucb;
				bid.Status = mInf.Status;
				bid.alertable = this.GetBidProperties(bid.Status).alertable;
				mInf.hcpMin = 9;
				mInf.suitCountsMin[ourSuit] = 3;
				mInf.ltc = 7;
				result = true;
			}
			
		}	
		
		return result;
	}
	
	//=======================================================================================
	//
	// Check if this is a bid after UCB e.g. suit bid, jump bid etc
	//
	//=======================================================================================
	private boolean BidAfterUcb(BidView bid)
	{
		if (partnerBid == null || partnerBid.Status != BidEngineCtl.statusType.ucb)
		{
			return false;
		}

		int bidLevel = bid.mBidLevel;
		// Reads this seat's previous call. Jumping two or more levels above it shows 13+ HCP;
		// anything else, a pass included, is a 7–10 catch-all. The method returns true whenever
		// partner's status is ucb, so the later checks never run.
		BidView lastbid = bids.get(bidIndex-4);
		int lastlevel = lastbid.mBidLevel;
		
		if (bid.IsNormalNonPass() && bidLevel >= lastlevel + 2) // jump after the cue bid
		{
			mInf.hcpMin = 13;
			mInf.ltc = 7;
			bid.Status = BidEngineCtl.statusType.jumpedAfterUcb;
			mInf.Status = bid.Status;
		}
		else
		{
			mInf.hcpMin = 7;
			mInf.hcpMax = 10;
			mInf.ltc = 8;
			bid.Status = BidEngineCtl.statusType.catchall;
			mInf.Status = bid.Status;
		}
		
		return true;
	}

	//=======================================================================================
	//
	// 2NT after 1suit doubled
	//
	//=======================================================================================
	private boolean Truscott2NT(BidView bid)
	{
		boolean result = false;

		Log.i(TAG,"Truscott2NT entry");

		// 2NT over partner's oneSuit opening after RHO's double promises support, 10+ HCP and ltc
		// 8.
		if (C.Prefs.truscott2NT
				&& bid.Is(2,4)
				&& partnerBid != null
				&& partnerBid.Status == statusType.oneSuit
				&& rhoBid.Is(1, -1, BiddingBox.specialType.DOUBLE)) {

			mInf.suitCountsMin[partnerBid.mBidSuit] = 8
					- partnerInf.suitCountsMin[partnerBid.mBidSuit];
			mInf.hcpMin = 10;
			mInf.hcpMax = 40;
			mInf.ltc = 8;
			mInf.Status = BidEngineCtl.statusType.truscott2NT;
			bid.Status = mInf.Status;
			bid.alertable = GetBidProperties(bid.Status).alertable;
			result = true;
		}
		return result;
	}
	//=======================================================================================
	//
	// Reply to partner's Truscott 2NT
	//
	//=======================================================================================

	private boolean TruscottReply(BidView bid) {
		boolean result = false;

		Log.i(TAG,"TruscottReply entry");

		if (C.Prefs.truscott2NT && bid.IsNormalNonPass()
				&& partnerBid != null
				&& partnerBid.Status == statusType.truscott2NT) {
			bid.Status = BidEngineCtl.statusType.truscottReply;
			mInf.Status = bid.Status;
			// The agreed suit is this seat's opening, four calls back. 2NT, a new suit (4+ cards,
			// 13+) or the agreed suit above level 3 (13+, ltc 6) each return true.
			int agreedSuit = bids.get(bidIndex - 4).mBidSuit;

			if (bid.mBidSuit == 4)
			{
				result = true;
			} else if (bid.mBidSuit != agreedSuit)
			// new suit
			{
				mInf.suitCountsMin[bid.mBidSuit] = 4;
				mInf.hcpMin = 13;
				result = true;
			} else // bidding agreed suit
			{
				if (bid.mBidLevel > 3)
				{
					mInf.hcpMin = 13;
					mInf.ltc = 6;
				}
				result = true;
			}
		}
		return result;
	}

	//=======================================================================================
	//
	// Response to a strong two opening
	//
	//=======================================================================================

	private boolean StrongTwoResponse(BidView bid) {
		boolean result = false;

		Log.i(TAG,"Strong minor 2 response entry");

		if (partnerBid != null
				&& partnerBid.Status == statusType.strong2Club) {
			int suit = partnerBid.mBidSuit;
			Log.d(TAG,"partner strong");
			// Partner opened a strong two in a suit other than clubs (any call), or in clubs with
			// our 2D: a relay showing nothing, with the suit length cleared.
			if (suit != 0 || bid.Is(2,1))
				{
					Log.d(TAG,"relay response");
					mInf.hcpMin = 0;
					mInf.ltc = 9;
					mInf.suitCountsMin[bid.mBidSuit] = 0;
					mInf.hcpMin = 0;
					bid.Status = statusType.benjStrongRelay;
					mInf.Status = bid.Status;
					result = true;
				}
		}
		
		return result;
	}
	
	//=======================================================================================
	//
	// 4C bid is always Gerber
	//
	//=======================================================================================

	private boolean FourClubalwaysGerber(BidView bid) {
		boolean result = false;

		Log.i(TAG,"GerberAlways entry");

		if (C.Prefs.GerberAlways
				&& bid.IsNormalNonPass() && partnerBid != null
				&& partnerBid.IsNormalNonPass()
				&& (bid.Is(4, 0)))
			{
			bid.Status = statusType.Gerber;
			mInf.Status = bid.Status;
			// Partner's suit becomes the fit with four-card support and 13+; over partner's
			// notrump, hcpMin is SLAMASK minus partner's hcpMax.
			if (partnerBid.mBidSuit < 4) {
				mInf.fitSuit = partnerBid.mBidSuit;
				mInf.suitCountsMin[partnerBid.mBidSuit] = 4;
				mInf.hcpMin = 13;
				mInf.ltc = 6;
			} else // partner bid NT
			{
				mInf.hcpMin = C.SLAMASK - partnerInf.hcpMax;
			}
			result = true;
		}
		return result;
	}

	//=======================================================================================
	//
	// 2 NT bid after 1 level bid
	//
	//=======================================================================================	
	private boolean Jacoby2NT(BidView bid) {
		boolean result = false;

		Log.i(TAG,"jacoby 2NT entry");

		if (C.Prefs.jacoby2NT 
				&& partnerBid != null
				&& partnerBid.Status == statusType.oneSuit 
				&& bid.Is(2, 4)
				&& rhoBid.IsPass()
				) {
			// All suit limits are reset before support is set, discarding limits the table or
			// DoSpecials placed on this call.
			for (int si = 0; si < 4; si++) {
				mInf.suitCountsMin[si] = 0;
				mInf.suitCountsMax[si] = 13;
			}

			mInf.suitCountsMin[partnerBid.mBidSuit] = 8
					- partnerInf.suitCountsMin[partnerBid.mBidSuit];
			mInf.hcpMin = 12;
			mInf.hcpMax = 40;
			mInf.ltc = 6;
			mInf.Status = statusType.jacoby2NT;
			bid.Status = mInf.Status;
			bid.alertable = GetBidProperties(bid.Status).alertable;
			result = true;
		}
		return result;
	}

	//=======================================================================================
	//
	// Opener's rebid after Jacoby 2NT
	//
	//=======================================================================================
	boolean Jacoby2NTResponse(BidView bid) {
		boolean result = false;

		if (C.Prefs.jacoby2NT 
				&& partnerBid != null
				&& partnerBid.Status == statusType.jacoby2NT
				&& bid.IsNormalNonPass())
			{
			Log.i(TAG,"Jacoby2NT response inferences, partner bid=" + partnerBid.ToString());
			int openingSuit = bids.get(bidIndex - 4).mBidSuit;
			int bidsuit = bid.mBidSuit;

			// The branches below are not exclusive, so the last matching one decides mInf.Status.
			// 3 of the opening suit first sets hcpMin 15 and then jacobyStrong. If none matches,
			// bid.Status takes whatever status mInf already held.
			if (bid.mBidLevel == 3 && !bid.IsPass())
					{
					mInf.hcpMin = 15;
					mInf.ltc = 6;
					if (bidsuit != 4) {
						if (bidsuit != openingSuit) {
							mInf.suitCountsMax[bidsuit] = 1; // shortness in this suit
							mInf.Status = statusType.jacobySplinter;
						}
					}
				}
				if (bid.Is(3, openingSuit)) {
					mInf.Status = statusType.jacobyStrong;
				}
				// 3NT shows 14+ HCP, ltc 7 and at most four in each suit other than the opening
				// suit.
				if (bid.Is(3, 4)) {
					mInf.hcpMin = 14;
					for (int i = 0; i <= 3; i++) {
						if (i != openingSuit) {
							mInf.suitCountsMax[i] = 4;
						}
					}
					mInf.ltc = 7;
					mInf.Status = statusType.jacobyBalanced;
				}
				// Game in the opening suit shows a minimum (hcpMax 13); another suit at the four
				// level shows five cards and 15+.
				if (bid.Is(4, openingSuit)) {
					mInf.hcpMax = 13;
					mInf.ltc = 7;
					mInf.Status = statusType.jacobyWeak;
				} else if (bid.mBidLevel == 4
						&& bid.mBidSuit != 4) // a new suit at the four level shows at least 5
				{
					mInf.suitCountsMin[bid.mBidSuit] = 5;
					mInf.hcpMin = 15;
					mInf.ltc = 6;
					mInf.Status = statusType.jacoby5card;
				}
				bid.Status = mInf.Status;
				Log.d(TAG, "Jacoby2NT response: " +  bid.Status.toString());
				result = true;
			}
		return result;
	}

	//=======================================================================================
	//
	// Ogust 2NT after a weak two
	//
	//=======================================================================================
	private boolean Ogust2NT(BidView bid) {
		boolean result = false;

		Log.i(TAG,"Ogust 2NT entry");

		if (C.Prefs.ogust2NT
				&& partnerBid != null
				&& partnerBid.Status == statusType.benj21
				&& bid.Is(2, 4)
				&& rhoBid.IsPass()
				) {
			// 2NT over partner's weak two (benj21), RHO passing, asks with 14+ HCP and ltc 7.
			mInf.hcpMin = 14; 
			mInf.hcpMax = 40;
			mInf.ltc = 7;
			mInf.Status = statusType.ogust2NT;
			bid.Status = mInf.Status;
			bid.alertable = GetBidProperties(bid.Status).alertable;
			result = true;
		}
		return result;
	}

	
	//=======================================================================================
	//
	// 3 C after 2NT
	//
	//=======================================================================================
	private boolean Baron3C(BidView bid) {
		boolean result = false;

		Log.i(TAG,"Baron response to 2NT entry");

		// A null partnerBid or rhoBid is accepted, so 3C can qualify without either.
		if (C.Prefs.baron3C
				&& (partnerBid == null || (partnerBid.Status == statusType.twoNT))
				&& bid.Is(3, 0)
				&& (rhoBid == null || rhoBid.IsPass())
				)
			{
			mInf.ltc = 7;
			mInf.Status = statusType.baron3C;
			bid.Status = mInf.Status;
			result = true;
		}
		return result;
	}

	//=======================================================================================
	//
	// Check for a splinter raise of partner's one-level suit opening
	//
	//=======================================================================================
	private boolean Splinter(BidView bid) {
		boolean result = false;

		Log.i(TAG,"Splinter entry");

		// Over partner's one-level suit opening with RHO passing, 3S, 4D, 4H or, with Gerber off,
		// 4C in another suit is a splinter. It shows support for an eight-card fit, a singleton or
		// void in the bid suit and 12+.
		if (C.Prefs.splinter
				&& partnerBid != null
				&& partnerBid.mBidLevel == 1
				&& partnerBid.mBidSuit != 4
				&& partnerBid.Status == statusType.oneSuit
				&& partnerBid.mBidSuit != bid.mBidSuit
				&& (bid.Is(3, 3)
					|| (bid.Is(4, 0) && !C.Prefs.Gerber && !C.Prefs.GerberAlways)
					|| (bid.Is(4, 1)) || (bid.Is(4, 2)))
				&& rhoBid.IsPass()) {
			Log.i(TAG,"splinter detected");
			mInf.suitCountsMin[partnerBid.mBidSuit] = 8 - partnerInf.suitCountsMin[partnerBid.mBidSuit];
			mInf.suitCountsMax[bid.mBidSuit] = 1;
			mInf.hcpMin = 12;
			mInf.hcpMax = 40;
			mInf.ltc = 6;
			mInf.Status = statusType.splinter;
			bid.Status = mInf.Status;
			result = true;
		}
		return result;
	}
	
	//=======================================================================================
	//
	// Check for inverted minors
	//
	//=======================================================================================
	private boolean InvertedMinors(BidView bid)
	{
		boolean result = false;

		Log.i(TAG,"InvertedMinors entry status=" + bid.Status.toString());

		if (C.Prefs.invertedMinors
				&& partnerBid != null
				&&
				(
					partnerBid.Status == statusType.oneSuit 
					&& (partnerBid.Is(1, 0) || partnerBid.Is(1, 1))
				)
				&& rhoBid.IsPass()
				&& bid.mBidSuit == partnerBid.mBidSuit
				&& bid.mBidLevel <= 3)
			{
			mInf.suitCountsMax[3] = 3;
			mInf.suitCountsMax[2] = 3;
			mInf.suitCountsMin[bid.mBidSuit] = 4;

			// A raise of partner's 1C or 1D to level 3 is weak (0–9, ltc 9); a lower raise is
			// strong (10+, ltc 8). Both cap the majors at 3 and show four in the minor.
			if (bid.mBidLevel == 3) {
				Log.d(TAG,"inverted minors weak");
				mInf.hcpMax = 9;
				mInf.hcpMin = 0;
				mInf.ltc = 9;
				mInf.Status = statusType.invertedMinorWeak;
				bid.alertable = GetBidProperties(statusType.invertedMinorWeak).alertable;
			} else {
				Log.d(TAG,"inverted minors strong");
				mInf.hcpMin = 10;
				mInf.ltc = 8;
				mInf.Status = statusType.invertedMinorStrong;
				bid.alertable = GetBidProperties(statusType.invertedMinorWeak).alertable;
			}
			bid.Status = mInf.Status;
			result = true;
		}
		return result;
	}


	
	//=======================================================================================
	//
	// Check if the bid is a Strong jump overcall
	//
	//=======================================================================================
	boolean IsStrongJumpOvercall(BidView bid)
	{
		boolean result = false;
		// Over RHO's call at level 1 or below, a higher suit at level 2 or a lower suit at level 3
		// is a strong jump overcall: six cards, the preference HCP range and ltc 7.
		if (C.Prefs.strongJumpOvercall && rhoBid.mBidLevel <=1 && ((bid.mBidLevel == 2 && rhoBid.mBidSuit < bid.mBidSuit) || (bid.mBidLevel == 3 && rhoBid.mBidSuit > bid.mBidSuit)))
		{
			mInf.suitCountsMin[bid.mBidSuit] = 6;  
			mInf.hcpMin = C.Prefs.minStrongOcallHcp;
			mInf.hcpMax = C.Prefs.maxStrongOcallHcp; 
			mInf.ltc = 7;
			mInf.Status = statusType.strongJumpOvercall;
			bid.Status = statusType.strongJumpOvercall;
			result = true;
		}
		return result;
		}

	//=======================================================================================
	//
	// Set compatible inferences for weak 2 and 3 suits
	//
	//=======================================================================================
	void SetWeak2and3Inferences(int suit, int length)
	{
		Log.d(TAG,"SetWeak2and3Inferences");
		
		// Overwrites HCP with the pre-empt range and sets ltc 7 and the given minimum length;
		// other suit limits are untouched.
		mInf.hcpMin = C.Prefs.preEmptMin;
		mInf.hcpMax = C.Prefs.preEmptMax;
		mInf.ltc = 7;
		mInf.suitCountsMin[suit] = length;
	}

	//=======================================================================================
	//
	// Set compatible inferences for strong 2 suits
	//
	//=======================================================================================
	void SetStrong2Inferences(int suit)
	{
		Log.d(TAG,"SetStrong2Inferences");

		// hcpMax equals hcpMin for clubs; for other suits it is the larger of hcpMin and
		// strongClubMin.
		mInf.hcpMin = C.Prefs.oneSuitMax + 1;
		mInf.hcpMax = Math.max(mInf.hcpMin, suit == 0 ? 0 : C.Prefs.strongClubMin);
		mInf.ltc = 6;
		
		mInf.suitCountsMin[suit] = 5;
		mInf.suitCountsMax[suit] = 13;
		
		// clear any limit on the other major
		if (suit == 2)
		{
			mInf.suitCountsMin[3] = 0;
			mInf.suitCountsMax[3] = 13;
		}
		if (suit == 3)
		{
			mInf.suitCountsMin[2] = 0;
			mInf.suitCountsMax[2] = 13;
		}
	}

	//=======================================================================================
	//
	// True if partner's first bid was a limiting 1NT/2NT not followed by a suit bid
	//
	//=======================================================================================
	boolean Partner1stBidWasNT(BidView bid)
	{
		boolean result = false;
		
		// Finds partner's first call with status oneNT or twoNT by matching direction (ours + 2
		// mod 4). It returns false only if partner's next call, four later, was a natural suit
		// bid.
		for (int i = 0; i < bidIndex; i++) 
		{
			BidView b = bids.get(i);
			if ((bid.getMyDirection() + 2) % 4 == b.getMyDirection()
					&& (b.Status == statusType.oneNT || b.Status == statusType.twoNT ))  
			{
				// Partner has opened 1NT or 2NT
				// Confirm partners 2nd bid was not a suit bid
				Log.i(TAG,"Partner first bid was limitimg NT");
				if(i + 4 < bidIndex)
				{
					b = bids.get(i + 4);
					if (b.IsNormalNonPass())
					{
						if (b.mBidSuit != 4)
							return false;
					} 
				}	
				result = true;
				return result;
			}
		}
		Log.i(TAG,"Partner first bid was NOT a limitimg NT");

		return result;
	}

	//=======================================================================================
	//
	void Check4NT(BidView bid)
	{
		// 4NT shows slam interest
		if (bid.Is(4, 4)) 
			{
			// 4NT here sets hcpMin SLAMASK − twoNTMin and ltc 7; other calls leave inferences
			// unchanged.
			mInf.hcpMin = C.SLAMASK - C.Prefs.twoNTMin;
			mInf.ltc = 7;
			}
		return;
		}

	//=======================================================================================
	//
	// bids not defined by the table are catch all for inference
	//
	//=======================================================================================
	private void CatchAllConfirm(BidView bid)
	{
		Log.i(TAG,"CatchallConfirm entry mInf.hcpMin="+mInf.hcpMin);

		int level = bid.mBidLevel;
		int suit = bid.mBidSuit;
		
		// After partner's takeoutDoubleResponse, a natural call shows 16+ HCP and six cards when
		// it names a suit; no status or level inference follows.
		if (partnerStatus == statusType.takeoutDoubleResponse 
			&& bid.IsNormalNonPass() )
		{
			if (bid.IsNormalNonPass() && suit < 4)
			{
				mInf.suitCountsMin[suit] = 6;
			}
			mInf.hcpMin = 16;
			
		}	
		else
		{
			if (bid.IsNormalNonPass() && suit != 4)
			{
				// With a fit already known, ltc is recomputed as 18 − partner's ltc − level.
				if (mInf.fitSuit != -1)
				{
					mInf.ltc = 18 - partnerInf.ltc - level;
				}	
				
				// A preference bid caps HCP at 8 (or hcpMin if higher), shows 2+ cards and makes
				// the suit the fit when partner's minimum plus 2 reaches 7.
				if (PreferenceBid(bid) == true)
				{
					Log.d(TAG,"Preference bid: reduce max HCP inference for Preference bid");
					mInf.hcpMax = Math.max(mInf.hcpMin, 8);

					// Estimate a minimum of two cards in this suit we just bid...
					mInf.suitCountsMin[suit] = Math.max(2, mInf.suitCountsMin[suit]);
					
					if ( (partnerInf.suitCountsMin[suit] + 2) >= 7)
					{
						mInf.fitSuit = suit;
						Log.i(TAG,"PreferenceBid: mInf.fitSuit="+(mInf.fitSuit)+"mInf.hcpMin="+mInf.hcpMin);
					}
				}
				else if (suit >= 0 && suit < 4) //  suit bid, but not preference 
				{
					Log.d(TAG,"Not a preference bid");
					
					// A new suit that is not a preference shows one more card than known, at least
					// 4.
					mInf.suitCountsMin[suit] = Math.max(4, mInf.suitCountsMin[suit] + 1);
					
					if (SuitFit(suit) == true)
					{
						mInf.fitSuit = suit;
						Log.i(TAG,"not a PreferenceBid: mInf.fitSuit="+(mInf.fitSuit)+" mInf.hcpMin="+mInf.hcpMin);									   		
					}
				}
			}
			
			// Any double handled here sets hcpMin to at least 8 and stops before the level-based
			// estimate.
			if (bid.Is(0, WILD, BiddingBox.specialType.DOUBLE))
			{
				mInf.hcpMin = Math.max(mInf.hcpMin, 8);  
				bid.Status = statusType.catchall;
				Log.d(TAG,"CatchallConfirm early exit");
				return;
			}
			
			// Infer assumed hcp from the level of the bid
			Log.d(TAG,"assumed hcp: " + Integer.toString(mInf.hcpMin) + " to " + Integer.toString(mInf.hcpMax));
			int lo = mInf.hcpMin;
			int hi = mInf.hcpMax;

			// Notrump strength assumes partner has at least 5. Example: partner's minimum 12 and
			// 1NT give a lower bound of 20 − 12 = 8.
			if (bid.mBidSuit == 4)
			{
				int partnerMinHcp = Math.max(5, partnerInf.hcpMin);
				
				switch (bid.mBidLevel) {
				  case 1: 
					  lo = 20 - partnerMinHcp;
					  hi = lo + 3;
					break;
				  case 2:
					lo = 23 - partnerMinHcp;
					hi = lo + 3;
					break;
				  case 3: 
					lo = 25 - partnerMinHcp;
					hi = lo + 3;
					break;
				}
					
			}
			else if (PreferenceBid(bid) == false)
			{
				// For a suit, ltc is at most 10 − level and partner is assumed to have at least 7.
				// Example: level 2 opposite a 10 minimum gives lo = 20 − 10 = 10.
				mInf.ltc = Math.min(10 - level, mInf.ltc);
				
				// assume partner has at least 7
				int partnerNotSimpleminHcpGuestimate = Math.max(partnerInf.hcpMin, 7);
				switch (level) {
				case 1:
					lo = 16 - partnerNotSimpleminHcpGuestimate;
					break;
				case 2:
					lo = 20 - partnerNotSimpleminHcpGuestimate;
					break;
				case 3:
					lo = 23 - partnerNotSimpleminHcpGuestimate;
					break;
				case 4:
					lo = 26 - partnerNotSimpleminHcpGuestimate;   
					break;
				case 5:
					lo = 28 - partnerNotSimpleminHcpGuestimate;  
					break;
				}

				Log.d(TAG,"suit bid but not preference bid: hcp " + Integer.toString(lo) + " to " + Integer.toString(hi));
			}
			
			// lo is capped at hcpMax; hcpMin then rises to lo, and hcpMax also rises to lo when it
			// is lower. Levels above 5 keep the current hcpMin as lo.
			lo = Math.min(lo, mInf.hcpMax);
			
			mInf.hcpMin = Math.max(lo, mInf.hcpMin);
			mInf.hcpMax = Math.max(lo, mInf.hcpMax);
			
			bid.Status = statusType.catchall;
			Log.d(TAG,"CatchallConfirm exit");		

		}
		return;
	}
	
	//=======================================================================================
	//
	//  returns true if bidding suit makes an 8 card fit with hand and partner known inferences
	//
	//=======================================================================================
	boolean SuitFit(int suit) {
		boolean result = true;

		// Notrump (4) and negative strains never fit.
		if (suit < 0 || suit == 4) {
			result = false;
		} else {
			// Example: partner's minimum 5 plus 3 cards in this hand is 8, which exceeds 7, so the
			// suit fits.
			if (partnerInf.suitCountsMin[suit] + hand.SuitCount(suit) > 7) {
				Log.d(TAG, String.format(
							"SuitFit finds fit for %s partner %d, me %d",
							C.suitChar(suit),
							partnerInf.suitCountsMin[suit], hand.SuitCount(suit)));
			} else {
				result = false;
			}
		}
		return result;
	}

	//=======================================================================================
	//
	// Preference bid is to bid a suit partner bid earlier
	//
	//=======================================================================================
	boolean PreferenceBid(BidView bid) {

		// Needs at least six earlier calls because bidIndex − 6 is read.
		if (bidIndex < 6)
			return false;
		
		// If any earlier call by this seat had status oneSuit, the call is not a preference.
		for (int bidind = bidIndex - 4; bidind >= 0; bidind -= 4) {
			if (bids.get(bidind).Status == BidEngineCtl.statusType.oneSuit)
				return false;
		}
		// True when partner's last call, two back, or partner's earlier call, six back, was a
		// natural bid in this suit.
		boolean result = (((bids.get(bidIndex - 2).IsNormalNonPass()) && (bids
				.get(bidIndex - 2).mBidSuit == bid.mBidSuit)) || ((bids
				.get(bidIndex - 6).IsNormalNonPass()) && (bids
				.get(bidIndex - 6).mBidSuit == bid.mBidSuit)));
		return result;
	}

	//=======================================================================================
	//
	//  returns true if supplied bid is a repeat of prior suit
	//  NOTE: Only looks back to last bid (no relays)
	//
	//=======================================================================================
	boolean IsRepeatedSuit(BidView bid, int lastBidIndex) {
		boolean result = false;
		// Compares only with this seat's previous call, four back; with fewer than four calls it
		// is false.
		if (lastBidIndex >= 4) {
			BidView lastBid = bids.get(lastBidIndex - 4);
			if (lastBid.mBidSuit == bid.mBidSuit) {
				Log.i(TAG,"repeated suit bid mInf.hcpMin="+mInf.hcpMin);
				result = true;
			}
		}
		return result;
	}

	//=======================================================================================
	//
	//  returns true if supplied bid is a reverse
	//  NOTE: Only looks back to last bid (no relays)
	//
	//=======================================================================================
	boolean IsReverse(BidView bid, int lastBidIndex) {
		boolean result = false;
		if (lastBidIndex >= 4) {
			BidView lastBid = bids.get(lastBidIndex - 4);
			// A reverse here means OverTheBarrier holds against this seat's previous call.
			if (bid.OverTheBarrier(lastBid) == true) {
				Log.i(TAG,"reverse bid"+"mInf.hcpMin="+mInf.hcpMin);
				result = true;
			}
		}
		return result;
	}

	//=======================================================================================
	//
	//  returns true if supplied bid is a jump shift
	//  NOTE: Only looks back to last bid (no relays)
	//
	//=======================================================================================
	boolean IsJumpShift(BidView bid, int lastBidIndex) {
		boolean result = false;

		// A suit partner has bid naturally is never a jump shift.
		if (PartnerHasBidSuit(bid.mBidSuit))
			return false;

		if (lastBidIndex >= 4) {
			BidView lastBid = bids.get(lastBidIndex - 4);

			// Bids rank as level × 5 + strain. Example: after 1S (8), 3D (16) is 8 steps up and
			// lower in rank, so it is a jump shift; 2D (11) is only 3 steps.
			int distance = bid.mBidLevel * 5 + bid.mBidSuit - (lastBid.mBidLevel * 5 + lastBid.mBidSuit);
			Log.i(TAG,"gap="+Integer.toString(distance));
			if (distance > 5 && bid.mBidSuit < lastBid.mBidSuit) {
				Log.i(TAG,"jump shift bid");
				result = true;
			}
		}
		return result;
	}



	//=======================================================================================
	//
	//  Overcalling is true if the opponents opened and our side has not bid yet
	//
	//=======================================================================================
	private boolean Overcalling(BidView bid) {
		boolean result;
		// True once the auction is opened while neither this seat nor its partner (index + 2) has
		// yet made a non-pass call.
		if (biddingOpened && !biddingStarted[bidIndex % 4] && !biddingStarted[(bidIndex + 2) % 4]) {
				Log.d(TAG,"Overcalling returns true");
				result = true;
			} else {
				Log.d(TAG,"Overcalling returns false");
				result = false;
			}
		return result;

	}
	//=======================================================================================
	//
	//  PartnerHasBidSuit will return true if suit has been bid naturally by partner
	//
	//=======================================================================================
	public static boolean PartnerHasBidSuit(int suit) {
		if (suit == 4)
			return false;
		// Steps back four calls at a time from partner's last call, through all of partner's
		// calls.
		for (int bidind = bidIndex - 2; bidind >= 0; bidind = bidind - 4) {
			// Look for a bid of this suit by partner
			if (bids.get(bidind).mBidSuit == suit
					&& bids.get(bidind).IsNormalNonPass()) {
				Log.i(TAG, "PartnerHasBidSuit: bidind = "
						+ Integer.toString(bidind) + " suit bid = "
						+ C.suitChar(bids.get(bidind).mBidSuit)+ " mInf.hcpMin="+mInf.hcpMin);
				return true;
			}
		}
		return false;
	}

	// ========================================================================
	//
	//  ASPTRO defence against an opponent's 1NT opening
	//
	// ========================================================================
	boolean ConfirmASPTRO(BidView bid)
	{
		boolean result = false;

		Log.d(TAG,"check for ASPTRO case bid " + bid.ToString());

		BidView ocalledBid;
		
		// The opponents' notrump is RHO's call, or LHO's when RHO passed.
		if (rhoBid.IsPass())
		{
			ocalledBid = lhoBid ;
		}
		else
		{
			ocalledBid = rhoBid;
		}
		
		// ASPTRO applies only with the preference on, over an opponent's oneNT, at level 2, and
		// when partner passed or we are in the first two calls.
		if (C.Prefs.ASPTRO == false || ocalledBid.Status != statusType.oneNT
			|| bid.mBidLevel != 2			
			|| (bidIndex > 1 && !(partnerBid.IsPass()))
			)
		{
			return result;
		}
		
		// 2C shows four hearts, 2D four spades and 2NT five-five in the minors; 2H and 2S are not
		// claimed.
		switch (bid.mBidSuit)
		{
		case 0: // 2c
			mInf.suitCountsMin[2] = 4;
			break;
		case 1: // 2d
			mInf.suitCountsMin[3] = 4;
			break;

		case 4: // 2n  
			mInf.suitCountsMin[0] = 5;
			mInf.suitCountsMin[1] = 5;
			break;
		default: // 2h or 2s
			return result;
		}
		// For 2C and 2D the bid minor is artificial, so minor minimums are cleared.
		if (bid.mBidSuit != 4)
		{
			mInf.suitCountsMin[0] = 0;
			mInf.suitCountsMin[1] = 0;
		}
		mInf.hcpMin = 10;
		mInf.ltc = 7;
		bid.Status = statusType.asptro;
		bid.alertable = true;
		result = true;
				
		return result;
	}
	
	
	// ------------------------------------------------------------------------------------------------------
	//
	//  ELH two-suited overcalls of a one-level suit opening
	//
	// ------------------------------------------------------------------------------------------------------
	boolean ConfirmELH(BidView bid)
	{
		boolean result = false;
		Log.d(TAG,"check for elh case bid " + bid.ToString());

		BidView ocalledBid;
		
		// ELH applies only with the preference on, and when partner passed or we are in the first
		// two calls.
		if (!C.Prefs.ELH || (bidIndex > 1 && !(partnerBid.IsPass())))
		{
			return result;
		}
		
		if (rhoBid.IsPass())
		{
			ocalledBid = lhoBid ;
		}
		else
		{
			ocalledBid = rhoBid;
		}
		
		if (ocalledBid.mBidLevel != 1)
		{
			return result;
		}
		
		if (ocalledBid.mBidSuit == 4)
		{ 
			return result;
		}
		else
		{
			int elhCase = -1;
			int openedSuit = ocalledBid.mBidSuit; 
			Log.d(TAG,  "openedSuit " + C.suitChar(openedSuit) + " ocalledBid " + ocalledBid.ToString() + 
					" lhoBid " + (lhoBid == null ? "null" : (lhoBid.ToString())) +" rhoBid " + rhoBid.ToString());

			// Three ELH calls over a one-level suit opening: 2NT is case 1, 3C case 2, and a cue
			// bid of the opened suit case 0; anything else returns false.
			if (bid.Is(2,4))  
			{
				elhCase = 1;
			}
			else if (bid.Is(3,0))
			{
				elhCase = 2;
			}
            else if (bid.Is(2,openedSuit))  
			{
				elhCase = 0;  // cue bid of the opened suit
			}
			else
			{
				return result;
			}
			
			if (elhCase != -1)
			{
				Log.d(TAG, "found elh bid case " + Integer.toString(elhCase));
				// The first of the twelve elhOptions rows with this opened suit and case gives the
				// two shown suits, each at least five, and elhStatus gives the status; strength is
				// 10–15 with ltc 7.
				for (int tab = 0; tab < 12 ; tab++)
					if (elhOptions[tab][0] == openedSuit && elhOptions[tab][3] == elhCase)
					{
						bid.Status = elhStatus[elhCase];
						mInf.suitCountsMin[elhOptions[tab][1]] = 5;
						mInf.suitCountsMin[elhOptions[tab][2]] = 5;
						// A suit call is artificial, so its own length limits are cleared.
						if (bid.mBidSuit != 4) // the bid suit itself is artificial
						{
							mInf.suitCountsMin[bid.mBidSuit] = 0;
							mInf.suitCountsMax[bid.mBidSuit] = 13;
						}
						
						mInf.hcpMin = 10;
						mInf.hcpMax = 15;
						mInf.ltc = 7;
						Log.d(TAG,"ConfirmELH tatus " + bid.Status.toString() + " to " + bid.Status.toString());

						bid.alertable = true;
						break;
					}
			}	
		}
		// Returns true for any of the three ELH calls, which stops suitOvercall processing in
		// DoSpecials.
		result = true;
				
		return result;
	}


	/**
	 * Builds a one-line text of the whole auction for logging.
	 */
	static String BiddingSequence()
	{
		int count = bids.size();
		String bidString = "";
		for (int i=0;i < count;i += 1)
		{
			BidView b = bids.get(i);
			// Prefixes the first letter of the first bidder's direction; passes then appear as "-"
			// and other calls as their ToString text.
			if (i==0)
			{
				bidString = bidString + C.dirText(b.getMyNSEWDirection()).charAt(0) + " ";
			}

			if (b.IsPass())
			{
				bidString = bidString + " -";
			}
			else
			{
				bidString = bidString + " " + b.ToString();
			}	
		}
		return bidString;
	}


}
