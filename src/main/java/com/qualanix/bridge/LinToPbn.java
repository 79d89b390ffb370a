package com.qualanix.bridge;

import java.util.HashMap;

/**
 * Turns a LIN record, made of pipe-separated code and value sections, into PBN text. The output
 * builder is per instance, but the dealer state is static and so is shared across instances and
 * calls.
 */
public class LinToPbn
{
	private static final String TAG = "LinToPbnConverter: ";
	
	StringBuilder strPbn;
	
	/**
	 * Index i here must match CodeAction ordinal i, because a matched code becomes
	 * CodeAction.values()[i]. A new code needs its enum constant at the same position.
	 */
	String [] codeArray = {"ah","vg","rs","pn","qx","md","rh","sv","ob","mb","pg","pc","mc","at","nt"};
	/**
	 * Suit letters in the order a LIN hand lists them. DealerHands reads only the first four.
	 */
	String dealSuits = "SHDC-";
	
	/**
	 * Set by DealerHands and read when the Auction header is written. Being static, it keeps the
	 * previous call's value if this record has no deal.
	 */
	static char mDealer = ' ';
	static int mIntDealer;
	
	private static final String closePBNLine = "\"]";
	
	public String Convert(String lin)
	{
		Log.i(TAG, "Convert: " + lin.substring(0, Math.min(500, lin.length())));
		strPbn = new StringBuilder(500)  ;
		strPbn.append("% PBN 2.0\n");
		
		String[] linParts = lin.split("\\|");
		
		String firstSection = linParts [0];
		// No section holds '|' after the split, so any first section over three characters is cut
		// to its last two, e.g. "xyzpn" becomes "pn".
		if (firstSection.length() > 3 && firstSection.charAt(2) != '|'){
			Log.e(TAG,"Convert getting rid of html rubbish at the start");
			linParts [0] = firstSection.substring(firstSection.length()-2, firstSection.length());
		}

		String strAction = "Unknown";
		CodeAction action = null;
		
		int bidCount = 0;
		int playCount = 0;
		CodeAction lastAction = null;

		String mContract = "?";
		String mContractDouble = "";
		String mDeclarer = "?";
		
		String savedBoardName = "";
		boolean boardNoFound = false;
		
		// loop through the sections, each section code 
		// is followed by its value - see codeArray
		for (int p=0; p< linParts.length; p++)
		{
			// Whitespace is stripped so a code preceded by a line break still matches.
			String code = linParts [p].replaceAll("\\s","");
				
			// Value sections are scanned too, so a two-letter value equal to a code is read as a
			// code.
			if (code.length() != 2)
				continue;
		
			strAction = "Unknown";
			action = null;
			
			// a code needs a following value section
			if (p < linParts.length-1)
			{
				// which code is this?
				for (int i=0; i< codeArray.length ; i++)
				{      
					if (code.equalsIgnoreCase(codeArray [i]))
					{
						strAction = linParts [p+1];
						action = CodeAction.values()[i];
						
						// check for there being two boardNames in sequence
						if (action == CodeAction.BOARDNAME && p+2 < linParts.length-1)
						{
							String nextCode = linParts [p+2].replaceAll("\\s","");
							if (nextCode.equalsIgnoreCase(codeArray [i]))
							{
								// use concatenation of two boardNames
								strAction = strAction + " " + linParts [p+3];
								p+=2;
							}
							break;
						}
					}
				}
			}
			// Unknown codes, and a code in the last section, add nothing.
			if (action == null)
			{
				continue;
			}
			
			// Comments keep their line breaks. Every other value must stay on a single tag line.
			if (action != CodeAction.COMMENT1 && action != CodeAction.COMMENT2)
				strAction = strAction.replace("\n","").replace("\r","");
					
			// add PBN line(s) depending on the action
			switch (action)
			{
			case BOARDNAME:
				// "1st Board"
				strPbn.append("\n% Title " + strAction);
				savedBoardName = strAction;
				
				// Before any board number is seen, the name becomes the Board tag at once, put
				// before a deal already written (a single hand gives md before ah). After that it
				// is held and written just before the next deal, unless a board number comes
				// first and clears it.
				if (!boardNoFound)
				{
					int dealAt = strPbn.indexOf("\n[Deal");
					strPbn.insert(dealAt < 0 ? strPbn.length() : dealAt, "\n[Board \"" + savedBoardName + "\"]");
					Log.e(TAG, "Board found*: " + savedBoardName);
					savedBoardName = "";
				}
				boardNoFound = true;
				break;
			case TITLE1:
				strPbn.append("\n[Event \"" + strAction + "\"]");
				break;
			case RESULT:
				// put the result into an unused Tag Pair - SessionResults
				strPbn.append("\n[SessionResults \"" + strAction + "\"]");
				break;
			case PLAYERNAMES:
				// Player names
				strPbn.append("\n% PlayerNames: " + strAction + "\n");
				break;
			case BOARDNO:
				// new board
				//\n[Board "6"]
				strPbn.append("\n[Board \"" + strAction + "\"]");
				Log.e(TAG,"Board found: " + strAction);
				boardNoFound = true;
				savedBoardName = "";
				break;
			case DEALCARDS:
				// dealer and deal
				// [Deal "N: J8.AJ876.7642.A Q76.T9.AT5.KJT95 AKT53.Q543.KQ.82 942.K2.J98.Q7643"]

				if (!savedBoardName.equals(""))
					strPbn.append("\n[Board \"" + savedBoardName + "\"]");
				savedBoardName = "";
				
				strPbn.append("\n" + DealerHands(strAction));
				
				// Both counters restart per deal, so each board gets its own Auction header and
				// contract lines.
				bidCount = 0;
				playCount = 0;
				break;
			case ENDHANDS:
				// nothing to do here
				break;
			case VULNERABILITY:
				//\n[Vulnerable "NS"] 
				strPbn.append ("\n[Vulnerable \"" + Vuln(strAction) + "\"]");
				break;
			case OPENBID:
			case CLOSEDBID:
				// Bidding
				// if first bid, print the "[Auction]" header
				if (bidCount==0)
				{
					// mContract is cleared here, so a passed-out auction leaves it empty and no
					// Contract tag is written.
					strPbn.append ("\n[Auction \"" + mDealer + "\"]\n");
					mContract = "";
					mContractDouble = "";
					mFirstNamed.clear();
				}

				// new line after 4 bids
				// append the bid with a space
				
				bidCount++;
				// Lines hold four bids, breaking before the 5th, 9th and so on. A bid after a
				// comment always starts a new line, since a "%" comment runs to the end of the
				// line.
				if (!(bidCount==1) && (bidCount % 4 == 1 || lastAction == CodeAction.COMMENT1 || lastAction == CodeAction.COMMENT2))
					strPbn.append("\n");

				strPbn.append(strAction + " ");
				
				if (Character.isDigit(strAction.charAt(0)))
				{
					mContract = strAction;
					// Declarer is the first of the bidder's side to name this strain. The bidder's
					// seat: e.g. with dealer digit 1 and the 6th bid: (1+1)%4 = 2, round 1, so
					// index (2+1)%4 = 3.
					mBrijDealerDir = (mIntDealer + 1) % 4;
					int round = (bidCount - 1) % 4;
					int seat = (mBrijDealerDir + round) % 4;
					String sideStrain = seat % 2 + strAction.substring(1, 2).toUpperCase();
					if (!mFirstNamed.containsKey(sideStrain))
						mFirstNamed.put(sideStrain, C.dirText(seat));
					mDeclarer = mFirstNamed.get(sideStrain);
					// A new level bid cancels an earlier double or redouble. A later X, D, * or R
					// sets it again.
					mContractDouble ="";
				}
				
				char bidChar = Character.toLowerCase(strAction.charAt(0));
				if (bidChar=='x' || bidChar=='d' || bidChar =='*' )
					mContractDouble = "*";
				if (bidChar=='r')
					mContractDouble = "**";
				break;
			case END:
				// print Contract tag pair if not done yet
				if (bidCount != 0 && !mContract.equals("") && mContract.length()>=2 && playCount != 0)
				{
					strPbn.append("\n[Contract \"" + mContract + mContractDouble + "\"]");
					strPbn.append("\n[Declarer \"" + mDeclarer + "\"]"); 
					strPbn.append("\n[Play \"" + mDeclarer + "\"]" + "\n");
					mContract = "";
				}
				break;
			case PLAY:
				// Play card
				// print Contract tag pair before the first card
				if (playCount == 0 && mContract.length() > 1)
				{
					strPbn.append("\n[Contract \"" + mContract + mContractDouble + "\"]");
					strPbn.append("\n[Declarer \"" + mDeclarer + "\"]"); 
					strPbn.append("\n[Play \"" + mDeclarer + "\"]" + "\n");
					mContract = "";
				}
			    playCount++;
				// The count is taken after the increment, so breaks fall before the 5th, 9th and
				// 13th card. A card after a comment starts a new line.
				if (!(playCount==1) && (playCount % 4 == 1 || lastAction == CodeAction.COMMENT1 || lastAction == CodeAction.COMMENT2))
					strPbn.append("\n");
				strPbn.append (strAction + " ");
				break;
			case MADETRICKS:
				//MadeTricks
				strPbn.append("\n[MadeTricks \"" + strAction + "\"]") ; 
				break;
			case COMMENT1:
				// Comments
				strPbn.append("\n% Comment1: " + strAction);
				break;
			case COMMENT2:
				strPbn.append("\n% Comment2: " + strAction);
				break;
			default:
				Log.i(TAG,"default for unprocessed action code: no action taken");
				action = null;
				break;
			}
			// END does not count as the last action, so a comment before it still forces a line
			// break for what follows.
			if (action != null && action != CodeAction.END)
				lastAction = action;
		}
		Log.i(TAG,"strPbn returned " + strPbn.toString().substring(0, Math.min(200,strPbn.length())));
		return strPbn.toString();
	}

	static int mBrijDealerDir;
	/** Per auction, the first seat of each side, "0" for N-S and "1" for E-W, to name a strain. */
	HashMap<String, String> mFirstNamed = new HashMap<String, String>();

	private String Vuln(String strAction)
	{
		Log.e(TAG, "vuln=" + strAction + "|");
		switch (Character.toLowerCase (strAction.charAt(0)))
		{
		case 'e':
			return "EW";
		case 'n':
			return "NS";
		case 'b':
			return "All";
		default:
			return "None";
		}
	}

	private Object DealerHands(String strAction)
	{
		// Converts a LIN deal (dealer digit, then hands given suit by suit
		// in the order SHDC, separated by commas) to a PBN Deal tag.
		// A missing last hand is made up from the cards not yet dealt.

		Log.d(TAG,"DealerHands strAction=" + strAction);

		// Indexed [suit][rank], with suit 0 = clubs to 3 = spades and rank 0 = two to 12 = ace.
		// LIN suit position s is stored at 3-s.
		boolean[][] dealt = new boolean [4][13];

		// dealt done on brij suits
	    for (int s=0; s<4; s++)
	    {
	    	for (int d=0; d<13; d++)
	    		dealt [s][d] = false;
	    }

		StringBuilder strHandsPbn = new StringBuilder();
		strHandsPbn.append("[Deal \"");

		// Dealer digits 1 to 4 map to S, W, N, E, the same order the hands are listed in. Any
		// other digit leaves mDealer unchanged.
		mIntDealer = strAction.charAt(0) - '0';
		switch (mIntDealer)
		{
		case 1:
			mDealer = 'S';
			break;
		case 2:
			mDealer = 'W';
			break;
		case 3:
			mDealer = 'N';
			break;
		case 4:
			mDealer = 'E';
			break;
		default:
			Log.e(TAG,"BoardDealerHands: Invalid direction");
		}

		strHandsPbn.append(mDealer +":");
		
		int offset = 1;
		StringBuilder [] hands = {new StringBuilder(),new StringBuilder(),new StringBuilder(),new StringBuilder()};
		int hand=0;
		for (hand=0; hand<4; hand++){
			Log.i(TAG,"do hand " + Integer.toString(hand));
			
			// must be at least 3 chars left, if there is a missing hand
			if (strAction.length()-offset < 3){
				Log.e(TAG,"DealerHands: no more hands");	
				break;
			}
			
			// for each suit

			for(int s=0; s < 4 && offset < strAction.length(); s++){

				// A later suit letter than expected means voids, and a "." is added for each
				// skipped suit. E.g. expecting D but seeing C adds one ".", then reads the clubs.
				for(int st=s; st < 4; st++){
					if (strAction.charAt(offset) == dealSuits.charAt(st))
						break;
					if (st == 3){
						Log.e(TAG,"DealerHands wrong suit: " + strAction.charAt(offset) + " Reqd " + dealSuits.charAt(s));
						break;
					}
					else {
						// add a "." for this missing suit
						Log.d(TAG,"fill for empty suit " + dealSuits.charAt(st));
						hands[hand].append(".");
						s++;
					}
				}
				// Steps past the suit letter to the first rank.
				offset++;
				// A suit ends at the end of the string, at a comma (end of the hand, which appends
				// the separating space), or at the next suit letter, where offset is left on that
				// letter.
				for(int c=offset;c< offset+17; c++){
					if (c==strAction.length()){
						// last suit
						offset=c+1;
						break;
					}
					char ch = strAction.charAt(c);
					if (ch  == ',' ){
						// last suit
						for (int v = s; v < 3; v++)
							hands[hand].append(".");
						hands[hand].append(" ");
						offset=c+1;
						s = 4;
						break;
					}

					int suit = -1;
					switch (ch)
					{
					case 'C':
						suit = 0;
						break;
					case 'D':
						suit = 1;
						break;
					case 'H':
						suit = 2;
						break;
					case 'S':
						suit = 3;
						break;
					default:
						break;
					}
					if(suit >= 0){
						offset = c;
						hands[hand].append(".");
						break;
					}
					hands[hand].append(ch);
					int denom = cardNoFromText (ch);
					if (denom>12){
						Log.e(TAG,"DealerHands card denom " + Integer.toString(denom) + " too high");
					}else
						dealt [3-s][denom] = true; 	// dealt done on brij suits
				}
			}
			
			// A hand that ended at the end of the string has no trailing space yet.
			if (hands[hand].length() > 0 &&
					hands[hand].charAt(hands[hand].length()-1) != ' ')
				hands[hand].append(" ");
			Log.d(TAG,"hand " + Integer.toString(hand) + "=" + hands[hand].toString());
		}
		
		Log.d(TAG,"end of given hands, hand=" + Integer.toString(hand));
		
		// Only hands[3] is filled. It takes every card not marked dealt, spades to clubs and ace
		// downward, with dots between suits.
		if (hand < 4){
			if (hand < 2)
				Log.e(TAG,"not enough hands!");
			
			Log.d(TAG,"make up the missing hand");
			
			// find the missing cards
			for(int s=3; s >= 0; s--)
			{
				for (int d=12; d>=0 ; d--)
				{
					if (!dealt [s] [d])
					{
						// add this to the string
						Log.d(TAG,"adding extra hand suit/denom " + C.suitLetter(s) + C.StrDenom(d, true));
						hands[3].append(StrDenom (d, true));
					}
				}
				if (s!=0)
					hands[3].append(".");
			}
			hands[3].append(" ");
		}
		// create the PBN string
		for(int h=0;h<4;h++){
			// Rotates so the dealer's hand comes first. E.g. dealer 3 (N) takes indexes 2, 3, 0,
			// 1, i.e. N, E, S, W.
			offset = (mIntDealer+h+3)%4;
			strHandsPbn.append(hands[offset]);
		}

		Log.e(TAG,"DealerHands returns PBN:" + strHandsPbn.toString() + closePBNLine);
		return strHandsPbn.toString() + closePBNLine;
	}

	/**
	 * Ranks '2' to '9' give 0 to 7, and T, J, Q, K, A give 8 to 12. Any other character above '9'
	 * gives 0.
	 */
	static int cardNoFromText(char ch)
	{
		int cardNo = 0;
		switch (ch)
		{
			
		case 'T':
			cardNo = 8;
			break;
		case 'J':
			cardNo = 9;
			break;
		case 'Q':
			cardNo = 10;
			break;
		case 'K':
			cardNo = 11;
			break;
		case 'A':
			cardNo = 12;
			break;
		default:
		{
			int intCardNo = ch - '2';
			if (intCardNo > 7)
			{
				Log.e(TAG,"Invalid card code:" + ch);
				intCardNo = 0;
			}
			cardNo = intCardNo;
		}
		}
		return cardNo;
	}

	/**
	 * Inverse of cardNoFromText. With the flag false, 8 gives "10" rather than "T".
	 */
	static String StrDenom(int i, boolean use_tens_not_teens) 
	{
		if (use_tens_not_teens && i == 8)
			return "T";
		switch (i)
		{
		case 0: return "2";
		case 9: return "J";
		case 10: return "Q";
		case 11: return "K";
		case 12: return "A";
		default: return Integer.toString(i + 2);
		}
	}

	/**
	 * Constant order must match codeArray.
	 */
	enum CodeAction
	{
		BOARDNAME,
		TITLE1,
		RESULT,
		PLAYERNAMES,
		BOARDNO,
		DEALCARDS,
		ENDHANDS,
		VULNERABILITY,
		OPENBID,
		CLOSEDBID,
		END,
		PLAY,
		MADETRICKS,
		COMMENT1,
		COMMENT2,
	}
}
