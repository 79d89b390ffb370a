package com.qualanix.bridge;

import android.content.Context;

/**
 * Hand evaluation for bidding and card tracking for play. Suits run 0 to 3, with 0 and 1 the
 * minors and 2 and 3 the majors. Denoms run 0 to 12, with 12 the ace.
 */
public class HandView extends HandViewCtl
{
    // the cards this hand knows about: its own, dummy's once exposed, cards ready to play
    // and every card already played. Reset each time SetCardsSeen is called
    private boolean[][] mCardsSeen = new boolean[4][13];

    public HandView(Context myContext, int myDirection, boolean myIsDummy)
    {
        super( myContext, myDirection, myIsDummy );
    }

    public boolean[][] GetCardsSeen() { return mCardsSeen; }

    /**
     * Clears all 52 flags. SetCardsSeen also does this itself before marking.
     */
    void InitCardsSeen()
    {
        for (int suit = 0; suit < 4; suit++)
            for (int denom = 0; denom < 13; denom++)
                mCardsSeen[ suit ][denom] = false;
    }

    // can a card of this denom and suit still be beaten? True if the current round winner
    // already beats it, or if a higher card of the suit has not been seen yet
    boolean CanCardBeBeaten( CardView winnerCurrent, int denom, int suit )
    {
        Log.i( "HandViewCtl =============", "CanCardBeBeaten? " + C.StrDenom(denom, false) + C.suitChar(suit) );
        // A null winner is allowed. Only a winner in the same suit counts here; anything else
        // falls through to the unseen-card scan.
        if (winnerCurrent != null && winnerCurrent.GetSuit() == suit && winnerCurrent.GetDenom() > denom )
            return true;

        // the only cards in inSuit which can currently beat winner are the ones i haven't seen yet.
        for (int loop = denom + 1; loop < 13; loop++)
        {
            // For the ace (denom 12) this scan is empty, so the ace can only be beaten through the
            // winner check above.
            if (mCardsSeen[suit][loop] == false)
            {
                Log.d( "HandViewCtl =============", " card has not been seen, so this one CAN be beaten");
                return true;
            }
        }
        Log.d( "HandViewCtl =============", " all higher cards HAVE been seen, so this one can't be beaten");
        return false;
    }

    /**
     * Returns the highest denom in the suit not yet seen. It also returns 0 when every card has
     * been seen, so 0 does not mean the two is still out.
     */
    int TopDenomUnseen( int inSuit )
    {
        for (int loop = 12; loop >= 0; loop--)
        {
            if (mCardsSeen[inSuit][loop] == false)
                return loop;
        }
        return 0;
    }

    /**
     * A sure winner is an in-hand card above every unseen card of its suit. A winnerSuit of -1
     * allows any suit.
     */
    CardView FindWinner( int winnerSuit, boolean cardsOnTable, HandView dummy )
    {
        for (CardView ithCard: cardsInHand)
        {
            if (ithCard.state != CardView.stateType.INHAND)
                continue;
            if (winnerSuit != -1 && ithCard.GetSuit() != winnerSuit)
                continue;
            int cardSuit = ithCard.GetSuit();
            // SetCardsSeen marks this hand's own cards as seen, so this compares against the
            // highest card still unknown. Because an all-seen suit also gives 0, a two is never
            // picked.
            if (ithCard.GetDenom() <= TopDenomUnseen( cardSuit) )
                continue;
            Log.d( "HandViewCtl =============", "checking card " + ithCard.toString() + " IS ouright winner");
            // this card must be the right suit, it must be the highest in its suit unseen.
            // It must also beat dummy's top card in the suit
            if (cardsOnTable && ithCard.Beats(dummy.TopCard( cardSuit ), 4))
                return ithCard;
        }
        // didn't find a card which is a sure winner
        return null;
    }

    // High Card Points
    public int hcp()
    {
        // Scores denom minus 8: 12 gives 4 and 9 gives 1. Exposed cards are left out. Example: A,
        // K and J score 4+3+1 = 8.
        int hcpCount = 0;
        for (CardView ithCard: cardsInHand)
        {
            if (ithCard != null && !ithCard.HasBeenExposed() && ithCard.GetDenom() > 8)
                hcpCount += ithCard.GetDenom() - 8;
        }
        return hcpCount;
    }

    /**
     * A looser test: every suit has two to five cards and there is at most one doubleton, with no
     * major rule. Example: 5-3-3-2 passes and 5-4-2-2 fails.
     */
    public boolean IsBalancedIsh()
    {
        int numDoubletons = 0;
        for(int suit=0; suit<4; suit++)
        {
            int countCards = SuitCount(suit);
            if(countCards < 2 || countCards > 5)
                return false;
            else if(countCards == 2)
            {
                // This is a post-increment. The first doubleton compares 0 and passes; the second
                // compares 1 and fails.
                if(numDoubletons++ >= 1)
                    return false;
            }
        }

        return true;
    }


    // balanced: no singleton or void, at most one doubleton, no five-card major
    public boolean IsBalanced()
    {
        int numDoubletons = 0;
        // a five-card or longer major with some honour strength is not treated as balanced
        int longestMajor = LongestMajor();
        if(SuitCount(longestMajor) > 4 && hcp(longestMajor) >= 3)
            return false;

        for(int suit=0; suit<4; suit++)
        {
            int countCards = SuitCount(suit);
            if(countCards < 2)
                return false;
            if (countCards > 4)
            {
                // a five-card minor is allowed, a five-card major or any six-card suit is not
                if( countCards > 5 || suit > 1)
                    return false;
            }
            if(countCards == 2)
            {
                if(numDoubletons++ >= 1)
                    return false;
            }
        }

        Log.d( "HandViewCtl =============", "Is balanced");
        return true;
    }



    // mark the cards this hand can see at the time of invoking
    void SetCardsSeen(int myDirection, boolean dummyExposed)
    {
        // Flags are only ever set true below, so this reset must come first or cards from an
        // earlier call would stay marked.
        for (int suit = 0; suit < 4; suit++)
            for (int denom = 0; denom < 13; denom++)
                mCardsSeen[ suit ][denom] = false;
        // This is derived from PlayCtl.mDeclarer, so that must be set before this is called.
        int dummy = C.Partner(PlayCtl.mDeclarer);
        for (int dir = 0; dir < 4; dir++)
        {
            HandViewCtl hand = C.GetHandAtUpDownOrientation(dir);
            // Cards in READYTOPLAY state and all played cards count as seen for every hand. Held
            // cards count only under the rule below.
            for (CardView cd : hand.cardsInHand) // works for size 0 array
                if (cd.getState() == CardView.stateType.READYTOPLAY)
                    mCardsSeen[cd.GetSuit()][cd.GetDenom()] = true;
            for (CardView cd : hand.cardsPlayedList) // works for size 0 array
                mCardsSeen[cd.GetSuit()][cd.GetDenom()] = true;
            // A full hand is visible in three cases: dummy's once exposed, declarer's when this
            // hand is dummy, and always this hand's own.
            if ((dir == dummy && dummyExposed) || (myDirection == dummy && dir == PlayCtl.mDeclarer) || dir == myDirection)
            {
                // mark all held cards as seen.
                for (CardView cd : hand.cardsInHand) // works for size 0 array
                    mCardsSeen[cd.GetSuit()][cd.GetDenom()] = true;
            }
        }
    }

    // infer a balanced hand
    public void InferBalanced()
    {
        // Matches IsBalanced: at least two cards in each suit, up to five in a minor and at most
        // four in a major. Only the count bounds are changed.
        mBidAndCountInfers.suitCountsMin[0] = 2;
        mBidAndCountInfers.suitCountsMin[1] = 2;
        mBidAndCountInfers.suitCountsMin[2] = 2;
        mBidAndCountInfers.suitCountsMin[3] = 2;
        mBidAndCountInfers.suitCountsMax[0] = 5;
        mBidAndCountInfers.suitCountsMax[1] = 5;
        mBidAndCountInfers.suitCountsMax[2] = 4;
        mBidAndCountInfers.suitCountsMax[3] = 4;
    }

    // Losing Trick Count: for each of the top three places of a suit (limited to the suit's length)
    // count one loser when the A, K or Q is missing
    public int ltc()
    {
        // Example: K-x-x misses the A and Q, so 2. A singleton K checks only the ace, so 1. A void
        // gives 0.
        int ltcTot = 0;
        for(int suitIndex=0 ; suitIndex<4; suitIndex++)
        {
            int numCards = SuitCount(suitIndex);
            if (numCards > 3)
                numCards = 3;
            for (int loop = 0; loop < numCards; loop++)
                if (Holds(12 - loop, suitIndex) == false)
                    ltcTot++;
        }
        return ltcTot;
    }


    public boolean Holds(int denom, int suit)
    {
        boolean result = false;
        // This goes through Get, so an exposed card is not reported as held.
        if(Get(denom, suit) != null)
        {
            Log.d( "HandViewCtl =============", "Holds returns true for " + C.StrDenom(denom, false) + C.suitChar(suit) );
            result = true;
        }
        return result;
    }

    public CardView Get(int denom, int suit)
    {
        CardView result = null;
        // don't need sorted order for this one!
        for (CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            // Exposed cards are treated as gone here. IsInHand is the lookup that still finds
            // them.
            if (ithCard.HasBeenExposed())
                continue;
            if( ithCard.GetDenom() == denom && ithCard.GetSuit() == suit )
                return ithCard;
        }

        return result;
    }

    // simple brute force search
    public CardView IsInHand(int denom, int suit)
    {
        CardView result = null;

        // Unlike Get, this also matches exposed cards.
        for (CardView ithCard: cardsInHand)
            if (ithCard != null)
                if( ithCard.GetDenom() == denom && ithCard.GetSuit() == suit )
                    return ithCard;

        return result;
    }




    // strongest suit calculation
    // each suit scores three points per card beyond five plus the hand's high card points;
    // the first suit with the highest positive score is returned, or -1 if none scores above zero
    public int StrongestSuit()
    {
        int suitIndex = -1;
        int strength = 0;
        for(int loop=0; loop < 4; loop++)
        {
            // hcp() is the same for every suit, so the pick is the longest suit, the first one on
            // ties, provided its score is above 0. Example: 12 points with a six-card suit scores
            // 3+12 = 15. With 0 points and a five-card longest suit, no score passes and -1 comes
            // back.
            if( (SuitCount(loop) - 5)*3 + hcp() > strength)
            {
                strength = (SuitCount(loop) - 5)*3 + hcp();
                suitIndex = loop;
            }
        }
        return suitIndex;
    }

    public int LongestMajor()
    {
        return LongestMajMinor( true, false );
    }

    public int LongestMinor()
    {
        return LongestMajMinor( false, true );
    }

    /**
     * Strict > keeps the lower-numbered suit when lengths are equal. When no eligible suit holds a
     * card, major falls back to 2 and otherwise to 0. With both flags false no suit is eligible,
     * so the result is 0.
     */
    public int LongestMajMinor(boolean major, boolean minor)
    {
        int longestSuit = -1;
        int longest = 0;
        for(int suit = 0; suit < 4; suit++)
        {
            if ((major && (suit == 3 || suit == 2))
            || (minor && (suit == 0 || suit == 1)))
                if (SuitCount(suit) > longest)
                {
                    longestSuit = suit;
                    longest = SuitCount(suit);
                }
        }
        if (longestSuit < 0) // couldn't find any match
        {	// fall back to a default suit
            if (major)
                longestSuit = 2;
            else if (minor)
                longestSuit = 0;
            else
                longestSuit = 0;
        }
        return longestSuit;
    }

    public int LongestSuit()
    {
        return LongestSuit(-1);
    }

    /**
     * >= gives ties to the higher-numbered suit. Every count passes against 0, so -1 never comes
     * back when at most one suit is excluded. Passing -1 makes every suit eligible.
     */
    public int LongestSuit( int oppoSuit )
    {
        int longestSuit = -1;
        int longest = 0;
        for(int suit = 0; suit < 4; suit++)
        {
            if ((suit != oppoSuit) && (SuitCount(suit) >= longest) )
            {
                longestSuit = suit;
                longest = SuitCount(suit);
            }
        }
        return longestSuit;
    }
    /**
     * Same tie rule as above. Two excluded suits still leave two eligible, so -1 never comes back.
     */
    public int LongestSuit( int oppoSuit1, int oppoSuit2 )
    {
        int longestSuit = -1;
        int longest = 0;
        for(int suit = 0; suit < 4; suit++)
        {
            if ((suit == oppoSuit1) || (suit == oppoSuit2))
                continue;
            if (SuitCount(suit) >= longest)
            {
                longestSuit = suit;
                longest = SuitCount(suit);
            }
        }
        return longestSuit;
    }

    public int Top3Hons(int suitIndex)
    {
        int retval=0;
        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.IsPlayed())
                continue;
            if( ithCard.GetSuit() != suitIndex)
                continue;
            // Counts unplayed cards from 10 to 12. This filters by IsPlayed, not by HasBeenExposed
            // as Get does.
            if(ithCard.GetDenom() >= 10)
                retval++;
        }
        return retval;
    }

    public int Top4Hons(int suitIndex)
    {
        int retval=0;
        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.IsPlayed())
                continue;
            if( ithCard.GetSuit() != suitIndex)
                continue;
            // Counts unplayed cards from 9 to 12.
            if(ithCard.GetDenom() >= 9)
                retval++;
        }
        return retval;
    }

// denom of the first unexposed card of the suit higher than denom, searching from the end of the hand; -1 if none
    public int NextHigherCardDenom(int suit, int denom)
    {
        // Scans from the end of cardsInHand, so with several higher cards, which one is returned
        // depends on hand order.
        for(int loop = cardsInHand.size() - 1; loop >= 0; loop--)
        {
            CardView ithCard = cardsInHand.get( loop);
            if (ithCard == null)
                continue;
            if (ithCard.HasBeenExposed())
                continue;
            if( ithCard.GetSuit() != suit)
                continue;
            if( ithCard.GetDenom() > denom )
                return ithCard.GetDenom();
        }
        return -1;
    }

    // aces plus the king of trumps
    public int KeyCardCount(int trumps)
    {
        int retval=0;
        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.IsPlayed()) // don't count the cards that have been played
                continue;
            // Counts aces in any suit. With trumps of -1 only aces count. Example: two aces and
            // the trump king give 3.
            if(ithCard.GetDenom() == 12)
                retval++;
            else if(ithCard.GetDenom() == 11 && ithCard.GetSuit() == trumps)
                retval++;
        }

        return retval;
    }


    public int AcesCount()
    {
        int retval=0;

        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.IsPlayed()) // don't count the cards that have been played
                continue;
            if(ithCard.GetDenom() == 12)
                retval++;
        }

        return retval;
    }



    // ignore cards that have been exposed
    @Override
    public CardView TopCard(int suitIndex)
    {
        // Returns the first match in cardsInHand order; BottomCard returns the last.
        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.HasBeenExposed())
                continue;
            if( ithCard.GetSuit() != suitIndex)
                continue;
            return ithCard;
        }
        return null;
    }

    public CardView BottomCard(int suitIndex)
    {
        CardView retval = null;
        for(CardView ithCard: cardsInHand)
        {
            if (ithCard == null)
                continue;
            if (ithCard.HasBeenExposed())
                continue;
            if( ithCard.GetSuit() == suitIndex)
                retval = ithCard;
        }
        Log.d(  "HandViewCtl =============", "BottomCard for suit " + C.suitChar(suitIndex) +
                "=" + ((retval == null) ? "null" : retval.toString() ) );

        return retval;
    }

    @Override
    CardView GetLastPlayed()
    {
        CardView lastPlayed = mBidAndCountInfers.GetLastPlayed();
        Log.d("HandViewCtl =============", "GetLastPlayed(): " + (lastPlayed == null ? "null" : lastPlayed.toString()));
        return lastPlayed;
    }

    // find the lower card of a tenace headed by the queen or higher in the given suit, or null
    CardView GetLowerOfTenace(int suitIndex, boolean dummyHasPlayed)
    {
        Log.i("HandViewCtl =============", "GetLowerOfTenace");
        CardView cvRet = null;
        // TopCard ignores exposed cards. The seen flags come from the latest SetCardsSeen, so that
        // call must be current.
        CardView topCard = TopCard(suitIndex);
        if( topCard == null)
            return null; // nothing to see here, move along

        int topDenom = topCard.GetDenom();
        // Only a top card of 10 or higher can head a tenace.
        if( topDenom < 10 )
            return null;
        if ( topDenom >= 10 )
        {
            // When the card just below the top is neither held nor seen, it is still out. That is
            // the gap of a tenace.
            if( Holds( topDenom - 1, suitIndex) || GetCardsSeen()[suitIndex][topDenom - 1] == true)
                ; // the next lower card is held or has been seen, so there is no tenace
            else
            {
                // Example: holding A and Q with the K unseen, top 12 leaves a gap at 11, target 10
                // is held, and the queen is returned.
                int targetDenomIndex = topDenom - 2; // try to get to the third card
                for(int loop = targetDenomIndex; loop >= 0; loop--)
                {
                    if (GetCardsSeen()[suitIndex][loop] == false || Holds(loop, suitIndex) )
                    {
                        targetDenomIndex = loop;
                        break;
                    }
                    Log.d("HandViewCtl =============", "GetLowerOfTenace; drop lower card as intervening card has been seen");
                }
                // If the loop ends without a break, targetDenomIndex stays at topDenom - 2.
                cvRet = Get( targetDenomIndex, suitIndex);
                if( cvRet != null)
                    Log.i("HandViewCtl =============", "GetLowerOfTenace returns " + cvRet.toString());
                else
                    Log.i("HandViewCtl =============", "GetLowerOfTenace returns null: have honours, but no tenace");
                return cvRet;
            }
        }
        return null;
        }
}
