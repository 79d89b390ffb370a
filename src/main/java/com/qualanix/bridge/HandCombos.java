/*
 * Finds, for one suit, the first row of a fixed table whose two pattern strings are satisfied by
 * the two hands, and returns that row's index or -1. In a pattern, a rank letter must be among the
 * hand's cards of that suit. An 'x' or '-' passes whenever the hand holds any card of the suit.
 * SuitLengthOK adds length limits worked out from how many of those characters the pattern has.
 * Each row's bestHand and bestLead are stored but not read in this class.
 */
package com.qualanix.bridge;

public class HandCombos {

	/**
	 * OneCombo is an inner class that needs an enclosing instance, so the table rows are built
	 * with obj.new. obj must stay declared above the table so it is set before the static
	 * initialiser builds the rows.
	 */
	static HandCombos obj = new HandCombos();
	
	HandCombos(){}

	
	/**
	 * One table row: a pattern for each hand plus the bestHand and bestLead values set by the
	 * constructor.
	 */
	class OneCombo {
		String hand0;
		String hand1;
		int    bestHand = 0;
		char   bestLead;
		
		OneCombo(String h0, String h1, int bh, char bl){
			hand0 = h0;
			hand1 = h1;
			bestHand = bh;
			bestLead = bl;
		}	
	}	
/*
 	-  wildcard - honours must match, but other cards can be in any will match 
 	x  placeholder - honours must match, but NO other cards or higher specs are allowed
*/	

	static OneCombo combos[] = {
		
			obj.new OneCombo("AK-" , "-",     0 , 'K'),
			obj.new OneCombo("Axx" , "-",     1 , 'L'),
			obj.new OneCombo("A-" ,  "J-",    1 , 'A'),
			obj.new OneCombo("A-",   "-",     1 , 'L')
	};

	static String TAG = "HandCombos";
	
	/**
	 * Rows are tried in order and the first match wins, so a broader pattern placed first would
	 * hide a narrower one. Any hands that satisfy "AK-" with "-" also satisfy "A-" with "-", so
	 * that pair's order decides which index is returned.
	 */
	static int FindEntry(HandView hand0, HandView hand1, int suit){
		
		for (int i = 0 ; i < combos.length ; i++)
		{
			if (MatchesCombo(combos[i].hand0, hand0, combos[i].hand1, hand1, suit))
			{
				Log.d(TAG, "MatchesCombo at entry " + Integer.toString(i));
				return i;
			}
		}
		Log.d(TAG, "Fails FindEntry for suit " + C.suitChar(suit));
		
		return -1;
	}
	
	
	/**
	 * Checks each character of both patterns in turn, length first and then card presence, and
	 * returns false at the first failure. An empty pattern checks nothing and passes. A "-"
	 * pattern for the second hand still needs that hand to hold at least one card of the suit.
	 */
	static boolean MatchesCombo(String reqdHand0, HandView hand0, String reqdHand1, HandView hand1, int suit){
		
			for (int i = 0 ; i < reqdHand0.length() ; i++){
				if (!SuitLengthOK(reqdHand0, i, hand0, suit)){
					Log.i(TAG, "wrong suit length for 1st hand");
					return false;
				}
				
				if (!FindCardInHand(hand0, reqdHand0.charAt(i), suit)){
					Log.i(TAG, "honours do not match for 1st hand");
					return false;
				}
			}	

			for (int i = 0 ; i < reqdHand1.length() ; i++){
				if (!SuitLengthOK(reqdHand1, i, hand1, suit)){
					Log.i(TAG, "wrong suit length for 2nd hand");
					return false;
				}
				
				if (!FindCardInHand(hand1, reqdHand1.charAt(i), suit)){
					Log.e(TAG, "honours do not match for 2nd hand");
					return false;
				}
			}	
			Log.i(TAG, "length and honours match for both hands");
			return true;
	}

	/**
	 * Rank letters carry no length rule. For example, at an 'x' in "Axx" there are two x's and no
	 * dash, so the suit must hold exactly 3 cards. In "A-" there is a dash, so only the x count,
	 * 0, applies as a minimum.
	 */
	static boolean SuitLengthOK(String reqdHand, int i, HandView hand, int suit){
		
		// if any wildcards or placeholders - then same length not valid
		
		if (reqdHand.charAt(i) == 'x' || reqdHand.charAt(i) == '-'  ){
			
			int nXs = HandCombos.Count(reqdHand, 'x');
			Log.w(TAG, "count of 'x's = " + Integer.toString(nXs));
			
			int nDashes = HandCombos.Count(reqdHand, '-');
			Log.w(TAG, "count of '-'s = " + Integer.toString(nDashes));
			
			if (nDashes==0 && reqdHand.length() != hand.SuitCount(suit)){
				Log.w(TAG, "no '-' specifiers, and suit length does not match the specifier");
				return false;
			}
			
			if (hand.SuitCount(suit) < nXs){
				Log.w(TAG, "The is a '-' specifier, and suit length is too short");
				return false;
			}
			
			Log.i(TAG, "This hand matches the specifier length for the given suit");
		}	
		return true;
		
	}
	
	/**
	 * Counts how many times c appears in s; an empty string gives 0.
	 */
	static int Count(String s, char c){
		
		int count = 0;
		for (int i = 0 ; i < s.length() ; i++){
			if (s.charAt(i) == c)
				count++;
		}
		Log.i(TAG,Integer.toString(count) + " " + c + " characters found in this hand specifier string");
		return count;
		
	}
	
	/**
	 * Only cards of the requested suit are examined. An 'x' or '-' returns true at the first such
	 * card, so it fails only when the hand has no cards in the suit. A rank letter matches when
	 * C.cardNoFromText(denom) equals the card's GetDenom.
	 */
	static boolean FindCardInHand(HandView hand, char denom, int suit){
		
		Log.d(TAG, "FindCardInHand for denom '" +  denom + "'");
	
		for (CardView card : hand.cardsInHand){

			// skip this card if not matched suit
			if (suit != card.GetSuit())
				continue;
			
			// if either suit specifier is a wildcard then card matches 
			if (denom == 'x' || denom == '-') {
				Log.i(TAG, "wild spec lets all cards through, whether honour or not");
				return true;
			}	
			
			
			Log.d(TAG, "specd denom " + Integer.toString(C.cardNoFromText(denom)) + " vs card denom " +  card.GetDenom() );	
			if (suit == card.GetSuit() && C.cardNoFromText(denom) == card.GetDenom() ){
				Log.d(TAG, "found required denom ");	
				
				return true;
		
			}
		}
		Log.d(TAG, "card not found in this hand");	
		return false;
		
	}

	
	
}
