/*
 * Chooses a card for the seat about to play in a bridge deal and builds a text explanation of why.
 * Suggest works out the seat's place in the trick from the lead direction. It then hands off to a
 * lead, second, third or last-seat strategy, and each strategy tries a chain of helpers in
 * priority order, keeping the first non-null card. All helpers read the per-call state that
 * Suggest sets (hand to play, partner's hand, lead suit, current winning card) and append their
 * reasons to mExplain, which Suggest attaches to the returned card. Initialise must run first so
 * that the declarer, dummy's hand and the trump suit are known.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;

public class PlayEngine {
	
	static String TAG = "1"+PlayEngine.class.getSimpleName()+"-------------------------";
	/**
	 * Static, so every instance and the static PartnerHasBidSuit helper see the values left by the
	 * most recent Suggest call; Suggest always sets mDefending to the opposite of this flag, so
	 * helpers may test either one.
	 */
	static boolean mDeclOrDummy;
	static boolean mDefending;
	/**
	 * Trump suit index, with 4 meaning no-trumps as tested by IsNTContract; FindRuff and MinWinner
	 * additionally check for a value inside 0-3 before treating it as a real suit.
	 */
	static int mContractSuit;
	HandView mPlayHand;
	HandView mPartnerHand;
	/**
	 * Set once per deal in Initialise from declarer's partner; every defensive test that looks at
	 * dummy's holding reads this hand rather than looking it up again.
	 */
	HandView mDummyHand;
	static int mPlayDirection;
	int mDummyDirection;
	int mDeclarer;
	int mLeadDirection;
	/**
	 * Suit of the card that led the trick; PlayLead overwrites it with the suit it chooses, so
	 * helpers called later in the same Suggest call test the chosen suit.
	 */
	int mLeadSuit;
	/**
	 * Card currently winning the trick. Play2nd, Play3rd and their helpers call methods on it
	 * directly, so those paths expect at least one card to be in the trick already.
	 */
	CardView mWinningCard;
	/**
	 * 0 for the leader up to 3 for the last seat, computed in Suggest; compared against
	 * LEADPLAYER..LASTPLAYER and, in FindLowerCandidate and CandidateIfDummyDucked, against 2 for
	 * third seat.
	 */
	int mPlayPosition;
	/**
	 * Explanation text that each helper appends to; Suggest clears it at the start of a call and
	 * stores it on the returned card.
	 */
	String mExplain = "";

	// state used while searching for touching honours
	int currentSuit = -1;
	/**
	 * topOfSequenceCard, topHonour and runLength describe the run being built in the current suit,
	 * while the *Best fields hold the best run found so far. TouchingHonours resets the best
	 * values, and InitialiseSuit sets the current ones when a suit's first card is processed.
	 */
	CardView topOfSequenceCard = null;
	int topHonour = 0;
	int runLength = 0;
	CardView topCardBest = null;
	int topHonourBest = 0;
	int runLengthBest = 0;

	/**
	 * Seat positions in the trick counted from the leader, matching the values Suggest stores in
	 * mPlayPosition.
	 */
	static final int LEADPLAYER= 0;
	static final int SECONDPLAYER = 1;
	static final int THIRDPLAYER = 2;	
	static final int LASTPLAYER = 3;
	
	/**
	 * Both tests read the static trump field, so they answer for whatever contract Initialise last
	 * set.
	 */
	static boolean IsNTContract(){ return mContractSuit == 4; }
	static boolean IsSuitContract(){ return mContractSuit != 4; }

	/**
	 * Must be called before Suggest for each deal. It fixes declarer, dummy's direction and hand,
	 * and the trump suit that the static contract tests read, then calls
	 * PlayEngineConfirm.InitialisePlayEngineConfirm.
	 */
	public void Initialise(int declarer, int contractSuit, Context context) {
		Log.i(TAG,"Initialise entry, declarer "+C.dirText(declarer)+" trumps "+C.suitLetter(mContractSuit));
		mDeclarer = declarer;
		mDummyDirection = C.Partner(mDeclarer);
		mDummyHand =  C.GetHandAtUpDownOrientation(C.Partner(mDeclarer));
		mContractSuit = contractSuit;
		PlayEngineConfirm.InitialisePlayEngineConfirm();
	}

	/**
	 * Returns the suggested card for playDirection, or null when the direction is outside 0-3 or
	 * no strategy finds a card. In every seat the forced-play check in OnlyOneCardToPlay runs
	 * first, and the seat's own strategy runs only when that returns null.
	 */
	public CardView Suggest(int playDirection, int leadDirection, int leadSuit, CardView winningCard) {
		CardView cardSuggested;
		if(playDirection < 0 || playDirection>3){
			cardSuggested = null;
		}
		else{
			mExplain = "";
			// Seat relative to the leader; for example, leader 3 and player 1 give (4+1-3)%4 = 2,
			// the third seat. Adding 4 keeps the left operand non-negative for directions 0-3.
			mPlayPosition = (4 + playDirection - leadDirection)%4;
			Log.i(TAG,"Suggest entry: declarer = "
					+C.dirText(mDeclarer)+" playDirection = "
					+ C.dirText(playDirection)+" leadDirection = "
					+ C.dirText(leadDirection)+" leadSuit = "+Integer.toString(leadSuit)
					+" winningCard = "+ ((winningCard==null)?"null":winningCard.toString())
					+" playPosition = "+Integer.toString(mPlayPosition));
	
			// This per-call state has to be refreshed before the switch, because every helper
			// reads these fields rather than taking parameters.
			mPlayHand =  C.GetHandAtUpDownOrientation(playDirection);
			mPartnerHand = C.GetHandAtUpDownOrientation(C.Partner(playDirection));
			mLeadDirection = leadDirection;
			mLeadSuit = leadSuit;
			mPlayDirection = playDirection;
			mWinningCard = winningCard;
			mDeclOrDummy = C.SameSide(mDeclarer,playDirection);
			mDefending = !mDeclOrDummy;

			cardSuggested = null;

			switch(mPlayPosition)
			{
			case LEADPLAYER: 
			{
				mExplain += BriJ.context().getString(R.string.lead_seat);
				cardSuggested =  OnlyOneCardToPlay();
				if(cardSuggested!=null)break;
				// Lead an established winner when defending, when declarer's side holds every
				// trump still out, or in no-trumps from round 9. The trump test compares 13 minus
				// trumps played with the partnership's remaining trumps: 6 played leaves 7, and
				// holdings of 4 and 3 qualify.
				if( mDefending 
						|| mDeclOrDummy && IsSuitContract() && (13-PlayedCount(mContractSuit) <= mPlayHand.SuitCountRemaining(mContractSuit) + mPartnerHand.SuitCountRemaining(mContractSuit))
						|| mDeclOrDummy && IsNTContract() && PlayCtl.mRoundNumber >= 9 )
						cardSuggested =  PlayOutrightWinnerLead();
				if(cardSuggested!=null)break;
				Log.d(TAG,"ruf?");
				// FindRuff returns -1 when there is no suit to lead for partner to ruff; otherwise
				// PlayLead is asked for a card in that suit.
				int ruffSuit = FindRuff();
				Log.i(TAG,"found ruffsuit "+Integer.toString(ruffSuit));
				if (ruffSuit != -1 ){
					cardSuggested = PlayLead(mContractSuit, playDirection, leadDirection, ruffSuit, false);				
					if(cardSuggested!=null){ 
						// PlayLead may still come back with a trump, for example when drawing
						// trumps; in that case the ruff explanation is not added, but the card is
						// still used.
						if(cardSuggested.GetSuit()!=mContractSuit) mExplain += BriJ.context().getString(R.string._played_for_a_ruff_);
						break;
					}
				}
				
				Log.d(TAG,"more std leads");
				// Only defenders look for partner's led or bid suits; declarer's side goes
				// straight to the general lead.
				if (mDefending) cardSuggested = PlayLeadFromPartnerSuit(mContractSuit, playDirection, leadDirection);				
				if(cardSuggested!=null)
				{
					int suit = cardSuggested.GetSuit();
					// In a suit contract, a lead of a suit that both dummy and declarer lack is
					// discarded, since it lets declarer ruff in one hand and discard from the
					// other. The general lead below then picks another card.
					if( mDefending
					&& IsSuitContract() 
					&& mDummyHand.SuitCountRemaining(suit) == 0
					&& C.GetHandAtUpDownOrientation(mDeclarer).SuitCountRemaining(suit) == 0 ) {
						mExplain += " In this case a "+C.suitChar(suit)+" lead may give Declarer a 'ruff and discard'";
						cardSuggested = null;
					}
				}
				// Suit 5 means no suit restriction; the isPartnerSuit flag only changes
				// explanation text when a specific suit is passed, so true has no effect here.
				if(cardSuggested == null)cardSuggested =  PlayLead(mContractSuit, playDirection, leadDirection, 5, true);
				break;
			}
			case SECONDPLAYER: 
			{
				mExplain += BriJ.context().getString(R.string._2nd_seat);
				cardSuggested =  OnlyOneCardToPlay();
				if(cardSuggested!=null)break;
	
				// In second seat, an outright winner in the lead suit is tried before the fuller
				// Play2nd logic.
				cardSuggested = PlayOutrightWinner(mLeadSuit);
				if(cardSuggested!=null)break;
	
				cardSuggested = Play2nd(leadSuit,mContractSuit, playDirection );
				break;
			}
			case THIRDPLAYER: 
			{
				cardSuggested =  OnlyOneCardToPlay();
				if(cardSuggested!=null)break;
				// In third seat, an outright winner is only tried once dummy's card is already in
				// the trick.
				if(DummyHasPlayed(mPlayDirection)){
					cardSuggested = PlayOutrightWinner(mLeadSuit);
					if(cardSuggested!=null)break;
				}
				mExplain += BriJ.context().getString(R.string._3rd_seat_usually_play_to_win_);
	
				cardSuggested = Play3rd(mLeadSuit, mWinningCard, mPlayDirection);
				break;
			}
			case LASTPLAYER: 
			{
				mExplain += BriJ.context().getString(R.string.last_seat);
				cardSuggested =  OnlyOneCardToPlay();
				if(cardSuggested!=null)break;
	
				cardSuggested = PlayLast(mLeadSuit, mPlayDirection, mWinningCard);
				break;
			}
			default:
				Toast.makeText(BriJ.context(), "Suggest wrong position = "+Integer.toString(mPlayPosition), Toast.LENGTH_LONG).show();
			}
			// The explanation is copied onto the card so it can be shown with the suggestion; a
			// null result is reported through a toast and the error log instead.
			if(cardSuggested!=null){ 
				cardSuggested.setExplain(mExplain);
				Log.i(TAG,"Suggest returns "+cardSuggested.toString()+": hint: " +mExplain);
			}
			else {
				Toast.makeText(BriJ.context(), "Suggest failed for playPosition "+Integer.toString(mPlayPosition), Toast.LENGTH_LONG).show();
				Log.e(TAG,"Suggest failed for playPosition "+Integer.toString(mPlayPosition)+", explain = "+mExplain);
			}
		}
		return cardSuggested;
	}

	/**
	 * Handles forced plays. With 12 cards already played only one remains, and PlayLead with no
	 * suit restriction supplies it. When following, a single card in the lead suit must be played.
	 * Returns null otherwise, so the caller's strategy runs.
	 */
	CardView OnlyOneCardToPlay(){
		CardView cardSuggested = null;
		if( mPlayHand.cardsPlayedList.size() == 12) {
			mExplain += " plays only card left";
			cardSuggested = PlayLead(mContractSuit,mPlayDirection, mLeadDirection, 5, true);
		}
		else if ( mPlayPosition!=0 && mPlayHand.SuitCountRemaining(mLeadSuit)==1 ){
			mExplain += " plays the only card we can";
			cardSuggested = mPlayHand.BottomCard(mLeadSuit);
		}
		return cardSuggested;
	}

	/**
	 * Leads the top card of a non-trump suit in which our cards outlast and outrank everything
	 * still hidden. cardsUnseen counts unseen cards plus, for a defender, dummy's remaining ones.
	 * A defender's hiddenSuitLengthMax estimates the longest opposing holding: with 5 unseen and 3
	 * in dummy, 3 >= (5+1)/2 gives 3, while with 1 in dummy it gives 5-1 = 4. The suit qualifies
	 * when we hold at least that many cards and our card at that depth beats the highest unseen
	 * card.
	 */
	CardView PlayOutrightWinnerLead(){
		for(int suit=0; suit<4; suit++)
		{
			Log.d(TAG,"try suit " +  Integer.toString(suit)+" for all-winner hand");
			if(suit!=mContractSuit && mPlayHand.SuitCountRemaining(suit)!= 0 )
			{
				// In a suit contract a defender skips suits where dummy is void, because dummy
				// could ruff.
				if(mDefending && IsSuitContract() && mDummyHand.SuitCountRemaining(suit)==0)
					Log.d(TAG,"don't lead to dummy void");
				else
				{
					int cardsUnseen = CountCardsUnseen(suit, mPlayHand);
					int hiddenSuitLengthMax  = cardsUnseen;
					if(mDefending ) {
						int dummyLength = mDummyHand.SuitCountRemaining(suit);
						if(dummyLength >=  (cardsUnseen+1)/2) hiddenSuitLengthMax = dummyLength;
						else hiddenSuitLengthMax = cardsUnseen - dummyLength;
					}
					
					// With nothing unseen left in the suit, every card we hold there is a winner,
					// so the top one is led at once.
					if( cardsUnseen == 0)
					{
						CardView testCard;
						Log.d(TAG,"cardsUnseen 0");
						mExplain += " : play the last (winning) card(s) in this suit";
						testCard = mPlayHand.TopCard(suit);
						if(testCard!=null){
							testCard.setExplain(mExplain);
							return testCard;
						}
					}
					if( hiddenSuitLengthMax <= mPlayHand.SuitCountRemaining(suit)){
						Log.d(TAG,"hiddenSuitLengthMax "+Integer.toString(cardsUnseen)+" <= SuitCountRemaining");
						// NthDown counts unplayed cards of the suit in cardsInHand order, so this
						// picks the card at the depth an opponent's longest holding would reach;
						// null means we are shorter, and the suit is skipped.
						CardView testCard = NthDown(suit, hiddenSuitLengthMax, mPlayHand );
						if(testCard==null)continue;
						// HighestUnseenDenom also counts dummy's top card for the defending side,
						// so a card still held by dummy blocks the claim.
						if( HighestUnseenDenom(suit, mPlayHand) < testCard.GetDenom() ){
							mExplain += " : play from high to low; we have all the remaining winners in this suit. ";
							mExplain += (cardsUnseen == 1)
								? "There is one 'unseen' card remaining"
							    : "There are "+Integer.toString(cardsUnseen)+" 'unseen' cards remaining";
							CardView winningCard = mPlayHand.TopCard(suit);
							winningCard.setExplain(mExplain);
							return winningCard;
						}
					}
					Log.d(TAG,"end lolop");
				}
			}
		}
		return null;
	}

	/**
	 * Applies the PlayOutrightWinnerLead test to one suit while following, but only when our top
	 * card already beats the current winner. Returns null for the trump suit, a void, or when
	 * dummy, still to play, could ruff it.
	 */
	CardView PlayOutrightWinner(int suit)
	{
		CardView cardSuggested =null;
		Log.d(TAG,"PlayOutrightWinner for "+Integer.toString(suit)+" for all-winner hand");
			if(suit!=mContractSuit && mPlayHand.SuitCountRemaining(suit)!= 0 )
			{
				if(DummyCanRuff(suit) && DummyHasPlayed(mPlayDirection) == false)
					Log.d(TAG,"don't play unnecesarily high to dummy void");
				else
				{
					CardView testCard = mPlayHand.TopCard(suit);
					if(testCard!=null &&  testCard.Beats(mWinningCard, mContractSuit) )
					{
						int cardsUnseen = CountCardsUnseen(suit, mPlayHand);
						int hiddenSuitLengthMax  = cardsUnseen;
						if(mDefending ) {
							int dummyLength = mDummyHand.SuitCountRemaining(suit);
							if(dummyLength >=  (cardsUnseen+1)/2) hiddenSuitLengthMax = dummyLength;
							else hiddenSuitLengthMax = cardsUnseen - dummyLength;
						}
						if( cardsUnseen == 0)
						{
							Log.d(TAG,"cardsUnseen 0");
							mExplain += " : play the last (winning) card(s) in this suit (overtaking partner if necessary)";
							testCard.setExplain(mExplain);
							return testCard;
						}
						Log.d("ffff","PlayoutrightWiner: defending="+Boolean.toString(mDefending)+"  hiddenSuitLengthMax = "+ Integer.toString(hiddenSuitLengthMax)+ " SuitCountRemaining:"+Integer.toString( mPlayHand.SuitCountRemaining(suit)));

						if( hiddenSuitLengthMax <= mPlayHand.SuitCountRemaining(suit)){
							Log.d(TAG,"hiddenSuitLengthMax "+Integer.toString(cardsUnseen)+" <= SuitCountRemaining");
							CardView nthDown = NthDown(suit, hiddenSuitLengthMax, mPlayHand );
							// Holding fewer cards than the estimated hidden length means our lower
							// cards would not all win, so no outright winner is claimed.
							if(nthDown==null)return cardSuggested;
							if( HighestUnseenDenom(suit, mPlayHand) < nthDown.GetDenom() ){
								mExplain += " : play from high to low; we have all the remaining winners in this suit. ";
								mExplain += (cardsUnseen == 1)
													? "There is one 'unseen' card remaining": "There are "+Integer.toString(cardsUnseen)+" 'unseen' cards remaining (including dummy)";
								testCard.setExplain(mExplain);
								return testCard;
							}
						}
						Log.d(TAG,"end lolop");
					}
				}
			}
		return cardSuggested;
	}

	/**
	 * Returns the first non-trump suit (0-3) we still hold in which partner is void, so leading it
	 * gives partner a ruff; -1 in no-trumps, when partner has no trumps, or for a defender after
	 * round 8. A defender judges partner's trumps and voids from mBidAndCountInfers.suitCountsMax,
	 * while declarer's side sees partner's actual remaining cards.
	 */
	int FindRuff(){
		int ruffSuit;
		if(	mContractSuit != 4 && mContractSuit >= 0
		 && (!mDefending || mPartnerHand.mBidAndCountInfers.suitCountsMax[mContractSuit]!=0)
		 && (!mDeclOrDummy || mPartnerHand.SuitCountRemaining(mContractSuit)!=0) ){
			ruffSuit = -1;
			if(mDefending && PlayCtl.mRoundNumber>8)
				ruffSuit = -1;
			else
				if(mDefending){
					for(int suit=0; suit<4; suit++){
						if( mPlayHand.SuitCountRemaining(suit)>0
						 && suit != mContractSuit 
						 && mPartnerHand.mBidAndCountInfers.suitCountsMax[suit] == 0){
							ruffSuit = suit;
							break;
						}
					}
				}
				else
					for(int suit=0; suit<4; suit++){
						if( mPlayHand.SuitCountRemaining(suit) > 0
						 && suit != mContractSuit 
						 && mPartnerHand.SuitCountRemaining(suit) == 0 ){
							ruffSuit = suit;
							Log.d(TAG,"FindRuff found "+C.suitChar(ruffSuit));
							break;
						}
					}
		} else
			ruffSuit = -1;
		return ruffSuit;
	}

	/**
	 * Tries three sources of lead in order: a suit partner led first, a suit partner bid, then a
	 * suit this player led first. The first and third skip trumps, and all three skip suits dummy
	 * could ruff, adding a note instead. Returns the first card found, or null so Suggest falls
	 * back to the general lead.
	 */
	public CardView PlayLeadFromPartnerSuit(int contractSuit, int playDirection, int leadDirection) {
		Log.i(TAG,"PlayLeadFromPartnerSuit");
		CardView cardSuggested = null;
		int suit;
		for( suit=0; suit<4; suit++){
			if(PartnerHasLeadSuit(suit) && suit!=mContractSuit){
				if(DummyCanRuff(suit)) {
					mExplain += "; in a suit contract, usually avoid leading partner's suit ("+C.suitChar(suit)+") to dummy void. ";
				}
				else {
					Log.d(TAG,"TTT:PlayLeadFromPartnerSuit: "+C.suitChar(suit));
					if (mPlayHand.SuitCountRemaining(suit)!=0){
						// Our top card is only a probe for CoverDummySingletonKing; if no ace is
						// needed, a count-showing card from PlayCount replaces it.
						cardSuggested = mPlayHand.TopCard(suit);
						CardView coverDummyHonour = CoverDummySingletonKing(cardSuggested);
						if(coverDummyHonour!=null) cardSuggested = coverDummyHonour;
						else cardSuggested = PlayCount(suit);
						if(cardSuggested!=null){
							if(cardSuggested.GetSuit() == suit) mExplain += BriJ.context().getString(R.string._partner_has_lead_this_suit_);
							return cardSuggested;
						}
					}
				}
			}
		}
		for( suit=0; suit<4; suit++){
			if(PartnerHasBidSuit(suit, mPlayDirection)){
				if(DummyCanRuff(suit)) {
					mExplain += "; in a suit contract, usually avoid leading partner's bid suit ("+C.suitChar(suit)+") to dummy void. ";
				} 
				else {
					Log.d(TAG,"PlayLeadFromPartnerSuit: "+C.suitChar(suit));
					// PlayLead may return a card of another suit, so the partner-bid text is added
					// only when the card keeps this suit.
					cardSuggested = PlayLead(contractSuit, playDirection, leadDirection, suit, true);
					if(cardSuggested!=null) {
						if(cardSuggested.GetSuit()==suit) mExplain += BriJ.context().getString(R.string._partner_bid_this_suit_);
						return cardSuggested;
					}
				}
			}
		}
		for( suit=0; suit<4; suit++)
		{
			// A suit this seat was first to lead is continued, preferring a card from touching
			// honours, then a count card.
			if(PlayEngineConfirm.GetFirstLeadDirection(suit) == mPlayDirection && suit != mContractSuit) 
			{
				if(DummyCanRuff(suit)){
					if(!PartnerHasLeadSuit(suit) && !PartnerHasBidSuit(suit, playDirection) )
						mExplain += "; in a suit contract, usually avoid continuing suit ("+C.suitChar(suit)+") to dummy void. ";
				}
				else {
					Log.d(TAG,"TTT:PlayLeadFromPartnerSuit: none found; continue my suit"+C.suitChar(suit));
					if (mPlayHand.SuitCountRemaining(suit)!=0){
						cardSuggested = mPlayHand.TopCard(suit);
						CardView coverDummyHonour = CoverDummySingletonKing(cardSuggested);
						if(coverDummyHonour!=null) 
							cardSuggested = coverDummyHonour;
						else {
							cardSuggested = TouchingHonours(contractSuit,true,suit);
							if(cardSuggested==null) cardSuggested = PlayCount(suit);
							mExplain += ". Play from touching honours taking account of played cards, ";
						}
							
						if(cardSuggested!=null){
							if(cardSuggested.GetSuit()==suit){
								mExplain += " continuing a suit we already led";
							}
							return cardSuggested;
						}
					}
				}
			}
		}
		Log.d(TAG,"PlayLeadFromPartnerSuit: no leads found; retry ALL suits");
		return null;
	}
	
	/**
	 * True only for a defender in a suit contract when dummy is void in the suit and still holds a
	 * trump; declarer's side always gets false.
	 */
	boolean DummyCanRuff(int suit){
		return (mDefending && IsSuitContract() 
				&& mDummyHand.SuitCountRemaining(suit)==0
				&& mDummyHand.SuitCountRemaining(mContractSuit)>0 );
	}

	/**
	 * Count signal from the number of cards held in the suit: low from an odd holding, top from an
	 * even one. For example, 3 cards gives the bottom card and 4 gives the top card.
	 */
	CardView PlayCount(int suit){
		CardView card;
		if( C.IsOdd(mPlayHand.SuitCountInhand(suit)) ){ 
			mExplain += BriJ.context().getString(R.string._shows_odd_number_with_low_card_may_be_singleton_);
			card = mPlayHand.BottomCard(suit); 
		}
		else {
			mExplain += BriJ.context().getString(R.string._shows_even_number_with_high_card);
			card = mPlayHand.TopCard(suit); 
		}
		return card;
	}

	/**
	 * Picks a lead; specificSuit 0-3 restricts most helpers to that suit, and 5 allows any.
	 * Declarer's side first draws trumps while opponents may still hold some. Then come outright
	 * winners, touching honours, the longest combined suit (declarer's side, no restriction), and
	 * for defenders short-suit, fourth-down and third-down leads. Last come a count lead in a
	 * specific suit, or late winners, a trump, LastResortLead and PlayLow.
	 */
	public CardView PlayLead(int contractSuit, int playDirection, int leadDirection, int specificSuit,
			boolean isPartnerSuit) {
		Log.i(TAG,"PlayLead, playDirection "+C.dirText(playDirection)+" declarer/dummy = "+Boolean.toString(mDeclOrDummy)+" specificSuit = "+C.suitChar(specificSuit) );
		CardView cardSuggested = null;
		boolean defenderTrumpsExhausted = false;
		// Trumps not yet played by anyone at the table.
		int trumpsLeft = 13-PlayedCount(contractSuit);
		if(mDeclOrDummy && IsSuitContract()	) {
			// If our side holds at least all the unplayed trumps, opponents have none; for
			// example, 13-6 = 7 left against 4 and 3 held passes.
			if( mPlayHand.SuitCountRemaining(contractSuit) + mPartnerHand.SuitCountRemaining(contractSuit) >=  trumpsLeft ) {
				//TODO: find a better way of testing trumps exhausted, particularly at 8 tricks or less
				//really we need to test if ALL cards remaining in the other 3 suits will be ruffed by either dummy or declarer
				//but that's hard to calculate, so try this simple test.
				defenderTrumpsExhausted = true;
				mExplain += BriJ.context().getString(R.string._opponent_trumps_exhausted_);
				// With nothing but trumps left in this hand, the lowest trump is the only sensible
				// lead.
				boolean onlyTrumpsLeft = true;
				for( int suit = 0; suit<4; suit++ ){
					if( suit!= mContractSuit && mPlayHand.SuitCountRemaining(suit) > 0) {
						onlyTrumpsLeft = false;
						break;
					}
				}
				if(onlyTrumpsLeft){
					mLeadSuit = contractSuit;
					cardSuggested = mPlayHand.BottomCard(mContractSuit);
					return cardSuggested;
				}
			}
			else {
				cardSuggested = playTrump(contractSuit, mPlayHand, mPartnerHand);
				if(cardSuggested!=null) {
					mLeadSuit = contractSuit;
					return cardSuggested;								
				}
			}
		} 
		cardSuggested = PlayOutrightWinnerLead();
		if(cardSuggested==null) {
			// Touching honours avoid the trump suit when defending, or when declarer's side has
			// already drawn the opponents' trumps.
			cardSuggested  = TouchingHonours(contractSuit,(mDefending || (mDeclOrDummy && defenderTrumpsExhausted) ),specificSuit);
			if(cardSuggested!=null) {
				mLeadSuit = cardSuggested.GetSuit();
				mExplain += BriJ.context().getString(R.string._lead_touching_honours_recognising_cards_already_played_by_others_to_set_up_winner);
			}
			else {
				if(mDeclOrDummy && specificSuit==5){
					// Only declarer's side with a free choice of suit develops the longest
					// combined original suit.
					int longestCombinedSuit = SelectLongestSuit(contractSuit);
					if(longestCombinedSuit>=0){
						mExplain += "; "+ (playDirection == mDeclarer? BriJ.context().getString(R.string.declarer) : BriJ.context().getString(R.string.dummy) )+BriJ.context().getString(R.string._lead_longest_original_suit);
						cardSuggested = PlayLongest(longestCombinedSuit);
						if(cardSuggested!=null) {
							mLeadSuit = contractSuit;
							return cardSuggested;								
						}	
						else
							Log.w(TAG,"PlayLongest logic failed" );
					}
				}
				if(mDefending ) {
					// A short-suit lead hoping for a ruff only makes sense for a defender who
					// still holds a trump.
					if(IsSuitContract() && mPlayHand.SuitCountInhand( contractSuit ) > 0){
						Log.i(TAG,"PlayLead - try ShortSuit");
						cardSuggested = ShortSuit(contractSuit, mPlayHand, specificSuit);
						if(cardSuggested!=null){
							CardView coverDummyHonour = CoverDummySingletonKing(cardSuggested);
							if(coverDummyHonour!=null) {
								cardSuggested = coverDummyHonour;
								return cardSuggested;
							}
							else {
								mExplain += BriJ.context().getString(R.string._doubleton_or_singleton_hope_for_ruff_later);
								mLeadSuit = cardSuggested.GetSuit();	
								return cardSuggested;
							}
						}
					}
					Log.i(TAG,"PlayLead - try FourthDown");
					cardSuggested = FourthDown(contractSuit, mPlayHand, specificSuit);
					if(cardSuggested!=null){
						Log.d(TAG,"mPlayHand.TopCard(leadCard.GetSuit()).GetDenom()="+Integer.toString(mPlayHand.TopCard(cardSuggested.GetSuit()).GetDenom()));
						// Denom 12 is the ace; in a suit contract fourth-down from an ace-headed
						// suit is rejected, and the code moves on to third-down.
						if(IsNTContract() || mPlayHand.TopCard(cardSuggested.GetSuit()).GetDenom() != 12 ){ //don't lead from top ACE
							mExplain += BriJ.context().getString(R.string._defend_with_4th_down_from_honour_others_can_use_rule_of_11);
							mLeadSuit = cardSuggested.GetSuit();	
							return cardSuggested;
						}
					}
					Log.i(TAG,"PlayLead - try ThirdDown");
					cardSuggested = ThirdDown(contractSuit, mPlayHand, specificSuit);
					if(cardSuggested!=null){
						if(IsNTContract() || mPlayHand.TopCard(cardSuggested.GetSuit()).GetDenom() != 12 ){
							mExplain += BriJ.context().getString(R.string._defend_with_3rd_down_from_honour_if_nothing_better);
							mLeadSuit = cardSuggested.GetSuit();	
							return cardSuggested;
						}
					}
				}
				Log.i(TAG,"PlayLead - For specific suit, try Hi/Lo");
				if(specificSuit!=5){
					CardView topCard = mPlayHand.TopCard(specificSuit);
					CardView coverDummyHonour = CoverDummySingletonKing(topCard);
					if(coverDummyHonour!=null) {
						cardSuggested = coverDummyHonour;
					}
					else
					{
						// Even holding leads the top card and odd holding the third card in
						// NthDown order; a holding too short for a third card falls back to the
						// top card.
						if(C.IsEven(mPlayHand.SuitCountInhand(specificSuit))) 	cardSuggested = mPlayHand.TopCard(specificSuit);
						else	cardSuggested = NthDown(specificSuit, 3, mPlayHand);
						if (cardSuggested==null ) cardSuggested = mPlayHand.TopCard(specificSuit);
						if(cardSuggested!=null){ 
							mExplain += (isPartnerSuit ? BriJ.context().getString(R.string._lead_partner_s_suit_with_hi_lo_count) : "");
						}
						else
						{
							mExplain += BriJ.context().getString(R.string._no_good_lead_has_been_found_);
						}
					}
				}
				else{
					// From round 10, with no suit restriction, a sure winner from FindWinner is
					// led unless dummy could ruff its suit.
					if(PlayCtl.mRoundNumber > 9){
						cardSuggested= mPlayHand.FindWinner( -1, mDefending, mDummyHand);					
						if(cardSuggested!=null)
						{
							if(DummyCanRuff(cardSuggested.GetSuit()))
								mExplain += " A "+C.suitChar(cardSuggested.GetSuit())+" lead may give Declarer a 'ruff and discard'";
							else {
								mExplain += "; with nothing better, play an outright winner if we've reached the last 4 rounds of play";
								return cardSuggested;						
							}		
						}
					}
					// While dummy is still hidden, a defender holding trumps leads the lowest one.
					if(mDefending && !PlayCtl.DummyExposed() && IsSuitContract() && mPlayHand.SuitCountRemaining(mContractSuit) > 0){
						cardSuggested	 = mPlayHand.BottomCard(mContractSuit);
						mExplain += " with no obvious good lead, a trump will not usually give away a trick and can be better than another suit";					
						if(cardSuggested!=null) 
							return cardSuggested;
					}				
					// Final fallbacks: LastResortLead, then PlayLow with suit -1, which goes
					// straight to its discard search because no hand holds suit -1.
					cardSuggested = LastResortLead();
					if(cardSuggested==null) {
						cardSuggested = PlayLow(-1, contractSuit, mPlayHand);
						if(cardSuggested==null){
							mExplain += " no lead found";
							Log.w(TAG,"returns null");
						}
						else {
							CardView honourToCover = CoverDummySingletonKing(cardSuggested);
							if(honourToCover!=null) cardSuggested = honourToCover;
							else{
								mExplain += BriJ.context().getString(R.string._play_low_as_no_other_suitable_lead_has_been_found_);
								mLeadSuit = cardSuggested.GetSuit();	
							}
						}
					}
				}
			}
		}
		return cardSuggested;
	}
	/**
	 * First pass leads the lowest card of a non-trump suit we hold. In a suit contract it skips
	 * suits dummy is void in and suits headed by our ace (12). Second pass leads the top card of
	 * the first suit held at all, so an ace is cashed rather than underled.
	 */
	CardView LastResortLead(){
		for(int suit = 0; suit<4; suit++){
			if(  mPlayHand.CardsInHandCount(suit)!=0 
			 &&  suit!=mContractSuit
			 &&  (!IsSuitContract() || mDummyHand.SuitCountRemaining(suit)!=0)
			 &&  (mContractSuit == 4 ||  mPlayHand.TopCard(suit).GetDenom()!=12)
			) {
				mExplain += " : no clear suit choice. Play low";
				return mPlayHand.BottomCard(suit);
			}
		}
		for(int suit = 0; suit<4; suit++){
			if(mPlayHand.CardsInHandCount(suit)>0){
				mExplain += " : no clear suit choice. Avoid suits headed by an unprotected Ace. In a suit contract play an Ace rather than underleading an Ace";
				return mPlayHand.TopCard(suit);
			}
		}
		return null;
	}
	/**
	 * Returns a card to replace candidateCard, or null to keep it. In a suit contract, holding the
	 * ace of the candidate's suit always returns our top card there, whatever dummy holds.
	 * Otherwise, once dummy is exposed, if dummy's only card in the suit is the king (11) and we
	 * hold the ace (12), the ace is returned.
	 */
	CardView CoverDummySingletonKing(CardView candidateCard){
		if( candidateCard==null)
			return null;
		CardView honourToCover = null;
		int suit = candidateCard.GetSuit();
		if( (IsSuitContract() && mPlayHand.Holds(12,suit)) ) {
			honourToCover = mPlayHand.TopCard(suit);
		}
		else{
			if(PlayCtl.DummyExposed()){
				Log.d(TAG,"CoverDummySingletonKing for suit "+C.suitChar(suit));
				if( mDummyHand.SuitCountRemaining(suit)!=1 ){
					Log.d(TAG,"CoverDummySingletonKing  SuitCountRemaining="+Integer.toString(suit));
				}
				else
				{
					Log.d(TAG,"CoverDummySingletonKing found singleton");
					if(mDummyHand.IsInHand(11,suit)!=null){
						Log.i(TAG,"found singleton King in dummy");
						honourToCover = mPlayHand.Get(12,suit); //The 'A'
						if(honourToCover!=null)  {
							Log.i(TAG,"and we have the Ace");
							mExplain += ". Cover singleton King with our Ace";
						}
					}
				}
			}					
		}
		return honourToCover;
	}

	/**
	 * Counts denominations of the suit that are unmarked in hand's seen table. For example, 4
	 * unmarked plus 2 still in dummy gives 6 for a defender.
	 */
	int CountCardsUnseen(int suit, HandView hand) {
		int sum = 0;
		for( int denom = 0; denom < 13; denom++ ){
			if( hand.GetCardsSeen()[suit][denom] == false )
				sum++;
		}
		// important for cases as defender where we might want to cover the dummy honour
		// such as the Ace which is there but unplayed, i.e. not 'seen'
		if(mDefending ) {
			sum += mDummyHand.SuitCountRemaining( suit );
		}
		return sum;
	}

	/**
	 * Highest denomination of the suit not yet seen, scanning 12 down to 0, or -1 if all are seen.
	 * For the defending side, dummy's top remaining card also counts, since it can still win.
	 */
	int HighestUnseenDenom( int suit, HandView hand ){
		int highestDenom = -1;
		
		for(int denom = 12; denom>=0; denom--) {
			if( hand.GetCardsSeen()[suit][denom] == false ){
				highestDenom = denom;
				Log.d(TAG, "HighestUnseenDenom excluding dummy "+Integer.toString(highestDenom));
				break;
			}
		}
		if( !mDeclOrDummy  //If we are not the declarer nor dummy, add in any of our dummy's cards
		 && mDummyHand.SuitCountInhand( suit )>0){
			CardView dummyTopCard = mDummyHand.TopCard(suit);
			int denom = dummyTopCard.GetDenom();
			if( denom > highestDenom ){
				highestDenom = denom;
				Log.d(TAG, "HighestUnseenDenom including dummy "+Integer.toString(highestDenom));
			}
		}
		return highestDenom;
	}

	/** 
	 * Plays a trump (before their trumps are exhausted)
	 * 
	*/
	CardView playTrump(int contractSuit, HandView playHand, HandView partner) {
		// Leads our top trump only when it is at least two ranks above partner's top trump (for
		// example, 12 against 10); otherwise leads our lowest trump. A void hand counts as -1, so
		// when partner is void our top trump is led whenever it is above 0.
		Log.i(TAG,"playTrump");
		CardView cardSuggested =playHand.TopCard(contractSuit);
		int topDenom = cardSuggested==null? -1 : cardSuggested.GetDenom();
		CardView partnerCard =partner.TopCard(contractSuit);
		int partnerTopDenom = partnerCard==null? -1: partnerCard.GetDenom();
		if(topDenom > partnerTopDenom + 1){
			mExplain += BriJ.context().getString(R.string._lead_high_trump_to_)+BriJ.context().getString(R.string.dummy)+"/"+BriJ.context().getString(R.string.declarer);
		}
		else {
			cardSuggested = Lowest(contractSuit,playHand);
			if(cardSuggested!=null){
				mExplain += BriJ.context().getString(R.string._when_defenders_have_trumps_we_lead_the_trump_suit_unless_there_s_a_good_reason_not_to_lead_low_to_)+					
					(playHand.mDummyHand ? BriJ.context().getString(R.string.declarer): BriJ.context().getString(R.string.dummy) );
			}
		}
		return cardSuggested;
	}

	/**
	* Finds the top card of the best run of touching honours, recognising
	* cards already played by others.
	*/
	public CardView TouchingHonours(int contractSuit, boolean avoidTrumps, int specificSuit) {
		Log.i(TAG,"Touching honours"
				+ ", contractSuit = "+C.suitChar(contractSuit)
				+ " avoidTrumps = "+Boolean.toString(avoidTrumps)	
				+ " specificSuit = "+C.suitChar(specificSuit));
		// Reset the run state for this search. Cards are taken in cardsInHand order, and a change
		// of suit between consecutive cards closes the run for the previous suit.
		currentSuit = -1;
		topOfSequenceCard = null;
		topCardBest = null;
		topHonourBest = 0;
		runLengthBest = 0;
		for(CardView card : mPlayHand.cardsInHand) {
			if(card != null && ( specificSuit == 5 || card.GetSuit() == specificSuit) && ( !avoidTrumps || card.GetSuit() != contractSuit))
			{
				if(PlayCtl.DummyExposed() && DummyCanRuff(card.GetSuit()) ){
					Log.i(TAG,"don't lead to dummy void");
				}
				else
				{
					Log.d(TAG,"processing "+card.toString()+" currentSuit "+C.suitChar(currentSuit)+" specificSuit "+C.suitChar(specificSuit));
					if( card.GetSuit() != currentSuit ){
						if (currentSuit != -1 ){ // finished with previous suit, update based on run length
							boolean opposHaveBidSuit = OppositionHasBidSuit(currentSuit);
							Log.d(TAG,"currentSuit = "+C.suitChar(currentSuit)+" runLength "+Integer.toString(runLength)+" opposHaveBidSuit ="+Boolean.toString(opposHaveBidSuit));
							// A run in a suit the opponents bid only counts if it is at least 3
							// long with a top honour of 10 or more; in other suits a run of 2 is
							// enough.
							if( (opposHaveBidSuit && runLength >= 3 && topHonour >= 10) || (runLength >= 2 && opposHaveBidSuit==false))
							{
								UpdateBestTouchingHonSuit();
							}
						}
						InitialiseSuit(card);
						currentSuit = card.GetSuit();
						Log.d(TAG,"Change of suit to "+C.suitChar(currentSuit)+" topHonour currently "+Integer.toString(topHonour));
					}
					// Cards of denom 7 or more can extend the run. CardsAreContiguous treats cards
					// as touching when every denomination between them has been seen, so cards
					// already played in between do not break the run.
					if(card.GetDenom() >= 7) {
						if(CardsAreContiguous(topOfSequenceCard, card,false))
						{
							++runLength;
							Log.d(TAG,"topOfSequence runlength increase to "+Integer.toString(runLength)+" for suit "+Integer.toString(card.GetSuit()));
							// If the run's top card has already been played, this lower card
							// becomes the run's top and the card to lead.
							if( topOfSequenceCard.IsPlayed()) {
								topOfSequenceCard = card;
								topHonour = card.GetDenom();
							}
						}
					}
				}
			}
		}
		
		Log.d(TAG,"end of loop checking cards for sequence: topCardBest = "+((topCardBest == null) ? "null" : topCardBest.toString())+" runLengthBest = "+Integer.toString(runLengthBest));
		// Closes the final suit's run; unlike the suit-change path, the opposition-bid length
		// check is not applied here.
		UpdateBestTouchingHonSuit();
		// Accepts a run of 2 or more in a suit contract. In no-trumps it needs 3 or more, or 2
		// headed by a card that no unplayed card outranks.
		if(  (topCardBest == null)
		 ||  topCardBest.IsPlayed()
		 || (!IsNTContract() && runLengthBest<2 && !(runLengthBest > 1 && IsWinner(topCardBest)))
		 || ( IsNTContract() && runLengthBest<3 &&  !(runLengthBest > 1 && IsWinner(topCardBest)))
		){
			Log.w(TAG,"returns null");
			return null;
		}

		topCardBest.setExplain(mExplain);
		return(topCardBest);
	}

	/**
	 * Adopts the current run as best when its top card is unplayed and it is at least 2 long. It
	 * must also be longer than the best so far, or equally long with a higher top honour.
	 */
	private void UpdateBestTouchingHonSuit() {
		
		Log.d(TAG,"UpdateBestTouchingHonSuit: topOfSequenceCard = "+((topOfSequenceCard == null) ? "null" : topOfSequenceCard.toString()));
		Log.d(TAG,"runlength/runLengthBest = "+ Integer.toString(runLength)+"/"+Integer.toString(runLengthBest));
					
		if(	   ( topOfSequenceCard != null)
			&& !topOfSequenceCard.IsPlayed()	
			&& runLength > 1
			&& ( (runLength > runLengthBest)
				|| (runLength == runLengthBest && topHonour > topHonourBest)
			)
		) 
		{
			topCardBest = topOfSequenceCard;
			Log.d(TAG,"UpdateBestTouchingHonSuit: topCardBest changed to "+ ((topCardBest == null) ? "null" : topCardBest.toString()));
			topHonourBest = topHonour;
			runLengthBest = runLength;
		}			
	}

	/**
	 * Starts a fresh run from a suit's first processed card. If that card is 7 or lower,
	 * topOfSequenceCard becomes null and no run can form in that suit, because CardsAreContiguous
	 * returns false for a null higher card.
	 */
	private void InitialiseSuit(CardView card) {
		// Only a card above the 9 can start a sequence
		if(card.GetDenom() > 7) {
			topOfSequenceCard = card;
			topHonour = card.GetDenom();
			runLength = 1;
			Log.d(TAG,"InitialiseSuit: topOfSequence updated to "+ topOfSequenceCard.toString());
		}
		else {
			topOfSequenceCard = null;
			topHonour = 0;
			runLength = 0;					
		}
	}

	/**
	 * True when no unplayed card of the same suit in any hand outranks topCard; the inner break
	 * only ends the scan of one hand, and the result stays false once set.
	 */
	private boolean IsWinner(CardView topCard) {
		boolean isWinner = true;
		for (HandView hand: BridgeU12Activity.hands) {
			for( CardView c: hand.cardsInHand){
				if( c != null 
				&& !c.IsPlayed()
				&&  topCard.GetSuit() == c.GetSuit()
				&&  topCard.GetDenom() < c.GetDenom()) {
					isWinner = false;	
					break;
				}
			}
		}
		return isWinner;
	}

	/**
	 * Picks the non-trump suit with the largest original combined length of this hand and
	 * partner's, among suits this hand still holds. Ties keep the lower suit index, and the result
	 * is -1 when there is none.
	 */
	int SelectLongestSuit(int contractSuit )
	 {
		int longestSuit , longestSuitCount = 0, longestCombinedSuit = -1;
		for(int suit = 0; suit<4; suit++)
		{
			if(suit!=contractSuit)
			{
				int combinedSuitCount = mPlayHand.OrigSuitCount(suit) + mPartnerHand.OrigSuitCount(suit);
				if(mPlayHand.SuitCountRemaining(suit)!= 0 && combinedSuitCount > longestSuitCount)
				{
					longestSuitCount = combinedSuitCount;
					longestSuit = suit;
					longestCombinedSuit = longestSuit;
				}
			}
		}
		if( mPlayHand.SuitCountRemaining(longestCombinedSuit) <=0 ){
			Log.i(TAG,"longest combined suit is now void in this hand");
			longestCombinedSuit = -1;					
		}
		return longestCombinedSuit;
	}
	
	/**
	 * Leads high when our top card outranks partner's top card in the suit, otherwise low toward
	 * partner. A void counts as -1, so our 9 against a void partner leads high.
	 */
	CardView PlayLongest(int longestCombinedSuit){
		CardView card = null;
		int topDenom = (card=mPlayHand.TopCard(longestCombinedSuit))==null? -1 : card.GetDenom();
		int partnerTopDenom = (card=mPartnerHand.TopCard(longestCombinedSuit))==null? -1 :card.GetDenom();
		card = topDenom > partnerTopDenom
		 ? PlayHigh(longestCombinedSuit, longestCombinedSuit, mPlayHand, null)
		 : PlayLow(longestCombinedSuit, longestCombinedSuit, mPlayHand);
		 return card;
	}

	/**
	 * Cards of the suit in every hand's played list, that is, how many have gone in the deal so
	 * far.
	 */
	private int PlayedCount(int suit)
	{
		int totalPlayed = 0;
		for (HandView hnd: BridgeU12Activity.hands)
		{
			for (CardView c: hnd.cardsPlayedList)
			{
				if (c != null && suit == c.GetSuit() )
					++totalPlayed;
			}
		}
		return totalPlayed;
	}

	// partner was the first to lead this suit
	private boolean PartnerHasLeadSuit(int suit) {
		// The direction that first led the suit comes from PlayEngineConfirm and is compared with
		// this player's partner.
		Log.i(TAG,"TTT:PartnerHasLeadSuit? "+C.suitChar(suit) +" is "+ Boolean.toString(PlayEngineConfirm.GetFirstLeadDirection(suit) == C.Partner(mPlayDirection)));
		Log.d(TAG,"TTT:PlayEngineConfirm.GetLastLeadDirection(suit)="+Integer.toString(PlayEngineConfirm.GetFirstLeadDirection(suit))+" mPlayDirection="+C.dirText(mPlayDirection)+" C.Partner(mPlayDirection)="+C.dirText(C.Partner(mPlayDirection)))	;						
		return (PlayEngineConfirm.GetFirstLeadDirection(suit) == C.Partner(mPlayDirection));
	}
	/**
	 * Static so it can be called without an engine instance; it reads the bidding record through
	 * GetSuitBidDirection.
	 */
	public static boolean PartnerHasBidSuit(int suit, int playDirection){
		Log.d(TAG,"PartnerHasBidSuit? "+C.suitChar(suit)+" is "+ Boolean.toString( GetSuitBidDirection(suit) == C.Partner(playDirection)));						
		return GetSuitBidDirection(suit) == C.Partner(playDirection);
	}
	/**
	 * A negative direction means nobody bid the suit, which counts as not bid by the opponents.
	 */
	private boolean OppositionHasBidSuit(int suit){
		int bidDirection = GetSuitBidDirection(suit);
		return bidDirection >= 0 && ! C.SameSide(mPlayDirection, bidDirection);
	}

	/**
	 * The stored value is treated as relative to BidCtl.mDealer and turned into a table direction;
	 * for example, 2 with dealer 3 gives (2+3)%4 = 1. Negative values are passed through
	 * unchanged.
	 */
	private static int GetSuitBidDirection(int suit) 
	{
		int bidDirection = BidEngine.suitsBid[suit];
		if( bidDirection >= 0){
			Log.d(TAG,"ttt:GetSuitBidDirection: mDealer offset = "+Integer.toString(BidCtl.mDealer)+" bidDirection = "+C.dirText((bidDirection+BidCtl.mDealer)%4));						
			bidDirection = (bidDirection+BidCtl.mDealer)%4;
		}
		return bidDirection;
	}

	/**
	 * Finds the shortest non-trump suit still held, within specificSuit, skipping suits dummy
	 * could ruff. A suit with one card already played counts one longer, so original length is
	 * compared, and suits with two or more played are skipped. Only a singleton (minCount 1) or a
	 * doubleton (2) produces a card, the top one; otherwise null.
	 */
	private CardView ShortSuit(int contractSuit, HandView hand, int specificSuit)
	{
		Log.i(TAG,"ShortSuit: "
				+" specificSuit = "+C.suitChar(specificSuit));
		int chosenSuit =-1;
		int minCount = 10;
		for (int suit=0; suit<4; suit++)
		{
			if( specificSuit==5 || suit == specificSuit ) {
				if(DummyCanRuff(suit))
				{
					Log.i(TAG,"don't lead to dummy void");
				}
				else
				{
					if( suit != contractSuit) 
					{
						int initialSuitHolding, cardsPlayed;
						if((initialSuitHolding = hand.SuitCountRemaining(suit))!=0)
						{
							if((cardsPlayed = SuitPlayedCount(hand, suit)) == 0)
							{
								if( initialSuitHolding < minCount )
								{
									minCount=initialSuitHolding;
									chosenSuit = suit;
								}
							}
							else
							if( cardsPlayed== 1 && ( initialSuitHolding +1) < minCount)
							{
								minCount=initialSuitHolding + 1;
								chosenSuit = suit;
							}
						}
					}
				}
			}
		}

		CardView card = null;
		if( minCount == 1)
		{
			mExplain += BriJ.context().getString(R.string._lead_singleton);
			card = hand.TopCard(chosenSuit);
		}
		else
		if( minCount == 2)
		{
			// A doubleton headed below 10 gets the plain doubleton text; a higher one gets the
			// partner-support text, but only when a specific suit was requested.
			if((card = hand.TopCard(chosenSuit))!=null && card.GetDenom() < 10)
			{
				mExplain += BriJ.context().getString(R.string._lead_from_original_doubleton);
			}
			else if(specificSuit!=5){
				mExplain += BriJ.context().getString(R.string._lead_high_from_original_doubleton_to_support_partner);
			}			
			card = hand.TopCard(chosenSuit);
		}
		return card;
	}

	/**
	 * Chooses the longest non-trump suit of at least 4 cards headed above denom 7 that the
	 * opponents did not bid and that holds no ace in a suit contract. Ties go to higher hcp.
	 * Returns that suit's fourth card from NthDown. Length here comes from hand.SuitCount rather
	 * than SuitCountRemaining.
	 */
	private CardView FourthDown(int contractSuit, HandView hand, int specificSuit)
	{
		Log.i(TAG,"FourthDown: "
				+" specificSuit = "+C.suitChar(specificSuit));
		int chosenSuit = -1;
		int maxCount = 0;
		int highest4suit = 0;
		for (int suit=0; suit<4; suit++)
		{
			if( (specificSuit==5 || suit == specificSuit)
				&& !OppositionHasBidSuit(suit)
			){
				if(DummyCanRuff(suit))
				{
					Log.i(TAG,"don't lead to dummy void");
				}
				else
				if( suit !=  contractSuit )
				{
					if( IsSuitContract() && hand.Holds(12,suit) ) {
						Log.i(TAG,"don't allow an ace in 4th down for a suit contract");
					}
					else	
					{
						if(  hand.TopCard(suit) != null
						  && hand.TopCard(suit).GetDenom() > 7
						  && hand.SuitCount(suit) > 3
						)
						{
							if( hand.SuitCount(suit) > maxCount
							|| (hand.SuitCount(suit) == maxCount 
							  && hand.hcp(suit) > highest4suit))
							{
								highest4suit = hand.hcp(suit);
								maxCount = hand.SuitCount(suit);
								chosenSuit = suit;
							}
						}
					}
				}
			}
		}

		if( chosenSuit >= 0 )
		{
			return NthDown(chosenSuit, 4, hand);
		}
		return null;
	}

	/**
	 * Leads the third card of a three-card non-trump suit holding one top honour, tested as hcp
	 * between 1 and 4 with top denom equal to hcp + 8; for example, hcp 3 requires a top denom of
	 * 11. The first qualifying suit is used.
	 */
	private CardView ThirdDown(int contractSuit, HandView hand, int specificSuit)
	{
		Log.i(TAG,"ThirdDown: "
				+" specificSuit = "+C.suitChar(specificSuit));
		for (int suit=0; suit<4; suit++)
		{
			if( specificSuit==5 || suit == specificSuit ){
				if(DummyCanRuff(suit))
				{
					Log.i(TAG,"don't lead to dummy void");
				}
				else
				if( suit != contractSuit)
				{
					int hcp = hand.hcp(suit);
					if( hand.SuitCountRemaining(suit) == 3 
					 && hcp > 0 
					 && hcp < 5
					 && hand.TopCard(suit).GetDenom() == hcp + 8)
					{
						return NthDown(suit, 3, hand);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Second-seat play. In order it tries: a forced card; a ruff when void; a defender's trump
	 * handling before dummy; covering an honour; and covering dummy's singleton. Declarer's side
	 * then tries hold-up, finesse, deferring to partner's higher cards, touching honours and
	 * selective high play, while defenders try outright winners and beating dummy's singleton.
	 * Touching honours, competing with dummy and finally PlayLow come last.
	 */
	CardView Play2nd(int leadSuit, int contractSuit, int playDirection)
	{
		Log.i(TAG,"Play2nd");
		CardView cardSuggested = null;
		if( mPlayHand.SuitCountRemaining(leadSuit) == 1)
		{
			mExplain += " play the only card we can";
			cardSuggested = mPlayHand.BottomCard(leadSuit);
		}
		else
		{
			Log.d(TAG,"2nd: consider ruff opportunity");
			if( IsSuitContract() 
			 && mPlayHand.SuitCountRemaining(leadSuit) == 0
			 && (mPlayHand.SuitCountRemaining(contractSuit) != 0)  )
			{
				mExplain += BriJ.context().getString(R.string._consider_ruff_when_we_have_a_void);
				if( mDefending)
				{
					// A defender ruffs with the lowest trump, since any trump wins against a
					// non-trump lead.
					cardSuggested = mPlayHand.BottomCard(contractSuit); // ruff with lowest trump
				}
				else
				{
					CardView partnerBestOfSuit = mPartnerHand.TopCard(leadSuit);
					// Declarer's side declines to ruff when partner, playing next, has a top card
					// that beats the winner and ranks at least as high as the best card neither
					// seen nor held by partner.
					if( (partnerBestOfSuit != null && mWinningCard != null && partnerBestOfSuit.GetDenom() > mWinningCard.GetDenom())
					&& (  partnerBestOfSuit.GetDenom() >= TopUnseenDenom(leadSuit, mPartnerHand) ))
					{
						mExplain += BriJ.context().getString(R.string._but_decline_because_partner_can_win_this_trick);
						cardSuggested = PlayLow(leadSuit, contractSuit, mPlayHand );
					}
					else
					{
						mExplain += BriJ.context().getString(R.string._and_there_may_be_unseen_winners_in_the_lho_hand_to_beat_my_partner);
						cardSuggested = mPlayHand.BottomCard(mContractSuit); // ruff with lowest trump
					}
				}
			}
			else
			{
				Log.d(TAG,"2nd: consider outright trump suit winners");
				// A defender following to a trump lead with dummy still to play must judge whether
				// to beat both the lead and dummy's top trump.
				if( mDefending && leadSuit == mContractSuit && !DummyHasPlayed(mPlayDirection) )
				{	
					CardView topOfSuit = mPlayHand.TopCard(mContractSuit);
					CardView dummyTopOfSuit = mDummyHand.TopCard(mContractSuit);
					if ((topOfSuit == null) || !topOfSuit.Beats(mWinningCard, mContractSuit)) {
						cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);
						return cardSuggested;
					}
					// If dummy's top trump would beat the winner and ours cannot beat dummy's,
					// covering or low play is used. Otherwise FindCardGT gives a trump above
					// dummy's top.
					if( dummyTopOfSuit != null && dummyTopOfSuit.Beats(mWinningCard, mContractSuit)) {
						if( !topOfSuit.Beats(dummyTopOfSuit, mContractSuit)) {
							cardSuggested = CoverAnHonour(mLeadSuit, DummyHasPlayed(playDirection), mPlayHand.mLhoInferred==null?false  : mPlayHand.mLhoInferred.suitsVoid[mLeadSuit] );
							if(cardSuggested == null)
								cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);
							return cardSuggested;
						}
						else cardSuggested = FindCardGT(dummyTopOfSuit, mPlayHand);
					}
					else {
						cardSuggested = FindCardGT(mWinningCard, mPlayHand);
					}

					if( cardSuggested != null ){
						mExplain += " play minimum trump to beat lead card and dummy. ";
						return cardSuggested;
					}						
				}
				Log.d(TAG,"2nd: consider covering an honour");
				// A led card above denom 7 is treated as an honour that may be worth covering.
				if	 ( mWinningCard.GetDenom() > 7 )
				{				
					cardSuggested = CoverAnHonour(mLeadSuit,DummyHasPlayed(playDirection),mPlayHand.mLhoInferred==null?false  : mPlayHand.mLhoInferred.suitsVoid[mLeadSuit] );
					if( cardSuggested != null )
						return cardSuggested;
				}
				CardView topOfSuit = mPlayHand.TopCard(leadSuit);
				
				Log.d(TAG,"2nd: consider covering dummy singleton when dummy plays next");
				if( mDefending
				 && !DummyHasPlayed(playDirection)
				 && mDummyHand.SuitCountRemaining(leadSuit) == 1
				 && topOfSuit != null )
				{
					// The card to beat is the higher of the current winner and dummy's singleton,
					// since dummy must play that singleton next.
					CardView highestAlreadyPlayed = mWinningCard;
					if( mDummyHand.BottomCard(leadSuit).Beats(mWinningCard, leadSuit) )
						highestAlreadyPlayed = mDummyHand.BottomCard(leadSuit);
					if( topOfSuit.Beats(highestAlreadyPlayed, leadSuit))
					{
						mExplain += "; cover dummy's singleton ";
						cardSuggested = FindCardGT(highestAlreadyPlayed, mPlayHand);
						return cardSuggested;
					}
				}
				
				Log.d(TAG,"2nd: consider dummy / declarer specific strategy");
				if( mDeclOrDummy )
				{
					if(HoldUpAcesPlay(leadSuit, true )==true ){
						cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);
						return cardSuggested;
					}
					else {
						CardView finesseCard = null;
						// A finesse is tried in a suit contract whenever we hold the lead suit,
						// and in no-trumps only with exactly two cards whose lower card is above
						// 8.
						if( mPlayHand.SuitCountRemaining(mLeadSuit)>0 
						&& (  mContractSuit != 4
						||(mPlayHand.BottomCard(mLeadSuit)!=null && mPlayHand.SuitCountRemaining(mLeadSuit)==2 && mPlayHand.BottomCard(mLeadSuit).GetDenom()>8) )
						){
							finesseCard = PlayFinesse(	null);
						}
						if(finesseCard!=null) {
							Log.d(TAG,"Play2nd: finesse taken");
							return finesseCard;
						}
					}
					CardView partnerCard = mPartnerHand.TopCard(leadSuit);
					// Declarer's side plays low when void in the suit or when partner's top card
					// outranks ours.
					if ( topOfSuit == null
					 || ( partnerCard!=null  && topOfSuit !=null
						&& partnerCard.GetDenom() > topOfSuit.GetDenom() )) {
						if(mPlayHand.SuitCountRemaining(leadSuit)==0){
							mExplain += ". Can't follow suit";
						}
						else
							mExplain += ". " + ( mPlayDirection == mDeclarer ?  BriJ.context().getString(R.string.dummy) + BriJ.context().getString(R.string._has_higher_cards_so_play_low) : BriJ.context().getString(R.string.declarer)  +BriJ.context().getString(R.string._has_higher_cards_so_play_low)                          );
						cardSuggested = PlayLow(leadSuit, contractSuit, mPlayHand);
						return cardSuggested;
					}
					// Touching honours are only tried here when partner's best card is below 9,
					// and only if the chosen card beats the current winner.
					if(partnerCard!=null && partnerCard.GetDenom()<9){
						cardSuggested = TouchingHonours( contractSuit, false,leadSuit);
						if( cardSuggested != null
						&&	cardSuggested.Beats(mWinningCard, mContractSuit)) {
							mExplain += BriJ.context().getString(R.string._consider_playing_touching_honours_if_my_other_hand_has_nothing_to_offer);
							return cardSuggested;
						}
					}
					if( IsSuitContract()
					 && mPartnerHand.SuitCountRemaining(mContractSuit)>0
					 && mPartnerHand.SuitCountRemaining(leadSuit)==1
					 && mPartnerHand.CanCardBeBeaten(mWinningCard, mPartnerHand.TopCard(leadSuit).GetDenom(), leadSuit)
					 && !mPlayHand.CanCardBeBeaten(mWinningCard, mPlayHand.TopCard(leadSuit).GetDenom(), leadSuit) ){
						mExplain += " play winner to my partner's singleton when partner has trumps left";
						cardSuggested = mPlayHand.TopCard(leadSuit);
						return cardSuggested;
					}
					if(IsSuitContract()
					   && PlayDeclDummyHighIn2nd(leadSuit,mContractSuit)){
						mExplain += ". Sometimes, it's right to play high in a suit contract if we have a winner and partner is likely to lose the trick";
						cardSuggested = mPlayHand.TopCard(leadSuit);
						return cardSuggested;
					}
				}
				else // defending
				{
					Log.d(TAG,"2nd: consider defender outright winner in suit contract");
					// A defender after dummy takes the trick now with a top card that wins and
					// that CanCardBeBeaten reports cannot be beaten.
					if( IsSuitContract()
					 && topOfSuit != null
					 && leadSuit != contractSuit
					 && topOfSuit.Beats(mWinningCard, mContractSuit)
					 && DummyHasPlayed(playDirection)
					 && !mPlayHand.CanCardBeBeaten(mWinningCard, topOfSuit.GetDenom(), leadSuit)
					){
						mExplain += BriJ.context().getString(R.string._consider_playing_winning_top_card_to_avoid_later_ruff);
						cardSuggested = topOfSuit;
						return cardSuggested;
					}
					Log.d(TAG,"2nd: Chack if we're playing before dummy and dummy has a singleton");
					if( IsSuitContract()
					 && topOfSuit != null
					 && leadSuit != contractSuit
					 && !DummyHasPlayed(playDirection)
					 && mDummyHand.SuitCountRemaining(leadSuit)== 1){
						// Dummy's singleton must be played next, so the target is whichever is
						// higher: the current winner or that singleton.
						CardView dummySingleton = mWinningCard;
						if( mDummyHand.TopCard(leadSuit).Beats(mWinningCard, mContractSuit)){
							 dummySingleton = mDummyHand.TopCard(leadSuit);
						}
						if( topOfSuit.Beats( dummySingleton, mContractSuit ) ){
							mExplain += " before dummy, play to beat opener and dummy";
							cardSuggested = MinWinner(leadSuit, dummySingleton);
							return cardSuggested;
						}
					}
					
				}

				Log.d(TAG,"2nd: Consider touching honours declarer or defender (playing after dummy)");
				// Touching honours apply to declarer's side, or to a defender once dummy's card is
				// in the trick.
				if( mDeclOrDummy || DummyHasPlayed(mPlayDirection) ){
					cardSuggested = TouchingHonours( contractSuit, false, leadSuit);
					if( cardSuggested != null
					&&	cardSuggested.Beats(mWinningCard, mContractSuit))
					{
						mExplain += " consider playing from touching honours to develop winners";
						return cardSuggested;
					}
				}
				Log.d(TAG,"2nd: Consider competing with dummy when playing before dummy");
				if( mDefending && !DummyHasPlayed(mPlayDirection) ) {
					topOfSuit = mPlayHand.TopCard(mLeadSuit);
					CardView cardToPlay = DontPlayHighToDummySingletonVoid(topOfSuit, mLeadSuit);
					if( cardToPlay!=null){
						cardSuggested = cardToPlay;
						return cardSuggested;
					}
					if(topOfSuit!=null){
						cardSuggested = Play2ndOr3rdBeforeDummy(leadSuit, mWinningCard, mPlayDirection, topOfSuit);
						if(cardSuggested != null )
							return cardSuggested;					
					}										
				}
				Log.d(TAG,"2nd: finally just play (hi)/low");
				mExplain += " "+BriJ.context().getString(R.string.play_low);
				cardSuggested = PlayLow(leadSuit, contractSuit,mPlayHand );
			}
		}
		return cardSuggested;
	}

	/**
	 * Highest denomination of the suit that this player has not seen and nextHandNorth does not
	 * hold. It scans 12 down to 1, so the result is 1-12, or -1 if none.
	 */
	int TopUnseenDenom(int suit, HandView nextHandNorth) {
		for(int denom = 12; denom > 0; --denom){
			if( mPlayHand.GetCardsSeen()[suit][denom] == false
			&& nextHandNorth.Holds(denom, suit) == false ){
				Log.d(TAG, "TopUnseenDenom unseen and not in partner hand = "+C.StrDenom(denom,false));
				return denom;
			}
			else Log.d(TAG, "TopUnseenDenom has been seen = "+C.StrDenom(denom,false));
		}
		Log.d(TAG, "TopUnseenDenom = -1");
		return -1;
	}

	/**
	 * True when our top card beats the winner and then, taking the highest denom neither seen nor
	 * held by partner: if partner is void our top must exceed it; otherwise our top must reach it
	 * while partner's top is at most it. For example, our 12, unseen 11 and partner's 9 give true.
	 */
	boolean PlayDeclDummyHighIn2nd(int leadSuit, int contractSuit){ 
		boolean beats = false;
		CardView topOfSuit = mPlayHand.TopCard(leadSuit);
		if(topOfSuit!=null	&& topOfSuit.Beats(mWinningCard, mContractSuit)){
			CardView nextHandTopOfSuit = mPartnerHand.TopCard(leadSuit);
			for(int denom = 12; denom > 0; --denom){
				if( mPlayHand.GetCardsSeen()[leadSuit][denom] == false
				&& mPartnerHand.Holds(denom, leadSuit) == false ){
					Log.d(TAG, "TopUnseenDenom unseen and not in partner hand = "+C.StrDenom(denom,false));
					if(null == nextHandTopOfSuit) beats = topOfSuit.GetDenom() > denom;
					else beats = topOfSuit.GetDenom()>=denom && nextHandTopOfSuit.GetDenom()<=denom;
					break;
				}
			}
		}
		return beats;
	}

	/**
	 * Third-seat play. When partner is winning and the remaining opponent cannot beat partner's
	 * card, play low. A defender before dummy plays low if dummy's top cannot beat partner, and
	 * handles a void in both hands. PlayHigh then gives a candidate; if it cannot win, play low,
	 * otherwise refine it according to whether we are declarer's side, after dummy, or before
	 * dummy.
	 */
	CardView Play3rd(int leadSuit, CardView winCard, int playDirection){
		Log.i(TAG,"Play3rd: leadSuit = "+C.suitLetter(leadSuit)+" winCard = "+ (winCard==null?"null":winCard.toString())
		  +" mDefending = "+Boolean.toString(mDefending)+ ((playDirection+1)%4 == mDummyDirection ? " preceeding dummy" : " not preceeding dummy"));
		CardView bestCard=null;
        //Exit if only 1 card (or forced play)
		if( mPlayHand.SuitCountRemaining(leadSuit) == 1 )
		{
			mExplain += " play the only card we can";
			bestCard = mPlayHand.BottomCard(leadSuit);
		}
		else
		{
			if( mDefending ){
				mExplain += BriJ.context().getString(R.string._see_partner_inferences_for_lead);
			}
			if( winCard != null && winCard.getMyDirection() == mPartnerHand.mOrientation)
			{
				Log.d(TAG,"my partner is winning so far");
				if(  mDeclOrDummy || (mDefending && DummyHasPlayed(playDirection) ) ) 
					{
					Log.d(TAG,"either we are declarer/dummy or dummy has already played");
					// IsHighestOfUnseen false means a higher unseen card exists, so this branch
					// only adds text and falls through to playing to win.
					if( !IsHighestOfUnseen(winCard, false) ) {
						Log.d(TAG,"last to play might be able to beat partner's card in the suit lead");
						mExplain += BriJ.context().getString(R.string._declarer_can_beat_partner_s_card_so_play_to_win);
					}
					else {
						Log.d(TAG,"partner's card is not highest of unseen");
						if( mPlayHand.SuitCountRemaining(mLeadSuit) > 0 ){
							mExplain += BriJ.context().getString(R.string._declarer_cannot_beat_partner_s_card_in_this_suit_so_)+BriJ.context().getString(R.string.play_low);
						}
						bestCard = PlayLow(leadSuit, mContractSuit, mPlayHand);
						return bestCard;
					}
				}
				
				if( mDefending && !DummyHasPlayed(playDirection)) 
					{
					CardView myTop = mPlayHand.TopCard(mLeadSuit);
					CardView dummyTop = mDummyHand.TopCard(mLeadSuit);
					Log.d(TAG,"defending, dummy hasn't played: myTop="+(mPlayHand.TopCard(mLeadSuit)!=null?mPlayHand.TopCard(mLeadSuit):"void")+"dummyTop="+(mDummyHand.TopCard(mLeadSuit)!=null?mDummyHand.TopCard(mLeadSuit):"void"));
					if( dummyTop != null 
							&& !dummyTop.Beats( winCard, mContractSuit) ) 
					{
						mExplain += BriJ.context().getString(R.string._dummy_cannot_beat_partner_s_card_in_this_suit_so_)+BriJ.context().getString(R.string.play_low);						
						bestCard = PlayLow(leadSuit, mContractSuit, mPlayHand);
						return bestCard;
					}
					// With both dummy and us void in the suit, a trump from us is only needed if
					// dummy could ruff. When it can, our top trump is lowered while it still beats
					// dummy's top trump.
					if( dummyTop==null && myTop==null )
					{
						if(dummyTop==null && mDummyHand.SuitCountRemaining(mContractSuit)==0) {
							mExplain += ". Don't ruff when Dummy can't ruff partner's card";
							bestCard = PlayLow(leadSuit, mContractSuit, mPlayHand);
							return bestCard;							
						}
						myTop = mPlayHand.TopCard(mContractSuit);
						if( myTop!=null && myTop.Beats(mDummyHand.TopCard(mContractSuit), mContractSuit) )
							return FindLowerCandidate(myTop,mDummyHand.TopCard(mContractSuit),false);				
					}
					mExplain += BriJ.context().getString(R.string._dummy_can_beat_partner_s_winning_card_so_look_for_winner);
				}
			}
			// explanations added while looking for a high card are dropped if it can't win
			String freezeExplain = mExplain;
			// PlayHigh returns our top card in the suit, else our top trump, else a low card, so
			// the Beats test below decides whether it can win at all.
			CardView cardToPlay = PlayHigh(leadSuit, mContractSuit, mPlayHand, winCard);
			if(cardToPlay == null){
				Log.d(TAG,"Play3rdAfterDummy: PlayHigh returned null - can't happen");
				bestCard = null;
			}
			else if( !cardToPlay.Beats(winCard, mContractSuit)){
				mExplain = freezeExplain + BriJ.context().getString(R.string._no_winners);						
				bestCard = PlayLow(leadSuit, mContractSuit, mPlayHand);
			}
			else
			{
				// Consider better strategies if the opposition have played
				if(mDeclOrDummy){
					bestCard = Play3rdAsDeclarer(leadSuit, winCard, playDirection, cardToPlay);
				}
				else if( (playDirection+3)%4 == mDummyDirection) {
					// A ruff against the lead uses the lowest trump rather than the top one that
					// PlayHigh picked.
					if(cardToPlay.GetSuit()==mContractSuit) cardToPlay = mPlayHand.BottomCard(mContractSuit);
					bestCard = Play3rdAfterDummyOrAsDecl(leadSuit, winCard, playDirection,  cardToPlay); 
				}
				else {
					bestCard = Play2ndOr3rdBeforeDummy(leadSuit, winCard, playDirection,  cardToPlay);
				}
			}
		}
		return bestCard;
	}

	/**
	 * True when every higher denomination of the suit has been seen by this player. With
	 * allowForDummy, higher cards still held by dummy are skipped. For example, candidate 10 is
	 * highest only if 11 and 12 are seen.
	 */
	boolean IsHighestOfUnseen(CardView winCandidate, boolean allowForDummy)
	{
		boolean isOfBestDenomForSuit = true;
		for( int denom = winCandidate.GetDenom()+1; denom<13; denom++)
		{
			if( allowForDummy && mDummyHand.Holds(denom,winCandidate.GetSuit())){
				Log.d(TAG,winCandidate!=null ? "dummy hand holds denom="+Integer.toString(winCandidate.GetDenom()+1) : "no winning card");
				continue;
			}
			else{
				if( mPlayHand.GetCardsSeen()[winCandidate.GetSuit()][denom]== false){ // not seen
					isOfBestDenomForSuit = false;
					Log.d(TAG,"Unseen cards for this suit do not include denom="+Integer.toString(denom));
					break;
				}
			}
		}
		return isOfBestDenomForSuit;
	}

	/**
	 * Covers an honour lead with a minimal winner when our top card is denom 9 or more. In
	 * no-trumps, when top denom plus original length is at least 14 (for example 10 with 4 cards),
	 * covering needs two of the top four honours unless lhoIsVoid. MinWinner's card is returned
	 * only if it touches the winning card.
	 */
	CardView CoverAnHonour(int leadSuit, boolean dummyHasPlayed, boolean lhoIsVoid){
		CardView cardSuggested = null;
		CardView topCard = mPlayHand.TopCard(leadSuit);
		Log.i(TAG,"Consider covering an honour: "+ (topCard==null ?"null" : topCard.toString()));

		if( topCard != null &&  topCard.GetDenom() >= 9) 
		{
			Log.d(TAG,"formula = "+Integer.toString((topCard.GetDenom()+mPlayHand.OrigSuitCount(leadSuit))));
			if( IsNTContract()
			&& ((topCard.GetDenom()+mPlayHand.OrigSuitCount(leadSuit)) >= 14) )
			{
				if(lhoIsVoid){
					mExplain += BriJ.context().getString(R.string._lho_is_void_in_this_suit);		
				}
				else {
					if( mPlayHand.Top4Hons(leadSuit) < 2){
						mExplain += BriJ.context().getString(R.string._don_t_cover_an_honour_with_an_honour_with_a_long_suit_in_nt_eg_with_qxxx_or_kxx_);
						return null;								
					}
					Log.d(TAG,"drop through to consider covering");
					mExplain += ". Consider covering an honour when we have two honours with length in the suit";
				}
			}

			if( topCard.Beats(mWinningCard, mContractSuit)){
				if(!dummyHasPlayed){
					// Before dummy plays, a low card may be better than wasting a high card on
					// dummy's singleton or void.
					CardView candidateCard = DontPlayHighToDummySingletonVoid(topCard, mLeadSuit);
					if( candidateCard!=null) return candidateCard;
				}
				CardView winningCard = MinWinner(leadSuit, mWinningCard);
				if( winningCard!= null
				 && CardsAreContiguous(winningCard, mWinningCard, dummyHasPlayed)){
					Log.d(TAG,"contiguous");	
					mExplain += BriJ.context().getString(R.string._it_is_often_right_to_cover_an_honour_with_an_honour_to_promote_our_partnership_lower_cards);
					return winningCard;
				}
			}					
		}	
		return(cardSuggested);
	}
	
	/**
	 * Returns a low card instead of candidateCard when dummy's singleton outranks it, compared
	 * with 4, the no-trump value, as trumps. It does the same in a suit contract when dummy is
	 * void with trumps and partner can still follow. Returns null otherwise.
	 */
	CardView DontPlayHighToDummySingletonVoid(CardView candidateCard, int leadSuit){
		CardView newCard = null;
		if(candidateCard!=null){
			if( mDummyHand.SuitCountRemaining(leadSuit)==1
			&& !candidateCard.Beats( mDummyHand.TopCard(leadSuit), 4) ) {
				mExplain += ". Don't waste a high card on a winning singleton in dummy";
				newCard = PlayLow(leadSuit, mContractSuit, mPlayHand );
			}
			else
				if ( IsSuitContract()
				&& (mPlayHand.SuitCountRemaining(leadSuit)>0) 
				&& (mDummyHand.SuitCountRemaining(leadSuit)==0) 
				&& (mDummyHand.SuitCountRemaining(mContractSuit)> 0) 
				&& (mPartnerHand.SuitCountRemaining(leadSuit)>0) 
				)
				{
					mExplain += ". Don't waste a high card when dummy can ruff";
					newCard = PlayLow(leadSuit, mContractSuit, mPlayHand);								
				}
		}
		return newCard;
	}
	
	/**
	 * Hold-up with the ace in no-trumps, only when not in second seat. With a partnership holding
	 * of 7 or more, or combined original hcp above 7, there is no hold-up. Otherwise the ace is
	 * held up while the suit has been led at most 7 minus holding times; a holding of 5 allows
	 * hold-up for timesLead 0 to 2.
	 */
	boolean HoldUpAcesPlay(int leadSuit, boolean playing2nd) {
		boolean useHoldUpPlay = false;
		
		if( IsNTContract()
		&& playing2nd == false // don't hold up in second
		) {
			CardView topCard = mPlayHand.TopCard(leadSuit);
			if( topCard != null
			&& topCard.GetDenom() == 12
			) {
				int suitHolding = mPlayHand.OrigSuitCount(leadSuit) + mPartnerHand.OrigSuitCount(leadSuit);
				if( suitHolding >= 7 )
				{
					mExplain += " it's not usual to hold up the ace with 7+ cards held";
				}
				else
				{
					if( (mPlayHand.origHcp(leadSuit) + mPartnerHand.origHcp(leadSuit)) > 7
					   && !playing2nd
					) { 
						mExplain += " it's not usual to hold up the ace with decent honour cards in the suit";
					}
					else
					{
						// Apply rule of 7
						if(PlayEngineConfirm.mSuitsPlayed[leadSuit].timesLead <= (7-suitHolding) ) {
							mExplain += " use 'rule of 7' to hold up the ace for "+Integer.toString(7-suitHolding)+" rounds";
							useHoldUpPlay = true;
						}
					}
				}				
			}
		}
		return useHoldUpPlay;
	}

	CardView Play3rdAsDeclarer(int leadSuit, CardView winCard, int playDirection, CardView suggestedCard) {
		Log.i(TAG,"Play3rdAsDeclarer not yet implemented properly - using OLD code for now??");
		return Play3rdAfterDummyOrAsDecl(leadSuit, winCard, playDirection, suggestedCard);
	}

	/**
	 * Refines a winning candidate when dummy has already played or we are on declarer's side. If
	 * our side is winning, play low when we cannot beat it or our card touches it; a defender in
	 * no-trumps may switch to the card under dummy's ducked honour. PlayFinesse may then swap in
	 * the lower tenace card, and with no card left a defender may cover an opposing honour.
	 */
	CardView Play3rdAfterDummyOrAsDecl(int leadSuit, CardView winCard,  int playDirection, CardView cardToPlay) {
		Log.i(TAG,"Play3rdAfterDummy: candidate "+cardToPlay.toString()+" but take dummy hand into account");
		if( mDefending ){
			mExplain += BriJ.context().getString(R.string._playing_after_dummy_take_dummy_hand_into_account);
		}
		if( winCard != null && C.SameSide(winCard.getMyDirection(), playDirection))
		{
			if(! cardToPlay.Beats(winCard, mContractSuit) )
			{
				mExplain += BriJ.context().getString(R.string._can_t_better_partner_s_lead);
				return PlayLow(leadSuit, mContractSuit, mPlayHand);
			}
			if( mDefending ) {
				CardView duckedCandidate = CandidateIfDummyDucked();
				if( duckedCandidate != null ) cardToPlay = duckedCandidate;
			}
			
			if( CardsAreContiguous(cardToPlay, winCard, true)){ 
				mExplain += ". "+(cardToPlay.toString())+BriJ.context().getString(R.string._doesn_t_better_partner_s_lead);
				return PlayLow(leadSuit, mContractSuit, mPlayHand);
			}
			Log.d(TAG,"cards not contiguous: "+cardToPlay.toString()+" vs "+winCard.toString());
			Log.d(TAG,"drop through to find lower candidate");
		}
		else
		{
			if(! cardToPlay.Beats(winCard, mContractSuit) ) {
				mExplain += BriJ.context().getString(R.string._can_t_beat_the_opposition);
				return PlayLow(leadSuit, mContractSuit, mPlayHand);
			}
			CardView duckedCandidate = CandidateIfDummyDucked();
			if( duckedCandidate != null ) cardToPlay = duckedCandidate;
		}
		cardToPlay = PlayFinesse(cardToPlay);
		
		// With no candidate left, consider covering an opposing honour
		if( cardToPlay == null 
		 && mDefending
		 && mWinningCard.GetDenom() > 7
		 && !C.SameSide(mWinningCard.getMyDirection(), mPlayDirection)
		)
		{				
			boolean lhoIsVoid = mPlayHand.mLhoInferred==null?false  : mPlayHand.mLhoInferred.suitsVoid[mLeadSuit];
			CardView coverCard = CoverAnHonour(mLeadSuit, DummyHasPlayed(mPlayDirection), lhoIsVoid );
			if( coverCard != null ) return coverCard;
		}
		CardView candidateCard;
		// A ruff against a non-trump winner uses the lowest trump; otherwise FindLowerCandidate
		// lowers the card while it still beats winCard.
		if(cardToPlay==null)
			candidateCard = null;
		else if( winCard.GetSuit() != mContractSuit
			&&	 cardToPlay.GetSuit() == mContractSuit)
		{
			candidateCard = mPlayHand.BottomCard(mContractSuit);
		}
		else candidateCard = FindLowerCandidate(cardToPlay, winCard, true);		
		return candidateCard;	
	}

	/**
	 * Returns existingTopCard, or the lower tenace card from GetLowerOfTenace when that card beats
	 * the winner, declarer's side is playing, and partner can follow or has no trumps. Defenders
	 * only get advice text and keep existingTopCard. When RHO is inferred void no finesse is
	 * tried, and the result may be null if existingTopCard was null.
	 */
	CardView PlayFinesse(CardView existingTopCard) {
		Log.d(TAG,"PlayFinesse");
		if( mPlayHand.mRhoInferred!=null
		 && mLeadSuit>=0
		 && mLeadSuit < 4
		 && mPlayHand.mRhoInferred.suitsVoid[mLeadSuit] )
		{
			mExplain += ". No point in trying the finesse as RHO hand is void in this suit";
		}
		else {
			CardView finesseCard = mPlayHand.GetLowerOfTenace(mLeadSuit, mDeclOrDummy||DummyHasPlayed(mPlayDirection));
			if( finesseCard != null && finesseCard.Beats(mWinningCard, mContractSuit) ) 
			{ 		
				if( ! mDeclOrDummy ){
					mExplain += ". (Consider not playing the finesse, as partner rather than declarer is likely to have the missing card)";												
				}
				else if( mPartnerHand.SuitCountRemaining(mLeadSuit) == 0 && mContractSuit!=4 && mPartnerHand.SuitCountRemaining(mContractSuit)>0) {
					mExplain += " don't play the finesse if partner is void, with trumps available";	
					existingTopCard = mPlayHand.TopCard(mLeadSuit); 
				}
				else {
					if( existingTopCard==null ){ 
						existingTopCard = mPlayHand.TopCard(mLeadSuit);
					}
					mExplain += BriJ.context().getString(R.string._it_is_often_best_to_play_the_finesse_i_e_the_)
					+ C.StrDenom( finesseCard.GetDenom(), false )
					+ BriJ.context().getString(R.string._rather_then_the_)
					+ C.StrDenom( existingTopCard.GetDenom(), false )
					;
					existingTopCard = finesseCard;
				}
			}		
			Log.i(TAG,"PlayFinesse returns "+(existingTopCard==null ? "null" : existingTopCard));
		}
		return existingTopCard;
	}

	/**
	 * Decides between beating dummy, ducking, and forcing dummy high when dummy plays after us.
	 * Plays low if dummy's singleton beats our candidate, or when partner is winning and beats
	 * dummy's top, cannot be beaten by us, or touches our card. The remaining candidate is
	 * lowered, then checked for ruffing, beating dummy, a no-trump duck, or forcing dummy's higher
	 * card.
	 */
	CardView Play2ndOr3rdBeforeDummy(int leadSuit, CardView winCard,int playDirection, CardView candidateCard) {
		CardView cardToPlay;

		Log.i(TAG,"Play3rdBeforeDummy: take dummy hand into account");
		mExplain += BriJ.context().getString(R.string._playing_before_dummy_take_dummy_hand_into_account);
		
		if(mDummyHand.SuitCountRemaining(leadSuit) == 1
		   && mDummyHand.TopCard(leadSuit).Beats(candidateCard, mContractSuit) )
		{
			mExplain += ". We can't beat dummy.";
			cardToPlay = PlayLow(leadSuit, mContractSuit, mPlayHand);
		}
		else {
			Log.d(TAG,"beforeDummy: can we beat ptnr if 3rd");
			if( C.SameSide( winCard.getMyDirection(), playDirection ))
			{
				if( winCard.Beats(mDummyHand.TopCard(leadSuit), leadSuit))
				{
					cardToPlay = PlayLow(leadSuit, mContractSuit, mPlayHand);
					return cardToPlay;
				}
				Log.d(TAG,"beforeDummy: dummy beats partner");	
				Log.d(TAG,"dummy can beat partner");
				if( ! candidateCard.Beats(winCard, mContractSuit) )
				{
					mExplain += BriJ.context().getString(R.string._can_t_better_partner_s_lead);
					return PlayLow(leadSuit, mContractSuit, mPlayHand);
				}
				Log.d(TAG,"beforeDummy: we can beat current winner, possibly partner");										
				if( CardsAreContiguous(candidateCard, winCard, false)){
					mExplain += ". "+(candidateCard.toString())+BriJ.context().getString(R.string._doesn_t_better_partner_s_lead);
					return PlayLow(leadSuit, mContractSuit, mPlayHand);
				}
			}
			else {
				if( ! candidateCard.Beats(winCard, mContractSuit) )
				{
					mExplain += BriJ.context().getString(R.string._can_t_beat_the_opposition);
					return PlayLow(leadSuit, mContractSuit, mPlayHand );
				}
			}
			
			// Only in second seat (position 1) may a finesse replace the candidate before it is
			// lowered.
			cardToPlay = (mPlayPosition == 1) ? PlayFinesse(candidateCard) : candidateCard;
			
			candidateCard = FindLowerCandidate(cardToPlay, winCard, false); 
			// If we are ruffing a non-trump lead and dummy cannot overruff, the smallest
			// sufficient trump is enough.
			if( (mLeadSuit!=mContractSuit) && candidateCard.GetSuit() == mContractSuit)
			{
				if( !DummyCanRuff(leadSuit)  )
				{
					Log.d(TAG,"Play3rdBeforeDummy: dummy cannot overruff");							
					mExplain += BriJ.context().getString(R.string._dummy_cannot_over_ruff);
					if (mWinningCard.GetSuit() == mContractSuit)
					{
						candidateCard = FindCardGT(mWinningCard, mPlayHand);
						return candidateCard;
					}
					else
					{
						candidateCard = mPlayHand.BottomCard(mContractSuit);
						return candidateCard;
					}
				}
				else
				{
					mExplain += BriJ.context().getString(R.string._dummy_can_ruff);
				}
			}

			Log.d(TAG,"beforeDummy: dummy may be able to beat our winner (which in turn may be too high)");
			CardView dummyCard = mDummyHand.TopCard(mLeadSuit);
			if( ! mWinningCard.Beats(dummyCard, mContractSuit))
			{
				Log.d(TAG,"beforeDummy: find lowest to beat dummy");
				cardToPlay = FindCardToBeatDummy(candidateCard, candidateCard.GetSuit(), leadSuit);

				if( cardToPlay.Beats(dummyCard, mContractSuit) ){
					// Fewer than 2 cards in dummy means a singleton or void, so beating dummy's
					// top card wins outright.
					if( mDummyHand.SuitCountRemaining(leadSuit) < 2  ) {
						mExplain += ". Play to beat dummy singleton";
						return cardToPlay;
					}
					else
					if(  IsNTContract() 
					  && mPlayHand.SuitCountRemaining(leadSuit)>1
					  && mDummyHand.SuitCountRemaining(leadSuit)>1  
					  && ( ( cardToPlay.GetDenom()== 12 && dummyCard.GetDenom()>=10)
					    || ( cardToPlay.GetDenom()== 11 && dummyCard.GetDenom()>=9)
					    )
					)
					{
						mExplain += ". Consider ducking an honour in a NT contract. This applies when playing before dummy which has a lower honour card in this suit";
						candidateCard = NthDown(leadSuit, 2, mPlayHand);
						CardView dummyLowerNonHonour = mDummyHand.BottomCard(leadSuit);
						if(  dummyLowerNonHonour!= null
						  && dummyLowerNonHonour.Beats(candidateCard, leadSuit) ) {
							candidateCard = mPlayHand.BottomCard(leadSuit);							 
						}
					}
					else {
						Log.d(TAG,"Play3rdBeforeDummy: found card to beat dummy");
						return cardToPlay;
					}
				}
			}
			if( candidateCard.Beats(dummyCard, mContractSuit) ) {
				cardToPlay = candidateCard;
			}
			else
			{
				Log.d(TAG,"beforeDummy: we can't beat dummy OR we're going to duck");
			    if( mDummyHand.SuitCountRemaining(leadSuit) == 0 ){
			    	cardToPlay = candidateCard;
			    }
			    else {
			    	cardToPlay = FindCardToForceDummy(candidateCard, candidateCard.GetSuit(), leadSuit);
			    	// A forcing card must be below 10; otherwise PlayLow is used.
			    	if(cardToPlay!=null && cardToPlay.GetDenom() < 10)
			    	{
						Log.d(TAG,"Play3rdBeforeDummy: found card to force dummy to play high card");
						mExplain += BriJ.context().getString(R.string._choose_card_to_force_dummy_to_play_a_high_card);
			    	}
			    	else
			    	{
			    		Log.d(TAG,"Play3rdBeforeDummy: end, maybe couldn't find card to force dummy");
			    		cardToPlay = PlayLow(mLeadSuit, mContractSuit, mPlayHand );
			    	}
			    }
			}
		}
		return cardToPlay;
	}	

	/**
	 * Keeps cardToPlay when dummy could ruff. If dummy is void but cannot ruff, picks a card above
	 * the current winner. Otherwise picks a card above dummy's top card in the suit, keeping
	 * cardToPlay if none is found.
	 */
	CardView FindCardToBeatDummy(CardView cardToPlay, int cardToPlaySuit, int leadSuit)
	{
		Log.i(TAG,"FindCardToBeatDummy: entry");
		CardView cardSuggested;
		if( DummyCanRuff(cardToPlaySuit) ){
			Log.d(TAG,"FindCardToBeatDummy: dummy can ruff, so keep to our winner");
			mExplain += BriJ.context().getString(R.string._dummy_can_ruff_but_play_to_force_ruff);
			cardSuggested = cardToPlay;
		}
		else
		{
			if( mDummyHand.SuitCountRemaining(cardToPlaySuit) == 0) {
				cardSuggested = FindCardGT(mWinningCard, mPlayHand);
				if(cardSuggested==null) cardSuggested = cardToPlay;
			}
	        else
	        {				
				cardSuggested = FindCardToBeat(mDummyHand.TopCard(cardToPlaySuit));
				if( cardSuggested == null )
				{
					Log.d(TAG,"FindCardToBeatDummy: none found");
					cardSuggested = cardToPlay;
					mExplain += BriJ.context().getString(R.string._can_t_beat_dummy);
				}
				else
				{
					Log.d(TAG,"FindCardToBeatDummy: found "+cardSuggested.toString());
					mExplain += BriJ.context().getString(R.string._play_lowest_that_beats_dummy);
				}
			}
		}
		return cardSuggested;
	}

	/**
	 * Returns the last unplayed card, in cardsInHand order, of targetCard's suit that outranks it;
	 * null for a null target or when none does.
	 */
	CardView FindCardToBeat( CardView targetCard)
	{
		if(targetCard!=null)
		{
			Log.i(TAG,"FindCardToBeat: min above "+targetCard.toString());
			CardView minAboveCard = null;
			int targetSuit = targetCard.GetSuit();
			int targetDenom = targetCard.GetDenom();
			
			for(CardView card: mPlayHand.cardsInHand)
			{
				if (card != null 
				&&  !card.IsPlayed()
				&&  card.GetSuit() == targetSuit
				&&  card.GetDenom() > targetDenom)
				{
					minAboveCard = card;
				}
			}
	
			Log.i(TAG,"FindCardToBeat: returns "+(minAboveCard==null ? "null" : minAboveCard.toString()));
			return minAboveCard;
		}
		Log.e(TAG,"FindCardToBeat error null card");
		return null;
	}

	/**
	 * Scans our hand from the end of cardsInHand for cards below 10 that beat the current winner.
	 * It keeps one whose next-higher dummy card is above dummyCardToBeat and differs from the
	 * previous choice, starting from dummy's lowest card. When our side is winning,
	 * dummyCardToBeat is dummy's next card above the winner, so only cards forcing something
	 * higher qualify; otherwise it is -1.
	 */
	CardView FindCardToForceDummy( CardView candidateCard, int suit, int leadSuit)
	{
		Log.i(TAG,"FindCardToForceDummy: entry");
		
		CardView minAboveCard = null;
		if( mDummyHand.SuitCountRemaining(suit) == 0 ) {
			Log.d(TAG,"FindCardToForceDumy: dummy void in "+C.suitChar(suit));
		}
		else {
			int dummyCardToBeat = -1;
			if( C.SameSide(mWinningCard.getMyDirection(),mPlayDirection))
				dummyCardToBeat = mDummyHand.NextHigherCardDenom(mWinningCard.GetSuit(),mWinningCard.GetDenom());			
			Log.d(TAG,"initialDummyDenom="+Integer.toString(dummyCardToBeat));
			int dummyDenomSelected = mDummyHand.BottomCard(suit).GetDenom(); 
			for(int n = mPlayHand.cardsInHand.size(); --n>=0; ) {
				CardView card = mPlayHand.cardsInHand.get(n);
				if( card != null 
				&&  !card.IsPlayed()
				&&  card.GetSuit() == suit 
				&&  card.Beats(mWinningCard, mContractSuit))
				{
					int denom = card.GetDenom();
					if( denom < 10 ) {
						int dummyDenom = mDummyHand.NextHigherCardDenom(suit,denom);
						Log.d(TAG,"dummyDenom="+Integer.toString(dummyDenom));
						if( dummyDenom > dummyCardToBeat )
						{
							Log.d(TAG,"FindCardToForceDummy: denom "+Integer.toString(denom)+" dummyDenom="+Integer.toString(dummyDenom));
							if( dummyDenom!=dummyDenomSelected ) // e.g. Q4 in dummy v AT98 in us
							{
								dummyDenomSelected = dummyDenom;
								minAboveCard = card;
							}
						}
					}
				}
			}
		}

		return minAboveCard;
	}

	/**
	 * Walks cardsInHand for unplayed lower cards of chosenCard's suit and stops at the first that
	 * no longer beats winCard. In third seat, when inferred counts show the lho hand holds none of
	 * the lead suit, each such card replaces the candidate. Otherwise a card is taken when it
	 * touches chosenCard, or in third seat before dummy when it beats dummy's top card. Returns
	 * chosenCard when nothing lower qualifies.
	 */
	CardView FindLowerCandidate(CardView chosenCard, CardView winCard, boolean declOrDummyAllowed)
	{
		if( !(chosenCard != null) ) {
			Log.w(TAG,"FindLowerCandidate: parameter error - chosenCard == null");
			return null;
		}
		Log.i(TAG,"FindLowerCandidate: for "+chosenCard.toString()+ (declOrDummyAllowed ? " dummy has played" : " dummy has not played"));
		int suit = chosenCard.GetSuit();
		CardView candidateCard = chosenCard;
		int chosenDenom = chosenCard.GetDenom(); 
		boolean msgHasBeenProduced = false;
		for(CardView card: mPlayHand.cardsInHand){
			Log.d(TAG,"Loop to "+card.toStringTrans());
			
			if(    card==null
			|| card.IsPlayed()
			|| !(card.GetSuit() == suit)
			|| !(card.GetDenom() < chosenDenom))
			{
				continue;		
			}
			Log.d(TAG,"is a candidate");
			
			if( winCard != null
			&& card.GetDenom() <= winCard.GetDenom() ) 
			{
				break;
			}
			Log.d(TAG,"is a candidate winner");
			if(mPlayPosition==2 
			   &&  C.GetHandAtUpDownOrientation(C.lho(mPlayDirection)).mBidAndCountInfers.suitCountsMax[mLeadSuit] == 0) {
				Log.d(TAG,"lho is void");
				candidateCard = card;
				chosenDenom = card.GetDenom();
				if( msgHasBeenProduced == false ){
					mExplain += ". Last player is void in "+C.suitChar(mLeadSuit);							
				}
				msgHasBeenProduced = true;
			}
			else {
				Log.d(TAG,"lho is NOT void");
				if( ( mPlayPosition==2 && !declOrDummyAllowed
					&& card.Beats(mDummyHand.TopCard(suit), suit) )
				 || CardsAreContiguous(chosenCard, card, declOrDummyAllowed) )
				{
					candidateCard = card;
					chosenDenom = candidateCard.GetDenom();						
				}
			}
		}
		if( candidateCard == chosenCard ){
			Log.d(TAG,"FindLowerCandidate: no lower card found");
			return chosenCard;
		}				
		else {
			Log.i(TAG,"FindLowerCandidate: found "+(candidateCard.toString()));
			return candidateCard;				
		}
	}

	/**
	 * Shorthand that passes false for singleLeadIsOK.
	 */
	boolean CardsAreContiguous(CardView higherCard,	CardView lowerCard, boolean declOrDummySeenIsOK) {
		return CardsAreContiguous( higherCard,	lowerCard, declOrDummySeenIsOK, false);
	}
	/**
	 * True when both cards share a suit and every denomination strictly between them has been seen
	 * by this player. For a defender, a seen card still in dummy counts as a gap unless
	 * declOrDummySeenIsOK. Argument order does not matter; equal denoms, different suits or a null
	 * higherCard give false. For example, 12 and 10 touch only if 11 is seen, and 12 and 11 always
	 * touch.
	 */
	boolean CardsAreContiguous(CardView higherCard,	CardView lowerCard, boolean declOrDummySeenIsOK, boolean singleLeadIsOK) {
		boolean isContiguous = false;
		
		if(!(higherCard != null)){
			isContiguous = false;
		}
		else			
		{
			Log.i(TAG,"CardsAreContiguous: "+higherCard.toString()+" vs "+lowerCard.toString());
			if(!(higherCard.GetSuit() == lowerCard.GetSuit())){
				isContiguous = false;
			}
			else
			{
				int suit;
	        	if((suit = higherCard.GetSuit())!= lowerCard.GetSuit()) {
	        		Log.w(TAG," CardsAreContiguous: invalid parameters - different suits");
	        	}
	        	else
	        	{
	        		int high;
					if ( (high = higherCard.GetDenom()) == lowerCard.GetDenom()){
						Log.w(TAG,"CardsAreContiguous: invalid parameters - high == low");								
					}
					else
					{
						int lower;
						if(  high < (lower=lowerCard.GetDenom()) ) {
							int swap = high;
							high = lower;
							lower = swap;
						}
						int denom;
						for( denom = lower+1; denom < high; denom++){
	                        Log.d(TAG,"cardsAreContiguous mPlayHand. cards unseen = "+HintView.StrCardsUnseen(mPlayHand.GetCardsSeen(),1));							
	                        if( mPlayHand.GetCardsSeen()[suit][denom] == false )
	                        {
	                        	Log.d(TAG,"CardsAreContiguous: NO ("+C.StrDenom(denom,false)+C.suitChar(suit)+" not seen anywhere)");								
	                        	isContiguous = false;
	                        	break;
	                        }
                        	Log.d(TAG,"says we have seen denom "+Integer.toString(denom)+C.suitChar(suit));
	                        if( mDummyHand.Holds(denom, suit) )
	                        {
	                        	if (mDefending && !declOrDummySeenIsOK)
	                        	{
	                        		Log.d(TAG,"CardsAreContiguous: NO ("+C.StrDenom(denom,false)+C.suitChar(suit)+" in dummy, yet to play)");								
	                        		isContiguous = false;
	                        		break;
	                        	}
	                        	else	                        		
	                        	{
	                        		Log.d(TAG,"Cards contiguous so far. Continue with next card higher card in the range");	                        		
	                        	}
	                        } 
	                        else
	                        {
	                        	Log.d(TAG,"CardsAreContiguous: card is not held by dummy so cards are contiguous so far. Continue with next");
	                        }
						}
                        // denom reaches high only when the loop ran to the end without finding a
                        // gap.
                        if(denom == high) {
                        	isContiguous = true;
                        	Log.d(TAG,"CardsAreContiguous: YES");
						}
	        		}
	        	}
			}			
		}
		
		return isContiguous;
	}
	
	/**
	 * For a no-trump defender in third seat after dummy, holding 3 or more cards. If dummy holds a
	 * card of 9+ and did not just play one, dummy's ducked card is the Top4Hons-th card by
	 * NthDown, or dummy's top. Returns our card one, else two, denominations below it; for
	 * example, a ducked 11 with our 10 returns the 10.
	 */
	CardView CandidateIfDummyDucked()
	{
		CardView cardToPlay = null;
		
		if( IsNTContract()
		 && mDefending
		 && mPlayPosition==2
		 && DummyHasPlayed(mPlayDirection))
		 {
        	if( mPlayHand.SuitCountRemaining(mLeadSuit) < 3){
        		Log.d(TAG,"CardsAreContiguous:we don't have at least 3 cards in the suit");        		
        	}
			else
			{
				CardView dummyTopCard = mDummyHand.TopCard(mLeadSuit);
				if( dummyTopCard != null && dummyTopCard.GetDenom() >= 9 )
				{
					CardView dummyCardPlayed = mDummyHand.GetLastPlayed();
					if (dummyCardPlayed != null && dummyCardPlayed.GetSuit() == mLeadSuit && dummyCardPlayed.GetDenom() >= 9)			
					{
						Log.d(TAG,"CardsAreContiguous: dummy played an honour, so ducking won't be counted");        		
					}
					else {
						int duckedTops = mDummyHand.Top4Hons(mLeadSuit);
						CardView duckedCard = NthDown(mLeadSuit,duckedTops,  mDummyHand);
						if (duckedCard==null) duckedCard = dummyTopCard;
						Log.d(TAG,"CardAreContiguous: ducked card = "+duckedCard.toString());
						if( mPlayHand.Holds(duckedCard.GetDenom()-1, dummyCardPlayed.GetSuit()))
						{
							Log.d(TAG,"CardsAreContiguous: we have a 1-lower contiguous card to compare with "+duckedCard.toString());
							cardToPlay = mPlayHand.Get(duckedCard.GetDenom()-1, mLeadSuit);
							mExplain += ". Dummy has ducked an honour. When defending in this position in a NT contract,  considering playing a card 1 below dummy's ducked honour, i.e. play the "+cardToPlay.toString()+" under the ducked "+duckedCard.toString();
						}
						else if( mPlayHand.Holds(duckedCard.GetDenom()-2,  dummyCardPlayed.GetSuit()))
						{
							Log.d(TAG,"CardsAreContiguous: we have a 2-off contiguous card to compare with "+duckedCard.toString());
							cardToPlay = mPlayHand.Get(duckedCard.GetDenom()-2, mLeadSuit);
							mExplain += ". Dummy has ducked an honour. When defending in this position in a NT contract,  considering playing a card 2 below dummy's ducked honour, i.e. play the "+cardToPlay.toString()+" under the ducked "+duckedCard.toString();
						}
						else Log.d(TAG,"CardsAreContiguous: dummy has ducked an honour and we don't have the card one or two below to field");															
					}
				}
				else
				{
					Log.d(TAG,"CardsAreContiguous: dummy doesn't (after playing) show an honour to duck");        		
				}
			}
		}
		else
		{
			Log.d(TAG,"CardsAreContiguous: not playing 3rd as defender after dummy in NT contract");
		}
			
		return cardToPlay;
	}

	/**
	 * Fourth-seat play: a forced card; low if our side already holds the trick; otherwise the
	 * cheapest winner from MinWinner. Declarer's side in no-trumps may still hold up an ace by the
	 * rule of 7, and low is played when no winner exists.
	 */
	private CardView PlayLast(int leadSuit, int playDirection, CardView winCard)
	{
		Log.i(TAG,"PlayLast leadSuit "+C.suitChar(leadSuit));
		Log.d(TAG,"SuitCountRemaining="+Integer.toString(mPlayHand.SuitCountRemaining(leadSuit)));
		CardView cardSuggested=null;
		if( mPlayHand.SuitCountRemaining( leadSuit) == 1 )
		{
			mExplain += " play the only card we can";
			cardSuggested = mPlayHand.BottomCard(leadSuit);
		}
		else
		{
			if( winCard == null ){
				Toast.makeText(BriJ.context(), "winCard null", Toast.LENGTH_LONG).show();
			}
			else if(C.SameSide(playDirection, winCard.myHand.mOrientation))
			{
				mExplain += BriJ.context().getString(R.string._our_side_has_already_won_this_trick_so_)+BriJ.context().getString(R.string.play_low);
				cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);
				return cardSuggested;
			}

			cardSuggested = MinWinner( leadSuit, winCard);
			
			if( mDeclOrDummy && IsNTContract() && HoldUpAcesPlay(leadSuit, false)
			&& cardSuggested!=null && cardSuggested.GetDenom() == 12 ){
				cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);						
			}
			else if (cardSuggested != null )
			{
				mExplain += BriJ.context().getString(R.string._a_winner);
			}
			else
			{
				mExplain += BriJ.context().getString(R.string._unable_to_win_so_)+BriJ.context().getString(R.string.play_low);						
				cardSuggested = PlayLow(leadSuit, mContractSuit, mPlayHand);
			}
		}
		
		return cardSuggested;
	}

	/**
	 * A card from PlayHigh counts as a winner when it is the same suit and at least as high, or a
	 * trump against a non-trump. It is then replaced by FindCardGT's card of cardToBeat's suit
	 * above it; if there is none, a ruff with the lowest trump is used. Returns null when we
	 * cannot win.
	 */
	private CardView MinWinner(int leadSuit, CardView cardToBeat)
	{
		Log.i(TAG,"MinWinner leadSuit "+C.suitChar(leadSuit)+" cardToBeat = "+ (cardToBeat == null ? "null" : cardToBeat.toString()));
		CardView cardSuggested = PlayHigh(leadSuit, mContractSuit, mPlayHand, cardToBeat);

		if(	cardSuggested != null
		&&  cardToBeat != null
		&& (cardSuggested.GetSuit() != cardToBeat.GetSuit()
			|| cardSuggested.GetDenom() >= cardToBeat.GetDenom())
		&&  (cardSuggested.GetSuit() == cardToBeat.GetSuit()
			|| cardSuggested.GetSuit() == mContractSuit)	
		) {
			if( cardSuggested.GetSuit() == leadSuit || cardSuggested.GetSuit() == mContractSuit )
				cardSuggested = FindCardGT(cardToBeat, mPlayHand);
			if( cardSuggested == null 
			&& ( mContractSuit >= 0 && mContractSuit < 4 ) ) 
			{
				cardSuggested = Lowest(mContractSuit, mPlayHand);
			}
		}
		else
		{
			Log.d(TAG,"can't beat decl/dummy");								
			cardSuggested = null;
		}
		
		return(cardSuggested);				
	}

	/**
	 * Following suit, declarer's side and defenders in trumps play the lowest card. Other
	 * defenders signal count: on the suit's first card an even original length plays Hi(6) and an
	 * odd one the lowest; later cards play the lowest, with text on completing the signal. When
	 * void, discards the lowest non-trump card not above TopDenomUnseen for its suit, else the
	 * lowest card of all.
	 */
	public CardView PlayLow(int suit, int trumpSuit, HandView hand)
	{Log.i(TAG,"PlayLow suit/trumps "+C.suitChar(suit)+"/"+C.suitChar(trumpSuit));
			String expl = "";
			CardView cardSuggested = null;
			// Counts only this hand's own plays in the suit, which decides the first-card,
			// second-card or later signal.
			int cardsPlayed = SuitPlayedCount(hand, suit);
			if(hand.SuitCountRemaining(suit)!= 0 )
		  {
				if(mDeclOrDummy) {
						expl += BriJ.context().getString(R.string._declarer_doesn_t_show_count);
						cardSuggested = Lowest(suit, hand);
				}
				else if( mDefending && suit == trumpSuit) {
						expl += BriJ.context().getString(R.string._defender_doesn_t_show_count_in_trumps_);															
						cardSuggested = Lowest(suit, hand);
				}
				else {
						if( cardsPlayed < 2 )
							expl += BriJ.context().getString(R.string._show_count_where_possible);
						
						if(cardsPlayed == 0)
						{
							if( C.IsEven( hand.OrigSuitCount(suit)) )
							{
								expl +=BriJ.context().getString(R.string._high_first_signals_an_even_count);
								cardSuggested = Hi(6,suit,hand);
							}
							else 	{
								expl +=BriJ.context().getString(R.string._low_first_signals_an_odd_count);
								cardSuggested = Lowest(suit,hand);
							}
						}
						else if(cardsPlayed == 1)
						{
							cardSuggested = Lowest(suit,hand);
							if(cardSuggested!=null){ 
								// Comparing with the previous card played shows whether the pair
								// went high-low (even count) or low-high (odd count).
								int prevDenom = hand.GetLastPlayed(suit);
								if( prevDenom > cardSuggested.GetDenom() ) 
									expl +=BriJ.context().getString(R.string._completing_hi_lo_signals_for_an_original_even_count);
								else 							
									expl +=BriJ.context().getString(R.string._completing_lo_hi_signals_for_an_original_odd_count);								

								if(C.Prefs.hintDebug)
									expl += BriJ.context().getString(R.string._debug_mode_actual_count_was_) + Integer.toString(hand.OrigSuitCount(suit))+"]";
									
							}
						}
						else {
							expl += " "+BriJ.context().getString(R.string.play_low)+BriJ.context().getString(R.string._if_not_1st_or_2nd_round_of_suit);
							cardSuggested = Lowest(suit,hand);
						}
				}
			}
			
			if(cardSuggested == null)
			{
				for( CardView card: hand.cardsInHand) {
					if(card != null
					&& !card.IsPlayed()
					&& card.GetDenom() <= mPlayHand.TopDenomUnseen(card.GetSuit())
					&& card.GetSuit() != trumpSuit
					&& (cardSuggested == null || card.GetDenom() < cardSuggested.GetDenom())
					) { 
						cardSuggested = card;					
					}
				}
				if( cardSuggested != null )
				{
					if( mLeadSuit != -1 ) 
						mExplain += BriJ.context().getString(R.string._discard);
					cardSuggested.setExplain(mExplain);
					return cardSuggested;
				}
				for( CardView card: hand.cardsInHand) {
					if(card != null
					&& !card.IsPlayed()
					&& (cardSuggested == null 
					|| card.GetDenom() < cardSuggested.GetDenom()) ) { 
							cardSuggested = card;
					}
				}
				for( CardView card: hand.cardsInHand) {
					if(card != null
					&& !card.IsPlayed()
					&& (cardSuggested == null 
					|| card.GetDenom() < cardSuggested.GetDenom()) ) { 
							cardSuggested = card;
					}
				}
				if( cardSuggested != null )
				{
					mExplain += BriJ.context().getString(R.string._discard_not_possible_play_trump);
					cardSuggested.setExplain(mExplain);
					return cardSuggested;
				}

				Toast.makeText(BriJ.context(), "PlayLow returns null card", Toast.LENGTH_LONG).show();
				Log.e(TAG,"PlayLow returns null card");
				return cardSuggested;
			}

			mExplain += expl;
			return cardSuggested;
	}

	private int SuitPlayedCount(HandView hand, int suit)
	{
		int totalPlayed = 0;
		for (CardView c: hand.cardsPlayedList)
		{
				if ( suit == c.GetSuit() )
					++totalPlayed;
		}
		return totalPlayed;
	}

	/**
	 * Top card of the suit, else top trump, else a low card.
	 */
	public CardView PlayHigh(int suit, int trumpSuit, HandView playhand, CardView winCard)
	{
		// Cards come from mPlayHand; a void in the suit falls back to our top trump, then to
		// PlayLow, which may discard.
		Log.i(TAG,"PlayHigh suit/trumps "+C.suitChar(suit)+"/"+C.suitChar(trumpSuit));
		CardView cardSuggested = mPlayHand.TopCard(suit);
		if (cardSuggested == null  ) 
		{
			cardSuggested = mPlayHand.TopCard(trumpSuit);
			cardSuggested = cardSuggested!=null ? cardSuggested : PlayLow(suit, trumpSuit, mPlayHand);
		}
		
		return cardSuggested;
	}

	/**
	 * Compares a count of cards of the suit strictly between lowDenom and highDenom with the size
	 * of that gap; for example, 10 and 12 need a count of 1.
	 */
	boolean AreCardsContiguous(int lowDenom, int highDenom, int suit){

		int counted = 0;
	    
		if( C.SameSide(mPlayDirection, mDeclarer))
		for (HandView hnd: BridgeU12Activity.hands)
		{
			if( C.SameSide(mPlayDirection, hnd.mOrientation) )
			{ 		
				for(CardView c: hnd.cardsInHand){ 
					if (!c.IsPlayed() && c.GetSuit() == suit && c.GetDenom()> lowDenom && c.GetDenom()<highDenom) ++counted;
				}
			}
		}

		for (HandView hnd: BridgeU12Activity.hands)
		{
			for(CardView c: hnd.cardsPlayedList){ if (!c.IsPlayed() && c.GetSuit() == suit && c.GetDenom()> lowDenom && c.GetDenom()<highDenom) ++counted; }
		}
		Log.i(TAG,String.format("AreCardsContiguous? lowDenom=%d highDenom=%d count = %d cf highDenom - lowDenom - 1", lowDenom, highDenom, counted));
		return (counted == highDenom -lowDenom - 1 );
	}

	/**
	 * Seats count from the leader, and dummy has played when its seat comes earlier; for example,
	 * lead 1, dummy 2 and player 0 give seats 1 and 3, so the result is true.
	 */
	boolean DummyHasPlayed(int currDirection) {
		int dummySeat =(mDummyDirection - mLeadDirection + 4)%4;
		int currentSeat =(currDirection - mLeadDirection + 4)%4;
		return(	dummySeat < currentSeat);
	}
	boolean DeclarerHasPlayed(int currDirection) {
		int declarerSeat =(mDeclarer - mLeadDirection + 4)%4;
		int currentSeat = currDirection;
		return(	declarerSeat < currentSeat);
	}

	/**
	 * Returns the last unplayed card, in cardsInHand order, of winnerSoFar's suit that outranks
	 * it, or null; which card that is depends on the list's ordering.
	 */
	public CardView FindCardGT(CardView winnerSoFar, HandView hand){
		CardView higherCard = null;
		Log.i(TAG,"FindCardGT");
		for( int i = 0; i<hand.cardsInHand.size(); i++)
		{
			CardView card = hand.cardsInHand.get(i);
			if( card != null 
			&&  !card.IsPlayed()
			&& (card.GetSuit() == winnerSoFar.GetSuit())
			&&  card.GetDenom() > winnerSoFar.GetDenom() 
			) {		
				higherCard = card;
			} 
		}
		if( higherCard == null ) Log.w(TAG,"FindCardGT returns null");
		return higherCard;
	}

	/**
	 * Nth unplayed card of the suit in cardsInHand order, counting from 1; null when fewer than N
	 * remain.
	 */
	public CardView NthDown(int suitIndex, int N, HandView hand){
		Log.i(TAG,"NthDown for N = "+Integer.toString(N));
		int count = 0 ;
		for( CardView c : hand.cardsInHand)
		{
			if( c != null 
			&& !c.IsPlayed()
			&& c.GetSuit() == suitIndex)
			{
				++count;
				if( count == N )
				{
					Log.d(TAG," returns "+c.toString());
					return c;	
				}
			}
		}
		
		Log.w(TAG," returns null");
		return null;
	
	}

	/**
	 * Keeps the last two unplayed cards of the suit in list order. Returns the earlier of the two
	 * when its denom is at most maxDenom, otherwise the last one; with a single card that card is
	 * returned, and with none, null.
	 */
	private CardView Hi(int maxDenom, int suit, HandView hand) 
	{ 
		Log.i(TAG,"Hi");
		CardView targetCard = null;
		CardView secondTop = null;
		for( CardView card: hand.cardsInHand)
		{
			if(card != null 
			&& !card.IsPlayed()
			&&  card.GetSuit() == suit)
			{ 
				secondTop = targetCard;
				targetCard = card; 
			} 
		}
		
		if(secondTop != null && secondTop.GetDenom()<=maxDenom)
		{
		     Log.i(TAG,"Hi found "+secondTop.toString());
		     return secondTop;
		}
		else {
			Log.w(TAG,"no card of this suit found <= maxDenom, choose higher of bottom 2");
			  if( targetCard == null ) {
				  Log.e(TAG,"Hi coulnd't find any card to play - can't happen!");
			  }
           }
	return targetCard;  
	}

	/**
	 * Lowest-denomination unplayed card of the suit, found by scanning every card; null when none
	 * matches, which is always the case for suit -1.
	 */
	public CardView Lowest(int suit, HandView hand) 
	{ 
		Log.d(TAG,"Lowest entry: for suit "+((suit<0) ? "NOSUIT" : C.suitChar(suit)));
		CardView targetCard = null;
		for( CardView card: hand.cardsInHand)
		{
			if(	card != null
			&& !card.IsPlayed() 
			&&  card.GetSuit() == suit
			&& (( targetCard == null ) 
			  || ( card.GetDenom() < targetCard.GetDenom() ) 
			   ))
			{
				targetCard = card;
			}
		}

		if( targetCard == null ) { Log.w(TAG,"Lowest returns null"); }
		return targetCard;
	}
}
