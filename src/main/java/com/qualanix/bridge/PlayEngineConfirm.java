/*
 * Turns each confirmed card play into bridge inferences and explanation text. ConfirmPlay is the
 * entry point. It updates every hand's inferred suit counts and seen-card matrix, and gives the
 * card the played hand's seen cards and inference records. On a lead it advances the per-suit lead
 * history in mSuitsPlayed. It then dispatches to position-specific helpers, which append wording
 * to InferredData records and consult that lead history. InitialisePlayEngineConfirm must run
 * before play so that the history starts at no leads; InitialiseNewRound resets only the hands'
 * inference records.
 */
package com.qualanix.bridge;

public class PlayEngineConfirm {
	
	static String TAG = "1PlayEngineConfirm";


	/**
	 * Card and hand of the play being confirmed; ConfirmPlay overwrites both on every call, and
	 * they are shared static state for the whole class.
	 */
	static CardView mCardPlayed;
	static HandView mHandPlayed;

	/**
	 * One entry per suit, indexed 0 to 3. NODIRECTION means no lead yet, and timesLead starts at
	 * 0.
	 */
	static SuitPlayed[] mSuitsPlayed = { 
		  new SuitPlayed(0,C.NODIRECTION,C.NODIRECTION), 
		  new SuitPlayed(0,C.NODIRECTION,C.NODIRECTION), 
		  new SuitPlayed(0,C.NODIRECTION,C.NODIRECTION), 
		  new SuitPlayed(0,C.NODIRECTION,C.NODIRECTION) };
	
	/**
	 * Its nine entries line up by position with the nine PlayType constants, so an ordinal can
	 * index this text.
	 */
	static String[] playInferences = { 
		     "-",
        "4th down from an honour; use rule of 11 (but may be 1, 2 or 3-card lead)", 
        "not 4th down because we can see all honours; could be singleton or top of doubleton",
        "not 4th down because we infer lead hand has < 4 cards; could be singleton or top of doubleton", 
        "top of touching honours; if so denies one up?? could also be singeton or top of doubleton",  
        "not top of touching honours as we can see next down; could be singeton or top of doubleton", 
        "discard",
        "",
        "can use PETER: if lowest visible TO ME, must be odd, etc: so must reevaluate for each player??? the generic inference changes for each player!!",
    };

	/**
	 * Returns the seat that most recently led the suit; a suit outside 0 to 3 is logged and
	 * answered with NODIRECTION rather than throwing.
	 */
	public static int GetLastLeadDirection(int suit) {
		int dirn = C.NODIRECTION;
		if(suit>=0 && suit<=3)
			dirn = mSuitsPlayed[suit].lastLeadDirection;
		else
			Log.e(TAG, "TTT: GetLastLeadDirection: invalid suit "+Integer.toString(suit));

		return dirn;
	}

	/**
	 * Returns the seat that led the suit for the first time; it stays fixed until
	 * InitialisePlayEngineConfirm resets it.
	 */
	public static int GetFirstLeadDirection(int suit) {
		int dirn = C.NODIRECTION;
		if(suit>=0 && suit<=3)
			dirn = mSuitsPlayed[suit].firstLeadDirection;
		else
			Log.e(TAG, "TTT: GetFirstLeadDirection: invalid suit "+Integer.toString(suit));
		return dirn;
	}

	/**
	 * Returns the seat that led the suit before the latest lead, so it is NODIRECTION until the
	 * suit has been led twice.
	 */
	public static int GetPreviousLeadDirection(int suit) {
		int dirn = C.NODIRECTION;
		if(suit>=0 && suit<=3)
			dirn = mSuitsPlayed[suit].previousLeadDirection;
		else
			Log.e(TAG, "GetLastLeadDirection: invalid suit "+Integer.toString(suit));

		return dirn;		
	}

	/**
	 * Full reset before play: clears the lead history of every suit and all four inference records
	 * of every hand.
	 */
	public static void InitialisePlayEngineConfirm() {

		Log.i(TAG, "TTT: InitialisePlayEngineConfirm: initialise mSuitsPlayed to NODIRECTION");

		for(SuitPlayed s: mSuitsPlayed) {
			s.firstLeadDirection = C.NODIRECTION;
			s.lastLeadDirection = C.NODIRECTION;
			s.previousLeadDirection = C.NODIRECTION;
			s.timesLead = 0;
		}

		// Each hand keeps one record of its own bid and count inferences plus one record per other
		// relative seat, and all four are cleared.
		for(HandView hand1: BridgeU12Activity.hands) {
			hand1.mBidAndCountInfers.Initialise();
      hand1.mRhoInferred.Initialise();
      hand1.mLhoInferred.Initialise();
      hand1.mPartnerInferred.Initialise();
		}
	}

	/**
	 * Unlike the full reset, this leaves mSuitsPlayed untouched, so lead history carries across
	 * the call.
	 */
	public static void InitialiseNewRound() {
		for(HandView hand1: BridgeU12Activity.hands) {
			hand1.mBidAndCountInfers.InitialiseForNewRound();
      hand1.mRhoInferred.InitialiseForNewRound();
      hand1.mLhoInferred.InitialiseForNewRound();
      hand1.mPartnerInferred.InitialiseForNewRound();
		}
	}

	
	/**
	 * cardSuggestion may be null, which is treated as a manual play; playPosition is 0 for the
	 * lead through 3 for the fourth card, and leadDirection is the seat that led the trick.
	 */
	public static void ConfirmPlay(CardView cardSuggestion, CardView cardPlayed, int playPosition, int leadDirection, int leadSuit) {
		String explainMatch = "";
		
		Log.i(TAG, "****************ConfirmPlay of "+cardPlayed.toString()+" by "+C.dirText(cardPlayed.getMyDirection()));
		Log.i(TAG, "*************************************************");

		mCardPlayed = cardPlayed;
		mHandPlayed = cardPlayed.myHand;
		
		// The played hand's own record is told of the card before the counts are updated below.
		mHandPlayed.mBidAndCountInfers.SetLastPlayed(mCardPlayed);
		
		// for each card played, 
		// 2) advise the card  of all the currently visible cards
		// 3) advise the card of the currently inferred counts/void for all hands
		// 4) set all the hand cardsSeen = partDummyCardSeen for every card
		// 5) update the currentInferred for all inferred if declaring card tracker

		UpdateInferredCounts(leadDirection, mCardPlayed.myHand, mCardPlayed);
		
		// Every hand's seen-card matrix is rebuilt, with dummy included once PlayCtl reports it
		// exposed, before the card takes the played hand's matrix.
		for(HandView hand1: BridgeU12Activity.hands) {
			hand1.SetCardsSeen(hand1.mOrientation, PlayCtl.DummyExposed());
		}
		mCardPlayed.CopyCardsSeen(mHandPlayed.GetCardsSeen());

		Log.d(TAG, "Copy InferredData from hand to card");
		// The card stores the played hand's record for every relative direction, so later
		// explanation code can read, for example, the ME record from the card itself.
		for(HandViewCtl.RelDir rd: HandViewCtl.RelDir.values()) {
			mCardPlayed.SetInferred(rd, mHandPlayed.GetInferredRecord(rd).CopyInferredData());
		}

		// Lead history must be updated before the inference loop, because MakeInferencesFromLead
		// tests timesLead==1 and InferTypeOfLaterLead reads previousLeadDirection; the previous
		// leader is shifted before the new leader is stored.
		if(playPosition==0) 
		{
			mSuitsPlayed[mCardPlayed.GetSuit()].timesLead++;
			mSuitsPlayed[mCardPlayed.GetSuit()].previousLeadDirection = mSuitsPlayed[mCardPlayed.GetSuit()].lastLeadDirection;
			mSuitsPlayed[mCardPlayed.GetSuit()].lastLeadDirection = mCardPlayed.getMyDirection();
			
			// record the first leader only if the suit has not been led before
			if(mSuitsPlayed[mCardPlayed.GetSuit()].firstLeadDirection == C.NODIRECTION)
				mSuitsPlayed[mCardPlayed.GetSuit()].firstLeadDirection = mCardPlayed.getMyDirection();
		}
		
		// set invariant inferences that are the same whatever the relationship of the inferring hand
		for(HandView inferringHand: BridgeU12Activity.hands) 
			MakeInvariantInferences(inferringHand, mCardPlayed, playPosition, leadDirection, leadSuit);
		
		// iterate over the inferring hands from this play position onward and make play inferences (MakeInferencesFromCardPlayed)
		//  E.g. when playing second, partner leads possibly 4th, while RHO may show count or singleton
		
		int toPlay = (leadDirection-playPosition+4) %4;
		
		// 4 - playPosition hands make inferences, so a lead is judged from four seats and a
		// fourth-hand play from one.
		for(int playPos=playPosition; playPos<4; playPos++) {
			int inferringDirection = (toPlay + playPos) %4;
			
			HandView inferringHand = C.GetHandAtUpDownOrientation(inferringDirection);
			HandViewCtl.RelDir relDir = C.GetRelDir(leadDirection, inferringDirection);

			MakeInferencesFromCardPlayed(inferringHand, mCardPlayed, playPosition, relDir, leadSuit);
		}
		
		if(cardSuggestion==null) {
			Log.w(TAG, "cardSuggestion null");
			
			explainMatch = BriJ.context().getString(R.string._manual_play_);
			
		}	
		else
		{
			// A match needs the same denomination and suit; hands with mAutomation 3 get no match
			// wording and no alternative suggestion.
			if ((cardSuggestion.GetDenom() == mCardPlayed.GetDenom() && cardSuggestion.GetSuit() == mCardPlayed.GetSuit())) {
				if(mCardPlayed.myHand.mAutomation == 3)
					explainMatch = "";
				else
					explainMatch = BriJ.context().getString(R.string._matches_brij_suggestion);
			} else {
				explainMatch = BriJ.context().getString(R.string._manual_play_) + mCardPlayed.GetInferred(HandViewCtl.RelDir.ME).GetExplain() + "." + "\n\n" + BriJ.context().getString(R.string._perhaps_consider_) 
						+ ((mCardPlayed.getRobotCard()!=null) ? mCardPlayed.getRobotCard().toStringTrans() : 
							(mCardPlayed.myHand.mAutomation == 3) ? "" : BriJ.context().getString(R.string.something_else));
			}
		}
		Log.w(TAG, "mCardPlayed.getExplain() ='"+mCardPlayed.getExplain()+"' mCardPlayed.getExplain()='"+mCardPlayed.getExplain()   );
		Log.w(TAG, "explain='"+mCardPlayed.getExplain()+"', explainMatch='"+explainMatch+"', inferred="+mCardPlayed.GetInferred(HandViewCtl.RelDir.ME).GetPlayInference()+"'");

		// The match text and then the robot's explanation are appended to any explanation the card
		// already holds; with no robot explanation the text ends in ". " instead.
		mCardPlayed.setExplain(mCardPlayed.getExplain() + " " + explainMatch +  ((mCardPlayed.getRobotExplain()==null)?". ":": "+mCardPlayed.getRobotExplain()) );		
	}

	/**
	 * Runs for every hand regardless of its seat relative to the leader. The record chosen depends
	 * on that relative seat, and it is told the last card played.
	 */
	static void MakeInvariantInferences(HandView inferringHand, CardView cardPlayed, int playPosition, int leadDirection, int leadSuit) 
	{
		// could do this just for the first card played and pass through to the other from theere....
		HandViewCtl.RelDir relDir = C.GetRelDir(leadDirection, inferringHand.mOrientation);
		
		InferredData inferredSection = inferringHand.GetInferredRecord(relDir);
		
		inferredSection.SetLastPlayed(cardPlayed);
		// A non-leading card of another suit means the player showed out, so the lead suit is
		// marked void.
		if(playPosition!=0 && cardPlayed.GetSuit()!=leadSuit) {
			// not leading so presumably void
			inferredSection.InferVoid(leadSuit);
		}
	}
	
	/**
	 * A null card or a playPosition outside 0 to 3 makes no inference.
	 */
	static void MakeInferencesFromCardPlayed(HandView inferringHand, CardView cardPlayed, int playPosition, HandViewCtl.RelDir relDir, int leadSuit) {
		
		if(cardPlayed != null) {
			InferredData inferences = inferringHand.GetInferredRecord(relDir);
			
			switch(playPosition) {
				case 0:   //  play 1st
					MakeInferencesFromLead(inferringHand, cardPlayed, leadSuit, relDir, inferences, leadSuit);
			    break;
			  case 1:   //  play 2nd
			  	MakeInferenceFrom2ndPositionPlay(inferringHand, cardPlayed, leadSuit, relDir, inferences, leadSuit);
			    break;
			  case 2:   //  play 3rd
			  	MakeInferenceFrom3rdPositionPlay(inferringHand, cardPlayed, leadSuit, relDir, inferences, leadSuit);
			    break;
			  case 3:   //  play 4th
			  	MakeInferenceFromLastPlayer(inferringHand, cardPlayed, leadSuit, relDir, inferences, leadSuit);
			    break;
			}
		}
	}

	/**
	 * The lead count was already incremented in ConfirmPlay, so a count of 1 means this trick is
	 * the suit's first lead.
	 */
	static void MakeInferencesFromLead(HandView inferringHand, CardView cardPlayed, int playPosition, HandViewCtl.RelDir relDir, InferredData inferences, int leadSuit)
	{
		Log.i(TAG, "MakeInferencesFromLead");
		// was lead 1st or later??
		if(mSuitsPlayed[cardPlayed.GetSuit()].timesLead==1) {  // 1st lead
			InferTypeOfFirstLead(inferringHand, relDir, cardPlayed, inferences);
		}
		else { // later lead - either returning or otherwise
			InferTypeOfLaterLead(inferringHand, relDir, cardPlayed, inferences);
		}
	}

	/**
	 * It tries the fourth-best reading first and the honour reading only if that fails. When both
	 * fail, the lead is described as possibly short or second down.
	 */
	static void InferTypeOfFirstLead(HandView inferringHand, HandViewCtl.RelDir relDir, CardView cardPlayed, InferredData inferences)
	{
		if(!IsLeadFourthDown(cardPlayed, inferringHand, inferences)) {
			if(!IsHonourLead(cardPlayed, inferringHand, relDir, inferences)) {
				inferences.AppendExplain(BriJ.context().getString(R.string._may_be_singleton_top_of_doubleton_or_2nd_down));
			}
		} 
	}
	/**
	 * previousLeadDirection holds the leader before this trick, because ConfirmPlay has already
	 * shifted it. The three branches thus separate a player leading the suit again, a return of
	 * partner's suit, and a switch to a suit an opponent opened.
	 */
	static void InferTypeOfLaterLead(HandView inferringHand, HandViewCtl.RelDir relDir, CardView cardPlayed, InferredData inferences)
	{
		Log.i(TAG, "InferTypeOfLaterLead()");

		int cardDirection=cardPlayed.myHand.mOrientation;
		
		if (mSuitsPlayed[cardPlayed.GetSuit()].previousLeadDirection == cardDirection)
		{
			inferences.AppendExplain(BriJ.context().getString(R.string.repeating_suit_already_lead));
		} 
		else if (mSuitsPlayed[cardPlayed.GetSuit()].previousLeadDirection == C.Partner(cardDirection))
		{
			inferences.AppendExplain(BriJ.context().getString(R.string.returns_partner_s_lead_with_count));
			// Cards below the 7 are read as an odd count and the 7 or higher as even.
			if(cardPlayed.GetDenom() < C.cardNoFromText('7')) 
				inferences.AppendExplain(", "+BriJ.context().getString(R.string.probably_odd));
			else
				inferences.AppendExplain(", "+BriJ.context().getString(R.string.probably_even));
		} 
		else 
		{	
			inferences.AppendExplain(BriJ.context().getString(R.string.leads_a_suit_declarer_lead_previously));
			// The checks run in order: above the ten it may be touching honours, otherwise in
			// notrump a long suit, otherwise a short suit.
			if(cardPlayed.GetDenom() > C.cardNoFromText('T')) 
				inferences.AppendExplain(BriJ.context().getString(R.string._could_be_touching_honours));
			else 	if(PlayEngine.IsNTContract())
				inferences.AppendExplain(BriJ.context().getString(R.string._could_be_long_suit_in_nt_contract));
			else
				inferences.AppendExplain(BriJ.context().getString(R.string._could_be_short_suit));
		}
	}
	
	/**
	 * It returns true only when the card is below the 8 and the leader's inferred maximum length
	 * in the suit is at least 4, and partner's bid of the suit did not apply. Every other case
	 * appends a reason and returns false.
	 */
	static boolean IsLeadFourthDown(CardView cardPlayed, HandView inferringHand, InferredData inferences) {
		boolean result = false;
		int denom = cardPlayed.GetDenom();
		int suit = cardPlayed.GetSuit();

		// The leader's inferred counts come from the leader's own bid-and-count record, not from
		// the inferring hand's view.
		InferredData infRecord = cardPlayed.myHand.mBidAndCountInfers;
		boolean cardsSeen[][] = inferringHand.GetCardsSeen();

		// only inferring 4th down if partner hasn't bid the suit
		if (denom < 8 && PlayEngine.PartnerHasBidSuit(suit, cardPlayed.myHand.mOrientation) ) {
			inferences.AppendExplain(BriJ.context().getString(R.string.is_responding_to_partner_s_bid_unlikely_to_be_4th_down));
		}
		else if (denom <= C.cardNoFromText('8')) {
			// The 8 is reported as too high. Only lower cards go on to the count and honour
			// checks.
			if (denom == C.cardNoFromText('8')) {
				Log.d(TAG, "IsLeadFourth? - NO lead too high");
				inferences.AppendExplain(BriJ.context().getString(R.string.is_probably_too_high_for_4th_down_));
			} else {
				if (infRecord.suitCountsMax[suit] >= 4) {
					// lead may be high enough for 4th down, now see if there are any unseen honours that can still generate
					// a trick for the lead side

					boolean IsAnUnseenHonour = false;
					// Indices 8 to 12 of the seen-card matrix are scanned, and one unseen entry is
					// enough to end the scan.
					for (int i = 8; i < 13; i++) {
						Log.d(TAG, "inferringHand.GetCardsSeen()[suit][denom] = "+Boolean.toString(cardsSeen[suit][i]));
							
						if(cardsSeen[suit][i]==false) {
							IsAnUnseenHonour = true;
							break;
						}
					}
					// Here the all-honours-seen text is added, but the rule-of-11 text below is
					// still appended and the result still becomes true.
					if (IsAnUnseenHonour==false) {
						Log.i(TAG, "all honours can be seen from inferreing hand");
						inferences.AppendExplain(BriJ.context().getString(R.string.is_not_4th_down_as_we_can_see_all_the_honours_));
					}

					// The shown sum uses denom + 2, so it reads as 11 minus that value; for denom
					// 4 the text is 11-6=5, matching 9 - 4.
					int noOfCards = 9 - cardPlayed.GetDenom();
					Log.d(TAG, ": FOURTHDOWN: "+Integer.toString(noOfCards) + BriJ.context().getString(R.string._cards_above_)+cardPlayed.toString()+BriJ.context().getString(R.string._are_outside_lead));
					inferences.AppendExplain(BriJ.context().getString(R.string.may_be_4th_down_from_an_honour_use_rule_of_11_11_) + Integer.toString(cardPlayed.GetDenom()+2) + "=" + Integer.toString(noOfCards) + BriJ.context().getString(R.string._cards_above_)+cardPlayed.toStringTrans()+BriJ.context().getString(R.string._are_outside_lead));
					inferences.AppendExplain(BriJ.context().getString(R.string._namely_)+C.suitChar(suit)+ListHiddenCardsGT(inferringHand, cardPlayed.GetSuit(), cardPlayed.GetDenom())+BriJ.context().getString(R.string._are_in_lead_and_other_hidden_hand));
					Log.i(TAG, " inferences.mExplain = " +inferences.GetExplain());
					result = true;
				} else {
					Log.d(TAG, "Not 4th down because we infer fewer that 4 cards in lead hand");
					inferences.AppendExplain(BriJ.context().getString(R.string.is_not_4th_down_as_we_infer_4_cards_in_lead_hand_));
				}
			}
		}
		return result;
	}

	/**
	 * It applies only to the ten and above. If the inferring hand can already see the next lower
	 * card, touching honours are ruled out; otherwise the lead may show that card.
	 */
	static boolean IsHonourLead( CardView cardPlayed, HandView inferringHand, HandViewCtl.RelDir relDir, InferredData inferences)
	{
		boolean result = false;
		int denom = cardPlayed.GetDenom();
		int suit = cardPlayed.GetSuit();
		
		boolean cardsSeen[][] = inferringHand.GetCardsSeen();
		
		if (denom >= C.cardNoFromText('T'))
		{
			if (cardsSeen[suit][denom - 1])
			{
				Log.i(TAG, "can see next card down");
				inferences.AppendExplain(BriJ.context().getString(R.string.is_not_top_of_touching_honours_as_we_can_see_next_card_down_));
			} else {
				inferences.AppendExplain(BriJ.context().getString(R.string.may_be_touching_honours_lead_holding_the_) + C.StrDenom(cardPlayed.GetDenom() - 1, false));
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * The covering test needs a card above index 8 in the same suit as RHO's last card and exactly
	 * one step above it. For example, RHO's 9 covered by 10 gives the cover-an-honour text; other
	 * plays fall to low-card count signals.
	 */
	static void  MakeInferenceFrom2ndPositionPlay(HandView inferringHand, CardView cardPlayed, int playPosition, HandViewCtl.RelDir relDir, InferredData inferences, int leadSuit)
	{
		int suit = cardPlayed.GetSuit();
		
		int denom = cardPlayed.GetDenom();
		
		DenyLowerCard(denom, suit, inferences);

		// This reads the last card recorded in the played hand's RHO record, which may be null
		// before anything has been recorded there.
		CardView rhoCard = cardPlayed.myHand.mRhoInferred.GetLastPlayed();
		
		if(rhoCard==null) {
			Log.d(TAG, "rho Card missing");
		} else if (denom > 8 && suit == rhoCard.GetSuit() && rhoCard.GetDenom() == denom-1) {
			inferences.AppendExplain(BriJ.context().getString(R.string._covers_an_honour_with_an_honour_unless_holding_kxx_qxxx_or_jxxxx));
		}
		else {
			inferences.AppendExplain(GetPlayLowInferences(denom, suit, inferences));
		}	
	}
	
	/**
	 * It returns text starting with a separator so that callers can append it. Declarer and dummy
	 * get an empty string and leave prevDenom unchanged.
	 */
	static String GetPlayLowInferences(int denom, int suit, InferredData inferences)
	{	
		String inferString = "";
		
		Log.i(TAG, "GetPlayLowInferences for "+C.StrDenom(denom, false)+C.suitChar(suit)+" timesLead = "+Integer.toString(mSuitsPlayed[suit].timesLead));
		// declarer and dummy make no count inferences
		if (!PlayEngine.mDeclOrDummy) {
			// On a first lead, below 4 shows an odd count, above 5 even, and 4 or 5 gets the
			// either-way wording.
			if (mSuitsPlayed[suit].timesLead==1) { // first lead of the suit
				if(denom<4) {  // less_than_4
					inferString = inferString + "; a "+C.StrDenom(denom, false)+BriJ.context().getString(R.string._probably_shows_an_odd_count);
				} else	if(denom>5) {  // more_than_5
						inferString = inferString + "; a "+C.StrDenom(denom, false)+BriJ.context().getString(R.string._probably_shows_an_even_count);
				} else { 
					inferString = inferString + BriJ.context().getString(R.string._a_6_to_8_card_could_show_an_even_or_odd_count);
				}
			}
			else if (mSuitsPlayed[suit].timesLead==2) { //second lead of the suit 
				// On a second lead, a card higher than the one this record saved last time shows
				// an odd count, and an equal or lower one even.
				if(denom>inferences.prevDenom[suit]) {
					inferString = inferString + BriJ.context().getString(R.string._2nd_)+C.suitChar(suit)+BriJ.context().getString(R.string._played_shows_an_odd_count);
				} else {
					inferString = inferString + BriJ.context().getString(R.string._2nd_)+C.suitChar(suit)+BriJ.context().getString(R.string._played_shows_an_even_count);
				}
			}
			// The card is saved for every defending call, even from the third lead on, when no
			// text is produced.
			inferences.prevDenom[suit] = denom;	
		}
		return inferString;
	}
	
	static void MakeInferenceFrom3rdPositionPlay(HandView inferringHand, CardView cardPlayed, int playPosition, HandViewCtl.RelDir relDir, InferredData inferences, int leadSuit)
	{	
		Log.i(TAG, "MakeInferenceFrom3rdPositionPlay");
		int denom;
		int suit;
		suit = cardPlayed.GetSuit();
		
		denom = cardPlayed.GetDenom();

		DenyLowerCard(denom, suit, inferences);
				
		// A same-suit card at index 9 or above is read as trying to win; off-suit cards and lower
		// cards go to the count signals.
		if( (denom>=9) && (suit == leadSuit)) 
		{
			inferences.AppendExplain(BriJ.context().getString(R.string._3rd_hand_tries_to_win));
			if(denom>7) {
				inferences.AppendExplain(BriJ.context().getString(R.string._but_may_have_played_a_finesse));
			}
		}
		else 
		{	
			inferences.AppendExplain(GetPlayLowInferences(denom, suit, inferences));
		}	
	}
	
	/**
	 * The wording applies only when defending, and denom 0 is skipped because no lower card exists
	 * to deny.
	 */
	static void DenyLowerCard(int denom, int suit, InferredData inferences) {
		Log.d(TAG, "debug: DenyLowerCard if defending");
		if(PlayEngine.mDefending && denom>0) 
			inferences.AppendExplain(BriJ.context().getString(R.string._when_defending_denies_holding_the_)+C.StrDenom(denom-1, false)+C.suitChar(suit)+" ");		
	}
	
	static void MakeInferenceFromLastPlayer(HandView inferringHand, CardView cardPlayed, int playPosition, HandViewCtl.RelDir relDir, InferredData inferences, int leadSuit)
	{	
		Log.i(TAG, "MakeInferencesFrom4thPositionPlay");
		inferences.AppendExplain(BriJ.context().getString(R.string._3nd_position_to_do_if_not_a_winner_shows_count_or_possible_hold_up));
	}
	
	/**
	 * It collects unseen cards of the suit strictly above denom up to index 12. Each one is
	 * prepended, so the list comes out highest first; when all are seen it is empty.
	 */
	static String ListHiddenCardsGT(HandView inferringHand, int suit, int denom) {
		Log.i(TAG, "ListHiddenCardsGT ");
		String denomList = "";
		boolean cardsSeen[][] = inferringHand.GetCardsSeen();
		
		
		for (int i = denom+1; i < 13; i++) {
			if(cardsSeen[suit][i] == false)
				denomList = C.StrDenom(i, true) + denomList;
		}	
		return denomList;
	}

	/**
	 * It returns PETER for every card, and the card itself is not examined.
	 */
	static PlayType InferPeter(CardView card)
	{
		return PlayType.PETER;
	}
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	static void UpdateInferredCounts(int leadDirection, HandView hand, CardView card) {
		Log.i(TAG, "UpdateInferredCounts for "+card.toString());

		for(HandView hnd: BridgeU12Activity.hands) {
			HandViewCtl.RelDir relDir = C.GetRelDir(leadDirection, hnd.mOrientation);
			switch(relDir) {
				case ME:
		    	hnd.mBidAndCountInfers.UpdateInferredCounts(card);
			    break;
				case RHO:
		    	hnd.mRhoInferred.UpdateInferredCounts(card);
			    break;
				case LHO:
		    	hnd.mLhoInferred.UpdateInferredCounts(card);
			    break;
				case PTNR:
		    	hnd.mPartnerInferred.UpdateInferredCounts(card);
			    break;
			}
		}
	}

	enum PlayType {
		NOTPLAYEDYET,
	  FOURTHDOWN,
	  NOTFOURTHDOWN1,
	  NOTFOURTHDOWN2,
	  TOPOFTOUCHINGHONOURS,
	  NOTTOPOFTOUCHINGHONOURS,
	  DISCARD,
	  NOINFERENCE,
	  PETER
	}

	/**
	 * Lead history for one suit. timesLead counts leads since the last full reset, and the three
	 * directions hold the first, most recent and preceding leaders.
	 */
	public static final class SuitPlayed {
		int timesLead;
		int firstLeadDirection;
		int lastLeadDirection;
		int previousLeadDirection;
		
		/**
		 * lastLeadDirection starts equal to firstDir, so before any lead both report the same
		 * value.
		 */
		SuitPlayed(int times, int firstDir, int prevDir) {
			timesLead = times;
			firstLeadDirection = firstDir;
			lastLeadDirection = firstDir;
			previousLeadDirection = prevDir;
		}
	}
}
